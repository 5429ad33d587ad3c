/*
 * Logs deep-clean events under the "deep_clean" group; here the button click's source is a boolean
 * mapped to "alert" or "main", not a LaunchInfo.
 */
package app.report;

import lib.common.utils.JsonUtil;
import base.util.LogUtil;

import org.json.JSONObject;

public class DeepCleanReport {

    public static void reportSearch() {
        LogUtil.logEvent("deep_clean", "search", null);
    }


    public static void reportButtonClick(boolean fromNotBlocking) {
        JSONObject object = new JSONObject();
        JsonUtil.put(object, "type", fromNotBlocking ? "alert" : "main");
        LogUtil.logEvent("deep_clean", "button_click", object);
    }
}
