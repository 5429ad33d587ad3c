package app.recent;

import clean.app.AppItemNode;

/**
 * onScanFinished arrives when the listing pass completes, and onFinish when the clearing pass completes.
 */
public interface RecentAppsListener {
    void onScanFinished();
    void onAppAdded(AppItemNode node);
    void onAppUpdated(AppItemNode node);
    void onFinish();
}
