/*
 * Shows a guide panel along the bottom of the screen naming the permission the user should grant,
 * with step dots and a looping animation. show builds the window, keeps it in the static toast
 * field and fills the tip for the chosen type. dismiss and the close icon act on that same field.
 */
package app.ui.guide;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quameza.app.view.AutoSwitchLayout;
import com.smart.clean.phone.boost.app.R;

import d.m.a.e_2;
import d.m.a.f_2;

public class GuideToast {
    /**
     * Replaced by every show() that gets a result, so dismiss() reaches only the latest one.
     */
    public static f_2 toast;

    public static void show(Activity activity, int type) {
        // The current time in milliseconds serves as a per-call tag: the same string goes to the
        // builder and then fetches the toast.
        String tag = String.valueOf(System.currentTimeMillis());
        e_2.a_2 builder = e_2.a(activity);
        builder.e(R.layout.toast_guide_dialog);
        builder.a(0, 1.0F);
        // FLAG_NOT_FOCUSABLE keeps input focus with the activity, and FLAG_NOT_TOUCH_MODAL lets
        // touches outside the panel reach the window behind it.
        builder.a(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        builder.b(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
        builder.d(1);
        builder.a(false);
        builder.a(tag);
        builder.a();
        toast = e_2.a(tag);
        if (toast == null) {
            return;
        }

        View view = toast.b();

        TextView tvTip;
        View viewDot0 = view.findViewById(R.id.tv_step_zero);
        View viewDot1 = view.findViewById(R.id.tv_step_one);
        View lineView = view.findViewById(R.id.iv_line);
        tvTip = view.findViewById(R.id.tv_tip);

        ImageView ivClose = view.findViewById(R.id.iv_dialog_close);
        ivClose.setOnClickListener(v -> {
            toast.c();
        });
        String permissionStr;
        String appName = activity.getString(R.string.app_name);
        // Type 1 (accessibility) selects both step dots. Type 0 (notifications) hides the second
        // dot and its line. Any other value keeps both dots but selects only the first, for
        // drawing over other apps.
        if (type == 1) {
            viewDot0.setSelected(true);
            viewDot1.setSelected(true);
            permissionStr = activity.getString(R.string.accessibility_permission);
            permissionStr = activity.getString(R.string.toast_tip_text, appName, permissionStr);
        } else if (type == 0) {
            viewDot1.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);

            viewDot0.setSelected(true);
            permissionStr = activity.getString(R.string.notification_permission);
            permissionStr = activity.getString(R.string.toast_tip_text, appName, permissionStr);
        } else {
            viewDot0.setSelected(true);
            permissionStr = activity.getString(R.string.display_over_other_app_permission);
            permissionStr = activity.getString(R.string.toast_tip_text, appName, permissionStr);
        }

        // The formatted tip is expected to contain appName; its first occurrence is set bold at
        // 12dp.
        int start = permissionStr.indexOf(appName);
        StyleSpan span = new StyleSpan(Typeface.BOLD);
        SpannableString sp = new SpannableString(permissionStr);
        sp.setSpan(span, start, start + appName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(12, true), start, start + appName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvTip.setText(sp);

        AutoSwitchLayout autoSwitchLayout = view.findViewById(R.id.auto_switch);
        // Integer.MAX_VALUE repeats keep the switching animation cycling practically without end.
        autoSwitchLayout.setRepeatCount(Integer.MAX_VALUE);
        autoSwitchLayout.start();
        toast.a(false);
        toast.e();

    }


    public static void dismiss() {
        if (toast != null) {
            toast.c();
        }
    }
}
