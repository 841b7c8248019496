/*
 * Reads what is on a channel now. convertFromJsonObject turns each entry of "data" into a bean
 * with title t and times s and e kept as text, and there are no setters afterwards.
 */
package cn.dalvitro.beans.live;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.dalvitro.beans.BaseBean;
import cn.dalvitro.exception.CntvException;

/** The programme on a channel now: title t, start s and end e as "HH:mm:ss" of today. */
public class LiveChannelProgressBean extends BaseBean {

    private String t;
    private String s;
    private String e;

    public String getT() {
        return t;
    }

    public String getS() {
        return s;
    }

    public String getE() {
        return e;
    }

    /** Parses {"data":[{"t","s","e"}]}. */
    public static List<LiveChannelProgressBean> convertFromJsonObject(String httpResult) throws CntvException {
        try {
            JSONArray data = new JSONObject(httpResult).getJSONArray("data");
            List<LiveChannelProgressBean> beans = new ArrayList<LiveChannelProgressBean>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                LiveChannelProgressBean bean = new LiveChannelProgressBean();
                // The times are not parsed here, so a malformed "s" or "e" still parses and is
                // kept as given. An absent key gives null.
                bean.t = item.optString("t", null);
                bean.s = item.optString("s", null);
                bean.e = item.optString("e", null);
                beans.add(bean);
            }
            return beans;
        } catch (Exception ex) {
            throw new CntvException("接口数据转换失败", ex);
        }
    }
}
