/*
 * Lock screen that shows the current time and date over the device wallpaper and opens the
 * notification list from an icon. initView sets up the window, fills the clock once, then
 * registers with the LockScreenManager singleton, whose onTimeChanged callback refreshes the
 * clock; onDestroy unregisters before the base teardown. Views are injected by
 * LockScreenActivity_ViewBinding before initView reads them.
 */
package com.quameza.app.main.lock;

import android.app.WallpaperManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quameza.app.main.base.BaseActivity;
import com.quameza.app.main.notification.NotificationListActivity;
import com.smart.clean.phone.boost.app.R;

import lib.core.app.feature.lock.LockScreenManager;
import lib.core.app.home.HomeWatcher;
import lib.core.app.util.StatusBarUtil;

public class LockScreenActivity extends BaseActivity implements HomeWatcher.HomeListener, LockScreenManager.LockScreenListener {

    public TextView tvTime;
    public TextView tvDate;
    public FrameLayout flAdContainer;
    public ImageView ivNotification;
    public ConstraintLayout root;
    @Override
    public int getLayoutId() {
        return R.layout.activity_lock_screen;
    }

    @Override
    public void initView() {
        StatusBarUtil.setTransparent(this);
        // 监听 home 键
        HomeWatcher mHomeWatcher = new HomeWatcher(this);
        mHomeWatcher.setActivity(this);
        mHomeWatcher.setHomeListener(this);

        setWallpaperBackground();

        updateTime();

        ivNotification.setOnClickListener(v -> openActivity(NotificationListActivity.class));

        lockScreenManager = LockScreenManager.getInstance();
        lockScreenManager.register(this, this);
    }

    /**
     * A null wallpaper drawable leaves the layout's own background in place; any exception while
     * reading it falls back to solid black.
     */
    public final void setWallpaperBackground() {
        try {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            Drawable wallpaperDrawable = wallpaperManager.getDrawable();
            if (wallpaperDrawable != null) {
                root.setBackground(wallpaperDrawable);
            }
        } catch (Exception e) {
            e.printStackTrace();
            root.setBackground(new ColorDrawable(Color.BLACK));
        }
    }

    /**
     * 更新时间
     */
    public final void updateTime() {
        // One timestamp feeds all three formats so time and date cannot straddle a minute or day
        // change; output follows the device locale and 12/24-hour setting, and weekday and date
        // are joined with a comma and no space.
        long now = System.currentTimeMillis();
        String time = DateUtils.formatDateTime(this, now, DateUtils.FORMAT_SHOW_TIME);
        tvTime.setText(time);
        String week = DateUtils.formatDateTime(this, now, DateUtils.FORMAT_SHOW_WEEKDAY);
        String date = DateUtils.formatDateTime(this, now, DateUtils.FORMAT_SHOW_DATE);
        tvDate.setText(String.format("%s,%s", week, date));
    }

    @Override
    public void onHomePressed() {
    }

    @Override
    public void onTimeChanged() {
        // Reached through the LockScreenManager registration made in initView, redrawing both the
        // time and date lines.
        updateTime();
    }

    @Override
    public void onStateChanged(boolean on, int type) {
    }

    public LockScreenManager lockScreenManager;
    @Override
    public void onDestroy() {
        // The field is null when initView never ran; unregistering before super.onDestroy() stops
        // callbacks from reaching a destroyed activity.
        if (lockScreenManager != null) {
            lockScreenManager.unregister(this);
        }
        super.onDestroy();
    }
}
