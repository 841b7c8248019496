/*
 * Holds one video set of a category page, built by the public fromJson that VodErjiBean calls for
 * both its hot list and its big images, so the two lists share one shape. The seven server fields
 * are fixed after parsing; only mIsRealBean can change, through its setter.
 */
package cn.dalvitro.beans.vod;

import cn.dalvitro.beans.BaseBean;
import cn.dalvitro.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A video set on a category page (hot list or big image). mIsRealBean is false only for
 * the placeholder cell the page adds for an ad.
 */
public class VodErjiItemBean extends BaseBean {

    private String title;
    private String bigImgUrl;
    private String vsetId;
    private String listUrl;
    private String vsetType;
    private String columnSo;
    private String vsetPageid;
    /**
     * Starts as true and fromJson never touches it, so every parsed bean counts as real; only
     * setmIsRealBean(false) marks a placeholder.
     */
    private boolean mIsRealBean = true;

    public String getTitle() {
        return title;
    }

    public String getBigImgUrl() {
        return bigImgUrl;
    }

    public String getVsetId() {
        return vsetId;
    }

    public String getListUrl() {
        return listUrl;
    }

    public String getVsetType() {
        return vsetType;
    }

    public String getColumnSo() {
        return columnSo;
    }

    public String getVsetPageid() {
        return vsetPageid;
    }

    /** Reads one VodErjiItemBean from its JSON object; absent or empty text fields stay null. */
    public static VodErjiItemBean fromJson(JSONObject json) throws JSONException {
        VodErjiItemBean bean = new VodErjiItemBean();
        // Each text field is the server's value or null. vsetType is kept as text, so a caller
        // comparing it must compare strings rather than numbers.
        bean.title = JsonUtils.isJsonDataEffective(json, "title") ? json.getString("title") : null;
        bean.bigImgUrl = JsonUtils.isJsonDataEffective(json, "bigImgUrl") ? json.getString("bigImgUrl") : null;
        bean.vsetId = JsonUtils.isJsonDataEffective(json, "vsetId") ? json.getString("vsetId") : null;
        bean.listUrl = JsonUtils.isJsonDataEffective(json, "listUrl") ? json.getString("listUrl") : null;
        bean.vsetType = JsonUtils.isJsonDataEffective(json, "vsetType") ? json.getString("vsetType") : null;
        bean.columnSo = JsonUtils.isJsonDataEffective(json, "columnSo") ? json.getString("columnSo") : null;
        bean.vsetPageid = JsonUtils.isJsonDataEffective(json, "vsetPageid") ? json.getString("vsetPageid") : null;
        return bean;
    }

    public boolean ismIsRealBean() {
        return mIsRealBean;
    }

    public void setmIsRealBean(boolean mIsRealBean) {
        this.mIsRealBean = mIsRealBean;
    }
}
