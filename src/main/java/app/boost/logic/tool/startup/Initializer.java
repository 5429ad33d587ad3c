package app.boost.logic.tool.startup;

import android.content.Context;

/**
 * Starts the app's background features once the application is set up.
 */
public class Initializer {

    public static void init(Context context) {
    }
}
