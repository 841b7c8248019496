/*
 * Parses an ad response, one JSON object, into a url, a duration, a click URL and a list of
 * tracking entries built by PathUrl.fromJson. The three strings are read first, then the list is
 * filled in array order. A failure at any step discards the bean and surfaces as CntvException.
 */
package cn.dalvitro.beans.vod.player;

import cn.dalvitro.beans.BaseBean;
import cn.dalvitro.beans.PathUrl;
import cn.dalvitro.exception.CntvException;
import cn.dalvitro.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An ad answer: the clip (or the pause image) url, its duration in seconds, the click URL
 * and the tracking URLs. url is null when no ad is booked.
 */
public class VideoAdCallBean extends BaseBean {

    private String url;
    /**
     * Kept as the server's text, not a number, so a null or non-numeric value reaches whoever
     * parses it.
     */
    private String duration;
    private String click;
    private List<PathUrl> pathUrls;

    public String getUrl() {
        return url;
    }

    public String getDuration() {
        return duration;
    }

    public String getClick() {
        return click;
    }

    public List<PathUrl> getPathUrls() {
        return pathUrls;
    }

    /**
     * Parses an ad answer; without tracking URLs the list is empty.
     * Any parse failure is rethrown as CntvException.
     */
    public static VideoAdCallBean convertFromJsonObject(String httpResult) throws CntvException {
        try {
            JSONObject json = new JSONObject(httpResult);
            VideoAdCallBean bean = new VideoAdCallBean();
            bean.url = JsonUtils.isJsonDataEffective(json, "url") ? json.getString("url") : null;
            bean.duration = JsonUtils.isJsonDataEffective(json, "duration") ? json.getString("duration") : null;
            bean.click = JsonUtils.isJsonDataEffective(json, "click") ? json.getString("click") : null;
            // Created before the lookup, so getPathUrls never returns null for a parsed bean.
            // optJSONArray gives null when the key is absent or is not an array, and the loop
            // guard then goes straight to the return.
            bean.pathUrls = new ArrayList<PathUrl>();
            JSONArray pathUrlsArray = json.optJSONArray("pathUrls");
            for (int i = 0; pathUrlsArray != null && i < pathUrlsArray.length(); i++) {
                bean.pathUrls.add(PathUrl.fromJson(pathUrlsArray.getJSONObject(i)));
            }
            return bean;
        } catch (Exception e) {
            throw new CntvException("接口数据转换失败", e);
        }
    }
}
