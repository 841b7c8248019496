/*
 * Parses one page of a set's videos: the set header through VodDetailItemBean.fromJson and each
 * video through VodPlayVideoItem.fromJson. The video list is never null, but the set header may
 * be.
 */
package cn.dalvitro.beans.vod;

import cn.dalvitro.beans.BaseBean;
import cn.dalvitro.exception.CntvException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A page of a set's videos: the set itself, how many videos the asked list (em) holds, and
 * the page's videos.
 */
public class VideoListBean extends BaseBean {

    private VodDetailItemBean videoSetItems;
    private int videoCount;
    private List<VodPlayVideoItem> videoItems;

    public VodDetailItemBean getVideoSetItems() {
        return videoSetItems;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public List<VodPlayVideoItem> getVideoItems() {
        return videoItems;
    }

    /**
     * Parses a page of videos; absent lists give an empty list.
     * Any parse failure is rethrown as CntvException.
     */
    public static VideoListBean convertFromJsonObject(String httpResult) throws CntvException {
        try {
            JSONObject json = new JSONObject(httpResult);
            VideoListBean bean = new VideoListBean();
            JSONObject videoSetItemsJson = json.optJSONObject("videoSetItems");
            // videoSetItems is optional: without that object it stays null, so callers must check
            // it before reading the set's fields.
            bean.videoSetItems = videoSetItemsJson == null ? null : VodDetailItemBean.fromJson(videoSetItemsJson);
            // optInt with no default gives 0 when videoCount is missing or unreadable, and it
            // accepts a numeric string such as "40".
            bean.videoCount = json.optInt("videoCount");
            bean.videoItems = new ArrayList<VodPlayVideoItem>();
            JSONArray videoItemsArray = json.optJSONArray("videoItems");
            for (int i = 0; videoItemsArray != null && i < videoItemsArray.length(); i++) {
                bean.videoItems.add(VodPlayVideoItem.fromJson(videoItemsArray.getJSONObject(i)));
            }
            return bean;
        } catch (Exception e) {
            throw new CntvException("接口数据转换失败", e);
        }
    }
}
