/*
 * Computes Home and result-page figures from live system readings on every call. It reads RAM use
 * from ActivityManager, data-partition use from StatFs, battery temperature from the sticky
 * battery broadcast, and a count of installed user apps. getScore combines the first two with
 * CleanService's optimized flags. getResultFigure derives feature figures from the others, except
 * for the boost types, which return what setResultFigure stored.
 */
package app.boost.ad.loader;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.StatFs;
import android.util.SparseIntArray;

import java.util.List;

import app.boost.logic.service.ServiceLocator;
import common.lib.core.impl.BaseObservable;
import core.booster.app.service.clean.CleanService;

/**
 * The phone's figures for Home and the result page, measured on each call: the 0..100 score
 * (getScore) and the number printed for a finished feature (getResultFigure).
 */
public class NativeAdLoaderImpl extends BaseObservable<NativeAdLoader.Listener> implements NativeAdLoader {
    /** Features whose last run counts in the score: clean, boost, cool, battery. */
    private static final int[] SCORED_FEATURES = {0, 1, 2, 3};

    private final Context context;
    /** The apps the last run of boost and of deep boost stopped, by type. */
    private final SparseIntArray runs = new SparseIntArray();

    public NativeAdLoaderImpl(Context context) {
        this.context = context;
    }

    /**
     * 100, less up to 20 for used memory, up to 20 for used storage and 10 for each of clean,
     * boost, cool and battery that is not within its protect time.
     */
    @Override
    public int getScore() {
        // Example: 50 % of memory and 75 % of storage in use give 100 - 10 - 15 = 75; two features
        // not optimized bring it to 55.
        int score = 100 - Math.round(20 * memoryUsed()) - Math.round(20 * storageUsed());
        CleanService cleanService = ServiceLocator.getInstance().getService(CleanService.class);
        for (int type : SCORED_FEATURES) {
            if (!cleanService.isOptimized(type)) {
                score -= 10;
            }
        }
        return Math.max(0, Math.min(100, score));
    }

    /**
     * Boost and deep boost (1, 5): the apps their last run stopped, 0 before one; cool (2):
     * degrees over 30 °C of the battery, at least 1; battery (3): minutes won, 2 per installed
     * user app; network (6): percent, 3 per such app, at most 60; other types 0.
     */
    @Override
    public int getResultFigure(int type) {
        switch (type) {
            case 1:
            case 5:
                // SparseIntArray.get gives 0 for a type never stored.
                return runs.get(type);
            case 2:
                // Example: 37.4 °C gives 7; any reading up to 31.4 °C, or no reading at all, gives
                // 1.
                return Math.max(1, Math.round(batteryTemperature() - 30));
            case 3:
                return Math.max(1, 2 * userApps());
            case 6:
                // With 25 user apps, 75 is capped to 60; with none the result is 1.
                return Math.max(1, Math.min(60, 3 * userApps()));
            default:
                return 0;
        }
    }

    @Override
    public void setResultFigure(int type, int figure) {
        // Any type can be stored, but only 1 and 5 are read back.
        runs.put(type, figure);
    }

    private float memoryUsed() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // Fraction of RAM in use, 0 to 1; 0 when no total is reported.
        return info.totalMem <= 0 ? 0f : 1f - (float) info.availMem / info.totalMem;
    }

    private float storageUsed() {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            long total = stat.getTotalBytes();
            // Used share of the data partition; any failure of StatFs counts as nothing used.
            return total <= 0 ? 0f : 1f - (float) stat.getAvailableBytes() / total;
        } catch (Exception e) {
            return 0f;
        }
    }

    /** Installed non-system apps other than this one. */
    private int userApps() {
        List<ApplicationInfo> apps = context.getPackageManager().getInstalledApplications(0);
        int count = 0;
        for (ApplicationInfo app : apps) {
            // Updated preinstalled apps still carry FLAG_SYSTEM, so they are not counted either.
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !context.getPackageName().equals(app.packageName)) {
                count++;
            }
        }
        return count;
    }

    /** Battery temperature in °C, 0 when unknown. */
    private float batteryTemperature() {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Registering with no receiver returns the last sticky battery broadcast without staying
        // registered. The extra is in tenths of a degree, so 374 reads as 37.4.
        return battery == null ? 0f : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
    }
}
