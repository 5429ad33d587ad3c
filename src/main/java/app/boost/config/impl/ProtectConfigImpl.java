/*
 * Holds one feature's protection interval, which is read in minutes from protect_time and kept in
 * milliseconds.
 */
package app.boost.config.impl;

import app.boost.config.api.ProtectConfig;

import common.lib.core.impl.BaseObservable;
import lib.common.utils.JsonUtil;

import org.json.JSONObject;

/**
 * 单个配置实体类
 */
public class ProtectConfigImpl extends BaseObservable implements ProtectConfig {
    public long protectTime = 30 * 60 * 1000L; //保护间隔，单位毫秒

    @Override
    public void fromJson(JSONObject jsonObject) {
        //间隔时间，默认值换算回分钟
        protectTime = JsonUtil.getLong(jsonObject, "protect_time", protectTime / (60 * 1000L));
        // Example: protect_time 10 gives 600000 ms. When the key is absent, the default of 1800000
        // ms becomes 30 and then 1800000 again.
        protectTime = protectTime * 60 * 1000L; //单位从m-> ms
    }



    @Override
    public long getProtectTime() {
        return protectTime;
    }

    @Override
    public JSONObject toJson() {
        return null;
    }
}
