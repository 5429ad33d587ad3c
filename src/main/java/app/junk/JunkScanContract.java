package app.junk;

import framework.core.manager.api.Manager;
import framework.core.manager.api.Observable;

import cleaner.booster.app.feature.model.deepclean.DeepCleanItem;

import java.util.List;

/**
 * onResult's type is 0 for large files, 1 for APK files and 2 for log files.
 */
public interface JunkScanContract extends Manager, Observable<JunkScanContract.JunkScanListener> {
    interface JunkScanListener {
        void onStart();
        void onResult(int type, List<DeepCleanItem> list);
        void onFinish();
    }

    void startScan();
}
