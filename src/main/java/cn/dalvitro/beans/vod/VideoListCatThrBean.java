/*
 * Parses the detail of a category-3 list: six header texts, each read only when JsonUtils accepts
 * its key, plus the list's videos built through VodPlayVideoItem.fromJson. All fields are set once
 * in convertFromJsonObject and only read afterwards, since there are no setters.
 */
package cn.dalvitro.beans.vod;

import cn.dalvitro.beans.BaseBean;
import cn.dalvitro.exception.CntvException;
import cn.dalvitro.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A category-3 list with its videos.
 */
public class VideoListCatThrBean extends BaseBean {

    /**
     * Each of the six header texts is null when its key is missing or rejected, so each one needs
     * its own null check before display.
     */
    private String title;
    private String imgUrl;
    private String brief;
    private String toastmaster;
    private String first_time;
    private String first_channel;
    private List<VodPlayVideoItem> videoItems;

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getBrief() {
        return brief;
    }

    public String getToastmaster() {
        return toastmaster;
    }

    public String getFirst_time() {
        return first_time;
    }

    public String getFirst_channel() {
        return first_channel;
    }

    public List<VodPlayVideoItem> getVideoItems() {
        return videoItems;
    }

    /**
     * Parses a category-3 list; an absent video list gives an empty one.
     * Any parse failure is rethrown as CntvException.
     */
    public static VideoListCatThrBean convertFromJsonObject(String httpResult) throws CntvException {
        try {
            JSONObject json = new JSONObject(httpResult);
            VideoListCatThrBean bean = new VideoListCatThrBean();
            // getString runs only after JsonUtils accepts the key, so a missing key yields null
            // here instead of the JSONException that getString would throw.
            bean.title = JsonUtils.isJsonDataEffective(json, "title") ? json.getString("title") : null;
            bean.imgUrl = JsonUtils.isJsonDataEffective(json, "imgUrl") ? json.getString("imgUrl") : null;
            bean.brief = JsonUtils.isJsonDataEffective(json, "brief") ? json.getString("brief") : null;
            bean.toastmaster = JsonUtils.isJsonDataEffective(json, "toastmaster") ? json.getString("toastmaster") : null;
            bean.first_time = JsonUtils.isJsonDataEffective(json, "first_time") ? json.getString("first_time") : null;
            bean.first_channel = JsonUtils.isJsonDataEffective(json, "first_channel") ? json.getString("first_channel") : null;
            bean.videoItems = new ArrayList<VodPlayVideoItem>();
            JSONArray videoItemsArray = json.optJSONArray("videoItems");
            // The null check in the loop condition turns a missing videoItems into zero passes,
            // leaving the empty list created above. A non-object element throws and aborts the
            // whole parse.
            for (int i = 0; videoItemsArray != null && i < videoItemsArray.length(); i++) {
                bean.videoItems.add(VodPlayVideoItem.fromJson(videoItemsArray.getJSONObject(i)));
            }
            return bean;
        } catch (Exception e) {
            throw new CntvException("接口数据转换失败", e);
        }
    }
}
