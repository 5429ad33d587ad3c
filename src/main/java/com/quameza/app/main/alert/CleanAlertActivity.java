package com.quameza.app.main.alert;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import common.display.utils.ScreenUtils;

import com.smart.clean.phone.boost.app.R;

/**
 * Dialog-style screen whose icon depends on the "page_type" extra. Back and the clean button both
 * close it through finish().
 */
public class CleanAlertActivity extends AppCompatActivity {
    public int pageType;

    @Override
    public void finish() {
        // The fade transition is set after super.finish() so it applies to this exit, whichever
        // path closed the screen.
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_alert);
        // Touches outside the window do not dismiss it. Only the button or back close it.
        setFinishOnTouchOutside(false);
        Intent startIntent = getIntent();
        // With no intent or no extra, pageType stays 0, which matches no case below, so the
        // layout's default icon is kept.
        if (startIntent != null)
            pageType = startIntent.getIntExtra("page_type", 0);
        updateViews();
    }

    public final void updateViews() {
        ImageView ivLogo = findViewById(R.id.iv_icon);
        TextView tvAlert = findViewById(R.id.tv_dialog_title);
        View tvClean = findViewById(R.id.tv_button_clean);
        tvClean.setOnClickListener(v -> finish());
        // Only values 1 to 4 change the icon. Any other value leaves the layout as inflated.
        switch (pageType) {
            case 4:
                ivLogo.setImageResource(R.drawable.icon_arl_clean);
                tvAlert.setText(R.string.alert_button_clean);
                break;
            case 2:
                ivLogo.setImageResource(R.drawable.icon_arl_bartery);
                tvAlert.setText(R.string.alert_button_battery);
                break;
            case 3:
                ivLogo.setImageResource(R.drawable.icon_arl_cool);
                tvAlert.setText(R.string.alert_button_cool);
                break;
            case 1:
                ivLogo.setImageResource(R.drawable.icon_arl_boost);
                tvAlert.setText(R.string.alert_button_boost);
                break;
        }
        tvAlert.setText(R.string.alert_hint_text);
    }

    @Override
    public void onStart() {
        super.onStart();
        android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
        int width = ScreenUtils.getScreenWidth(this);
        params.width = width;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
