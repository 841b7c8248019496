/*
 * Turns the text of the stream-URL service's answer into a bean of six strings, read through
 * getters. The parse fills every field, so callers can test for empty strings instead of null.
 */
package cn.dalvitro.activity.live.timeshift;

import org.json.JSONObject;

import cn.dalvitro.beans.BaseBean;
import cn.dalvitro.exception.CntvException;

/**
 * A channel's live stream URLs from zbvdn_url: hls1 (SD), hls2 (HD), hls4 (time-shift base and
 * casting), hls5 (screenshot base), flv4 (catch-up base, empty when the channel has none) and the
 * CDN's code.
 */
public class VdnLiveHLSBean extends BaseBean {

    private String hls1;
    private String hls2;
    private String hls4;
    private String hls5;
    private String flv4;
    private String cdnCode;

    public String getHls1() {
        return hls1;
    }

    public String getHls2() {
        return hls2;
    }

    public String getHls4() {
        return hls4;
    }

    public String getHls5() {
        return hls5;
    }

    public String getFlv4() {
        return flv4;
    }

    public String getCdnCode() {
        return cdnCode;
    }

    /** Parses {"hls1","hls2","hls4","hls5","flv4","cdnCode"}; absent keys give "". */
    public static VdnLiveHLSBean convertFromJsonObject(String httpResult) throws CntvException {
        try {
            // Text that is not a JSON object makes the constructor throw, which ends up in the
            // catch below.
            JSONObject json = new JSONObject(httpResult);
            VdnLiveHLSBean bean = new VdnLiveHLSBean();
            // optString also turns non-string values, such as numbers, into their text.
            bean.hls1 = json.optString("hls1", "");
            bean.hls2 = json.optString("hls2", "");
            bean.hls4 = json.optString("hls4", "");
            bean.hls5 = json.optString("hls5", "");
            bean.flv4 = json.optString("flv4", "");
            bean.cdnCode = json.optString("cdnCode", "");
            return bean;
        } catch (Exception e) {
            // Every failure, not only malformed JSON, is rethrown as the checked exception with
            // the cause attached.
            throw new CntvException("接口数据转换失败", e);
        }
    }
}
