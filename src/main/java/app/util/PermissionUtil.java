/*
 * Checks and requests the storage and draw-over-other-apps permissions. Both storage helpers go
 * through requestStoragePermission and differ only in request code (100 or 101), which the
 * activity's onRequestPermissionsResult receives. The overlay check depends on the platform
 * version: below KitKat it reports true, on API 19 to 22 it reads AppOpsManager through
 * reflection, and from Marshmallow it uses Settings.canDrawOverlays, adding an app-op check on
 * Oreo and later.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class PermissionUtil {

    public static boolean requestStoragePermission(@NonNull Activity activity, int requestCode) {
        // Below Marshmallow permissions are granted at install time, so nothing is requested and
        // false is returned.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            return false;
        }
        // Both read and write must be granted; if either is missing, both are requested together.
        boolean granted = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
        if (!granted) {
            ActivityCompat.requestPermissions(activity, new String[] {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
                    }, requestCode);
            // True means a request dialog was started, so the caller should wait for the
            // permission result instead of going on.
            return true;
        }
        return false;
    }


    /**
     * 检查存储权限并在无权限之后去获取
     *
     * @param activity 当前页面
     * @return 是否没有存储权限
     */
    public static boolean requestStorageAccess(@NonNull Activity activity) {
        return requestStoragePermission(activity, 100);
    }

    public static boolean requestStorageAccessAlt(@NonNull Activity activity) {
        return requestStoragePermission(activity, 101);
    }

    public static boolean hasOverlayPermission(Context context) {
        boolean canDrawOverlays = false;
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt < Build.VERSION_CODES.KITKAT) {
            return true;
        } else if (sdkInt < Build.VERSION_CODES.M) {
            try {
                // The APP_OPS_SERVICE name, checkOp and MODE_ALLOWED are reached by reflection,
                // and checkOp is called with op number 24 and the calling uid. Any reflection
                // failure falls through to return false.
                Class<?> contextClass = Class.forName("android.content.Context");
                Field declaredField = contextClass.getDeclaredField("APP_OPS_SERVICE");
                declaredField.setAccessible(true);
                Object value = declaredField.get(contextClass);
                if (!(value instanceof String)) {
                    return false;
                }
                Object systemService = contextClass.getMethod(
                        "getSystemService", String.class).invoke(context, (String) value);
                Class<?> aClass = Class.forName("android.app.AppOpsManager");
                Field modeAllowedField = aClass.getDeclaredField("MODE_ALLOWED");
                modeAllowedField.setAccessible(true);
                Method checkOp = aClass.getMethod("checkOp", Integer.TYPE, Integer.TYPE, String.class);
                int result = (Integer) checkOp.invoke(systemService, 24, Binder.getCallingUid(),
                        context.getPackageName());
                return result == modeAllowedField.getInt(aClass);
            } catch (Exception ignore) {
            }
        } else {
            // On Oreo and later, the overlay counts as allowed when Settings.canDrawOverlays is
            // true, or when the system_alert_window app-op mode is MODE_ALLOWED or MODE_IGNORED.
            // Otherwise the false from canDrawOverlays is returned at the end.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                if (null == appOpsManager)
                    return false;
                int result = appOpsManager.checkOpNoThrow("android:system_alert_window", android.os.Process.myUid(),
                        context.getPackageName());
                canDrawOverlays = Settings.canDrawOverlays(context);
                if (canDrawOverlays
                        || result == AppOpsManager.MODE_ALLOWED
                        || result == AppOpsManager.MODE_IGNORED) {
                    return true;
                }
            } else {
                // From Marshmallow up to Oreo only Settings.canDrawOverlays decides.
                return Settings.canDrawOverlays(context);
            }
        }
        return canDrawOverlays;
    }

}
