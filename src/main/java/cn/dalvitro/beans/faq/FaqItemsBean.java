/*
 * Holds one help question, made only by code in this package through its constructor.
 */
package cn.dalvitro.beans.faq;

import cn.dalvitro.beans.BaseBean;

/** A question of a help section: its text and its place on the section's page (order). */
public class FaqItemsBean extends BaseBean {

    private String detail;
    /**
     * This is text, so when sorted as a string "10" comes before "2".
     */
    private String order;

    FaqItemsBean(String detail, String order) {
        this.detail = detail;
        this.order = order;
    }

    public String getDetail() {
        return detail;
    }

    public String getOrder() {
        return order;
    }
}
