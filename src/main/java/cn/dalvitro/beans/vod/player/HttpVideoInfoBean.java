/*
 * Reads a video's play-info response, one JSON object, into four strings in a single pass. There
 * is no list and no nested object, and every failure is reported as CntvException, so callers
 * handle a single exception type.
 */
package cn.dalvitro.beans.vod.player;

import cn.dalvitro.beans.BaseBean;
import cn.dalvitro.exception.CntvException;
import cn.dalvitro.utils.JsonUtils;

import org.json.JSONObject;

/**
 * Where a video plays: hls_url (an HLS master playlist), _public ("1" = not to be shown in
 * the app), the web page and the CDN name.
 */
public class HttpVideoInfoBean extends BaseBean {

    private String hls_url;
    /**
     * Read from the JSON key "public"; the leading underscore keeps the field name apart from the
     * Java keyword.
     */
    private String _public;
    private String webUrl;
    private String cdn;

    public String getHls_url() {
        return hls_url;
    }

    public String get_public() {
        return _public;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getCdn() {
        return cdn;
    }

    /**
     * Parses a video's play info.
     * Any parse failure is rethrown as CntvException.
     */
    public static HttpVideoInfoBean convertFromJsonObject(String httpResult) throws CntvException {
        try {
            JSONObject json = new JSONObject(httpResult);
            HttpVideoInfoBean bean = new HttpVideoInfoBean();
            bean.hls_url = JsonUtils.isJsonDataEffective(json, "hls_url") ? json.getString("hls_url") : null;
            // The key here is "public", not "_public", so renaming the field must not change this
            // string.
            bean._public = JsonUtils.isJsonDataEffective(json, "public") ? json.getString("public") : null;
            bean.webUrl = JsonUtils.isJsonDataEffective(json, "webUrl") ? json.getString("webUrl") : null;
            bean.cdn = JsonUtils.isJsonDataEffective(json, "cdn") ? json.getString("cdn") : null;
            return bean;
        } catch (Exception e) {
            throw new CntvException("接口数据转换失败", e);
        }
    }
}
