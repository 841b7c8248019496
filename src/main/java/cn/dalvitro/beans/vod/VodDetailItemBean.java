/*
 * Holds one video set parsed from server JSON, plus three client-side fields that no parser
 * touches. The public fromJson is shared: VideoListBean uses it for a page's set header and
 * VodDetailNewBean for each set of a result page. The thirteen server fields are fixed once
 * parsed, while the client fields start null or false and change only through their setters.
 */
package cn.dalvitro.beans.vod;

import cn.dalvitro.beans.BaseBean;
import cn.dalvitro.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A video set as the lists and the player's detail page show it. mModifiedBrief,
 * mModiFiedImgUrl and mIsAllDataReady are client state: a list row fills them once it has
 * loaded the set's latest video.
 */
public class VodDetailItemBean extends BaseBean {

    private String name;
    private String img;
    private String desc;
    /**
     * fl through nf are copied as text from keys of the same name, with no conversion or checking.
     */
    private String fl;
    private String dy;
    private String zy;
    private String cd;
    private String js;
    private String nf;
    private String vsid;
    private String url;
    private String columnSo;
    private String vsetPageid;
    /**
     * Not read from JSON: a freshly parsed bean has null here and in mModiFiedImgUrl, and false in
     * mIsAllDataReady, until a caller sets them.
     */
    private String mModifiedBrief;
    private String mModiFiedImgUrl;
    private boolean mIsAllDataReady;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getDesc() {
        return desc;
    }

    public String getFl() {
        return fl;
    }

    public String getDy() {
        return dy;
    }

    public String getZy() {
        return zy;
    }

    public String getCd() {
        return cd;
    }

    public String getJs() {
        return js;
    }

    public String getNf() {
        return nf;
    }

    public String getVsid() {
        return vsid;
    }

    public String getUrl() {
        return url;
    }

    public String getColumnSo() {
        return columnSo;
    }

    public String getVsetPageid() {
        return vsetPageid;
    }

    /** Reads one VodDetailItemBean from its JSON object; absent or empty text fields stay null. */
    public static VodDetailItemBean fromJson(JSONObject json) throws JSONException {
        VodDetailItemBean bean = new VodDetailItemBean();
        // Every text field uses the same guard, so each one is either the server's text or null.
        // getString also renders a numeric value such as 12 as "12".
        bean.name = JsonUtils.isJsonDataEffective(json, "name") ? json.getString("name") : null;
        bean.img = JsonUtils.isJsonDataEffective(json, "img") ? json.getString("img") : null;
        bean.desc = JsonUtils.isJsonDataEffective(json, "desc") ? json.getString("desc") : null;
        bean.fl = JsonUtils.isJsonDataEffective(json, "fl") ? json.getString("fl") : null;
        bean.dy = JsonUtils.isJsonDataEffective(json, "dy") ? json.getString("dy") : null;
        bean.zy = JsonUtils.isJsonDataEffective(json, "zy") ? json.getString("zy") : null;
        bean.cd = JsonUtils.isJsonDataEffective(json, "cd") ? json.getString("cd") : null;
        bean.js = JsonUtils.isJsonDataEffective(json, "js") ? json.getString("js") : null;
        bean.nf = JsonUtils.isJsonDataEffective(json, "nf") ? json.getString("nf") : null;
        bean.vsid = JsonUtils.isJsonDataEffective(json, "vsid") ? json.getString("vsid") : null;
        bean.url = JsonUtils.isJsonDataEffective(json, "url") ? json.getString("url") : null;
        bean.columnSo = JsonUtils.isJsonDataEffective(json, "columnSo") ? json.getString("columnSo") : null;
        bean.vsetPageid = JsonUtils.isJsonDataEffective(json, "vsetPageid") ? json.getString("vsetPageid") : null;
        return bean;
    }

    public String getmModifiedBrief() {
        return mModifiedBrief;
    }

    public void setmModifiedBrief(String mModifiedBrief) {
        this.mModifiedBrief = mModifiedBrief;
    }

    public void setmModiFiedImgUrl(String mModiFiedImgUrl) {
        this.mModiFiedImgUrl = mModiFiedImgUrl;
    }

    /**
     * Stays false until setmIsAllDataReady(true) is called. Parsing never sets it, so each new
     * parse of the same set starts again at false.
     */
    public boolean ismIsAllDataReady() {
        return mIsAllDataReady;
    }

    public void setmIsAllDataReady(boolean mIsAllDataReady) {
        this.mIsAllDataReady = mIsAllDataReady;
    }
}
