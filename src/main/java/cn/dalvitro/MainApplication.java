/*
 * Holds the state that screens and players share, through static fields and the single Application
 * instance: the config paths LogoActivity loads, the server clock offset, version data, DLNA
 * selection, login cookies, ad URLs and live restrictions. onCreate stores the instance, which
 * getLocalVersion needs, and sets up the image loader before any screen asks for an image. The VOD
 * tab cache and the image token live on the instance. clearDate drops the cache and stops the
 * token timer. A main-looper Handler drives the token refresh, so resetCurrentRandom and clearDate
 * both act on one queue.
 */
package cn.dalvitro;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.cybergarage.upnp.Device;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import cn.dalvitro.beans.live.player.LiveRestrictBean;
import cn.dalvitro.beans.vodnew.SectionListBean;
import cn.dalvitro.beans.vodnew.VodNewIndexBean;

public class MainApplication extends Application {

    /**
     * Set in onCreate. Static methods such as getLocalVersion reach the package manager through
     * it, so they rely on onCreate having run.
     */
    private static MainApplication instance;

    /** The config index's "paths", filled by LogoActivity. */
    private static final Map<String, String> paths = new ConcurrentHashMap<String, String>();

    public static Boolean isMonkey = false;

    // DLNA
    public static List<Device> mDevices = new ArrayList<Device>();
    public static Device mDevice;
    public static boolean isDlna;
    public static boolean isDlnaSerach;
    public static String currentDlnaVedioUrl;
    public static int vodProgress;

    // Login cookies
    public static String JSESSIONID;
    public static String verifycode;
    public static String uct;

    // Update check
    private static int serverVersion;
    public static String versionsUrl;
    private static String mVersionsInfo;

    // Live restrictions and the caller's area
    private static List<LiveRestrictBean> liveRestrictBeans;
    private static String ipArea;

    // Ad URLs
    private static List<String> vodAdCallUrl;
    private static String vodAdPauseUrl;
    private static List<String> liveAdCallUrl;
    private static String liveAdPauseUrl;

    /** Server time minus this device's time, in seconds. */
    private static long serverTimeOffset;

    // VOD tab cache
    private VodNewIndexBean vodNewIndexBean;
    private HashMap<Integer, List<SectionListBean>> sectionBeanMap;
    private String mVodHeadTitle;

