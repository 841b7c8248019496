/*
 * Copies one album detail object into five strings. XyDetailBean calls it for each array element,
 * and any JSONException passes up to that caller, which turns it into CntvException.
 */
package cn.dalvitro.beans.vod.player;

import cn.dalvitro.beans.BaseBean;
import cn.dalvitro.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The detail of an album: image, name, maker, play count and description.
 */
public class XyDetailItem extends BaseBean {

    private String imgurl;
    private String name;
    private String username;
    /**
     * Kept as the server's text, not a number; nothing here parses or checks it.
     */
    private String playcount;
    private String description;

    public String getImgurl() {
        return imgurl;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public String getPlaycount() {
        return playcount;
    }

    public String getDescription() {
        return description;
    }

    /** Reads one XyDetailItem from its JSON object; absent or empty text fields stay null. */
    public static XyDetailItem fromJson(JSONObject json) throws JSONException {
        // Fields are read independently, so any subset of them can be null on the returned item,
        // including name.
        XyDetailItem bean = new XyDetailItem();
        bean.imgurl = JsonUtils.isJsonDataEffective(json, "imgurl") ? json.getString("imgurl") : null;
        bean.name = JsonUtils.isJsonDataEffective(json, "name") ? json.getString("name") : null;
        bean.username = JsonUtils.isJsonDataEffective(json, "username") ? json.getString("username") : null;
        bean.playcount = JsonUtils.isJsonDataEffective(json, "playcount") ? json.getString("playcount") : null;
        bean.description = JsonUtils.isJsonDataEffective(json, "description") ? json.getString("description") : null;
        return bean;
    }
}
