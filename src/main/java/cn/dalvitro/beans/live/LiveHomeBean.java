/*
 * Lists the sections of the live index. convertFromJsonObject makes one bean per "data" entry with
 * its title and channel-list URL. The beans have no setters, so they keep what was parsed.
 */
package cn.dalvitro.beans.live;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.dalvitro.beans.BaseBean;
import cn.dalvitro.exception.CntvException;

/** One section of the live index (zhibo_index): its title and the URL of its channel list. */
public class LiveHomeBean extends BaseBean {

    private String title;
    private String channelListUrl;

    public String getTitle() {
        return title;
    }

    public String getChannelListUrl() {
        return channelListUrl;
    }

    /** Parses {"data":[{"title","channelListUrl"}]}, in the index's order. */
    public static List<LiveHomeBean> convertFromJsonObject(String httpResult) throws CntvException {
        try {
            JSONArray data = new JSONObject(httpResult).getJSONArray("data");
            List<LiveHomeBean> beans = new ArrayList<LiveHomeBean>();
            // An empty "data" array gives an empty list. A missing array, or an entry that is not
            // an object, throws and becomes CntvException.
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                LiveHomeBean bean = new LiveHomeBean();
                bean.title = item.optString("title", null);
                // A missing URL gives null, not a failure.
                bean.channelListUrl = item.optString("channelListUrl", null);
                beans.add(bean);
            }
            return beans;
        } catch (Exception e) {
            throw new CntvException("接口数据转换失败", e);
        }
    }
}
