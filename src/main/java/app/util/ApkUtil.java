/*
 * Reads metadata from APK archive files on disk and hands archives to the system installer. Each
 * reader parses the archive with PackageManager.getPackageArchiveInfo and takes one item from the
 * result: icon, label, version name or ApplicationInfo. On a missing context or path, or an
 * unparsable archive, the readers return null or a fallback, so callers must handle those results.
 * Installing uses a FileProvider content URI on Android N and later, and defers to AppIconHelper
 * on older releases.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.smart.clean.phone.boost.app.R;

import java.io.File;

import framework.core.util.AppIconHelper;

public class ApkUtil {

    /**
     * 获取Apk文件图标
     *
     * @param context Context
     * @param apkPath 安装包路径
     * @return the default icon in case of an error.
     */
    public static Drawable getApkIcon(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        // The default icon is loaded first, so it is what comes back when the archive can't be
        // parsed or icon loading fails.
        Drawable icon = context.getDrawable(R.drawable.virus_default);
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            try {
                // An OutOfMemoryError while decoding a large icon is swallowed, and the default
                // icon is kept.
                icon = appInfo.loadIcon(pm);
            } catch (OutOfMemoryError e) {
            }
        }
        return icon;
    }

    //获得应用显示名称
    public static String getApkLabel(Context context, String path) {
        // A null context or empty path gives null, while a parse failure or exception gives the
        // localized unknown string instead.
        if (context == null || TextUtils.isEmpty(path))
            return null;

        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(path, 0);
            if (info != null) {
                ApplicationInfo appInfo = info.applicationInfo;
                return appInfo.loadLabel(pm).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return context.getString(R.string.unknow);
    }

    public static String getApkVersionName(Context context, String path) {
        String name = null;
        if (context == null || TextUtils.isEmpty(path))
            return name;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageArchiveInfo(path, 0);
            if (info != null) {
                name = info.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    public static ApplicationInfo getApkInfo(Context context, String path) {
        ApplicationInfo apkInfo = null;
        if (context == null || TextUtils.isEmpty(path))
            return apkInfo;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageArchiveInfo(path, 0);
            if (info != null)
                apkInfo = info.applicationInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return apkInfo;
    }

    public static void installApk(Context context, String filePath) {
        if (context == null || TextUtils.isEmpty(filePath))
            return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // From Android N a raw file URI can't be handed to another app, so the archive is
            // exposed through the app's FileProvider under the authority packageName +
            // ".FileProvider". That authority must match the provider declared in the manifest,
            // and the path must lie under its configured paths, or getUriForFile throws.
            Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", new File(filePath));
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            // The installer needs read access to the content URI to open the archive.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // A context that is not an Activity has no task to launch into, so a new task is
            // requested.
            if (!(Activity.class.isAssignableFrom(context.getClass()))) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else {
            AppIconHelper.installApk(context, filePath);
        }
    }

}
