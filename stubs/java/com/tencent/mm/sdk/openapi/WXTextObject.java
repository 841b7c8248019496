/*
 * Stand-in for the WeChat SDK's WXTextObject (no registry serves it): shared text.
 */
package com.tencent.mm.sdk.openapi;

public class WXTextObject {

    public String text;
}