    // Image cache-buster
    public boolean timerStatus = false;
    /**
     * Zero or below means resetCurrentRandom never queues a refresh.
     */
    private long refreshTimeDuration;
    /**
     * Stays "0" until the first resetCurrentRandom call.
     */
    private String currentRandom = "0";
    /**
     * Bound to the main looper, so refresher runs on the UI thread whichever thread scheduled it.
     */
    private final Handler refreshHandler = new Handler(Looper.getMainLooper());
    /**
     * Each run draws a new token and, through resetCurrentRandom, posts itself again, so the token
     * keeps changing every refreshTimeDuration ms until the chain is broken.
     */
    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            resetCurrentRandom();
        }
    };

    private boolean mIsUseClickAnimation = true;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Runs once per process, before any activity can ask ImageLoader for an image.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public Map<String, String> getPaths() {
        // Returns the shared map itself, not a copy. ConcurrentHashMap lets LogoActivity's worker
        // thread fill it while other threads read it; it holds no null keys or values.
        return paths;
    }

    /** Sets the server clock: the server's time minus this device's, in ms. */
    public static void setServerTimeOffset(long offsetMs) {
        // Integer division truncates toward zero, so the offset is kept in whole seconds: 2500 ms
        // becomes 2 and -2500 ms becomes -2.
        serverTimeOffset = offsetMs / 1000;
    }

    /** The server's time, in seconds. */
    public long getCurTime() {
        // The device time in whole seconds plus the offset, so a device at 1000 s with an offset
        // of 30 gives 1030. With no setServerTimeOffset call the offset is 0 and this is the
        // device clock.
        return System.currentTimeMillis() / 1000 + serverTimeOffset;
    }

    /** The server's date, "yyyyMMdd". */
    public String getDate() {
        // Built on getCurTime, so the date follows the server clock and not the device's.
        return cn.dalvitro.utils.StringTools.getDateString(getCurTime());
    }

    public static int getLocalVersion() {
        try {
            // Before onCreate the instance is null; that exception, like a missing package, is
            // caught and gives 0.
            PackageInfo info = instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getServerVersion() {
        return serverVersion;
    }

    public static void setServerVersion(int version) {
        serverVersion = version;
    }

    public String getmVersionsInfo() {
        return mVersionsInfo;
    }

    public static void setmVersionsInfo(String info) {
        mVersionsInfo = info;
    }

    public boolean ismIsUseClickAnimation() {
        return mIsUseClickAnimation;
    }

    /** This app's uid, for TrafficStats. */
    public int getUidString() {
        // Returns the numeric uid despite the method name.
        return Process.myUid();
    }

    private NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when no network is active; the callers below map that to
        // -1 or "".
        return cm.getActiveNetworkInfo();
    }

    /** The active network's ConnectivityManager type, or -1 without a network. */
    public int getNetworkMode() {
        NetworkInfo info = activeNetwork();
        // The type is a ConnectivityManager constant, such as TYPE_WIFI or TYPE_MOBILE.
        return info == null ? -1 : info.getType();
    }

    public boolean isMoblie() {
        // With no network this is false, because -1 matches no type.
        return getNetworkMode() == ConnectivityManager.TYPE_MOBILE;
    }

    public String getNetName() {
        NetworkInfo info = activeNetwork();
        return info == null ? "" : info.getTypeName();
    }

    public String getCpu() {
        return Build.CPU_ABI;
    }

    public String getRam() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        // totalMem is in bytes; dividing by 1,048,576 truncates to whole megabytes, so
        // 2,147,483,648 bytes gives "2048M".
        return memoryInfo.totalMem / (1024 * 1024) + "M";
    }

    public VodNewIndexBean getVodNewIndexBean() {
        return vodNewIndexBean;
    }

    public void setVodNewIndexBean(VodNewIndexBean vodNewIndexBean) {
        this.vodNewIndexBean = vodNewIndexBean;
    }

    public HashMap<Integer, List<SectionListBean>> getSectionBeanMap() {
        return sectionBeanMap;
    }

    public void setSectionBeanMap(HashMap<Integer, List<SectionListBean>> sectionBeanMap) {
        this.sectionBeanMap = sectionBeanMap;
    }

    public void setmVodHeadTitle(String title) {
        this.mVodHeadTitle = title;
    }

    /** Sets how often, in ms, the image token changes. */
    public void setRefreshTimeDuration(long duration) {
        this.refreshTimeDuration = duration;
    }

    /** Draws a new image token, and schedules the next one while the timer runs. */
    public void resetCurrentRandom() {
        // nextInt(Integer.MAX_VALUE) yields 0 to 2147483646, never a negative value.
        currentRandom = String.valueOf(new Random().nextInt(Integer.MAX_VALUE));
        // Removing any pending run first keeps at most one refresher queued, so repeated calls
        // don't stack timers.
        refreshHandler.removeCallbacks(refresher);
        // Queues the next run only while timerStatus is false and a positive duration is set. When
        // timerStatus is true the token still changes now, but no later change is scheduled.
        if (!timerStatus && refreshTimeDuration > 0) {
            refreshHandler.postDelayed(refresher, refreshTimeDuration);
        }
    }

    public String getCurrentRandom() {
        return currentRandom;
    }

    /** Drops the data cached for the tabs, at exit. */
    public void clearDate() {
        // Breaks the refresh chain; a later resetCurrentRandom call starts it again.
        refreshHandler.removeCallbacks(refresher);
        // Until the setters run again, the three getters return null, and callers must handle
        // that.
        vodNewIndexBean = null;
        sectionBeanMap = null;
        mVodHeadTitle = null;
    }

    public static List<LiveRestrictBean> getLiveRestrictBeans() {
        return liveRestrictBeans;
    }

    public static void setLiveRestrictBeans(List<LiveRestrictBean> beans) {
        liveRestrictBeans = beans;
    }

    public static String getIpArea() {
        return ipArea;
    }

    public static void setIpArea(String area) {
        ipArea = area;
    }

    public List<String> getVodAdCallUrl() {
        return vodAdCallUrl;
    }

    /**
     * The ad setters are static and the getters are instance methods, but both use the same static
     * fields.
     */
    public static void setVodAdCallUrl(List<String> urls) {
        vodAdCallUrl = urls;
    }

    public String getVodAdPauseUrl() {
        return vodAdPauseUrl;
    }

    public static void setVodAdPauseUrl(String url) {
        vodAdPauseUrl = url;
    }

    public List<String> getLiveAdCallUrl() {
        return liveAdCallUrl;
    }

    public static void setLiveAdCallUrl(List<String> urls) {
        liveAdCallUrl = urls;
    }

    public String getLiveAdPauseUrl() {
        return liveAdPauseUrl;
    }

    public static void setLiveAdPauseUrl(String url) {
        liveAdPauseUrl = url;
    }
}
