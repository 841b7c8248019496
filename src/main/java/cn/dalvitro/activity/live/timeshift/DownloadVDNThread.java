/*
 * One-shot stream-address lookup: requests a channel's streams, parses the reply into a
 * VdnLiveHLSBean and posts it to the caller's handler.
 */
package cn.dalvitro.activity.live.timeshift;

import android.content.Context;
import android.os.Handler;

import cn.dalvitro.logs.Logs;
import cn.dalvitro.utils.HttpTools;

/** Loads a channel's stream URLs and posts them as what 1200, obj VdnLiveHLSBean. */
public class DownloadVDNThread implements Runnable {

    public static final int VDN_DOWNLOAD_SUCCESS = 1200;

    private final Handler handler;
    private final String p2pUrl;

    public DownloadVDNThread(Context context, Handler handler, String p2pUrl) {
        this.handler = handler;
        this.p2pUrl = p2pUrl;
    }

    @Override
    public void run() {
        try {
            // The channel is appended as given, with a fixed client value.
            String json = HttpTools.get(FileUtil.GET_VDN_URL + "?channel=" + p2pUrl + "&client=androidapp");
            handler.obtainMessage(VDN_DOWNLOAD_SUCCESS, VdnLiveHLSBean.convertFromJsonObject(json)).sendToTarget();
        } catch (Exception e) {
            // No message on failure, so the caller gets a result only on success.
            Logs.e("DownloadVDNThread", String.valueOf(e));
        }
    }
}
