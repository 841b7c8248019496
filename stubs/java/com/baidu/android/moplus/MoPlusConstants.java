/*
 * Stand-in for the Baidu push SDK's MoPlusConstants (no registry serves it): there is no push
 * service here, so starting it does nothing.
 */
package com.baidu.android.moplus;

import android.content.Context;

public class MoPlusConstants {

    public static void startService(Context context) {
    }
}
