/*
 * Called on the main thread with the tick count, starting at 0.
 */
package core.lib.service.timer;

public interface IntervalListener {

    void onTick(long tick);
}
