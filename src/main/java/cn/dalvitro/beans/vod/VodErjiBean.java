/*
 * Parses a category page into two lists of VodErjiItemBean, hot items and big images, both built
 * by the same fromJson in server order, plus the URL of the filter rows. Every field is set once
 * in convertFromJsonObject. The getters return the parser's own ArrayLists, so a caller that
 * inserts into them changes this bean.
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
 * A category page: the hot list, the big images and the URL of its filter rows (null when
 * the page has no filter).
 */
public class VodErjiBean extends BaseBean {

    private List<VodErjiItemBean> itemList;
    private List<VodErjiItemBean> bigItemList;
    private String filterUrl;

    public List<VodErjiItemBean> getItemList() {
        return itemList;
    }

    public List<VodErjiItemBean> getBigItemList() {
        return bigItemList;
    }

    public String getFilterUrl() {
        return filterUrl;
    }

    /**
     * Parses a category page; absent lists give empty ones.
     * Any parse failure is rethrown as CntvException.
     */
    public static VodErjiBean convertFromJsonObject(String httpResult) throws CntvException {
        try {
            JSONObject json = new JSONObject(httpResult);
            VodErjiBean bean = new VodErjiBean();
            // itemList and bigItemList are parsed independently, but a bad element in either one
            // fails the whole page, even if the other list parsed fine.
            bean.itemList = new ArrayList<VodErjiItemBean>();
            JSONArray itemListArray = json.optJSONArray("itemList");
            for (int i = 0; itemListArray != null && i < itemListArray.length(); i++) {
                bean.itemList.add(VodErjiItemBean.fromJson(itemListArray.getJSONObject(i)));
            }
            bean.bigItemList = new ArrayList<VodErjiItemBean>();
            JSONArray bigItemListArray = json.optJSONArray("bigItemList");
            for (int i = 0; bigItemListArray != null && i < bigItemListArray.length(); i++) {
                bean.bigItemList.add(VodErjiItemBean.fromJson(bigItemListArray.getJSONObject(i)));
            }
            // A missing or rejected filterUrl stays null, so any caller fetching the filter rows
            // must check it first. The list parsing above never depends on it.
            bean.filterUrl = JsonUtils.isJsonDataEffective(json, "filterUrl") ? json.getString("filterUrl") : null;
            return bean;
        } catch (Exception e) {
            throw new CntvException("接口数据转换失败", e);
        }
    }
}
