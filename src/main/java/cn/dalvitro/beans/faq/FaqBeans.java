/*
 * Builds the help index from its JSON answer in one pass. convertFromJsonObject reads each
 * section, first collects its questions into FaqItemsBean objects, then hands that list to a new
 * FaqIndexBean. The constructors are package-private, so only code in this package makes these
 * beans.
 */
package cn.dalvitro.beans.faq;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.dalvitro.beans.BaseBean;
import cn.dalvitro.exception.CntvException;

/** The help index (faq_url): its sections, in order. */
public class FaqBeans extends BaseBean {

    private List<FaqIndexBean> faqIndexBeans;

    public List<FaqIndexBean> getFaqIndexBeans() {
        return faqIndexBeans;
    }

    /**
     * Parses {"faqIndexBeans":[{"title","datailUrl","datailListBeans":[{"detail","order"}]}]}.
     * A section without questions gets an empty list. Any parse failure is rethrown as
     * CntvException.
     */
    public static FaqBeans convertFromJsonObject(String httpResult) throws CntvException {
        try {
            JSONArray sections = new JSONObject(httpResult).getJSONArray("faqIndexBeans");
            FaqBeans bean = new FaqBeans();
            // The list exists even when "faqIndexBeans" is an empty array, so a parsed index has
            // zero sections rather than a null list.
            bean.faqIndexBeans = new ArrayList<FaqIndexBean>();
            for (int i = 0; i < sections.length(); i++) {
                JSONObject section = sections.getJSONObject(i);
                // Built before its section bean because FaqIndexBean takes the list in its
                // constructor and has no setter to add it later.
                List<FaqItemsBean> items = new ArrayList<FaqItemsBean>();
                JSONArray questions = section.optJSONArray("datailListBeans");
                for (int j = 0; questions != null && j < questions.length(); j++) {
                    JSONObject question = questions.getJSONObject(j);
                    items.add(new FaqItemsBean(question.optString("detail", null), question.optString("order", null)));
                }
                bean.faqIndexBeans.add(new FaqIndexBean(section.optString("title", null),
                        section.optString("datailUrl", null), items));
            }
            return bean;
        } catch (Exception e) {
            throw new CntvException("接口数据转换失败", e);
        }
    }
}
