/*
 * Performs blocking HTTP GET and POST requests with Apache HttpClient and reads the whole body as
 * UTF-8. Both requests go through one private method, and every failure reaches the caller as a
 * CntvException. It also resolves HLS variant lines against the playlist URL.
 */
package cn.dalvitro.utils;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import cn.dalvitro.exception.CntvException;

public class HttpTools {

    /**
     * Milliseconds, used for both the connect timeout and the read timeout.
     */
    private static final int TIMEOUT = 15000;

    /** Posts to the URL, query string included, and returns the answer's body. */
    public static String post(String url) throws CntvException {
        return execute(url, true);
    }

    /** Gets the URL and returns the answer's body. */
    public static String get(String url) throws CntvException {
        return execute(url, false);
    }

    /** Resolves a variant line of an HLS master playlist against the playlist's own URL. */
    public static String getVarientPlaylist(String m3u8Url, String line) {
        // A relative line resolves against the playlist's directory: base "a/live/index.m3u8" with
        // line "hi/ch.m3u8" gives "a/live/hi/ch.m3u8". trim removes surrounding whitespace such as
        // a line end.
        return URI.create(m3u8Url).resolve(line.trim()).toString();
    }

    private static String execute(String url, boolean post) throws CntvException {
        try {
            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
            HttpConnectionParams.setSoTimeout(params, TIMEOUT);
            // A new client is built on each call, so requests share no connections or cookies.
            DefaultHttpClient client = new DefaultHttpClient(params);
            HttpUriRequest request = post ? new HttpPost(url) : new HttpGet(url);
            HttpResponse response = client.execute(request);
            int status = response.getStatusLine().getStatusCode();
            String body = EntityUtils.toString(response.getEntity(), "UTF-8");
            // Any status other than 200 fails, even when a body was read.
            if (status != HttpStatus.SC_OK) {
                throw new CntvException("HTTP " + status + " from " + url, null);
            }
            return body;
        } catch (CntvException e) {
            // Rethrown as it is, so the status error is not wrapped a second time by the general
            // catch below.
            throw e;
        } catch (Exception e) {
            throw new CntvException("网络请求失败", e);
        }
    }
}
