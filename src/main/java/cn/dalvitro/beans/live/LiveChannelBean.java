package cn.dalvitro.beans.live;

import cn.dalvitro.beans.BaseBean;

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
    private long collect_id;
    private boolean deleteFlag;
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
}
