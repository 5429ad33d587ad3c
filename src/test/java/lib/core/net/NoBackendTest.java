/*
 * Points the app at a loopback port where nothing listens and checks that startup, a config sync
 * and an event report all complete without a backend. The host property is set once before the
 * tests and cleared after. No config is kept, and CleanService keeps its default protect time.
 */
package lib.core.net;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quameza.app.HApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import app.boost.logic.service.ServiceLocator;
import app.boost.logic.service.config.ConfigSync;
import app.report.MainReport;
import core.booster.app.service.clean.CleanService;

/** Without the backend the app starts, keeps no config and runs on its defaults. */
@RunWith(RobolectricTestRunner.class)
public class NoBackendTest {

    @BeforeClass
    public static void pointAtAClosedPort() throws Exception {
        // Binding port 0 on loopback picks a free port. try-with-resources closes the socket
        // before the test, so connections to the recorded port are refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty(NetworkConfig.HOST_PROPERTY, "127.0.0.1:" + socket.getLocalPort());
        }
    }

    @AfterClass
    public static void clear() {
        System.clearProperty(NetworkConfig.HOST_PROPERTY);
    }

    @Test
    public void appStartsAndKeepsItsDefaults() throws Exception {
        // No @Config replaces the application, so Robolectric creates the manifest's HApplication,
        // startup code included.
        assertTrue(RuntimeEnvironment.getApplication() instanceof HApplication);
        ConfigSync configSync = ServiceLocator.getInstance().getService(ConfigSync.class);
        // Even with the connection refused, the future completes normally within 10 seconds, since
        // get does not throw here.
        configSync.sync().get(10, TimeUnit.SECONDS);
        MainReport.reportBoostClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(configSync.getConfigJson());
        CleanService cleanService = ServiceLocator.getInstance().getService(CleanService.class);
        // With no remote config the default protect time applies, and a feature marked now still
        // counts as optimized.
        cleanService.setOptimized(1);
        assertTrue(cleanService.isOptimized(1));
    }
}
