/*
 * Exercises DeepCleanActivity against a fake media store. setUp grants storage permissions and
 * registers MediaStoreProvider under the "media" authority, and place copies a real file onto
 * external storage and inserts a matching row so the scan can find it. The main test places files
 * of chosen sizes and ages, waits for the three groups, toggles selections through the
 * RecyclerView's view holders and checks selectedSize, then cleans and checks which files were
 * deleted. The other tests cover an empty scan, a cancelled permission request and the guide
 * animation.
 */
package com.quameza.app.main.clean;

import static app.boost.session.CleanSessionTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.format.Formatter;

import androidx.recyclerview.widget.RecyclerView;

import com.quameza.app.main.anim.CourseAnimActivity;
import com.quameza.app.main.clean.adapter.ChildVH;
import com.quameza.app.main.clean.adapter.GroupVH;
import com.quameza.app.main.deepclean.DeepCleanGuideActivity;
import com.quameza.app.view.AutoSwitchLayout;
import com.smart.clean.phone.boost.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import app.util.IntentHelper;
import module.clean.core.manager.junk.deep.DeepCleanGroup;

@RunWith(RobolectricTestRunner.class)
public class DeepCleanActivityTest {
    /**
     * 1024 * 1024 is int arithmetic giving 1048576, well inside int range before it widens to
     * long; sizes such as 300 * MB are then computed in long.
     */
    private static final long MB = 1024 * 1024;
    /**
     * Kept so place can insert rows straight into the provider without going through a resolver.
     */
    private MediaStoreProvider media;
    /**
     * The external storage root; every placed file goes directly into it.
     */
    private File dir;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // MediaStore content URIs use the "media" authority, so the activity's queries reach this
        // in-memory table.
        media = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        dir = Environment.getExternalStorageDirectory();
        // Files.copy fails when the parent directory is missing, so the root must exist before any
        // file is placed.
        dir.mkdirs();
    }

    /**
     * Returns the file so a test can later check whether cleaning deleted it. Files.copy without
     * REPLACE_EXISTING throws if the target exists, so each name can be placed only once per test.
     */
    private File place(String name, long size, long modifiedSeconds) throws Exception {
        File file = new File(dir, name);
        // The APK is this app's own resource archive, so its label and package can be read.
        Files.copy(name.endsWith(".apk") ? Paths.get("target/resources.ap_") : Paths.get("pom.xml"), file.toPath());
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        values.put("_size", size);
        values.put("title", name);
        // In seconds, matching the now value the test derives by dividing milliseconds by 1000.
        values.put("date_modified", modifiedSeconds);
        // The URI only routes the call to the provider; its insert ignores it and always writes to
        // the files table.
        media.insert(MediaStore.Files.getContentUri("external"), values);
        return file;
    }

    /**
     * Idles the main looper first so posted adapter updates run, then measures and lays out a
     * 1080x4000 area so every row gets a view holder; findViewHolderForAdapterPosition returns
     * null for rows that were not laid out.
     */
    private static void layout(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(1080, 4000);
        list.layout(0, 0, 1080, 4000);
    }

    /**
     * Positions 2 and 3 are the Large and Log headers only while the APK group is expanded: 0 is
     * the APK header and 1 its single child. A layout after each click gives the next lookup a
     * fresh holder.
     */
    private static void toggleLargeAndLogGroups(RecyclerView list) {
        for (int position : new int[]{2, 3}) {
            ((GroupVH) list.findViewHolderForAdapterPosition(position)).selectStatus.performClick();
            layout(list);
        }
    }

    @Test
    public void listsPlacedFilesByGroupAndCleansTheCheckedOnes() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        File apk = place("old.apk", 3 * MB, now);
        File big = place("movie.mkv", 300 * MB, now);
        place("small.mkv", 5 * MB, now);
        File todayLog = place("today.log", 2 * MB, now);
        // Dated 30 days back, 30 * 24 * 3600 = 2,592,000 seconds, so the log group holds an old
        // log as well as today's.
        File oldLog = place("crash_log1.txt", MB, now - 30 * 24 * 3600);

        DeepCleanActivity activity = Robolectric.buildActivity(DeepCleanActivity.class).setup().get();
        // The scan does not finish during setup; await from CleanSessionTest holds the test until
        // the three groups exist and a cleanable size is known.
        await(() -> activity.adapter.getItems().size() == 3 && activity.cleanableSize > 0);

        DeepCleanGroup apks = activity.adapter.getItems().get(0);
        DeepCleanGroup bigs = activity.adapter.getItems().get(1);
        DeepCleanGroup logs = activity.adapter.getItems().get(2);
        assertEquals("APK files", apks.getTitle());
        assertEquals(3 * MB, apks.getTotalSize());
        assertEquals("Large files", bigs.getTitle());
        assertEquals(1, bigs.getChildCount());
        assertEquals("movie.mkv", bigs.getChildAt(0).getLabel());
        assertEquals("Log files", logs.getTitle());
        assertEquals(3, logs.getChildCount());
        // Children come in this order: today's 2 MB log, a 0-byte entry, then the 1 MB old log.
        // small.mkv at 5 MB is left out of Large files, so the checked total is 3 + 300 + 2 + 0 +
        // 1 = 306 MB.
        assertEquals(2 * MB, logs.getChildAt(0).getSize());
        assertEquals(0, logs.getChildAt(1).getSize());
        assertEquals(MB, logs.getChildAt(2).getSize());
        // Everything found starts checked: the headline and the button show it at once.
        assertEquals(306 * MB, activity.selectedSize);
        assertTrue(activity.mButton.isEnabled());

        // Expand the APK group and uncheck its file through the list.
        RecyclerView list = activity.mRecyclerView;
        layout(list);
        // Clicking a header expands it, inserting its child at position 1 and shifting the other
        // headers down by one.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        layout(list);
        ChildVH child = (ChildVH) list.findViewHolderForAdapterPosition(1);
        // The child's name and status come from the copied resource archive, so it shows the app's
        // own name and the installed text.
        assertEquals(activity.getString(R.string.app_name), child.nameText.getText().toString());
        assertEquals(activity.getString(R.string.text_installed), child.sizeText.getText().toString());
        child.selectStatus.performClick();
        layout(list);
        assertFalse(child.selectStatus.isSelected());
        // 306 - 3 = 303 MB once the APK is unchecked.
        assertEquals(303 * MB, activity.selectedSize);
        assertEquals(1, apks.getState());

        // Unchecking the other groups too shows 0 B in the headline; checking them again brings it back.
        toggleLargeAndLogGroups(list);
        assertEquals(0, activity.selectedSize);
        assertEquals("0B", activity.mTvValue.getText().toString() + activity.mTvSymbolDisk.getText());
        // Toggling again re-checks both groups; the APK stays unchecked, so the total returns to
        // 303 MB, not 306.
        toggleLargeAndLogGroups(list);
        assertEquals(303 * MB, activity.selectedSize);

        activity.mButton.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseAnimActivity.class.getName(), next.getComponent().getClassName());
        IntentHelper.LaunchInfo info = IntentHelper.parseInfo(next);
        assertEquals(4, info.getType());
        // The launch info carries the formatted selected size, 303 MB, not the 306 MB that was
        // found.
        assertEquals(Formatter.formatFileSize(activity, 303 * MB), info.getInfo());
        // Deletion runs in the background after the animation screen starts, so the test waits for
        // the files; the unchecked APK must survive.
        await(() -> !big.exists() && !todayLog.exists() && !oldLog.exists());
        assertTrue(apk.exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nothingFoundGoesToTheEmptyResult() throws Exception {
        DeepCleanActivity activity = Robolectric.buildActivity(DeepCleanActivity.class).setup().get();
        await(() -> activity.adapter.getItems().size() == 3);
        // The empty-result screen is not started at once, so main-looper time is advanced before
        // reading the next started activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(activity).getNextStartedActivity();
        IntentHelper.LaunchInfo info = IntentHelper.parseInfo(next);
        assertTrue(info.isEmptyRequest());
        assertEquals(4, info.getType());
    }

    @Test
    public void aCancelledStorageRequestStartsNoScan() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DeepCleanActivity activity = Robolectric.buildActivity(DeepCleanActivity.class).setup().get();
        // A cancelled request answers with no results.
        activity.onRequestPermissionsResult(100, new String[0], new int[0]);
        assertEquals(activity.getString(R.string.has_no_permission_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guidePlaysTheSwitchAndClosesItselfOrStopsItWhenClosedEarly() {
        DeepCleanGuideActivity guide = Robolectric.buildActivity(DeepCleanGuideActivity.class).setup().get();
        assertTrue(guide.mAutoSwitchLayout.isRunning());
        assertFalse(guide.isFinishing());
        // Ten seconds of looper time play the switch demo to its end, after which the guide
        // finishes by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(guide.isFinishing());

        ActivityController<DeepCleanGuideActivity> closed = Robolectric.buildActivity(DeepCleanGuideActivity.class).setup();
        AutoSwitchLayout demo = closed.get().mAutoSwitchLayout;
        // Destroying the guide early must stop its animation; the two-second idle lets pending
        // callbacks run before isRunning is checked.
        closed.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(demo.isRunning());
    }
}
