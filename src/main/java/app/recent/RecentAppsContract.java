/*
 * Contract for listing apps as recent and clearing them: start lists, bind clears, getRecentApps
 * lists synchronously.
 */
package app.recent;

import android.content.Context;

import common.lib.core.api.Manager;
import common.lib.core.api.AdRegistry;

import clean.app.AppItemNode;

import java.util.List;

public interface RecentAppsContract extends AdRegistry<RecentAppsListener>, Manager {
    boolean bind(Context context);
    boolean start();
    List<AppItemNode> getRecentApps();
}
