/*
 * Static list: register appends even an activity already present, and unregister removes one
 * matching entry, so two registers need two unregisters.
 */
package common.core.app.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's live activities, in start order.
 */
public class ActivityTracker {
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    public static void register(Activity activity) {
        ACTIVITIES.add(activity);
    }

    public static void unregister(Activity activity) {
        ACTIVITIES.remove(activity);
    }
}
