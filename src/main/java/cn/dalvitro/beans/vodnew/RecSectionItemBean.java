/*
 * Parses one recommend section's response, a JSON object with a sectionListBeans array, into
 * SectionListBean cells built by SectionListBean.fromJson in array order. A failure at either
 * level, the outer object or any cell, comes out as CntvException.
 */
package cn.dalvitro.beans.vodnew;

import cn.dalvitro.beans.BaseBean;
import cn.dalvitro.exception.CntvException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The cells of one recommend section.
 */
public class RecSectionItemBean extends BaseBean {

    private List<SectionListBean> sectionListBeans;

    public List<SectionListBean> getSectionListBeans() {
        return sectionListBeans;
    }

    /**
     * Parses a section; an absent list gives an empty one.
     * Any parse failure is rethrown as CntvException.
     */
    public static RecSectionItemBean convertFromJsonObject(String httpResult) throws CntvException {
        try {
            JSONObject json = new JSONObject(httpResult);
            RecSectionItemBean bean = new RecSectionItemBean();
            // Created before the lookup, so getSectionListBeans is never null after a successful
            // parse. A missing or non-array key leaves it empty, which a caller sees as a section
            // with no cells.
            bean.sectionListBeans = new ArrayList<SectionListBean>();
            JSONArray sectionListBeansArray = json.optJSONArray("sectionListBeans");
            for (int i = 0; sectionListBeansArray != null && i < sectionListBeansArray.length(); i++) {
                bean.sectionListBeans.add(SectionListBean.fromJson(sectionListBeansArray.getJSONObject(i)));
            }
            return bean;
        } catch (Exception e) {
            throw new CntvException("接口数据转换失败", e);
        }
    }
}
