/*
 * Joins three triggers into one delayed alert: LockScreenManager and HomeWatcher events feed
 * schedule, which posts a single pending runnable on the main thread, and showScene picks the
 * scene when it runs. State shared across calls is the pending source, the time of the last alert
 * and the rotating index next. The five parallel arrays are indexed by scene position, so they
 * must stay in the order of SCENES.
 */
package lib.scene.core.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.core.content.ContextCompat;

import com.quameza.app.main.alert.CleanAlertActivity;
import com.quameza.app.main.lock.LockScreenActivity;
import com.smart.clean.phone.boost.app.R;

import app.boost.logic.service.ServiceLocator;
import cm.scene.ui.simple.CMAlertActivity;
import cm.scene.ui.simple.CMTipsActivity;
import lib.core.app.feature.lock.LockScreenManager;
import lib.core.app.home.HomeWatcher;
import lib.core.base.scene.SceneTimeManager;
import lib.scene.core.api.SceneListener;
import lib.scene.core.api.SceneService;
import lib.scene.core.bean.SceneBean;

/**
 * Shows the scene alerts. Setting the listener starts it: the screen going off shows the lock
 * screen; unlocking the device sets off the full alert, the Home key the tips alert, each after the
 * listener's delay. An alert shows for the next scene, in turn, that the listener enables and whose
 * feature has not run within its protect time, and at most once per the listener's timeout. A
 * scene without an ad placement gets the plain dialog instead.
 */
public class SceneServiceImpl implements SceneService, LockScreenManager.LockScreenListener, HomeWatcher.HomeListener {
    public static final String SOURCE_UNLOCK = "unlock";
    public static final String SOURCE_HOME = "home";
    /**
     * Milliseconds between a trigger and its alert when the listener's delay is null.
     */
    static final long DEFAULT_DELAY = 1000L;
    /**
     * Minimum gap of 30 minutes between two alerts when the listener's timeout is null.
     */
    static final long DEFAULT_TIMEOUT = 30 * 60 * 1000L;

    /**
     * The order sets the rotation: after an alert for index i the next search starts at i + 1.
     */
    static final String[] SCENES = {"pull_boost", "pull_clean", "pull_cool", "pull_battery", "pull_network"};
    /** CleanAlertActivity's page_type per scene: 1 boost, 2 battery, 3 cool, 4 clean; 0 none. */
    private static final int[] PAGE_TYPES = {1, 4, 3, 2, 0};
    private static final int[] TITLES = {R.string.scene_title_boost, R.string.scene_title_clean,
            R.string.scene_title_cool, R.string.scene_title_battery, R.string.scene_title_network};
    private static final int[] CONTENTS = {R.string.scene_content_boost, R.string.scene_content_clean,
            R.string.scene_content_cool, R.string.scene_content_battery, R.string.scene_content_network};
    private static final int[] ACTIONS = {R.string.scene_action_boost, R.string.scene_action_clean,
            R.string.scene_action_cool, R.string.scene_action_battery, R.string.scene_action_network};
    private static final int[] IMAGES = {R.drawable.icon_arl_boost, R.drawable.icon_arl_clean,
            R.drawable.icon_arl_cool, R.drawable.icon_arl_bartery, R.drawable.icon_arl_network};

    private SceneListener listener;
    private HomeWatcher homeWatcher;
    private String pendingSource;
    /**
     * elapsedRealtime of the last alert, 0 before any, so clock changes do not affect the gap.
     */
    private long lastShown;
    /**
     * Where the next search begins; it may equal SCENES.length, which the modulo wraps to 0.
     */
    private int next;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single runnable lets removeCallbacks cancel an earlier pending alert; it reads
     * pendingSource when it runs, so the latest trigger's source wins.
     */
    private final Runnable pendingAlert = () -> showScene(pendingSource);
    private final AlertCallback alertCallback = new AlertCallback() {
        @Override
        public void onShown(SceneBean bean) {
            if (listener != null) {
                listener.onSceneShown();
            }
        }

        @Override
        public void onAction(SceneBean bean) {
            // The alert itself opens the app on its scene
        }
    };

