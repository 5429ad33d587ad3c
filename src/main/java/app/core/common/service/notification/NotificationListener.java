package app.core.common.service.notification;

import android.service.notification.StatusBarNotification;

import java.util.List;

/**
 * Told about the status-bar notifications that {@link NotificationHandler} sees.
 */
public interface NotificationListener {

    /** The current notifications; may be called on any thread. */
    void onNotificationsLoaded(List<StatusBarNotification> notifications);

    /** One notification was posted (posted true) or removed (posted false). */
    void onNotificationChanged(StatusBarNotification notification, boolean posted);
}
