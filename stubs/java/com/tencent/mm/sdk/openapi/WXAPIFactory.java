/*
 * Stand-in for the WeChat SDK's WXAPIFactory (no registry serves it): WeChat is not installed
 * here, so the connection registers nothing, sends nothing and reports no supported API level,
 * unless a test installs it (installedApi): then requests are accepted and kept in sent.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WXAPIFactory {

    /** The API level of the WeChat installed; 0 when none is. */
    public static volatile int installedApi;

    /** The requests WeChat accepted, oldest first. */
    public static final List<SendMessageToWX.Req> sent = new CopyOnWriteArrayList<SendMessageToWX.Req>();

    /**
     * All three arguments, and registerApp's id, are ignored here; the WeChat SDK uses them to
     * reach WeChat and register that app.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return installedApi != 0;
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                if (installedApi == 0) {
                    return false;
                }
                sent.add(req);
                return true;
            }

            @Override
            public int getWXAppSupportAPI() {
                return installedApi;
            }
        };
    }
}
