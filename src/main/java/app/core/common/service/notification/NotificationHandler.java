package app.core.common.service.notification;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import common.lib.core.impl.BaseObservable;

/**
 * Shared between the notification listener service and the notification cleaner screen: it holds
 * the connected service, loads the active notifications, passes each posted or removed one on, and
 * cancels one or all of them through the service.
 */
public class NotificationHandler extends BaseObservable<NotificationListener> {
    private NotificationListenerService service;

    /** The listener service while it runs, or null once it is destroyed. */
    public void setService(NotificationListenerService service) {
        this.service = service;
    }

    /** Hands the active notifications to the listeners; does nothing while no service is connected. */
    public void loadNotifications() {
        NotificationListenerService current = service;
        if (current == null) {
            return;
        }
        StatusBarNotification[] active;
        try {
            active = current.getActiveNotifications();
        } catch (RuntimeException e) {
            // Thrown while the listener is bound but not yet connected
            return;
        }
        final List<StatusBarNotification> list = active == null
                ? new ArrayList<StatusBarNotification>() : new ArrayList<>(Arrays.asList(active));
        notifyListeners(listener -> listener.onNotificationsLoaded(list));
    }

    public void onNotificationChanged(StatusBarNotification notification, boolean posted) {
        notifyListeners(listener -> listener.onNotificationChanged(notification, posted));
    }

    public void cancelNotification(String key) {
        if (service != null) {
            service.cancelNotification(key);
        }
    }

    public void cleanAllNotifications() {
        if (service != null) {
            service.cancelAllNotifications();
        }
    }

    /** Opens the system screen where the user grants notification access. */
    public void requestAccess(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            activity.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
