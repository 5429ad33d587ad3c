/*
 * Defers a storage lookup of entries for one package and event name, keyed also by appInfo's a
 * field, until call runs.
 */
package app.measurement.tasks;

import com.google.android.gms.measurement.internal.zzn;

import java.util.concurrent.Callable;

public final class AppEventQueryTask implements Callable {
    public final MeasurementManager manager;
    public final zzn appInfo;
    public final String packageName;
    public final String eventName;

    public AppEventQueryTask(MeasurementManager manager, zzn appInfo, String packageName, String eventName) {
        this.manager = manager;
        this.appInfo = appInfo;
        this.packageName = packageName;
        this.eventName = eventName;
    }

    @Override
    public final Object call() {
        // Initialization runs first on every call so the storage query below never runs against an
        // uninitialized service.
        MeasurementManager.getService(manager).ensureInitialized();
        return MeasurementManager.getService(manager).getStorage().queryEntries(appInfo.a,
                packageName, eventName);
    }
}
