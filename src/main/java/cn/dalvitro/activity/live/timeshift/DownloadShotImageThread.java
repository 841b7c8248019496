/*
 * One-shot screenshot fetch for the time-shift bar: it opens the URL with five-second limits,
 * decodes the body into a Bitmap and posts it to the caller's handler unless the thread was
 * interrupted. The connection is always released.
 */
package cn.dalvitro.activity.live.timeshift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.dalvitro.logs.Logs;

/** Loads a time-shift screenshot and posts it as what 1100, obj Bitmap (null when undecodable). */
public class DownloadShotImageThread implements Runnable {

    public static final int SHOT_IMAGE_DOWNLOAD_SUCCESS = 1100;

    private static final int TIMEOUT = 5000;

    private final Handler handler;
    private final String url;

    public DownloadShotImageThread(Context context, Handler handler, String url) {
        this.handler = handler;
        this.url = url;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // The five-second limit applies to connecting and to each read separately.
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            InputStream in = connection.getInputStream();
            // decodeStream returns null for data it can't decode; the message is still sent with a
            // null obj, so the handler must check.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            // A newer drag replaces this task; its stale picture is not shown.
            if (!Thread.currentThread().isInterrupted()) {
                // The interrupt check comes after the download, so an interrupted task still makes
                // its request but never sends its picture.
                handler.obtainMessage(SHOT_IMAGE_DOWNLOAD_SUCCESS, bitmap).sendToTarget();
            }
        } catch (Exception e) {
            // Network or decode errors are only logged, and no message is sent.
            Logs.e("DownloadShotImageThread", String.valueOf(e));
        } finally {
            // Runs on every path, so a failed request also releases its connection.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
