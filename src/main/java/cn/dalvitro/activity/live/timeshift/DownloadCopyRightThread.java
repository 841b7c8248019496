package cn.dalvitro.activity.live.timeshift;

import android.content.Context;
import android.os.Handler;

import cn.dalvitro.beans.live.player.CopyRightBean;
import cn.dalvitro.logs.Logs;
import cn.dalvitro.utils.HttpTools;

/** Asks for the copyright of a channel at a time (epoch seconds); posts what 1400, obj CopyRightBean. */
public class DownloadCopyRightThread implements Runnable {

    public static final int COPYRIGHT_DOWNLOAD_SUCCESS = 1400;

    private final Handler handler;
    private final String p2pUrl;
    private final long seconds;

    public DownloadCopyRightThread(Context context, Handler handler, String p2pUrl, long seconds) {
        this.handler = handler;
        this.p2pUrl = p2pUrl;
        this.seconds = seconds;
    }

    @Override
    public void run() {
        try {
            // The channel and start time are appended as given; seconds must be epoch seconds, not
            // milliseconds.
            String json = HttpTools.get(FileUtil.GET_COPYRIGHT_URL + "?channel=" + p2pUrl + "&client=androidapp&starttime=" + seconds);
            handler.obtainMessage(COPYRIGHT_DOWNLOAD_SUCCESS, CopyRightBean.convertFromJsonObject(json)).sendToTarget();
        } catch (Exception e) {
            // A failure is only logged and sends no message, so the caller hears nothing and must
            // not wait for one.
            Logs.e("DownloadCopyRightThread", String.valueOf(e));
        }
    }
}
