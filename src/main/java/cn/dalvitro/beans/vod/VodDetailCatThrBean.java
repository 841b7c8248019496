/*
 * Parses the lists of a category-3 page from the items array, each through
 * VodDetailCatThrItem.fromJson in server order. The result list is created before parsing, so when
 * items is missing it is empty but never null.
 */
package cn.dalvitro.beans.vod;

import cn.dalvitro.beans.BaseBean;
import cn.dalvitro.exception.CntvException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The lists of a category-3 page, filtered or not.
 */
public class VodDetailCatThrBean extends BaseBean {

    private List<VodDetailCatThrItem> items;

    public List<VodDetailCatThrItem> getItems() {
        return items;
    }

    /**
     * Parses the lists; an absent array gives an empty list.
     * Any parse failure is rethrown as CntvException.
     */
    public static VodDetailCatThrBean convertFromJsonObject(String httpResult) throws CntvException {
        try {
            JSONObject json = new JSONObject(httpResult);
            VodDetailCatThrBean bean = new VodDetailCatThrBean();
            bean.items = new ArrayList<VodDetailCatThrItem>();
            JSONArray itemsArray = json.optJSONArray("items");
            for (int i = 0; itemsArray != null && i < itemsArray.length(); i++) {
                // An element that is not an object makes getJSONObject throw, so one bad entry
                // fails the whole page instead of being skipped.
                bean.items.add(VodDetailCatThrItem.fromJson(itemsArray.getJSONObject(i)));
            }
            return bean;
        } catch (Exception e) {
            throw new CntvException("接口数据转换失败", e);
        }
    }
}
