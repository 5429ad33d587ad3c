/*
 * Shows the deep clean guide: an AutoSwitchLayout animation is started on resume with a repeat
 * count of 3, and the screen closes itself when the animation listener fires or the close view is
 * tapped. Both views are injected by DeepCleanGuideActivity_ViewBinding.
 */
package com.quameza.app.main.deepclean;

import android.view.View;

import com.quameza.app.main.base.BaseActivity;
import com.quameza.app.view.AutoSwitchLayout;
import com.smart.clean.phone.boost.app.R;

/**
 * 深度清理引导
 */
public class DeepCleanGuideActivity extends BaseActivity {

    public AutoSwitchLayout mAutoSwitchLayout;

    public View mViewClose;

    @Override
    public int getLayoutId() {
        return R.layout.activity_deep_clean_guide;
    }

    @Override
    public void initView() {
        mViewClose.setOnClickListener(v -> finish());
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations turns off the exit transition for every way this screen
        // closes, tap or animation end.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy() {
        // Before super.onDestroy(), which clears the bound views.
        if (mAutoSwitchLayout != null) {
            mAutoSwitchLayout.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The isRunning check keeps a resume during playback from restarting the animation and
        // re-registering the listener.
        if (mAutoSwitchLayout != null && !mAutoSwitchLayout.isRunning()) {
            mAutoSwitchLayout.setOnAnimationListener(this::finish);

            mAutoSwitchLayout.setRepeatCount(3);
            mAutoSwitchLayout.start();
        }
    }

}
