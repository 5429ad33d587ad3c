/*
 * Tests phone boost. BoostActivity lists installed user apps with their APK sizes and lets rows be
 * checked. On Boost it hands off to the course animation while stopping the checked apps in the
 * background. Listing and stopping run off the main thread, so the tests alternate real sleeps
 * with looper idling through BoostTestApps.idleUntil. The CleanService and NativeAdLoader from
 * ServiceLocator carry the recent-boost mark and the result counts between screens. The result
 * page is driven through the ResultFlowTest helpers.
 */
package com.quameza.app.main.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.quameza.app.main.anim.CourseAnimActivity;
import com.quameza.app.main.morefunction.MoreActivity;
import com.quameza.app.main.morefunction.MoreActivityTest;
import com.quameza.app.main.result.CompletePageActivity;
import com.quameza.app.main.result.ResultFlowTest;
import com.quameza.app.view.MyToolbar;
import com.smart.clean.phone.boost.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.boost.ad.loader.NativeAdLoader;
import app.boost.logic.service.ServiceLocator;
import app.recent.RecentAppsPresenter;
import app.util.IntentHelper;
import clean.app.AppItemNode;
import core.booster.app.service.clean.CleanService;

import java.util.ArrayList;

/** Phone boost lists the device's user apps; Boost stops the checked ones. */
@RunWith(RobolectricTestRunner.class)
public class BoostActivityTest {

    @Test
    public void boostStopsTheCheckedAppsThenPlaysTheAnimation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Two apps of 3 MB and 5 MB give an 8_000_000 byte total when both are checked.
        BoostTestApps.install(app, "com.example.aa", 3_000_000);
        BoostTestApps.install(app, "com.example.zz", 5_000_000);

        // More tools opens it without launch info; it still runs as phone boost.
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        Intent intent = MoreActivityTest.clickRow(more, 1);
        assertEquals(BoostActivity.class.getName(), intent.getComponent().getClassName());

        BoostActivity boost = Robolectric.buildActivity(BoostActivity.class, intent).setup().get();
        String boostText = app.getString(R.string.text_boost);
        // The button shows the boost label once listing ends, and it is enabled because every row
        // starts checked.
        BoostTestApps.idleUntil(() -> boostText.contentEquals(boost.button.getText()));
        assertTrue(boost.button.isEnabled());
        assertEquals(2, boost.adapter.getDataCount());
        assertEquals("2", boost.tvCount.getText().toString());
        assertEquals(8_000_000, boost.totalSize);
        assertEquals(app.getString(R.string.boost_text),
                ((MyToolbar) boost.findViewById(R.id.tool_bar)).tvTitle.getText().toString());

        // Unchecking every row shows 0 B in the headline; checking all brings the total back.
        boost.ivCheckBox.performClick();
        // The value and its unit are read together; with nothing checked they read 0 and B.
        assertEquals("0B", boost.tvValue.getText().toString() + boost.tvSymbolPercent.getText());
        boost.ivCheckBox.performClick();
        assertEquals(8_000_000, boost.totalSize);
        // The headline counts up from 0 B: a quarter of the way, then half of it.
        boost.progressAnimator.setCurrentFraction(0.25f);
        // 0.5 × 8_000_000 = 4_000_000, so progress is the current fraction times the total,
        // whatever fraction was set before.
        boost.progressAnimator.setCurrentFraction(0.5f);
        assertEquals(4_000_000, boost.progress);

        // Uncheck one row: the total follows and the header box is no longer "all".
        AppItemNode unchecked = boost.adapter.getItem(0);
        // The list must be measured and laid out before findViewHolderForAdapterPosition returns
        // holders. Adapter position 1 is data item 0, the row held in unchecked.
        boost.recyclerView.measure(0, 0);
        boost.recyclerView.layout(0, 0, 1000, 2000);
        ((BoostActivity.ViewHolder) boost.recyclerView.findViewHolderForAdapterPosition(1))
                .ivCheckBox.performClick();
        assertFalse(unchecked.isChecked());
        assertFalse(boost.ivCheckBox.isSelected());
        // That row is com.example.zz, so the total falls by 5_000_000 to 3_000_000.
        assertEquals(8_000_000 - unchecked.getTotalSize(app), boost.totalSize);

