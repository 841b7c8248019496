/*
 * Reads one day of a channel's guide from an answer keyed by channel id. convertFromJsonObject
 * finds the channel's object, then turns each entry of its "programs" array into a ProgramBean
 * through that class's setters, in the answer's order.
 */
package cn.dalvitro.beans.live.player;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.dalvitro.beans.BaseBean;
import cn.dalvitro.exception.CntvException;

/** One day of a channel's programme guide. */
public class ChannelInfoBean extends BaseBean {

    private List<ProgramBean> programs;

    public List<ProgramBean> getPrograms() {
        return programs;
    }

    /**
     * Parses {"<channelId>":{"programs":[{"t","st","et","showTime"}]}}. An answer without the
     * channel's key gives a bean whose programme list is null.
     */
    public static ChannelInfoBean convertFromJsonObject(String httpResult, String channelId) throws CntvException {
        try {
            ChannelInfoBean bean = new ChannelInfoBean();
            JSONObject channel = new JSONObject(httpResult).optJSONObject(channelId);
            // Callers see null when the answer lacks the channel, but an empty list when the
            // channel is there with an empty programs array.
            if (channel == null) {
                return bean;
            }
            JSONArray items = channel.getJSONArray("programs");
            bean.programs = new ArrayList<ProgramBean>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                ProgramBean program = new ProgramBean();
                program.setT(item.optString("t", null));
                // st and et are required. One programme without them, or with a value that is not
                // a number, fails the whole day, while a missing t or showTime just becomes null.
                program.setSt(item.getLong("st"));
                program.setEt(item.getLong("et"));
                program.setShowTime(item.optString("showTime", null));
                bean.programs.add(program);
            }
            return bean;
        } catch (Exception e) {
            throw new CntvException("接口数据转换失败", e);
        }
    }
}
