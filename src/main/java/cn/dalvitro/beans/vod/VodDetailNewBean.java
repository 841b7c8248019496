/*
 * Parses one page of video sets, building each with VodDetailItemBean.fromJson in server order.
 * total and errcode are kept as text and never parsed to numbers. Every field is set once here,
 * and there are no setters afterwards.
 */
package cn.dalvitro.beans.vod;

import cn.dalvitro.beans.BaseBean;
import cn.dalvitro.exception.CntvException;
import cn.dalvitro.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A page of video sets: the total the query matches, the page's sets and, when the query
 * matched nothing, the server's errcode.
 */
public class VodDetailNewBean extends BaseBean {

    private String total;
    private String errcode;
    private List<VodDetailItemBean> detaiItems;

    public String getTotal() {
        return total;
    }

    public String getErrcode() {
        return errcode;
    }

    public List<VodDetailItemBean> getDetaiItems() {
        return detaiItems;
    }

    /**
     * Parses a page of sets. A page without sets leaves detaiItems null: the lists then look at
     * errcode to tell "nothing found" from a failure. Any parse failure is rethrown as
     * CntvException.
     */
    public static VodDetailNewBean convertFromJsonObject(String httpResult) throws CntvException {
        try {
            JSONObject json = new JSONObject(httpResult);
            VodDetailNewBean bean = new VodDetailNewBean();
            // Unlike SearchByContentBean, a missing total gives null rather than "0", so a caller
            // that parses it as a number must check for null first.
            bean.total = JsonUtils.isJsonDataEffective(json, "total") ? json.getString("total") : null;
            bean.errcode = JsonUtils.isJsonDataEffective(json, "errcode") ? json.getString("errcode") : null;
            // The list is created only inside this guard, so any array that JsonUtils rejects
            // leaves detaiItems null, never an empty list.
            if (JsonUtils.isJsonArrayDataEffective(json, "detaiItems")) {
                JSONArray itemsArray = json.getJSONArray("detaiItems");
                bean.detaiItems = new ArrayList<VodDetailItemBean>();
                for (int i = 0; i < itemsArray.length(); i++) {
                    // A bad element aborts the whole page through the catch below.
                    bean.detaiItems.add(VodDetailItemBean.fromJson(itemsArray.getJSONObject(i)));
                }
            }
            return bean;
        } catch (Exception e) {
            throw new CntvException("接口数据转换失败", e);
        }
    }
}