    @Override
    public void setSceneListener(SceneListener listener) {
        this.listener = listener;
        Context context = ServiceLocator.getContext();
        // Calling this again adds this object to LockScreenManager again but keeps the existing
        // HomeWatcher.
        LockScreenManager.getInstance().register(context, this);
        // Only one HomeWatcher, so the Home receiver is registered once however often the listener
        // is set.
        if (homeWatcher == null) {
            homeWatcher = new HomeWatcher(context);
            homeWatcher.setHomeListener(this);
        }
    }

    @Override
    public String getAdKey(String scene) {
        return listener != null ? listener.getAlertPlacement(scene) : null;
    }

    @Override
    public AlertCallback getAlertCallback() {
        return alertCallback;
    }

    @Override
    public void onTimeChanged() {
    }

    @Override
    public void onStateChanged(boolean on, int type) {
        // Screen off opens the lock screen at once; screen on alone does nothing, and only
        // unlocking schedules an alert.
        if (!on) {
            Context context = ServiceLocator.getContext();
            Intent intent = new Intent(context, LockScreenActivity.class);
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (type == LockScreenManager.TYPE_USER_PRESENT) {
            schedule(SOURCE_UNLOCK);
        }
    }

    @Override
    public void onHomePressed() {
        schedule(SOURCE_HOME);
    }

    private void schedule(String source) {
        // Nothing is scheduled before a listener is set; showScene relies on the listener, which
        // this check gives at scheduling time.
        if (listener == null) {
            return;
        }
        // A new trigger cancels a pending one, so Home then unlock within the delay gives one
        // alert with source unlock.
        handler.removeCallbacks(pendingAlert);
        pendingSource = source;
        Long delay = listener.getDelay();
        handler.postDelayed(pendingAlert, delay != null ? delay : DEFAULT_DELAY);
    }

    final void showScene(String source) {
        long now = SystemClock.elapsedRealtime();
        Long timeout = listener.getTimeout();
        // Example: with the default 30-minute timeout, a trigger 10 minutes after the last alert
        // is dropped, not postponed.
        if (lastShown > 0 && now - lastShown < (timeout != null ? timeout : DEFAULT_TIMEOUT)) {
            return;
        }
        SceneTimeManager times = ServiceLocator.getInstance().getService(SceneTimeManager.class);
        for (int i = 0; i < SCENES.length; i++) {
            // Example: next = 3 tries indices 3, 4, 0, 1, 2.
            int index = (next + i) % SCENES.length;
            String scene = SCENES[index];
            // Disabled scenes and scenes whose feature ran within its protect time are passed
            // over.
            if (!listener.isSceneEnabled(scene) || times.isProtected(scene)) {
                continue;
            }
            Intent intent = createIntent(index, source);
            if (intent == null) {
                // A scene with no ad key and no page type yields no intent, and the search moves
                // on.
                continue;
            }
            // The rotation and the timeout advance only when an alert actually starts.
            next = index + 1;
            lastShown = now;
            // Needed because the activity is started from a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ServiceLocator.getContext().startActivity(intent);
            return;
        }
    }

    private Intent createIntent(int index, String source) {
        Context context = ServiceLocator.getContext();
        // Without an ad placement the plain CleanAlertActivity is used, and onSceneShown is called
        // here, before that activity starts.
        if (getAdKey(SCENES[index]) == null) {
            if (PAGE_TYPES[index] == 0) {
                return null;
            }
            listener.onSceneShown();
            return new Intent(context, CleanAlertActivity.class).putExtra("page_type", PAGE_TYPES[index]);
        }
        SceneBean bean = new SceneBean();
        bean.scene = SCENES[index];
        bean.source = source;
        bean.backgroundRes = R.color.scene_background;
        bean.closeIconRes = R.drawable.ic_alert_close;
        bean.title = context.getString(TITLES[index]);
        bean.titleColor = ContextCompat.getColor(context, R.color.scene_title);
        bean.content = context.getString(CONTENTS[index]);
        bean.contentColor = ContextCompat.getColor(context, R.color.scene_content);
        bean.imageRes = IMAGES[index];
        bean.actionText = context.getString(ACTIONS[index]);
        bean.actionBackgroundRes = R.color.scene_action_background;
        bean.actionTextColor = ContextCompat.getColor(context, R.color.scene_title);
        // Home shows the tips screen, unlock the full alert screen.
        Class<?> screen = SOURCE_HOME.equals(source) ? CMTipsActivity.class : CMAlertActivity.class;
        return new Intent(context, screen).putExtra("bean", bean);
    }
}
