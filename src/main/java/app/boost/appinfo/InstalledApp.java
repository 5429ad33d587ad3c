/*
 * Adds label and cache lookups to AppItem by passing its package name to AppIconHelper on each
 * call. Nothing is stored, so every call asks again.
 */
package app.boost.appinfo;

import android.content.Context;

import framework.core.util.AppIconHelper;

public class InstalledApp
        extends AppItem
        implements AppCleaner {

    @Override
    public String getAppLabel(Context context) {
        return AppIconHelper.getAppName(context, getPackageName());
    }

    @Override
    public void clearCache(Context context) {
        AppIconHelper.clearCache(context, getPackageName());
    }

    @Override
    public long getCacheSize(Context context) {
        return AppIconHelper.getCacheSize(context, getPackageName());
    }

}
