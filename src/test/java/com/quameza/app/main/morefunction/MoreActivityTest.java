/*
 * Opens MoreActivity on a tall screen and taps its rows through clickRow, reading the activity
 * each tap starts from the shadow. The first test checks the section headers and the targets of
 * several feature rows, including Boost switching to the animation screen once CleanService is set
 * optimized. The second installs a user package in the shadow package manager, follows the app
 * manager row into UninstallAppActivity and checks the uninstall intent its row sends.
 */
package com.quameza.app.main.morefunction;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.boost.logic.service.ServiceLocator;
import app.util.IntentHelper;
import core.booster.app.service.clean.CleanService;

import com.quameza.app.main.anim.CourseAnimActivity;
import com.quameza.app.main.appmanager.UninstallAppActivity;
import com.quameza.app.main.boost.BoostActivity;
import com.quameza.app.main.clean.DeepCleanActivity;
import com.quameza.app.main.notification.NotificationListActivity;
import com.smart.clean.phone.boost.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** More tools: two sections whose rows open their feature, and the app manager. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class MoreActivityTest {

    /**
     * Clicks the item_root view inside the row and returns what it started, or null if nothing
     * was. Each call consumes that intent, so successive taps don't see each other's; the row must
     * be laid out, which the tall screen allows for all 12 positions.
     */
    public static Intent clickRow(MoreActivity more, int position) {
        more.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_root).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(more).getNextStartedActivity();
    }

    @Test
    public void rowsListTwoSectionsAndOpenTheirFeature() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        RecyclerView list = more.recyclerView;
        // Two section headers, at 0 and 9, plus feature rows 1 to 8 and 10 to 11: 2 + 8 + 2 = 12.
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals(more.getString(R.string.more_function_utlity_tools),
                ((TextView) list.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        assertEquals(more.getString(R.string.more_function_utlity_tools_bottom),
                ((TextView) list.findViewHolderForAdapterPosition(9).itemView).getText().toString());

        // Boost opens its screen, or only the animation within its protect time.
        assertEquals(BoostActivity.class.getName(), clickRow(more, 1).getComponent().getClassName());
        // CleanService state is shared across taps within the test, so after setOptimized the same
        // row starts CourseAnimActivity instead.
        ServiceLocator.getInstance().getService(CleanService.class).setOptimized(1);
        Intent anim = clickRow(more, 1);
        assertEquals(CourseAnimActivity.class.getName(), anim.getComponent().getClassName());
        assertEquals(1, IntentHelper.parseInfo(anim).getType());
        // Battery always plays the animation.
        assertEquals(3, IntentHelper.parseInfo(clickRow(more, 4)).getType());
        assertEquals(DeepCleanActivity.class.getName(), clickRow(more, 6).getComponent().getClassName());
        assertEquals(NotificationListActivity.class.getName(), clickRow(more, 10).getComponent().getClassName());
    }

    @Test
    public void appManagerListsUserAppsAndAsksToUninstallOne() throws Exception {
        // ApplicationInfo flags default to 0, so this package carries no system flag and is listed
        // as a user app.
        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.notes";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        app.applicationInfo.name = "Notes";
        app.applicationInfo.nonLocalizedLabel = "Notes";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);

        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        Intent open = clickRow(more, 11);
        assertEquals(UninstallAppActivity.class.getName(), open.getComponent().getClassName());

        UninstallAppActivity manager = Robolectric.buildActivity(UninstallAppActivity.class, open).setup().get();
        // The app list loads off the main thread; up to 1000 rounds of 10 ms, about ten seconds,
        // each followed by a looper idle, let the result post back.
        for (int i = 0; i < 1000 && manager.adapter.getDataCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, manager.adapter.getDataCount());
        View row = manager.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Notes", ((TextView) row.findViewById(R.id.tv_app_name)).getText().toString());
        row.findViewById(R.id.tv_uninstall).performClick();
        Intent uninstall = shadowOf(manager).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // The delete intent names the package through a package: URI built from packageName.
        assertEquals("package:com.example.notes", uninstall.getDataString());
    }
}
