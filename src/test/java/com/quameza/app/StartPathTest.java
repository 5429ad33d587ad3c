/*
 * Drives the start path under Robolectric: the Application subclass, the splash delay and its
 * permission request, Home's storage scan, Home's tiles and drawer entries, alert scenes delivered
 * as new intents, and Back to the exit screen. Time moves only when a test idles the paused main
 * looper, so each delay is checked by idling just short of it and then just past it. The started
 * helper drains every recorded start, so later reads see only intents fired after it. home() uses
 * it to discard whatever Home starts by itself in its first two seconds.
 */
package com.quameza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.quameza.app.main.AboutActivity;
import com.quameza.app.main.ExitActivity;
import com.quameza.app.main.MainActivity;
import com.quameza.app.main.SceneSettingActivity;
import com.quameza.app.main.anim.CourseAnimActivity;
import com.quameza.app.main.boost.BoostActivity;
import com.quameza.app.main.morefunction.MoreActivity;
import com.quameza.app.main.new_clean.JunkCleanActivity;
import com.smart.clean.phone.boost.app.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.boost.ad.loader.NativeAdLoader;
import app.boost.logic.service.ServiceLocator;
import core.booster.app.service.clean.CleanService;
import lib.core.net.NetworkConfig;

/** The application starts, Splash opens Home, Home's tiles route, Back opens the exit screen. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {
    /**
     * Fresh for each test; granted permissions and started intents are recorded on its shadow.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Grants both storage permissions up front so screens skip the runtime request.
     */
    private void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Moves the main looper clock forward and runs every task posted for that span.
     */
    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void applicationStartsAndSplashOpensHomeAfterItsDelay() {
        // The manifest's application class has been created and has already set the network host.
        assertTrue(app instanceof HApplication);
        assertEquals("api.example", NetworkConfig.host);
        grantStorage();
        Intent alert = new Intent(app, SplashActivity.class).putExtra("intent_extra_scene", "pull_clean");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, alert).setup().get();
        // At 1400 ms nothing has started; the next 200 ms passes the splash delay, so that delay
        // lies between 1400 and 1600 ms.
        idle(1400);
        assertNull(shadowOf(app).getNextStartedActivity());
        idle(200);
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The alert's intent_extra_scene value is passed on to Home as its scene extra.
        assertEquals("pull_clean", home.getStringExtra("scene"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashWaitsForThePermissionAnswer() {
        // Without storage permission the splash does not move on by time alone: after 3000 ms the
        // only start is the permission request.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(3000);
        assertEquals(List.of(PackageManager.ACTION_REQUEST_PERMISSIONS), started());
        // A denial still opens Home, so the splash waits for any answer, not for a grant.
        splash.onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeScansOnlyOnceStorageIsGranted() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A cancelled request answers with no results.
        home.onRequestPermissionsResult(100, new String[0], new int[0]);
        // An empty answer starts no scan, so the clean animator stays unset.
        assertNull(home.cleanAnimator);
        home.onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // A grant for read storage starts the scan, which creates the animator.
        assertNotNull(home.cleanAnimator);
    }

    /**
     * Builds Home with storage granted and waits 2000 ms for its start-up work. It then drains the
     * intents Home fired, so each later click reads only its own start.
     */
    private ActivityController<MainActivity> home() {
        grantStorage();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        idle(2000);
        started();
        return home;
    }

    /** The activities started since the last call: class names, or the action when there is no component. */
    private List<String> started() {
        List<String> names = new ArrayList<>();
        // getNextStartedActivity removes one intent per call and returns null once none are left,
        // which ends the loop.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            // Intents sent by action, such as the permission request, have no component, so the
            // action takes the place of the class name.
            names.add(intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction());
        }
        return names;
    }

    /**
     * Clicks the view and runs the work it posted. It returns the newest started intent, or null
     * if the click started nothing.
     */
    private Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void homeShowsScoreOrJunkPanelAndRoutesTiles() {
        MainActivity home = home().get();
        // With no recent clean, Home shows the junk-size panel and its main tile opens junk clean.
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_clean_size).getVisibility());
        assertEquals(JunkCleanActivity.class.getName(), click(home, R.id.rl_main).getComponent().getClassName());
        Intent boost = click(home, R.id.fl_boost);
        assertEquals(BoostActivity.class.getName(), boost.getComponent().getClassName());
        // The feature tiles are told apart by the type extra: 1 for boost, 2 for cooler, 3 for
        // battery.
        assertEquals(1, boost.getIntExtra("type", -1));
        assertEquals(2, click(home, R.id.fl_cooler).getIntExtra("type", -1));
        assertEquals(3, click(home, R.id.fl_battery).getIntExtra("type", -1));
        assertEquals(MoreActivity.class.getName(), click(home, R.id.fl_more_function).getComponent().getClassName());
        // Drawer entries.
        assertEquals(AboutActivity.class.getName(), click(home, R.id.tv_contact_us).getComponent().getClassName());
        assertEquals(SceneSettingActivity.class.getName(), click(home, R.id.tv_scene).getComponent().getClassName());
        // Privacy is opened by ACTION_VIEW with no component set.
        assertEquals(Intent.ACTION_VIEW, click(home, R.id.tv_privacy).getAction());

        // Once clean ran within its protect time, Home shows the score and the clean tile plays the animation.
        ServiceLocator.getInstance().getService(CleanService.class).setOptimized(0);
        // setOptimized(0) has just recorded a clean, so a freshly built Home shows the score panel
        // instead of the junk panel.
        MainActivity again = home().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_score).getVisibility());
        int score = ServiceLocator.getInstance().getService(NativeAdLoader.class).getScore();
        // The score shown is the one the ad loader service reports.
        assertEquals(String.valueOf(score), ((android.widget.TextView) again.findViewById(R.id.tv_score)).getText().toString());
        Intent clean = click(again, R.id.rl_main);
        assertEquals(CourseAnimActivity.class.getName(), clean.getComponent().getClassName());
        // Within the protect time the clean tile opens the animation with type 0 instead of junk
        // clean.
        assertEquals(0, clean.getIntExtra("type", -1));
    }

    @Test
    public void runningHomeOpensTheFeatureOfANewAlertIntent() {
        ActivityController<MainActivity> controller = home();
        // The first three scenes map by index to the features and types below; pull_unknown, at
        // index 3, must start nothing.
        String[] scenes = {"pull_boost", "pull_clean", "pull_cool", "pull_unknown"};
        String[] features = {BoostActivity.class.getName(), JunkCleanActivity.class.getName(), CourseAnimActivity.class.getName()};
        int[] types = {1, 0, 2};
        for (int i = 0; i < scenes.length; i++) {
            // newIntent delivers the alert to the running Home, as a new alert would, without
            // rebuilding it.
            controller.newIntent(new Intent(app, MainActivity.class).putExtra("scene", scenes[i]));
            Intent feature = shadowOf(app).getNextStartedActivity();
            if (i == 3) {
                assertNull(feature);
            } else {
                assertEquals(features[i], feature.getComponent().getClassName());
                assertEquals(types[i], feature.getIntExtra("type", -1));
            }
        }
    }

    @Test
    public void backOnHomeOpensTheExitScreenWhichClosesItself() {
        MainActivity home = home().get();
        // Back is consumed: Home opens ExitActivity and finishes itself.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(started().contains(ExitActivity.class.getName()));
        assertTrue(home.isFinishing());

        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        assertTrue(exit.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // The exit screen's own Back finishes it after a delay of less than 1100 ms.
        idle(1100);
        assertTrue(exit.isFinishing());
    }
}
