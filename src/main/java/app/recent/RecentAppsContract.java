package app.recent;

import android.content.Context;

import framework.core.manager.api.Manager;
import framework.core.manager.api.Observable;

import clean.app.AppItemNode;

import java.util.List;

/**
 * bind and start return false while a run of the same kind is still active.
 */
public interface RecentAppsContract extends Observable<RecentAppsListener>, Manager {
    boolean bind(Context context);
    boolean start();
    List<AppItemNode> getRecentApps();
}
