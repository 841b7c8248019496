/*
 * Stand-in for the Weibo SDK's WeiboException (no registry serves it): an error from a Weibo call.
 */
package com.weibo.sdk.android;

public class WeiboException extends Exception {
}
