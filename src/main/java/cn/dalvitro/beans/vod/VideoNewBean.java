/*
 * Parses the issues of a column page and filters them down to one video set in the same pass,
 * building each kept issue with VodPlayVideoItem.fromJson. The result list is never null and keeps
 * server order.
 */
package cn.dalvitro.beans.vod;

import cn.dalvitro.beans.BaseBean;
import cn.dalvitro.exception.CntvException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Issues of a column page, latest or from a date range. A column page can hold the issues of
 * more than one video set, so each issue names its set (vsid).
 */
public class VideoNewBean extends BaseBean {

    private List<VodPlayVideoItem> videoItems;

    public List<VodPlayVideoItem> getVideoItems() {
        return videoItems;
    }

    /**
     * Parses the issues and keeps those of the set vsetId; with no vsetId (a category-3 list)
     * every issue is kept. An absent list gives an empty one. Any parse failure is rethrown as
     * CntvException.
     */
    public static VideoNewBean convertFromJsonObject(String httpResult, String vsetId) throws CntvException {
        try {
            JSONObject json = new JSONObject(httpResult);
            VideoNewBean bean = new VideoNewBean();
            bean.videoItems = new ArrayList<VodPlayVideoItem>();
            JSONArray itemsArray = json.optJSONArray("videoItems");
            for (int i = 0; itemsArray != null && i < itemsArray.length(); i++) {
                JSONObject item = itemsArray.getJSONObject(i);
                // An issue is kept when vsetId is null or empty; otherwise it is kept only on an
                // exact match with its vsid. An issue without vsid reads as "" and is dropped. For
                // example, vsetId "V1" with issues whose vsid is "V1", "V2" and "V1" keeps the
                // first and the third.
                if (vsetId == null || vsetId.length() == 0 || vsetId.equals(item.optString("vsid"))) {
                    bean.videoItems.add(VodPlayVideoItem.fromJson(item));
                }
            }
            return bean;
        } catch (Exception e) {
            throw new CntvException("接口数据转换失败", e);
        }
    }
}
