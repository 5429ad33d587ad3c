/*
 * Polls a condition on a repeating timer and fires a callback once the condition holds. start gets
 * a fresh IntervalTimer from the ServiceLocator. Each tick calls getResult, and on the first true
 * it calls onFinished and then stops the timer.
 */
package app.util;

import androidx.annotation.NonNull;

import app.boost.logic.service.ServiceLocator;
import core.lib.service.timer.IntervalTimer;
import core.lib.service.timer.IntervalListener;

public class CountdownTimer {

    public IntervalTimer timer;

    public Callback callback;

    public CountdownTimer(@NonNull Callback callback) {
        this.callback = callback;
    }

    public void start(long delay, long interval) {
        // Stopping any earlier timer first keeps two timers from driving the same callback.
        stop();
        timer = ServiceLocator.getInstance().create(IntervalTimer.class);
        timer.start(delay, interval, new IntervalListener() {
            @Override
            public void onTick(long tick) {
                if (callback.getResult()) {
                    callback.onFinished();
                    stop();
                }
            }
        });
    }

    public void stop() {
        if (timer != null) {
            timer.stop();
        }
    }

    public interface Callback {
        void onFinished();
        boolean getResult();
    }

}
