/*
 * Handles the detail dialog's actions for one CleanItem, and the view supplies the Context.
 * Install hands the item's package name to the installer. Clean kills a process for type 4, taking
 * the path as the package name, or clears cache by package name for other types. It then removes
 * the item from its adapter.
 */
package clean.ui;

import android.text.TextUtils;
import android.view.View;

import com.quameza.app.main.new_clean.CleanDetailDialog;

import app.util.ApkUtil;
import app.util.PackageChecker;
import app.util.ProcessUtil;
import framework.core.util.CacheHelper;

public class CleanDetailClickListener implements CleanDetailDialog.CleanDetailCallback {

    public final CleanItem item;
    public final View view;

    public CleanDetailClickListener(CleanItem item, View view) {
        this.item = item;
        this.view = view;
    }

    @Override
    public void onInstall() {
        // Returns early so the installer is never called with an empty package name.
        if (TextUtils.isEmpty(CleanItem.packageNameOf(item))) {
            return;
        }
        ApkUtil.installApk(view.getContext(), CleanItem.packageNameOf(item));
    }

    @Override
    public void onClean() {
        // Type 4 items carry their target in path, not packageName, which matches how CleanItem
        // binds type 4 rows from getPath.
        if (item.getType() == 4) {
            if (!TextUtils.isEmpty(item.getPath())) {
                ProcessUtil.killProcess(view.getContext(), item.getPath());
            }
        } else {
            if (!PackageChecker.isEmpty(CleanItem.packageNameOf(item))) {
                CacheHelper.clean(CleanItem.packageNameOf(item), true);
            }
        }
        // Removal runs even when the kill or clean step was skipped for an empty name.
        item.getAdapter().removeNode(item);
    }
}
