/*
 * Reads the answer to a feedback post into a bean with one text field, written only by
 * convertFromJsonObject.
 */
package cn.dalvitro.beans.my;

import org.json.JSONObject;

import cn.dalvitro.beans.BaseBean;
import cn.dalvitro.exception.CntvException;

/** The answer to a feedback post (newfb_up): errtype "0" when it was taken, else the reason. */
public class FeedbackBean extends BaseBean {

    private String errtype;

    public String getErrtype() {
        return errtype;
    }

    /** Parses {"errtype"}. Any parse failure is rethrown as CntvException. */
    public static FeedbackBean convertFromJsonObject(String httpResult) throws CntvException {
        try {
            FeedbackBean bean = new FeedbackBean();
            // An answer without "errtype" leaves it null, which is neither "0" nor a reason, so
            // callers must handle that case separately.
            bean.errtype = new JSONObject(httpResult).optString("errtype", null);
            return bean;
        } catch (Exception e) {
            throw new CntvException("接口数据转换失败", e);
        }
    }
}
