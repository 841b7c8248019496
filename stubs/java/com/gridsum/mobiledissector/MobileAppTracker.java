/*
 * Stand-in for the Gridsum app analytics tracker (no registry serves it): the calls the app makes
 * are accepted and nothing is recorded or sent.
 */
package com.gridsum.mobiledissector;

import android.content.Context;

import java.util.ArrayList;

public class MobileAppTracker {

    public static void initialize(Context context, boolean enabled) {
    }

    public static void setDebug(boolean debug) {
    }

    public static void setCustomProperty(ArrayList<String> properties) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void trackEvent(String name, String action, String label, int value, Context context) {
    }
}
