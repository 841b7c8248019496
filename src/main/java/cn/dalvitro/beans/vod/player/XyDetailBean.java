/*
 * Wraps an album's detail response. convertFromJsonObject reads the xyDetailItems array and builds
 * one XyDetailItem per element through XyDetailItem.fromJson, keeping array order.
 */
package cn.dalvitro.beans.vod.player;

import cn.dalvitro.beans.BaseBean;
import cn.dalvitro.exception.CntvException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The detail of an album.
 */
public class XyDetailBean extends BaseBean {

    private List<XyDetailItem> xyDetailItems;

    public List<XyDetailItem> getXyDetailItems() {
        return xyDetailItems;
    }

    /**
     * Parses an album's detail; an absent list gives an empty one.
     * Any parse failure is rethrown as CntvException.
     */
    public static XyDetailBean convertFromJsonObject(String httpResult) throws CntvException {
        try {
            JSONObject json = new JSONObject(httpResult);
            XyDetailBean bean = new XyDetailBean();
            // Created before the lookup, so the getter never returns null for a parsed bean. An
            // absent key or a non-array value leaves the list empty, while one element that is not
            // an object fails the whole parse.
            bean.xyDetailItems = new ArrayList<XyDetailItem>();
            JSONArray xyDetailItemsArray = json.optJSONArray("xyDetailItems");
            for (int i = 0; xyDetailItemsArray != null && i < xyDetailItemsArray.length(); i++) {
                bean.xyDetailItems.add(XyDetailItem.fromJson(xyDetailItemsArray.getJSONObject(i)));
            }
            return bean;
        } catch (Exception e) {
            throw new CntvException("接口数据转换失败", e);
        }
    }
}
