/*
 * fromJson fills this object from JSON; toJson returns its state as JSON.
 */
package common.lib.core.api;

import org.json.JSONObject;

/**
 * An object read from and written to JSON.
 */
public interface JsonSerializable {

    void fromJson(JSONObject jsonObject);

    JSONObject toJson();
}
