/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent (no registry serves it): the calls the app
 * makes are accepted and nothing is recorded or sent.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void setDebugMode(boolean debug) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
