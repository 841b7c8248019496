/*
 * Parses one page of an album's video list. total is the album-wide count, while playVideoItems
 * holds only the videos of this page, each built by VodPlayVideoItem.fromJson, so the list can be
 * shorter than total.
 */
package cn.dalvitro.beans.vod.player;

import cn.dalvitro.beans.BaseBean;
import cn.dalvitro.beans.vod.VodPlayVideoItem;
import cn.dalvitro.exception.CntvException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A page of an album's videos and the album's video count.
 */
public class XiyouListBean extends BaseBean {

    private int total;
    private List<VodPlayVideoItem> playVideoItems;

    public int getTotal() {
        return total;
    }

    public List<VodPlayVideoItem> getPlayVideoItems() {
        return playVideoItems;
    }

    /**
     * Parses a page of an album; an absent list gives an empty one.
     * Any parse failure is rethrown as CntvException.
     */
    public static XiyouListBean convertFromJsonObject(String httpResult) throws CntvException {
        try {
            JSONObject json = new JSONObject(httpResult);
            XiyouListBean bean = new XiyouListBean();
            // optInt gives 0 when total is absent or not a number, so a missing count reads the
            // same as an empty album.
            bean.total = json.optInt("total");
            bean.playVideoItems = new ArrayList<VodPlayVideoItem>();
            JSONArray playVideoItemsArray = json.optJSONArray("playVideoItems");
            // A null array ends the loop at once, leaving the empty list created above.
            for (int i = 0; playVideoItemsArray != null && i < playVideoItemsArray.length(); i++) {
                bean.playVideoItems.add(VodPlayVideoItem.fromJson(playVideoItemsArray.getJSONObject(i)));
            }
            return bean;
        } catch (Exception e) {
            throw new CntvException("接口数据转换失败", e);
        }
    }
}
