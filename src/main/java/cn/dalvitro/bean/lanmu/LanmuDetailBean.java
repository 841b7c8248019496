/*
 * Parses a column's list response into two independent lists, the carousel entries and the list
 * rows, each filled in response order by convertFromJsonObject. Carousel entries are only read
 * after parsing. List rows also carry a ready flag plus a brief and a picture URL, which the
 * parser leaves unset and which are filled through setters.
 */
package cn.dalvitro.bean.lanmu;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.dalvitro.beans.BaseBean;
import cn.dalvitro.exception.CntvException;
import cn.dalvitro.utils.JsonUtils;

/** A column's list (its listUrl): the carousel's sets (bigImg) and the list's sets (itemList). */
public class LanmuDetailBean extends BaseBean {

    /**
     * Callers must null-check both lists before iterating, since the parser leaves them unset
     * rather than empty.
     */
    private List<LanmuDetailHeadPartBean> bigImg;
    private List<LanmuDetailNormalPartBean> itemList;

    public List<LanmuDetailHeadPartBean> getBigImg() {
        return bigImg;
    }

    public List<LanmuDetailNormalPartBean> getItemList() {
        return itemList;
    }

    /** A carousel page: a set with its big picture and brief. */
    public static class LanmuDetailHeadPartBean extends BaseBean {

        /**
         * Each field is copied from the entry's same-named key and is null when the key is absent.
         */
        private String title;
        private String brief;
        private String imgUrl;
        private String vsetId;
        private String vsetType;
        private String columnSo;
        private String vsetPageid;

        public String getTitle() {
            return title;
        }

        public String getBrief() {
            return brief;
        }

        public String getImgUrl() {
            return imgUrl;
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
    }

    /**
     * A row of the list. The brief and picture shown come later, from the set's newest video:
     * the list keeps them here once fetched (mIsAllDataReady).
     */
    public static class LanmuDetailNormalPartBean extends BaseBean {

        /**
         * Unlike the carousel entry, a row has no brief from the response; its brief exists only
         * through setmModifiedBrief.
         */
        private String title;
        private String imgUrl;
        private String vsetId;
        private String vsetType;
        private String columnSo;
        private String vsetPageid;
        /**
         * Starts false on every parsed row. Nothing here sets it except setmIsAllDataReady, so it
         * reflects only what the caller records.
         */
        private boolean mIsAllDataReady;
        private String mModifiedBrief;
        /**
         * Kept beside imgUrl rather than replacing it, so the response's own picture URL stays
         * available.
         */
        private String mModiFiedImgUrl;

        public String getTitle() {
            return title;
        }

        public String getImgUrl() {
            return imgUrl;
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

        public boolean ismIsAllDataReady() {
            return mIsAllDataReady;
        }

        public void setmIsAllDataReady(boolean mIsAllDataReady) {
            this.mIsAllDataReady = mIsAllDataReady;
        }

        public String getmModifiedBrief() {
            return mModifiedBrief;
        }

        public void setmModifiedBrief(String mModifiedBrief) {
            this.mModifiedBrief = mModifiedBrief;
        }

        public String getmModiFiedImgUrl() {
            return mModiFiedImgUrl;
        }

        public void setmModiFiedImgUrl(String mModiFiedImgUrl) {
            this.mModiFiedImgUrl = mModiFiedImgUrl;
        }
    }

    /**
     * Parses {"bigImg":[{"title","brief","imgUrl","vsetId","vsetType","columnSo","vsetPageid"}],
     * "itemList":[{"title","imgUrl","vsetId","vsetType","columnSo","vsetPageid"}]}. A missing or
     * empty array leaves its list null. Any parse failure is rethrown as CntvException.
     */
    public static LanmuDetailBean convertFromJsonObject(String httpResult) throws CntvException {
        try {
            JSONObject json = new JSONObject(httpResult);
            LanmuDetailBean bean = new LanmuDetailBean();
            // The two arrays are parsed independently, and one being absent does not affect the
            // other. For example, "bigImg":[] with two itemList entries gives getBigImg() null and
            // a two-row getItemList().
            if (JsonUtils.isJsonArrayDataEffective(json, "bigImg")) {
                JSONArray heads = json.getJSONArray("bigImg");
                bean.bigImg = new ArrayList<LanmuDetailHeadPartBean>();
                for (int i = 0; i < heads.length(); i++) {
                    // getJSONObject throws for a non-object entry, and the outer catch turns that
                    // into CntvException for the whole response.
                    JSONObject item = heads.getJSONObject(i);
                    LanmuDetailHeadPartBean head = new LanmuDetailHeadPartBean();
                    // optString with a null fallback leaves absent keys null instead of failing.
                    head.title = item.optString("title", null);
                    head.brief = item.optString("brief", null);
                    head.imgUrl = item.optString("imgUrl", null);
                    head.vsetId = item.optString("vsetId", null);
                    head.vsetType = item.optString("vsetType", null);
                    head.columnSo = item.optString("columnSo", null);
                    head.vsetPageid = item.optString("vsetPageid", null);
                    bean.bigImg.add(head);
                }
            }
            if (JsonUtils.isJsonArrayDataEffective(json, "itemList")) {
                JSONArray rows = json.getJSONArray("itemList");
                bean.itemList = new ArrayList<LanmuDetailNormalPartBean>();
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject item = rows.getJSONObject(i);
                    LanmuDetailNormalPartBean row = new LanmuDetailNormalPartBean();
                    // Rows read the same keys as carousel entries, except brief.
                    row.title = item.optString("title", null);
                    row.imgUrl = item.optString("imgUrl", null);
                    row.vsetId = item.optString("vsetId", null);
                    row.vsetType = item.optString("vsetType", null);
                    row.columnSo = item.optString("columnSo", null);
                    row.vsetPageid = item.optString("vsetPageid", null);
                    // Rows are added in array order, so list positions match the response.
                    bean.itemList.add(row);
                }
            }
            return bean;
        } catch (Exception e) {
            throw new CntvException("接口数据转换失败", e);
        }
    }
}
