/*
 * Logs clean-screen events through LogUtil.logEvent under the "clean" group: search goes out with
 * null parameters, and a button click carries "type" set to the launch source.
 */
package app.report;

import app.util.IntentHelper;
import lib.common.utils.JsonUtil;
import base.util.LogUtil;

import org.json.JSONObject;

public class CleanReport {

    public static void reportSearch() {
        LogUtil.logEvent("clean", "search", null);
    }

    /**
     * 按钮点击
     *
     */
    public static void reportButtonClick(IntentHelper.LaunchInfo launchInfo) {
        // Falls back to "main" when launchInfo is null.
        String launchName = "main";
        if (launchInfo != null) {
            launchName = launchInfo.getFrom();
        }

        JSONObject object = new JSONObject();
        JsonUtil.put(object, "type", launchName);
        LogUtil.logEvent("clean", "button_click", object);
    }


}
