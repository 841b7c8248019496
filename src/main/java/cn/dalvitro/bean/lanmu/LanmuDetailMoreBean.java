/*
 * Keeps only two strings from the first entry of a set's video list. Both are set once by the
 * parser and never changed.
 */
package cn.dalvitro.bean.lanmu;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.dalvitro.beans.BaseBean;
import cn.dalvitro.exception.CntvException;

/**
 * The first video of a set's list (vlist_url with n=1): its title (t), shown as the set's brief,
 * and its picture (img).
 */
public class LanmuDetailMoreBean extends BaseBean {

    private String t;
    private String img;

    public String getT() {
        return t;
    }

    public String getImg() {
        return img;
    }

    /**
     * Parses {"videoItems":[{"t","img",...}]}; only the first video is read. A set without videos
     * gives a bean whose fields are null. Any parse failure is rethrown as CntvException.
     */
    public static LanmuDetailMoreBean convertFromJsonObject(String httpResult) throws CntvException {
        try {
            LanmuDetailMoreBean bean = new LanmuDetailMoreBean();
            // A missing or non-array videoItems gives null from optJSONArray and is treated like
            // an empty list.
            JSONArray videos = new JSONObject(httpResult).optJSONArray("videoItems");
            if (videos != null && videos.length() > 0) {
                JSONObject first = videos.getJSONObject(0);
                // Absent t or img keys stay null through the null fallback rather than failing the
                // parse.
                bean.t = first.optString("t", null);
                bean.img = first.optString("img", null);
            }
            return bean;
        } catch (Exception e) {
            throw new CntvException("接口数据转换失败", e);
        }
    }
}
