/*
 * Hosts the bottom tab bar and swaps the tab fragments in and out of one container, while also
 * holding the data that the live, vod and lanmu fragments store and fetch through their listener
 * interfaces. onCreate sets the feature flags from the "monkey" path setting, binds MainService,
 * applies the saved locale and theme, starts the P2P plugin, queues the ad-URL and
 * live-restriction requests, and checks the first tab. One Handler, p2pHandler, runs the delayed
 * work on the main thread: the tab-click debounce, the launch from a notification, the plugin
 * restart and the plugin status codes. Mobile-data use is measured by taking a baseline of the
 * app's per-UID traffic counters and adding the later difference to a monthly total kept in the
 * "mobile_static" preferences. A second back press within three seconds clears the shared state
 * and finishes the activity.
 */
package cn.dalvitro.activity.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.activity.live.LivePlayActivity;
import cn.dalvitro.adapter.live.player.VideoAdPathsBean;
import cn.dalvitro.bean.lanmu.LanmuBean;
import cn.dalvitro.bean.lanmu.LanmuDetailBean;
import cn.dalvitro.beans.live.LiveChannelBean;
import cn.dalvitro.beans.live.LiveHomeBean;
import cn.dalvitro.beans.live.player.LiveRestrictBean;
import cn.dalvitro.beans.vod.VodHomeBean;
import cn.dalvitro.bitmap.FinalBitmap;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.command.ICallBack;
import cn.dalvitro.command.live.player.HttpVideoAdCommand;
import cn.dalvitro.command.live.player.LiveRestrictCommand;
import cn.dalvitro.constants.Constants;
import cn.dalvitro.constants.Variables;
import cn.dalvitro.fragment.LanmuPageFragment;
import cn.dalvitro.fragment.LiveFragment;
import cn.dalvitro.fragment.LiveNewFragment;
import cn.dalvitro.fragment.MyFragmentNew;
import cn.dalvitro.fragment.RecommendFragment;
import cn.dalvitro.fragment.VodFragment;
import cn.dalvitro.fragment.VodNewFragment;
import cn.dalvitro.logs.Logs;
import cn.dalvitro.play.core.CBoxP2P;
import cn.dalvitro.play.core.CBoxTrafficUtil;
import cn.dalvitro.services.HomeReceiver;
import cn.dalvitro.services.MainService;
import cn.dalvitro.utils.DialogUtils;
import cn.dalvitro.utils.MyDialog;
import cn.dalvitro.utils.RefreshUtils;
import cn.dalvitro.utils.StringTools;

import com.baidu.android.moplus.MoPlusConstants;
import com.gridsum.mobiledissector.MobileAppTracker;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the RadioGroup listener for the tab bar and implements the three fragment interfaces, so
 * fragments can hand their loaded lists to the activity and read them back when they are
 * recreated.
 */
