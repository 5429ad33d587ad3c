/*
 * Full-screen guidance screen that shows GuideToast with argument 1 when created. On back, it
 * dismisses the toast and opens DeepBoostActivity. Its window is made non-touchable, so touches go
 * to whatever lies beneath it rather than to this screen.
 */
package com.quameza.app.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.quameza.app.main.boost.DeepBoostActivity;
import com.smart.clean.phone.boost.app.R;

import app.ui.guide.GuideToast;

public class GuidanceActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen first, and DeepBoostActivity is then started
        // from it.
        super.onBackPressed();
        GuideToast.dismiss();
        Intent intent = new Intent(this, DeepBoostActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guidance);
        // From API 23 the status bar is white with dark icons, and the layout extends under it.
        // Older versions get only a translucent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        GuideToast.show(this, 1);
    }
}
