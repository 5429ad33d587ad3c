/*
 * A bottom-anchored dialog that sends the user to system settings for one missing permission. The
 * caller's type drives it: 1 opens accessibility settings with request code 273, 2 opens the
 * overlay permission screen with code 274, and DeepBoostActivity.onActivityResult matches on those
 * codes. show does nothing for a null, finishing or non-AppCompat activity. After launching
 * settings, the grant button shows a guide toast whose kind depends on whether overlay permission
 * is already held, then closes the dialog.
 */
package com.quameza.app.main.boost;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import cm.lib.view.CMDialog;

import com.smart.clean.phone.boost.app.R;

import app.report.OptimizeReport;
import app.ui.guide.GuideToast;
import app.util.PermissionUtil;
import app.util.ToastUtil;

public class GuidanceDialog extends CMDialog {

    public ImageView mIvClose;
    public TextView tvFloatWindowPermission;
    public TextView tvAccessibilityService;
    public TextView btnGrantNow;

    public Activity activity;
    // 1 辅助功能 2 悬浮窗权限
    public int dialogType;

    public GuidanceDialog(AppCompatActivity activity, int type) {
        super(activity);
        this.activity = activity;
        dialogType = type;
    }

    public static void show(Activity activity, int type) {
        if (activity == null || activity.isFinishing() || !(activity instanceof AppCompatActivity)) {
            return;
        }
        GuidanceDialog dialog = new GuidanceDialog((AppCompatActivity) activity, type);
        dialog.show(true, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guidance);
        ButterKnife.bind(this);
        setCancelable(true);
        if (dialogType == 1) {
            // DeepBoostActivity shows type 1 only once overlay permission is held, so the overlay
            // row is marked selected and only accessibility is reported.
            tvFloatWindowPermission.setSelected(true);
            OptimizeReport.reportPermissionShow("accessibility");
        } else {
            OptimizeReport.reportPermissionShow("float,accessibility");
        }
        mIvClose.setOnClickListener(v -> dismiss());
        btnGrantNow.setOnClickListener(v -> {
            OptimizeReport.reportPermissionGrant();
            if (dialogType == 1) {
                Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
                activity.startActivityForResult(intent, 273);
            } else if (dialogType == 2) {
                openOverlaySettings(activity);
            }
            // Checked right after settings is launched, so it reflects the state from before the
            // user acts there.
            if (PermissionUtil.hasOverlayPermission(activity)) {
                GuideToast.show(activity, dialogType);//已有悬浮窗权限
            } else {
                ToastUtil.showGuideToast(activity, dialogType);//没有悬浮窗权限
            }
            dismiss();
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart, once the window exists, so the dialog sits at the bottom of the screen.
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
    }

    public final void openOverlaySettings(Activity activity) {
        int sdk = Build.VERSION.SDK_INT;
        try {
            // From O on, the intent has no package URI and opens the general overlay list; from M
            // to below O the package URI opens this app's entry; below M nothing is launched.
            if (sdk >= Build.VERSION_CODES.O) {
                Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                activity.startActivityForResult(intent, 274);
            } else if (sdk >= Build.VERSION_CODES.M) {
                Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(intent, 274);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
