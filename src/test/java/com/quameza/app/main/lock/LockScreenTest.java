/*
 * Starts from a screen-off broadcast to the application and follows the lock screen it launches:
 * the started intent builds a LockScreenActivity, then a time tick, the notification bell and a
 * home-key close-dialogs broadcast are tried in turn. Every broadcast goes through send, which
 * idles the main looper so receivers have run before the asserts.
 */
package com.quameza.app.main.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import com.quameza.app.main.notification.NotificationListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The lock screen as the started application shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LockScreenTest.NoWallpaper.class)
public class LockScreenTest {

    /** Robolectric's own wallpaper shadow names a class its SDK 35 jar lacks; this one has no wallpaper. */
    @Implements(WallpaperManager.class)
    public static class NoWallpaper {
        @Implementation
        protected Drawable getDrawable() {
            // With this shadow in place, the lock screen gets null when it asks for the wallpaper
            // drawable.
            return null;
        }
    }

    private static void send(Application app, Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void screenOffShowsTimeAndDate_timeChangesRefresh_bellOpensCleaner_homeCloses() {
        Application app = RuntimeEnvironment.getApplication();
        send(app, new Intent(Intent.ACTION_SCREEN_OFF));
        // The lock screen is started through the application, so it is read from the application's
        // shadow, not an activity's.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());

        // Building with the started intent hands the activity the same intent the broadcast
        // produced.
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class, started).setup().get();
        assertTrue(lock.tvTime.getText().length() > 0);
        assertTrue(lock.tvDate.getText().toString().contains(","));
        // Clearing the time first proves the tick rewrote it, rather than the check finding the
        // earlier text.
        lock.tvTime.setText("");
        send(app, new Intent(Intent.ACTION_TIME_TICK));
        assertTrue(lock.tvTime.getText().length() > 0);

        lock.ivNotification.performClick();
        assertEquals(NotificationListActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The broadcast carries the reason homekey; with it, the lock screen finishes.
        send(app, new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        assertTrue(lock.isFinishing());
    }
}
