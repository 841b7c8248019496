/*
 * One-shot guide download: fetches the channel's guide for the given day, parses it with
 * ChannelEPGBean and posts the list to the caller's handler.
 */
package cn.dalvitro.activity.live.timeshift;

import android.content.Context;
import android.os.Handler;

import cn.dalvitro.logs.Logs;
import cn.dalvitro.utils.HttpTools;

/**
 * Loads a channel's time-shift guide for a day ("0" today, "-1" the day before) and posts it as
 * what 1000, obj ArrayList&lt;ChannelEPGBean&gt;.
 */
public class DownloadEPGThread implements Runnable {

    public static final int EPG_DOWNLOAD_SUCCESS = 1000;

    private final Handler handler;
    private final String channelId;
    private final String day;

    public DownloadEPGThread(Context context, Handler handler, String channelId, String day) {
        this.handler = handler;
        this.channelId = channelId;
        this.day = day;
    }

    @Override
    public void run() {
        try {
            // The day text is sent exactly as given.
            String json = HttpTools.get(FileUtil.EPG_JSON_URL + "?c=" + channelId + "&d=" + day);
            // The channel id is passed again to select the reply's key, so a reply without it
            // posts an empty list rather than failing.
            handler.obtainMessage(EPG_DOWNLOAD_SUCCESS, ChannelEPGBean.convertFromJsonObject(json, channelId)).sendToTarget();
        } catch (Exception e) {
            // Failures send no message, so the handler sees only successful loads.
            Logs.e("DownloadEPGThread", String.valueOf(e));
        }
    }
}
