/*
 * Counts the entries of the old VOD recommend list. Each JSON element becomes one empty
 * VodRecBean, so the list's size equals the array's length.
 */
package cn.dalvitro.beans.vod;

import cn.dalvitro.beans.BaseBean;
import cn.dalvitro.exception.CntvException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/** An entry of the old VOD recommend list; no caller reads its fields. */
public class VodRecBean extends BaseBean {

    /**
     * Parses the list, a JSON array, into one bean per entry. Any parse failure is rethrown as
     * CntvException.
     */
    public static List<VodRecBean> convertFromJsonObject(String httpResult) throws CntvException {
        try {
            JSONArray array = new JSONArray(httpResult);
            List<VodRecBean> list = new ArrayList<VodRecBean>();
            for (int i = 0; i < array.length(); i++) {
                // The result is discarded. The call only makes an element that is not a JSON
                // object throw, which turns the whole parse into a CntvException.
                array.getJSONObject(i);
                list.add(new VodRecBean());
            }
            return list;
        } catch (Exception e) {
            throw new CntvException("接口数据转换失败", e);
        }
    }
}
