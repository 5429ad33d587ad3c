/*
 * Drives the notification list screen under Robolectric, feeding it from the listener service's
 * shadow. Notifications are planted in that shadow, the service is told it connected, and then the
 * list activity is built. Its RecyclerView is measured and laid out by hand so its rows exist and
 * can be read. Access is switched by writing the service component into the enabled listeners
 * setting, which decides whether the screen shows the list group or the access guide. Every test
 * sets access before building the activity, and calls onListenerConnected before it expects rows.
 */
package com.quameza.app.main.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quameza.app.core.notification.NotificationManagerService;
import com.smart.clean.phone.boost.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.boost.session.CleanSessionTest;

/** The notification cleaner, fed by the listener service the system binds. */
@RunWith(RobolectricTestRunner.class)
public class NotificationCleanerTest {
    /**
     * The test application; its content resolver holds the listener setting and its shadow records
     * the activities started from the screen.
     */
    private Application app;
    /**
     * Built by Robolectric as a real service instance, so its shadow can hold active notifications
     * that the list screen then shows.
     */
    private NotificationManagerService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        service = Robolectric.setupService(NotificationManagerService.class);
    }

    /**
     * Grants access by writing the flattened component name of the listener service into the
     * enabled listeners setting, and revokes it by clearing that setting; no other listener is
     * ever listed.
     */
    private void setAccess(boolean granted) {
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                granted ? new ComponentName(app, NotificationManagerService.class).flattenToString() : "");
    }

    /**
     * Plants a notification and returns the StatusBarNotification the service reports for it, so a
     * test can pass it to onNotificationPosted or onNotificationRemoved. The content intent
     * carries the title as an extra, so a test can tell which notification a row tap opened.
     */
    private StatusBarNotification post(String pkg, int id, CharSequence title) {
        Intent open = new Intent(app, NotificationListActivity.class).putExtra("title", title.toString());
        Notification notification = new Notification.Builder(app, "channel").setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title).setContentText("text")
                .setContentIntent(PendingIntent.getActivity(app, id, open, PendingIntent.FLAG_IMMUTABLE)).build();
        // The shadow returns only the key, so the full StatusBarNotification is looked up among
        // the active notifications by that key.
        String key = shadowOf(service).addActiveNotification(pkg, id, notification);
        for (StatusBarNotification active : service.getActiveNotifications()) {
            if (active.getKey().equals(key)) {
                return active;
            }
        }
        // Reached only if the key just added is not reported as active; the key becomes the
        // failure message.
        throw new AssertionError(key);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so queued list updates land, then lays the list out at exactly 1080 by 1920,
     * since without a layout pass it has no child views. Returns the attached rows in child order,
     * which covers only rows that fit on that screen.
     */
    private static List<View> rows(NotificationListActivity activity) {
        idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /**
     * Reads each laid-out row's title in the same order as rows returns them, so an index found
     * here picks the matching view from rows.
     */
    private static List<String> titles(NotificationListActivity activity) {
        List<String> titles = new ArrayList<>();
        for (View row : rows(activity)) {
            titles.add(((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    /**
     * Two apps each post id 1 and both titles show. Tapping the Alpha row fires its content intent
     * and cancels that notification at the service. Once the removal callback arrives, only Beta
     * is listed.
     */
    @Test
    public void listsNotificationsOfSeveralApps_tapOpensOneAndItsRowGoes() {
        setAccess(true);
        // The title is a bold span, yet the row text is compared as plain "Alpha", so styling must
        // not change the shown text.
        SpannableString styled = new SpannableString("Alpha");
        styled.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, 0);
        StatusBarNotification alpha = post("com.app.a", 1, styled);
        post("com.app.b", 1, "Beta");
        service.onListenerConnected();

        NotificationListActivity activity = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.group).getVisibility());
        // Compared as sets because this test does not fix the row order.
        assertEquals(new HashSet<>(Arrays.asList("Alpha", "Beta")), new HashSet<>(titles(activity)));

        // The index found in titles fits rows because both come from a fresh layout of the same
        // list.
        View row = rows(activity).get(titles(activity).indexOf("Alpha"));
        row.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("Alpha", opened.getStringExtra("title"));
        // One of the two notifications is already gone from the service right after the click,
        // before any removal callback.
        assertEquals(1, service.getActiveNotifications().length);

        // The system reports the cancel; the other app's notification with the same id stays
        service.onNotificationRemoved(alpha);
        // titles idles the looper first, so any update queued by the removal callback is applied
        // before the rows are read.
        assertEquals(Arrays.asList("Beta"), titles(activity));
    }

    /**
     * The large icon from the notification extras is used and shown stretched with FIT_XY. A
     * recycled row rebound to a notification with no icon shows nothing, even after the icon load
     * started for its earlier binding has finished.
     */
    @Test
    public void rowIconPrefersTheLargeIcon_aRecycledRowShowsOnlyItsOwn() throws Exception {
        setAccess(true);
        // The test's own package gets a plain red app icon; "com.app.c" is never installed, so its
        // row's icon cannot come from the package manager.
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), new ColorDrawable(Color.RED));
        Notification large = new Notification.Builder(app, "channel").setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("Large").build();
        // An 8 by 8 bitmap in EXTRA_LARGE_ICON gives this notification a large icon; post cannot
        // set extras, so this one goes into the shadow directly.
        large.extras.putParcelable(Notification.EXTRA_LARGE_ICON, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        shadowOf(service).addActiveNotification(app.getPackageName(), 1, large);
        post(app.getPackageName(), 2, "Small");
        post("com.app.c", 1, "None");
        service.onListenerConnected();
        NotificationListActivity activity = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
        List<String> titles = titles(activity);
        List<View> rows = rows(activity);
        ImageView largeIcon = rows.get(titles.indexOf("Large")).findViewById(R.id.iv_icon);
        // The icon is set asynchronously, so the test waits until a drawable appears before
        // checking its type and scale.
        CleanSessionTest.await(() -> largeIcon.getDrawable() != null);
        assertTrue(largeIcon.getDrawable() instanceof BitmapDrawable);
        assertEquals(ImageView.ScaleType.FIT_XY, largeIcon.getScaleType());

        // The row of "Small" is bound to "None" while its own icon is still loading.
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        RecyclerView.ViewHolder holder = list.getChildViewHolder(rows.get(titles.indexOf("Small")));
        // Binding Small and then None at once leaves Small's icon load in flight while the holder
        // already shows None.
        list.getAdapter().bindViewHolder(holder, titles.indexOf("Small"));
        list.getAdapter().bindViewHolder(holder, titles.indexOf("None"));
        // The sleep gives that stale load time to finish, and idle delivers anything it posted to
        // the main thread, so a late result would reach the view before the asserts.
        Thread.sleep(300);
        idle();
        ImageView icon = holder.itemView.findViewById(R.id.iv_icon);
        // Both the drawable and the background stay empty for a row with no icon source.
        assertNull(icon.getDrawable());
        assertNull(icon.getBackground());
    }

    /**
     * A posted callback adds the new notification above Beta, and the clean button cancels every
     * active notification at the service.
     */
    @Test
    public void postedNotificationIsAdded_cleanCancelsAll() {
        setAccess(true);
        post("com.app.b", 1, "Beta");
        service.onListenerConnected();
        NotificationListActivity activity = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
        assertEquals(Arrays.asList("Beta"), titles(activity));

        // post plants Gamma in the shadow, and the same notification is then reported through
        // onNotificationPosted, as the system would report it.
        service.onNotificationPosted(post("com.app.c", 1, "Gamma"));
        // Gamma is listed first, so a newly posted notification goes above older ones.
        assertEquals(Arrays.asList("Gamma", "Beta"), titles(activity));

        activity.findViewById(R.id.tv_clean).performClick();
        assertEquals(0, service.getActiveNotifications().length);
    }

    /**
     * Without access, the guide replaces the list, and its action opens the listener settings
     * screen. The screen then keeps checking the setting and logs a permission event only once
     * access appears. After the user comes back, the list is shown.
     */
    @Test
    public void withoutAccessShowsGuide_requestsAccess_pollsUntilGranted_thenLists() {
        setAccess(false);
        post("com.app.b", 1, "Beta");
        ActivityController<NotificationListActivity> controller = Robolectric.buildActivity(NotificationListActivity.class).setup();
        NotificationListActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_guide).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.group).getVisibility());

        activity.findViewById(R.id.tv_action).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // A full second of looper time passes with access still off, and no permission event may
        // have been logged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(permissionLogged());
        setAccess(true);
        // Within one more second of looper time the check notices the grant.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(permissionLogged());

        service.onListenerConnected();
        // The activity is taken through stop and back to resume, as when returning from the
        // settings screen, before the guide and list are checked.
        controller.pause().stop().restart().start().resume();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_guide).getVisibility());
        assertEquals(Arrays.asList("Beta"), titles(activity));
    }

    @Test
    public void leavingAfterTwoAccessRequestsStopsPolling() {
        setAccess(false);
        ActivityController<NotificationListActivity> controller = Robolectric.buildActivity(NotificationListActivity.class).setup();
        View action = controller.get().findViewById(R.id.tv_action);
        action.performClick();
        action.performClick();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * True when any log entry under the "Event" tag starts with the permission event name.
     */
    private static boolean permissionLogged() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Event")) {
            if (item.msg.startsWith("notification/permission")) {
                return true;
            }
        }
        return false;
    }
}
