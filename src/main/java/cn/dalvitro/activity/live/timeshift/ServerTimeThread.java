/*
 * Runs off the main thread and works out the offset between the server's clock and the device
 * clock. It makes one HTTP request, reads the server's Date header and posts the difference to the
 * given handler as message SERVER_TIME_SUCCESS.
 */
package cn.dalvitro.activity.live.timeshift;

import android.content.Context;
import android.os.Handler;

import java.net.HttpURLConnection;
import java.net.URL;

import cn.dalvitro.logs.Logs;

/**
 * Reads the server's clock from the Date header of the URL's answer and posts what 1300 with the
 * server time minus the local time, in milliseconds, as a String.
 */
public class ServerTimeThread implements Runnable {

    public static final int SERVER_TIME_SUCCESS = 1300;

    private static final int TIMEOUT = 5000;

    private final Handler handler;
    private final String url;

    public ServerTimeThread(Context context, Handler handler, String url) {
        this.handler = handler;
        this.url = url;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // getDate sends the request and returns the Date header in milliseconds, or 0 when the
            // header is absent. In that case no message is posted.
            long serverTime = connection.getDate();
            // A positive difference means the server is ahead. For example, a server at 10:00:05
            // and a device at 10:00:02 give "3000".
            long localTime = System.currentTimeMillis();
            if (serverTime > 0) {
                handler.obtainMessage(SERVER_TIME_SUCCESS, String.valueOf(serverTime - localTime)).sendToTarget();
            }
        } catch (Exception e) {
            // Any failure, such as a timeout, is only logged and the handler receives no message.
            Logs.e("ServerTimeThread", String.valueOf(e));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
