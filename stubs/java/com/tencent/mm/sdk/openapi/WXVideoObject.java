/*
 * Stand-in for the WeChat SDK's WXVideoObject (no registry serves it): a shared video link.
 */
package com.tencent.mm.sdk.openapi;

public class WXVideoObject {

    public String videoUrl;
}
