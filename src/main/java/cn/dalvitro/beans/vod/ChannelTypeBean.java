/*
 * Parses the filter rows of a category page from a top-level JSON array, in server order, into one
 * ChannelTypeBean each. Each row keeps three string lists read the same way by strings. Nothing
 * here checks that those lists have equal lengths, so a caller that pairs them by index must guard
 * against a mismatch.
 */
package cn.dalvitro.beans.vod;

import cn.dalvitro.beans.BaseBean;
import cn.dalvitro.exception.CntvException;
import cn.dalvitro.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A filter row: its title, the query key type, the option labels (items), the query values
 * (stypeItems) and, on category-3 pages, a ready list URL per option (listUrlItems).
 */
public class ChannelTypeBean extends BaseBean {

    private String title;
    private String type;
    /**
     * Never null after parsing: strings returns an empty list for a missing array, so callers can
     * iterate without checks.
     */
    private List<String> items;
    private List<String> stypeItems;
    private List<String> listUrlItems;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public List<String> getItems() {
        return items;
    }

    public List<String> getStypeItems() {
        return stypeItems;
    }

    public List<String> getListUrlItems() {
        return listUrlItems;
    }

    /**
     * Parses the filter rows, a JSON array.
     * Any parse failure is rethrown as CntvException.
     */
    public static List<ChannelTypeBean> convertFromJsonObject(String httpResult) throws CntvException {
        try {
            // The response must be a bare array. An object at the top level makes the JSONArray
            // constructor throw, and that becomes a CntvException.
            JSONArray array = new JSONArray(httpResult);
            List<ChannelTypeBean> list = new ArrayList<ChannelTypeBean>();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.getJSONObject(i)));
            }
            return list;
        } catch (Exception e) {
            throw new CntvException("接口数据转换失败", e);
        }
    }

    /** Reads one ChannelTypeBean from its JSON object; absent or empty text fields stay null. */
    private static ChannelTypeBean fromJson(JSONObject json) throws JSONException {
        ChannelTypeBean bean = new ChannelTypeBean();
        bean.title = JsonUtils.isJsonDataEffective(json, "title") ? json.getString("title") : null;
        bean.type = JsonUtils.isJsonDataEffective(json, "type") ? json.getString("type") : null;
        bean.items = strings(json.optJSONArray("items"));
        bean.stypeItems = strings(json.optJSONArray("stypeItems"));
        bean.listUrlItems = strings(json.optJSONArray("listUrlItems"));
        return bean;
    }

    private static List<String> strings(JSONArray array) throws JSONException {
        List<String> list = new ArrayList<String>();
        // Because the null test is in the loop condition, a missing array runs zero passes and
        // yields an empty list. getString turns a numeric element such as 2 into "2".
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }
}
