/*
 * Runs the feature animation screen and the result screen that follows it, advancing the main
 * looper clock in fixed steps. Launch intents are built by filling an IntentHelper.LaunchInfo with
 * a feature type, an optional info string and an empty-request flag. playAnimation records each
 * hint the animation shows and returns the intent that the finishing animation started for
 * CompletePageActivity. showResult then builds that page and lets it settle. Tests check the
 * result text per type, the scene time records, cards that open other features, and how ad rows
 * and the closing interstitial behave.
 */
package com.quameza.app.main.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.boost.ad.loader.NativeAdLoader;
import app.card.CardData;
import app.boost.logic.service.ServiceLocator;
import app.util.IntentHelper;

import com.quameza.app.main.anim.CourseAnimActivity;
import com.quameza.app.main.boost.BoostActivity;
import com.quameza.app.main.rateus.RateUsDialog;
import com.smart.clean.phone.boost.app.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import lib.ads.AdManager;
import lib.ads.core.api.AdFormat;
import stub.ads.PlaceholderAdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLog;

/** Feature animation (CourseAnimActivity) and the result page (CompletePageActivity). */
@RunWith(RobolectricTestRunner.class)
public class ResultFlowTest {

    /**
     * Alternates 100 ms of main looper time with a 5 ms real sleep, so work done on other threads
     * can post back. It runs at most 400 rounds, which is 40 seconds of looper time. The final
     * assert fails the test if the condition never held.
     */
    static void runUntil(BooleanSupplier done) throws InterruptedException {
        // Lottie loads its files on a worker thread; the clock moves in 100 ms steps.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Puts the launch info into the extras of an explicit intent for cls. type picks the feature
     * and info carries text such as "12MB" for a clean run. With empty set, a boost result reads
     * as already optimized.
     */
    static Intent launch(Class<? extends Activity> cls, int type, String info, boolean empty) {
        IntentHelper.LaunchInfo launchInfo = new IntentHelper.LaunchInfo();
        launchInfo.setType(type);
        launchInfo.setInfo(info);
        launchInfo.setEmptyRequest(empty);
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtras(IntentHelper.toBundle(launchInfo));
    }

    /** Plays the animation of one type; returns the hints it showed and the result page it opened. */
    public static Intent playAnimation(Intent intent, List<String> hints) throws InterruptedException {
        // Only create runs before the watcher is attached, so every hint shown from start onward
        // is caught.
        ActivityController<CourseAnimActivity> controller = Robolectric.buildActivity(CourseAnimActivity.class, intent).create();
        CourseAnimActivity anim = controller.get();
        anim.mTvAnimHint.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) {
            }

            public void onTextChanged(CharSequence s, int a, int b, int c) {
            }

            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Empty text and text equal to the last recorded hint are skipped, so a hint set
                // repeatedly is recorded once. A hint can still be recorded again after a
                // different one, as in A, B, A.
                if (!text.isEmpty() && (hints.isEmpty() || !hints.get(hints.size() - 1).equals(text))) {
                    hints.add(text);
                }
            }
        });
        // Frames run while the main looper idles, so the animation may end within these calls.
        controller.start().postCreate(null).resume().visible();
        // The animation screen finishing marks the end of its run.
        runUntil(anim::isFinishing);
        return started(anim, CompletePageActivity.class);
    }

    /** The intent that started cls; an interstitial may have opened its own screen too. */
    static Intent started(Activity from, Class<?> cls) {
        // Drains the started intents in order and returns the first one for cls. Intents before
        // it, such as an ad screen, are consumed and lost.
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError(cls.getName() + " not started");
    }

    public static CompletePageActivity showResult(Intent intent) {
        // After setup, one second of looper time lets delayed work on the page run before the
        // caller asserts on it.
        CompletePageActivity page = Robolectric.buildActivity(CompletePageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return page;
    }

    @Test
    public void batteryNetworkAndCoolPlayTheirHintsThenShowTheirFigures() throws Exception {
        android.content.res.Resources res = RuntimeEnvironment.getApplication().getResources();
        String[] battery = res.getStringArray(R.array.words_battery_optimize);
        String[] cool = res.getStringArray(R.array.words_cool);
        String[] network = res.getStringArray(R.array.words_network);
        // An installed package gives the cooler a package to stop in the background.
        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.notes";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        ShadowActivityManager activityManager = shadowOf((ActivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE));

        // Each index lines up with expectedHints and texts; going by those arrays, the three types
        // are battery, network and cool.
        int[] types = {3, 6, 2};
        // Battery shows its whole word list. Network and cool show their first five or six words
        // and both end on the fifth battery word.
        List<List<String>> expectedHints = Arrays.asList(
                Arrays.asList(battery),
                Arrays.asList(network[0], network[1], network[2], network[3], network[4], battery[4]),
                Arrays.asList(cool[0], cool[1], cool[2], cool[3], cool[4], cool[5], battery[4]));
        int[] texts = {R.string.complete_info_save_battery, R.string.complete_info_network, R.string.complete_info_cooldown};
        for (int i = 0; i < types.length; i++) {
            List<String> hints = new ArrayList<>();
            Intent next = playAnimation(launch(CourseAnimActivity.class, types[i], null, false), hints);
            assertEquals(expectedHints.get(i), hints);
            // Only the cooler stops background apps.
            assertEquals(types[i] == 2 ? "com.example.notes" : null, activityManager.getBackgroundPackage());
            CompletePageActivity page = showResult(next);
            // The expected text is formatted with the figure NativeAdLoader gives for the same
            // type.
            int figure = ServiceLocator.getInstance().getService(NativeAdLoader.class).getResultFigure(types[i]);
            assertEquals(page.getString(texts[i], figure), page.infoText.getText().toString());
        }
    }

    @Test
    public void cleanForwardsTheFreedSizeAndARepeatIsAlreadyOptimized() throws Exception {
        // Type 0 with info "12MB": the freed size travels from the animation launch into the
        // result text.
        Intent next = playAnimation(launch(CourseAnimActivity.class, 0, "12MB", false), new ArrayList<>());
        CompletePageActivity page = showResult(next);
        assertEquals(page.getString(R.string.complete_info_storage, "12MB"), page.infoText.getText().toString());
        // The finished feature leaves the recommendation cards.
        for (CardData card : page.adapter.items) {
            // Null items are allowed, but no remaining card may be of type 0.
            assertTrue(card == null || card.getType() != 0);
        }
        // Opening the result page again for type 0 shows the already optimized text instead of the
        // size.
        page = showResult(launch(CompletePageActivity.class, 0, "12MB", false));
        assertEquals(page.getString(R.string.complete_info_over), page.infoText.getText().toString());
        // Two finished features bring the rate prompt back.
        assertTrue(RateUsDialog.shouldPrompt(page));
    }

    @Test
    public void emptyBoostShowsAlreadyOptimizedAndRecordsTheSceneTime() {
        CompletePageActivity page = showResult(launch(CompletePageActivity.class, 1, null, true));
        assertEquals(page.getString(R.string.complete_info_over), page.infoText.getText().toString());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("scene_time", Context.MODE_PRIVATE)
                .getLong("pull_boost", 0) > 0);
    }

    @Test
    public void cardsOpenTheirFeatureAndNetworkCountsAsNetwork() {
        CompletePageActivity page = showResult(launch(CompletePageActivity.class, 3, null, false));
        page.adapter.listener.onCardClick(1);
        started(page, BoostActivity.class);
        assertTrue(page.isFinishing());

        page = showResult(launch(CompletePageActivity.class, 3, null, false));
        // Clearing the log first means the event check below only sees what the click logs.
        ShadowLog.clear();
        page.adapter.listener.onCardClick(6);
        Intent next = started(page, CourseAnimActivity.class);
        assertEquals(6, IntentHelper.parseInfo(next).getType());
        assertTrue(ShadowLog.getLogsForTag("Event").stream().anyMatch(l -> l.msg.startsWith("result/network")));
    }

    /**
     * With earlier preloads released, the result page has no ad row until the view ad loads, and
     * then exactly one. Closing the page finishes it and starts exactly one ad screen. After that,
     * the interstitial no longer counts as loaded.
     */
    @Test
    public void adCardAppearsWhenTheAdLoadsAndCloseShowsOneInterstitial() {
        // The app's own ad service with the stand-in networks; the start's preload is dropped first.
        AdFormat ads = AdManager.getInstance().getService(AdFormat.class);
        // Idling first lets the preload started at launch run, so releaseAll drops it rather than
        // a late load filling the page.
        shadowOf(Looper.getMainLooper()).idle();
        ads.releaseAll();
        CompletePageActivity page = showResult(launch(CompletePageActivity.class, 2, null, false));
        assertEquals(0, countAdRows(page.recyclerView));
        // Both the view ad and the interstitial are requested with "animation_create" as the
        // source; a second of looper time then lets them load.
        ads.requestAd("view_result", "animation_create");
        ads.requestAd("interstitial_result", "animation_create");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, countAdRows(page.recyclerView));

        page.myToolbar.ivClose.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        started(page, PlaceholderAdActivity.class);
        // started consumed the ad screen's intent; nothing may follow it, so closing opens no
        // second ad and no other screen.
        assertEquals(null, shadowOf(page).getNextStartedActivity());
        assertFalse(ads.isAdLoaded("interstitial_result"));
    }

    @Test
    public void onlyAFeatureRunWritesItsSceneTimeOnce() {
        showResult(launch(CompletePageActivity.class, 2, null, false));
        showResult(launch(CompletePageActivity.class, 2, null, false));
        showResult(launch(CompletePageActivity.class, 4, "1MB", false));
        showResult(launch(CompletePageActivity.class, 5, null, false));
        assertEquals(List.of("setSceneTime: scene=pull_cool"),
                ShadowLog.getLogsForTag("ProtectTime").stream().map(l -> l.msg).collect(Collectors.toList()));
    }

    /**
     * Counts attached rows whose holder is an AdCardViewHolder. Each must hold exactly one child
     * in its ad container, so an empty ad row or a duplicated ad view fails the test.
     */
    static int countAdRows(RecyclerView list) {
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildViewHolder(list.getChildAt(i)) instanceof AdCardViewHolder) {
                assertEquals(1, ((ViewGroup) list.getChildAt(i).findViewById(R.id.completepage_ad_container_fl)).getChildCount());
                n++;
            }
        }
        return n;
    }
}
