/*
 * Base screen for the app's activities. onCreate registers the activity with ActivityTracker,
 * inflates the layout from getLayoutId and binds ButterKnife views, then calls initView only on a
 * fresh start. onDestroy undoes the registration and the binding. Helpers launch the course
 * animation, open another activity and query the clean service.
 */
package com.quameza.app.main.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cm.lib.tool.SessionActivity;

import com.quameza.app.SplashActivity;
import com.quameza.app.main.anim.CourseAnimActivity;

import app.boost.logic.service.ServiceLocator;
import core.booster.app.service.clean.CleanService;
import common.core.app.utils.ActivityTracker;
import app.util.IntentHelper;

public abstract class BaseActivity extends SessionActivity {
    public Unbinder unbinder;
    public void startCourseAnim(int type) {
        // The type travels in a LaunchInfo that IntentHelper hands to CourseAnimActivity.
        IntentHelper.LaunchInfo launchInfo = new IntentHelper.LaunchInfo();
        launchInfo.setType(type);
        IntentHelper.startWithInfo(this, CourseAnimActivity.class, launchInfo);
    }

    public boolean isRecentlyOptimized(int type) {
        // Looks the clean service up through ServiceLocator on each call and asks whether the
        // given type was optimized.
        return ServiceLocator.getInstance().getService(CleanService.class).isOptimized(type);
    }

    public void setStatusBarColorRes(@ColorRes int res) {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, res));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityTracker.register(this);

        setContentView(getLayoutId());

        unbinder = ButterKnife.bind(this);

        // initView runs only when there is no saved state, so a recreated instance never sets up
        // its views and instead hands off to the splash screen.
        if(null==savedInstanceState) {
            initView();
        } else {
            // Recreated with saved state: restart from the splash screen
            Intent intent = new Intent(this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // NEW_TASK together with CLEAR_TASK drops every activity of the old task, so the
            // splash screen starts alone.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        ActivityTracker.unregister(this);

        if (isButterKnifeEnabled()) {
            if (null != unbinder) {
                unbinder.unbind();
            }
        }

        super.onDestroy();
    }

    @LayoutRes
    public abstract int getLayoutId();

    public boolean isButterKnifeEnabled() {
        return true;
    }

    public abstract void initView();

    public void openActivity(Class<? extends Activity> target) {
        Intent intent = new Intent(this, target);
        startActivity(intent);
    }
}
