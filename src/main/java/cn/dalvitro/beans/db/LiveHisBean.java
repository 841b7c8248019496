/*
 * Plain holder for one watched live channel, read and written only through its getter and setter
 * pairs. It keeps channelId next to the channel's URLs and display fields.
 */
package cn.dalvitro.beans.db;

import cn.dalvitro.beans.BaseBean;

/** A watched live channel (liveHisInfo); livingTitle is the programme on air, null until fetched. */
public class LiveHisBean extends BaseBean {

    private String channelId;
    /**
     * p2pUrl, liveUrl, shareUrl and channelListUrl have the same names as fields of
     * LiveChannelBean and ReservationBean. This lets a copy between them match getter to setter by
     * name.
     */
    private String p2pUrl;
    private String showChannel;
    private String liveUrl;
    private String shareUrl;
    private String catTitle;
    private String channelListUrl;
    private String livingTitle;
    /**
     * Starts false in each new bean and changes only through its setter. As in the other db beans,
     * the accessor names keep the field's m.
     */
    private boolean mDeleteFlag;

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

    public String getShowChannel() {
        return showChannel;
    }

    public void setShowChannel(String showChannel) {
        this.showChannel = showChannel;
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

    public String getCatTitle() {
        return catTitle;
    }

    public void setCatTitle(String catTitle) {
        this.catTitle = catTitle;
    }

    public String getChannelListUrl() {
        return channelListUrl;
    }

    public void setChannelListUrl(String channelListUrl) {
        this.channelListUrl = channelListUrl;
    }

    public String getLivingTitle() {
        return livingTitle;
    }

    public void setLivingTitle(String livingTitle) {
        this.livingTitle = livingTitle;
    }

    /** Whether the row is ticked for deletion in an edit list. */
    public boolean ismDeleteFlag() {
        return mDeleteFlag;
    }

    public void setmDeleteFlag(boolean mDeleteFlag) {
        this.mDeleteFlag = mDeleteFlag;
    }
}
