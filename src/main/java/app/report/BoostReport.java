/*
 * Records boost-screen events through LogUtil.logEvent under the "boost" group: a search event
 * with no parameters, and a button click tagged with where the screen was launched from.
 */
package app.report;

import app.util.IntentHelper;
import lib.common.utils.JsonUtil;
import base.util.LogUtil;

import org.json.JSONObject;

public class BoostReport {

    public static void reportSearch() {
        LogUtil.logEvent("boost", "search", null);
    }


    public static void reportButtonClick(IntentHelper.LaunchInfo launchInfo) {
        // A null launchInfo counts as "main"; otherwise getFrom() is used as it is.
        String launchName = "main";
        if (launchInfo != null) {
            launchName = launchInfo.getFrom();
        }

        JSONObject object = new JSONObject();
        JsonUtil.put(object, "type", launchName);
        LogUtil.logEvent("boost", "button_click", object);
    }


}
