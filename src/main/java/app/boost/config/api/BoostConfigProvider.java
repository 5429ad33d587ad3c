package app.boost.config.api;

import common.lib.core.api.Manager;
import common.lib.core.api.AdRegistry;

import java.util.List;

import org.json.JSONObject;

/**
 * 配置管理器
 */
public interface BoostConfigProvider extends Manager, AdRegistry {

    /**
     * 解析config属性
     */
    void parseConfig(JSONObject jsonObject);

    /**
     * 获取config属性
     */
    ProtectConfig getConfig(String name);

    /**
     * 获取config模块名列表
     */
    List<String> getConfigNames();

}
