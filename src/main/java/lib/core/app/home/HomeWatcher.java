/*
 * Listens for the system's close-dialogs broadcast on the application context and reacts only when
 * its reason extra is "homekey". setHomeListener registers the receiver once, guarded by watching,
 * and stop unregisters it. setActivity ties stop to that activity's destruction through lifecycle
 * callbacks. The watched activity and the listener are shared state read by the broadcast handler.
 */
package lib.core.app.home;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

/**
 * Watches the Home key (the system closing its dialogs for the reason "homekey"). On Home it
 * closes the activity given to {@link #setActivity}, if any, and tells the listener. A watcher
 * with an activity stops when that activity is destroyed.
 */
public class HomeWatcher {
    private final Context context;
    private Activity activity;
    private HomeListener listener;
    /**
     * True while the receiver is registered; guards against registering twice or unregistering a
     * receiver that is not registered.
     */
    private boolean watching;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Other close reasons are ignored.
            if (!"homekey".equals(intent.getStringExtra("reason"))) {
                return;
            }
            // An activity already finishing is not finished again.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
            if (listener != null) {
                listener.onHomePressed();
            }
        }
    };

    public HomeWatcher(Context context) {
        // The application context keeps the receiver's registration independent of any one
        // activity's lifetime.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
        final Application application = activity.getApplication();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity destroyed) {
                // Callbacks fire for every activity of the app; only the watched one's destruction
                // stops watching, and the callback then removes itself.
                if (destroyed == HomeWatcher.this.activity) {
                    stop();
                    application.unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
    }

    /** Sets the listener and starts watching. */
    public void setHomeListener(HomeListener listener) {
        this.listener = listener;
        // A second call only replaces the listener; the receiver stays registered once.
        if (!watching) {
            watching = true;
            context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }

    public void stop() {
        // Does nothing when not watching, so it can run both on destruction and by hand.
        if (watching) {
            watching = false;
            context.unregisterReceiver(receiver);
        }
    }

    public interface HomeListener {

        /** Home was pressed (the watched activity, if any, is closing). */
        void onHomePressed();
    }
}
