/*
 * Checks how CleanLoader fills CleanDbHelper from the rule databases and keeps the cache rules in
 * step with installed apps. Residue owners are stored as HashUtil hashes of package names. The
 * second test replaces residue.db with a directory and then with a small hand-built database, and
 * restores the bundled rules in finally, so the tests after it see them again.
 */
package app.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.boost.logic.service.ServiceLocator;
import app.boost.session.CleanSessionTest;
import app.clean.core.util.HashUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;

/** The rule loader: package ids and texts from the rule databases, and the sync with installed apps. */
@RunWith(RobolectricTestRunner.class)
public class CleanLoaderTest {

    /**
     * Counts the table_cache rows for one package; the cursor is closed by try-with-resources.
     */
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
        // The loader reads its rules in the background, so the test waits until the first load has
        // finished.
        CleanSessionTest.await(loader::isInitialized);
        // This app's own package is among the residue owners, stored as its hash.
        assertTrue(loader.getResidueIds().contains(HashUtil.hash(app.getPackageName())));
        assertEquals("Ad cache", CleanDbHelper.getInstance().getAdMap().get(".adcache"));
        assertEquals(HashUtil.hash("com.kwai.video"),
                (long) CleanDbHelper.getInstance().getResidueMap().get("KwaiVideo").pkgIds.get(0));

        CleanSessionTest.install(app, "com.example.gallery");
        loader.syncPackages();
        // Once synced, an installed app gets cache rule rows; after it is uninstalled, the next
        // sync removes them.
        assertTrue(cacheRows("com.example.gallery") > 0);

        shadowOf(app.getPackageManager()).deletePackage("com.example.gallery");
        loader.syncPackages();
        assertEquals(0, cacheRows("com.example.gallery"));
    }

    @Test
    public void residueRulesSkipUnknownOwnersAndAnUnreadableDatabase() {
        Application app = RuntimeEnvironment.getApplication();
        CleanLoader loader = (CleanLoader) ServiceLocator.getInstance().getService(CleanLoaderApi.class);
        CleanSessionTest.await(loader::isInitialized);
        CleanDbHelper rules = CleanDbHelper.getInstance();
        File db = app.getDatabasePath("residue.db");
        try {
            rules.getWritableDatabase().delete(CleanDbHelper.TABLE_RESIDUE, null, null);
            rules.residueMap = null;
            db.delete();
            // Clears the residue table and the cached map, then puts a directory where the
            // database file was. loadResidue must then give an empty map rather than fail.
            assertTrue(db.mkdirs());
            loader.loadResidue();
            assertTrue(rules.getResidueMap().isEmpty());

            db.delete();
            SQLiteDatabase rulesDb = SQLiteDatabase.openOrCreateDatabase(db, null);
            rulesDb.execSQL("create table pathquery(dir text, pkgs text, langnamealert text, contenttype int)");
            rulesDb.execSQL("create table pkgresidual(pkgid int, pkg text)");
            rulesDb.execSQL("create table langname(_id int, name text)");
            rulesDb.execSQL("insert into langname values (1, 'Leftovers')");
            rulesDb.execSQL("insert into pkgresidual values (1, '111')");
            // In dir, '+' becomes '/', so "Kept+data" is looked up as "Kept/data". Of its owners
            // "1,2", only id 1 has a pkgresidual row, giving [111]. "Unowned" lists only id 2,
            // which has no row, so it is left out.
            rulesDb.execSQL("insert into pathquery values ('Kept+data', '1,2', 'en:1', 0), ('Unowned', '2', 'en:1', 0)");
            rulesDb.close();
            loader.loadResidue();
            assertEquals(Collections.singletonList(111L), rules.getResidueMap().get("Kept/data").pkgIds);
            assertFalse(rules.getResidueMap().containsKey("Unowned"));
        } finally {
            // The bundled rules again, for the tests that follow.
            db.delete();
            rules.getWritableDatabase().delete(CleanDbHelper.TABLE_RESIDUE, null, null);
            rules.residueMap = null;
            loader.loadResidue();
        }
    }
}
