/*
 * Single process-wide observer of screen and time broadcasts: one receiver on the application
 * context turns each broadcast into a listener callback. register must come first; it registers
 * the receiver when the context changes and then adds the listener. Screen on and unlock arrive as
 * on=true with a type, screen off as on=false.
 */
package lib.core.app.feature.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import common.lib.core.impl.BaseObservable;

/**
 * Watches the screen and the clock for its listeners: screen off and on, the user unlocking the
 * device, and time changes (every minute, and when the time or time zone is set).
 */
public class LockScreenManager extends BaseObservable<LockScreenManager.LockScreenListener> {
    /** The screen went off or on. */
    public static final int TYPE_SCREEN = 0;
    /** The user unlocked the device (the screen is on). */
    public static final int TYPE_USER_PRESENT = 1;

    private static LockScreenManager instance;

    private Context context;
    /**
     * One receiver object per manager, registered again whenever the application context changes.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                notifyListeners(listener -> listener.onStateChanged(false, TYPE_SCREEN));
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                notifyListeners(listener -> listener.onStateChanged(true, TYPE_SCREEN));
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                notifyListeners(listener -> listener.onStateChanged(true, TYPE_USER_PRESENT));
            } else {
                // Only the time tick, time set and time zone actions reach this branch, as the
                // filter holds no others.
                notifyListeners(LockScreenListener::onTimeChanged);
            }
        }
    };

    /**
     * Synchronized lazy creation, so concurrent first calls share one instance.
     */
    public static synchronized LockScreenManager getInstance() {
        if (instance == null) {
            instance = new LockScreenManager();
        }
        return instance;
    }

    /**
     * Adds the listener; the first registration starts watching. Listeners of an earlier
     * application object are dropped.
     */
    public synchronized void register(Context context, LockScreenListener listener) {
        // Normalised to the application context, so registrations from different activities match
        // and the receiver is registered once.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (this.context != app) {
            this.context = app;
            // Drops every current listener before registering anew, so only listeners added under
            // the new context remain.
            notifyListeners(this::removeListener);
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            app.registerReceiver(receiver, filter);
        }
        addListener(listener);
    }

    public void unregister(LockScreenListener listener) {
        removeListener(listener);
    }

    public interface LockScreenListener {

        void onTimeChanged();

        void onStateChanged(boolean on, int type);
    }
}
