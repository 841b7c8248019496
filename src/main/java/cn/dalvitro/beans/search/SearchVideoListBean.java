/*
 * Holds one single-video search hit, which SearchByContentBean creates through the package-private
 * fromJson; callers only read it. The getter names follow the upper-case JSON keys rather than the
 * field names.
 */
package cn.dalvitro.beans.search;

import org.json.JSONObject;

import cn.dalvitro.beans.BaseBean;

/**
 * A single video found by a search: title, picture, duration in whole seconds, its id (sent as
 * pid) and its page (sent as shareUrl).
 */
public class SearchVideoListBean extends BaseBean {

    private String dretitle;
    private String imagelink;
    /**
     * Kept as the server's text: optString reads a numeric DURATION such as 95 as "95", and
     * nothing here converts it.
     */
    private String duration;
    private String detailsid;
    private String pagelink;

    public String getDretitle() {
        return dretitle;
    }

    public String getIMAGELINK() {
        return imagelink;
    }

    public String getDURATION() {
        return duration;
    }

    public String getDETAILSIDl() {
        return detailsid;
    }

    public String getPAGELINK() {
        return pagelink;
    }

    /** Reads {"DRETITLE","IMAGELINK","DURATION","DETAILSID","PAGELINK"}; absent fields stay null. */
    static SearchVideoListBean fromJson(JSONObject json) {
        SearchVideoListBean bean = new SearchVideoListBean();
        bean.dretitle = json.optString("DRETITLE", null);
        bean.imagelink = json.optString("IMAGELINK", null);
        bean.duration = json.optString("DURATION", null);
        bean.detailsid = json.optString("DETAILSID", null);
        bean.pagelink = json.optString("PAGELINK", null);
        return bean;
    }
}
