/*
 * Reads one cell of a recommend section from JSON into twelve strings; RecSectionItemBean calls
 * fromJson once per element of sectionListBeans. It carries the same target fields as
 * RecommendBigImgBean (vtype, vid, shareUrl, the vset fields, columnSo and pcUrl) plus bigImgUrl
 * and lastVideo. The two classes share no code, so each reads these keys with its own lines.
 */
package cn.dalvitro.beans.vodnew;

import cn.dalvitro.beans.BaseBean;
import cn.dalvitro.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A cell of a recommend section, like a banner entry plus the big image and the title of
 * the latest video.
 */
public class SectionListBean extends BaseBean {

    private String title;
    private String imgUrl;
    /**
     * Read from its own key. Nothing falls back to imgUrl when it is null, so a cell can have one
     * image and not the other.
     */
    private String bigImgUrl;
    /**
     * Holds text, the latest video's title, not a video id or URL.
     */
    private String lastVideo;
    /**
     * Text like the banner's vtype: "1" means a single video, and null means the key was not
     * accepted.
     */
    private String vtype;
    private String vid;
    private String shareUrl;
    private String vsetId;
    private String vsetType;
    private String columnSo;
    private String vsetPageid;
    private String pcUrl;

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getBigImgUrl() {
        return bigImgUrl;
    }

    public String getLastVideo() {
        return lastVideo;
    }

    public String getVtype() {
        return vtype;
    }

    public String getVid() {
        return vid;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getVsetId() {
        return vsetId;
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

    public String getPcUrl() {
        return pcUrl;
    }

    /** Reads one SectionListBean from its JSON object; absent or empty text fields stay null. */
    public static SectionListBean fromJson(JSONObject json) throws JSONException {
        // Each key is read only after JsonUtils.isJsonDataEffective accepts it, and otherwise the
        // field is set to null, so a rejected key leaves a gap rather than aborting the cell.
        SectionListBean bean = new SectionListBean();
        bean.title = JsonUtils.isJsonDataEffective(json, "title") ? json.getString("title") : null;
        bean.imgUrl = JsonUtils.isJsonDataEffective(json, "imgUrl") ? json.getString("imgUrl") : null;
        bean.bigImgUrl = JsonUtils.isJsonDataEffective(json, "bigImgUrl") ? json.getString("bigImgUrl") : null;
        bean.lastVideo = JsonUtils.isJsonDataEffective(json, "lastVideo") ? json.getString("lastVideo") : null;
        bean.vtype = JsonUtils.isJsonDataEffective(json, "vtype") ? json.getString("vtype") : null;
        bean.vid = JsonUtils.isJsonDataEffective(json, "vid") ? json.getString("vid") : null;
        bean.shareUrl = JsonUtils.isJsonDataEffective(json, "shareUrl") ? json.getString("shareUrl") : null;
        bean.vsetId = JsonUtils.isJsonDataEffective(json, "vsetId") ? json.getString("vsetId") : null;
        bean.vsetType = JsonUtils.isJsonDataEffective(json, "vsetType") ? json.getString("vsetType") : null;
        bean.columnSo = JsonUtils.isJsonDataEffective(json, "columnSo") ? json.getString("columnSo") : null;
        bean.vsetPageid = JsonUtils.isJsonDataEffective(json, "vsetPageid") ? json.getString("vsetPageid") : null;
        bean.pcUrl = JsonUtils.isJsonDataEffective(json, "pcUrl") ? json.getString("pcUrl") : null;
        return bean;
    }
}
