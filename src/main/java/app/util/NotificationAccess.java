package app.util;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Whether this app's notification listener has been granted access.
 */
public class NotificationAccess {

    public static boolean isEnabled(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }
}