public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener, VodFragment.VodFragmentListener,
        LiveFragment.LiveFragmentListener, LanmuPageFragment.LanmuFragmentInterface {
    /**
     * Counts live-restriction requests that returned null. The first failure sets it to 1, and
     * retries go on while it is below 5. That makes five requests in all before it is reset to 0
     * and the retries stop.
     */
    private int tryLiveRestrictCount = 0;
    /**
     * Values of Message.what handled by p2pHandler. The plugin codes 100 to 103 are written as
     * literals in the switch instead.
     */
    private static final int MOBLIESTATIC = 9528;
    public static IWXAPI api;
    private static final int NOTIFY = 9527;
    /**
     * Static so that other screens can reach the running plugin. initP2PPlugin replaces it on
     * every restart, so holders should read the field again rather than keep a copy.
     */
    public static CBoxP2P pPlugin;
    /**
     * Written only by p2pHandler: code 101 sets both flags to true, and 102 sets complete to true
     * and success to false. The network receiver clears success before it stops the plugin.
     */
    public static Boolean mP2pInitSuccess = false;
    public static Boolean mP2pInitComplete = false;
    private static final int STOP_P2P_DEALAY = 9529;
    /**
     * The two platform tags that onCreate passes to MobileAppTracker.setCustomProperty.
     */
    private static String md1 = "Andorid";
    private static String md2 = "_Phone";
    private final static int MSG_CLICK = 55523;
    /**
     * Length in milliseconds of the debounce window after an accepted tab click. During it,
     * further tab checks are undone.
     */
    private static final int MSG_CLICK_DURATION = 800;

    /**
     * The default values only matter until onCreate runs. initMoblieMonkey overwrites every flag
     * here except isOpenGSException and isTestPlayer, choosing one fixed set for monkey mode and
     * another otherwise.
     */
    public static boolean isOpenGSException = false;
    public static boolean isOpenP2PStatic = false;
    public static boolean isOpenGridSum = false;
    public static boolean isOpenGridSumVd = false;
    public static boolean isOpenGoogleAd = false;
    public static boolean isOpenPlayer = true;
    public static boolean isWebViewMobile = true;
    public static boolean isXdhAnimation = false;
    public static boolean isOpenUMStatic = false;
    public static boolean isOpenCloud = false;
    public static boolean isOpenTouch = false;
    public static boolean isOpenSenor = false;
    public static boolean isTestPlayer = false;
    // 是否是单独版本
    public static boolean isMobileVersion = false;
    public String ex_page;
    /**
     * Set by placeView to the tag it handled. It becomes null when placeView gets a tag that has
     * no fragment and is not one of the known tags.
     */
    private String mCurrentFragmentTag;
    private MyDialog mMyDialog;
    /**
     * Position of the last placed tab. placeView compares it with the new position to choose the
     * slide direction.
     */
    private int mFragmentPreIndex = 0;
    /**
     * Starts from the "anim" intent extra. When it is false, the next tab change that would slide
     * runs without a slide and turns it back on, so only one transition is skipped.
     */
    private boolean mIsUseAnimation = true;
    /**
     * Becomes true once the plugin has been restarted after a network change. From then on, each
     * init-success code also broadcasts "p2p".
     */
    private boolean mIsNetChannged = false;
    /**
     * Baseline of the per-UID receive and send counters taken when mobile data was last seen.
     * handleStatic charges the bytes counted since this point.
     */
    private long exSendBytes = 0;
    private long exReciveBytes = 0;
    /**
     * Whether the last network check found mobile data. On the next change, the receiver uses it
     * to decide whether to count the bytes used since the baseline.
     */
    private boolean exIsMobile = false;
    /**
     * Set in onPause and cleared at the end of onResume, so the theme check in onResume runs only
     * on a return from pause, not on the first resume.
     */
    private boolean isCalledPause = false;
    /**
     * Set when onResume rebuilds the layout for a new theme. The next placeView for "my" then
     * drops every cached fragment and creates a new "my" fragment.
     */
    private boolean isNeedNew = false;
    /**
     * register and unregister edit this list. Duplicates are allowed, and remove drops only the
     * first matching entry.
     */
    private ArrayList<MyOnTouchListener> onTouchListeners = new ArrayList<MainActivity.MyOnTouchListener>(10);
    /**
     * False during the debounce window. MSG_CLICK sets it back to true 800 ms after an accepted
     * click.
     */
    private Boolean mCanClickBoolean = true;

    public interface MyOnTouchListener {
        boolean onTouch(MotionEvent ev);
    }

    /**
     * 接收系统消息的广播
     */
    public HomeReceiver receiver = new HomeReceiver();
    /**
     * Paired with receiver: registered in onCreate and unregistered in onDestroy.
     */
    public IntentFilter filterHome = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

    // 得到底部切换页项
    private RadioGroup rgMain;
    /**
     * exRadioButton holds the tab last accepted by onCheckedChanged. When a click falls inside the
     * debounce window, this tab is checked again.
     */
    private RadioButton rbLivePage, rbLanmuPage, rbVodPage, rbMyPage, rbRecommendPage, exRadioButton;
    private MainApplication mMainApplication;
    /**
     * Normal and pressed top icons for the four main tabs, read from theme attributes. They are
     * read again when the theme changes so the icons match it.
     */
    private Drawable liveN, liveP, lanmuN, lanmuP, dianboN, dianboP, wodeN, wodeP;


    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mMainApplication = (MainApplication) getApplication();

        // This must run after mMainApplication is set, because it reads the paths from it. It must
        // also run before the isOpenGridSum check below, because it is what sets that flag.
        initMoblieMonkey();

        if (isOpenGridSum) {
            // This block runs only when monkey mode is off, since monkey mode clears
            // isOpenGridSum. So isMonkey is false here and the second argument is always true.
            MobileAppTracker.initialize(this, !MainApplication.isMonkey);
            MobileAppTracker.setDebug(false);// 打开或关闭调试
            ArrayList<String> mdString = new ArrayList<String>();
            mdString.add(md1);
            mdString.add(md2);
            MobileAppTracker.setCustomProperty(mdString);// 支持多个平台标识“，”分割
        }

        // 心跳检测服务
        bindMainService();
        // 主界面A
        Constants.MAINACTIVITY = this;
        // The theme is recorded in exThem for onResume to compare, and applied before
        // setContentView so that the layout inflates with this theme's attributes.
        exThem = getPersistStyle();
        // Runs before setContentView so that the inflated strings resolve in the chosen locale.
        initLanguage();
        setTheme(getPersistStyle());
        setContentView(R.layout.activity_main);
        // 注册广播接收者
        registerReceiver(receiver, filterHome);

        // find activity - image-refresh-duration
        MainApplication mainApplication = (MainApplication) this.getApplication();
        // "imgrf_time" holds a count of seconds and is stored in milliseconds, so "30" becomes
        // 30000. If the value is missing or not a number, parseLong throws, the exception is
        // caught, and the app keeps its previous duration.
        String durationString = mainApplication.getPaths().get("imgrf_time");
        try {
            long duration = Long.parseLong(durationString);
            mainApplication.setRefreshTimeDuration(1000 * duration);
            mainApplication.resetCurrentRandom();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 主界面B
        Constants.MAINACTIVITY = this;

        // Order matters. initView finds the buttons, initData loads the icon drawables that
        // onCheckedChanged sets, and initAction attaches the listener. Only after that does
        // setChecked below fire onCheckedChanged and place the first fragment.
        initView();
        initData();
        initAction();
        initP2PPlugin();

        if (isOpenUMStatic) {
            MobclickAgent.setDebugMode(false);
        }

        Intent intent = getIntent();
        String isNotify = intent.getStringExtra("isNotify");

        Logs.e("jsx==isNotifyFromGotoPlay==notify==", "" + isNotify);
        if (StringTools.isNotEmpty(isNotify) && isNotify.equals("Notify")) {
        }
        // Any non-null "ex_page" extra, whatever its value, opens the "my" tab; without it the
        // live tab opens. mCanClickBoolean is still true here, so this first check passes the
        // debounce.
        String ex_page = intent.getStringExtra("ex_page");
        mIsUseAnimation = intent.getBooleanExtra("anim", true);
        if (ex_page != null) {
            exRadioButton = rbMyPage;
            rbMyPage.setChecked(true);
        } else {
            exRadioButton = rbLivePage;
            rbLivePage.setChecked(true);
        }
        registerBoradcastReceiver();
        // The notification launch is delayed by one second. It then runs through NOTIFY, which
        // calls isNotifyFromGotoPlay to read the intent extras.
        p2pHandler.sendEmptyMessageDelayed(NOTIFY, 1000);


        yearMonth = StringTools.getYearDateString(mMainApplication.getCurTime());
        Logs.e("jsx===yearMonth==", "" + yearMonth);
        SharedPreferences spt = getSharedPreferences("mobile_static", Activity.MODE_PRIVATE);
        // The default "1" never equals a real year-month string, so the first launch also takes
        // the reset branch. At a month change, the total, the stored month and the warning level
        // all start over.
        String year = spt.getString("yearmonth", "1");
        if (!year.equals(yearMonth)) {
            Logs.e("jsx===yearMonth==", "流量月清空!!!!");
            spt.edit().putLong("liuliang", 0l).commit();
            spt.edit().putString("yearmonth", yearMonth).commit();
            spt.edit().putInt("level", 0).commit();
        }

        // On mobile data at start, the current counters become the baseline for counting.
        // showLiuLiang then checks whether the stored monthly total has crossed a new warning
        // level.
        if (mMainApplication.isMoblie()) {
            exIsMobile = true;
            exReciveBytes = TrafficStats.getUidRxBytes(mMainApplication.getUidString());
            exSendBytes = TrafficStats.getUidTxBytes(mMainApplication.getUidString());
            Logs.e("jsx==从开机到现在=", CBoxTrafficUtil.formatTraffic(exReciveBytes) + "");
            Logs.e("jsx==从开机到现在=", CBoxTrafficUtil.formatTraffic(exSendBytes) + "");
            showLiuLiang();
        } else {
            exIsMobile = false;
            Logs.e("jsx==移动流量使用=", CBoxTrafficUtil.formatTraffic(spt.getLong("liuliang", 0l)) + "");
        }

    }

    private String yearMonth;

    private void initMoblieMonkey() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int SCREEN_WIDTH = displayMetrics.widthPixels;
        int imgMax = 160;
        // Integer division comes first. For example, a width of 1000 gives 333 and a width of 1080
        // gives 360, while monkey mode uses a fixed 160.
        int imgMaxNo = (int) Math.floor(SCREEN_WIDTH / 3);
        String isMonkeyString = mMainApplication.getPaths().get("monkey");
        // The null check comes first, so a missing "monkey" path falls through to the normal
        // branch.
        if (isMobileVersion && isMonkeyString != null && isMonkeyString.equals("1")) {
            MainApplication.isMonkey = true;
            // 猴子模式的最大图片
            FinalBitmap.create(this).configBitmapMaxHeight(imgMax);
            FinalBitmap.create(this).configBitmapMaxWidth(imgMax);
            isOpenP2PStatic = false;
            isOpenGridSum = false;
            isOpenGridSumVd = false;
            isOpenGoogleAd = false;
            isOpenPlayer = true;
            isWebViewMobile = true;
            isXdhAnimation = false;
            isOpenUMStatic = false;
            isOpenCloud = false;
            isOpenTouch = true;
            isOpenSenor = false;
        } else {
            MainApplication.isMonkey = false;
            // 不是猴子的普通模式的最大图片
            FinalBitmap.create(this).configBitmapMaxHeight(imgMaxNo);
            FinalBitmap.create(this).configBitmapMaxWidth(imgMaxNo);
            isOpenP2PStatic = true;
            isOpenGridSum = true;
            isOpenGridSumVd = true;
            isOpenGoogleAd = true;
            isOpenPlayer = true;
            isWebViewMobile = false;
            isXdhAnimation = true;
            isOpenUMStatic = true;
            isOpenCloud = true;
            isOpenTouch = true;
            isOpenSenor = true;
        }

    }

    /**
     * Maps the stored monthly total, in bytes, to levels 0 to 7 and labels each level with the
     * threshold it has passed. For example, 120 MiB is at least 100 MiB and below 300 MiB, which
     * gives level 2 with the label "100M". Anything below 50 MiB is level 0 and never warns.
     */
    private void showLiuLiang() {
        SharedPreferences spt = getSharedPreferences("mobile_static", Activity.MODE_PRIVATE);
        long dbLiuliang = spt.getLong("liuliang", 0l);
        int level = spt.getInt("level", 0);
        Logs.e("jsx===showLiuLiang==", CBoxTrafficUtil.formatTraffic(dbLiuliang) + "");
        int dbLevel = 0;
        String liuString = "";
        if (dbLiuliang < 50 * 1024 * 1024l) {
            dbLevel = 0;
        } else if (dbLiuliang < 50 * 2 * 1024 * 1024l) {
            dbLevel = 1;
            liuString = "50M";
        } else if (dbLiuliang < 3 * 100 * 1024 * 1024l) {
            dbLevel = 2;
            liuString = "100M";
        } else if (dbLiuliang < 5 * 100 * 1024 * 1024l) {
            dbLevel = 3;
            liuString = "300M";
        } else if (dbLiuliang < 1024 * 1024 * 1024l) {
            dbLevel = 4;
            liuString = "500M";
        } else if (dbLiuliang < 1024 * 1024 * 1024 * 2l) {
            dbLevel = 5;
            liuString = "1G";
        } else if (dbLiuliang < 1024 * 1024 * 1024 * 3l) {
            dbLevel = 6;
            liuString = "2G";
        } else {
            dbLevel = 7;
            liuString = "3G";
        }
        // The dialog appears only when the level rises above the stored one, and the new level is
        // saved first. So each threshold warns at most once per month, and a negative stored level
        // suppresses the dialog.
        if (level >= 0 && level < dbLevel) {
            spt.edit().putInt("level", dbLevel).commit();

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);
            builder.setTitle("友情提醒").setMessage("本月您已在Cbox使用" + liuString + "移动流量").setPositiveButton(R.string.quit_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    /**
     * Adds the bytes received and sent since the baseline to the stored total. For example, a
     * baseline of rx 10 MB and tx 2 MB, with rx 15 MB and tx 3 MB now, adds 6 MB. The baseline is
     * not moved here, so callers that keep counting, such as the network receiver, reset it right
     * after.
     */
    private void handleStatic() {
        long reciveBytes = TrafficStats.getUidRxBytes(mMainApplication.getUidString());
        long sendBytes = TrafficStats.getUidTxBytes(mMainApplication.getUidString());
        SharedPreferences spt = getSharedPreferences("mobile_static", Activity.MODE_PRIVATE);
        long dbLiuliang = spt.getLong("liuliang", 0l);
        long curLiuliang = reciveBytes - exReciveBytes - exSendBytes + sendBytes;
        spt.edit().putLong("liuliang", dbLiuliang + curLiuliang).commit();
        Logs.e("jsx===handleStatic==", CBoxTrafficUtil.formatTraffic(spt.getLong("liuliang", 0l)) + "");
    }

    /**
     * Creates a new plugin that reports to p2pHandler and starts it. Callers are onCreate and the
     * STOP_P2P_DEALAY message, and the network receiver stops the old instance before it queues
     * that message.
     */
    public void initP2PPlugin() {
        pPlugin = new CBoxP2P(p2pHandler);
        pPlugin.Start();
    }

    /**
     * 注册广播接收者
     */
    public void registerBoradcastReceiver() {
        // The receiver listens for one custom action string. The back-press exit path unregisters
        // it inside a try block.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("网络通啦！");
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * A "locale_on_off" value of exactly "1" selects Traditional Chinese. Any other value,
     * including a missing one (which reads as ""), selects Simplified Chinese. The change is
     * written into the shared Resources configuration.
     */
    private void initLanguage() {
        SharedPreferences spUpdate = getSharedPreferences("setting_on_off", Activity.MODE_PRIVATE);
        String mLauge = spUpdate.getString("locale_on_off", "");
        if (mLauge.equals("1")) {
            Resources res = getResources();
            Configuration config = res.getConfiguration();
            config.locale = Locale.TRADITIONAL_CHINESE;
            DisplayMetrics dm = res.getDisplayMetrics();
            res.updateConfiguration(config, dm);
        } else {
            Resources res = getResources();
            Configuration config = res.getConfiguration();
            config.locale = Locale.SIMPLIFIED_CHINESE;
            DisplayMetrics dm = res.getDisplayMetrics();
            res.updateConfiguration(config, dm);
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        RefreshUtils.initGui(this);
        rgMain = (RadioGroup) findViewById(R.id.rgMain);
        rbLivePage = (RadioButton) findViewById(R.id.rbLivePage);
        rbLanmuPage = (RadioButton) findViewById(R.id.rbLanmuPage);
        rbVodPage = (RadioButton) findViewById(R.id.rbVodPage);
        rbMyPage = (RadioButton) findViewById(R.id.rbMyPage);
        rbRecommendPage = (RadioButton) findViewById(R.id.rbRecommendPage);
        // Only the "my" tab is hidden for the test player, and only if the layout has that button.
        if (isTestPlayer) {
            if (rbMyPage != null) {
                rbMyPage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The MoPlus service starts only outside monkey mode.
        if (!MainApplication.isMonkey) {
            MoPlusConstants.startService(getApplicationContext());
        }

        // The screen size is stored in the static Variables fields, where other screens can read
        // it.
        DisplayMetrics dms = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dms);
        Variables.screenW = dms.widthPixels;
        Variables.screenH = dms.heightPixels;

        // Starts three requests. The ad URLs and the live restrictions go to the front of
        // MainService's queue, and the IP area is fetched on its own thread.
        getVideoAdUrl(mMainApplication.getPaths().get("adandroid_url"));
        getIpArea();
        getLiveRestrict(mMainApplication.getPaths().get("paphone_url"));

        //首页底部菜单图片，颜色改变
        TypedArray typeArray = getTheme().obtainStyledAttributes(
                new int[]{R.attr.xjs_xdh_live_n, R.attr.xjs_xdh_live_p, R.attr.xjs_xdh_lanmu_n, R.attr.xjs_xdh_lanmu_p,
                        R.attr.xjs_xdh_dianbo_n, R.attr.xjs_xdh_dianbo_p, R.attr.xjs_xdh_wode_n, R.attr.xjs_xdh_wode_p});
        liveN = typeArray.getDrawable(0);
        liveP = typeArray.getDrawable(1);
        lanmuN = typeArray.getDrawable(2);
        lanmuP = typeArray.getDrawable(3);
        dianboN = typeArray.getDrawable(4);
        dianboP = typeArray.getDrawable(5);
        wodeN = typeArray.getDrawable(6);
        wodeP = typeArray.getDrawable(7);
        typeArray.recycle();

    }

    /**
     * 初始化监听
     */
    private void initAction() {
        rgMain.setOnCheckedChangeListener(this);
    }

    /**
     * Copies the notification extras into a LivePlayActivity intent under new keys, for example
     * "url" to "liveUrl" and "showChannel" to "channelTitle". A missing boolean extra is passed on
     * as false. Nothing happens unless "isNotify" equals "Notify".
     */
    private void isNotifyFromGotoPlay() {
        Intent intent = getIntent();
        if (intent != null) {
            String isNotify = intent.getStringExtra("isNotify");
            Logs.e("jsx==isNotifyFromGotoPlay==notify==", "" + isNotify);
            if (StringTools.isNotEmpty(isNotify) && isNotify.equals("Notify")) {
                Bundle bundle = intent.getExtras();
                Intent playerIntent = new Intent(MainActivity.this, LivePlayActivity.class);
                Logs.e("jsx===p2p====", bundle.getString("p2p") + "");

                playerIntent.putExtra("liveUrl", bundle.getString("url"));
                playerIntent.putExtra("p2pUrl", bundle.getString("p2p"));
                playerIntent.putExtra("shareURL", bundle.getString("shareUrl"));
                playerIntent.putExtra("channelTitle", bundle.getString("showChannel"));
                playerIntent.putExtra("ChannelId", bundle.getString("channel"));
                // 百度
                playerIntent.putExtra("baidu", bundle.getBoolean("baidu"));
                playerIntent.putExtra("appon", bundle.getBoolean("appon"));
                MainActivity.this.startActivity(playerIntent);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isOpenUMStatic) {
            MobclickAgent.onPause(this);
        }

        if (isOpenGridSum) {
            MobileAppTracker.onPause(this);
        }
        // Marks that a pause happened, so the following onResume runs its theme check.
        isCalledPause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logs.e("jsx==MainActivity", "onResume");
        if (isOpenGridSum) {
            MobileAppTracker.onResume(this);
        }

        if (isOpenUMStatic) {
            MobclickAgent.onResume(this);
        }

        Logs.e("jsx==MainActivity==mFragmentPreIndex=", "" + mFragmentPreIndex);
        Logs.e("jsx==MainActivity==exThem=", "" + exThem);
        Logs.e("jsx==MainActivity==getPersistStyle()=", "" + getPersistStyle());

        // If the saved theme differs from exThem, the layout is inflated again with the new theme.
        // The views and the listener are rebound, the icons are reloaded, and the "my" tab is
        // checked. isNeedNew must be set before that check, so placeView rebuilds the fragments.
        if (isCalledPause) {
            if (exThem != getPersistStyle()) {
                setTheme(getPersistStyle());
                setContentView(R.layout.activity_main);
                isNeedNew = true;
                // Fragment必须重新摧毁重绘
                initView();
                initAction();
                //首页底部菜单图片，颜色改变
                TypedArray typeArray = getTheme().obtainStyledAttributes(
                        new int[]{R.attr.xjs_xdh_live_n, R.attr.xjs_xdh_live_p, R.attr.xjs_xdh_lanmu_n, R.attr.xjs_xdh_lanmu_p,
                                R.attr.xjs_xdh_dianbo_n, R.attr.xjs_xdh_dianbo_p, R.attr.xjs_xdh_wode_n, R.attr.xjs_xdh_wode_p});
                liveN = typeArray.getDrawable(0);
                liveP = typeArray.getDrawable(1);
                lanmuN = typeArray.getDrawable(2);
                lanmuP = typeArray.getDrawable(3);
                dianboN = typeArray.getDrawable(4);
                dianboP = typeArray.getDrawable(5);
                wodeN = typeArray.getDrawable(6);
                wodeP = typeArray.getDrawable(7);
                typeArray.recycle();
                rbMyPage.setChecked(true);
                // Updating exThem stops the next resume from rebuilding the layout again.
                exThem = getPersistStyle();
            }
        }
        isCalledPause = false;

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Logs.e("jsx==onCheckedChanged", "onCheckedChanged");
        // Blocked clicks inside the debounce window uncheck the new tab and check exRadioButton
        // again, so the visible selection stays on the last accepted tab.
        if (!mCanClickBoolean) {
            Logs.e("jsx==onCheckedChanged", "tab,canot,click");
            if (checkedId == rbLivePage.getId()) {
                rbLivePage.setChecked(false);
            } else if (checkedId == rbVodPage.getId()) {
                rbVodPage.setChecked(false);
            } else if (checkedId == rbLanmuPage.getId()) {
                rbLanmuPage.setChecked(false);

            } else if (checkedId == rbMyPage.getId()) {
                rbMyPage.setChecked(false);
            }
            if (exRadioButton != null) {
                exRadioButton.setChecked(true);
            }
        } else {
            // removeMessages comes before the send, so only one re-enable is pending, and it
            // always fires 800 ms after this click.
            mCanClickBoolean = false;
            p2pHandler.removeMessages(MSG_CLICK);
            p2pHandler.sendEmptyMessageDelayed(MSG_CLICK, MSG_CLICK_DURATION);
            Logs.e("jsx==onCheckedChanged", "rbLivePage==" + rbLivePage.isChecked());
            Logs.e("jsx==onCheckedChanged", "rbVodPage==" + rbVodPage.isChecked());
            Logs.e("jsx==onCheckedChanged", "rbLanmuPage==" + rbLanmuPage.isChecked());
            Logs.e("jsx==onCheckedChanged", "rbMyPage==" + rbMyPage.isChecked());

            // All four icons are reset to normal, then only the chosen tab gets its pressed icon.
            // The recommend branch sets no icon, sends no tracking event and leaves exRadioButton
            // unchanged.
            initBottomBtn();
            if (checkedId == rbLivePage.getId()) {
                placeView("live");
                MobileAppTracker.trackEvent("直播", "", "导航", 0, this);
                rbLivePage.setCompoundDrawablesWithIntrinsicBounds(null, liveP, null, null);
                exRadioButton = rbLivePage;
            } else if (checkedId == rbVodPage.getId()) {
                placeView("vod");
                MobileAppTracker.trackEvent("点播", "", "导航", 0, this);
                rbVodPage.setCompoundDrawablesWithIntrinsicBounds(null, dianboP, null, null);
                exRadioButton = rbVodPage;
            } else if (checkedId == rbLanmuPage.getId()) {
                placeView("lanmu");
                MobileAppTracker.trackEvent("栏目", "", "导航", 0, this);
                rbLanmuPage.setCompoundDrawablesWithIntrinsicBounds(null, lanmuP, null, null);
                exRadioButton = rbLanmuPage;

            } else if (checkedId == rbMyPage.getId()) {
                placeView("my");
                MobileAppTracker.trackEvent("我的", "", "导航", 0, this);
                rbMyPage.setCompoundDrawablesWithIntrinsicBounds(null, wodeP, null, null);
                exRadioButton = rbMyPage;
            } else if (checkedId == rbRecommendPage.getId()) {
                placeView("recommend");
            }
        }
    }

    private void initBottomBtn() {
        rbLivePage.setCompoundDrawablesWithIntrinsicBounds(null, liveN, null, null);
        rbLanmuPage.setCompoundDrawablesWithIntrinsicBounds(null, lanmuN, null, null);
        rbVodPage.setCompoundDrawablesWithIntrinsicBounds(null, dianboN, null, null);
        rbMyPage.setCompoundDrawablesWithIntrinsicBounds(null, wodeN, null, null);
    }

    @SuppressWarnings("unused")
    private void placeNewView(String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        int fragmentCurIndex = 0;
        if (fragment == null) {

            if (tag.equals("live")) {
                mCurrentFragmentTag = "live";
                fragmentCurIndex = 0;
                fragment = new LiveNewFragment();
            } else if (tag.equals("lanmu")) {
                mCurrentFragmentTag = "lanmu";
                fragmentCurIndex = 1;
                fragment = new LanmuPageFragment();
            } else if (tag.equals("vod")) {
                mCurrentFragmentTag = "vod";
                fragmentCurIndex = 2;
                fragment = new VodNewFragment();
            } else if (tag.equals("my")) {
                mCurrentFragmentTag = "my";
                fragmentCurIndex = 3;
                fragment = new MyFragmentNew();
            }
        }
        if (fragmentCurIndex != mFragmentPreIndex) {
            if (mFragmentPreIndex > fragmentCurIndex) {
                if (mIsUseAnimation) {
                    fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
                } else {
                    mIsUseAnimation = true;
                }
            } else {
                if (mIsUseAnimation) {
                    fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    mIsUseAnimation = true;
                }
            }
        }
        mFragmentPreIndex = fragmentCurIndex;
        fragmentTransaction.replace(R.id.Container, fragment, tag);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        fragmentTransaction.commit();

    }

    /**
     * Cached tab fragments, reused by placeView when the manager has no fragment under that tag.
     * They are cleared on a theme change and on exit.
     */
    private LiveNewFragment mLiveFragment = null;
    private VodNewFragment mVodNewFragment = null;
    private LanmuPageFragment mLanmuFragment = null;
    private MyFragmentNew mMyFragmentNew = null;
    private boolean isNeedReload = false;

    /**
     * Shows the fragment for a tag, keeping the others added but hidden, and uses exFragment as
     * the one currently visible. The positions live 0, lanmu 1, recommend 2, vod 3 and my 4 only
     * choose the slide direction; for example, moving from vod (3) to lanmu (1) slides in from the
     * left.
     */
    private void placeView(String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        int fragmentCurIndex = 0;
        // When the manager has no fragment under this tag, the cached instance is reused if one
        // exists; otherwise a new one is created. The recommend fragment is always created new.
        if (fragment == null) {
            if (tag.equals("live")) {
                mCurrentFragmentTag = "live";
                fragmentCurIndex = 0;
                if (mLiveFragment == null || isNeedReload) {
                    Logs.e("jsx==0000", "LiveFragment");
                    mLiveFragment = new LiveNewFragment();
                }
                fragment = mLiveFragment;
                Logs.e("jsx==33333", "LiveFragment");
            } else if (tag.equals("vod")) {
                mCurrentFragmentTag = "vod";
                fragmentCurIndex = 3;
                if (mVodNewFragment == null || isNeedReload) {
                    Logs.e("jsx==1111", "BELOW_FRAGMENT_VOD");
                    mVodNewFragment = new VodNewFragment();
                }
                fragment = mVodNewFragment;
                Logs.e("jsx==2222", "BELOW_FRAGMENT_VOD");
            } else if (tag.equals("lanmu")) {
                mCurrentFragmentTag = "lanmu";
                fragmentCurIndex = 1;
                if (mLanmuFragment == null || isNeedReload) {
                    Logs.e("jsx==1111", "LanmuPageFragment");
                    mLanmuFragment = new LanmuPageFragment();
                }
                fragment = mLanmuFragment;
                Logs.e("jsx==2222", "LanmuPageFragment");
            } else if (tag.equals("my")) {
                mCurrentFragmentTag = "my";
                fragmentCurIndex = 4;
                if (mMyFragmentNew == null || isNeedReload) {
                    Logs.e("jsx==1111", "MyFragmentNew");
                    mMyFragmentNew = new MyFragmentNew();
                }
                fragment = mMyFragmentNew;
                Logs.e("jsx==2222", "LanmuPageFragment");
            } else if (tag.equals("recommend")) {
                mCurrentFragmentTag = "recommend";
                fragmentCurIndex = 2;
                fragment = new RecommendFragment();
            } else {
                mCurrentFragmentTag = null;
            }
        } else {
            Logs.e("jsx==placeView", "fragment !!== null");
            // Theme-change path: all cached fragments are removed in this same transaction and a
            // new "my" fragment is made. exFragment is cleared, so the first-add branch below adds
            // the new fragment without hiding anything.
            if (isNeedNew && tag.equals("my")) {
                Logs.e("jsx==placeView", "fragment !!== null=isCalledPause && tag.equals(Constans.TAG_MY)");
                mCurrentFragmentTag = "my";
                fragmentCurIndex = 4;
                if (mMyFragmentNew != null) {
                    fragmentTransaction.remove(mMyFragmentNew);
                }
                mMyFragmentNew = new MyFragmentNew();
                fragment = mMyFragmentNew;
                isNeedNew = false;
                exFragment = null;
                if (mLiveFragment != null) {
                    fragmentTransaction.remove(mLiveFragment);
                }
                if (mLanmuFragment != null) {
                    fragmentTransaction.remove(mLanmuFragment);
                }
                if (mVodNewFragment != null) {
                    fragmentTransaction.remove(mVodNewFragment);
                }
                mLiveFragment = null;
                mLanmuFragment = null;
                mVodNewFragment = null;
            } else {
                if (tag.equals("live")) {
                    mCurrentFragmentTag = "live";
                    fragmentCurIndex = 0;
                } else if (tag.equals("vod")) {
                    mCurrentFragmentTag = "vod";
                    // Switching to an existing vod tab makes it reload its index from
                    // "tjindex2_url" when the application has lost either the index bean or the
                    // section map.
                    if (mMainApplication.getVodNewIndexBean() == null || (mMainApplication.getSectionBeanMap() == null)) {
                        if (mVodNewFragment != null) {
                            mVodNewFragment.getVodNewIndexInfo(mMainApplication.getPaths().get("tjindex2_url"));
                        }
                    }
                    fragmentCurIndex = 3;
                } else if (tag.equals("lanmu")) {
                    mCurrentFragmentTag = "lanmu";
                    fragmentCurIndex = 1;
                } else if (tag.equals("my")) {
                    mCurrentFragmentTag = "my";
                    fragmentCurIndex = 4;
                }

            }

        }
        // A slide happens only when tab animation is on and the position changes. Returning to the
        // same tab uses no custom animation.
        if (isXdhAnimation) {
            if (fragmentCurIndex != mFragmentPreIndex) {
                if (mFragmentPreIndex > (fragmentCurIndex)) {
                    if (mIsUseAnimation) {
                        fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
                    } else {
                        mIsUseAnimation = true;
                    }
                } else {
                    if (mIsUseAnimation) {
                        fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                    } else {
                        mIsUseAnimation = true;
                    }
                }
            }
        }
        mFragmentPreIndex = fragmentCurIndex;

        Logs.e("jsx==tags====", "tag===" + tag);

        // The first placement just adds the fragment, or commits the empty transaction if it is
        // already added. Later switches hide the visible fragment and then either add the next one
        // or show it. commitAllowingStateLoss lets these commits run even after the state has been
        // saved.
        if (exFragment == null) {
            exFragment = fragment;
            try {
                if (!fragment.isAdded()) {//通过data初始化切换到My的时候发现已经添加
                    fragmentTransaction.add(R.id.Container, fragment, tag).commitAllowingStateLoss();
                } else {
                    Logs.e("jsx==exFragment == null==", "fragmentTransaction.commitAllowingStateLoss()");
                    fragmentTransaction.commitAllowingStateLoss();
                }
            } catch (Exception e) {
            }
        } else if (exFragment != fragment) {
            Logs.e("jsx==exFragment != fragment", "exFragment != fragment");
            if (!fragment.isAdded()) {// 先判断是否被add过
                Logs.e("jsx==isAdded==", "false");
                fragmentTransaction.hide(exFragment).add(R.id.Container, fragment, tag).commitAllowingStateLoss(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                Logs.e("jsx==isAdded==", "true");
                fragmentTransaction.hide(exFragment).show(fragment).commitAllowingStateLoss(); // 隐藏当前的fragment，显示下一个
            }
            exFragment = fragment;
        }
        try {
            // The vod view flow runs only while vod is visible. The try block also covers the case
            // where mVodNewFragment is still null.
            if (exFragment == mVodNewFragment) {
                mVodNewFragment.startViewFlow();
            } else {
                mVodNewFragment.stopViewFlow();
            }
        } catch (Exception e) {
        }


    }

    private Fragment exFragment = null;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Exit needs two presses: the first records the time and shows a toast. A second press
        // within 3000 ms exits, for example at t=0 and t=2500. A later second press, for example
        // at t=4000, starts a new window instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mPreviousTime == -1) {
                mPreviousTime = System.currentTimeMillis();
                DialogUtils.getInstance().showToast(MainActivity.this, R.string.exit_cbox);
            } else {
                long currentTime = System.currentTimeMillis();
                if (currentTime - mPreviousTime < 3000) {// 小于3秒再按返回键退出
                    mPreviousTime = -1;
                    // The mobile bytes used since the baseline are added to the total once more
                    // before exit.
                    if (mMainApplication.isMoblie()) {
                        handleStatic();
                    }
                    try {
                        unregisterReceiver(mBroadcastReceiver);
                    } catch (Exception e2) {
                    }


                    // The plugin is stopped on a background thread so that the stop call cannot
                    // hold up the UI thread while the activity finishes.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                if (pPlugin != null) {
                                    pPlugin.Stop();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }.start();


                    FinalBitmap.create(getApplicationContext()).onDestroy();

                    // The static references and fragment caches are cleared. Removing
                    // STOP_P2P_DEALAY keeps a pending network-change restart from starting the
                    // plugin again after exit.
                    mMainApplication.timerStatus = true;
                    Constants.MAINACTIVITY = null;
                    Variables.activityVod = null;
                    Variables.activityLive = null;
                    mLiveFragment = null;
                    mLanmuFragment = null;
                    if (mVodNewFragment != null) {
                        mVodNewFragment.stopViewFlow();
                        mVodNewFragment.clearAll();
                        mVodNewFragment = null;
                    }
                    mMyFragmentNew = null;
                    exFragment = null;
                    mMainApplication.clearDate();
                    p2pHandler.removeMessages(STOP_P2P_DEALAY);
                    exRadioButton = null;
                    finish();

                } else {
                    mPreviousTime = currentTime;
                    DialogUtils.getInstance().showToast(MainActivity.this, R.string.exit_cbox);
                }
            }
            // The back key is always consumed here, so the default finish never runs. Exit happens
            // only through the branch above.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void disDia() {
        mMyDialog.dismiss();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    // call this method to register for receive events
    public void registerMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
        onTouchListeners.add(myOnTouchListener);
    }

    // call this method when you need to unregister for receiving events
    public void unregisterMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
        onTouchListeners.remove(myOnTouchListener);
    }

    // //vodHomeData
    private List<VodHomeBean> mVodHomeBeans;

    @Override
    public void setVodHomeData(List<VodHomeBean> vodHomeBeans) {
        mVodHomeBeans = vodHomeBeans;
    }

    @Override
    public List<VodHomeBean> getVodHomeData() {
        return mVodHomeBeans;
    }

    // cctv接口返回数据
    private List<LiveHomeBean> mLiveHomeBeans;// 通卫+央视+卫视

    @Override
    public void setLiveHomeData(List<LiveHomeBean> liveHomeBeans) {
        // The previous list is emptied before the new one is stored. Anyone still holding the old
        // list sees it empty, and passing the same list again leaves it cleared. The same rule
        // holds for the three channel setters below.
        if (mLiveHomeBeans != null) {
            mLiveHomeBeans.clear();
            mLiveHomeBeans = null;
        }
        mLiveHomeBeans = liveHomeBeans;
    }

    @Override
    public List<LiveHomeBean> getLiveHomeData() {
        return mLiveHomeBeans;
    }

    private List<LiveChannelBean> mLiveCctvChannelBeans;// cctv+通卫频道

    @Override
    public void setLiveChannelData(List<LiveChannelBean> liveChannelBeans) {
        if (mLiveCctvChannelBeans != null) {
            mLiveCctvChannelBeans.clear();
            mLiveCctvChannelBeans = null;
        }
        mLiveCctvChannelBeans = liveChannelBeans;
    }

    @Override
    public List<LiveChannelBean> getLiveChannelData() {
        return mLiveCctvChannelBeans;
    }

    private List<LiveChannelBean> mTvChannelBeans;// tv频道

    @Override
    public void setTvChannelData(List<LiveChannelBean> tvChannelBeans) {
        if (mTvChannelBeans != null) {
            mTvChannelBeans.clear();
            mTvChannelBeans = null;
        }
        mTvChannelBeans = tvChannelBeans;
    }

    @Override
    public List<LiveChannelBean> getTvChannelData() {
        return mTvChannelBeans;
    }

    private List<LiveChannelBean> mLocalChannelBean;// 本地频道

    @Override
    public void setLocalChannelData(List<LiveChannelBean> localChannelBeans) {
        if (mLocalChannelBean != null) {
            mLocalChannelBean.clear();
            mLocalChannelBean = null;
        }
        mLocalChannelBean = localChannelBeans;
    }

    @Override
    public List<LiveChannelBean> getLocalChannelData() {
        return mLocalChannelBean;
    }

    /**
     * Channel lists are kept per integer index. put replaces any earlier list at that index, and
     * get returns null for an index that was never set.
     */
    private HashMap<Integer, List<LiveChannelBean>> mChannelBeansHashMap = new HashMap<Integer, List<LiveChannelBean>>();

    @Override
    public List<LiveChannelBean> getLiveChannelBeans(int index) {
        return mChannelBeansHashMap.get(index);
    }


    @Override
    public void setLiveChannelBeans(int index, List<LiveChannelBean> beans) {
        mChannelBeansHashMap.put(index, beans);
    }

    // ------------onDestroy-------------//
    @Override
    protected void onDestroy() {
        // Paired with onCreate: the system-dialog receiver is unregistered and MainService is
        // unbound. super.onDestroy runs last, after the image loader is stopped and the cached
        // lists and icons are released.
        unregisterReceiver(receiver);
        unbindService(mServiceConnection);
        FinalBitmap.create(getApplicationContext()).exitTasksEarly(true);
        FinalBitmap.create(getApplicationContext()).onDestroy();
        if (mLiveHomeBeans != null) {
            mLiveHomeBeans.clear();
            mLiveHomeBeans = null;
        }
        if (mLiveCctvChannelBeans != null) {
            mLiveCctvChannelBeans.clear();
            mLiveCctvChannelBeans = null;
        }
        if (mTvChannelBeans != null) {
            mTvChannelBeans.clear();
            mTvChannelBeans = null;
        }
        if (mLocalChannelBean != null) {
            mLocalChannelBean.clear();
            mLocalChannelBean = null;
        }
        liveN = null;
        liveP = null;
        lanmuN = null;
        lanmuP = null;
        dianboN = null;
        dianboP = null;
        wodeN = null;
        wodeP = null;
        super.onDestroy();
    }

    /**
     * A value of -1 means no back press is pending; onKeyDown uses it as the start of the exit
     * window.
     */
    private long mPreviousTime = -1;
    /**
     * Created on the main thread, so every case runs there and can touch views and fields without
     * locking. The codes 100 and 103 both call Start on the current plugin, while STOP_P2P_DEALAY
     * creates a new plugin.
     */
    private Handler p2pHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int msgNum = msg.what;
            String displayInfo = "";
            switch (msgNum) {
                case MSG_CLICK:
                    mCanClickBoolean = true;
                    break;
                case NOTIFY:
                    isNotifyFromGotoPlay();
                    break;

                case STOP_P2P_DEALAY:
                    initP2PPlugin();
                    Logs.e("jsx==MainActivity==initP2PPlugin==", "22222");
                    mIsNetChannged = true;
                    break;
                case 100:
                    pPlugin.Start();
                    break;
                case 101:
                    // P2P初始化成功
                    Log.e("jsx=handle", "P2P_INIT_SUCCESS");
                    mP2pInitComplete = true;
                    mP2pInitSuccess = true;
                    // Only a restart after a network change broadcasts "p2p". The first successful
                    // init at startup does not.
                    if (mIsNetChannged) {
                        Intent mIntent = new Intent("p2p");
                        sendBroadcast(mIntent);
                    }
                    break;
                case 102:
                    // P2P初始化失败
                    mP2pInitComplete = true;
                    mP2pInitSuccess = false;
                    break;
                case 103:
                    displayInfo = (String) msg.obj;
                    if (displayInfo != null) {
                        if ("".equals(displayInfo)) {
                        }
                    }
                    pPlugin.Start();
                    break;

                case MOBLIESTATIC:
                    handleStatic();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    // 与心跳检测服务进行绑定
    private void bindMainService() {
        Intent mainServiceIntent = new Intent(this, MainService.class);
        // BIND_AUTO_CREATE creates the service if it is not running; onDestroy unbinds it.
        bindService(mainServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    // ---------------心跳检测服务连接回调-------------
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            // The binder is cast to MainService's binder type. The service it returns is not kept.
            MainService.MainServiceBinder binder = (MainService.MainServiceBinder) service;
            binder.getService();
        }
    };

    public void getLiveRestrict(String paths) {
        LiveRestrictCommand cmd = new LiveRestrictCommand(paths);
        // A non-null result is stored application-wide. A null result triggers a retry through the
        // front of the queue, always using the "paphone_url" path, until tryLiveRestrictCount
        // reaches 5.
        cmd.addCallBack("liveCallBack", new ICallBack<List<LiveRestrictBean>>() {

            @Override
            public void callBack(AbstractCommand<List<LiveRestrictBean>> command, List<LiveRestrictBean> result, Exception ex) {
                if (result != null) {

                    MainApplication.setLiveRestrictBeans(result);
                } else {
                    tryLiveRestrictCount++;
                    if (tryLiveRestrictCount < 5) {
                        Logs.e("jsx==getLiveRestrict", "tryLiveRestrictCount==" + tryLiveRestrictCount);
                        getLiveRestrict(mMainApplication.getPaths().get("paphone_url"));
                    } else {
                        tryLiveRestrictCount = 0;
                    }
                }
            }
        });
        // addTaskAtFirst puts the command at the head of MainService's task queue, ahead of tasks
        // queued earlier.
        MainService.addTaskAtFirst(cmd);
    }

    // 得到省份
    public void getIpArea() {
        // Runs on a background thread. Only one read of up to 1024 bytes is made, and whatever
        // that read returned is decoded with the platform default charset and stored as the IP
        // area. Any exception is printed and nothing is stored.
        new Thread() {
            @Override
            public void run() {
                try {
                    URL myURL = new URL(mMainApplication.getPaths().get("pmode_url"));
                    URLConnection ucon = myURL.openConnection();
                    InputStream is = ucon.getInputStream();
                    byte[] data = new byte[1024];
                    int length = is.read(data);
                    String str = new String(data, 0, length);
                    MainApplication.setIpArea(str);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }.start();
    }

    // 得到视屏广告地址
    private void getVideoAdUrl(String paths) {
        HttpVideoAdCommand cmd = new HttpVideoAdCommand(paths);
        cmd.addCallBack("liveCallBack", new ICallBack<VideoAdPathsBean>() {

            @Override
            public void callBack(AbstractCommand<VideoAdPathsBean> command, VideoAdPathsBean result, Exception ex) {
                // A null result leaves the four ad URLs stored earlier unchanged.
                if (result != null) {
                    MainApplication.setVodAdCallUrl(result.getVodAdCallUrl());
                    MainApplication.setVodAdPauseUrl(result.getVodAdPauseUrl());
                    MainApplication.setLiveAdCallUrl(result.getLiveAdCallUrl());
                    MainApplication.setLiveAdPauseUrl(result.getLiveAdPauseUrl());
                }
            }
        });
        MainService.addTaskAtFirst(cmd);
    }

    // =======================================for lanmu

    private String mLanmuFilteUrl;
    /**
     * mLanmuDetailBeans has one slot per child in mLanmuChildBean, filled in by index.
     */
    private List<LanmuBean.LanmuChildBean> mLanmuChildBean;
    private LanmuDetailBean mLanmuDetailBeans[];

    @Override
    public List<LanmuBean.LanmuChildBean> getLanmuRcList() {
        return mLanmuChildBean;
    }

    @Override
    public void setLanmuRcList(List<LanmuBean.LanmuChildBean> lanmuChildBeans, String filter) {
        mLanmuChildBean = lanmuChildBeans;
        mLanmuFilteUrl = filter;
        // A new detail array of the same size replaces the old one, so every cached detail is
        // dropped whenever the list changes. A null list throws at size().
        int size = lanmuChildBeans.size();
        mLanmuDetailBeans = new LanmuDetailBean[size];
    }

    @Override
    public String getFilter() {
        return mLanmuFilteUrl;
    }

    @Override
    public void setLanmuDetailBean(LanmuDetailBean lanmuDetailBean, int index) {
        // setLanmuRcList must be called first, and the index must fall between 0 and the list size
        // minus one. Any other index throws ArrayIndexOutOfBoundsException.
        mLanmuDetailBeans[index] = lanmuDetailBean;
    }

    @Override
    public LanmuDetailBean getLanmuDetailBean(int index) {
        return mLanmuDetailBeans[index];
    }

    // 广播接收者
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // On a network change, what was used on mobile data since the baseline is saved; on
            // mobile data the baseline is then reset to now. Then any live player is stopped, the
            // plugin is stopped, and a restart is queued.
            if (action.equals("网络通啦！")) {
                Logs.e("jsx==广播回调======", "MainActivity");
                // Four transitions are handled. Mobile to mobile counts the usage and resets the
                // baseline. Other to mobile only resets the baseline. Mobile to other counts the
                // final usage. Other to other does nothing.
                if (mMainApplication.isMoblie()) {
                    if (exIsMobile) {
                        handleStatic();
                    }
                    exReciveBytes = TrafficStats.getUidRxBytes(mMainApplication.getUidString());
                    exSendBytes = TrafficStats.getUidTxBytes(mMainApplication.getUidString());
                    Logs.e("jsx==广播回调=", CBoxTrafficUtil.formatTraffic(exReciveBytes + exSendBytes) + "");
                    exIsMobile = true;
                } else {
                    if (exIsMobile) {
                        handleStatic();
                    }
                    exIsMobile = false;
                }

                if (pPlugin != null) {
                    if (Variables.activityLive != null) {
                        Logs.e("jsx==MainActivity==stopPlayer==", "111111111");
                        Variables.activityLive.stopPlayerOut();
                        Logs.e("jsx==MainActivity==stopPlayer==", "2222222");
                    }
                    mP2pInitSuccess = false;
                    pPlugin.Stop();
                    Logs.e("jsx==MainActivity==pPlugin.Stop();==", "22222");
                    // Removing any pending restart first means a burst of network changes leads to
                    // a single plugin restart, one second after the last change.
                    p2pHandler.removeMessages(STOP_P2P_DEALAY);
                    p2pHandler.sendEmptyMessageDelayed(STOP_P2P_DEALAY, 1000);
                }
            }

        }
    };

    // ------------------换主题----------
    private int exThem;

    private int getPersistStyle() {
        // Theme choices are stored as style resource ids under "StyleKey". ResourceStyle_Black is
        // used when none is saved.
        return PreferenceManager.getDefaultSharedPreferences(this).getInt("StyleKey", R.style.ResourceStyle_Black);
    }
}
