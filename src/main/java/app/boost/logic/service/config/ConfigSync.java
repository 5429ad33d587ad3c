package app.boost.logic.service.config;

import org.json.JSONObject;

import common.lib.core.api.Manager;
import common.lib.core.impl.BaseObservable;
import lib.core.config.remote.api.RemoteConfig;

/**
 * Fetches the remote config and holds it (the locator's RemoteConfig); listeners run when a new
 * config arrives. This first version fetches nothing, so the config stays null.
 */
public class ConfigSync extends BaseObservable<Runnable> implements RemoteConfig, Manager {
    protected JSONObject configJson;

    public void sync() {
    }

    @Override
    public JSONObject getConfigJson() {
        return configJson;
    }

    /** Keeps a newly received config and tells the listeners. */
    protected void onConfigReceived(JSONObject json) {
        configJson = json;
        notifyListeners(Runnable::run);
    }
}
