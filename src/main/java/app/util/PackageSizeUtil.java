/*
 * Measures how much disk space an installed package takes and formats byte counts for display. The
 * size is the sum of CacheHelper.getSize over the package's APK path and its data directory. A
 * missing package or any exception gives 0. formatSize splits a byte count into a rounded number
 * and a unit.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import java.math.BigDecimal;

import framework.core.util.CacheHelper;

public class PackageSizeUtil {

    public static long getPackageSize(Context context, String pkg) {
        if (context == null || TextUtils.isEmpty(pkg))
            return 0L;
        return calculatePackageSize(context, pkg);
    }

    public static long calculatePackageSize(Context context, String pkg) {
        if (PackageChecker.isEmpty(pkg)) {
            return 0L;
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkg, 0);
            long size = 0;
            String source = packageInfo.applicationInfo.sourceDir;
            if (!PackageChecker.isEmpty(source)) {
                size += CacheHelper.getSize(source);
            }
            String data = packageInfo.applicationInfo.dataDir;
            if (!PackageChecker.isEmpty(data)) {
                size += CacheHelper.getSize(data);
            }
            return size;
        } catch (Exception ignore) {
        }
        return 0L;
    }

    public static String[] formatSize(long size) {
        String resultFormat;
        double result;
        // Units step by 1024. The TB bound ends in a long factor, so 1024^4 is computed as a long
        // and does not overflow int.
        if (size >= 1024 * 1024 * 1024 * 1024L)   {
            result = size / (1024 * 1024 * 1024 * 1024L * 1.0D); resultFormat = "TB";
        } else if (size >= 1024 * 1024 * 1024)  {
            result = size / (1024 * 1024 * 1024 * 1.0D);         resultFormat = "GB";
        } else if (size >= 1024 * 1024)                         {
            result = size / (1024 * 1024 * 1.0D);                 resultFormat = "MB";
        } else if (size >= 1024)                               {
            result = size / (1024 * 1.0D);                         resultFormat = "KB";
        } else                                                 {
            result = size / 1.0D;                               resultFormat = "B";
        }
        String[] res = new String[2];
        // Only GB keeps two decimals; every other unit rounds half up to a whole number. For
        // example, 1536 bytes is 1.5 KB and gives {"2", "KB"}, while 1610612736 bytes gives
        // {"1.50", "GB"}.
        res[0] = new BigDecimal(result).setScale("GB".equals(resultFormat) ?
                2 : 0, BigDecimal.ROUND_HALF_UP).toString();
        res[1] = resultFormat;
        return res;
    }

}
