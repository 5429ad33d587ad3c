/*
 * Logs which feature was picked from the "more" list: each method sends one parameterless event in
 * the "more" group named after that feature, such as "app_manager" or "deep_clean". The methods
 * share no state, so they can be called in any order.
 */
package app.report;

import base.util.LogUtil;

public class MoreReport {

    public static void reportAppManager() {
        LogUtil.logEvent("more", "app_manager", null);
    }


    public static void reportBattery() {
        LogUtil.logEvent("more", "battery", null);
    }


    public static void reportBoost() {
        LogUtil.logEvent("more", "boost", null);
    }


    public static void reportClean() {
        LogUtil.logEvent("more", "clean", null);
    }



    public static void reportCool() {
        LogUtil.logEvent("more", "cool", null);
    }

    public static void reportDeepClean() {
        LogUtil.logEvent("more", "deep_clean", null);
    }


    public static void reportNetwork() {
        LogUtil.logEvent("more", "network", null);
    }

    public static void reportNotification() {
        LogUtil.logEvent("more", "notification", null);
    }


    public static void reportOptimize() {
        LogUtil.logEvent("more", "optimize", null);
    }

}
