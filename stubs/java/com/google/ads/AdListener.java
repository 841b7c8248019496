/*
 * Stand-in for the legacy AdMob SDK's AdListener (no registry serves it): the callbacks the app
 * implements. The stand-in AdView only ever calls onFailedToReceiveAd.
 */
package com.google.ads;

public interface AdListener {

    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode);

    void onPresentScreen(Ad ad);

    void onDismissScreen(Ad ad);

    void onLeaveApplication(Ad ad);
}
