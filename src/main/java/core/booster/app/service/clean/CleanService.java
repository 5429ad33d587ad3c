/*
 * Records a run of a feature with setOptimized, and answers isOptimized by comparing the stored
 * time with the clock and the feature's protect time; getRecords applies that test to every type.
 * The protect time is read again from BoostConfigProvider whenever a stored time needs checking.
 */
package core.booster.app.service.clean;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import app.boost.config.api.BoostConfigProvider;
import app.boost.config.api.ProtectConfig;
import app.boost.logic.service.ServiceLocator;
import common.lib.core.api.Manager;

/**
 * Remembers when each feature (launch type 0..6) last ran. A feature is "optimized" while its
 * protect time from the boost config (30 minutes when the config has none) has not run out since
 * then. Times are kept in SharedPreferences, so they survive restarts.
 */
public class CleanService implements Manager {
    /**
     * 30 min × 60 s × 1000 ms = 1,800,000 ms.
     */
    public static final long DEFAULT_PROTECT_TIME = 30 * 60 * 1000L;
    /** Boost config names by launch type. */
    private static final String[] CONFIG_NAMES = {"clean", "boost", "cool", "battery", "deep_clean", "optimize", "network"};

    private final SharedPreferences preferences;

    public CleanService(Context context) {
        preferences = context.getSharedPreferences("clean_service", Context.MODE_PRIVATE);
    }

    public boolean isOptimized(int type) {
        long last = preferences.getLong(key(type), 0L);
        long now = System.currentTimeMillis();
        // A missing record reads as 0, and a stored time later than now counts as not optimized.
        // Example: with protect time 1,800,000, last 1,000,000 and now 2,000,000 differ by
        // 1,000,000, so the feature is optimized; at now 2,800,000 the gap equals the limit and it
        // is not.
        return last > 0 && last <= now && now - last < getProtectTime(type);
    }

    public void setOptimized(int type) {
        // apply writes to disk in the background, but the new value can be read at once.
        preferences.edit().putLong(key(type), System.currentTimeMillis()).apply();
    }

    /** The feature types to recommend: those not optimized now, in type order. */
    public List<Integer> getRecords() {
        List<Integer> records = new ArrayList<>();
        for (int type = 0; type < CONFIG_NAMES.length; type++) {
            if (!isOptimized(type)) {
                records.add(type);
            }
        }
        return records;
    }

    long getProtectTime(int type) {
        // Types outside 0..6 have no config name and always get the default.
        if (type >= 0 && type < CONFIG_NAMES.length) {
            BoostConfigProvider provider = ServiceLocator.getInstance().getService(BoostConfigProvider.class);
            ProtectConfig config = provider.getConfig(CONFIG_NAMES[type]);
            if (config != null) {
                return config.getProtectTime();
            }
        }
        return DEFAULT_PROTECT_TIME;
    }

    private static String key(int type) {
        // For example, type 3 is stored under optimized_3.
        return "optimized_" + type;
    }
}
