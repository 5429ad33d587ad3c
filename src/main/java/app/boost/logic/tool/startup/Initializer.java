/*
 * Runs startup work by initialising the locator's shared CleanLoaderApi, which is built with the
 * context ServiceLocator.init stored, so that init must come first.
 */
package app.boost.logic.tool.startup;

import android.content.Context;

import app.boost.logic.service.ServiceLocator;
import app.clean.CleanLoaderApi;

/**
 * Starts the app's background features once the application is set up.
 */
public class Initializer {

    public static void init(Context context) {
        // Loads the junk rules that the scan session reads.
        ServiceLocator.getInstance().getService(CleanLoaderApi.class).init(context);
    }
}
