package app.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;

import app.boost.logic.service.ServiceLocator;
import app.boost.session.CleanSessionTest;
import app.clean.core.util.HashUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rule loader: package ids and texts from the rule databases, and the sync with installed apps. */
@RunWith(RobolectricTestRunner.class)
public class CleanLoaderTest {

    private static int cacheRows(String pkg) {
        try (Cursor c = CleanDbHelper.getInstance().getReadableDatabase()
                .rawQuery("select count(*) from table_cache where packagename=?", new String[]{pkg})) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void rulesFollowInstalledAppsAndResidueOwnersAreHashed() {
        Application app = RuntimeEnvironment.getApplication();
        CleanLoader loader = (CleanLoader) ServiceLocator.getInstance().getService(CleanLoaderApi.class);
        CleanSessionTest.await(loader::isInitialized);
        assertTrue(loader.getResidueIds().contains(HashUtil.hash(app.getPackageName())));
        assertEquals("Ad cache", CleanDbHelper.getInstance().getAdMap().get(".adcache"));
        assertEquals(HashUtil.hash("com.kwai.video"),
                (long) CleanDbHelper.getInstance().getResidueMap().get("KwaiVideo").pkgIds.get(0));

        CleanSessionTest.install(app, "com.example.gallery");
        loader.syncPackages();
        assertTrue(cacheRows("com.example.gallery") > 0);

        shadowOf(app.getPackageManager()).deletePackage("com.example.gallery");
        loader.syncPackages();
        assertEquals(0, cacheRows("com.example.gallery"));
    }
}
