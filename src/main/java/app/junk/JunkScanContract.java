/*
 * Contract for a junk scanner: startScan begins a scan, and registered listeners hear a start
 * event, typed item lists, then completion.
 */
package app.junk;

import common.lib.core.api.Manager;
import common.lib.core.api.AdRegistry;

import cleaner.booster.app.feature.model.deepclean.DeepCleanItem;

import java.util.List;

public interface JunkScanContract extends Manager, AdRegistry<JunkScanContract.JunkScanListener> {
    interface JunkScanListener {
        void onScanStarted();
        void onResult(int type, List<DeepCleanItem> list);
        void onScanCompleted();
    }

    void startScan();
}
