/*
 * Shows toasts only while the activity is alive. There is a plain short text toast, and a long,
 * full-width custom guide toast that walks the user through granting a permission. The guide toast
 * picks its steps and permission name from type, highlights the app name in the tip, and starts
 * the AutoSwitchLayout animation before showing.
 */
package app.util;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quameza.app.view.AutoSwitchLayout;
import com.smart.clean.phone.boost.app.R;

public class ToastUtil {


    public static void showGuideToast(Activity activity, int type) {
        // A destroyed or finishing activity gets no toast, so late callers are ignored.
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        View contentView = LayoutInflater.from(activity).inflate(R.layout.toast_guide_dialog, null);
        View tvStepZero = contentView.findViewById(R.id.tv_step_zero);
        View tvStepOne = contentView.findViewById(R.id.tv_step_one);
        View ivLine = contentView.findViewById(R.id.iv_line);
        TextView tvTip = contentView.findViewById(R.id.tv_tip);

        String appName = activity.getString(R.string.app_name);
        String permissionName = "";
        String permissionTipText = "";
        // Type 1 selects both steps for the accessibility permission. Type 0 shows one step for
        // notification access, hiding step one and its connecting line. Any other value selects
        // only step zero and names the overlay permission, leaving step one visible but
        // unselected.
        if (type == 1) {
            tvStepZero.setSelected(true);
            tvStepOne.setSelected(true);
            permissionName = activity.getString(R.string.accessibility_permission);
            permissionTipText = activity.getString(R.string.toast_tip_text, appName, permissionName);
        } else if (type == 0) {
            tvStepZero.setSelected(true);
            tvStepOne.setVisibility(View.GONE);
            ivLine.setVisibility(View.GONE);
            permissionName = activity.getString(R.string.notification_permission);
            permissionTipText = activity.getString(R.string.toast_tip_text, appName, permissionName);
        } else {
            tvStepZero.setSelected(true);
            permissionName = activity.getString(R.string.display_over_other_app_permission);
            permissionTipText = activity.getString(R.string.toast_tip_text, appName, permissionName);
        }
        // The first occurrence of the app name in the formatted tip is made bold and 12dp. The
        // span covers exactly appName.length() characters from that point.
        int startPosition = permissionTipText.indexOf(appName);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        SpannableString span = new SpannableString(permissionTipText);
        span.setSpan(boldSpan, startPosition, startPosition + appName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(12, true), startPosition,
                startPosition + appName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvTip.setText(span);

        AutoSwitchLayout autoSwitchLayout = contentView.findViewById(R.id.auto_switch);
        autoSwitchLayout.setRepeatCount(3);
        autoSwitchLayout.start();

        Toast toast = new Toast(activity);
        toast.setView(contentView);
        toast.setDuration(Toast.LENGTH_LONG);
        // Bottom gravity combined with FILL_HORIZONTAL stretches the toast across the full screen
        // width.
        toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.show();
    }

    public static void showToast(Activity activity, String text) {
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

}
