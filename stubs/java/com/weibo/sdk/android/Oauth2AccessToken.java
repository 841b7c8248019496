/*
 * Stand-in for the Weibo SDK's Oauth2AccessToken (no registry serves it): the app only declares a
 * field of this type; no token is ever issued here.
 */
package com.weibo.sdk.android;

public class Oauth2AccessToken {
}
