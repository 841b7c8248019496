package cn.dalvitro.beans.live.player;

import org.json.JSONObject;

import cn.dalvitro.beans.BaseBean;
import cn.dalvitro.exception.CntvException;

/**
 * The copyright answer for a channel at a time: ack "yes" with public "0" means the programme may
 * not be distributed, and copyright_url is the clip to play instead.
 */
public class CopyRightBean extends BaseBean {

    private String ack;
    /**
     * Named _public because public is a Java keyword; it holds the answer's "public" key.
     */
    private String _public;
    private String copyright_url;

    public String getAck() {
        return ack;
    }

    public String get_public() {
        return _public;
    }

    public String getCopyright_url() {
        return copyright_url;
    }

    /** Parses {"ack","public","copyright_url"}; absent keys stay null. */
    public static CopyRightBean convertFromJsonObject(String httpResult) throws CntvException {
        try {
            JSONObject json = new JSONObject(httpResult);
            CopyRightBean bean = new CopyRightBean();
            bean.ack = json.optString("ack", null);
            bean._public = json.optString("public", null);
            bean.copyright_url = json.optString("copyright_url", null);
            return bean;
        } catch (Exception e) {
            throw new CntvException("接口数据转换失败", e);
        }
    }
}
