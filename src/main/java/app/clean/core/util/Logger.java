package app.clean.core.util;

import android.util.Log;

/**
 * Debug log.
 */
public class Logger {
    private static final String TAG = "Clean";

    public static void log(String message) {
        log(TAG, message);
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
