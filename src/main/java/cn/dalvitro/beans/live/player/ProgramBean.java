/*
 * Holds one programme of a guide; ChannelInfoBean fills it through the setters while parsing.
 */
package cn.dalvitro.beans.live.player;

import cn.dalvitro.beans.BaseBean;

/** One programme of a channel's guide: title t, start st and end et in seconds, showTime "HH:mm". */
public class ProgramBean extends BaseBean {

    private String t;
    /**
     * st and et share one unit, so a programme's length is et - st: st 3600 and et 5400 give a
     * 1800 s programme.
     */
    private long st;
    private long et;
    private String showTime;

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public long getSt() {
        return st;
    }

    public void setSt(long st) {
        this.st = st;
    }

    public long getEt() {
        return et;
    }

    public void setEt(long et) {
        this.et = et;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }
}
