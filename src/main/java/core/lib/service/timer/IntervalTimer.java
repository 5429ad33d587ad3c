/*
 * Keeps one current runnable in task; start replaces it and stop removes it from the main handler,
 * so at most one schedule runs per instance.
 */
package core.lib.service.timer;

import android.os.Handler;
import android.os.Looper;

import common.lib.core.api.Creatable;

/**
 * Main-thread timer: the first tick comes after the delay (always posted, never run inline), then
 * one every period; a period of 0 ticks once. The tick count starts at 0.
 */
public class IntervalTimer implements Creatable {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable task;

    public void start(long delayMillis, final long periodMillis, final IntervalListener listener) {
        stop();
        task = new Runnable() {
            private long tick;

            @Override
            public void run() {
                if (task != this) {
                    return;
                }
                // The next tick is posted before onTick runs, so a stop() called from inside
                // onTick still finds that post and removes it.
                if (periodMillis > 0) {
                    handler.postDelayed(this, periodMillis);
                } else {
                    // Clearing task for a one-shot timer makes a later stop() a no-op.
                    task = null;
                }
                listener.onTick(tick++);
            }
        };
        // Negative delays are clamped to 0.
        handler.postDelayed(task, Math.max(0, delayMillis));
    }

    public void stop() {
        if (task != null) {
            handler.removeCallbacks(task);
            task = null;
        }
    }
}
