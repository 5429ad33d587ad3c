package cleaner.booster.app.feature.model.deepclean.items;

import android.content.pm.ApplicationInfo;

import app.boost.logic.service.ServiceLocator;
import app.util.ApkUtil;

import cleaner.booster.app.feature.model.deepclean.DeepCleanItem;

/**
 * An APK file. Its label and package name are read from the archive at the path.
 */
public class InstalledAppItem extends DeepCleanItem {

    @Override
    public String getLabel() {
        return ApkUtil.getApkLabel(ServiceLocator.getContext(), path);
    }

    @Override
    public String getPackageName() {
        ApplicationInfo info = ApkUtil.getApkInfo(ServiceLocator.getContext(), path);
        return info == null ? null : info.packageName;
    }
}
