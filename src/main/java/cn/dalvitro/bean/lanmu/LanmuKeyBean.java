/*
 * Turns a column's filter answer into rows of choices. convertFromJsonObject walks the "data"
 * array and builds one LanmuKeyBean per row, each holding its LanmuKeyChildBean choices in the
 * answer's order. There are no setters, so only the parser writes the fields and a parsed row
 * stays as it was read.
 */
package cn.dalvitro.bean.lanmu;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.dalvitro.beans.BaseBean;
import cn.dalvitro.exception.CntvException;

/**
 * One filter row of the columns (their filterUrl): its title, the query field it sets (type) and
 * its choices, the first of which ("全部") sets no value.
 */
public class LanmuKeyBean extends BaseBean {

    private String title;
    private String type;
    private List<LanmuKeyChildBean> items;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public List<LanmuKeyChildBean> getItems() {
        return items;
    }

    /** A choice of a row: its label and the value it gives the row's field. */
    public static class LanmuKeyChildBean extends BaseBean {

        private String title;
        /**
         * The value this choice gives its row's type field; null when the choice has no "stype"
         * key.
         */
        private String stype;

        public String getTitle() {
            return title;
        }

        public String getStype() {
            return stype;
        }
    }

    /**
     * Parses {"data":[{"title","type","items":[{"title","stype"}]}]}, in order. A row always gets
     * a list, empty when it has no choices, since the filter adapter sizes its rows from it. Any
     * parse failure is rethrown as CntvException.
     */
    public static List<LanmuKeyBean> convertFromJsonObject(String httpResult) throws CntvException {
        try {
            JSONArray data = new JSONObject(httpResult).getJSONArray("data");
            List<LanmuKeyBean> beans = new ArrayList<LanmuKeyBean>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject row = data.getJSONObject(i);
                LanmuKeyBean bean = new LanmuKeyBean();
                // A row without a title or type gets null here instead of failing. Only a missing
                // "data" array or an element that is not an object stops the parse.
                bean.title = row.optString("title", null);
                bean.type = row.optString("type", null);
                bean.items = new ArrayList<LanmuKeyChildBean>();
                JSONArray choices = row.optJSONArray("items");
                // The null test is in the loop condition, so a row with no "items" key runs the
                // loop zero times. An element of items that is not an object throws, and the whole
                // answer is lost, not just that row.
                for (int j = 0; choices != null && j < choices.length(); j++) {
                    JSONObject choice = choices.getJSONObject(j);
                    LanmuKeyChildBean child = new LanmuKeyChildBean();
                    child.title = choice.optString("title", null);
                    child.stype = choice.optString("stype", null);
                    bean.items.add(child);
                }
                beans.add(bean);
            }
            return beans;
        } catch (Exception e) {
            throw new CntvException("接口数据转换失败", e);
        }
    }
}
