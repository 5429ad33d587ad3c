/*
 * Starts a local BackendServer once for the class and points NetworkConfig at it through a system
 * property, then checks both directions of traffic. Remote config pulled by ConfigSync changes how
 * CleanService judges a feature, and reported events arrive at the server. The property is set
 * before any test runs and cleared after the last one.
 */
package lib.core.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import app.boost.logic.service.ServiceLocator;
import app.boost.logic.service.config.ConfigSync;
import app.report.MainReport;
import core.booster.app.service.clean.CleanService;
import stub.backend.BackendServer;

/** Remote config from, and events to, the backend stand-in started here on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The served config sets the boost protect time to 0, which the first test relies on to
        // expire a just-marked feature.
        Path config = Files.createTempFile("config", ".json");
        Files.write(config, "{\"config\": {\"boost\": {\"protect_time\": 0}}}".getBytes(StandardCharsets.UTF_8));
        server = new BackendServer(config);
        // Port 0 lets the server pick a free port. The actual port is written into the host
        // property that NetworkConfig reads.
        int port = server.start(0);
        System.setProperty(NetworkConfig.HOST_PROPERTY, "127.0.0.1:" + port);
    }

    @AfterClass
    public static void stopServer() {
        // Clearing the property stops later test classes from reaching a server that is about to
        // be stopped.
        System.clearProperty(NetworkConfig.HOST_PROPERTY);
        server.stop();
    }

    @Test
    public void configFetchedAtStartChangesWhenAFeatureCountsAsDone() throws Exception {
        ConfigSync configSync = ServiceLocator.getInstance().getService(ConfigSync.class);
        CleanService cleanService = ServiceLocator.getInstance().getService(CleanService.class);
        // Before any sync, the default protect time keeps feature 1 optimized right after it is
        // marked.
        cleanService.setOptimized(1);
        assertTrue(cleanService.isOptimized(1));

        // sync returns a future. Waiting up to 10 seconds for it, then idling the main looper,
        // lets work it posted to the main thread apply the new config.
        configSync.sync().get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, configSync.getConfigJson().getJSONObject("config").getJSONObject("boost").getInt("protect_time"));
        // With the fetched protect time of 0, the feature marked earlier no longer counts as
        // optimized.
        assertFalse(cleanService.isOptimized(1));
    }

    @Test
    public void eventsReachTheServer() throws Exception {
        MainReport.reportBoostClick();
        // awaitEvent waits up to 10000 ms for an event body containing the given fragment. Both
        // the reported click and an ad request event are expected.
        assertTrue(server.awaitEvent("\"category\":\"main\",\"action\":\"boost\"", 10000));
        assertTrue(server.awaitEvent("\"category\":\"admob\",\"action\":\"request\"", 10000));
    }
}
