/*
 * Builds one page of search results from the server's JSON in a single pass through
 * convertFromJsonObject, which fills every field; the getters only read them back. The two lists
 * are parsed by SearchVideosListBean.fromJson and SearchVideoListBean.fromJson, which is why those
 * are package-private. total stays text, while playlist_num is parsed to an int.
 */
package cn.dalvitro.beans.search;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.dalvitro.beans.BaseBean;
import cn.dalvitro.exception.CntvException;
import cn.dalvitro.utils.JsonUtils;

/**
 * A page of search results (so_url): the flag ("ok" when anything was found), how many single
 * videos match (total), how many sets match (playlist_num), the matching sets and the page's
 * single videos.
 */
public class SearchByContentBean extends BaseBean {

    private String flag;
    private String total;
    private int playlist_num;
    private List<SearchVideosListBean> videosItem;
    private List<SearchVideoListBean> videoItems;

    public String getFlag() {
        return flag;
    }

    public String getTotal() {
        return total;
    }

    public int getPlaylist_num() {
        return playlist_num;
    }

    public List<SearchVideosListBean> getVideosItem() {
        return videosItem;
    }

    public List<SearchVideoListBean> getVideoItems() {
        return videoItems;
    }

    /**
     * Parses {"flag","total","playlist_num","videosItem":[...],"videoItems":[...]}. A missing or
     * empty array leaves its list null, which the search screen reads as "none of that kind".
     * Any parse failure is rethrown as CntvException.
     */
    public static SearchByContentBean convertFromJsonObject(String httpResult) throws CntvException {
        try {
            JSONObject json = new JSONObject(httpResult);
            SearchByContentBean bean = new SearchByContentBean();
            // A missing flag reads as "" (nothing found), since the search screen calls endsWith on it.
            bean.flag = json.optString("flag", "");
            // total defaults to "0" rather than null, so a caller can compare or parse it without
            // a null check. When JsonUtils accepts the key, getString returns it as text, so a
            // number 12 becomes "12".
            bean.total = JsonUtils.isJsonDataEffective(json, "total") ? json.getString("total") : "0";
            // optInt also accepts a numeric string such as "3"; anything unreadable gives 0.
            bean.playlist_num = json.optInt("playlist_num", 0);
            if (JsonUtils.isJsonArrayDataEffective(json, "videosItem")) {
                JSONArray sets = json.getJSONArray("videosItem");
                bean.videosItem = new ArrayList<SearchVideosListBean>();
                for (int i = 0; i < sets.length(); i++) {
                    // Elements are read in server order. One element that is not an object makes
                    // getJSONObject throw, and the catch below drops the whole page rather than
                    // skipping that element.
                    bean.videosItem.add(SearchVideosListBean.fromJson(sets.getJSONObject(i)));
                }
            }
            if (JsonUtils.isJsonArrayDataEffective(json, "videoItems")) {
                JSONArray videos = json.getJSONArray("videoItems");
                bean.videoItems = new ArrayList<SearchVideoListBean>();
                for (int i = 0; i < videos.length(); i++) {
                    bean.videoItems.add(SearchVideoListBean.fromJson(videos.getJSONObject(i)));
                }
            }
            return bean;
        } catch (Exception e) {
            throw new CntvException("接口数据转换失败", e);
        }
    }
}
