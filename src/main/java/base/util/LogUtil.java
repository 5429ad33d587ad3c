package base.util;

import android.util.Log;

import org.json.JSONObject;

/**
 * Analytics event log: one event is a category, an action and optional parameters.
 */
public class LogUtil {
    private static final String TAG = "Event";

    public static void logEvent(String category, String action, JSONObject params) {
        Log.d(TAG, category + "/" + action + (params == null ? "" : " " + params));
    }
}
