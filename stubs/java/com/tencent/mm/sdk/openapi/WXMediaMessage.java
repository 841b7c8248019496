/*
 * Stand-in for the WeChat SDK's WXMediaMessage (no registry serves it): a shared message holding
 * one of the text, video or web page objects.
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

    public String title;
    public String description;
    public byte[] thumbData;
    /**
     * Any Object is accepted here; the WeChat SDK types this field as WXMediaMessage.IMediaObject.
     */
    public Object mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(Object mediaObject) {
        this.mediaObject = mediaObject;
    }
}
