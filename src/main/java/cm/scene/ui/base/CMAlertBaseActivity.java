package cm.scene.ui.base;

import android.app.Activity;

import org.json.JSONObject;

import base.util.LogUtil;
import lib.common.utils.JsonUtil;

/**
 * Base of the scene alert screens: each names its scene, style, source (what set the alert off),
 * type and ad key; the first action click is reported with them.
 */
public abstract class CMAlertBaseActivity extends Activity {

    public abstract String getScene();

    public abstract int getStyle();

    public abstract String getSource();

    public abstract String getType();

    public abstract String getAdKey();

    public void onActionClicked() {
        JSONObject params = new JSONObject();
        JsonUtil.put(params, "scene", getScene());
        JsonUtil.put(params, "style", getStyle());
        JsonUtil.put(params, "source", getSource());
        JsonUtil.put(params, "type", getType());
        LogUtil.logEvent("scene", "click", params);
    }
}
