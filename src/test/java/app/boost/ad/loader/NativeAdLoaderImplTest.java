/*
 * Checks two figures NativeAdLoader reads from other services: a score that grows as features are
 * marked done in CleanService, and result figures counted from installed packages. Both tests read
 * a value first and assert a change, because the starting state depends on the Robolectric package
 * manager.
 */
package app.boost.ad.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.boost.logic.service.ServiceLocator;
import core.booster.app.service.clean.CleanService;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeAdLoaderImplTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The locator must be initialised with the application before any getService call.
        ServiceLocator.init(app);
    }

    @Test
    public void scoreRisesTenForEachFeatureDone() {
        NativeAdLoader loader = ServiceLocator.getInstance().getService(NativeAdLoader.class);
        int before = loader.getScore();
        assertTrue(before >= 0 && before <= 60);
        CleanService cleanService = ServiceLocator.getInstance().getService(CleanService.class);
        cleanService.setOptimized(0);
        cleanService.setOptimized(2);
        // Marking features 0 and 2 as optimized adds 20, ten for each.
        assertEquals(before + 20, loader.getScore());
    }

    @Test
    public void batteryCountsTheInstalledUserApps_boostOnlyWhatARunStopped() {
        NativeAdLoader loader = ServiceLocator.getInstance().getService(NativeAdLoader.class);
        // Figure 3 is read as twice a count, so halving it gives the count before the installs.
        int before = loader.getResultFigure(3) / 2;
        install("com.example.user", 0);
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM);
        // Only the app without FLAG_SYSTEM adds to the count: one more app, doubled, is 2 more.
        assertEquals(2 * (before + 1), loader.getResultFigure(3));
        assertEquals(0, loader.getResultFigure(1));
        // Figures 1 and 5 stay 0 because no boost run has stopped anything.
        assertEquals(0, loader.getResultFigure(5));
    }

    private void install(String packageName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }
}
