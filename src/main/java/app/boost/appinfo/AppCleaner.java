package app.boost.appinfo;

import android.content.Context;

/**
 * 应用程序清理接口
 */
public interface AppCleaner extends AppInfo {

    /**
     * Resolved through the context, unlike the stored getLabel.
     */
    String getAppLabel(Context context);

    void clearCache(Context context);

    /**
     * @param context 上下文环境
     * @return 应用程序缓存大小
     */
    long getCacheSize(Context context);

}
