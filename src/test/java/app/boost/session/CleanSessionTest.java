/*
 * Runs a full junk scan and clean through PageSession, against files written to Robolectric's
 * external storage and the bundled rule databases. prepare installs two apps, waits for the
 * CleanLoader to load its rules and syncs packages, so that cache rules exist for those apps. Then
 * it writes one file for each kind of junk, plus two that should not count. Scans and cleans run
 * in the background and report on the main thread, so await alternates waiting and idling the main
 * looper. The helpers are public and static and are reused by other tests.
 */
package app.boost.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;

import app.boost.logic.service.ServiceLocator;
import app.clean.CleanLoader;
import app.clean.CleanLoaderApi;
import clean.ui.CleanGroup;
import clean.ui.CleanItem;
import app.ui.node.TreeNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The junk session scans a prepared storage through the bundled rule databases and cleans what is selected. */
@RunWith(RobolectricTestRunner.class)
public class CleanSessionTest {

    /**
     * The session is shared from the locator, so listeners added before this call see the scan.
     */
    public static PageSession prepareAndScan() throws Exception {
        prepare();
        PageSession session = ServiceLocator.getInstance().getService(PageSession.class);
        session.scan();
        await(session::isReady);
        return session;
    }

    /** Storage with one junk of each kind, plus folders that no rule makes junk. */
    public static void prepare() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        install(app, "com.example.gallery");
        install(app, "com.whatsapp");
        // The cast reaches isInitialized and syncPackages. Rules must be loaded before the sync,
        // or the installed apps get no cache rows.
        CleanLoader loader = (CleanLoader) ServiceLocator.getInstance().getService(CleanLoaderApi.class);
        await(loader::isInitialized);
        loader.syncPackages();
        // Each file has its own size, so the total shows exactly which were counted: all but the
        // 50-byte log and the 500-byte music file, 100 + 200 + 300 + 400 + 600 = 1600.
        put("Gallery/.thumbnails/t.jpg", 100);
        put("Gallery/logs/l.txt", 50);
        put("WhatsApp/.Shared/s.tmp", 200);
        put(".adcache/a.bin", 300);
        put("KwaiVideo/v.mp4", 400);
        put("MusicBox/lyrics/m.lrc", 500);
        put("Download/old.apk", 600);
    }

    /**
     * Creates missing parent folders, then writes size zero bytes, so a file's length is exactly
     * size.
     */
    public static File put(String path, int size) throws IOException {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    /**
     * Flags are left at 0, so the package counts as a user app, not a system one.
     */
    public static void install(Context app, String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Runs main-thread work until the background task has done what is awaited. */
    public static void await(BooleanSupplier done) {
        // A paused looper is needed for poll, which blocks up to 100 ms for a message posted from
        // the background thread; idle then runs it. After at most 100 rounds the assertion fails
        // if the work is not done.
        ShadowPausedLooper main = Shadow.extract(Looper.getMainLooper());
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            main.poll(100);
            main.idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * For each child, the file name of getPackageName when it is set, otherwise getPath as it is.
     */
    static List<String> names(TreeNode node) {
        List<String> names = new ArrayList<>();
        for (Object child : node.getChildren()) {
            CleanItem item = (CleanItem) child;
            names.add(item.getPackageName() != null ? new File(item.getPackageName()).getName() : item.getPath());
        }
        return names;
    }

    @Test
    public void scanFindsEachKindOfJunkThroughTheRules() throws Exception {
        List<Integer> progress = new ArrayList<>();
        PageSession session = ServiceLocator.getInstance().getService(PageSession.class);
        session.addListener(new SessionListener() {
            // onStart is recorded as -1, so it can be told apart from the type numbers 0 to 4.
            public void onStart() { progress.add(-1); }
            public void onProgress(int type) { progress.add(type); }
            public void onResult(String path, long size) { }
            public void onFinish() { }
            public void onCancel() { }
            public void onError(String reason) { }
        });
        prepareAndScan();

        List<CleanGroup> groups = session.getItems();
        // Cache: one row per installed app, its folders below; the hidden ".Shared" name is matched by MD5,
        // "Gallery/logs" is a rule that is not to be cleaned.
        CleanGroup cache = groups.get(CleanSession.TYPE_CACHE);
        List<String> apps = names(cache);
        assertEquals(2, apps.size());
        // Looked up by name, because the order of the app rows is not fixed by the test.
        CleanItem gallery = (CleanItem) cache.getChildren().get(apps.indexOf("com.example.gallery"));
        CleanItem whatsapp = (CleanItem) cache.getChildren().get(apps.indexOf("com.whatsapp"));
        assertEquals(Arrays.asList(".thumbnails"), names(gallery));
        assertEquals(Arrays.asList(".Shared"), names(whatsapp));
        assertEquals("Thumbnails", ((CleanItem) gallery.getChildren().get(0)).getTitle());
        assertEquals(Arrays.asList(".adcache"), names(groups.get(CleanSession.TYPE_AD)));
        // The music folder's owner (this app) is installed, so only the video app's leftover counts.
        assertEquals(Arrays.asList("KwaiVideo"), names(groups.get(CleanSession.TYPE_RESIDUE)));
        assertEquals(Arrays.asList("old.apk"), names(groups.get(CleanSession.TYPE_APK)));
        assertEquals(100 + 200 + 300 + 400 + 600, session.getTotalSize());
        // The five types 0 to 4 are expected in order, with the onStart entry, -1, arriving after
        // them.
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, -1), progress);
    }

    @Test
    public void cleanDeletesOnlyTheSelectedItems() throws Exception {
        PageSession session = prepareAndScan();
        boolean[] cancelled = {false};
        session.addListener(new SessionListener() {
            public void onStart() { }
            public void onProgress(int type) { }
            public void onResult(String path, long size) { }
            public void onFinish() { }
            public void onCancel() { cancelled[0] = true; }
            public void onError(String reason) { }
        });
        CleanItem apk = (CleanItem) session.getItems().get(CleanSession.TYPE_APK).getChildren().get(0);
        // Unchecks the APK item, so the clean must leave it while removing every other item, which
        // stays checked.
        apk.setCheckedRecursive(false, true);

        session.clean();
        // clean returns at once and runs in the background.
        assertTrue(session.isRunning());
        // The wait ends on onCancel, the callback this test expects once cleaning has ended.
        await(() -> cancelled[0]);

        File root = Environment.getExternalStorageDirectory();
        assertFalse(new File(root, "Gallery/.thumbnails").exists());
        assertFalse(new File(root, "WhatsApp/.Shared").exists());
        assertFalse(new File(root, ".adcache").exists());
        assertFalse(new File(root, "KwaiVideo").exists());
        assertTrue(new File(root, "Download/old.apk").exists());
        // The log file and the music file were never listed, so they are kept too.
        assertTrue(new File(root, "Gallery/logs/l.txt").exists());
        assertTrue(new File(root, "MusicBox/lyrics/m.lrc").exists());
        assertFalse(session.isReady());
        assertEquals(0, session.getTotalSize());
        // After a clean, the session is no longer ready, its total is 0 and its groups are
        // emptied, so a new scan is needed before any results can be shown.
        assertTrue(session.getItems().get(CleanSession.TYPE_CACHE).getChildren().isEmpty());
    }
}
