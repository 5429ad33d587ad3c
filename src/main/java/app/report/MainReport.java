/*
 * Logs the home screen's appearance and taps on its entries, each as a parameterless event in the
 * "main" group named after the tapped feature or "show".
 */
package app.report;

import base.util.LogUtil;

public class MainReport {

    public static void reportBatteryClick() {
        LogUtil.logEvent("main", "battery", null);
    }


    public static void reportBoostClick() {
        LogUtil.logEvent("main", "boost", null);
    }


    public static void reportCleanClick() {
        LogUtil.logEvent("main", "clean", null);
    }

    public static void reportCoolClick() {
        LogUtil.logEvent("main", "cool", null);
    }

    public static void reportShow() {
        LogUtil.logEvent("main", "show", null);
    }

    public static void reportMoreClick() {
        LogUtil.logEvent("main", "more", null);
    }
}
