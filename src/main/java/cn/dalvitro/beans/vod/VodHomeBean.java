/*
 * Turns the old VOD home grid response, a top-level JSON array, into a list of VodHomeBean cells.
 * convertFromJsonObject walks the array in order and hands each element to fromJson, which copies
 * title and imgUrl, so the list keeps the server's order and length.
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
 * A cell of the old VOD home grid. mIsRealBean is false only for an ad placeholder.
 */
public class VodHomeBean extends BaseBean {

    private String title;
    private String imgUrl;
    /**
     * Starts true, and neither parser changes it, so every cell built from JSON reports itself
     * real.
     */
    private boolean mIsRealBean = true;

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * Parses the grid, a JSON array.
     * Any parse failure is rethrown as CntvException.
     */
    public static List<VodHomeBean> convertFromJsonObject(String httpResult) throws CntvException {
        try {
            JSONArray array = new JSONArray(httpResult);
            List<VodHomeBean> list = new ArrayList<VodHomeBean>();
            // One element that is not a JSON object makes getJSONObject throw, so the whole list
            // fails instead of returning the cells read so far. An empty array gives an empty
            // list.
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.getJSONObject(i)));
            }
            return list;
        } catch (Exception e) {
            throw new CntvException("接口数据转换失败", e);
        }
    }

    /** Reads one VodHomeBean from its JSON object; absent or empty text fields stay null. */
    private static VodHomeBean fromJson(JSONObject json) throws JSONException {
        VodHomeBean bean = new VodHomeBean();
        bean.title = JsonUtils.isJsonDataEffective(json, "title") ? json.getString("title") : null;
        bean.imgUrl = JsonUtils.isJsonDataEffective(json, "imgUrl") ? json.getString("imgUrl") : null;
        return bean;
    }

    public boolean ismIsRealBean() {
        return mIsRealBean;
    }
}
