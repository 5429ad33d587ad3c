/*
 * Drives each ad network adapter through loading, showing, clicking and failing under Robolectric,
 * and records what reaches a shared AdListener2. A load only queues work, so every test idles the
 * main looper before showing. The ad the listener received is then wrapped in an AdHolder and
 * handed back to the adapter. Interstitials are checked by opening the activity the show call
 * starts. Banners and natives are checked by attaching them to a container inside a live activity.
 * Results are compared as ordered event strings, and impressions are also counted in the "Event"
 * log tag.
 */
package ads.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ads.mediation.base.AdConfig;
import app.ads.mediation.base.AdListener2;
import stub.ads.PlaceholderAdActivity;

/** Each network adapter's load, show and failure path, on the stand-in SDKs. */
@RunWith(RobolectricTestRunner.class)
public class AdAdaptersTest {
    /**
     * Every listener callback is appended here in the order it arrives, so the assertions check
     * both which events came and in what order.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Set by onLoaded and read by holder(), so a show, attach or destroy only has an ad to work on
     * after a load has completed.
     */
    private Object ad;
    private final AdListener2 listener = new AdListener2() {
        @Override
        public void onLoaded(Object loaded, String placementKey, String requestId) {
            ad = loaded;
            // A non-empty request id adds " with id": "loaded key with id" means the adapter
            // passed a real id, while an empty one would give just "loaded key".
            events.add("loaded " + placementKey + (requestId.isEmpty() ? "" : " with id"));
        }

        @Override
        public void onError(int code) {
            events.add("error " + code);
        }

        @Override
        public void onClick() {
            events.add("click");
        }

        @Override
        public void onImpression() {
            events.add("impression");
        }
    };

    /**
     * Runs every task queued on the main looper; load results are delivered through it, so the
     * listener sees nothing until this runs.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Wraps whatever ad is current; only the format differs between tests, and it must be called
     * after load and idle, or the holder carries null.
     */
    private AdHolder holder(String format) {
        return new AdHolder(new AdConfig("any", "unit", format, "banner", Gravity.CENTER), ad, "key", "request id");
    }

    /**
     * A set-up activity gives the container a window, so the attached banner or native counts as
     * on screen.
     */
    private static FrameLayout containerOnScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        return container;
    }

    /**
     * Takes the intent the show call started, checks it targets PlaceholderAdActivity and runs
     * that activity's lifecycle; the interstitial tests expect their impression only after this.
     */
    private static void openShownAd() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlaceholderAdActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(PlaceholderAdActivity.class, intent).setup();
    }

    /**
     * Matches "category/action" followed by a space, so "x/impression" does not also count a
     * longer action that merely starts with the same words.
     */
    private static long logged(String categoryAndAction) {
        return ShadowLog.getLogsForTag("Event").stream().filter(log -> log.msg.startsWith(categoryAndAction + " ")).count();
    }

    @Test
    public void admobInterstitialLoadsAndOpens() {
        AdMobAdapter adapter = new AdMobAdapter();
        assertTrue(adapter.loadInterstitial("key", "ca-app-pub-1/2", listener));
        idle();
        assertTrue(adapter.showInterstitial(holder(AdConfig.INTERSTITIAL)));
        openShownAd();
        assertEquals(Arrays.asList("loaded key with id", "impression"), events);
    }

    @Test
    public void adxBannerCountsOneImpressionOnScreenAndIsDestroyed() {
        AdxAdapter adapter = new AdxAdapter();
        assertTrue(adapter.loadBanner("key", "/1/banner", "banner", null, listener));
        idle();
        FrameLayout container = containerOnScreen();
        assertTrue(adapter.attachBanner(holder(AdConfig.BANNER), container));
        // The click on the attached view reaches the listener after the impression that attaching
        // produced.
        container.getChildAt(0).performClick();
        assertEquals(Arrays.asList("loaded key with id", "impression", "click"), events);
        // Exactly one logged impression shows that attaching and clicking do not log it twice.
        assertEquals(1, logged("adx/impression"));
        assertTrue(adapter.destroyAd(holder(AdConfig.BANNER)));
        // After destroy, the container keeps its first child, but that child holds no views any
        // more.
        assertEquals(0, ((ViewGroup) container.getChildAt(0)).getChildCount());
    }

    @Test
    public void facebookInterstitialCountsOneImpression() {
        FacebookAdapter adapter = new FacebookAdapter();
        assertTrue(adapter.loadInterstitial("key", "1_2", listener));
        idle();
        assertTrue(adapter.showInterstitial(holder(AdConfig.INTERSTITIAL)));
        openShownAd();
        assertEquals(Arrays.asList("loaded key with id", "impression"), events);
        assertEquals(1, logged("facebook/impression"));
    }

    @Test
    public void facebookNativeShowsItsTexts() {
        FacebookAdapter adapter = new FacebookAdapter();
        assertTrue(adapter.loadNative("key", "1_2", null, listener));
        idle();
        FrameLayout container = containerOnScreen();
        assertTrue(adapter.attachNative(holder(AdConfig.NATIVE), container, null));
        // The headline view is found by its resource id inside the inflated native layout, and it
        // shows the loaded ad's text.
        TextView headline = container.findViewById(com.smart.clean.phone.boost.app.R.id.ad_headline);
        assertEquals("Ad", headline.getText().toString());
        assertEquals(Arrays.asList("loaded key with id", "impression"), events);
    }

    @Test
    public void inmobiBannerLoadsAndAttaches() {
        InMobiAdapter adapter = new InMobiAdapter();
        assertTrue(adapter.loadBanner("key", "1000000000001", "medium_rectangle", null, listener));
        idle();
        FrameLayout container = containerOnScreen();
        assertTrue(adapter.attachBanner(holder(AdConfig.BANNER), container));
        container.getChildAt(0).performClick();
        // This banner reports a load and a click but no impression, and after attaching, activeAds
        // no longer holds it.
        assertEquals(Arrays.asList("loaded key with id", "click"), events);
        assertTrue(adapter.activeAds.isEmpty());
    }

    @Test
    public void refusedRequestsReachTheListenerAsErrors() {
        // Each of the first four loads is accepted (true), but its failure only arrives at the
        // listener after idle.
        assertTrue(new AdMobAdapter().loadBanner("key", "/1/not-admob", "banner", null, listener));
        assertTrue(new AdxAdapter().loadInterstitial("key", "ca-app-pub-1/2", listener));
        assertTrue(new FacebookAdapter().loadNative("key", "no-placement", null, listener));
        InMobiAdapter inMobi = new InMobiAdapter();
        assertTrue(inMobi.loadInterstitial("key", "0", listener));
        // A placement that is not a number and a size name the adapter does not know are both
        // refused at once: false, and no listener call.
        assertFalse(inMobi.loadBanner("key", "not-a-number", "banner", null, listener));
        assertFalse(inMobi.loadBanner("key", "1", "no size", null, listener));
        idle();
        // Four errors for six load calls, in load order; the two refused calls add nothing.
        assertEquals(Arrays.asList("error 1", "error 1", "error 1002", "error 1"), events);
        assertTrue(inMobi.activeAds.isEmpty());
    }
}
