/*
 * Runs the junk clean screens on data set up by CleanSessionTest, whose prepare and prepareAndScan
 * fill the shared PageSession that MainActivity and JunkCleanActivity read through ServiceLocator.
 * tap binds a NodeItem into a fresh view holder outside the list and clicks it, and leaf walks a
 * session group down its first children to a CleanItem. The tests cover the home size text, the
 * category list and clean, the detail dialog for cache and APK items, and the leave dialog while
 * ready and while scanning.
 */
package com.quameza.app.main.new_clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.quameza.app.main.MainActivity;
import com.quameza.app.main.anim.CourseAnimActivity;
import com.quameza.app.main.base.node.NodeAdapter;
import com.quameza.app.main.base.node.ViewHolder;
import com.smart.clean.phone.boost.app.R;

import app.boost.logic.service.ServiceLocator;
import app.boost.session.CleanSession;
import app.boost.session.CleanSessionTest;
import app.boost.session.PageSession;
import app.ui.node.NodeItem;
import clean.ui.CleanGroup;
import clean.ui.CleanItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The junk clean screen: categories and items from the session, detail dialog, leave dialog, clean. */
@RunWith(RobolectricTestRunner.class)
public class JunkCleanActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grantStorage() {
        // Granted before every test so scans can start; the cancelled-request test revokes them
        // again.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Binds a row as the list would and taps it. */
    private static void tap(JunkCleanActivity activity, NodeItem item) {
        // Creating and binding by hand works for any item, even one not laid out in the list; the
        // click handler comes from bindViewHolder.
        ViewHolder holder = activity.nodeAdapter.onCreateViewHolder(activity.recyclerView, item.getViewType());
        item.bindViewHolder(holder);
        holder.itemView.performClick();
        idle();
    }

    /**
     * The group type is used directly as the index into the session's items, so groups must be in
     * type order; the first child is taken at each level, and an empty group throws.
     */
    private CleanItem leaf(int groupType) {
        PageSession session = ServiceLocator.getInstance().getService(PageSession.class);
        NodeItem node = session.getItems().get(groupType).getChildren().get(0);
        while (node.hasChildren()) {
            node = node.getChildren().get(0);
        }
        return (CleanItem) node;
    }

    @Test
    public void aCancelledStorageRequestStartsNoScan() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JunkCleanActivity junk = Robolectric.buildActivity(JunkCleanActivity.class).setup().get();
        // A cancelled request answers with no results.
        junk.onRequestPermissionsResult(100, new String[0], new int[0]);
        // No loading animator was created, so no scan started.
        assertNull(junk.loadingAnimator);
    }

    @Test
    public void homeScansShowsTheJunkSizeAndOpensTheJunkScreen() throws Exception {
        CleanSessionTest.prepare();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        PageSession session = ServiceLocator.getInstance().getService(PageSession.class);
        // The session becomes ready off the main thread; the two seconds of looper time after that
        // let the home screen show the size.
        CleanSessionTest.await(session::isReady);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(app.getString(R.string.main_junk_found, "2KB"), home.tvCleanSize.getText().toString());
        home.findViewById(R.id.rl_main).performClick();
        idle();
        assertEquals(JunkCleanActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsTheCategoriesAndCleanDeletesThenAnimates() throws Exception {
        CleanSessionTest.prepareAndScan();
        JunkCleanActivity activity = Robolectric.buildActivity(JunkCleanActivity.class).setup().get();

        NodeAdapter adapter = (NodeAdapter) activity.recyclerView.getAdapter();
        List<String> roots = new ArrayList<>();
        for (NodeItem item : adapter.getItems()) {
            if (item.isRoot()) {
                roots.add(((CleanGroup) item).getTitle());
            }
        }
        // Only roots are gathered, since expanded children share the adapter's list; there are
        // five, with the cache group first.
        assertEquals(5, roots.size());
        assertEquals(app.getString(R.string.junk_group_cache), roots.get(0));
        assertEquals(app.getString(R.string.format_selected_size, "2KB"), activity.tvSelectedSize.getText().toString());

        activity.button.performClick();
        idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseAnimActivity.class.getName(), next.getComponent().getClassName());
        // The cleaned size reaches the animation screen in the info extra, formatted by the
        // platform Formatter.
        assertEquals(Formatter.formatFileSize(activity, 1600), next.getStringExtra("info"));
        assertTrue(activity.isFinishing());
        File root = Environment.getExternalStorageDirectory();
        // Deletion is asynchronous, so the test waits for the APK file to go and checks the
        // .adcache directory only after that.
        CleanSessionTest.await(() -> !new File(root, "Download/old.apk").exists());
        assertFalse(new File(root, ".adcache").exists());
    }

    @Test
    public void detailDialogShowsCacheAndCleansAnApk() throws Exception {
        CleanSessionTest.prepareAndScan();
        JunkCleanActivity activity = Robolectric.buildActivity(JunkCleanActivity.class).setup().get();

        tap(activity, leaf(CleanSession.TYPE_CACHE));
        View cache = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // Cache items show their details without the clean button; the APK item below shows it.
        assertEquals(View.GONE, cache.findViewById(R.id.rl_clean).getVisibility());
        assertTrue(text(cache, R.id.tv_cache).length() > 0);
        // Dismissed so only one dialog is open when the APK is tapped.
        ShadowDialog.getLatestDialog().dismiss();

        CleanItem apk = leaf(CleanSession.TYPE_APK);
        tap(activity, apk);
        View dialog = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rl_clean).getVisibility());
        dialog.findViewById(R.id.tv_clean).performClick();
        idle();

        // The value from packageNameOf is used as a file path; after the clean that file must be
        // gone and the item removed from the adapter.
        assertFalse(new File(CleanItem.packageNameOf(apk)).exists());
        assertTrue(activity.nodeAdapter.getItems().indexOf(apk) < 0);
        // The removed APK (600 B) leaves the selected total.
        assertEquals(app.getString(R.string.format_selected_size, "1000B"), activity.tvSelectedSize.getText().toString());
    }

    @Test
    public void leaveDialogOffersCleaningThenScanningOrQuit() throws Exception {
        CleanSessionTest.prepareAndScan();
        JunkCleanActivity ready = Robolectric.buildActivity(JunkCleanActivity.class).setup().get();
        // With the scan finished, back opens the leave dialog whose cancel button offers cleaning;
        // tapping it starts the clean and the animation screen.
        ready.onBackPressed();
        View clean = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        assertEquals(app.getString(R.string.clean_detention_dialog_text_clean), text(clean, R.id.tv_cancel));
        clean.findViewById(R.id.tv_cancel).performClick();
        idle();
        assertEquals(CourseAnimActivity.class.getName(),
                shadowOf(ready).getNextStartedActivity().getComponent().getClassName());

        // A new scan is running: leaving is offered as "continue scanning" or quit.
        CleanSessionTest.await(() -> !ServiceLocator.getInstance().getService(PageSession.class).isRunning());
        // Built with create only, not setup, and its scan is asserted running before back is
        // pressed.
        JunkCleanActivity scanning = Robolectric.buildActivity(JunkCleanActivity.class).create().get();
        assertTrue(scanning.cleanManager.isRunning());
        scanning.onBackPressed();
        View scan = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        assertEquals(app.getString(R.string.clean_detention_dialog_text_cancel), text(scan, R.id.tv_cancel));
        scan.findViewById(R.id.tv_quit).performClick();
        idle();
        assertTrue(scanning.isFinishing());
        // Waits until cleanManager reports ready, so the scan is not left running into the next
        // test.
        CleanSessionTest.await(scanning.cleanManager::isReady);
    }
}
