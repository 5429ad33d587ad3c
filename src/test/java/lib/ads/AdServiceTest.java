/*
 * Tests the AdFormat service from the shared AdManager end to end under Robolectric: preloading at
 * start, showing into a container or as an activity, and release. Each test instance registers a
 * listener that collects the keys of loaded ads. Network work finishes only when the main looper
 * is idled, so each test idles before checking results. Which network served a placement is read
 * back from Robolectric's captured "Event" log lines.
 */
package lib.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.smart.clean.phone.boost.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.ads.core.api.AdEvent;
import lib.ads.core.api.AdEventListener;
import lib.ads.core.api.AdFormat;
import stub.ads.PlaceholderAdActivity;

/** The ad service: placements load through the network their config names, show, and are released. */
@RunWith(RobolectricTestRunner.class)
public class AdServiceTest {
    private final AdFormat ads = AdManager.getInstance().getService(AdFormat.class);
    /**
     * One list per test instance, filled from onAdLoaded by the listener added in the initializer
     * below.
     */
    private final List<String> loaded = new ArrayList<>();

    {
        ads.addListener(new AdEventListener() {
            @Override
            public void onAdLoaded(AdEvent event) {
                loaded.add(event.getAdKey());
            }
        });
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean logged(String categoryAndAction, String placement) {
        // Matches a log line only when it starts with the category/action pair followed by a space
        // and also contains the JSON pair "placement":"<name>". For example, "admob/loaded
        // {..."placement":"interstitial_result"...}" matches ("admob/loaded",
        // "interstitial_result").
        return ShadowLog.getLogsForTag("Event").stream().anyMatch(log -> log.msg.startsWith(categoryAndAction + " ")
                && log.msg.contains("\"placement\":\"" + placement + "\""));
    }

    @Test
    public void alertAdShowsWhenItArrivesAndReleaseDestroysIt() {
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        // Nothing is loaded yet, so showAd returns false. The request it starts still delivers the
        // ad into the container once idling lets the load finish.
        assertFalse(ads.showAd("view_alert", container));
        idle();
        assertTrue(loaded.contains("view_alert"));
        assertTrue(ads.isAdLoaded("view_alert"));
        View banner = container.getChildAt(0);
        assertTrue(banner instanceof com.inmobi.ads.InMobiBanner);
        // The banner holds one child while loaded. After releaseAd it holds none and the placement
        // no longer reports loaded.
        assertEquals(1, ((ViewGroup) banner).getChildCount());
        ads.releaseAd("view_alert");
        assertFalse(ads.isAdLoaded("view_alert"));
        assertEquals(0, ((ViewGroup) banner).getChildCount());
    }

    @Test
    public void startLoadsResultAndExitAdsThroughTheirNetworks() {
        // No request is made here: idling alone lets the loads started at application start
        // finish.
        idle();
        assertTrue(loaded.containsAll(Arrays.asList("view_result", "interstitial_result", "interstitial_exit")));
        // The three placements are each served through a different network.
        assertTrue(logged("facebook/loaded", "view_result"));
        assertTrue(logged("admob/loaded", "interstitial_result"));
        assertTrue(logged("adx/loaded", "interstitial_exit"));

        FrameLayout card = new FrameLayout(RuntimeEnvironment.getApplication());
        assertTrue(ads.showAd("view_result", card));
        // The native placement is inflated into the card, and its headline view shows the loaded
        // ad's title.
        assertEquals("Ad", ((TextView) card.findViewById(R.id.ad_headline)).getText().toString());

        // An interstitial is shown by starting an activity, here PlaceholderAdActivity. Showing it
        // consumes the ad, so a second show fails and the placement is no longer loaded.
        assertTrue(ads.showAd("interstitial_exit", "main_exit"));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlaceholderAdActivity.class.getName(), opened.getComponent().getClassName());
        assertFalse(ads.showAd("interstitial_exit", "main_exit"));
        assertFalse(ads.isAdLoaded("interstitial_exit"));
    }

    @Test
    public void adReleasedWhileLoadingIsNotKept() {
        // Releasing everything first drops the loads started at application start, so only the
        // request below could add to the loaded list.
        ads.releaseAll();
        ads.requestAd("interstitial_result", "test");
        // The release happens before idling, while the load is still in flight. The later result
        // is therefore neither kept nor reported to listeners.
        ads.releaseAd("interstitial_result");
        idle();
        assertFalse(ads.isAdLoaded("interstitial_result"));
        assertTrue(loaded.isEmpty());
    }
}
