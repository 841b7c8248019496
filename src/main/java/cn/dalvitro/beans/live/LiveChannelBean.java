/*
 * Holds a live channel as given by a channel-list answer, plus state added later.
 * convertFromJsonObject builds a new bean per entry of "data" and copies thirteen string keys
 * straight into the fields. collect_id, deleteFlag and the three cached programme fields are never
 * read from the answer, so they start at 0, false, null and 0. The setters let any field be filled
 * or changed after parsing, so one object carries both server data and that later state.
 */
package cn.dalvitro.beans.live;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.dalvitro.beans.BaseBean;
import cn.dalvitro.exception.CntvException;

/**
 * A live channel. mIsAllDataReady, mPlayTitle and mProgressBarInt cache the programme on now
 * once a list row has loaded it.
 */
public class LiveChannelBean extends BaseBean {

    private String title;
    private String channelId;
    private String p2pUrl;
    private String liveUrl;
    private String shareUrl;
    private String imgUrl;
    private String bigImgUrl;
    private String channelImg;
    private String newChannelImg;
    private String initial;
    private String autoImg;
    private String channelListUrl;
    private String channelCat;
    /**
     * Not in the channel-list answer, so it stays 0 until set, and 0 means no id has been given.
     */
    private long collect_id;
    /**
     * Starts false. Unlike in the db beans, its accessors are isDeleteFlag and setDeleteFlag,
     * without an m.
     */
    private boolean deleteFlag;
    /**
     * Only a flag beside the cached values. Setting mPlayTitle or mProgressBarInt does not change
     * it, so whoever fills them must also set it true, and setting it false does not clear them.
     */
    private boolean mIsAllDataReady;
    private String mPlayTitle;
    private int mProgressBarInt;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getP2pUrl() {
        return p2pUrl;
    }

    public void setP2pUrl(String p2pUrl) {
        this.p2pUrl = p2pUrl;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getBigImgUrl() {
        return bigImgUrl;
    }

    public void setBigImgUrl(String bigImgUrl) {
        this.bigImgUrl = bigImgUrl;
    }

    public String getChannelImg() {
        return channelImg;
    }

    public void setChannelImg(String channelImg) {
        this.channelImg = channelImg;
    }

    public String getNewChannelImg() {
        return newChannelImg;
    }

    public void setNewChannelImg(String newChannelImg) {
        this.newChannelImg = newChannelImg;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public String getAutoImg() {
        return autoImg;
    }

    public void setAutoImg(String autoImg) {
        this.autoImg = autoImg;
    }

    public String getChannelListUrl() {
        return channelListUrl;
    }

    public void setChannelListUrl(String channelListUrl) {
        this.channelListUrl = channelListUrl;
    }

    public String getChannelCat() {
        return channelCat;
    }

    public void setChannelCat(String channelCat) {
        this.channelCat = channelCat;
    }

    public long getCollect_id() {
        return collect_id;
    }

    public void setCollect_id(long collect_id) {
        this.collect_id = collect_id;
    }

    public boolean isDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(boolean deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public boolean ismIsAllDataReady() {
        return mIsAllDataReady;
    }

    public void setmIsAllDataReady(boolean mIsAllDataReady) {
        this.mIsAllDataReady = mIsAllDataReady;
    }

    public String getmPlayTitle() {
        return mPlayTitle;
    }

    public void setmPlayTitle(String mPlayTitle) {
        this.mPlayTitle = mPlayTitle;
    }

    public int getmProgressBarInt() {
        return mProgressBarInt;
    }

    public void setmProgressBarInt(int mProgressBarInt) {
        this.mProgressBarInt = mProgressBarInt;
    }

    /**
     * Parses a channel list, {"data":[{"title","channelId","p2pUrl",...}]}, with a key per
     * setter; absent keys stay null.
     */
    public static List<LiveChannelBean> convertFromJsonObject(String httpResult) throws CntvException {
        try {
            JSONArray data = new JSONObject(httpResult).getJSONArray("data");
            List<LiveChannelBean> beans = new ArrayList<LiveChannelBean>();
            // Entries stay in answer order. One entry that is not a JSON object throws, and the
            // whole list is lost, not only that entry.
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                LiveChannelBean bean = new LiveChannelBean();
                // Fields are written directly rather than through the setters. optString gives
                // null only when a key is absent, so a key present with an empty string keeps "",
                // and callers need to test for both.
                bean.title = item.optString("title", null);
                bean.channelId = item.optString("channelId", null);
                bean.p2pUrl = item.optString("p2pUrl", null);
                bean.liveUrl = item.optString("liveUrl", null);
                bean.shareUrl = item.optString("shareUrl", null);
                bean.imgUrl = item.optString("imgUrl", null);
                bean.bigImgUrl = item.optString("bigImgUrl", null);
                bean.channelImg = item.optString("channelImg", null);
                bean.newChannelImg = item.optString("newChannelImg", null);
                bean.initial = item.optString("initial", null);
                bean.autoImg = item.optString("autoImg", null);
                bean.channelListUrl = item.optString("channelListUrl", null);
                // channelCat is the last key read, and any other key in an entry is dropped.
                bean.channelCat = item.optString("channelCat", null);
                beans.add(bean);
            }
            return beans;
        } catch (Exception e) {
            // Both the fixed message and the caught exception go to CntvException, whatever the
            // failure was, from a null answer to a bad entry.
            throw new CntvException("接口数据转换失败", e);
        }
    }
}
