/*
 * Turns the column index response into one bean holding three top-level strings and the list of
 * columns. There are no setters: only convertFromJsonObject sets the fields, reaching the nested
 * class's private fields directly.
 */
package cn.dalvitro.bean.lanmu;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.dalvitro.beans.BaseBean;
import cn.dalvitro.exception.CntvException;
import cn.dalvitro.utils.JsonUtils;

/**
 * The column index (lmindex_url): the columns' query fragment (such as "lanmu=1"), their ad id,
 * the URL of their filter rows and the columns themselves.
 */
public class LanmuBean extends BaseBean {

    private String cid;
    private String adid;
    private String filterUrl;
    /**
     * Null, not empty, when the response has no usable column array, so callers must check it
     * before iterating.
     */
    private List<LanmuChildBean> rcList;

    public String getCid() {
        return cid;
    }

    public String getAdid() {
        return adid;
    }

    public String getFilterUrl() {
        return filterUrl;
    }

    public List<LanmuChildBean> getRcList() {
        return rcList;
    }

    /** One column of the strip: its title and the URL of its list. */
    public static class LanmuChildBean extends BaseBean {

        private String title;
        private String listUrl;

        public String getTitle() {
            return title;
        }

        public String getListUrl() {
            return listUrl;
        }
    }

    /**
     * Parses {"cid","adid","filterUrl","rcList":[{"title","listUrl"}]}. Absent or empty fields
     * stay null, and so does rcList without columns. Any parse failure is rethrown as
     * CntvException.
     */
    public static LanmuBean convertFromJsonObject(String httpResult) throws CntvException {
        try {
            JSONObject json = new JSONObject(httpResult);
            LanmuBean bean = new LanmuBean();
            // Top-level strings pass the JsonUtils check before getString, so a key that fails the
            // check yields null instead of an exception.
            bean.cid = JsonUtils.isJsonDataEffective(json, "cid") ? json.getString("cid") : null;
            bean.adid = JsonUtils.isJsonDataEffective(json, "adid") ? json.getString("adid") : null;
            bean.filterUrl = JsonUtils.isJsonDataEffective(json, "filterUrl") ? json.getString("filterUrl") : null;
            if (JsonUtils.isJsonArrayDataEffective(json, "rcList")) {
                JSONArray columns = json.getJSONArray("rcList");
                bean.rcList = new ArrayList<LanmuChildBean>();
                // Columns keep the response's order, one child per array entry, with no filtering
                // of duplicates.
                for (int i = 0; i < columns.length(); i++) {
                    JSONObject column = columns.getJSONObject(i);
                    LanmuChildBean child = new LanmuChildBean();
                    // Column fields use optString with a null fallback, so a missing title or
                    // listUrl stays null without failing the parse.
                    child.title = column.optString("title", null);
                    child.listUrl = column.optString("listUrl", null);
                    bean.rcList.add(child);
                }
            }
            return bean;
        } catch (Exception e) {
            throw new CntvException("接口数据转换失败", e);
        }
    }
}
