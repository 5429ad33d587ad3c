package app.booster.core.service.boost.access;

/**
 * Hears how a force-stop run of the AccessibilityHandler goes: onItemProcessed once per app,
 * onFinish at the end, onStop when the run is released before its end.
 */
public interface BoostListener {
    void onStart();

    void onStop();

    void onFinish(boolean success);

    void onItemProcessed(ProcessItem item, int processedCount);
}
