/*
 * Stand-in for the WeChat SDK's IWXAPI (no registry serves it): the calls the app makes on the
 * WeChat connection.
 */
package com.tencent.mm.sdk.openapi;

/**
 * WeChat's IWXAPI also declares handleIntent, isWXAppInstalled, openWXApp and unregisterApp; only
 * these three calls exist here.
 */
public interface IWXAPI {

    boolean registerApp(String appId);

    boolean sendReq(SendMessageToWX.Req req);

    int getWXAppSupportAPI();
}
