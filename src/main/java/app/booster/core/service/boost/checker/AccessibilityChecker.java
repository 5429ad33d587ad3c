package app.booster.core.service.boost.checker;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.quameza.app.core.accessibilityservice.impl.AccessibilityServices;

import app.boost.logic.service.ServiceLocator;
import app.booster.core.service.boost.access.AccessibilityHandler;

/**
 * Whether the user has turned on the app's accessibility service, and whether it is connected.
 */
public final class AccessibilityChecker {

    private AccessibilityChecker() {
    }

    public static boolean isAccessibilityEnabled(Context context) {
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (TextUtils.isEmpty(enabled)) {
            return false;
        }
        ComponentName service = new ComponentName(context, AccessibilityServices.class);
        for (String name : enabled.split(":")) {
            if (service.equals(ComponentName.unflattenFromString(name))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isServiceRunning(Context context) {
        return ServiceLocator.getInstance().getService(AccessibilityHandler.class).isConnected();
    }
}
