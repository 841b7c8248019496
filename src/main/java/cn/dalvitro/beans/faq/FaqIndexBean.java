/*
 * Holds one help section built by FaqBeans. It has no setters, so its fields keep what the
 * constructor got.
 */
package cn.dalvitro.beans.faq;

import java.util.List;

import cn.dalvitro.beans.BaseBean;

/** A help section: its title, the URL of its page and its questions. */
public class FaqIndexBean extends BaseBean {

    private String title;
    private String datailUrl;
    private List<FaqItemsBean> mDatailListBeans;

    FaqIndexBean(String title, String datailUrl, List<FaqItemsBean> datailListBeans) {
        this.title = title;
        this.datailUrl = datailUrl;
        // The list is stored as passed, not copied, so a change the caller makes to it shows in
        // getmDatailListBeans.
        this.mDatailListBeans = datailListBeans;
    }

    public String getTitle() {
        return title;
    }

    public String getDatailUrl() {
        return datailUrl;
    }

    public List<FaqItemsBean> getmDatailListBeans() {
        return mDatailListBeans;
    }
}
