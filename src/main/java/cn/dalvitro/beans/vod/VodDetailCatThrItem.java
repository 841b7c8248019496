/*
 * Holds one category-3 list entry, built only through the public fromJson, which
 * VodDetailCatThrBean calls for each element. The three texts are only read after that.
 */
package cn.dalvitro.beans.vod;

import cn.dalvitro.beans.BaseBean;
import cn.dalvitro.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One list of a category-3 page: title, image and the URL of the list's videos.
 */
public class VodDetailCatThrItem extends BaseBean {

    private String title;
    private String imgUrl;
    private String listUrl;

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getListUrl() {
        return listUrl;
    }

    /** Reads one VodDetailCatThrItem from its JSON object; absent or empty text fields stay null. */
    public static VodDetailCatThrItem fromJson(JSONObject json) throws JSONException {
        VodDetailCatThrItem bean = new VodDetailCatThrItem();
        // Guarding getString with JsonUtils turns a missing key into null rather than a
        // JSONException. fromJson still declares JSONException because getString itself can throw.
        bean.title = JsonUtils.isJsonDataEffective(json, "title") ? json.getString("title") : null;
        bean.imgUrl = JsonUtils.isJsonDataEffective(json, "imgUrl") ? json.getString("imgUrl") : null;
        bean.listUrl = JsonUtils.isJsonDataEffective(json, "listUrl") ? json.getString("listUrl") : null;
        return bean;
    }
}
