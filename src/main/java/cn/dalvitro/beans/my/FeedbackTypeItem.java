/*
 * Holds one feedback type parsed by FeedbackTypeBean, which alone can build it through the
 * package-private constructor. Afterwards only the chosen flag changes, through setmIsChoosed.
 */
package cn.dalvitro.beans.my;

import cn.dalvitro.beans.BaseBean;

/** A feedback type: its id (sent as typeid[]), its label, and whether the user chose it. */
public class FeedbackTypeItem extends BaseBean {

    private String id;
    private String type;
    private boolean mIsChoosed;

    FeedbackTypeItem(String id, String type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public boolean ismIsChoosed() {
        return mIsChoosed;
    }

    public void setmIsChoosed(boolean mIsChoosed) {
        this.mIsChoosed = mIsChoosed;
    }
}
