/*
 * Exercises scene alerts through broadcasts to the real application, whose listener picks a scene
 * and starts an alert or tips activity. trigger sends a broadcast, lets two seconds of main-looper
 * time pass and returns the activity it started, or null. The tests then build the started
 * activities with Robolectric to follow clicks onward: alert to splash, splash to main, and main
 * to the scene's feature. They also cover the settings switch, the wait between alerts and a
 * listener swapped in by the test itself.
 */
package lib.scene.core.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quameza.app.SplashActivity;
import com.quameza.app.main.MainActivity;
import com.quameza.app.main.alert.CleanAlertActivity;
import com.quameza.app.main.new_clean.JunkCleanActivity;
import com.quameza.app.main.result.CompletePageActivity;
import com.smart.clean.phone.boost.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.boost.logic.service.ServiceLocator;
import cm.scene.ui.simple.CMAlertActivity;
import cm.scene.ui.simple.CMTipsActivity;
import lib.scene.core.api.SceneInfo;
import lib.scene.core.api.SceneListener;
import lib.scene.core.api.SceneService;
import lib.scene.core.bean.SceneBean;

/** Scene alerts as the application starts them (HApplication registers its listener). */
@RunWith(RobolectricTestRunner.class)
public class SceneAlertTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private Intent trigger(Intent broadcast) {
        app.sendBroadcast(broadcast);
        // The two seconds cover the delay before an alert is started. A scene that starts nothing
        // leaves getNextStartedActivity returning null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent unlock() {
        return trigger(new Intent(Intent.ACTION_USER_PRESENT));
    }

    private Intent home() {
        // ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey" is how a press of Home is simulated.
        return trigger(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
    }

    @Test
    public void unlockShowsAlertForSceneNotDoneRecently_actionOpensSplashOnIt() {
        // The boost result page was just shown: the alert goes to the next scene
        Robolectric.buildActivity(CompletePageActivity.class, new Intent().putExtra("type", 1)).setup();
        // Since the boost result page was just shown, the alert skips that scene and offers
        // "pull_clean".
        Intent alert = unlock();
        assertEquals(CMAlertActivity.class.getName(), alert.getComponent().getClassName());
        SceneBean bean = (SceneBean) alert.getSerializableExtra("bean");
        assertEquals("pull_clean", bean.scene);

        CMAlertActivity activity = Robolectric.buildActivity(CMAlertActivity.class, alert).setup().get();
        assertEquals(bean.title, ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // Idling lets the alert's ad finish loading into its container.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((ViewGroup) activity.findViewById(R.id.fl_ad)).getChildCount() > 0);
        activity.findViewById(R.id.bt_action).performClick();
        Intent splash = shadowOf(app).getNextStartedActivity();
        // The splash is opened by the action "<package>.action.splash", with the scene under the
        // extra "intent_extra_scene".
        assertEquals(app.getPackageName() + ".action.splash", splash.getAction());
        assertEquals("pull_clean", splash.getStringExtra("intent_extra_scene"));
        assertTrue(activity.isFinishing());

        // Splash -> Home with the scene -> the scene's feature
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(SplashActivity.class, splash).setup();
        // Two seconds pass the splash delay, after which it starts MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // MainActivity receives the scene under "scene", a different key from the one the splash
        // received.
        assertEquals("pull_clean", main.getStringExtra("scene"));
        Robolectric.buildActivity(MainActivity.class, main).setup();
        // For "pull_clean", MainActivity goes straight on to the junk clean screen.
        assertEquals(JunkCleanActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noAlertWhenTheSettingIsOff() {
        // commit writes synchronously, so the setting is off before the broadcasts arrive.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("scene_setting_open", false).commit();
        assertNull(unlock());
        assertNull(home());
    }

    @Test
    public void homeShowsTipsThatClose_nextAlertWaitsForTheTimeoutAndTakesTheNextScene() {
        Intent tips = home();
        // Home shows the tips screen for "pull_boost".
        assertEquals(CMTipsActivity.class.getName(), tips.getComponent().getClassName());
        assertEquals("pull_boost", ((SceneBean) tips.getSerializableExtra("bean")).scene);
        CMTipsActivity activity = Robolectric.buildActivity(CMTipsActivity.class, tips).setup().get();
        activity.findViewById(R.id.iv_close).performClick();
        assertTrue(activity.isFinishing());

        // Right after the tips closed, an unlock shows nothing.
        assertNull(unlock());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        // After 30 minutes of looper time an unlock shows an alert again, now for the next scene,
        // "pull_clean".
        assertEquals("pull_clean", ((SceneBean) unlock().getSerializableExtra("bean")).scene);
    }

    @Test
    public void sceneWithoutAdPlacementGetsTheDialogWithItsOwnText() {
        // The replacement listener has no delay and no timeout, no placement or ad config for any
        // scene, and disables only "pull_boost".
        ServiceLocator.getInstance().getService(SceneService.class).setSceneListener(new SceneListener() {
            @Override
            public void onSceneShown() {
            }

            @Override
            public Long getDelay() {
                return 0L;
            }

            @Override
            public Long getTimeout() {
                return null;
            }

            @Override
            public String getAlertPlacement(String scene) {
                return null;
            }

            @Override
            public SceneInfo getAdConfig(String scene) {
                return null;
            }

            @Override
            public boolean isSceneEnabled(String scene) {
                return !scene.equals("pull_boost");
            }
        });
        // Without an ad placement the scene gets a CleanAlertActivity dialog instead of the ad
        // alert. Its page_type, 4 here, selects the dialog's text.
        Intent dialog = unlock();
        assertEquals(CleanAlertActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals(4, dialog.getIntExtra("page_type", 0));
        CleanAlertActivity activity = Robolectric.buildActivity(CleanAlertActivity.class, dialog).setup().get();
        // The title comes from the clean button string, which matches the "pull_clean" scene.
        assertEquals(app.getString(R.string.alert_button_clean),
                ((TextView) activity.findViewById(R.id.tv_dialog_title)).getText().toString());
    }
}
