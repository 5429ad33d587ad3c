/*
 * Wraps PackageManager queries for package names, icons, labels, system status, existence and
 * version, and turns any failure into null, false or an empty string instead of an exception. It
 * also starts the package installer for an APK file, and measures or empties per-app cache folders
 * through CacheHelper, using the folders that cacheDirs picks.
 */
package framework.core.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Package and app information from the PackageManager, and the per-app cache folders.
 */
public class AppIconHelper {

    public static List<String> getInstalledPackages(Context context) {
        try {
            // Flags 0 asks for basic package info; only the package names are kept.
            List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
            List<String> names = new ArrayList<>();
            for (PackageInfo info : packages) {
                names.add(info.packageName);
            }
            return names;
        } catch (Exception e) {
            // Any failure gives null rather than an empty list, so callers must check for null.
            return null;
        }
    }

    public static Drawable getAppIcon(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (Exception e) {
            // Null when the package is missing or its icon cannot be read.
            return null;
        }
    }

    public static String getAppName(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            // String.valueOf turns the CharSequence label into a String.
            return String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)));
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isSystemApp(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (Exception e) {
            // A package that cannot be found counts as not a system app.
            return false;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // The lookup throws for an unknown package, so reaching the next line means it is
            // installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getCurrentPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // Any lookup failure gives an empty string.
            return "";
        }
    }

    public static String getFileName(Context context, String path) {
        // An empty path gives an empty name; otherwise the last path segment, e.g. /a/b/app.apk
        // gives app.apk.
        return TextUtils.isEmpty(path) ? "" : new File(path).getName();
    }

    /** Opens the system installer on a file URI (used below Android N). */
    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // The context may be an application context, so the installer starts in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static long getCacheSize(Context context, String packageName) {
        long size = 0L;
        // Sums every cache folder of the package; a missing folder adds 0 through
        // CacheHelper.sizeOf.
        for (File dir : cacheDirs(context, packageName)) {
            size += CacheHelper.sizeOf(dir);
        }
        return size;
    }

    public static void clearCache(Context context, String packageName) {
        for (File dir : cacheDirs(context, packageName)) {
            // deleteRoot false empties each folder but keeps the folder itself.
            CacheHelper.delete(dir, false);
        }
    }

    /** The app's cache folder on shared storage, and for this app its internal cache too. */
    private static List<File> cacheDirs(Context context, String packageName) {
        List<File> dirs = new ArrayList<>();
        if (TextUtils.isEmpty(packageName)) {
            // No package name means no folders, so the size is 0 and clearing does nothing.
            return dirs;
        }
        dirs.add(new File(Environment.getExternalStorageDirectory(), "Android/data/" + packageName + "/cache"));
        if (packageName.equals(context.getPackageName())) {
            // Another app's internal cache is never added; only this app's own is.
            dirs.add(context.getCacheDir());
        }
        return dirs;
    }
}
