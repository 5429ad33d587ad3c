package app.recent;

import clean.app.AppItemNode;

/**
 * onScanFinished arrives when the listing pass completes, and onFinish when the clearing pass completes.
 */
public interface RecentAppsListener {
    void onScanFinished();
    void onAppStopped(AppItemNode node);
    void onAppFound(AppItemNode node);
    void onFinish();
}
