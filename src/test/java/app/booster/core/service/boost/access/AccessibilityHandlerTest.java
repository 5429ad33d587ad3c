/*
 * Feeds accessibility events straight into AccessibilityServices and checks how
 * AccessibilityHandler runs a force-stop pass. DataManager builds the callback for a list of
 * packages, and registering it opens the first app's details settings page. Each window event is
 * then searched for the button. A click on it, followed by a click on the dialog's OK, moves the
 * run to the next package, until finish. Progress and the end reach a BoostListener as strings.
 * The handler is shared through the locator, so each test attaches its listener and releases the
 * handler afterwards.
 */
package app.booster.core.service.boost.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.quameza.app.core.accessibilityservice.impl.AccessibilityServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAccessibilityRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.boost.logic.service.ServiceLocator;
import app.booster.core.service.boost.checker.AccessibilityChecker;

/** The accessibility service drives the handler through the settings pages of the selected apps. */
@RunWith(RobolectricTestRunner.class)
public class AccessibilityHandlerTest {
    private final List<String> calls = new ArrayList<>();
    private AccessibilityServices service;
    private AccessibilityHandler handler;
    private DataManager dataManager;
    private Activity activity;

    @Before
    public void setUp() {
        // Creates the service and runs its onCreate, so events can be sent to it.
        service = Robolectric.setupService(AccessibilityServices.class);
        handler = ServiceLocator.getInstance().getService(AccessibilityHandler.class);
        dataManager = ServiceLocator.getInstance().getService(DataManager.class);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        handler.addListener(listener);
    }

    @After
    public void tearDown() {
        handler.removeListener(listener);
        // Releasing the shared handler keeps a run left over from one test from reacting to the
        // next test's events.
        handler.release();
    }

    private final BoostListener listener = new BoostListener() {
        @Override
        public void onStart() {
            calls.add("start");
        }

        @Override
        public void onStop() {
            calls.add("stop");
        }

        @Override
        public void onFinish(boolean success) {
            calls.add("finish " + success);
        }

        @Override
        public void onItemProcessed(ProcessItem item, int processedCount) {
            calls.add(item.packageName + " " + processedCount);
        }
    };

    /**
     * The flag and the callback are both taken for TYPE_FORCE_STOP. Registering starts the run,
     * which reports "start" and opens the first package's settings page from the activity.
     */
    private void startRun(String... packages) {
        handler.registerCallback(dataManager.getFlag(DataManager.TYPE_FORCE_STOP),
                dataManager.createCallback(DataManager.TYPE_FORCE_STOP, Arrays.asList(packages), activity));
    }

    /**
     * The node becomes the only child of a fresh root, and that root is what the handler receives
     * as the event source.
     */
    private static AccessibilityNodeInfo window(AccessibilityNodeInfo child) {
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        shadowOf(root).addChild(child);
        return root;
    }

    private static AccessibilityNodeInfo node(String text, String id, boolean enabled) {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setText(text);
        node.setViewIdResourceName(id);
        node.setEnabled(enabled);
        return node;
    }

    /**
     * The source node is set through the Robolectric shadow, and the service is called directly,
     * as the system would call it.
     */
    private void send(int type, AccessibilityNodeInfo source) {
        AccessibilityEvent event = AccessibilityEvent.obtain(type);
        ((ShadowAccessibilityRecord) Shadow.extract(event)).setSourceNode(source);
        service.onAccessibilityEvent(event);
    }

    private String openedPackage() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        // The intent's data is a package URI, so its scheme-specific part is the package name.
        return intent.getData().getSchemeSpecificPart();
    }

    @Test
    public void forceStopsEachAppInItsSettingsPage() {
        assertFalse(AccessibilityChecker.isAccessibilityEnabled(activity));
        service.onServiceConnected();
        Settings.Secure.putString(activity.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "other.app/.Service:"
                        + new ComponentName(activity, AccessibilityServices.class).flattenToShortString());
        // Both checks pass only after onServiceConnected and after the component is listed in the
        // secure setting. The component sits behind another colon-separated entry, so it is found
        // among several entries, not only as the whole value.
        assertTrue(AccessibilityChecker.isServiceRunning(activity));
        assertTrue(AccessibilityChecker.isAccessibilityEnabled(activity));

        startRun("com.example.one", "com.example.two");
        assertEquals("com.example.one", openedPackage());

        AccessibilityNodeInfo forceStop = node("FORCE STOP", null, true);
        // The button is found by its text alone, whatever the case: "FORCE STOP" here, "Force
        // stop" elsewhere.
        send(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, window(forceStop));
        assertEquals(Arrays.asList(AccessibilityNodeInfo.ACTION_CLICK),
                shadowOf(forceStop).getPerformedActions());

        AccessibilityNodeInfo ok = node("OK", "android:id/button1", true);
        // The dialog's OK is found by the android:id/button1 id after a content change. Clicking
        // it completes the first app and opens the second app's page.
        send(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED, window(ok));
        assertEquals(Arrays.asList(AccessibilityNodeInfo.ACTION_CLICK),
                shadowOf(ok).getPerformedActions());
        assertEquals("com.example.two", openedPackage());

        // A disabled button: the app is stopped already.
        send(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED,
                window(node("Force stop", "com.android.settings:id/force_stop_button", false)));
        // The processed count is the running total, and a disabled button counts as done, so the
        // last app is reported and the run finishes with true.
        assertEquals(Arrays.asList("start", "com.example.one 1", "com.example.two 2", "finish true"),
                calls);
    }

    @Test
    public void ignoresOtherEventsAndPagesWithoutTheButton() {
        startRun("com.example.one");
        AccessibilityNodeInfo forceStop = node("Force stop", null, true);
        // A view-clicked event is not searched at all.
        send(AccessibilityEvent.TYPE_VIEW_CLICKED, window(forceStop));
        // Text that only begins with the button's words does not match, so nothing is clicked and
        // no progress is reported.
        send(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, window(node("Force stopped", null, true)));
        assertTrue(shadowOf(forceStop).getPerformedActions().isEmpty());
        assertEquals(Arrays.asList("start"), calls);
    }

    @Test
    public void releaseStopsTheRunAndServiceLossFailsIt() {
        startRun("com.example.one", "com.example.two");
        // Release ends the run, reported as "stop", and later events click nothing.
        handler.release();
        AccessibilityNodeInfo forceStop = node("Force stop", null, true);
        send(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, window(forceStop));
        assertTrue(shadowOf(forceStop).getPerformedActions().isEmpty());

        startRun("com.example.one");
        service.onDestroy();
        assertFalse(AccessibilityChecker.isServiceRunning(activity));
        // A new run starts normally after a release. Losing the service ends it with "finish
        // false" and clears isServiceRunning.
        assertEquals(Arrays.asList("start", "stop", "start", "finish false"), calls);
    }
}