        boost.button.performClick();
        Intent next = shadowOf(boost).getNextStartedActivity();
        assertEquals(CourseAnimActivity.class.getName(), next.getComponent().getClassName());
        // The animation intent carries type 1.
        assertEquals(1, IntentHelper.parseInfo(next).getType());
        assertTrue(boost.isFinishing());

        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The newest row is first; the stop pass would reach it last.
        assertEquals("com.example.zz", unchecked.getPackageName());
        // Only aa is still checked, so aa is the package the stop pass hands to ActivityManager.
        String killed = "com.example.aa";
        // The shadow records the last package passed to killBackgroundProcesses; this waits until
        // the worker gets that far.
        BoostTestApps.idleUntil(() -> killed.equals(shadowOf(am).getBackgroundPackage()));
        // One more idle runs the list update the worker posted back to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(killed, shadowOf(am).getBackgroundPackage());
        // The stopped app leaves the list and the total.
        assertEquals(1, boost.adapter.getDataCount());
        // zz was unchecked, so once aa leaves, the checked total is 0 even though one row remains.
        assertEquals(0, boost.totalSize);
        assertEquals(null, PreferenceManager.getDefaultSharedPreferences(app).getString("last_packages", null));

        // The result page counts the one app the boost stopped.
        CompletePageActivity page = ResultFlowTest.showResult(ResultFlowTest.playAnimation(next, new ArrayList<>()));
        // One app was stopped, so the booster line is formatted with 1.
        assertEquals(page.getString(R.string.complete_info_booster, 1), page.infoText.getText().toString());
    }

    @Test
    public void boostDuringTheListingWaitsForItAndStopsEveryApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Builds the comma-separated list, trailing comma included, in the form stored under
        // last_packages.
        StringBuilder listed = new StringBuilder();
        for (String name : new String[]{"aa", "bb", "cc", "dd", "ee"}) {
            BoostTestApps.install(app, "com.example." + name, 1_000_000);
            listed.append("com.example.").append(name).append(',');
        }
        // The apps an earlier run listed: this run lists them again, one each 600 ms.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("last_packages", listed.toString()).commit();
        BoostActivity boost = Robolectric.buildActivity(BoostActivity.class).setup().get();
        // The test waits only for the first row, so listing is still running when boost is
        // requested.
        BoostTestApps.idleUntil(() -> boost.adapter.getDataCount() > 0);
        // Boost is asked for while the list is still filling.
        RecentAppsPresenter presenter = (RecentAppsPresenter) boost.boostManager;
        // Binding the presenter asks for the boost mid-listing; bound turns false when the stop
        // pass is done.
        presenter.bind(boost);
        BoostTestApps.idleUntil(() -> !presenter.bound);
        // All five listed apps are counted in result figure 1, including those listed after the
        // request.
        assertEquals(5, ServiceLocator.getInstance().getService(NativeAdLoader.class).getResultFigure(1));
    }

    @Test
    public void recentBoostAndEmptyListGoStraightToTheAnimation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CleanService cleanService = ServiceLocator.getInstance().getService(CleanService.class);
        // Marks type 1 as recently optimized, so a new screen skips its list.
        cleanService.setOptimized(1);
        BoostActivity recent = Robolectric.buildActivity(BoostActivity.class).setup().get();
        assertTrue(recent.isFinishing());
        assertEquals(CourseAnimActivity.class.getName(),
                shadowOf(recent).getNextStartedActivity().getComponent().getClassName());

        // Not recent, and nothing to stop: an empty request once the colour animation ends.
        app.getSharedPreferences("clean_service", Context.MODE_PRIVATE).edit().clear().commit();
        assertFalse(cleanService.isOptimized(1));
        BoostActivity empty = Robolectric.buildActivity(BoostActivity.class).setup().get();
        String boostText = app.getString(R.string.text_boost);
        BoostTestApps.idleUntil(() -> boostText.contentEquals(empty.button.getText()));
        // No apps are installed in this test, so nothing is checked and the button stays disabled.
        assertFalse(empty.button.isEnabled());
        // One second of idling lets the colour animation end and fire the empty request.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Intent next = shadowOf(empty).getNextStartedActivity();
        assertEquals(CourseAnimActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("is_empty_request", false));
        assertTrue(empty.isFinishing());
    }
}
