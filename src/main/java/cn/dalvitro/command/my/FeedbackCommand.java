/*
 * Sends a feedback form as a URL-encoded POST through its own Apache HttpClient, with separate
 * timeouts, and parses the reply text into a FeedbackBean. Callers set the form fields with
 * setNameValuePairs before the command runs. A non-200 status is turned into a CntvException, so
 * the callbacks get an exception instead of a bean.
 */
package cn.dalvitro.command.my;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

import cn.dalvitro.beans.my.FeedbackBean;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.exception.CntvException;

/** Posts the feedback form (setNameValuePairs) to newfb_up and reads the answer's errtype. */
public class FeedbackCommand extends AbstractCommand<FeedbackBean> {

    /**
     * Milliseconds, used both as the connection timeout and as the socket read timeout, so a
     * stalled server fails after 15 s at either stage.
     */
    private static final int TIMEOUT = 15000;

    private String path;

    /**
     * Starts empty, so running without setNameValuePairs posts an empty form. The setter keeps the
     * caller's list itself, so changes made to it before execute show in the request.
     */
    private List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

    public FeedbackCommand(String path) {
        this.path = path;
    }

    public void setNameValuePairs(List<NameValuePair> nameValuePairs) {
        this.nameValuePairs = nameValuePairs;
    }

    @Override
    public FeedbackBean execute() throws Exception {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT);
        // A fresh client for each run, so these timeouts apply to this request alone.
        DefaultHttpClient client = new DefaultHttpClient(params);
        HttpPost post = new HttpPost(path);
        // UTF-8, as the content is usually Chinese; the entity's default charset would lose it.
        post.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
        HttpResponse response = client.execute(post);
        // The body is read before the status is checked. On a non-200 status that text is dropped
        // and, for example, a 500 throws "HTTP 500 from " followed by the path.
        String httpResult = EntityUtils.toString(response.getEntity(), "UTF-8");
        if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
            throw new CntvException("HTTP " + response.getStatusLine().getStatusCode() + " from " + path, null);
        }
        return FeedbackBean.convertFromJsonObject(httpResult);
    }
}
