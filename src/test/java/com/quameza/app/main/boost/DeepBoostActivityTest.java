/*
 * Tests deep boost. DeepBoostActivity asks for the overlay permission and then accessibility, each
 * behind a guide, and polls with a timer that brings the screen back once a permission is held.
 * With both held it shows a floating window, then returns to itself with skip_to_complete and
 * opens the course animation with type 5. The second test checks the header check box, and checks
 * that a phone boost run through the screen's scanner removes the stopped apps from the list, the
 * selection and the total. Each stage hangs on posted timers, so it is reached by idling the main
 * looper a set time.
 */
package com.quameza.app.main.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;

import com.quameza.app.core.accessibilityservice.impl.AccessibilityServices;
import com.quameza.app.main.GuidanceActivity;
import com.quameza.app.main.anim.CourseAnimActivity;
import com.quameza.app.main.result.CompletePageActivity;
import com.quameza.app.main.result.ResultFlowTest;
import com.quameza.app.view.MyToolbar;
import com.smart.clean.phone.boost.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;

import app.util.IntentHelper;

/** Deep boost: overlay then accessibility with their guides, the floating window, then the animation. */
@RunWith(RobolectricTestRunner.class)
public class DeepBoostActivityTest {

    /**
     * Moves only the main looper's clock; work on other threads still needs
     * BoostTestApps.idleUntil.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void asksBothPermissionsShowsTheWindowAndEndsInTheAnimation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BoostTestApps.install(app, "com.example.notes", 4_000_000);
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Setting this app-op to errored for the app's own uid denies it the overlay permission.
        shadowOf(appOps).setMode(AppOpsManager.OP_SYSTEM_ALERT_WINDOW, Process.myUid(),
                app.getPackageName(), AppOpsManager.MODE_ERRORED);

        ActivityController<DeepBoostActivity> controller = Robolectric.buildActivity(
                DeepBoostActivity.class, new Intent(app, DeepBoostActivity.class)).setup();
        DeepBoostActivity deep = controller.get();
        // The button enables once listing ends with the single app selected.
        BoostTestApps.idleUntil(() -> deep.button.isEnabled());
        assertEquals(1, deep.selectedItems.size());

        // No overlay permission: its guide dialog, whose button opens the overlay settings.
        deep.button.performClick();
        GuidanceDialog dialog = (GuidanceDialog) ShadowDialog.getLatestDialog();
        assertFalse(dialog.tvFloatWindowPermission.isSelected());
        dialog.btnGrantNow.performClick();
        // Grant now opens the overlay settings screen and also shows a toast.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                shadowOf(deep).getNextStartedActivity().getAction());
        assertNotNull(ShadowToast.getLatestToast());
        // Asked again, as after closing the guide: still one timer polls.
        deep.button.performClick();

        // Granted: the timer brings the screen back, opens accessibility settings and its guide.
        ShadowSettings.setCanDrawOverlays(true);
        // Within 500 ms the poll sees the grant and starts three screens: DeepBoostActivity
        // brought forward, the accessibility settings, and the guide over them.
        idle(500);
        // Started intents come back newest first.
        assertEquals(GuidanceActivity.class.getName(),
                shadowOf(deep).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS,
                shadowOf(deep).getNextStartedActivity().getAction());
        assertEquals(DeepBoostActivity.class.getName(),
                shadowOf(deep).getNextStartedActivity().getComponent().getClassName());

        // The service is turned on and connects: the timer restarts the boost.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, AccessibilityServices.class).flattenToString());
        // A connected service is what the timer waits for before it restarts the boost.
        Robolectric.setupService(AccessibilityServices.class).onServiceConnected();
        idle(500);
        Intent restart = shadowOf(deep).getNextStartedActivity();
        // The restart intent carries restart set to true.
        assertTrue(restart.getBooleanExtra("restart", false));
        idle(1000);
        // A second later the next queued start is not another restart, so a single restart was
        // issued.
        assertFalse(shadowOf(deep).peekNextStartedActivity().getBooleanExtra("restart", false));
        // Delivering the restart intent to the live screen makes it show the floating window.
        controller.newIntent(restart);

        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // The newest view added to the window manager is the floating window, recognised by its
        // riv view.
        View window = windows.getViews().get(windows.getViews().size() - 1);
        assertNotNull(window.findViewById(R.id.riv));
        assertTrue(deep.floatWindowShown);

        // One icon turns for 2.8 s, then the window hands back to the screen.
        idle(3000);
        Intent back = shadowOf(deep).getNextStartedActivity();
        assertTrue(back.getBooleanExtra("skip_to_complete", false));
        // Handing skip_to_complete back to the screen makes it open the animation directly.
        controller.newIntent(back);
        Intent anim = shadowOf(deep).getNextStartedActivity();
        assertEquals(CourseAnimActivity.class.getName(), anim.getComponent().getClassName());
        assertEquals(5, IntentHelper.parseInfo(anim).getType());
        idle(1000);
        // A second later the floating window has been removed from the window manager.
        assertFalse(windows.getViews().contains(window));

        // The result page counts the one selected app.
        CompletePageActivity page = ResultFlowTest.showResult(ResultFlowTest.playAnimation(anim, new ArrayList<>()));
        // One app was selected, so the booster line is formatted with 1.
        assertEquals(page.getString(R.string.complete_info_booster, 1), page.infoText.getText().toString());
    }

    @Test
    public void headerCheckAllChangesTheAppsToBoost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BoostTestApps.install(app, "com.example.one", 1_000_000);
        BoostTestApps.install(app, "com.example.two", 2_000_000);
        DeepBoostActivity deep = Robolectric.buildActivity(DeepBoostActivity.class).setup().get();
        // Waits until both rows are listed and the button is enabled.
        BoostTestApps.idleUntil(() -> deep.adapter.getDataCount() == 2 && deep.button.isEnabled());
        assertEquals(app.getString(R.string.deep_boost_text),
                ((MyToolbar) deep.findViewById(R.id.tool_bar)).tvTitle.getText().toString());

        deep.ivCheckBox.performClick();
        assertTrue(deep.selectedItems.isEmpty());
        assertEquals(0, deep.totalSize);
        deep.ivCheckBox.performClick();
        assertEquals(2, deep.selectedItems.size());
        // The first click clears the selection; the second selects both rows again, 1_000_000 +
        // 2_000_000.
        assertEquals(3_000_000, deep.totalSize);

        // A phone boost stops both meanwhile: they leave the list, the selection and the total.
        deep.scanner.bind(app);
        // The scanner works off the main thread, so the wait uses idleUntil rather than a single
        // idle.
        BoostTestApps.idleUntil(() -> deep.adapter.getDataCount() == 0);
        assertTrue(deep.selectedItems.isEmpty());
        assertEquals(0, deep.totalSize);
    }
}
