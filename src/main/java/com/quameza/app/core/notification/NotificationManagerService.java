package com.quameza.app.core.notification;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import base.util.LogUtil;

import app.config.AppConfig;

import app.boost.logic.service.ServiceLocator;
import app.core.common.service.notification.NotificationHandler;

/**
 * Forwards notification listener events to a NotificationHandler. The handler holds a reference to
 * this service from onCreate until onDestroy.
 */
public class NotificationManagerService extends NotificationListenerService {
    public NotificationHandler cleanHandler;


    @Override
    public void onCreate() {
        super.onCreate();
        cleanHandler = ServiceLocator.getInstance().getService(NotificationHandler.class);
        cleanHandler.setService(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cleanHandler != null) {
            // Clears the back-reference so the handler stops using a destroyed service.
            cleanHandler.setService(null);
        }
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        // The permission log fires only while AppConfig.enabled is set. Clearing it keeps later
        // reconnects from logging again.
        if (AppConfig.enabled) {
            LogUtil.logEvent("notification", "permission", null);
            AppConfig.enabled = false;
        }
        if (cleanHandler != null) {
            cleanHandler.refresh();
        }
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification statusBarNotification) {
        if (cleanHandler != null) {
            // Refresh runs before the change is reported. The boolean is true for a posted
            // notification and false for a removed one.
            cleanHandler.refresh();
            cleanHandler.onNotificationChanged(statusBarNotification, true);
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification statusBarNotification) {
        if (cleanHandler != null) {
            cleanHandler.refresh();
            cleanHandler.onNotificationChanged(statusBarNotification, false);
        }
    }
}
