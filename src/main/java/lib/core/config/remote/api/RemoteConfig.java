/*
 * Read-only access to the latest remote config as a JSON object.
 */
package lib.core.config.remote.api;

import org.json.JSONObject;

/**
 * The remote config as last received; null while there is none.
 */
public interface RemoteConfig {

    JSONObject getConfigJson();
}
