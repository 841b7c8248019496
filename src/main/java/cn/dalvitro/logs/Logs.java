/*
 * Passes errors to android.util.Log only while isDebug is true; null prints as null.
 */
package cn.dalvitro.logs;

import android.util.Log;

public class Logs {

    public static boolean isDebug = true;

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
