/*
 * Parses the search fallback response into three independent lists. Recommended sets and single
 * videos are built inline into the nested RecommendVideoSetBean and RecommendVideoBean, and live
 * channels are handed to LiveChannelBean's own parser. Each list is guarded separately, so a
 * missing section leaves only that list unset. The nested beans have no setters and are filled
 * directly by convertFromJsonObject; any failure inside, including one from the channel parser,
 * surfaces as a single CntvException.
 */
package cn.dalvitro.beans.search;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.dalvitro.beans.BaseBean;
import cn.dalvitro.beans.live.LiveChannelBean;
import cn.dalvitro.exception.CntvException;
import cn.dalvitro.utils.JsonUtils;

/**
 * What the search shows when it finds nothing (sotj_url): recommended sets, live channels and
 * single videos.
 */
public class SearchByRecommendBean extends BaseBean {

    /**
     * Filled only by convertFromJsonObject; there are no setters, so a bean is fixed once parsed.
     */
    private List<RecommendVideoSetBean> mRecommendVideoSetBeansList;
    private List<LiveChannelBean> mLiveChannelBeansList;
    private List<RecommendVideoBean> mRecommendVideoBeansList;

    public List<RecommendVideoSetBean> getmRecommendVideoSetBeansList() {
        return mRecommendVideoSetBeansList;
    }

    public List<LiveChannelBean> getmLiveChannelBeansList() {
        return mLiveChannelBeansList;
    }

    public List<RecommendVideoBean> getmRecommendVideoBeansList() {
        return mRecommendVideoBeansList;
    }

    /** A recommended set: title, picture, set id, columnSo and vsetPageid. */
    public static class RecommendVideoSetBean extends BaseBean {

        /**
         * The outer class's parser assigns these directly, which it can do because the class is
         * nested; nothing else sets them.
         */
        private String title;
        private String imgUrl;
        private String vsetId;
        private String columnSo;
        private String vsetPageid;

        public String getTitle() {
            return title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getVsetId() {
            return vsetId;
        }

        public String getColumnSo() {
            return columnSo;
        }

        public String getVsetPageid() {
            return vsetPageid;
        }
    }

    /** A recommended single video: its id (pid), title, page and picture. */
    public static class RecommendVideoBean extends BaseBean {

        /**
         * Assigned directly by the outer parser, like the set fields above.
         */
        private String pid;
        private String title;
        private String shareUrl;
        private String imgUrl;

        public String getPid() {
            return pid;
        }

        public String getTitle() {
            return title;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }

    /**
     * Parses {"recommendVideoSetBeansList":[{"title","imgUrl","vsetId","columnSo","vsetPageid"}],
     * "liveChannelBeansList":[channels as the live lists give them],
     * "recommendVideoBeansList":[{"pid","title","shareUrl","imgUrl"}]}. A missing or empty array
     * leaves its list null. Any parse failure is rethrown as CntvException.
     */
    public static SearchByRecommendBean convertFromJsonObject(String httpResult) throws CntvException {
        try {
            JSONObject json = new JSONObject(httpResult);
            SearchByRecommendBean bean = new SearchByRecommendBean();
            if (JsonUtils.isJsonArrayDataEffective(json, "recommendVideoSetBeansList")) {
                JSONArray sets = json.getJSONArray("recommendVideoSetBeansList");
                bean.mRecommendVideoSetBeansList = new ArrayList<RecommendVideoSetBean>();
                for (int i = 0; i < sets.length(); i++) {
                    JSONObject item = sets.getJSONObject(i);
                    RecommendVideoSetBean set = new RecommendVideoSetBean();
                    // optString with a null default keeps absent keys as null, but a present empty
                    // string stays "" rather than becoming null.
                    set.title = item.optString("title", null);
                    set.imgUrl = item.optString("imgUrl", null);
                    set.vsetId = item.optString("vsetId", null);
                    set.columnSo = item.optString("columnSo", null);
                    set.vsetPageid = item.optString("vsetPageid", null);
                    bean.mRecommendVideoSetBeansList.add(set);
                }
            }
            // The array is wrapped as {"data":[...]} and serialized back to text because
            // LiveChannelBean.convertFromJsonObject takes a response string. Its return value
            // becomes the list as it is, and anything it throws is caught below.
            if (JsonUtils.isJsonArrayDataEffective(json, "liveChannelBeansList")) {
                // The channels have the live lists' shape, so their parser reads them.
                bean.mLiveChannelBeansList = LiveChannelBean.convertFromJsonObject(
                        new JSONObject().put("data", json.getJSONArray("liveChannelBeansList")).toString());
            }
            if (JsonUtils.isJsonArrayDataEffective(json, "recommendVideoBeansList")) {
                JSONArray videos = json.getJSONArray("recommendVideoBeansList");
                bean.mRecommendVideoBeansList = new ArrayList<RecommendVideoBean>();
                for (int i = 0; i < videos.length(); i++) {
                    JSONObject item = videos.getJSONObject(i);
                    RecommendVideoBean video = new RecommendVideoBean();
                    video.pid = item.optString("pid", null);
                    video.title = item.optString("title", null);
                    video.shareUrl = item.optString("shareUrl", null);
                    video.imgUrl = item.optString("imgUrl", null);
                    bean.mRecommendVideoBeansList.add(video);
                }
            }
            // Any of the three lists may be null while the others are filled, and the bean is
            // returned even when all three are null.
            return bean;
        } catch (Exception e) {
            throw new CntvException("接口数据转换失败", e);
        }
    }
}
