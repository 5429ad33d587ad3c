/*
 * Builds ad event records and places ad views. createEvent puts placement, unit, request id, ad
 * type and action into a JSONObject. logEvent passes that record to LogUtil with its action as the
 * event name. attachView swaps an ad view into a container.
 */
package app.ads.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import org.json.JSONObject;

import base.util.LogUtil;
import lib.common.utils.JsonUtil;

/**
 * Ad events and putting an ad view on screen. An event is logged under its network's name as
 * the category and its step (request, loaded, failed, clicked, impression) as the action.
 */
public class AdEventLogger {

    public static JSONObject createEvent(String placementKey, String unitId, String requestId, String adType, String action) {
        JSONObject event = new JSONObject();
        JsonUtil.put(event, "placement", placementKey);
        JsonUtil.put(event, "unit_id", unitId);
        JsonUtil.put(event, "request_id", requestId);
        JsonUtil.put(event, "ad_type", adType);
        JsonUtil.put(event, "action", action);
        return event;
    }

    public static void logEvent(String source, JSONObject event) {
        LogUtil.logEvent(source, event.optString("action"), event);
    }

    /**
     * Moves the ad view into the container, in place of what the container held, at the
     * gravity given by flags; false when either is missing.
     */
    public static boolean attachView(Context context, View ad, ViewGroup container, int flags) {
        if (ad == null || container == null) {
            return false;
        }
        ViewParent parent = ad.getParent();
        // A view can have only one parent, so addView would throw if the ad were still attached
        // elsewhere, such as in an earlier container.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(ad);
        }
        container.removeAllViews();
        // The gravity is a FrameLayout parameter, so it takes effect when the container is a
        // FrameLayout.
        container.addView(ad, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, flags));
        // A container that was hidden before becomes visible together with the ad.
        container.setVisibility(View.VISIBLE);
        return true;
    }
}
