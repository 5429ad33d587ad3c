/*
 * Logs notification-feature events: the switch toggle uses its own "Notification_switch" group
 * with "open" or "close", while permission and button events share the "notification" group.
 */
package app.report;

import base.util.LogUtil;

public class NotificationReport {


    public static void reportSwitch(boolean isChecked) {
        LogUtil.logEvent("Notification_switch", isChecked ? "open" : "close", null);
    }

    /**
     * 系统通知权限事件
     */
    public static void reportPermission() {
        LogUtil.logEvent("notification", "permission", null);
    }

    public static void reportButtonClick() {
        LogUtil.logEvent("notification", "button_click", null);
    }
}
