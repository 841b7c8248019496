/*
 * Holds one ad tracking URL, read from JSON by fromJson, which fills title and url only after
 * checking each key with JsonUtils.
 */
package cn.dalvitro.beans;

import cn.dalvitro.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A tracking URL of an ad: title is the second of the ad at which it is called, or "-1"
 * for the end of the ad.
 */
public class PathUrl extends BaseBean {

    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /** Reads one PathUrl from its JSON object; absent or empty text fields stay null. */
    public static PathUrl fromJson(JSONObject json) throws JSONException {
        PathUrl bean = new PathUrl();
        // The title stays text, so a call at second 15 reads "15" and the end marker reads "-1".
        // Callers compare or parse it themselves.
        bean.title = JsonUtils.isJsonDataEffective(json, "title") ? json.getString("title") : null;
        bean.url = JsonUtils.isJsonDataEffective(json, "url") ? json.getString("url") : null;
        return bean;
    }
}
