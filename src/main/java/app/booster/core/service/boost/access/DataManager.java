package app.booster.core.service.boost.access;

import android.app.Activity;
import android.view.accessibility.AccessibilityEvent;

import common.lib.core.api.Manager;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the runs that the AccessibilityHandler carries out. Type 4096 force-stops apps in their
 * settings pages.
 */
public class DataManager implements Manager {
    public static final int TYPE_FORCE_STOP = 4096;

    /**
     * The accessibility event types a run of this type acts on; 0 for an unknown type.
     */
    public int getFlag(int type) {
        if (type == TYPE_FORCE_STOP) {
            return AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
                    | AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED;
        }
        return 0;
    }

    /**
     * One item per package, in the given order.
     */
    public List<ProcessItem> createCallback(int type, List<String> packageNames, Activity activity) {
        List<ProcessItem> items = new ArrayList<>();
        for (String packageName : packageNames) {
            items.add(new ProcessItem(type, packageName, activity));
        }
        return items;
    }
}
