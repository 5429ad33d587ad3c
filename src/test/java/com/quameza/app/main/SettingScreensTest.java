/*
 * Covers About, the scene alert switch, the web view and the test screen, each built fresh under
 * Robolectric and checked through views and fields the activities expose. The alert switch is
 * stored in the default shared preferences under scene_setting_open. The later reads of that key
 * pass a default opposite to the value they expect, so they prove the key was actually written.
 */
package com.quameza.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.quameza.app.view.DiffuseView;
import com.smart.clean.phone.boost.app.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** About, the scene alert switch, the web view and the test screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    @Test
    public void aboutShowsVersionSendsMailAndAnswersFiveTaps() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(about.getString(R.string.app_name), about.mTvAppName.getText().toString());
        // The version text carries a leading v.
        assertTrue(about.mTvAppVersion.getText().toString().startsWith("v"));

        about.mTvAboutUs.performClick();
        // Contact opens a mail composer through ACTION_SENDTO with a mailto URI.
        Intent mail = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());

        // A toast is checked for before each of the five taps, so the build info can appear only
        // after the fifth tap, not earlier.
        for (int i = 0; i < 5; i++) {
            assertNull(ShadowToast.getTextOfLatestToast());
            about.mIvAppLogo.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The toast shows the version code and build type on two lines.
        assertEquals("VersionCode: 1\nBuildType: release", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alertsTurnOffOnlyAfterTheConfirmDialog() {
        SceneSettingActivity setting = Robolectric.buildActivity(SceneSettingActivity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(setting);
        setting.findViewById(R.id.rl_switch).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Opening the dialog alone leaves the switch on.
        assertTrue(prefs.getBoolean("scene_setting_open", true));

        dialog.findViewById(R.id.tv_cancel).performClick();
        // Cancel closes the dialog without writing the preference.
        assertTrue(prefs.getBoolean("scene_setting_open", true));

        setting.findViewById(R.id.rl_switch).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertFalse(prefs.getBoolean("scene_setting_open", true));
        ImageView icon = setting.findViewById(R.id.iv_switch);
        // Confirm writes false and swaps the icon to the closed-switch drawable.
        assertEquals(R.drawable.ic_notification_switch_close, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // Turning alerts on again needs no confirmation.
        setting.findViewById(R.id.rl_switch).performClick();
        // The default here is false, so a true result proves the switch wrote true without any
        // dialog.
        assertTrue(prefs.getBoolean("scene_setting_open", false));
    }

    @Test
    public void webViewShowsTheNamedPageAndTheTestScreenRunsItsRing() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/about.html"));
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), WebViewActivity.class);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The web view loads the URI from the intent's data unchanged.
        assertEquals("http://127.0.0.1/about.html", shadowOf(web.mWebView).getLastLoadedUrl());

        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        DiffuseView ring = test.findViewById(R.id.diffuse_view);
        // The test screen starts its diffuse ring on creation.
        assertTrue(ring.running);
    }
}
