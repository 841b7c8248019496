/*
 * Holds one reserved programme, filled through its setters, and answers two questions from its own
 * fields. getReservationVideoStatus compares a given time with startTime and endTime, and
 * getPlayingTime joins showDate and showTime for display. Both read only fields, so their answers
 * change as soon as a setter is called.
 */
package cn.dalvitro.beans.live;

import cn.dalvitro.beans.BaseBean;

/** A reserved programme: showDate is "yyyyMMdd", showTime "HH:mm", startTime and endTime seconds. */
public class ReservationBean extends BaseBean {

    /**
     * The three states in time order: before the start, from the start up to the end, and from the
     * end on.
     */
    public enum ReservationStatus {
        RESERVATING, PLAYING, TIMEOUT
    }

    private String channel;
    private String showChannel;
    private String showDate;
    private String showTime;
    private String title;
    private String p2pUrl;
    private String url;
    private String liveUrl;
    private String shareUrl;
    private String channelListUrl;
    private long epg_subscribe_id;
    private long startTime;
    private long endTime;
    private boolean mDeleteFlag;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getShowChannel() {
        return showChannel;
    }

    public void setShowChannel(String showChannel) {
        this.showChannel = showChannel;
    }

    public String getShowDate() {
        return showDate;
    }

    public void setShowDate(String showDate) {
        this.showDate = showDate;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getP2pUrl() {
        return p2pUrl;
    }

    public void setP2pUrl(String p2pUrl) {
        this.p2pUrl = p2pUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public String getChannelListUrl() {
        return channelListUrl;
    }

    public void setChannelListUrl(String channelListUrl) {
        this.channelListUrl = channelListUrl;
    }

    public long getEpg_subscribe_id() {
        return epg_subscribe_id;
    }

    public void setEpg_subscribe_id(long epg_subscribe_id) {
        this.epg_subscribe_id = epg_subscribe_id;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean ismDeleteFlag() {
        return mDeleteFlag;
    }

    public void setmDeleteFlag(boolean mDeleteFlag) {
        this.mDeleteFlag = mDeleteFlag;
    }

    /** Where the programme stands at the given server time, in seconds. */
    public ReservationStatus getReservationVideoStatus(long now) {
        // now must be in the same unit as startTime and endTime, which is seconds. Passing
        // milliseconds makes now about a thousand times larger, so a programme stored in seconds
        // comes out as TIMEOUT.
        if (now < startTime) {
            return ReservationStatus.RESERVATING;
        }
        // Reached only once now is at or past the start. With startTime 1000 and endTime 2800, 999
        // gives RESERVATING, 1000 gives PLAYING (start included) and 2800 gives TIMEOUT (end
        // excluded).
        if (now < endTime) {
            return ReservationStatus.PLAYING;
        }
        return ReservationStatus.TIMEOUT;
    }

    /** The date and time the programme plays, "yyyy-MM-dd HH:mm". */
    public String getPlayingTime() {
        // A showDate that is null or not exactly eight characters is passed over, and showTime is
        // returned alone, which may itself be null.
        if (showDate == null || showDate.length() != 8) {
            return showTime;
        }
        // Cuts the eight characters at 4 and 6, so "12345678" with showTime "20:00" gives
        // "1234-56-78 20:00". The parts are not checked to be digits.
        return showDate.substring(0, 4) + "-" + showDate.substring(4, 6) + "-" + showDate.substring(6) + " " + showTime;
    }
}
