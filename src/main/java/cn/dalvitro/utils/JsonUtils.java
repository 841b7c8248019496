/*
 * Checks a key of a JSON object before it is read, so callers can skip values that are absent,
 * null or empty.
 */
package cn.dalvitro.utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {

    /** Whether the key is present with a value that is neither null nor empty. */
    public static boolean isJsonDataEffective(JSONObject json, String key) {
        if (json == null || !json.has(key) || json.isNull(key)) {
            return false;
        }
        // optString also renders numbers, objects and arrays as text, so only an empty string
        // counts as empty.
        return json.optString(key, "").length() > 0;
    }

    /** Whether the key holds an array with at least one entry. */
    public static boolean isJsonArrayDataEffective(JSONObject json, String key) {
        if (!isJsonDataEffective(json, key)) {
            return false;
        }
        JSONArray array = json.optJSONArray(key);
        // A key holding a value that is not an array passes the first check but gives null here,
        // so the answer is false.
        return array != null && array.length() > 0;
    }
}
