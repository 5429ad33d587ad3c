package cleaner.booster.app.feature.model.deepclean.items;

import android.content.pm.ApplicationInfo;

import app.boost.logic.service.ServiceLocator;
import app.util.ApkUtil;

import cleaner.booster.app.feature.model.deepclean.DeepCleanItem;

/**
 * An APK file. Its label and package name are read from the archive once, when the path is set
 * on the scan's worker thread, rather than on each bind of its row.
 */
public class InstalledAppItem extends DeepCleanItem {
    public String label;
    public String packageName;

    @Override
    public void setPath(String path) {
        super.setPath(path);
        label = ApkUtil.getApkLabel(ServiceLocator.getContext(), path);
        ApplicationInfo info = ApkUtil.getApkInfo(ServiceLocator.getContext(), path);
        packageName = info == null ? null : info.packageName;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }
}
