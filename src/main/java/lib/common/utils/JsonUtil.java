/*
 * Wraps org.json calls so that null arguments and exceptions become no-ops or defaults, and turns
 * a JSON array into list elements. The static locator must be set by init before parseList can
 * build objects; until then JSON objects go into the list as raw JSONObject values.
 */
package lib.common.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import app.boost.logic.service.ServiceLocator;
import common.lib.core.api.JsonSerializable;

/**
 * JSON helpers that never throw. Elements of a list that are {@link JsonSerializable} are made by
 * the locator given to {@link #init}.
 */
public class JsonUtil {
    private static ServiceLocator locator;

    public static void init(ServiceLocator serviceLocator) {
        locator = serviceLocator;
    }

    public static void put(JSONObject json, String key, Object value) {
        // A null json or key does nothing; an exception from put, such as for a non-finite number,
        // is printed and swallowed.
        if (json == null || key == null) {
            return;
        }
        try {
            json.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static long getLong(JSONObject json, String key, long defaultValue) {
        if (json == null || key == null) {
            return defaultValue;
        }
        // optLong also gives the default for a missing key or a value that cannot be read as a
        // number.
        return json.optLong(key, defaultValue);
    }

    /**
     * Appends each element of the array to the list: as a String when the element type is String,
     * as a new api object (made by the locator, filled with fromJson) when the api is
     * JsonSerializable, otherwise as the raw value.
     */
    @SuppressWarnings("unchecked")
    public static void parseList(JSONArray array, List list, Class<?> elementType, Class<?> api, Class<?> impl) {
        if (array == null || list == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            Object value = array.opt(i);
            // Skips both Java null and JSON null, so no null element ever reaches the list.
            if (value == null || value == JSONObject.NULL) {
                continue;
            }
            if (elementType == String.class) {
                // Any value is turned into text here, so the number 5 becomes "5" and an object
                // its JSON text.
                list.add(String.valueOf(value));
            } else if (value instanceof JSONObject && api != null && JsonSerializable.class.isAssignableFrom(api)
                    && locator != null) {
                // The instance comes from locator.create(api) and fills itself from the element
                // through fromJson.
                JsonSerializable item = (JsonSerializable) locator.create(api);
                item.fromJson((JSONObject) value);
                list.add(item);
            } else {
                list.add(value);
            }
        }
    }
}
