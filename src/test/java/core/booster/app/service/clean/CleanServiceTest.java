/*
 * Tests how CleanService decides whether a numbered feature still counts as optimized, using a
 * Robolectric application and the services registered through ServiceLocator. One test marks a
 * feature and reads it back, both from the located service and from a second CleanService built on
 * the same application, whose preferences it shares. The other test first feeds
 * BoostConfigProvider a JSON config and shows that each feature's protect time comes from its own
 * config entry.
 */
package core.booster.app.service.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.boost.config.api.BoostConfigProvider;
import app.boost.logic.service.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CleanServiceTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Initialising the locator with this test's application before each test is what lets
        // getService hand back services bound to it.
        ServiceLocator.init(app);
    }

    @Test
    public void featureStaysOptimizedWithinDefaultProtectTimeAcrossRestarts() {
        CleanService service = ServiceLocator.getInstance().getService(CleanService.class);
        assertFalse(service.isOptimized(1));
        service.setOptimized(1);
        assertTrue(service.isOptimized(1));
        assertFalse(service.isOptimized(0));
        // The expected records list every id from 0 to 6 except 1, the feature just marked
        // optimized.
        assertEquals(List.of(0, 2, 3, 4, 5, 6), service.getRecords());
        // A new process reads the same preferences.
        assertTrue(new CleanService(app).isOptimized(1));
    }

    @Test
    public void protectTimeComesFromBoostConfig() throws Exception {
        BoostConfigProvider config = ServiceLocator.getInstance().getService(BoostConfigProvider.class);
        // Two sections with different protect times, 0 under boost and 5 under clean. The
        // assertions that follow tie feature 1 to the first and feature 0 to the second.
        config.parseConfig(new JSONObject("{\"config\":{\"boost\":{\"protect_time\":0},\"clean\":{\"protect_time\":5}}}"));
        CleanService service = ServiceLocator.getInstance().getService(CleanService.class);
        service.setOptimized(1);
        service.setOptimized(0);
        // With a protect time of 0, feature 1 stops counting as optimized immediately after being
        // marked. Feature 0, with 5, still counts.
        assertFalse(service.isOptimized(1));
        assertTrue(service.isOptimized(0));
        // The config value is in minutes and is returned in milliseconds: 5 × 60 × 1000 = 300000.
        assertEquals(5 * 60 * 1000L, service.getProtectTime(0));
        // Feature 2 has no entry in this config, so it falls back to the default.
        assertEquals(CleanService.DEFAULT_PROTECT_TIME, service.getProtectTime(2));
    }
}
