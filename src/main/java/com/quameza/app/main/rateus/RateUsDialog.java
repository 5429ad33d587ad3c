/*
 * Shows a non-cancelable rating dialog with a star bar, a close icon and a confirm button, sized
 * to 90% of the screen width. Choosing five stars opens the app's store listing, either by itself
 * after a 200 ms delay or through confirm. Confirming a lower rating shows a thanks toast instead.
 * The dialog's show and its close, submit and five-star actions are logged as "rate" events
 * carrying the star count. The static helpers are separate: shouldPrompt consumes a stored
 * completion counter, while showIfAllowed checks only the activity's state before showing.
 */
package com.quameza.app.main.rateus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import lib.common.utils.JsonUtil;
import base.util.LogUtil;
import common.display.utils.ScreenUtils;

import cm.lib.view.CMDialog;

import com.quameza.app.view.StarRatingBar;
import com.smart.clean.phone.boost.app.R;

import org.json.JSONObject;

public class RateUsDialog extends CMDialog {
    public Activity activity;
    /**
     * Defaults to 5, so closing or confirming before touching the stars reports and acts as a
     * five-star rating.
     */
    public int selectedStars = 5;

    /**
     * These view fields are null until ButterKnife.bind in onCreate fills them through
     * RateUsDialog_ViewBinding.
     */
    public StarRatingBar ratingBar;

    public ImageView mIvRateUsClose;

    //rateus的确定
    public TextView bTvRateUs;

    public RateUsDialog(AppCompatActivity activity) {
        super(activity, R.style.AppTheme_CustomDialog);
        this.activity = activity;
    }

    /**
     * Returns true once the stored count reaches 2, then writes -1 so later calls return false
     * until the value climbs back to 2; e.g. a stored 3 yields true and leaves -1. Any lower
     * value, including the default 0 when the key is absent, yields false with no write.
     */
    public static boolean shouldPrompt(Activity activity) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        if (preferences.getInt("sp_complete_count", 0) >= 2) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("sp_complete_count", -1);
            editor.apply();
            return true;
        }
        return false;
    }

    /**
     * Does nothing for a null, finishing or non-AppCompat activity, because the constructor needs
     * an AppCompatActivity. It does not consult shouldPrompt, so callers gate on that themselves.
     */
    public static void showIfAllowed(Activity activity) {
        if (activity != null && !activity.isFinishing() && activity instanceof AppCompatActivity) {
            RateUsDialog rateUsDialog = new RateUsDialog((AppCompatActivity) activity);
            rateUsDialog.show();
        }
    }

    @Override
    public void dismiss() {
        // Stops the star animation before the window goes away; the reference is dropped only
        // after super.dismiss has run.
        if (this.ratingBar != null) {
            this.ratingBar.cancelAnimations();
        }
        super.dismiss();
        this.ratingBar = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rate_us);
        // Back presses and outside taps do not close it; only the close icon, the confirm button
        // or a five-star pick dismiss it.
        setCancelable(false);

        LogUtil.logEvent("rate", "show", null);

        // Must run before the bar and buttons are used below, since it fills those fields from the
        // inflated layout.
        ButterKnife.bind(this);

        this.ratingBar.scheduleStarAnimation();
        this.ratingBar.setListener(rating -> {
            this.selectedStars = rating;
            // The 200 ms delay lets the fifth star show as selected before the store opens and the
            // dialog closes; ratings under 5 are only remembered for the close or submit logs.
            ratingBar.postDelayed(() -> {
                if (rating == 5) {
                    openStore();
                    reportEvent("5star", "5");
                    dismiss();
                }
            }, 200L);
        });
        mIvRateUsClose.setOnClickListener(v -> {
            reportEvent("close", String.valueOf(selectedStars));
            dismiss();
        });

        bTvRateUs.setOnClickListener(v -> {
            // With no activity, logging and the store or toast branch are skipped and the dialog
            // just dismisses.
            if (activity != null) {
                reportEvent("submit", String.valueOf(selectedStars));
                if (selectedStars == 5) {
                    openStore();
                    dismiss();
                    return;
                } else {
                    try {
                        Toast.makeText(activity, R.string.thanks_feedback, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            dismiss();
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            final WindowManager.LayoutParams params = window.getAttributes();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // 90% of the screen width, e.g. 1080 px gives 972 px, with height following the
            // content; the transparent background lets the layout's own shape show.
            params.width = (int) (ScreenUtils.getScreenWidth(window.getContext()) * 0.9F);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    /**
     * Logs a rate/click event whose JSON payload holds the action type and the star count as a
     * string, e.g. type submit with star 3.
     */
    public final void reportEvent(String type, String star) {
        JSONObject jo = new JSONObject();
        JsonUtil.put(jo, "type", type);
        JsonUtil.put(jo, "star", star);
        LogUtil.logEvent("rate", "click", jo);
    }

    /**
     * First tries the store app's details URI pinned to its package; if that start throws, it
     * retries with the web details page for any handler, and a second failure is swallowed.
     */
    public final void openStore() {
        Context context = this.activity;
        if (context == null) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + context.getPackageName()));
            intent.setPackage("com.android.vending");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception ignore) {
            }
        }
    }
}
