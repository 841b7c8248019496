/*
 * Reads one category entry of the VOD tab from JSON into five strings; VodNewIndexBean calls
 * fromJson for each element of its categoryListBeans array. Values are stored as given, so
 * category stays a string and cid keeps its full key=value form.
 */
package cn.dalvitro.beans.vodnew;

import cn.dalvitro.beans.BaseBean;
import cn.dalvitro.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A category page of the VOD tab: category is "1" to "4", cid a query fragment such as
 * "cid=cn06", listUrl the page's hot list.
 */
public class CategoryListBean extends BaseBean {

    private String title;
    private String category;
    private String adid;
    private String listUrl;
    /**
     * Stored whole, including the "cid=" part, so it is a ready query fragment and not a bare id.
     */
    private String cid;

    public String getTitle() {
        return title;
    }

    public String getCategory() {
        return category;
    }

    public String getAdid() {
        return adid;
    }

    public String getListUrl() {
        return listUrl;
    }

    public String getCid() {
        return cid;
    }

    /** Reads one CategoryListBean from its JSON object; absent or empty text fields stay null. */
    public static CategoryListBean fromJson(JSONObject json) throws JSONException {
        // A null field means JsonUtils.isJsonDataEffective did not accept that key; no defaults
        // are filled in.
        CategoryListBean bean = new CategoryListBean();
        bean.title = JsonUtils.isJsonDataEffective(json, "title") ? json.getString("title") : null;
        bean.category = JsonUtils.isJsonDataEffective(json, "category") ? json.getString("category") : null;
        bean.adid = JsonUtils.isJsonDataEffective(json, "adid") ? json.getString("adid") : null;
        bean.listUrl = JsonUtils.isJsonDataEffective(json, "listUrl") ? json.getString("listUrl") : null;
        bean.cid = JsonUtils.isJsonDataEffective(json, "cid") ? json.getString("cid") : null;
        return bean;
    }
}
