/*
 * About screen that shows the app name and a version name prefixed with "v". Tapping the about-us
 * text opens a mail app addressed for feedback, and five quick taps on the logo show a build-info
 * toast. The view fields and the logo tap are wired from outside through the public fields and
 * onViewClicked, and initView dereferences those fields, so they must be set before it runs.
 */
package com.quameza.app.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import framework.core.util.AppIconHelper;

import com.quameza.app.main.base.BaseActivity;
import com.smart.clean.phone.boost.app.R;

public class AboutActivity extends BaseActivity {

    public ImageView mIvAppLogo;
    public TextView mTvAppName;
    public TextView mTvAppVersion;
    public TextView mTvAboutUs;

    /**
     * Taps counted in the current run. It is 0 before the first tap and after the toast has been
     * shown.
     */
    public int clickCount = 0;
    /**
     * Time of the first tap in the current run. Later taps are measured against this time, not
     * against the previous tap.
     */
    public long lastClickTime;

    public static void launch(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initView() {
        getWindow().setStatusBarColor(ResourcesCompat.getColor(getResources(), R.color.colorMain, null));

        String appVersionName = AppIconHelper.getVersionName(this);
        mTvAppName.setText(getString(R.string.app_name));
        mTvAppVersion.setText(String.format("v%s", appVersionName));

        mTvAboutUs.setOnClickListener(v -> {
            sendFeedbackEmail();
        });
    }

    public final void countVersionClick() {
        if (clickCount < 1) {
            lastClickTime = System.currentTimeMillis();
            clickCount++;
            return;
        }
        // The 1500 ms window starts at the run's first tap. Taps at 0, 400, 800, 1200 and 1400 ms
        // reach a count of 5 and show the toast, while a tap at 1600 ms would start a new run at
        // count 1.
        if (System.currentTimeMillis() - lastClickTime < 1500) {
            clickCount++;
        } else {
            lastClickTime = System.currentTimeMillis();
            clickCount = 1;
        }

        if (clickCount > 4) {
            clickCount = 0;
            Toast.makeText(this, "VersionCode: 1\nBuildType: release", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 发送邮件
     */
    public final void sendFeedbackEmail() {
        try {
            String mSupportEmail = "feedback@mail.example";
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            Uri data = Uri.parse("mailto:" + mSupportEmail);
            intent.setData(data);
            // With no app to handle the mail intent, startActivity throws and the catch only
            // prints the trace, so the tap has no visible effect.
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_app_logo:
                countVersionClick();
                break;
            default:
                break;
        }
    }
}
