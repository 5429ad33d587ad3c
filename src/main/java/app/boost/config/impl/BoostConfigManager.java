/*
 * Keeps protection settings per feature name, read from the "config" object of a JSON model. Each
 * key becomes a ProtectConfig created through ServiceLocator and filled by its own fromJson.
 * getConfigNames returns the seven names fixed in the constructor, whatever was parsed.
 */
package app.boost.config.impl;

import app.boost.logic.service.ServiceLocator;
import app.boost.config.api.BoostConfigProvider;
import app.boost.config.api.ProtectConfig;

import common.lib.core.impl.BaseObservable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 配置管理类
 */
public class BoostConfigManager extends BaseObservable implements BoostConfigProvider {

    /**
     * A later parse overwrites entries with the same name and keeps all others.
     */
    public Map<String, ProtectConfig> configMap = new HashMap<>();
    public List<String> configNames = new ArrayList<>();

    public BoostConfigManager() {
        configNames.add("boost"); //boost
        configNames.add("clean");  //clean
        configNames.add("cool"); //cool
        configNames.add("battery"); //battery
        configNames.add("deep_clean"); //deep_clean
        configNames.add("optimize"); //optimize
        configNames.add("network"); //network
    }


    @Override
    public void parseConfig(JSONObject model) {
        // Without a "config" key nothing changes. A failure, such as a value that is not an
        // object, stops the loop and is only printed, and entries stored before it stay.
        if (model.has("config")) {
            try {
                JSONObject configObj = model.getJSONObject("config");
                Iterator<String> it = configObj.keys();
                while (it.hasNext()) {
                    String name = it.next();
                    JSONObject config = configObj.getJSONObject(name);
                    ProtectConfig protectConfig = ServiceLocator.getInstance().create(ProtectConfig.class);
                    protectConfig.fromJson(config);
                    configMap.put(name, protectConfig);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public ProtectConfig getConfig(String name) {
        // Returns null for a name that was never parsed.
        return configMap.get(name);
    }

    @Override
    public List<String> getConfigNames() {
        // Returns the live list, so changes made by callers show up here.
        return configNames;
    }

}
