/*
 * Reads one recommend section header from JSON: its title, its listUrl and its display type.
 * VodNewIndexBean builds one per element of recommendItemBeans.
 */
package cn.dalvitro.beans.vodnew;

import cn.dalvitro.beans.BaseBean;
import cn.dalvitro.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A recommend section of the VOD home page; type "2" shows it as a big-image grid.
 */
public class RecommendItemBean extends BaseBean {

    private String title;
    private String listUrl;
    /**
     * A string compared as text; null means the JSON had no accepted type key.
     */
    private String type;

    public String getTitle() {
        return title;
    }

    public String getListUrl() {
        return listUrl;
    }

    public String getType() {
        return type;
    }

    /** Reads one RecommendItemBean from its JSON object; absent or empty text fields stay null. */
    public static RecommendItemBean fromJson(JSONObject json) throws JSONException {
        RecommendItemBean bean = new RecommendItemBean();
        bean.title = JsonUtils.isJsonDataEffective(json, "title") ? json.getString("title") : null;
        bean.listUrl = JsonUtils.isJsonDataEffective(json, "listUrl") ? json.getString("listUrl") : null;
        bean.type = JsonUtils.isJsonDataEffective(json, "type") ? json.getString("type") : null;
        return bean;
    }
}
