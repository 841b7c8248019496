/*
 * Parses one channel's time-shift guide reply into beans ordered as the server sends them. The
 * list is read from the key named by the channel id, and each item gives a title and epoch-second
 * bounds. DownloadEPGThread posts the list, and CreateTimeShiftEPG lays it out.
 */
package cn.dalvitro.activity.live.timeshift;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.dalvitro.beans.BaseBean;
import cn.dalvitro.exception.CntvException;

/** One programme of the time-shift guide (sjepg_url): start and end in epoch seconds. */
public class ChannelEPGBean extends BaseBean {

    private long startTime;
    private long endTime;
    private String titile;

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getTitile() {
        return titile;
    }

    /**
     * Parses {"<channelId>":[{"titile","startTime","endTime"}]}; an answer without the channel's key
     * gives an empty list.
     */
    public static ArrayList<ChannelEPGBean> convertFromJsonObject(String httpResult, String channelId) throws CntvException {
        try {
            ArrayList<ChannelEPGBean> beans = new ArrayList<ChannelEPGBean>();
            // optJSONArray gives null when the key is missing or is not an array; the loop guard
            // then returns an empty list.
            JSONArray items = new JSONObject(httpResult).optJSONArray(channelId);
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                ChannelEPGBean bean = new ChannelEPGBean();
                // The title may be absent and stays null, while both times are required.
                bean.titile = item.optString("titile", null);
                // getLong throws when a time is missing or not numeric. That aborts the whole
                // parse, so one bad item discards the list and surfaces as a CntvException.
                bean.startTime = item.getLong("startTime");
                bean.endTime = item.getLong("endTime");
                beans.add(bean);
            }
            return beans;
        } catch (Exception e) {
            throw new CntvException("接口数据转换失败", e);
        }
    }
}
