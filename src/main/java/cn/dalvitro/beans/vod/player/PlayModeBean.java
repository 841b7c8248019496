/*
 * Describes one selectable bitrate, built and changed through setters rather than parsed from
 * JSON. checked starts false, so a new mode is not the current one until setChecked(true) is
 * called.
 */
package cn.dalvitro.beans.vod.player;

import cn.dalvitro.beans.BaseBean;

/** A bitrate the player offers: its name, whether it plays now, and its variant playlist. */
public class PlayModeBean extends BaseBean {

    private String title;
    private boolean checked;
    private String playUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }
}
