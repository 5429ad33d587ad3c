/*
 * Shows the rate dialog over a plain activity and drives it through its star row. A five-star tap
 * opens the store page and closes the dialog. A three-star tap keeps the dialog open until submit,
 * which thanks the user by toast without opening anything. setUp advances the main looper clock
 * before any test taps a star.
 */
package com.quameza.app.main.rateus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.smart.clean.phone.boost.app.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RateUsDialogTest {
    private AppCompatActivity activity;
    private RateUsDialog dialog;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The theme is set before the dialog is built so its views inflate with the app's styles.
        activity.setTheme(R.style.AppTheme);
        dialog = new RateUsDialog(activity);
        dialog.show();
        // Stars take taps once the intro animation has played twice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void fiveStarsOpensTheStore() {
        // stars[4] is the fifth star; the 300 ms idle lets any delayed reaction to the tap run
        // before the started intent is read.
        dialog.ratingBar.stars[4].performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The market URI is built from the activity's own package name.
        assertEquals("market://details?id=" + activity.getPackageName(), intent.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void fewerStarsThenSubmitThanksWithoutStore() {
        dialog.ratingBar.stars[2].performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(dialog.isShowing());
        dialog.bTvRateUs.performClick();
        assertEquals(activity.getString(R.string.thanks_feedback), ShadowToast.getTextOfLatestToast());
        // A three-star rating starts no activity at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(dialog.isShowing());
    }
}
