/*
 * Stand-in for the Weibo SDK's net.RequestListener (no registry serves it): the outcome of a Weibo
 * request. Nothing here ever sends one.
 */
package com.weibo.sdk.android.net;

import java.io.IOException;

import com.weibo.sdk.android.WeiboException;

public interface RequestListener {

    void onComplete(String response);

    void onError(WeiboException e);

    void onIOException(IOException e);
}
