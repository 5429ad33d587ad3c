package app.booster.core.service.boost.access;

import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import common.lib.core.api.Manager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Driven by the accessibility service: for each registered app it opens the settings page, taps
 * "Force stop", then confirms, and reports each app to its BoostListeners.
 */
public class AccessibilityHandler implements Manager {
    static final String FORCE_STOP_ID = "com.android.settings:id/force_stop_button";
    static final String FORCE_STOP_TEXT = "Force stop";
    static final String CONFIRM_ID = "android:id/button1";
    static final String CONFIRM_TEXT = "OK";

    private final List<BoostListener> listeners = new CopyOnWriteArrayList<>();
    private final List<ProcessItem> queue = new ArrayList<>();
    private int eventTypes;
    private int processed;
    private boolean confirming;
    private boolean connected;

    public void addListener(BoostListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(BoostListener listener) {
        listeners.remove(listener);
    }

    /**
     * Starts a run over the items, acting on events of the given types; it replaces a running one.
     */
    public void registerCallback(int eventTypes, List<ProcessItem> items) {
        this.eventTypes = eventTypes;
        queue.clear();
        queue.addAll(items);
        processed = 0;
        for (BoostListener listener : listeners) {
            listener.onStart();
        }
        openNext();
    }

    /**
     * Ends a running run without finishing it.
     */
    public void release() {
        eventTypes = 0;
        if (!queue.isEmpty()) {
            queue.clear();
            for (BoostListener listener : listeners) {
                listener.onStop();
            }
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public void onServiceConnected() {
        connected = true;
    }

    public void onServiceDestroy() {
        connected = false;
        if (!queue.isEmpty()) {
            queue.clear();
            finish(false);
        }
    }

    public void handleEvent(AccessibilityEvent event) {
        if (event == null || queue.isEmpty() || (event.getEventType() & eventTypes) == 0) {
            return;
        }
        AccessibilityNodeInfo source = event.getSource();
        if (source == null) {
            return;
        }
        if (!confirming) {
            AccessibilityNodeInfo button = find(source, FORCE_STOP_ID, FORCE_STOP_TEXT);
            if (button == null) {
                return;
            }
            if (button.isEnabled()) {
                // The settings page asks to confirm next.
                button.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                confirming = true;
            } else {
                // A disabled button means the app is stopped already.
                onItemDone();
            }
        } else {
            AccessibilityNodeInfo ok = find(source, CONFIRM_ID, CONFIRM_TEXT);
            if (ok != null && ok.isEnabled()) {
                ok.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                onItemDone();
            }
        }
    }

    private void onItemDone() {
        ProcessItem item = queue.remove(0);
        processed++;
        for (BoostListener listener : listeners) {
            listener.onItemProcessed(item, processed);
        }
        openNext();
    }

    private void openNext() {
        confirming = false;
        if (queue.isEmpty()) {
            finish(true);
        } else {
            queue.get(0).open();
        }
    }

    private void finish(boolean success) {
        eventTypes = 0;
        for (BoostListener listener : listeners) {
            listener.onFinish(success);
        }
    }

    /**
     * The first node in the tree under node, depth first, with the view id or, ignoring case, the
     * text.
     */
    static AccessibilityNodeInfo find(AccessibilityNodeInfo node, String id, String text) {
        if (node == null) {
            return null;
        }
        CharSequence label = node.getText();
        if (id.equals(node.getViewIdResourceName())
                || (label != null && text.equalsIgnoreCase(label.toString()))) {
            return node;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo found = find(node.getChild(i), id, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
