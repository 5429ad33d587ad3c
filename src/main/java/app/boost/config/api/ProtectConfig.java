package app.boost.config.api;

import common.lib.core.api.JsonSerializable;
import common.lib.core.api.Creatable;
import common.lib.core.api.AdRegistry;

/**
 * 配置
 */
public interface ProtectConfig extends Creatable, AdRegistry, JsonSerializable {

    /**
     * 获取保护间隔，单位毫秒
     */
    long getProtectTime();

}
