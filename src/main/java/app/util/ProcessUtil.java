/*
 * Wraps ActivityManager and PackageManager calls for process and app management. It reads one
 * process's memory use and kills background processes for a single package or for installed
 * non-system apps. It also opens an app's system settings page and measures an app's disk size.
 * Several methods swallow exceptions and report failure through a return value or a stack trace
 * rather than throwing.
 */
package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Debug;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.List;

import framework.core.util.AppIconHelper;
import framework.core.util.CacheHelper;

public class ProcessUtil {

    public static long getProcessMemory(Context context, int pid) {
        if (context == null)
            return 0L;
        ActivityManager mgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only one pid is queried, so the first entry of the result holds its data.
        Debug.MemoryInfo[] memoryInfos = mgr.getProcessMemoryInfo(new int[]{pid});
        if (memoryInfos == null)
            return 0L;
        // getTotalPss reports kilobytes, so multiplying by 1024 gives bytes; for example, 2048 KB
        // becomes 2097152 bytes.
        return memoryInfos[0].getTotalPss() * 1024L;
    }

    public static boolean killProcess(Context context, String pkg) {
        if (context == null || TextUtils.isEmpty(pkg))
            return false;
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // killBackgroundProcesses requires the KILL_BACKGROUND_PROCESSES permission. The
            // method returns true whenever the inputs are non-empty, even if this call threw.
            activityManager.killBackgroundProcesses(pkg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public static boolean openAppSettings(Context context, String pkg) {
        if (context == null || TextUtils.isEmpty(pkg))
            return false;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI tells the settings screen which app's details to show.
        intent.setData(Uri.fromParts("package", pkg, null));
        if (!(Activity.class.isAssignableFrom(context.getClass()))) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * Asks the system to kill background processes of each installed non-system app. Apps whose
     * package name contains "google", "android", "facebook" or the name from
     * AppIconHelper.getCurrentPackageName are skipped. This is a substring match, so
     * "com.example.android.notes" is skipped too.
     */
    public static void killBackgroundApps(Context context) {
        if (context == null)
            return;
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            PackageManager packageManager = context.getPackageManager();
            // Any exception ends the whole loop, so apps after the failing one are not killed. The
            // app's own package name is fetched again on each pass.
            List<ApplicationInfo> list = packageManager.getInstalledApplications(0);
            for (ApplicationInfo info : list) {
                if (info != null) {
                    String pkg = info.packageName;
                    if (!TextUtils.isEmpty(pkg) && (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        if (!pkg.contains("google") && !pkg.contains("android")
                                && !pkg.contains("facebook") && !pkg.contains(AppIconHelper.getCurrentPackageName(context)))
                            activityManager.killBackgroundProcesses(pkg);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static long getAppSize(Context context, String pkg) {
        // Same sum as PackageSizeUtil.calculatePackageSize: the APK path plus the data directory
        // through CacheHelper.getSize. An empty name, an unknown package or a null context gives
        // 0, the last through the catch.
        if (TextUtils.isEmpty(pkg))
            return 0L;
        try {
            long size = 0;
            PackageManager manager = context.getPackageManager();
            PackageInfo packageInfo = manager.getPackageInfo(pkg, 0);
            String sourceDir = packageInfo.applicationInfo.sourceDir;
            if (!TextUtils.isEmpty(sourceDir))
                size += CacheHelper.getSize(sourceDir);
            String dataDir = packageInfo.applicationInfo.dataDir;
            if (!TextUtils.isEmpty(dataDir))
                size += CacheHelper.getSize(dataDir);
            return size;
        } catch (Exception ignore) {
        }
        return 0L;
    }

}
