/*
 * Reads the restriction list for live channels. convertFromJsonObject makes one bean per "data"
 * entry, with its channel, sd and lb flags as text and its areas copied into a list of strings, in
 * the answer's order.
 */
package cn.dalvitro.beans.live.player;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.dalvitro.beans.BaseBean;
import cn.dalvitro.exception.CntvException;

/** A live channel's restriction: "sd" = "1" offers HD, "lb" = "1" limits it to the listed areas. */
public class LiveRestrictBean extends BaseBean {

    private String channel;
    private String sd;
    private String lb;
    private List<String> lbAreaItem;

    public String getChannel() {
        return channel;
    }

    public String getSd() {
        return sd;
    }

    public String getLb() {
        return lb;
    }

    /** The restricted areas, each "A|B|C|D", where "NULL" matches any value. */
    public List<String> getLbAreaItem() {
        return lbAreaItem;
    }

    /** Parses {"data":[{"channel","sd","lb","lbArea":[...]}]}. */
    public static List<LiveRestrictBean> convertFromJsonObject(String httpResult) throws CntvException {
        try {
            JSONArray data = new JSONObject(httpResult).getJSONArray("data");
            List<LiveRestrictBean> beans = new ArrayList<LiveRestrictBean>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                LiveRestrictBean bean = new LiveRestrictBean();
                bean.channel = item.optString("channel", null);
                bean.sd = item.optString("sd", null);
                bean.lb = item.optString("lb", null);
                // Always a list, empty when "lbArea" is absent, so getLbAreaItem can be looped
                // over without a null test even where lb is not "1".
                bean.lbAreaItem = new ArrayList<String>();
                JSONArray areas = item.optJSONArray("lbArea");
                for (int j = 0; areas != null && j < areas.length(); j++) {
                    // Each area string is kept whole, with splitting at | and matching "NULL" left
                    // to callers, so "X|NULL|NULL|NULL" is stored as that one string.
                    bean.lbAreaItem.add(areas.getString(j));
                }
                beans.add(bean);
            }
            return beans;
        } catch (Exception e) {
            throw new CntvException("接口数据转换失败", e);
        }
    }
}
