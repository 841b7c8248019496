/*
 * Holds one video of a set, either read from JSON or built by hand. fromJson fills all five
 * fields, while the four-argument constructor sets four and leaves len null.
 */
package cn.dalvitro.beans.vod;

import cn.dalvitro.beans.BaseBean;
import cn.dalvitro.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One video of a set: title t, video id vid, image, share page url and length len
 * ("hh:mm:ss").
 */
public class VodPlayVideoItem extends BaseBean {

    private String t;
    private String vid;
    private String img;
    private String url;
    private String len;

    /**
     * Used by fromJson, which then assigns each field itself; until then every field is null.
     */
    public VodPlayVideoItem() {
    }

    /** A video its caller names on its own, outside any set (a single video). */
    public VodPlayVideoItem(String t, String vid, String img, String url) {
        this.t = t;
        this.vid = vid;
        this.img = img;
        this.url = url;
    }

    public String getT() {
        return t;
    }

    public String getVid() {
        return vid;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public String getLen() {
        return len;
    }

    /** Reads one VodPlayVideoItem from its JSON object; absent or empty text fields stay null. */
    public static VodPlayVideoItem fromJson(JSONObject json) throws JSONException {
        // Each field is read on its own, so an item can come back with vid null while its title is
        // set.
        VodPlayVideoItem bean = new VodPlayVideoItem();
        bean.t = JsonUtils.isJsonDataEffective(json, "t") ? json.getString("t") : null;
        bean.vid = JsonUtils.isJsonDataEffective(json, "vid") ? json.getString("vid") : null;
        bean.img = JsonUtils.isJsonDataEffective(json, "img") ? json.getString("img") : null;
        bean.url = JsonUtils.isJsonDataEffective(json, "url") ? json.getString("url") : null;
        bean.len = JsonUtils.isJsonDataEffective(json, "len") ? json.getString("len") : null;
        return bean;
    }
}
