/*
 * Holds one video-set search hit, created by SearchByContentBean through the package-private
 * fromJson and only read afterwards. Key case is mixed: the first three keys are upper-case while
 * columnSo and vsetPageid are not, so renaming one side breaks only that field.
 */
package cn.dalvitro.beans.search;

import org.json.JSONObject;

import cn.dalvitro.beans.BaseBean;

/** A video set found by a search: title, picture, set id (sent as vsetid), columnSo and vsetPageid. */
public class SearchVideosListBean extends BaseBean {

    private String dretitle;
    private String imagelink;
    private String sourcedbId;
    private String columnSo;
    private String vsetPageid;

    public String getDRETITLE() {
        return dretitle;
    }

    public String getIMAGELINK() {
        return imagelink;
    }

    public String getSOURCEDB_ID() {
        return sourcedbId;
    }

    public String getColumnSo() {
        return columnSo;
    }

    public String getVsetPageid() {
        return vsetPageid;
    }

    /** Reads {"DRETITLE","IMAGELINK","SOURCEDB_ID","columnSo","vsetPageid"}; absent fields stay null. */
    static SearchVideosListBean fromJson(JSONObject json) {
        SearchVideosListBean bean = new SearchVideosListBean();
        bean.dretitle = json.optString("DRETITLE", null);
        bean.imagelink = json.optString("IMAGELINK", null);
        // optString turns a numeric SOURCEDB_ID into its text form, so the set id is always a
        // String or null.
        bean.sourcedbId = json.optString("SOURCEDB_ID", null);
        bean.columnSo = json.optString("columnSo", null);
        bean.vsetPageid = json.optString("vsetPageid", null);
        return bean;
    }
}
