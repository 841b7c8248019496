/*
 * Turns the feedback-type response into an ordered list of FeedbackTypeItem, each starting
 * unchosen. convertFromJsonObject is the only code that fills data. getData returns that same
 * list, so choices made on its items stay on this bean.
 */
package cn.dalvitro.beans.my;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.dalvitro.beans.BaseBean;
import cn.dalvitro.exception.CntvException;

/** The feedback types (newfb_type), none chosen. */
public class FeedbackTypeBean extends BaseBean {

    private ArrayList<FeedbackTypeItem> data;

    /** An ArrayList, since the feedback screen casts it to one. */
    public List<FeedbackTypeItem> getData() {
        return data;
    }

    /**
     * Parses {"data":[{"id","type"}]}, in order; without the array data stays null. Any parse
     * failure is rethrown as CntvException.
     */
    public static FeedbackTypeBean convertFromJsonObject(String httpResult) throws CntvException {
        try {
            JSONObject json = new JSONObject(httpResult);
            FeedbackTypeBean bean = new FeedbackTypeBean();
            JSONArray types = json.optJSONArray("data");
            if (types != null) {
                // The list is created only when the array exists. An empty array therefore gives
                // an empty list, while a missing one leaves data null, so callers must handle
                // both.
                bean.data = new ArrayList<FeedbackTypeItem>();
                for (int i = 0; i < types.length(); i++) {
                    JSONObject item = types.getJSONObject(i);
                    bean.data.add(new FeedbackTypeItem(item.optString("id", null), item.optString("type", null)));
                }
            }
            return bean;
        } catch (Exception e) {
            throw new CntvException("接口数据转换失败", e);
        }
    }
}
