/*
 * Logs optimize-screen events in the "optimize" group: a boost click always tagged "main", the
 * showing of a permission request with the needed permissions string, and a grant event with no
 * parameters.
 */
package app.report;

import lib.common.utils.JsonUtil;
import base.util.LogUtil;

import org.json.JSONObject;

public class OptimizeReport {

    public static void reportBoostClick() {
        JSONObject object = new JSONObject();
        JsonUtil.put(object, "type", "main");
        LogUtil.logEvent("optimize", "boost_click", object);
    }

    public static void reportPermissionShow(String permissions) {
        JSONObject object = new JSONObject();
        JsonUtil.put(object, "need_permission", permissions);
        LogUtil.logEvent("optimize", "permission_show", object);
    }


    public static void reportPermissionGrant() {
        LogUtil.logEvent("optimize", "permission_grant", null);
    }
}
