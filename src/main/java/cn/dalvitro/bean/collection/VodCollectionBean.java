/*
 * Reads the response for one collected set's newest video and keeps only the first video's picture
 * URL.
 */
package cn.dalvitro.bean.collection;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.dalvitro.beans.BaseBean;
import cn.dalvitro.exception.CntvException;

/** The newest video of a collected set (vlist_url with n=1): only its picture is used. */
public class VodCollectionBean extends BaseBean {

    private String img;

    public String getImg() {
        return img;
    }

    /**
     * Parses {"videoItems":[{"img",...}]}; only the first video is read, and a set without videos
     * leaves img null. Any parse failure is rethrown as CntvException.
     */
    public static VodCollectionBean convertFromJsonObject(String httpResult) throws CntvException {
        try {
            VodCollectionBean bean = new VodCollectionBean();
            // optJSONArray gives null when videoItems is missing or not an array, and the check
            // below treats that like an empty set.
            JSONArray videos = new JSONObject(httpResult).optJSONArray("videoItems");
            if (videos != null && videos.length() > 0) {
                bean.img = videos.getJSONObject(0).optString("img", null);
            }
            return bean;
        } catch (Exception e) {
            throw new CntvException("接口数据转换失败", e);
        }
    }
}
