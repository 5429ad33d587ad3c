package app.recent;

import clean.app.AppItemNode;

/**
 * onStart arrives when the listing pass completes, and onFinish when the clearing pass completes.
 */
public interface RecentAppsListener {
    void onStart();
    void onAppAdded(AppItemNode node);
    void onAppUpdated(AppItemNode node);
    void onFinish();
}
