/*
 * Drives the accessibility guidance flow under Robolectric from two entry points:
 * GuidanceDialog.show on a plain activity, and launching GuidanceActivity. Both tests read the
 * floating guide view through GuideToast.toast and look for it in the shadow window manager's view
 * list, because it is attached as a window rather than shown as a dialog. Closing the guide, by
 * its close button or by back, must detach that view again.
 */
package com.quameza.app.main.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quameza.app.main.GuidanceActivity;
import com.smart.clean.phone.boost.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import app.ui.guide.GuideToast;

/** The accessibility guide: the dialog opens the settings and, with overlay access, the guide window. */
@RunWith(RobolectricTestRunner.class)
public class GuidanceDialogTest {

    @Test
    public void accessibilityDialogOpensSettingsAndShowsTheGuideWindow() {
        // Set before the dialog is built, so the overlay row already counts as granted; the
        // selected-state check on tvFloatWindowPermission relies on it.
        ShadowSettings.setCanDrawOverlays(true);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        GuidanceDialog.show(activity, 1);
        // getLatestDialog returns the last dialog shown anywhere in the test, so this cast holds
        // only if show opens nothing after the GuidanceDialog.
        GuidanceDialog dialog = (GuidanceDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.tvFloatWindowPermission.isSelected());

        dialog.btnGrantNow.performClick();
        // The settings screen is started for a result, and only the IntentForResult pairs the
        // intent with its request code.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, started.intent.getAction());
        assertEquals(273, started.requestCode);
        // Granting also dismisses the dialog, so only the floating guide stays on screen.
        assertFalse(dialog.isShowing());

        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        View guide = GuideToast.toast.b();
        // The guide is attached through the window manager, so its presence is checked in the
        // shadow's view list, not in the dialog stack.
        assertTrue(windows.getViews().contains(guide));
        assertTrue(guide.findViewById(R.id.tv_step_one).isSelected());
        String tip = ((TextView) guide.findViewById(R.id.tv_tip)).getText().toString();
        // Passing tip as the message puts the real text into the failure output; the tip must name
        // both the app and the accessibility permission.
        assertTrue(tip, tip.contains(activity.getString(R.string.app_name))
                && tip.contains(activity.getString(R.string.accessibility_permission)));

        // Closing must remove the view from the window manager, not just hide it.
        guide.findViewById(R.id.iv_dialog_close).performClick();
        assertFalse(windows.getViews().contains(guide));
    }

    @Test
    public void guideScreenShowsTheAccessibilityGuideAndBackReturnsToDeepBoost() {
        GuidanceActivity guide = Robolectric.buildActivity(GuidanceActivity.class).setup().get();
        ShadowWindowManagerImpl windows = Shadow.extract(guide.getSystemService(Context.WINDOW_SERVICE));
        View view = GuideToast.toast.b();
        assertTrue(windows.getViews().contains(view));
        assertTrue(view.findViewById(R.id.tv_step_one).isSelected());

        // Back does two things here: it detaches the guide window and starts DeepBoostActivity.
        guide.onBackPressed();
        assertFalse(windows.getViews().contains(view));
        assertEquals(DeepBoostActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }
}
