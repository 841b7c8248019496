/*
 * Static lookups on the device and the app. They give the screen's pixel width for sizing the bar,
 * the app's version name or code, the active network's type and the Android release, each read
 * fresh on every call.
 */
package cn.dalvitro.activity.live.timeshift;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/** Device facts for the time-shift bar and the playback statistics. */
public class SystemUtil {

    /**
     * The width in pixels for the screen's current orientation.
     */
    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** what 0: the app's version name; otherwise its version code. "" when unknown. */
    public static String getAppInfo(Context context, int what) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return what == 0 ? info.versionName : String.valueOf(info.versionCode);
        } catch (Exception e) {
            return "";
        }
    }

    /** The active network's type name (e.g. "WIFI", "MOBILE"), or "none". */
    public static String getNetWorkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts the same as having no active network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that is still connecting, and so not yet connected, reports "none".
        return info == null || !info.isConnected() ? "none" : info.getTypeName();
    }

    public static String systemVersions() {
        return Build.VERSION.RELEASE;
    }
}
