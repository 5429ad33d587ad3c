/*
 * Adds to app info and a checkable flag the three context-based operations a cleanable app entry
 * needs: naming, total size and clearing.
 */
package clean.app;

import android.content.Context;

import app.boost.appinfo.AppInfo;
import app.ui.anim.callback.Checkable;

public interface AppItemNode extends AppInfo, Checkable {
    /**
     * 获取 应用名称
     */
    String getAppName(Context context);

    /**
     * 获取Item的总大小
     */
    long getTotalSize(Context context);

    /**
     * 对当前AppItem的数据进行终止运行和清理
     */
    void clearData(Context context);
}
