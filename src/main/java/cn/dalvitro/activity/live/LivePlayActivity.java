package cn.dalvitro.activity.live;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.activity.AdActivity;
import cn.dalvitro.activity.BaseActivity;
import cn.dalvitro.activity.live.timeshift.ChannelEPGBean;
import cn.dalvitro.activity.live.timeshift.CreateTimeShiftEPG;
import cn.dalvitro.activity.live.timeshift.DateUtil;
import cn.dalvitro.activity.live.timeshift.DownloadCopyRightThread;
import cn.dalvitro.activity.live.timeshift.DownloadEPGThread;
import cn.dalvitro.activity.live.timeshift.DownloadShotImageThread;
import cn.dalvitro.activity.live.timeshift.DownloadVDNThread;
import cn.dalvitro.activity.live.timeshift.FileUtil;
import cn.dalvitro.activity.live.timeshift.RulerView;
import cn.dalvitro.activity.live.timeshift.ServerTimeThread;
import cn.dalvitro.activity.live.timeshift.SystemUtil;
import cn.dalvitro.activity.live.timeshift.TimeShiftParams;
import cn.dalvitro.activity.live.timeshift.VdnLiveHLSBean;
import cn.dalvitro.activity.main.MainActivity;
import cn.dalvitro.activity.vod.VodPlayActivity;
import cn.dalvitro.adapter.live.LiveChannelListViewAdapter;
import cn.dalvitro.adapter.live.player.PlayerChannelAdapter;
import cn.dalvitro.adapter.live.player.PlayerEpgAdapter;
import cn.dalvitro.adapter.live.player.PlayerRecAdapter;
import cn.dalvitro.adapter.vod.player.PlayerModeAdapter;
import cn.dalvitro.beans.PathUrl;
import cn.dalvitro.beans.db.LiveHisBean;
import cn.dalvitro.beans.live.LiveChannelBean;
import cn.dalvitro.beans.live.ReservationBean;
import cn.dalvitro.beans.live.player.ChannelInfoBean;
import cn.dalvitro.beans.live.player.CopyRightBean;
import cn.dalvitro.beans.live.player.LiveRestrictBean;
import cn.dalvitro.beans.live.player.ProgramBean;
import cn.dalvitro.beans.vod.VodDetailItemBean;
import cn.dalvitro.beans.vod.VodDetailNewBean;
import cn.dalvitro.beans.vod.player.PlayModeBean;
import cn.dalvitro.beans.vod.player.VideoAdCallBean;
import cn.dalvitro.cloud.collection.CloudCollectionData;
import cn.dalvitro.cloud.collection.CntvCloudCollection;
import cn.dalvitro.cloud.reservation.CloudReservationData;
import cn.dalvitro.cloud.reservation.CntvCloudReservation;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.command.ICallBack;
import cn.dalvitro.command.live.LiveChannelCammand;
import cn.dalvitro.command.live.player.ChannelInfoListCommand;
import cn.dalvitro.command.live.player.HttpLiveInfoCommand;
import cn.dalvitro.command.vod.VodDetailNewCommand;
import cn.dalvitro.command.vod.player.CopyRightCommand;
import cn.dalvitro.command.vod.player.VideoAdCallCommand;
import cn.dalvitro.constants.Constants;
import cn.dalvitro.constants.Variables;
import cn.dalvitro.db.LiveChannelDao;
import cn.dalvitro.db.LiveHisDao;
import cn.dalvitro.db.MyReservationDao;
import cn.dalvitro.dlna.DLNAContainer;
import cn.dalvitro.dlna.DLNAService;
import cn.dalvitro.dlna.IController;
import cn.dalvitro.dlna.MultiPointController;
import cn.dalvitro.dlna.NoDlnaDevsDialog;
import cn.dalvitro.dlna.ShowDlnaDevsDialog;
import cn.dalvitro.exception.CntvException;
import cn.dalvitro.logs.Logs;
import cn.dalvitro.play.core.CBoxP2P;
import cn.dalvitro.play.core.CBoxTrafficUtil;
import cn.dalvitro.popupwindow.SharePoupWindow;
import cn.dalvitro.popupwindow.ShareToPopupWindow;
import cn.dalvitro.services.MainService;
import cn.dalvitro.services.MyAlarmManager;
import cn.dalvitro.utils.DialogUtils;
import cn.dalvitro.utils.HttpTools;
import cn.dalvitro.utils.StringTools;
import cntv.player.media.player.IMediaPlayer;
import cntv.player.media.widget.VideoView;
import com.gridsum.mobiledissector.MobileAppTracker;
import com.media.CntvLoadLib;
import com.media.CntvMovieView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import org.cybergarage.upnp.Device;

/**
 * Live playback screen. It handles view clicks itself, serves as a weibo RequestListener, and
 * reacts to network and P2P broadcasts through the receiver below.
 *
 * 直播播放
 *
 * Parallel arrays of length 7 share one index (mDaysButton[i], mDaysDate[i], mChannelInfoBeans[i]
 * and so on); the teardown loop uses mPlayColumnListView.length as the bound for all of them.
 *
 * Live playback screen with a system or CBox player core, a right-hand panel of channel, EPG and
 * recommendation lists, and P2P statistics.
 *
 * Live playback screen. It plays through either the system VideoView or CntvMovieView, depending
 * on isSystemCore. Its Weibo RequestListener callbacks do nothing.
 *
 * Live and time-shift player screen; it keeps the shift progress bar, the P2P plugin reports and
 * the program lists in step with playback.
 *
 * 播放界面
 *
 * @Description:直播播放 主要 为 左边 栏目表listview，播放界面 ， 播放工具条，
 */
public class LivePlayActivity extends BaseActivity implements View.OnClickListener, RequestListener {

	/**
	 * Set to true by P2PPlay and to false by CdnPlay, CdnLivePlay, LiveBackPlay and timeShiftPLay,
	 * so it records which kind of source was started last; here it is only read by the broadcast
	 * receiver's log line.
	 */
	private boolean isP2pPlay = true;

	/**
	 * The handlers switch on the literal numbers, not on these names, so a renamed or renumbered
	 * constant must be matched by hand in the case labels: 0 toggles the small controls, 2 the
	 * full-screen ones, 7091 replays after a network change, 12391 forces landscape, 12392
	 * refreshes the live program and 55523 re-enables clicks.
	 */
	private static final int MSG_SHOW_HIDE = 0;
	private static final int MSG_SHOW_VIEW = 1;
	private static final int MSG_BIG_SHOW_HIDE = 2;
	private static final int MSG_BIG_REC_HIDE = 3;
	private static final int MSG_NETCHANGE = 7091;
	private static final int MSG_GUIDE_HIDE = 7092;
	private static final int MSG_BACKLIVE_HIDE = 7093;
	private static final int MSG_LOCK_HIDE = 709301;
	private static final int MSG_PRESSLONG_HIT_HIDE = 7094;
	private static final int MSG_PRESSLONG_HIT_HIDE_TEXT = 7095;
	private static final int MSG_ORIENT_DEALY = 7096;
	private static final int MSG_LIVE_REFREASH = 12392;
	private static final int MSG_CLICK = 55523;
	private static final int MSG_DELAY_LAND = 12391;

	/**
	 * 602, 603 and 605 are the pause, resume and stop requests; the play buttons post them rather
	 * than calling pausedPlayer, playPlayer or stopPlayer directly.
	 */
	private static final int MSG_PLAYER_PAUSED = 602; // 缓冲暂停
	private static final int MSG_PLAYER_PLAY = 603; // 缓冲结束
	private static final int MSG_PLAYER_STOPPED = 605; // 播放器停止
	private static final int MSG_UPDATE_ADTIME = 7090; // 更新广告时间

	/**
	 * 337 is posted 20 s after a batch of ad requests and gives up waiting for ad URLs; 338 is
	 * posted 6 s before each ad video and skips that ad unless beginPlay removes it when the first
	 * frame arrives.
	 */
	private static final int MSG_GET_ADURL = 337;
	private static final int MSG_GET_ADVIDEO = 338;
	/**
	 * Only the ad-video flag is reset on a network change; this one is left as it was.
	 */
	// 获取广告的连接 是否超时
	//判断是否播放广告超时
	private boolean mIsGetAdUrlTimeout = false;
	// 获取广告的视频连接频集标记 是否超时
	private boolean mIsGetAdVideoTimeout = false;

	/**
	 * The handlers and listeners repeat these values as literals (5000 ms for auto-hide, for
	 * example), so changing a constant here changes nothing on its own.
	 */
	private static final int SHOW_CONTROLS_DUEATION = 5000;
	private static final int ANIMATION_DELAY_TIME = 5000;
	private static final int ANIMTION_TIME = 300;
	private static final int DOUBLE_CLICK_TIME = 350;

	// 节目单分页
	private static final int FIRST_PAGER = 0;
	/**
	 * Pager index i shows the day at offset i - 3 from today, so index 3 is today, indexes 0 to 2
	 * are past days and 4 to 6 are future days.
	 */
	private static final int SECOND_PAGER = 1;
	private static final int THIRD_PAGER = 2;
	private static final int FOUTH_PAGER = 3;
	private static final int FIFTH_PAGER = 4;
	private static final int SIXTH_PAGER = 5;
	private static final int SEVENTH_PAGER = 6;
	private static final int PAGER_TOTAL = 7;

	// 是否使用系统内核
	private Boolean isSystemCore;
	/**
	 * Read from the intent extra "baidu"; when true, leaving the screen through back also calls
	 * moveTaskToBack before finish.
	 */
	private boolean mIsBaiduPush = false;// 百度推送
	// App在运行引导关注
	private boolean mIsAppOn = false; // 应用里面直播跳转
	/**
	 * Ad call URLs from the application; their count sets mAdTotal and the length of
	 * mVideoAdBeans, so slot i of each ad array belongs to URL i.
	 */
	private List<String> mAdPlayUrls;
	/**
	 * Impression URLs of the pause-screen ad, each fetched once on a background thread when the
	 * pause picture URL is known.
	 */
	private List<PathUrl> mAdPauseUrls;
	/**
	 * Index of the ad now playing in mVideoAdBeans, mAdPerTime and mAdMap; -1 means no ad has
	 * started, which checkAdRequestComplete uses to fall through to live playback.
	 */
	private int mAdIndexPlaying = -1;
	/**
	 * Seconds left in the whole ad break. Responses add their durations here, but the first-frame
	 * callbacks recompute it from mAdPerTime and the player position, and the 7090 tick counts it
	 * down to below zero.
	 */
	private int mAdTotalTime = 0;
	/**
	 * Number of ad call responses received, failures included; when it equals mAdTotal the batch
	 * is complete and the first playable ad starts.
	 */
	private int mAdCompleteCount;
	/**
	 * Number of configured ad call URLs; 0 skips ads entirely and sets mAdEnd straight away.
	 */
	private int mAdTotal;
	/**
	 * Keyed by ad index; each list holds the tracking URLs for that ad.
	 */
	//保存下载的广告地址
	//广告包
	private HashMap<Integer, List<PathUrl>> mAdMap = new HashMap<Integer, List<PathUrl>>();
	/**
	 * Copied from mChannelId each time statsInfo builds the statistics query.
	 */
	private String ch;
	//播放类型，1，直播，2，回看
	// 1是直播，2是回看
	// 1.表示直播;3.表示时移
	// 播放状态：1表示直播，2表示回看
	/** 播放方式：直播点播 */
	private int mPlayType = 1;

	// 多渠道相关
	private IController mController;
	/**
	 * Loading overlay shown while DLNA devices are searched; the device dialogs and orientation
	 * changes hide it.
	 */
	private RelativeLayout dlnaLoad;
	//锁屏
	/* 是否被锁频 */
	/** 是否自动旋转横屏 */
	private boolean mIsUserLock = false;
	//判断是否是正在直播
	// 当前正在正在直播
	//false标示外呼下播地址
	private boolean mIsLiving = true;
	/**
	 * Set in onPause and cleared in onResume; the system player's prepared callback only calls
	 * start when it is false, so a stream that finishes preparing in the background stays paused.
	 */
	private boolean mIsCallPause = false;
	// 缓存播放上一次暂停的时间
	private String currentPauseTime;
	// dlna需要
	private String currentUrl;

	// 点击回看直播
	// 回到直播图标
	private ImageView mBackLivingImageView;
	// 当前播放的视频集片的名字
	// 直播名字
	private String mPlayingTitle;
	//************************公用变量************************//
	private Context that;
	/**
	 * Share popup from shareWindow; onResume calls its initAction while mIsFromShare is set.
	 */
	private SharePoupWindow sharePoupWindow;
	private String mPlayUrl;
	// 直接的播放地址头
	/** vdn url head */
	private String mVdnUrlHead;
	private String sUrl;
	//cdn高清地址
	private String hUrl;
	//cdn普清地址
	private String lUrl;
	private String autoUrl;
	// P2P播放地址
	// P2P地址
	/** p2p or cdn url */
	//p2p播放地址
	//p2p地址码流
	// mbx地址
	private String mP2pUrl;
	// 是否高度全屏，
	private Boolean mIsHeightFull = true;// 横拉true 竖拉false 来处理哪次广告结束的关闭
	private boolean waitDouble = true;

	//码流list
	// 切换码率的list
	// 播放模式
	private List<PlayModeBean> modeLists;

	/**
	 * One slot per ad call URL; a slot stays null when the response had no video URL, and null
	 * slots are skipped when choosing the next ad.
	 */
	private VideoAdCallBean[] mVideoAdBeans;
	private Boolean mIsSecondVdn = false;
	// 广告是否播放完毕
	//播放广告是否结束
	// 广告播放结束
	/** 是否可以播放：广告结束 */
	private Boolean mAdEnd = false;
	// 广告是否正在播放
	//判断是否是正在播放广告
	// 判断上一个广告是否播放完了
	private Boolean mAdIsPlaying = false;
	// 屏幕方向监听部分
	// 是否点击开启或退出全屏
	private Boolean mIsClickIntoFull = false;
	/**
	 * Set when the user leaves full screen; while true the orientation listener does not post
	 * 12391, so tilting the phone does not put it straight back into landscape. An upright reading
	 * clears it.
	 */
	private Boolean mIsClickExitFull = false;
	//判断p2p是否初始化成功
	/**
	 * Every pPlugin call is gated on mP2pInitSuccess together with MainActivity.isOpenP2PStatic.
	 */
	// p2p是否初始化成功，，p2p是否缓冲完成
	/** 是否初始化p2p */
	private Boolean mP2pInitSuccess = false;
	/**
	 * Set by the P2P success message 201; setBitRate reads it to decide whether CDN playback is
	 * still needed.
	 */
	private Boolean mP2pBufferSuccess = false;
	// 是否是点了播放按钮来播放，而不是因为缓冲结束之后来播放
	//判断是否点击过切换频道按钮
	private Boolean mIsClickChannel = false;

	// 是否在播放
	/** 是否正在播放中 */
	//是否播放
	private boolean mIsPlaying = false;
	// 整体播放控制相关
	// 是否是全屏播放
	/** 是否全屏 */
	private boolean mIsFullScreen = false; // 横竖屏
	/**
	 * Starts at -1, which is outside any valid list position.
	 */
	//回看时点击频道后，轮询刷新后回看节目标题
	/**
	 * -1 means no stored program position.
	 */
	// 当前节目单所在的position
	private int mLivingPosition = -1;
	/**
	 * Becomes true only inside the guarded block of onDestroy, so it stays false if that block is
	 * skipped.
	 */
	// 是否销毁了activity
	private boolean mIsDestory = false;
	/**
	 * True while the share popup from shareWindow is open: onPrepared then skips start, onResume
	 * re-inits the popup instead of resuming, and the orientation listener does not force
	 * portrait.
	 */
	private boolean mIsFromShare = false; // 是否从深度互动详情页进入
	//是否支持时移
	/** 是否支持时移 */
	private boolean mIsSupportShift = false; // 是否支持时移
	//是否支持回看
	//是否支持回放
	private boolean mIsSupportBackPlay = false; // 是否支持回看
	//正在看回看时设置的播放的节目实体类
	private ProgramBean mBackPlayBean; // 回看参数实体
	/**
	 * True only when the server path tp_show equals "1" and the app is not in monkey mode;
	 * together with mAdTotal it decides whether a channel start plays ads first.
	 */
	private boolean mIsPlayAd = false; // 时移回看是否播放广告
	/**
	 * Start time of the program under the time-shift position, in the same seconds as
	 * ProgramBean.getSt, so callSeekFuntion can highlight that program in the day lists.
	 */
	private long mPlayingTime = 0L; // 时移回看开始播放的时间。开始播放计时
	/**
	 * True when the intent carried nonzero ChannelStartTime and ChannelEndTime;
	 * handleYuyuePlayBack then plays that program as back play and clears the flag.
	 */
	private boolean mIsYuyuePlayBack = false; // 其他页面跳过来的回看

	private RelativeLayout mTop;
	private FrameLayout mVideoLayout;
	/**
	 * Video frame size reported by the system player; getPassWidth and getPassHeight return 0
	 * until both are nonzero.
	 */
	private int mVideoWidth;
	private int mVideoHeight;

	/**
	 * Right-hand panel lists shown in full screen: channels, today's EPG and recommendations;
	 * initPlayerRightView hides all three before one is shown.
	 */
	private ListView mChannelListView;
	private ListView mEpgListView;
	private ListView mRecListView;

	private PlayerChannelAdapter mChannelAdapter;
	/******************* 频道数据 **************************/
	// 右侧频道list
	private List<LiveChannelBean> mPlayerChannelBeans;
	private PlayerEpgAdapter mEpgAdapter;
	private PlayerRecAdapter mRecAdapter;
	// 右侧推荐list
	private List<VodDetailItemBean> mPlayerRecBeans;
	// 码流切换
	private ListView mModelListView;

	/******************* 直播代码 **************************/
	// memery
	private MainApplication mApplication;
	// Ps2p 模块
	// p2p部分
	// for p2p
	private CBoxP2P pPlugin;
	/**
	 * Traffic helper created in initData.
	 */
	private CBoxTrafficUtil mTrafficUtil;

	private TextView mBufferSpeed;
	/**
	 * Portrait area under the player (day pager and bottom buttons), hidden whenever the screen is
	 * landscape.
	 */
	private RelativeLayout mBottom;
	// 中间loading的视图
	//播放栏
	private LinearLayout mLoading;
	// 总的缓冲的进度
	private ProgressBar mLoadingProgressBar;
	// 软解播放器
	// CNTV内核
	//播放器
	private CntvMovieView mCBoxPlayer;
	// 系统播放器
	// 系统自带播放器
	// 系统内核
	//播放器
	/**
	 * timeshift
	 */
	private VideoView mSystemPlayer;
	// 播放按钮,全屏按钮,声音按钮,收藏按钮
	private ImageButton mPlayButton;
	/**
	 * Direction of the ruler zoom button: true zooms out toward day scale, false zooms back in; it
	 * flips at the 3001 and 3003 limits.
	 */
	private boolean isShowSub = true;

	/**
	 * Receives every touch on the video area first; single and double taps and scroll gestures go
	 * to MyGestureListener.
	 */
	private GestureDetector mGestureDetector;
	/**
	 * Created by startListener and enabled or disabled with onResume and onPause.
	 */
	private OrientationEventListener mOrientationListener;
	/**
	 * Portrait top and bottom control bars, toggled together by showOrHideView.
	 */
	private RelativeLayout mPlayTopLayout;
	private LinearLayout mPlayBottomlLayout;
	private Button mBackButton;
	// 节目标题
	private TextView mTitleTextView;
	/* 节目单获取失败提示 */
	private LinearLayout mNotifyLinearLayout;
	/**
	 * Text inside the portrait collect notice; set to success or cancel text by the collect
	 * button.
	 */
	private TextView mCollectTipTextView;

	// 更多节目列表
	private Button mMoreListButton;
	/**
	 * Divider images next to the list button.
	 */
	private ImageView mMoreListiImageView1, mMoreListiImageView2;
	// 全屏返回
	private Button mPlayBigBackButton;
	//开启网视通三角标志
	private ImageView mTriangleImageView;
	// 全屏节目标题
	private TextView mPlayBigTitle;
	// 频道
	private Button mChannelButton;

	/**
	 * Portrait progress bar, disabled because a live stream has no seekable length here.
	 */
	private SeekBar mPlayProgressBar;

	// 锁屏
	/** 锁屏 */
	private Button mLockButton;
	/**
	 * Portrait collect and full-screen buttons, both handled by smallListener.
	 */
	private ImageButton mCollectButton;
	private ImageButton mFullButton;

	// 右侧栏布局
	// 节目、更多页面
	private RelativeLayout mMoreListRelativeLayout;
	// 推荐节目
	private Button mRecommendButton;
	// EPG节目单
	/** 按钮ECP */
	private Button mEcpButton;
	/**
	 * Starts the DLNA device search in full screen.
	 */
	private Button mDlnaButton;
	// 码流切换
	private Button mModeBiteButton;
	// 码率按钮
	// 音量调节，倍速
	private Button mNsyBitButton;
	// 添加订阅
	private Button mAddSubButton;

	// 全屏声音控制
	private LinearLayout mPopupVoice, mPopupBigVoice, mPopupMode;
	/**
	 * Opens the portrait volume popup.
	 */
	private ImageButton mVoiceButton;

	/**
	 * The two volume bars are kept equal: every change to one also sets the other, mVolume and
	 * exZeroVolume, then the music stream volume.
	 */
	private SeekBar mVoiceSySeekBar;
	private SeekBar mVoiceNsySeekBar;

	// 音量
	// 音频触屏事件
	private AudioManager audioMgr = null;
	// 最大音量
	int mMaxVolume;
	// 定义全局声音更新
	// 当前音量
	int mVolume = 0;
	// 上次音量
	private int exZeroVolume = 0;

	/**
	 * Closes the portrait collect notice.
	 */
	private Button mCollectCloseButton;
	/**
	 * Full-screen and portrait control containers; hideControls and showControls swap them.
	 */
	private RelativeLayout mBigControls;
	private FrameLayout mSmallControls;

	// 全屏头部布局
	private RelativeLayout mPlayBigTopLayout;
	// 全屏底部布局
	private LinearLayout mPlayBigBottomLayout;
	/** 收藏按钮 */
	private Button mXdhBackButton, mXdhShareButton, mXdhCollectButton;
	/**
	 * Full-screen share and collect icons; share forwards to mXdhShareButton.performClick.
	 */
	private ImageView mBigShare, mBigCollect;
	/**
	 * Declared here and only cleared in onDestroy.
	 */
	private SeekBar mPlayBigSeekBar;
	// 全屏播放按钮
	private ImageButton mPlayBigButton;
	/**
	 * Full-screen volume button; it mutes and unmutes through mVolume and exZeroVolume.
	 */
	private ImageButton mVoiceBigButton;
	/**
	 * Closes the full-screen collect notice.
	 */
	private Button mBigCollectCloseButton;
	// 全屏左侧布局
	private LinearLayout mPlayBigLeftLayout;
	// 四级 视云广播
	private RelativeLayout mSyBigBottom;

	// 播放控制面板
	// 非四级 无视云广播
	private RelativeLayout mNsyBigBottom;
	/**
	 * Play, volume and progress views of the bottom bar used when time shift is not supported.
	 */
	private ImageButton mNsyBigPlay;
	private ImageButton mNsyBigVoice;
	private SeekBar mNsyBigPlaySeekBar;

	/**
	 * Portrait bottom button row (back, collect, share).
	 */
	private RelativeLayout mXdhBottom;
	/**
	 * Dim layer behind the share popup; tapping it dismisses the popup.
	 */
	private ImageView mShareShadeImageView;
	// 长按抬换屏幕
	/** 按键长点提示 */
	private ImageView mPressLongHitImageView;
	/**
	 * Collect notices for portrait and full screen; the collect buttons show them and the close
	 * buttons hide them.
	 */
	private LinearLayout mCollectTipLayout;
	private LinearLayout mBigCollectTipLayout;
	// 手势识别弹出的图标
	private ImageView mGestureArrowImageView;
	/** 锁频中间的图标 */
	private ImageView mLockMiddleImageView;
	//引导
	private ImageView guideImageView;
	/**
	 * Text inside the full-screen collect notice.
	 */
	private TextView mBigCollectTipTextView;
	/**
	 * Channel title as last copied by statsInfo for the statistics query.
	 */
	private String t;
	//p2p core上报数据所需新增的数据
	private String n;
	/**
	 * Statistics fields rebuilt by statsInfo on every call; ed joins app, network, system version,
	 * tsTag and mbxEd with "~".
	 */
	private String ed;
	/**
	 * Player core name plus the P2P core version, written by statsInfo.
	 */
	private String on;
	/** Vdn获取数据 */
	private VdnLiveHLSBean mTimeShiftVdnBean;
	/* 手势滑动时，显示时间与进度的控件 */
	/** 时间控制结果值 */
	private LinearLayout mControlProgress;
	/**
	 * Gesture-seek overlay: mControlProgressTime shows the upper time bound set on touch down, and
	 * the current-time view shows the seek target.
	 */
	private TextView mControlProgressTime;
	/* 时间的控件 */
	private TextView mControlProgressCurTime;
	/** 初始时间 */
	private long mControlSeekTime;
	//时移或回看进度条总时间
	/** 调整时间. 计算播放点和总时间 */
	long mTotalTime;
	private CopyRightBean copyRightBean;
	// 广告大图
	private ImageView mAdPausePic;
	/**
	 * Picture URL of the pause ad, loaded into mAdPausePic by the image loader.
	 */
	private String mAdPausePicUrl;
	// 广告
	// 广告暂停
	// 广告相关
	private RelativeLayout mAdRelativeLayout;
	// 广告图
	// 广告关闭
	private ImageView mAdClose;
	/**
	 * Target opened in AdActivity when the pause picture is tapped.
	 */
	private String mAdPauseClickUrl;
	//倒计时的文本
	private TextView mAdLeftTimeTextView;
	/**
	 * Target opened in AdActivity when the video area is tapped during an ad.
	 */
	private String mAdVideoClickUrl;
	/**
	 * Receives bigListener, which has no branch for it, so a tap changes nothing.
	 */
	private LinearLayout mTimeShiftBtnLayout;
	/**
	 * CDN code sent in the statistics query: "P2P" in P2PPlay, the VDN bean's cdn code when one is
	 * loaded, otherwise "CDN".
	 */
	private String cdn;
	/**
	 * Highlight color read from the theme attribute live_play_list_bg_p; selected right-panel tabs
	 * and the open mode button use it.
	 */
	private int colorSelect;

	// 时移回看
	/** 大的时间轴(全屏) */
	//尺
	//epg布局块
	private LinearLayout mBigTimeShiftEPG, mBigTimeShiftRuler;
	/************************时间轴START*************************/
	//************************Views start************************//
	/** 大的时间轴(全屏)时间文字 */
	//当前时间标签
	private TextView mBigTimeShiftText;
	/** 大的时间轴(全屏)进度条 */
	//进度条
	// widget
	private SeekBar mBigTimeShiftProgressBar;
	/** 时间轴滚动视图 */
	private HorizontalScrollView mTimeShiftScrollView;
	/**
	 * Container of the seven day buttons.
	 */
	private LinearLayout mDaysContainerLinearLayout;
	// 7个ViewPage
	private ViewPager mDaysViewPager;
	/**
	 * Draws program blocks on the ruler; create is given the EPG list, the window and the click
	 * listener.
	 */
	private CreateTimeShiftEPG mTimeShiftEpg;
	/**
	 * Worker tasks for the time-shift ruler; each reports to timeShiftHandler and runs on its own
	 * single-thread pool.
	 */
	private DownloadVDNThread mTimeShiftVdnThread;
	private DownloadEPGThread mTimeShiftEpgThread;
	private ServerTimeThread mServerTimeThread;
	// 时移现在时间
	private Date timeShiftNowTime;

	//标尺
	private RulerView ruler;
	/**
	 * Seconds per ad slot, built in checkAdRequestComplete: the parsed duration, 15 when it cannot
	 * be parsed and 0 for an empty slot.
	 */
	private int[] mAdPerTime;
	/**
	 * Duration of the ad currently starting, kept alongside its click URL.
	 */
	private int mAdTime;
	/**
	 * Current screenshot task; addGetShotImageThread replaces it on every drag step.
	 */
	private DownloadShotImageThread mTimeShiftShotImageThread;
	//截图的层
	private PopupWindow mTimeShiftShotImagefloatWindow;
	/**
	 * Generation token for ad requests: each batch stamps System.currentTimeMillis and video
	 * callbacks whose stamp differs return early. dealAd and the broadcast receiver overwrite it,
	 * which drops every reply still in flight.
	 */
	private long mAdNum;
	// 微博相关
	//分享pwindow
	private ShareToPopupWindow mSharePoupWindow;

	// 时移结束时间
	private Date timeShiftEndTime;
	//时间轴记录各种唯一相关参数的类
	private TimeShiftParams tsParams;
	/**
	 * Layout params of the ruler's time label, reread and moved by updateTimeLable.
	 */
	private LinearLayout.LayoutParams tsTextParams;
	// vdn线程池
	private ThreadPoolExecutor vdnThreadPool;
	// epg 线程池
	private ThreadPoolExecutor epgThreadPool;
	// 时间线程池
	private ThreadPoolExecutor timeThreadPool;
	/**
	 * Program under the time-shift position and the one after it, found by callCopyRight;
	 * checkSpacerPlayEnd uses the second to decide where to go when an insert clip ends.
	 */
	private ChannelEPGBean mNowPlayChannelBean;
	private ChannelEPGBean mNextPlayChannelBean;
	// 时移开始时间
	//直播回放起始
	/** 获取日期 */
	private Date timeShiftBeginTime;
	/**
	 * Declared here and only cleared in onDestroy.
	 */
	private LinearLayout mTitleLinearLayout;
	// 视频直播地址
	//正在播放的视频地址
	private String mLiveURl;
	/* 节目epg地址 */
	private String epgUrl;
	// 直播的分享地址
	/* 分享连接 */
	private String mShareUrl;

	//************************Data************************//
	/** EPG 数据 */
	//直播回放节目单
	private ArrayList<ChannelEPGBean> mTimeShiftEpgBean;
	/******************* 接口参数 **************************/
	private String mChannelId = null; // 保存频道编号
	// 保存频道标题
	private String mChannelTitle;
	// 类别地址
	private String mChannelUrl;
	// 类别id
	// 保存频道的类别
	private String mChannelCat;
	private DownloadCopyRightThread mCopyRightThread;
	// 版权线程池
	private ThreadPoolExecutor copyrightThreadPool;
	// 直播截屏 线程池
	private ThreadPoolExecutor imageThreadPool;
	private long mCallNetworkNum;
	// 时移现在天
	private Date timeShiftNowDay;
	/** 截图地址 */
	private String mTimeShiftShotImagePath;
	// 触屏的新X
	int mExX;
	// 触屏的新Y
	int mExY;

	/** 点击屏幕灰色背景 */
	private LinearLayout titleLinearLayout;

	// 判断是否可以点击
	//防止点太快，可以点击标示
	/** 返回键是否可点 */
	private Boolean mCanClickBoolean = true;
	/**
	 * Unlike the other durations, this is an instance field, not a static constant.
	 */
	//防止点太快，频道条播放间隔时间
	private int MSG_CLICK_DURATION = 5000;

	/**
	 * Handles the three actions registered in registerBoradcastReceiver. Each one resets mAdNum to
	 * 1, which makes every ad reply still in flight fail its token check.
	 */
	private BroadcastReceiver mBroadcastReceiverP2p = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals("p2p")) {
				Logs.e("jsx==广播回调" + "======", "LiveActivity");
				Logs.e("jsx==广播回调" + "====isP2pPlay==", isP2pPlay + "LiveActivity");
				playHandler.removeMessages(200);
				// Picks up the plugin instance MainActivity now holds, so later P2P calls use it.
				pPlugin = MainActivity.pPlugin;

				mAdNum = 1;
			} else if (action.equals("网络通啦！")) {
				mAdNum = 1;
				Logs.e("jsx==广播回调" + "======", "LiveActivity==ACTION_NETWORK_OK");

				// 判断网络情况，wifi，3g，none
				String changeString = intent.getStringExtra("changetype");
				// A network-up broadcast without changetype only resets the ad token; with one,
				// every pending player message is cancelled and the player stopped before
				// replaying.
				if (changeString != null) {
					mIsPlaying = false;
					playHandler.removeMessages(MSG_GET_ADURL);
					playHandler.removeMessages(MSG_GET_ADVIDEO);
					mIsGetAdVideoTimeout = false;
					playHandler.removeMessages(200);
					playHandler.removeMessages(7013);
					playHandler.removeMessages(1002);
					playHandler.removeMessages(6122);

					StopTimer();
					if (isSystemCore) {
						mSystemPlayer.stopPlayback();
					} else {
						mCBoxPlayer.stopPlayback();
					}
					// wifi3g asks the user first through showWifiTo3G; any other change replays 2
					// s later through message 7091.
					if (changeString.equals("wifi3g")) {
						Logs.e("jsx==广播回调" + "=live=", "wifi3g");
						showWifiTo3G();
					} else if (changeString.equals("3gwifi")) {
						Logs.e("jsx==广播回调" + "=live=", "3gwifi");
						playHandler.sendEmptyMessageDelayed(MSG_NETCHANGE, 2000);
						DialogUtils.getInstance().showToast(LivePlayActivity.this, "已切换到wifi下继续播放");
					} else {
						Logs.e("jsx==广播回调" + "=live=", "相同网络变化");
						playHandler.sendEmptyMessageDelayed(MSG_NETCHANGE, 2000);
					}

				}

			} else if (action.equals("nonetwork")) {
				mAdNum = 1;
				playHandler.removeMessages(200);
				DialogUtils.getInstance().showToast(LivePlayActivity.this, "网络无法连接，请检查网络设置");

			}

		}

	};

	/**
	 * Ad position in milliseconds saved by onPause while an ad plays; onResume seeks back to it,
	 * and it is reset to 0 before each ad starts.
	 */
	int continueTime = 0;

    /******************* 统计接口参数 **************************/
    private int tryCount = 0;

    /**
     * Limit for tryCount, the number of 404 states the P2P buffer poll accepts before switching to
     * CDN playback.
     */
    private int tryNum = 100;// 最多重连次数

    /**
     * Sent in P2PEnd as "r=..&cr=.."; beginPlay sets both to "500" once a stream has started on a
     * live network.
     */
    private String r = "0";
    private String cr = "0";

    /**
     * Main message loop of the screen. onDestroy sets playHandler to null, so messages still
     * queued at that point return at the first check.
     */
    private Handler playHandler = new Handler() {

        public void handleMessage(Message msg) {
            if (playHandler == null) {
                return;
            }
            switch (msg.what) {

                // Posted 300 ms after the orientation listener sees a landscape angle, so a brief
                // tilt through that range can be cancelled by a following portrait reading.
                case 12391: {

                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    break;
                }

                // Buffering indicator loop: shows the spinner and blank speed text, then reposts
                // itself every second until beginPlay, P2PPlay or an error path removes message
                // 1000.
                case 1000: {

                    playHandler.removeMessages(1000);
                    mLoadingProgressBar.setVisibility(View.VISIBLE);
                    mBufferSpeed.setVisibility(View.VISIBLE);
                    mBufferSpeed.setText(" ");
                    Message message = playHandler.obtainMessage(1000);
                    playHandler.sendMessageDelayed(message, 1000);
                    break;
                }

                // 1002 is posted and removed together with 6122 but has no action of its own.
                case 1001:
                case 1002:
                    break;

                // 1006 switches to the full-screen layout and 6160 back to the small one; the
                // configuration change and landscape start post 1006 after 100 ms.
                case 1006:
                    hideControls();
                    break;
                case 6160:
                    showControls();
                    break;

                case 55523:
                    mCanClickBoolean = true;
                    break;

                // 暂停播放
                case 602:
                    pausedPlayer();
                    break;

                // 重新播放
                case 603:
                    playPlayer();
                    break;

                // 停止
                case 605:
                    stopPlayer();
                    break;

                // Deferred start for the CntvMovieView core, posted 300 ms after videoPlay; the
                // three exceptions setVideoPath declares are only printed.
                case 7013:
                    Logs.e("jsx=VIDEOPLAYER_SOFT_DECODE_PLAY_SUCCESS=currentUrl",
                            currentUrl);
                    try {
                        mCBoxPlayer.setVideoPath(currentUrl);

                    } catch (IllegalArgumentException e) {

                        e.printStackTrace();
                    } catch (IllegalStateException e) {

                        e.printStackTrace();
                    } catch (IOException e) {

                        e.printStackTrace();
                    }
                    break;

                // P2P缓冲
                case 200:
                    Log.e("jsx==", "P2P_BUFFER");
                    if (pPlugin == null) {
                        Log.e("jsx==P2P_BUFFER", "pPlugin == null");
                        return;
                    }
                    int stateCode = 0;
                    try {
                        stateCode = (Integer) msg.obj;
                    } catch (Exception e) {
                    }

                    if (stateCode == 404) tryCount++;

                    if (tryCount >= tryNum) {
                        if (MainActivity.isOpenP2PStatic) {
                            pPlugin.P2PEnd(mP2pUrl,
                                    "r=" + r + "&cr=" + cr);
                        }

                        tryCount = 0;
                        mP2pBufferSuccess = false;
                        getPlayLiveUrl(mVdnUrlHead + mP2pUrl
                                        + "&client=androidapp", 0,
                                true);


                        playHandler.removeMessages(200);
                    } else {
                        pPlugin.Play(mP2pUrl, playHandler);
                    }


                    break;
                // P2P播放失败.改为直链播放;
                case 202:

                    Log.e("jsx==", "P2P_BUFFER_FAIL");
                    if (pPlugin == null) {
                        Log.e("jsx==P2P_BUFFER_FAIL", "pPlugin == null");
                        return;
                    }
                    tryCount = 0;
                    String errorCode = "3";
                    try {
                        errorCode = msg.obj + "";
                    } catch (Exception e) {
                    }

                    if (MainActivity.isOpenP2PStatic) {
                        pPlugin.P2PSetInfo("code=" + errorCode);
                        pPlugin.P2PFinish(mP2pUrl);
                    }

                    if ("501".equals(errorCode) || "504".equals(errorCode)) {
                        playHandler.removeMessages(1000);
                        mLoadingProgressBar.setVisibility(View.GONE);
                        mBufferSpeed.setVisibility(View.VISIBLE);
                        mBufferSpeed
                                .setText(R.string.play_live_no_copyright);

                    } else {
                        getPlayLiveUrl(mVdnUrlHead + mP2pUrl
                                        + "&client=androidapp", 0,
                                true);

                    }
                    mP2pInitSuccess = false;
                    mP2pBufferSuccess = false;
                    break;
                // P2P流畅播放
                case 201:
                    Log.e("jsx==", "P2P_BUFFER_SUCCESS");
                    tryCount = 0;
                    getPlayLiveUrl(mVdnUrlHead + mP2pUrl
                                    + "&client=androidapp", 0,
                            false);

                    mP2pBufferSuccess = true;
                    String playUrl = pPlugin.createPlayUrl();
                    videoPlay(playUrl);
                    mModeBiteButton.setText(R.string.player_mode_lc);
                    mNsyBitButton.setText(R.string.player_mode_lc);

                    break;
                // P2P统计开始
                case 300:
                    if (mP2pInitSuccess) {
                        if (MainActivity.isOpenP2PStatic) {
                            pPlugin.P2PBegin(mP2pUrl, statsInfo());
                        }
                    }
                    Log.e("jsx==", "P2P_STATS_BEGIN");
                    break;


                case 7096:

                    startListener();
                    break;


                case 0:

                    showOrHideView();

                    break;
                case 2:

                    showOrHideBigView();

                    break;

                // Program-boundary refresh: scheduled for the next program's start and ignored
                // unless live playback is on.
                case 12392:
                    Logs.e("jsx==handleMessage=MSG_LIVE_REFREASH=", mPlayingTitle + "");
                    if (mPlayType == 1) handleLiveRefreash();
                    break;

                // Ad countdown, once a second. The elapsed seconds in the current ad are its own
                // length minus what is left beyond the later ads. With ads of 15 and 30 s and the
                // first playing, the counter starts at 45; after the first tick it is 44, so
                // elapsed = 15 - (44 - 30) = 1. Tracking URLs whose title equals that second are
                // fetched on new threads.
                case 7090:
                    if (playHandler != null) {

                        mAdLeftTimeTextView
                                .setText(String.format(
                                        getString(R.string.play_ad_left),
                                        mAdTotalTime));

                        mAdTotalTime--;

                        try {
                            List<PathUrl> list = mAdMap.get(mAdIndexPlaying);
                            if (list != null && list.size() > 0) {
                                int totalTime = 0;
                                for (int i = mAdIndexPlaying + 1; i < mVideoAdBeans.length; i++) {
                                    if (mVideoAdBeans[i] != null) {
                                        totalTime = totalTime + mAdPerTime[i];
                                    }
                                }
                                int index = totalTime;
                                index = mAdPerTime[mAdIndexPlaying] - (mAdTotalTime - index);

                                for (int i = 0; i < list.size(); i++) {
                                    // Titles hold whole seconds; -1 marks a completion URL, which
                                    // dealVideoCompletion sends. A title that is not a number ends
                                    // this tick's tracking in the outer catch.
                                    int titleTime = Integer.valueOf(list.get(i).getTitle());
                                    if (index == titleTime) {
                                        final String urlString = list.get(i).getUrl();
                                        Logs.e("jsx==adadadadadadad==request", "adPlaingTime==" + index + "urlString=" + urlString);
                                        new Thread() {
                                            public void run() {
                                                try {
                                                    HttpTools.get(urlString);
                                                } catch (CntvException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }.start();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The countdown stops once the counter goes below zero, even if the ad
                        // video is still playing.
                        if (mAdTotalTime < 0) {
                            //倒计时的文本
                            mAdLeftTimeTextView.setVisibility(View.GONE);
                            playHandler
                                    .removeMessages(7090);
                        } else {
                            //倒计时的文本
                            mAdLeftTimeTextView.setVisibility(View.VISIBLE);
                            if (playHandler != null)
                                playHandler
                                        .sendEmptyMessageDelayed(
                                                7090,
                                                1000);
                        }
                    }
                    break;

                // 广告地址获取超时，直接播放
                case 337:
                    mIsGetAdUrlTimeout = true;
                    mAdEnd = true;
                    if (mP2pInitSuccess) {
                        P2PPlay(mP2pUrl);
                    } else {
                        mP2pBufferSuccess = false;
                        Logs.e("jsx==adurl==", "mP2pBufferSuccess = false222");
                        getPlayLiveUrl(mVdnUrlHead + mP2pUrl
                                        + "&client=androidapp", 0,
                                true);
                    }
                    break;

                // 广告视频播放超时，播放下一条广告，没有则播放直播
                case 338: {
                    mIsGetAdVideoTimeout = true;
                    stopPlayer();
                    int nextAd = -1;
                    for (int i = mAdIndexPlaying + 1; i < mVideoAdBeans.length; i++) {
                        if (mVideoAdBeans[i] != null) {
                            nextAd = i;
                            break;
                        }
                    }
                    if (nextAd >= 0) {
                        mAdIndexPlaying = nextAd;
                        mAdIsPlaying = false;
                        continueTime = 0;
                        playHandler.sendEmptyMessageDelayed(338, 6000);
                        mLoadingProgressBar.setVisibility(View.VISIBLE);
                        videoPlay(mVideoAdBeans[nextAd].getUrl());
                        // checkAdRequestComplete parsed every ad's duration, an unparsable one as
                        // 15 s.
                        mAdTime = mAdPerTime[nextAd];
                        mAdVideoClickUrl = mVideoAdBeans[nextAd].getClick();
                    } else {
                        mAdLeftTimeTextView.setVisibility(View.GONE);
                        P2PPlay(mP2pUrl);
                        mAdEnd = true;
                        mAdIsPlaying = false;
                        mLoading.setVisibility(View.VISIBLE);
                        playHandler.sendEmptyMessage(1000);
                    }
                    break;
                }

                // Deferred start for the system player, posted 300 ms after videoPlay with the URL
                // it stored in currentUrl.
                case 6122:
                    mSystemPlayer.setVideoURI(Uri.parse(currentUrl));
                    Logs.e("jsx==live==continueTime===", continueTime + "");
                    break;

                // 709301, 7093, 7094, 7095 and 7092 each hide one transient view after its
                // timeout: the lock icon, the back-to-live icon, the long-press hint, the
                // program-title bubble and the guide image.
                case 709301:
                    if (mLockMiddleImageView != null) {
                        mLockMiddleImageView.setVisibility(View.GONE);
                    }
                    break;

                case 7093:
                    if (mBackLivingImageView != null)
                        mBackLivingImageView
                                .setVisibility(View.GONE);
                    break;

                case 7094:
                    if (mPressLongHitImageView != null) {
                        mPressLongHitImageView
                                .setVisibility(View.GONE);
                    }
                    break;

                case 7095:
                    if (titleLinearLayout != null) {
                        titleLinearLayout
                                .setVisibility(View.GONE);
                    }
                    break;

                case 7092:
                    if (guideImageView != null) {
                        guideImageView
                                .setVisibility(View.GONE);
                    }
                    break;

                // 网络发生变化了
                case 7091:

                    dealNetChange();

                    break;

                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    //判断是否显示高清码流按钮
    private boolean mIsShowGQ = false;

    /******************* 应用统计 **************************/
    private int mClickIndex = 3;

    /** 节目栏目表listview */
    /**timeshift*/
    private ListView[] mPlayColumnListView = new ListView[7];

    /**
     * Loading views of the seven day pages; an EPG reply hides the one of its page.
     */
    private LinearLayout[] mLoadingsLinearLayout = new LinearLayout[7];

    /** 栏目表Adapter */
    private LiveChannelListViewAdapter[] mLiveChannelListViewAdapter = new LiveChannelListViewAdapter[7];

    /**
     * Click and long-click listeners per day page; each keeps its page index so one class serves
     * all seven lists.
     */
    private CustomedOnItemClickListener[] onItemClickListeners = new CustomedOnItemClickListener[7];

    private LongItemClickLister[] onItemLongClickListeners = new LongItemClickLister[7];

    /**
     * Index 3 of this and mDaysDate is today.
     */
    // 七天的按钮
    /** 日期按钮 */
    private Button[] mDaysButton = new Button[7];

    // 7天日期
    private String[] mDaysDate = new String[7];

    /**
     * -1 means no day page has been selected yet.
     */
    // 上一个选中的日期
    private int mPrePagerIndexSelected = -1;

    /**
     * Holds 7 entries, and only index 3 is read here, for the EPG tab check.
     */
    // 7天的节目信息
    private ChannelInfoBean[] mChannelInfoBeans = new ChannelInfoBean[7];
	/**
	 * Portrait bottom row. Collect toggles the channel's local record and, when cloud sync is on,
	 * its cloud copy; a cloud delete is only sent when the record already has a collect_id above
	 * 0. Share is throttled through mCanClickBoolean and message 55523. Every exception in here is
	 * dropped.
	 */
	View.OnClickListener xdhListener = new View.OnClickListener() {

		public void onClick(View v) {
			try {
				if (v.getId() == mXdhBackButton.getId()) {
					mCanClickBoolean = false;
					// moveTaskToBack runs before finish so a screen opened from a push
					// notification hands back to whatever was underneath.
					if (mIsBaiduPush) {
						moveTaskToBack(true);
					}
					finish();

				} else if (v.getId() == mXdhCollectButton.getId()) {
					LiveChannelDao dao = new LiveChannelDao(
							LivePlayActivity.this);
					if (dao.hasInfo(mChannelId)) {
						// ----------------删除云端收藏--------------------
						if (MainActivity.isOpenCloud) {
							LiveChannelBean di = dao.getInfo(mChannelId);
							CntvCloudCollection cntvCloudCollection = new CntvCloudCollection(
									LivePlayActivity.this);
							CloudCollectionData cloudCollectionData = CntvCloudCollection
									.changeLiveChannelBeanToCloudCollectionData(di);
							// A collect_id of 0 or less means the record never reached the cloud,
							// so only the local row is deleted.
							if (cloudCollectionData.getCollect_id() > 0) {
								cntvCloudCollection.deleteCollection(
										cloudCollectionData, null);
							}
						}
						// ------------------删除本地收藏-------------------
						dao.deleteInfo(mChannelId);
						DialogUtils.getInstance().showToast(
								LivePlayActivity.this, "取消收藏");
						MobileAppTracker.trackEvent(mPlayingTitle, "取消收藏",
								"直播_" + mChannelTitle, 0, LivePlayActivity.this);
					} else {
						LiveChannelBean di = new LiveChannelBean();
						di.setChannelImg(null);
						di.setBigImgUrl(null);
						di.setImgUrl(null);
						di.setTitle(mChannelTitle);
						di.setInitial(null);
						di.setChannelId(mChannelId);
						di.setP2pUrl(mP2pUrl);
						di.setShareUrl(mShareUrl);
						di.setLiveUrl(mLiveURl);
						di.setAutoImg(null);
						di.setChannelListUrl(mChannelUrl);
						di.setChannelCat(mChannelCat);
						dao.addInfo(di);
						// ----------------添加云端收藏--------------------
						// 开启云收藏
						if (MainActivity.isOpenCloud) {
							CntvCloudCollection cntvCloudCollection = new CntvCloudCollection(
									LivePlayActivity.this);
							CloudCollectionData cloudCollectionData = CntvCloudCollection
									.changeLiveChannelBeanToCloudCollectionData(di);
							// The cloud add is asynchronous; its callback writes the server's data
							// back into the local row through updateInfo.
							cntvCloudCollection.addCollection(
									cloudCollectionData,
									new CntvCloudCollection.CloudCollectionCallback() {

										@Override
										public void getCollectionCallback(
												List<CloudCollectionData> cll) {

										}

										@Override
										public void deleteCollectionCallback(
												String id) {

										}

										@Override
										public void deleteAllCollectionCallback(
												String type) {

										}

										@Override
										public void addCollectionCallback(
												CloudCollectionData cloudCollectionData) {
											LiveChannelDao liveChannelDao = new LiveChannelDao(
													LivePlayActivity.this);
											liveChannelDao
													.updateInfo(cloudCollectionData);
											liveChannelDao.close();

										}

										@Override
										public void addCollectionSyncCallback(
												int status,
												CloudCollectionData cloudCollectionData) {

										}
									});
						}
						DialogUtils.getInstance().showToast(
								LivePlayActivity.this, "已收藏");
						MobileAppTracker.trackEvent(mPlayingTitle, "收藏", "直播_"
								+ mChannelTitle, 0, LivePlayActivity.this);
					}
					// Re-reads the stored state so the icon matches the database after either
					// branch.
					dao.close();
					// 标识收藏状态，只需在进来和点击后进行改变
					initCollectBtn();
				} else if (v.getId() == mXdhShareButton.getId()) {
					// Share opens only while the activity is alive, the main screen exists and no
					// click is throttled; the 55523 message re-enables clicks after
					// MSG_CLICK_DURATION.
					if (!MainActivity.isTestPlayer && !mIsDestory
							&& Constants.MAINACTIVITY != null && mCanClickBoolean) {
						mCanClickBoolean = false;
						// 限制分享按钮的连续点击
						playHandler.removeMessages(55523);
						playHandler.sendEmptyMessageDelayed(
								55523, MSG_CLICK_DURATION);
						// When share_enable is "0" the popup gets an empty share URL instead of
						// mShareUrl.
						if (mApplication.getPaths().get("share_enable") != null && "0".equals(mApplication.getPaths().get("share_enable"))) {
							mSharePoupWindow = new ShareToPopupWindow(
									mChannelId, true, Constants.MAINACTIVITY,
									mChannelTitle, null, "", mPlayingTitle);
						} else {
							mSharePoupWindow = new ShareToPopupWindow(
									mChannelId, true, Constants.MAINACTIVITY,
									mChannelTitle, null, mShareUrl, mPlayingTitle);
						}
						mSharePoupWindow.setHeight(LayoutParams.WRAP_CONTENT);
						mSharePoupWindow.setWidth(LayoutParams.WRAP_CONTENT);
						mSharePoupWindow.setBackgroundDrawable(new ColorDrawable(
								0xaf000000));
						mSharePoupWindow.showAtLocation(mTop, Gravity.BOTTOM,
								0, 0);
						// The dim layer is shown with the popup and hidden by its dismiss
						// listener.
						mShareShadeImageView.setVisibility(View.VISIBLE);
						mSharePoupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

							public void onDismiss() {
								if (mShareShadeImageView != null)
									mShareShadeImageView.setVisibility(View.GONE);
							}
						});
					}
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * DLNA dialogs, kept so update and updateDlnaDev can dismiss or refresh them; orientation
	 * changes to portrait null them.
	 */
	private ShowDlnaDevsDialog dlnaDevsDialog = null;

	private NoDlnaDevsDialog noDlanDialog = null;

	/**
	 * Runs the 30 s device re-check; onDestroy clears all its callbacks.
	 */
	private final Handler mDlnaCheckHandler = new Handler();
	/**
	 * Portrait controls. Play and pause only work once the ads are over (mAdEnd). Unlike the
	 * bottom row, the collect branch here always talks to the cloud, whatever the cloud setting.
	 * Exceptions are dropped.
	 */
	View.OnClickListener smallListener = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				if (v.getId() == mPlayButton.getId()) {
					if (mAdEnd) {
						if (mIsPlaying) {
							playHandler.sendEmptyMessage(602);
						} else {
							playHandler.sendEmptyMessage(603);
						}
					}
				} else if (v.getId() == mBackButton.getId()) {// 返回按钮
					finish();
				} else if (v.getId() == mVoiceButton.getId()) {
					popupVoiceView();
				} else if (v.getId() == mCollectButton.getId()) {// 收藏按钮
					// ------------------------增加收藏功能--------------------
					LiveChannelDao dao = new LiveChannelDao(
							LivePlayActivity.this);
					mCollectTipLayout.setVisibility(View.VISIBLE);
					if (dao.hasInfo(mChannelId)) {
						// ----------------删除云端收藏--------------------
						LiveChannelBean di = dao.getInfo(mChannelId);
						CntvCloudCollection cntvCloudCollection = new CntvCloudCollection(
								LivePlayActivity.this);
						CloudCollectionData cloudCollectionData = CntvCloudCollection
								.changeLiveChannelBeanToCloudCollectionData(di);
						if (cloudCollectionData.getCollect_id() > 0) {
							cntvCloudCollection.deleteCollection(
									cloudCollectionData, null);
						}
						// ------------------删除本地收藏-------------------
						dao.deleteInfo(mChannelId);
						mCollectButton
								.setBackgroundResource(R.drawable.live_shou_cang_normal);
						mCollectTipTextView
								.setText(R.string.live_cancel_collect_success);

					} else {
						LiveChannelBean di = new LiveChannelBean();
						di.setChannelImg(null);
						di.setBigImgUrl(null);
						di.setImgUrl(null);
						di.setTitle(mChannelTitle);
						di.setInitial(null);
						di.setChannelId(mChannelId);
						di.setP2pUrl(mP2pUrl);
						di.setShareUrl(mShareUrl);
						di.setLiveUrl(mLiveURl);
						di.setAutoImg(null);
						di.setChannelListUrl(mChannelUrl);
						di.setChannelCat(mChannelCat);
						dao.addInfo(di);
						// ----------------添加云端收藏--------------------
						CntvCloudCollection cntvCloudCollection = new CntvCloudCollection(
								LivePlayActivity.this);
						CloudCollectionData cloudCollectionData = CntvCloudCollection
								.changeLiveChannelBeanToCloudCollectionData(di);
						cntvCloudCollection.addCollection(cloudCollectionData,
								null);
						mCollectButton
								.setBackgroundResource(R.drawable.live_shou_cang_press);

						MobileAppTracker.trackEvent(mPlayingTitle, "收藏", "直播_"
								+ mChannelTitle, 0, LivePlayActivity.this);
						mBigCollect.setImageResource(R.drawable.shoucang_p);
						mCollectTipTextView
								.setText(R.string.live_collect_success);
					}
					dao.close();
				} else if (v.getId() == mFullButton.getId()) {// 全屏按钮
					// Marks the switch as user-driven, so the orientation listener does not force
					// portrait again while the phone is still upright.
					mIsClickIntoFull = true;
					if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
					} else {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}
				} else if (v.getId() == mCollectCloseButton.getId()) {
					mCollectTipLayout.setVisibility(View.GONE);
				}
			} catch (Exception e) {
			}
		}
	};
	/**
	 * Ruler zoom level passed to createTimeShift: 3001 day scale, 3002 hour scale, 3003 second
	 * scale, starting at 3003.
	 */
	private int timeShiftEpgUtil = 3003;
	/**
	 * Last accepted ruler progress; the seek listener falls back to it when the user drags past
	 * the available (secondary) progress.
	 */
	int setProgress = 0;
	/**
	 * Full-screen controls. Most branches re-post message 2 for 5 s later, so the bars hide after
	 * five seconds without input. Exceptions are dropped.
	 */
	View.OnClickListener bigListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				// 播放按钮
				if (v.getId() == mPlayBigButton.getId() || v.getId() == mNsyBigPlay.getId()) {

					// Pausing also requests a pause-screen ad; with isVideo false the index
					// argument is not used.
					if (mAdEnd) {
						playHandler.removeMessages(2);
						playHandler.sendEmptyMessageDelayed(2, 5000);
						if (mIsPlaying) {
							getAdVideo(false, 5, mAdNum);
							playHandler.sendEmptyMessage(602);
						} else {
							playHandler.sendEmptyMessage(603);
						}
					}
				} else if (v.getId() == mDlnaButton.getId()) {
					// DLNA: if devices are already known their list is shown at once; otherwise
					// the service is restarted and a runnable checks every 30 s, reposting itself
					// until onDestroy clears the handler.
					dlnaLoad.setVisibility(View.VISIBLE);
					showOrHideBigView();
					MainApplication.isDlnaSerach = true;
					MainApplication.isDlna = true;
					if (MainApplication.mDevices.size() > 0) {
						updateDlnaDev();
					} else {
						stopDLNAService();
						startDLNAService();
						mDlnaCheckHandler.removeCallbacksAndMessages(null);
						// 每30秒检查一次是否搜索到设备
						Runnable runnable = new Runnable() {
							@Override
							public void run() {
								if (MainApplication.mDevices.size() == 0)
									updateDlnaDev();
								mDlnaCheckHandler.postDelayed(this, 30000);
							}
						};

						mDlnaCheckHandler.postDelayed(runnable, 30000);

					}
					MainApplication.mDevices = DLNAContainer.getInstance().getDevices();
					// Device changes arrive off the UI thread, so update is posted through
					// runOnUiThread.
					DLNAContainer.getInstance().setDeviceChangeListener(new DLNAContainer.DeviceChangeListener() {

						@Override
						public void onDeviceChange(Device dev) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									update();
								}
							});
						}
					});
				} else if (v.getId() == mRecommendButton.getId()) {
					RecListView();

				} else if (v.getId() == mChannelButton.getId()) {
					ChannelListView();
				} else if (v.getId() == mEcpButton.getId()) {
					EpgListView();
				}

				// 音量
				else if (v.getId() == mVoiceBigButton.getId() || v.getId() == mNsyBigVoice.getId()) {

					playHandler.removeMessages(2);
					playHandler.sendEmptyMessageDelayed(2, 5000);
					// Mute toggle: with volume 7 a press stores 7 in exZeroVolume and sets 0; the
					// next press restores 7. If exZeroVolume is already 0 the second press stays
					// silent.
					if (mVolume == 0) {
						mVolume = exZeroVolume;
					} else {
						exZeroVolume = mVolume;
						mVolume = 0;
					}
					mVoiceNsySeekBar.setProgress(mVolume);
					mVoiceSySeekBar.setProgress(mVolume);
					// 打点
					MobileAppTracker.trackEvent("音量调节_按钮", "", "直播_" + mChannelTitle, 0, LivePlayActivity.this);
					audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, mVolume, 0);

				} else if (v.getId() == mModeBiteButton.getId() || v.getId() == mNsyBitButton.getId()) {

					// The mode popup only opens after the ads are over; the button text shows the
					// highlight color while the popup is open and turns white again when it
					// closes.
					if (mAdEnd) {
						playHandler.removeMessages(2);
						playHandler.sendEmptyMessageDelayed(2, 5000);
						int[] attrs = { R.attr.live_play_list_bg_p };
						TypedArray typedArray = getTheme().obtainStyledAttributes(attrs);

						int color = typedArray.getColor(0, R.color.white);
						typedArray.recycle();
						if (mPopupMode.getVisibility() == View.VISIBLE) {
							mPopupMode.setVisibility(View.GONE);
							mModeBiteButton.setTextColor(getResources().getColor(R.color.white));
							mNsyBitButton.setTextColor(getResources().getColor(R.color.white));
						} else {
							mModeBiteButton.setTextColor(color);
							mNsyBitButton.setTextColor(color);
							LivePlayActivity.this.popupModeView();
						}
					}

				} else if (v.getId() == mPlayBigBackButton.getId()) {
					mIsClickExitFull = true;
					exitFullScreen();
					// 收藏
				} else if (v.getId() == mBigCollect.getId()) {
					LiveChannelDao liveChannelDao = new LiveChannelDao(LivePlayActivity.this);
					mBigCollectTipLayout.setVisibility(View.VISIBLE);

					if (liveChannelDao.hasInfo(mChannelId)) {
						LiveChannelBean channelBean = liveChannelDao.getInfo(mChannelId);
						CntvCloudCollection cloudCollection = new CntvCloudCollection(LivePlayActivity.this);
						CloudCollectionData cloudCollectionData = CntvCloudCollection
								.changeLiveChannelBeanToCloudCollectionData(channelBean);
						if (cloudCollectionData.getCollect_id() > 0) {
							cloudCollection.deleteCollection(cloudCollectionData, null);
						}
						liveChannelDao.deleteInfo(mChannelId);
						mCollectButton.setBackgroundResource(R.drawable.live_shou_cang_normal);
						mBigCollectTipTextView.setText(R.string.live_cancel_collect_success);

					} else {
						LiveChannelBean collect = new LiveChannelBean();
						collect.setChannelImg(null);
						collect.setBigImgUrl(null);
						collect.setImgUrl(null);
						collect.setTitle(mChannelTitle);
						collect.setInitial(null);
						collect.setChannelId(mChannelId);
						collect.setP2pUrl(mP2pUrl);
						collect.setShareUrl(mShareUrl);
						collect.setLiveUrl(mLiveURl);
						collect.setAutoImg(null);
						collect.setChannelListUrl(mChannelUrl);
						collect.setChannelCat(mChannelCat);
						liveChannelDao.addInfo(collect);

						CntvCloudCollection cloudCollection = new CntvCloudCollection(LivePlayActivity.this);
						CloudCollectionData cloudCollectionData = CntvCloudCollection
								.changeLiveChannelBeanToCloudCollectionData(collect);
						cloudCollection.addCollection(cloudCollectionData, null);
						// 收藏打点
						MobileAppTracker.trackEvent(mPlayingTitle, "收藏", "直播_" + mChannelTitle, 0, LivePlayActivity.this);
						mCollectButton.setBackgroundResource(R.drawable.live_shou_cang_press);
						mBigCollect.setImageResource(R.drawable.shoucang_p);
						mBigCollectTipTextView.setText(R.string.live_collect_success);

					}
					liveChannelDao.close();

				}
				// 分享
				else if (v.getId() == mBigShare.getId()) {
					mXdhShareButton.performClick();
				}
				// 收藏提示关闭按钮
				else if (v.getId() == mBigCollectCloseButton.getId()) {
					mBigCollectTipLayout.setVisibility(View.GONE);
				}
				// 关闭广告按钮
				else if (v.getId() == mAdClose.getId()) {
					mAdRelativeLayout.setVisibility(View.GONE);
				}
				// 暂停广告点击图片
				else if (v.getId() == mAdPausePic.getId()) {
					gotoWeb(mAdPauseClickUrl);

				}
				// 锁屏方法
				else if (v.getId() == mLockButton.getId()) {
					// Locking hides every bar and shows the middle lock icon for 2 s; unlocking
					// only clears the flag, and initCollectBtn then repaints both lock icons.
					playHandler.removeMessages(2);
					if (mIsUserLock) {
						mIsUserLock = false;

					} else {
						mIsUserLock = true;
						hideControlsByLock();
						mLockMiddleImageView.setVisibility(View.VISIBLE);
						playHandler.sendEmptyMessageDelayed(709301, 2000);
					}
					initCollectBtn();

				}
				// 时移条缩放

				else if (v.getId() == mAddSubButton.getId()) {

					// Zoom steps between 3003 and 3001 and back. From 3003 with isShowSub true:
					// 3002, then 3001, which clamps and flips the direction; the next presses give
					// 3002 and 3003, which flips it again. The icon shows which way the next press
					// goes.
					playHandler.removeMessages(2);
					playHandler.sendEmptyMessageDelayed(2, 5000);
					if (isShowSub) {
						timeShiftEpgUtil -= 1;
						if (timeShiftEpgUtil <= 3001) {
							timeShiftEpgUtil = 3001;
							isShowSub = false;
						} else {
							isShowSub = true;
						}

						createTimeShift(timeShiftEpgUtil);
					} else {
						timeShiftEpgUtil += 1;
						if (timeShiftEpgUtil >= 3003) {
							isShowSub = true;
							timeShiftEpgUtil = 3003;
						} else {
							isShowSub = false;
						}
						createTimeShift(timeShiftEpgUtil);
					}
					if (isShowSub) {
						mAddSubButton.setBackgroundResource(R.drawable.suoxiao);
					} else {
						mAddSubButton.setBackgroundResource(R.drawable.fangda);
					}
				} else if (v.getId() == mMoreListButton.getId()) {

					// Opening the list panel starts a 5 s auto-hide. Touch listeners on the three
					// lists cancel it while a finger moves and re-arm it on release, through
					// hideMoreListFlag and message 3.
					playHandler.removeMessages(2);
					hideMoreListFlag = true;
					hideMoreListRelationHandler.sendEmptyMessageDelayed(3, 5000);
					mEpgListView.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (event.getAction() == MotionEvent.ACTION_POINTER_DOWN) {

								hideMoreListFlag = false;

							} else if (event.getAction() == MotionEvent.ACTION_UP) {

								hideMoreListRelationHandler.removeMessages(3);
								hideMoreListFlag = true;
								hideMoreListRelationHandler.sendEmptyMessageDelayed(3, 5000);
							} else if (event.getAction() == MotionEvent.ACTION_MOVE) {

								hideMoreListFlag = false;
							}

							return false;
						}
					});
					mRecListView.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (event.getAction() == MotionEvent.ACTION_POINTER_DOWN) {

								hideMoreListFlag = false;

							} else if (event.getAction() == MotionEvent.ACTION_UP) {

								hideMoreListRelationHandler.removeMessages(3);
								hideMoreListFlag = true;
								hideMoreListRelationHandler.sendEmptyMessageDelayed(3, 5000);
							} else if (event.getAction() == MotionEvent.ACTION_MOVE) {

								hideMoreListFlag = false;
							}

							return false;
						}
					});
					mChannelListView.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (event.getAction() == MotionEvent.ACTION_POINTER_DOWN) {

								hideMoreListFlag = false;

							} else if (event.getAction() == MotionEvent.ACTION_UP) {
								hideMoreListRelationHandler.removeMessages(3);
								hideMoreListFlag = true;
								hideMoreListRelationHandler.sendEmptyMessageDelayed(3, 5000);
							} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
								hideMoreListFlag = false;
							}

							return false;
						}
					});
					// The panel opens on the first visible tab, in the order recommendations,
					// channels, EPG. The EPG tab needs today's program data, otherwise a toast
					// appears and the panel stays closed while the other bars are already hidden.
					if (mMoreListRelativeLayout.getVisibility() == View.GONE) {
						mPlayBigBottomLayout.setVisibility(View.GONE);
						mBackLivingImageView.setVisibility(View.GONE);
						mPlayBigLeftLayout.setVisibility(View.GONE);
						if (mIsSupportShift) {
							mSyBigBottom.setVisibility(View.GONE);
						} else {
							mNsyBigBottom.setVisibility(View.GONE);
						}

						mPlayBigTopLayout.setVisibility(View.GONE);
						initPlayerRightView();
						if (mRecommendButton.getVisibility() == View.VISIBLE) {
							mRecListView.setVisibility(View.VISIBLE);
							mRecommendButton.setBackgroundColor(getResources().getColor(R.color.player_right_bg));
							mRecommendButton.setTextColor(colorSelect);
						} else if (mChannelButton.getVisibility() == View.VISIBLE) {
							mChannelListView.setVisibility(View.VISIBLE);
							mChannelButton.setTextColor(colorSelect);
							mChannelButton.setBackgroundColor(getResources().getColor(R.color.player_right_bg));

						} else {
							if (null == mChannelInfoBeans[3] || null == mChannelInfoBeans[3].getPrograms()) {
								DialogUtils.getInstance().showToast(LivePlayActivity.this, R.string.epg_no_data);
								return;
							}

							mEcpButton.setTextColor(colorSelect);
							mEpgListView.setVisibility(View.VISIBLE);
							mEcpButton.setBackgroundColor(getResources().getColor(R.color.player_right_bg));

						}
						MobileAppTracker.trackEvent("相关推荐", "", "直播_" + mChannelTitle, 0, LivePlayActivity.this);

						mMoreListRelativeLayout.startAnimation(AnimationUtils.loadAnimation(LivePlayActivity.this,
								R.anim.right_enter));
						mMoreListRelativeLayout.setVisibility(View.VISIBLE);
					} else {
						mMoreListRelativeLayout.startAnimation(AnimationUtils.loadAnimation(LivePlayActivity.this,
								R.anim.right_out));
						mMoreListRelativeLayout.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
			}
		}

	};
	/**
	 * Lets the 5 s panel timeout close the panel only when no list is being scrolled.
	 */
	private Boolean hideMoreListFlag = false;
	/**
	 * 更多列表无操作时隐藏控制栏
	 */
	Handler hideMoreListRelationHandler = new Handler() {
		// Message 3 closes the list panel by posting message 2, which toggles the full-screen
		// view; the panel branch there hides only the panel.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				if (hideMoreListFlag && playHandler != null) {
					playHandler.removeMessages(2);
					playHandler.sendEmptyMessage(2);
				}
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Guards work done once per channel: initTimeShift only runs while it is false, and the first
	 * full-screen reveal schedules the ruler scroll and sets it. Channel changes reset it.
	 */
	private boolean isTimeShiftCreate = false;
	/**
	 * Program blocks are drawn only at second scale (3003); the other zoom levels clear them.
	 */
	private boolean isDisPlayEpg = false;
	private boolean isTimeShiftCallPlay = false;
	/**
	 * Ruler width in pixels and seek-bar maximum, both derived from tsParams in createTimeShift.
	 */
	private int timeShiftLayoutWidth = 0;
	private int timeShiftProgressMax = 0;
	/**
	 * Absolute time-shift position in epoch seconds; -1 or less means none, and createTimeShift
	 * then places the bar at the live edge.
	 */
	private long mBigTimeShiftLastPoint = -1;
	//************************Values************************//
	//layout里面的时间轴滚动距离
	private int timeShiftLayoutScrollSet = 0;
	/**
	 * Declared here and not set elsewhere.
	 */
	private int lastPlayBeanInEpg = -1;

	/**
	 * Millisecond offset from the server-time reply, added to the app clock by getNowDate; it
	 * stays 0 if parsing fails.
	 */
	private int localTimeDifferentServerTime=0;

	/**
	 * Fixed statistics values put into the query by statsInfo.
	 */
	private String gsve="1.3.1.0";
	private String vp="GVD-200016";
	private String sp="GSD-200016";
	private String pf="Android";
	/**
	 * Set to "&u=" plus the stream URL by the CDN, back-play and time-shift paths and cleared by
	 * P2PPlay; statsInfo appends it unchanged.
	 */
	private String cdnUrl="";//cdn url
	/**
	 * Playback kind in the statistics ed field: "-", "LiveBack" or "TimeShift".
	 */
	private String tsTag="-";
	/**
	 * "lvpl" for live streams, "vopl" for back play, insert clips and time shift.
	 */
	private String gscm="lvpl";
	private String mbxTag="";
	// 移动统计
	private String mbxWch="";
	/**
	 * Source label in the ed field, such as P2P_biaoqing or CDN_timeshift, set by whichever path
	 * starts playback.
	 */
	private String mbxEd="-";

	/**
	 * True while the player is stalled; playerLock and playerReagin flip it so the lock and resume
	 * statistics are sent once per transition.
	 */
	private boolean isPlayerBlock=false;
	private boolean isSpacerPlay=false;
	/**
	 * System player position sampled by StartTimer and the last position that counted as progress;
	 * -1 restarts the comparison after a seek or a new stream.
	 */
	private int timeShiftCurrent=-1;
	private int timeShiftCurrentMemory=-1;
	/** 时间轴截图高度 */
	private int timeShiftShotImageHeight=120;
	/** 时间轴截图宽度 */
	private int timeShiftShotImageWidth=160;

	/** 时间轴 video player 竖向偏移量 */
	private int timeShiftVideoPlayerOffSet=30;
	/**
	 * Set when a drag went past the available range, so the matching onStopTrackingTouch does not
	 * seek.
	 */
	boolean isChannged = false;

	/**
	 * Ruler seek bar. A progress beyond the secondary (available) value reverts to the last
	 * accepted one; otherwise it becomes the new accepted value. The time label moves to progress
	 * * seekPoint / dpToDate pixels, and reaching the maximum rebuilds the ruler at second scale
	 * with fresh EPG.
	 */
	private SeekBar.OnSeekBarChangeListener timeShiftSeekChangeListenter=new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (mIsDestory || timeShiftSeekChangeListenter==null) {
				return;
			}
			int frist = seekBar.getProgress();
			int second = seekBar.getSecondaryProgress();
			//超过已缓冲的位置时保持原来的进度
			if (progress>second) {
				isChannged=true;
				setProgress=setProgress;
			}else{
				setProgress=frist;
			}
			if (tsParams==null) {
				Logs.e("jsx=timeShiftSeekChangeListenter", "tsParams == null");
				return;
			}
			float _x = setProgress*tsParams.seekPoint/tsParams.dpToDate;
			updateTimeLable(_x, setProgress*tsParams.seekPoint);
			seekBar.setProgress(setProgress);
			if (setProgress>=seekBar.getMax()) {
				mTimeShiftEpgBean=null;
				createTimeShift(3003);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		// A drag that was rejected for passing the live edge ends without seeking; any other drag
		// seeks to the chosen second.
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			Logs.e("jsx=mBigTimeShiftProgressBar.getProgress() 222222==",""+mBigTimeShiftProgressBar.getProgress());
			Logs.e("jsx=mBigTimeShiftProgressBar.getSecondaryProgress() 222222==",""+mBigTimeShiftProgressBar.getSecondaryProgress());
			if (isChannged) {
				isChannged=false;
			}else{
				callSeekFuntion();
			}
		}
	};

	/**
	 * Program block click. The block's left edge in pixels converts to progress as dpToDate * left
	 * / seekPoint, and the seek only happens if that point has already aired (within the secondary
	 * progress).
	 */
	private View.OnClickListener epgClickListerner=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (epgClickListerner==null) {
				return;
			}
			int left=((TextView) v).getLeft();
			if (left>=0) {
				int setProg=tsParams.dpToDate*left/tsParams.seekPoint;
				if (setProg<=mBigTimeShiftProgressBar.getSecondaryProgress()) {
					mBigTimeShiftProgressBar.setProgress(setProg);
					callSeekFuntion();
				}
			}
		}
	};

	/**
	 * Shared by the ruler scroll view and its seek bar. The screenshot popup sits half its width
	 * left of the finger, is capped so it never passes the time label, and opens at the negative
	 * height of the EPG strip. Down opens it and starts a fetch, move refreshes it, up closes it
	 * and starts time-shift playback. The event is always forwarded to the view and consumed.
	 */
	private View.OnTouchListener timeShiftSeekTouchListenter=new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (mIsDestory || timeShiftSeekTouchListenter==null) {
				return true;
			}
			int action=event.getAction();
			int x=(int) event.getRawX()-timeShiftShotImageWidth/2;
			int y=-mBigTimeShiftEPG.getHeight();
			int[] location=new int[2];
			mBigTimeShiftText.getLocationOnScreen(location);
			int timeTextX=location[0];
			//截图浮层不超过时间文字
			if (x>timeTextX-timeShiftShotImageWidth/2) {
				x=timeTextX-timeShiftShotImageWidth/2;
			}
			int point;
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				playHandler.removeMessages(2);
				if (v.getId()==R.id.sbBigTimeShiftProgressBar) {
					if (!MainApplication.isMonkey) {
						creadteFloat(that, x, y);
					}
					if (mIsDestory || mTimeShiftShotImagefloatWindow==null) {
						return true;
					}
					point=mBigTimeShiftProgressBar.getProgress();
					// Progress counts seconds from timeShiftBeginTime, so the screenshot time is
					// the window start in milliseconds plus progress * 1000.
					long screenShotTime=timeShiftBeginTime.getTime()+point*1000;
					String picUrl=mTimeShiftShotImagePath+"?begintimeabs="+screenShotTime;
					if (!MainApplication.isMonkey) {
						startGetShotImageThread(picUrl);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if (mIsDestory) {
					return true;
				}
				playHandler.removeMessages(2);
				playHandler.sendEmptyMessageDelayed(2, 5000);
				if (v.getId()==R.id.sbBigTimeShiftProgressBar) {
					endGetShotImageThread();
					// While the bar is being dragged the scroll view may not intercept the
					// gesture; release on up gives scrolling back to it.
					v.getParent().requestDisallowInterceptTouchEvent(false);
				}
				removeFloat();
				timeShiftCurrentMemory=-1;
				isPlayerBlock=false;
				timeShiftPLay();
				break;
			case MotionEvent.ACTION_MOVE:
				if (mIsDestory) {
					return true;
				}
				if (v.getId()==R.id.sbBigTimeShiftProgressBar) {
					if (mTimeShiftShotImagefloatWindow==null) {
						return true;
					}
					if (mTimeShiftShotImagefloatWindow.isShowing()) {
						mTimeShiftShotImagefloatWindow.update(mTimeShiftScrollView, x, y, -1, -1);
						point=mBigTimeShiftProgressBar.getProgress();
						long screenShotTime=timeShiftBeginTime.getTime()+point*1000;
						String picUrl=mTimeShiftShotImagePath+"?begintimeabs="+screenShotTime;
						addGetShotImageThread(picUrl);
					}
					v.getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			default:
				break;
			}
			v.onTouchEvent(event);
			return true;
		}
	};

	/**
	 * Receives results posted by the time-shift worker threads and the 1 s progress tick; after
	 * onDestroy clears the field, queued messages return at once.
	 */
	private Handler timeShiftHandler=new Handler(){
		public void handleMessage(Message msg) {
			if (timeShiftHandler==null) {
				return;
			}
			switch (msg.what) {
			case 1400://版权信息获取成功
				copyRightBean = (CopyRightBean) msg.obj;

				String ackData=copyRightBean.getAck();
				Logs.e("jsx==COPYRIGHT_DOWNLOAD_SUCCESS", "COPYRIGHT_DOWNLOAD_SUCCESS");
				if("yes".equals(ackData)){
					if("0".equals(copyRightBean.get_public())){
						String s=copyRightBean.getCopyright_url();
						spacerPlay(s);
					}else{
						timeShiftPLay();
					}
				}else{
					timeShiftPLay();
				}	
				
				break; 
			case 1200://Vdn获取成功
				mTimeShiftVdnBean = (VdnLiveHLSBean) msg.obj;
				mTimeShiftShotImagePath = mTimeShiftVdnBean.getHls5();
				if (isTimeShiftCallPlay) {
					callCopyRight();
				}
				break;
			// EPG reply for the ruler; the blocks are drawn at once.
			case 1000://EPG获取成功
				mTimeShiftEpgBean = (ArrayList<ChannelEPGBean>) msg.obj;
				createEpg();
				break;
			// The screenshot goes into the ImageView with id 1998 that creadteFloat puts in the
			// popup.
			case 1100://截图获取成功
				if (mIsDestory) {
					break;
				}
				Bitmap screenShot = (Bitmap) msg.obj;
				if (screenShot!=null) {
					ImageView imageView=(ImageView) mTimeShiftShotImagefloatWindow.getContentView().findViewById(1998);
					imageView.setImageBitmap(screenShot);
					imageView.invalidate();
				}
				break;
			case 1300://服务器时间差获取成功
				String st = (String) msg.obj;
		        // The server answers a millisecond difference as text; it is narrowed to int, and
		        // a reply that does not parse leaves the old offset.
		        try {
					localTimeDifferentServerTime=(int) Long.parseLong(st);
				} catch (Exception e) {
				}
				break;
			// Scrolls the ruler so the position is centered: pixels = offset / dpToDate, taken
			// from the last point when one is set, minus half the screen width. For example, with
			// 10000 px and a 1080 px screen it scrolls to 9460.
			case 2000://时间轴滚动
				long temp = timeShiftLayoutScrollSet/tsParams.dpToDate;
				if (mBigTimeShiftLastPoint>0) {
					temp=(mBigTimeShiftLastPoint - timeShiftBeginTime.getTime() / 1000)/tsParams.dpToDate;
				}
				Log.w("TAG", temp+":"+timeShiftLayoutScrollSet);
				
				final int scrollTemp=(int) (temp - SystemUtil.screenWidth(that)/2);
				mBigTimeShiftProgressBar.post(new Runnable() {
					public void run() {
						if (mTimeShiftScrollView!=null) {
							mTimeShiftScrollView.scrollTo(scrollTemp, 0);
						} 
					}
				});

				break;
			// One-second tick of the time-shift progress.
			case 4000://倒计时
				StartTimer();
				break;
			default:
				break;
			}
		};
	};
	//************************时间轴END************************//
	int mControlType = -1;
	/** 精确到毫秒 */
	long timeTemp = 0;
	/** 是否点完成 */
	boolean mMoveDone = false;
	/** 是否点播放 */
	boolean mBeginPlay = false;

	/**
	 * Receiver for the plugin-ready, network-up and no-network broadcasts; onDestroy unregisters
	 * it.
	 */
	public void registerBoradcastReceiver(){   
		  //注册广播       
		  IntentFilter myIntentFilter = new IntentFilter();
		  myIntentFilter.addAction("p2p");
		  myIntentFilter.addAction("网络通啦！");
		  myIntentFilter.addAction("nonetwork");
		  //注册广播        
		  registerReceiver(mBroadcastReceiverP2p, myIntentFilter);   
	} 

	/**
	 * A dialog the user cannot cancel: continue replays after 2 s through message 7091, quit
	 * closes the screen.
	 */
	private void showWifiTo3G(){
		android.app.AlertDialog.Builder builder=new AlertDialog.Builder(this);
		 builder.setCancelable(false);
		 builder.setTitle("网络变化通知").setMessage("您正在使用3G/2G流量观看视频，可能会产生高额费用（由运营商收取），是否继续观看？").setPositiveButton("继续观看", new DialogInterface.OnClickListener() {
			 @Override
			public void onClick(DialogInterface dialog, int which) {
				 playHandler.sendEmptyMessageDelayed(7091, 2000);
			}
		 }).setNegativeButton("退出", new DialogInterface.OnClickListener() {
			 @Override
			public void onClick(DialogInterface dialog, int which) {
				LivePlayActivity.this.finish();
			}
		}).show(); 
	}

	/**
	 * Refreshes pPlugin from MainActivity before P2P playback, because the receiver may have
	 * missed the plugin becoming ready.
	 */
	private void dealNetChange(){
		if(MainActivity.mP2pInitSuccess){
			pPlugin=MainActivity.pPlugin;
			P2PPlay(mP2pUrl);
		}else{
			playCdnUrl();
		}
	}

	/**
	 * Playback starts only through startActivityPlay. If the screen finishes before that, the
	 * layout is never inflated, mAdRelativeLayout stays null and onResume, onPause and onDestroy
	 * skip their work.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Variables.activityLive=LivePlayActivity.this;
		//检测有无网络
		ConnectivityManager cm =((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));
		// Without a ConnectivityManager the network check is skipped and playback starts anyway.
		if(cm==null){
			startActivityPlay();
			return;
		}
		
		NetworkInfo info=cm.getActiveNetworkInfo();
		// MainActivity.isOpenPlayer false is treated like having no network.
		if(!MainActivity.isOpenPlayer){
			info=null;
		}
		if(info==null || !info.isAvailable()){
			Logs.e("jsx=onCreate", "info == null");
			Variables.activityLive=null; 
			DialogUtils.getInstance().showToast(this, R.string.dialog_network_msg);
			finish();
		}else{
			int netType=info.getType();
			// Mobile data asks for confirmation first; cancel closes the screen without ever
			// inflating the layout.
			if(netType != ConnectivityManager.TYPE_WIFI) {
				/* 非wifi 网络, 提示 */
				android.app.AlertDialog.Builder builder=new AlertDialog.Builder(this);
				 builder.setCancelable(false);
				 builder.setTitle(R.string.dialog_friend_hit).setMessage(R.string.dialog_friend_hit_play).setPositiveButton(R.string.dialog_update_btn_ok, new DialogInterface.OnClickListener() {
					 @Override
					public void onClick(DialogInterface dialog, int which) {
						 startActivityPlay();
					}
				 }).setNegativeButton(R.string.dialog_update_btn_cancel, new DialogInterface.OnClickListener() {
					  @Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						closeActivity();
					}
				 }).show();
			}else{
				startActivityPlay();
			}	
		}
	}

	/**
	 * Moves the live highlight to the program airing now in today's list, counting a program as
	 * started 10 s early. The row above it is selected so the current one is not at the top. The
	 * next refresh is set for the following program's start; if that starts 600 s from now, 12392
	 * is posted after 600000 ms.
	 */
	protected void handleLiveRefreash(){
		if(mChannelInfoBeans[3]!=null){
			for(int i=0;i<mChannelInfoBeans[3].getPrograms().size();i++){
				ProgramBean bean=(ProgramBean) mChannelInfoBeans[3].getPrograms().get(i);
				if(mApplication.getCurTime()+10>bean.getSt() && mApplication.getCurTime()<bean.getEt()){
					mLiveChannelListViewAdapter[3].setCurrentPlayItemPosition(i);
					mPlayingTitle=bean.getT();
					Logs.e("jsx==handleLiveRefreash=找到要刷新的直播节目=mPlayingTitle==",""+mPlayingTitle);
					if(i==0){
						mPlayColumnListView[3].setSelection(i);
					}else{
						mPlayColumnListView[3].setSelection(i-1);
					}
					mLivingPosition=i;
					mLiveChannelListViewAdapter[3].notifyDataSetChanged();
					if(mEpgAdapter==null){
						mEpgAdapter=new PlayerEpgAdapter(this,mChannelId,mIsSupportBackPlay);
					}
					mEpgAdapter.setPointer(mLivingPosition);
					mEpgAdapter.notifyDataSetChanged();
					mEpgListView.setSelection(mLivingPosition);
					Logs.e("jsx==handleLiveRefreash==mPlayingTitle==",""+mPlayingTitle);
					if(i+1<mChannelInfoBeans[3].getPrograms().size()){
						ProgramBean bean2=(ProgramBean) mChannelInfoBeans[3].getPrograms().get(i+1);
						long time=bean2.getSt()-mApplication.getCurTime();
						Logs.e("jsx==handleLiveRefreash=MSG_LIVE_REFREASH==time==",""+time);
						playHandler.sendEmptyMessageDelayed(12392, time*1000);
					}
					break;
				}
			}
		}
	}

	/**
	 * Same as finish, used from the mobile-data dialog.
	 */
	private void closeActivity(){
		finish();
	}

	/**
	 * The theme must be set before setContentView, and the views must exist before initAction and
	 * initData use them, so the order here matters. Clicks are throttled for 500 ms, or 5 s under
	 * monkey testing.
	 */
	private void startActivityPlay(){
		this.setTheme(getPersistStyle());
		setContentView(R.layout.activity_live_play);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//不锁屏
	    mApplication = (MainApplication) getApplication();
		if(MainApplication.isMonkey){
			MSG_CLICK_DURATION=5000;
		}else{
			MSG_CLICK_DURATION=500;
		}
		epgUrl =mApplication.getPaths().get("epg_url");
		mVdnUrlHead=mApplication.getPaths().get("zbvdn_url")+"?channel=";
		that=this;
		
		    	
    	//配置播控播放url
		FileUtil.EPG_JSON_URL = mApplication.getPaths().get("sjepg_url");
		FileUtil.GET_VDN_URL = mApplication.getPaths().get("zbvdn_url");
		FileUtil.GET_COPYRIGHT_URL = mApplication.getPaths().get("bq_url");
		
		Logs.e("jsx==initView();=", "initView();111111111");
		initView();
		Logs.e("jsx==initAction();=", "initAction();111111111");
		initAction();
		Logs.e("jsx==initData();=", "initData();111111111");
		initData();
		Logs.e("jsx==registerBoradcastReceiver();=", "registerBoradcastReceiver();111111111");
		registerBoradcastReceiver();
		Logs.e("jsx==registerBoradcastReceiver();=", "registerBoradcastReceiver();22222");
	}

	/**
	 * Theme chosen elsewhere in the app and stored under StyleKey, with the black style when none
	 * is stored.
	 */
	private int getPersistStyle() {
		SharedPreferences pf = PreferenceManager.getDefaultSharedPreferences(this);
		return pf.getInt("StyleKey", R.style.ResourceStyle_Black);
	}

	/**
	 * Chooses the CDN stream by network mode: mode 1 starts with HD when it exists and is allowed,
	 * otherwise SD; mode 0 starts with SD and only uses HD when there is no SD. The checked entry
	 * must match setBitRate's order (HD, SD, P2P), so SD is index 1 when HD was listed. Any other
	 * mode plays nothing.
	 */
	private void playCdnUrl()
	{
		// 获取当前联网状态
		int netType = mApplication.getNetworkMode();
		
	
		
		if (netType == 1) {

			// 如果有高清，从高清开始播放
			if (hUrl != null && !"".equals(hUrl) && mIsShowGQ) {
				mbxEd = "CDN_gaoqing";//埋点
				mbxWch = "直播_普通~" + mChannelCat;
				CdnLivePlay(hUrl);
				modeLists.get(0).setChecked(true);
				mModeBiteButton.setText(getString(R.string.player_mode_gq));
				mNsyBitButton.setText(getString(R.string.player_mode_gq));
			} else {
				if (lUrl != null && !"".equals(lUrl)) {
					mbxEd = "CDN_biaoqing";//埋点
					mbxWch = "直播_普通~" + mChannelCat;
					CdnLivePlay(lUrl);
					modeLists.get(0).setChecked(true);
					mModeBiteButton.setText(getString(R.string.player_mode_bq));
					mNsyBitButton.setText(getString(R.string.player_mode_bq));
				}
			}

		} else if (netType == 0) {

			// 如果有普清，直接播放,否则播放高清
			if (lUrl != null && !"".equals(lUrl)) {
				mbxEd = "CDN_biaoqing";//埋点
				mbxWch = "直播_普通~" + mChannelCat;
				CdnLivePlay(lUrl);

				mModeBiteButton.setText(getString(R.string.player_mode_bq));
				mNsyBitButton.setText(getString(R.string.player_mode_bq));

				// When the HD entry heads modeLists (as setBitRate adds it), the SD entry is index 1.
				if (hUrl != null && !"".equals(hUrl) && mIsShowGQ) {
					modeLists.get(1).setChecked(true);
				} else {
					modeLists.get(0).setChecked(true);
				}
			} else {

				if (hUrl != null && !"".equals(hUrl) && mIsShowGQ) { //如果有高清，从高清开始播放
					mbxEd = "CDN_gaoqing";//埋点
					mbxWch = "直播_普通~" + mChannelCat;//埋点
					CdnLivePlay(hUrl);
					modeLists.get(0).setChecked(true);
					mModeBiteButton.setText(getString(R.string.player_mode_gq));
					mNsyBitButton.setText(getString(R.string.player_mode_gq));
				}

			}

		} else if(netType == 0)
		{
			mModeBiteButton.setEnabled(false);
			mNsyBitButton.setEnabled(false);
			
			DialogUtils.getInstance().showToast(LivePlayActivity.this, R.string.network_exception);
		}

	}

	/**
	 * Registers every listener; it needs the views from initView, and mTimeShiftBtnLayout gets
	 * bigListener without a branch of its own.
	 */
	@Override
	protected void initAction() {
		mPlayButton.setOnClickListener(smallListener);
		mBackButton.setOnClickListener(smallListener);
		mVoiceButton.setOnClickListener(smallListener);
		mCollectButton.setOnClickListener(smallListener);
		mFullButton.setOnClickListener(smallListener);
		mCollectCloseButton.setOnClickListener(smallListener);

		mPlayBigButton.setOnClickListener(bigListener);
		mPlayBigBackButton.setOnClickListener(bigListener);
		mVoiceBigButton.setOnClickListener(bigListener);
		mRecommendButton.setOnClickListener(bigListener);
		mEcpButton.setOnClickListener(bigListener);
		mChannelButton.setOnClickListener(bigListener);
		mModeBiteButton.setOnClickListener(bigListener);
		mBigCollect.setOnClickListener(bigListener);
		mBigShare.setOnClickListener(bigListener);
		mBigCollectCloseButton.setOnClickListener(bigListener);
		mAdClose.setOnClickListener(bigListener); //关闭广告
		mAdPausePic.setOnClickListener(bigListener); //暂停图片
		mNsyBigPlay.setOnClickListener(bigListener);
		mNsyBigVoice.setOnClickListener(bigListener);
		mNsyBitButton.setOnClickListener(bigListener);
		mNsyBigPlaySeekBar.setOnClickListener(bigListener);
		mLockButton.setOnClickListener(bigListener);

		// 设置回看缩放按钮监听
		mAddSubButton.setOnClickListener(bigListener);

		// 设置更多直播列表按钮监听
		mMoreListButton.setOnClickListener(bigListener);

		mXdhBackButton.setOnClickListener(xdhListener);
		mXdhCollectButton.setOnClickListener(xdhListener);
		mXdhShareButton.setOnClickListener(xdhListener);

		// 设置dlna监听
		mDlnaButton.setOnClickListener(bigListener);

		// 设置时移按钮监听
		mTimeShiftBtnLayout.setOnClickListener(bigListener);
		

		


		// 处理时移拉动bar监听
		mTimeShiftScrollView.setOnTouchListener(timeShiftSeekTouchListenter);
		mBigTimeShiftProgressBar
				.setOnTouchListener(timeShiftSeekTouchListenter);
		mBigTimeShiftProgressBar
				.setOnSeekBarChangeListener(timeShiftSeekChangeListenter);

		// 处理锁屏
		mLockMiddleImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try{
				playHandler.removeMessages(709301);
				if (!mIsUserLock) {
					mIsUserLock = true;
					mLockMiddleImageView
							.setBackgroundResource(R.drawable.suoping_middle);
				}else {
					mIsUserLock = false;
					mLockMiddleImageView
							.setBackgroundResource(R.drawable.jiesuo_middle);
					showOrHideBigView();
				}

				if(mIsUserLock){
				mLockButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.suoping));
				}else {
				mLockButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.jiesuo));
				}
				playHandler.sendEmptyMessageDelayed(709301, 2000);
				}catch(Exception e){}
			}
		});

		mPressLongHitImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPressLongHitImageView.setVisibility(View.GONE);
			}
		});

		mShareShadeImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mSharePoupWindow != null) {
					mSharePoupWindow.dismiss();
					mShareShadeImageView.setVisibility(View.GONE);
				}
			}
		});
		
		
		

		mGestureDetector = new GestureDetector(this,
				new MyGestureListener());

		// 设置触摸监听
		mVideoLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {

				if (MainActivity.isOpenTouch) {

					if (mGestureDetector == null || mGestureDetector.onTouchEvent(event))
						return true;

					int action = event.getAction();
					int actionCode = action & MotionEvent.ACTION_MASK;

					switch (actionCode) {

					case MotionEvent.ACTION_DOWN:

						mControlType = -1;
						mMoveDone = false;
						// In back-play or time-shift mode, touch down sets the upper bound of a
						// gesture seek. When the whole window is available the bound is one second
						// before the window ends (86400000 - 1000 ms after its start); otherwise
						// it is the current time.
						if (mIsSupportShift && mBeginPlay) {
							if (timeTemp != 0) {
								if (mPlayType != 1) {

									mBackLivingImageView.setVisibility(View.GONE);
									try {
										int progress;
										progress = mBigTimeShiftProgressBar.getSecondaryProgress();
										if (progress == mBigTimeShiftProgressBar.getMax()) {

											mTotalTime = timeShiftBeginTime.getTime() + 86400000 - 1000;
											Date date1 = new Date(mApplication.getCurTime() * 1000L);
											date1.setTime(mTotalTime);
											
											String timeText = DateUtil.DateToStringCustom(date1, "HH:mm:ss");
											mControlProgressTime.setText(timeText);

										} else {
											mTotalTime = getNowDate().getTime();
											String timeText = DateUtil.DateToStringCustom(getNowDate(), "HH:mm:ss");
											mControlProgressTime.setText(timeText);
										}
									} catch (Exception ex) {
									}
									Logs.e("jsx==处理手势结束=MotionEvent.ACTION_DOWN=","处理手势结束");
								}
							}

						}
						
						break;

					case MotionEvent.ACTION_UP:

						mMoveDone = false;
						mControlProgress.setVisibility(View.GONE);

						// mControlType 0 means the gesture changed the volume, which is logged; 1
						// means a seek.
						if (mControlType == 0) {
							String cateType = "直播_" + mChannelTitle; 
							MobileAppTracker.trackEvent("音量调节_手势", "", cateType, 0, LivePlayActivity.this);
						}
						if (mIsSupportShift && mBeginPlay && timeTemp != 0 && mPlayType != 1) {
								
							try {

								// The seek target converts to seconds from the window start: with
								// the window at midnight and the target at 10:30 the progress
								// becomes 37800, then the seek runs.
								if (mControlType == 1) {

									int progress = 0;

									progress = (int) (mControlSeekTime / 1000 - timeShiftBeginTime
											.getTime() / 1000);

									mBigTimeShiftProgressBar
											.setProgress(progress);

									callSeekFuntion();

								}
							} catch (Exception ex) {
						ex.printStackTrace();
							}
							Logs.e("jsx==处理手势结束=MotionEvent.ACTION_UP=","处理手势结束");

						}else{
							mControlType = -1;
						}
						
						break;
					case MotionEvent.ACTION_OUTSIDE:
						break;

					default:
						break;
					}
				}
				return true;
			}
		});

		// 点击返回直播
		mBackLivingImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mBackLivingImageView.setVisibility(View.GONE);
				mbxWch = "直播_普通~" + mChannelCat; //播放器上角点击直播
				// 播放p2p
				mPlayType = 1;
				P2PPlay(mP2pUrl);
				mIsLiving = true;

				for (int i = 0; i < 4; i++) {
					if (mLiveChannelListViewAdapter[i]
							.getCurrentPlayItemPosition() != -1) {
						mLiveChannelListViewAdapter[i]
								.setCurrentPlayItemPosition(-1);
						if (i == 3) {
							mLiveChannelListViewAdapter[i]
									.setClickItemType(-1);
						}
						mLiveChannelListViewAdapter[i].notifyDataSetChanged();
					}

				}
				if (mChannelInfoBeans[3] != null) {

					if (mChannelInfoBeans[3].getPrograms() != null) {

						ProgramBean p=null;

						for (int i = 0; i < mChannelInfoBeans[3].getPrograms()
								.size(); i++) {
							 p = mChannelInfoBeans[3].getPrograms()
									.get(i);
							if (mApplication.getCurTime() > p.getSt()
									&& mApplication.getCurTime() < p.getEt()) {

								mLiveChannelListViewAdapter[3]
										.setCurrentPlayItemPosition(i);
								mPlayingTitle = p.getT();
								
								if (i == 0) {
									mPlayColumnListView[3].setSelection(i);
								}else {
									mPlayColumnListView[3]
											.setSelection(i - 1);
								}

								mLivingPosition = i;

								if (mEpgAdapter == null) {
									mEpgAdapter = new PlayerEpgAdapter(
											LivePlayActivity.this,
											mChannelId, mIsSupportBackPlay);
								}
								mEpgAdapter.setPointer(mLivingPosition);
								mEpgAdapter.notifyDataSetChanged();
								mEpgListView.setSelection(mLivingPosition);

								playHandler.removeMessages(12392);
								if ((i + 1) < mChannelInfoBeans[3].getPrograms()
										.size()) {
									p = mChannelInfoBeans[3].getPrograms()
											.get((i + 1));
									long spaceTime = p.getSt()
											- mApplication.getCurTime();
									Logs.e("jsx===MSG_LIVE_REFREASH==time==", spaceTime+"");

									playHandler.sendEmptyMessageDelayed(
											12392,
											(spaceTime * 1000));
								}

								break;
							}

						}

					}else {
				
						// Today's programs are not loaded, so they are fetched and the callback
						// marks the live program.
						String epgUrlDay = epgUrl + "&c=" + mChannelId
								+ "&d=" + mDaysDate[3];
						getEpgByDate(epgUrlDay, 3, false);
						
					}
				}else {
					String epgUrlDay = epgUrl + "&c=" + mChannelId
							+ "&d=" + mDaysDate[3];
					getEpgByDate(epgUrlDay, 3, false);
				}

				// When the ruler already shows today it only jumps to the live edge and scrolls;
				// otherwise it is rebuilt for today and mClickIndex returns to 3.
				if (mIsSupportShift) {
					if (mClickIndex == 3) {
						mBigTimeShiftProgressBar
								.setProgress(mBigTimeShiftProgressBar
										.getSecondaryProgress());

						mBigTimeShiftLastPoint = (int) ((int) (timeShiftBeginTime
								.getTime() / 1000) + mBigTimeShiftProgressBar
								.getProgress());
						timeShiftHandler.sendEmptyMessageDelayed(2000, 200);

					} else {
						mBigTimeShiftLastPoint = -1;
						mTimeShiftEpgBean = null;
						createTimeShift(3003);
						mClickIndex = 3;
					}
				}

			}
		});



		// 设置音量拉动条监听
		mVoiceSySeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						String cateType = "直播_" + mChannelTitle;
						MobileAppTracker.trackEvent(
								"音量调节_按钮",
								"",
								cateType,
								0,
								LivePlayActivity.this);
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {

						// Only user changes propagate; setProgress calls made here and by the
						// other bar arrive with fromUser false, so they do not loop.
						if (fromUser) {
							playHandler.removeMessages(2);
							playHandler.sendEmptyMessageDelayed(2, 5000);
							mVolume = progress;
							exZeroVolume = mVolume;
							mVoiceSySeekBar.setProgress(progress);
							mVoiceNsySeekBar.setProgress(progress);
							audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC,
									progress, 0);
						}
					}
				});

		// 设置横屏音量拉动条监听
		mVoiceNsySeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						String cateType = "直播_" + mChannelTitle;
						MobileAppTracker.trackEvent(
								"音量调节_按钮",
								"",
								cateType,
								0,
								LivePlayActivity.this);
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {

						if (fromUser) {
							playHandler.removeMessages(2);
							playHandler.sendEmptyMessageDelayed(2, 5000);
							mVolume = progress;
							exZeroVolume = mVolume;
							mVoiceNsySeekBar.setProgress(progress);
							mVoiceSySeekBar.setProgress(progress);
							audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC,
									progress, 0);

						}
					}
				});

		// 设置epg listview监听
		mEpgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				if (mCanClickBoolean) {
					mCanClickBoolean = false;
					try {
						playHandler.removeMessages(55523);
						playHandler.sendEmptyMessageDelayed(55523,
								MSG_CLICK_DURATION);
						try {
							mBackPlayBean = mChannelInfoBeans[3].getPrograms()
									.get(position);
						} catch (Exception ex) {
						}
						String backUrl = application.getPaths().get(
								"bq_url")
								+ "?channel="
								+ mP2pUrl
								+ "&client=androidapp"
								+ "&starttime="
								+ mBackPlayBean.getSt();

						if (mApplication.getCurTime() > mBackPlayBean
								.getSt()
								&& mApplication.getCurTime() < mBackPlayBean
										.getEt()) { // 回到直播
	
							
							stopPlayer();
							mIsLiving = true;
							mbxWch = "直播_普通~"
									+ mChannelCat + "~右上角epg";
							mPlayType = 1;
							initModeBitBtn();
							
							
							// dealAd renews the ad token and marks the ads as ended, so no late ad
							// reply can interrupt live playback.
							dealAd();
							
							P2PPlay(mP2pUrl);
							
							mPlayingTitle = mBackPlayBean.getT();
							if (mIsSupportShift) {
								if(mClickIndex==3){
						            mBigTimeShiftProgressBar.setProgress(mBigTimeShiftProgressBar.getSecondaryProgress());
									mBigTimeShiftLastPoint = (int) (timeShiftBeginTime.getTime()/1000) + mBigTimeShiftProgressBar.getProgress(); //最后记录点
									timeShiftHandler.sendEmptyMessageDelayed(2000,200);
							 }else {
									mBigTimeShiftLastPoint = -1;
									mTimeShiftEpgBean = null;
									createTimeShift(3003);
									mClickIndex=3;
							}
						}
					
							
							for (int i = 0; i < 4; i++) {

								if (mLiveChannelListViewAdapter[i]
										.getCurrentPlayItemPosition() != -1) {
									if (i == 3) {
										mLiveChannelListViewAdapter[i]
												.setClickItemType(-1);
									}
									mLiveChannelListViewAdapter[i]
											.setCurrentPlayItemPosition(-1);
									mLiveChannelListViewAdapter[i].notifyDataSetChanged();
								}
							}
							mEpgAdapter.setPointer(position);
							mLiveChannelListViewAdapter[3]
									.setCurrentPlayItemPosition(position);

							playHandler.removeMessages(12392);
							if ((position + 1) < mChannelInfoBeans[3]
									.getPrograms().size()) {
								ProgramBean p = mChannelInfoBeans[3]
										.getPrograms().get((position + 1));
								long spaceTime = p.getSt()
										- mApplication.getCurTime();
								Logs.e("jsx===MSG_LIVE_REFREASH==time==", spaceTime+"");
								playHandler.sendEmptyMessageDelayed(
										12392, (spaceTime * 1000));

							}

						} else if (mApplication.getCurTime() > mBackPlayBean
								.getSt()) { // 回看

							if (!mIsSupportBackPlay) {
								return;
							}
							
							String cateType ="直播_" + mChannelTitle;
							MobileAppTracker.trackEvent(
							"回看_" + mBackPlayBean.getT(),
							"节目单",cateType, 0, LivePlayActivity.this);
							dealAd();
							mPlayType = 2;
							initModeBitBtn();
							mbxWch = "直播_回看~"
									+ mChannelCat
									+ "~右上角epg";
							mIsLiving = false;
							mBackLivingImageView.setVisibility(View.VISIBLE);
							mPlayingTitle = mBackPlayBean.getT();
							mbxTag = mPlayingTitle;
							mLiveChannelListViewAdapter[3]
									.setCurrentPlayItemPosition(position);
							mLiveChannelListViewAdapter[3].setClickItemType(2);
							
							mEpgAdapter.setPointer(position);
							
							mLivingPosition = position;
							if(mP2pInitSuccess)
							pPlugin.StopChannel();
							stopPlayer();
							// A fresh token, so replies to any earlier back-play request are
							// ignored.
							mCallNetworkNum = System.currentTimeMillis();
							getCopyRightInfo(backUrl, mBackPlayBean, mCallNetworkNum);

							if (mIsSupportShift) {
								
								if(mClickIndex==3){
							        // Progress is the program start minus the window start, both
							        // in seconds.
							        long time = mBackPlayBean.getSt();
									mBigTimeShiftProgressBar.setProgress((int) (time-timeShiftBeginTime.getTime()/1000)); 
									
									mBigTimeShiftLastPoint = (int)time; 
									timeShiftHandler.sendEmptyMessageDelayed(2000,200);
							 }else {
								 mBigTimeShiftLastPoint = mBackPlayBean.getSt();
									mTimeShiftEpgBean = null;
									createTimeShift(3003);
									mClickIndex=3;
							}
							}

						} else if (mApplication.getCurTime() < mBackPlayBean.getSt()) {

							mLiveChannelListViewAdapter[3].setCurrentYuYueItemPosition(position);
							
							String cateType = "直播_" + mChannelTitle;
							MobileAppTracker.trackEvent(
									"预约_" + mBackPlayBean.getT(),
									"节目单",cateType, 0, LivePlayActivity.this);
									
							dealYuYue(mBackPlayBean, position, false);
						}

						mLiveChannelListViewAdapter[3].notifyDataSetChanged();
						mEpgAdapter.notifyDataSetChanged();

					} catch (Exception ext) {
					}
				}

			}
		});

	
		
		//设置推荐列表监听
		mRecListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				if (mCanClickBoolean) {
					mCanClickBoolean = false;
					try {
						playHandler.removeMessages(55523);
						playHandler.sendEmptyMessageDelayed(55523,
								MSG_CLICK_DURATION);
						stopPlayer();
						Intent intent = new Intent();
						VodDetailItemBean bean = mPlayerRecBeans.get(position);
						intent.putExtra("vsetid", bean.getVsid());
						intent.putExtra("category", 2);
						intent.putExtra("cid", "lanmu=1");
						intent.putExtra("columnSo", bean.getColumnSo());
						intent.putExtra("vsetPageid", bean.getVsetPageid());
						intent.putExtra("wch", "播放页推荐~直播~推荐~" + bean.getName());
						intent.putExtra("tag", mChannelTitle);
						intent.setClass(LivePlayActivity.this, VodPlayActivity.class);
						
						String cateType = "直播_" + mChannelTitle;
						MobileAppTracker.trackEvent(
								bean.getName(),
								"推荐",cateType, 0, LivePlayActivity.this);
						
						startActivity(intent);

						finish();
					} catch (Exception ext) {
					}

				}
			}
		});

		// Switches channel in place: resets the live and ad state, refreshes the stream URLs,
		// rebuilds time shift, the seven day pages and the recommendations, and either restarts
		// the ad batch with a new token or plays P2P. changeChannel repeats the same steps for
		// callers outside this list.
		mChannelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				if (mCanClickBoolean) {
					mCanClickBoolean = false;
					try {
						playHandler.removeMessages(55523);
						playHandler.sendEmptyMessageDelayed(55523,
								MSG_CLICK_DURATION);
						
						// 埋点
						mbxWch = "直播_普通~" + mChannelCat + "~右上角频道";
						mbxTag = mChannelTitle;
						mIsGetAdUrlTimeout = false; //重置广告播放超时
						stopPlayer();
						mIsLiving = true;
						mBeginPlay = false;
						mIsShowGQ = false;
						mBackLivingImageView.setVisibility(View.GONE);
						mIsClickChannel = true;
						initPlayerRightView(); //初始化右侧框
						mMoreListRelativeLayout.setVisibility(View.GONE);
						LiveChannelBean bean = mPlayerChannelBeans.get(position);
						mLiveURl = bean.getLiveUrl();
						mP2pUrl = bean.getP2pUrl();
						mShareUrl = bean.getShareUrl();
						mChannelId = bean.getChannelId();
						
						String cateType = "直播_" + mChannelTitle;
						MobileAppTracker.trackEvent(
								bean.getTitle(),
								"频道",cateType, 0, LivePlayActivity.this);
						
						mChannelTitle = bean.getTitle();
						// Every channel opened or switched to is written to the watch history.
						saveToDb(); //添加到数据库
						mTitleTextView.setText(mChannelTitle);
						mPlayBigTitle.setText(mChannelTitle);
						
						// 获取lurl,hurl
						getPlayLiveUrl(mVdnUrlHead + mP2pUrl
								+ "&client=androidapp", 0L, false);
						isTimeShiftCreate = false;
						initNewTimeShift();
						initCollectBtn();//是否收藏
						mLoading.setVisibility(View.VISIBLE);
						mLoadingProgressBar.setVisibility(View.VISIBLE);
						mBufferSpeed.setVisibility(View.VISIBLE);
						playHandler.sendEmptyMessage(1000);
						mTriangleImageView.setVisibility(View.GONE);

						// Cached day data belongs to the old channel, and resetting the selected
						// page makes initViewPager fetch today again.
						for (int i = 0; i < 7; i++) {
							mChannelInfoBeans[i] = null;
						}
						mPrePagerIndexSelected = -1;
						mClickIndex = 3;
						initViewPager();
						mModeBiteButton.setText(R.string.player_mode_lc);
						mNsyBitButton.setText(R.string.player_mode_lc);

						mAdIsPlaying = false;
						mPlayType = 1;
						initModeBitBtn();
						if(mIsPlayAd&&mAdTotal!=0){
							mAdCompleteCount = 0;
							mAdTotalTime = 0;                            
							mAdIndexPlaying = -1;
							mAdEnd = false;
							
							if(mAdMap!=null){
								mAdMap.clear();
							}
							
							mAdNum = System.currentTimeMillis();
							playHandler.sendEmptyMessageDelayed(337,20000);
							for (int i = 0; i < mAdTotal; i++) {
								mVideoAdBeans[i] = null;
								getAdVideo(true, i,mAdNum);
							}
						}else {
							mAdEnd = true;
							P2PPlay(mP2pUrl);
						}
						
                        mEpgAdapter = new PlayerEpgAdapter(	LivePlayActivity.this, mChannelId, mIsSupportBackPlay);
						
						String recListURl = mApplication.getPaths()
								.get("lanmu_url")
								+ "&p=1&n=100&channel="
								+ mChannelId;
						
						getPlayerRecInfo(recListURl, false);
						mRecommendButton.setVisibility(View.GONE);

					} catch (Exception ext) {
					}

				}
			}
		});



	}

	/**
	 * Ends any ad break: a new token drops replies still in flight, and the countdown text and
	 * tick stop.
	 */
	protected void dealAd(){
		mAdNum = System.currentTimeMillis();
		mAdEnd = true;
		// 判断上一个广告是否播放完了
		mAdIsPlaying = false;
		mAdLeftTimeTextView.setVisibility(View.GONE);
		playHandler.removeMessages(7090);
	}

	/**
	 * Finds the views and picks the player core. CntvMovieView is only looked up outside the
	 * mobile version and is used when the SDK is 13 or lower; otherwise the system VideoView
	 * plays. The play buttons stay disabled until beginPlay.
	 */
	@Override
	protected void initView() {
		mLockMiddleImageView = (ImageView) findViewById(R.id.ivLockMiddle);
		mPressLongHitImageView = (ImageView) findViewById(R.id.ivPressLongHit);
		mShareShadeImageView = (ImageView) findViewById(R.id.ivShareShade);
		titleLinearLayout = (LinearLayout) findViewById(R.id.llProgramTitle);
		guideImageView =  (ImageView) findViewById(R.id.ivGuide);
		mLoading = (LinearLayout) findViewById(R.id.llLoadingBg);
		mLoadingProgressBar = (ProgressBar) findViewById(R.id.pbLoading);
		mTriangleImageView = (ImageView) findViewById(R.id.ivSanJiao);
		mBufferSpeed = (TextView)findViewById(R.id.tvBufferSpeed);//网络缓冲速度显示
		// 云播，移动版不使用
		if (!MainActivity.isMobileVersion) {
			mCBoxPlayer = (CntvMovieView) findViewById(R.id.playerCBox);
		}
		mVideoLayout = (FrameLayout) findViewById(R.id.flVideo);
		// 系统播放器
		mSystemPlayer = (VideoView) findViewById(R.id.playerSystem);

		mNotifyLinearLayout = (LinearLayout) findViewById(R.id.notify_linear_layout);
		mDaysViewPager = (ViewPager) findViewById(R.id.days_view_pager);
		mDaysViewPager.setOffscreenPageLimit(7);
		mTop = (RelativeLayout) findViewById(R.id.rlTopPart);
		mBottom = (RelativeLayout) findViewById(R.id.flBottomPart);
		mPlayTopLayout = (RelativeLayout) findViewById(R.id.rlVodPlayHead);
		mSmallControls = (FrameLayout) findViewById(R.id.flSamllControls);
		mBigControls = (RelativeLayout) findViewById(R.id.flBigControls);
		mCollectTipLayout = (LinearLayout) findViewById(R.id.llCollectionTip);
		mCollectCloseButton = (Button) findViewById(R.id.ibCollectClose);
		mCollectTipTextView = (TextView) findViewById(R.id.tvCollectTip);
		mBackButton = (Button) findViewById(R.id.head_back_button);
		mTitleTextView = (TextView) findViewById(R.id.head_channle_titile_text_view);
		mCollectButton = (ImageButton) findViewById(R.id.head_collect_image_button);
		
		mPlayBottomlLayout = (LinearLayout) findViewById(R.id.llVodPlayBottom);
		mPlayButton= (ImageButton) findViewById(R.id.ibPlay);
		mFullButton = (ImageButton) findViewById(R.id.ibFull);
		mVoiceButton = (ImageButton) findViewById(R.id.ibVoice);
		mPlayProgressBar = (SeekBar) findViewById(R.id.pbVod);
		mPlayProgressBar.setEnabled(false);
		mPopupVoice = (LinearLayout)findViewById(R.id.llPopupVoice);
		
		mAdLeftTimeTextView = (TextView) findViewById(R.id.tvAdtime);
		mXdhBottom = (RelativeLayout) findViewById(R.id.rlBottomBtn);
		mXdhBackButton = (Button) findViewById(R.id.btnXdhBack);
		mXdhCollectButton = (Button) findViewById(R.id.btnXdhCollect);
		mXdhShareButton = (Button) findViewById(R.id.btnXdhShare);
		dlnaLoad = (RelativeLayout)findViewById(R.id.dlna_load);
		mDlnaButton = (Button) findViewById(R.id.btnDlna);
		
		initBigView();
		initViewPage();
		// 设置为不可用
		mPlayButton.setEnabled(false);
		mPlayBigButton.setEnabled(false);
		if (!MainActivity.isMobileVersion && Build.VERSION.SDK_INT <= 13) {
			mSystemPlayer.setVisibility(View.GONE);
			isSystemCore = false;
			try{
				new CntvLoadLib();
			}catch(Exception e){
				e.printStackTrace();
			}
			// CntvMovieView callbacks: buffering starts the spinner loop and stall statistics, the
			// first frame calls beginPlay and starts the ad countdown, buffering finished hides
			// the spinner and resumes statistics, and completion goes to dealVideoCompletion.
			mCBoxPlayer.setPlayLinstener(new CntvMovieView.PlayLinstener() {
				
				@Override
				public void PlayingBuffering() {
						mLoadingProgressBar.setVisibility(View.VISIBLE);
						mTriangleImageView.setVisibility(View.VISIBLE);
						mBufferSpeed.setVisibility(View.VISIBLE);
						
						playHandler.sendEmptyMessage(1000);
						
						if (mAdEnd == true) {
							playerLock();
						}
					
				}
				
				@Override
				public void FirstPlay() {
					Logs.e("jsx=setPlayLinstener",mCBoxPlayer.getDuration()+"开始播放");
					beginPlay();
					if (mIsFullScreen) {
						if (mIsHeightFull) {
							mCBoxPlayer.setDisplayMode(2);
						} else {
							mCBoxPlayer.setDisplayMode(1);
						}
					}
					
					if (mAdEnd == false) {
						
						mAdIsPlaying = true;
						
						int time = mCBoxPlayer.getCurrentPosition() / 1000;
						Logs.e("jsx=setMySizeChangeLinstener==time=", "直播开始播放playHandler.sendEmptyMessage(MSG_UPDATE_ADTIME)+"
								+ time);

						// Remaining ad time is the later ads plus the current ad minus its
						// position. With ads of 15 and 30 s and the first at 3 s in, it is 30 + 15
						// - 3 = 42.
						mAdTotalTime = 0;
						for (int i = mAdIndexPlaying + 1; i < mVideoAdBeans.length; i++) {
							if (mVideoAdBeans[i] != null) {
								mAdTotalTime += mAdPerTime[i];
							}
						}
						mAdTotalTime = mAdTotalTime + mAdPerTime[mAdIndexPlaying] - time;

						mAdLeftTimeTextView.setVisibility(View.VISIBLE);
						playHandler.removeMessages(7090);
						playHandler.sendEmptyMessageDelayed(7090,
								200);
						return;
					}

				}
				
				@Override
				public void BufferingPlay() {
						playHandler.removeMessages(1000);
						mLoadingProgressBar.setVisibility(View.GONE);
						mTriangleImageView.setVisibility(View.GONE);
				
						if (mAdEnd == true) {
							playerReagin();

						} 
					
				}
				
				@Override
				public void CompletePlay() {
					dealVideoCompletion();
				}
			});
		} else {
			if (!MainActivity.isMobileVersion) {
				mCBoxPlayer.setVisibility(View.GONE);
			}
			isSystemCore = true;
			mSystemPlayer.requestFocus();
			// A stream that finishes preparing while the share popup is open, or while an ad is
			// flagged as playing, does not start, and the ad flag is cleared. Otherwise it starts
			// unless the activity is paused.
			mSystemPlayer
					.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(IMediaPlayer mp) {
							Logs.e("jsx=mSystemPlayer.setOnPreparedListener",  "onPrepared111111");
							if (mIsFromShare || mAdIsPlaying) {
								Logs.e("jsx=liveplayactivity==onPrepared",  "mIsFromShare"+String.valueOf(mAdIsPlaying));
								// 分享过来的不播放视频的处理start
								mAdIsPlaying = false;
								return;
							} else {
							
								if(!mIsCallPause){
									Logs.e("jsx=mSystemPlayer.setOnPreparedListener",  "mIsCallPause==false");
									mSystemPlayer.start();
								}
								Logs.e("jsx=mSystemPlayer.setOnPreparedListener",  "onPrepared2222");
								
							}
						}
					});
			// Called when the system player reports its video size, used as the first-frame
			// signal. An ad whose duration is not yet known returns early; otherwise the video is
			// fitted to the full screen, beginPlay runs and, during ads, the countdown starts.
			mSystemPlayer
					.setMySizeChangeLinstener(new VideoView.MySizeChangeLinstener() {

						@Override
						public void doMyThings() {
							Logs.e("jsx=setMySizeChangeLinstener", "直播开始播放");
							if(mIsCallPause){
								Logs.e("jsx=setMySizeChangeLinstener", "直播开始播放mIsCallPausemIsCallPause");
								
							}
							if (!mAdEnd && mSystemPlayer.getDuration() < 0){
								Logs.e("jsx=doMyThings==mTotalTime","mSystemPlayer.getDuration() < 0");
								// 没有取到广告的长度
								return;
							}
								
							Logs.e("jsx=setMySizeChangeLinstener===getDuration==", "直播开始播放");
							mVideoWidth = mSystemPlayer.getVideoWidth();
							mVideoHeight = mSystemPlayer.getVideoHeight();
							if (mIsFullScreen) {
								if (mIsHeightFull) {
									mSystemPlayer.setVideoScale(
											getPassWidth(),
											getResources()
													.getDisplayMetrics().heightPixels);
								} else {
									mSystemPlayer.setVideoScale(
											getResources()
													.getDisplayMetrics().widthPixels,
											getPassHeight());
								}
							}
							

							beginPlay();
							
							if (mAdEnd == false) {
								
								mAdIsPlaying = true;
								
								mAdLeftTimeTextView.setVisibility(View.VISIBLE);
								int time = mSystemPlayer.getCurrentPosition() / 1000;
								Logs.e("jsx=setMySizeChangeLinstener==time=", "直播开始播放playHandler.sendEmptyMessage(MSG_UPDATE_ADTIME)+"
										+ time);

								mAdTotalTime = 0;
								for (int i = mAdIndexPlaying + 1; i < mVideoAdBeans.length; i++) {
									if (mVideoAdBeans[i] != null) {
										mAdTotalTime += mAdPerTime[i];
									}
								}
								try{
									mAdTotalTime = mAdTotalTime + mAdPerTime[mAdIndexPlaying] - time;

									playHandler.removeMessages(7090);
									playHandler.sendEmptyMessageDelayed(7090,
											200);
								}catch(Exception ex){
									
								}
								
								
							}
						}

					});
		
			
			mSystemPlayer
					.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(IMediaPlayer mp) {
							
							dealVideoCompletion();
							
						}
					});
		
		}
	}

	/**
	 * Acts only once the layout exists. An ad in progress resumes from the position saved by
	 * onPause; otherwise the share popup is restored or the player restarts, the P2P statistics
	 * are told, and the orientation listener is enabled again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Logs.e("jsx==onResume", "onResume");
		
		mIsCallPause = false;
		if(mAdRelativeLayout != null){
			if (MainActivity.isOpenGridSum){
				MobileAppTracker.onResume(this);
			}
			if(mAdIsPlaying){
				if(!isSystemCore){
					mAdIsPlaying = false;
				}
				mAdIsPlaying = false;
				playHandler.removeMessages(7090);
				if(isSystemCore){
					mSystemPlayer.seekTo(continueTime);
					mSystemPlayer.start();
				}else{
					mCBoxPlayer.seekTo(continueTime);
					mCBoxPlayer.start();
				}
				
			}else{
				if (mIsFromShare) {
					sharePoupWindow.initAction();				

				} else {
					mAdRelativeLayout.setVisibility(View.GONE);
					mIsPlaying = true;
					mPlayButton.setBackgroundResource(R.drawable.chuangkou_zanting);
					mPlayBigButton.setBackgroundResource(R.drawable.quanping_zanting);
					if (isSystemCore) {
						mSystemPlayer.start();
					} else {
						mCBoxPlayer.start();
					}
					if(mP2pInitSuccess && MainActivity.isOpenP2PStatic){
						pPlugin.P2PPlayInfo(mP2pUrl,"");
					}
					
					if(mOrientationListener != null){
						mOrientationListener.enable();
					}
				}
				
			}
		}
	}

	/**
	 * During an ad the position is saved in continueTime so onResume can seek back; otherwise the
	 * player pauses and the P2P statistics are told. The orientation listener is disabled either
	 * way.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		Logs.e("jsx==onPause", "onPause");
		mIsCallPause = true;
		
		if(mAdRelativeLayout != null){
			if (MainActivity.isOpenGridSum){
				MobileAppTracker.onPause(this);
			}
			if(!mAdIsPlaying){
				if(isSystemCore){
					mSystemPlayer.pause();

				}else{
					mCBoxPlayer.pause();
				}
				
				if(mP2pInitSuccess && MainActivity.isOpenP2PStatic){
					pPlugin.P2PPauseInfo(mP2pUrl,"");
				}
			}else{
				playHandler.removeMessages(7090);
				
				Logs.e("jsx==onPause(", "stopPlayer");
				
				if(isSystemCore){
					continueTime = mSystemPlayer.getCurrentPosition();
				}else{
					continueTime = mCBoxPlayer.getCurrentPosition();
				}
				if(isSystemCore){
					mSystemPlayer.pause();
				}else{
					mCBoxPlayer.pause();
				}
				
			}
			if(mOrientationListener != null){
				mOrientationListener.disable();
			}
		}
	}

	/**
	 * Runs when a stream completes. During ads, the finished ad's completion URLs (title -1) are
	 * sent and the next non-null ad starts with a new 6 s timeout; when none is left, live P2P
	 * playback starts. A null tracking list, stored for failed requests, ends in the catch. An
	 * insert clip that ends hands over to checkSpacerPlayEnd.
	 */
	protected void dealVideoCompletion() {
		if(!mAdEnd){
			playHandler.removeMessages(7090);
			stopPlayer();
			try{
				List<PathUrl> pathUrls = mAdMap.get(mAdIndexPlaying);
				for(int iUrl = 0; iUrl<pathUrls.size(); iUrl++ ){
					if(-1 == Integer.valueOf(pathUrls.get(iUrl).getTitle())){
						Logs.e("jsx==adadadadadadad==request", "adPlaingTime=adcomplete=");
						final String urlString = pathUrls.get(iUrl).getUrl();
						new Thread() {
							@Override
							public void run() {
								try {
									HttpTools.get(urlString);
								} catch (CntvException e) {
									e.printStackTrace();
								}
							};
						}.start();
					}
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
			
			for (int i = mAdIndexPlaying + 1; i < mVideoAdBeans.length; i++) {
				if (mVideoAdBeans[i] != null) {
					mAdIndexPlaying = i;
					mAdIsPlaying = false;
					continueTime = 0;
					{
						playHandler.sendEmptyMessageDelayed(338, 6000);
						videoPlay(mVideoAdBeans[i].getUrl());
					}
					
					// checkAdRequestComplete parsed every ad's duration, an unparsable one as 15 s.
					mAdTime = mAdPerTime[i];
					mAdVideoClickUrl = mVideoAdBeans[i].getClick();
					return;
				}
			}
			mAdLeftTimeTextView.setVisibility(View.GONE);
			P2PPlay(mP2pUrl);
			mAdEnd = true;
			
			// 判断上一个广告是否播放完了
			mAdIsPlaying = false;
			
			mLoading.setVisibility(View.VISIBLE);
			playHandler.sendEmptyMessage(1000);
		}
		
		if(isSpacerPlay){
			checkSpacerPlayEnd();
		}
		
	}

	// 初始化展示大播放界面视图
	private void initBigView()
	{
		/* 手势滑动时，显示时间与进度的控件 */
		mControlProgress = (LinearLayout) findViewById(R.id.llControlTime);
		// Full-screen views; initView calls this before initViewPage and before the core setup,
		// which uses the ad countdown and the buttons found here.
		mControlProgressCurTime = (TextView) findViewById(R.id.tvControlCurTime);
		mControlProgressTime = (TextView) findViewById(R.id.tvControlTotalTime);

		// 手势识别弹出的图标
		mGestureArrowImageView = (ImageView) findViewById(R.id.ivGestureArrow);

		mPlayBigTopLayout = (RelativeLayout) findViewById(R.id.rlVodBigPlayHead);
		mPlayBigLeftLayout = (LinearLayout) findViewById(R.id.llVodBigLeft);
		mPlayBigBottomLayout = (LinearLayout) findViewById(R.id.llVodBigPlayBottom);

		mPlayBigButton = (ImageButton) findViewById(R.id.ibBigPlay);

		mVoiceBigButton = (ImageButton) findViewById(R.id.ibBigVoice);

		mEcpButton = (Button) findViewById(R.id.btnEcp);
		mRecommendButton = (Button) findViewById(R.id.btnRecommend);
		mChannelButton = (Button) findViewById(R.id.btnChannel);
		mModeBiteButton = (Button) findViewById(R.id.btnBite);
		mPlayBigBackButton = (Button) findViewById(R.id.btnBigBack);

		mPlayBigTitle = (TextView) findViewById(R.id.tvBigTitle);

		mPopupBigVoice = (LinearLayout) findViewById(R.id.llPopupBigVoice);
		mVoiceNsySeekBar = (SeekBar) findViewById(R.id.sbNsyVoice);
		mVoiceSySeekBar = (SeekBar) findViewById(R.id.sbSyVoice);

		mPopupMode = (LinearLayout) findViewById(R.id.llPopupMode);
		mModelListView = (ListView) findViewById(R.id.lvMode);

		mEpgListView = (ListView) findViewById(R.id.lvEpgRight);
		mRecListView = (ListView) findViewById(R.id.lvRecRight);

		mChannelListView = (ListView) findViewById(R.id.lvChannelRight);

		mBigCollect = (ImageView) findViewById(R.id.ivBigCollect);

		mBigShare = (ImageView) findViewById(R.id.ivBigShare);
		mBigCollectTipLayout = (LinearLayout) findViewById(R.id.llBigCollectionTip);

		mBigCollectCloseButton = (Button) findViewById(R.id.ibCollectBigClose);
		mBigCollectTipTextView = (TextView) findViewById(R.id.tvCollectBigTip);

		mAdRelativeLayout = (RelativeLayout) findViewById(R.id.rlAdPause);
		mAdClose = (ImageView) findViewById(R.id.ivAdPauseClose);
		mAdPausePic = (ImageView) findViewById(R.id.ivAdPause);

		mNsyBigBottom = (RelativeLayout) findViewById(R.id.rlNoSyBottom);
		mSyBigBottom = (RelativeLayout) findViewById(R.id.rlSyBottom);
		mNsyBigPlay = (ImageButton) findViewById(R.id.ibNsyBigPlay);
		mNsyBigVoice = (ImageButton) findViewById(R.id.ibNsyBigVoice);
		mNsyBitButton = (Button) findViewById(R.id.btnNsyBite);
		mNsyBigPlaySeekBar = (SeekBar) findViewById(R.id.pbNsyBigVod);

		// Live playback has no seekable length on the bar without time shift.
		mNsyBigPlaySeekBar.setEnabled(false);

		// 电影回到直播图标
		mBackLivingImageView = (ImageView) findViewById(R.id.ivBackZhibo);

		// 锁屏
		mLockButton = (Button) findViewById(R.id.btnLock);

		// 添加订阅
		mAddSubButton = (Button) findViewById(R.id.btnAddSub);

		// 更多节目列表
		mMoreListButton = (Button) findViewById(R.id.btnList);

		mMoreListRelativeLayout = (RelativeLayout) findViewById(R.id.rlListListView);

		mMoreListiImageView1 = (ImageView) findViewById(R.id.ivListBtnLine1);

		mMoreListiImageView2 = (ImageView) findViewById(R.id.ivListBtnLine2);

		// 更多节目列表时移显示
		mTimeShiftBtnLayout = (LinearLayout) findViewById(R.id.llTimeShiftBtnLayout);

		mTimeShiftScrollView = (HorizontalScrollView) findViewById(R.id.hsTimeShiftScrollView);

		mBigTimeShiftEPG = (LinearLayout) findViewById(R.id.llBigTimeShiftEPG);
		mBigTimeShiftRuler = (LinearLayout) findViewById(R.id.llBigTimeShiftRuler);

		mBigTimeShiftProgressBar = (SeekBar) findViewById(R.id.sbBigTimeShiftProgressBar);
		mBigTimeShiftText = (TextView) findViewById(R.id.tvBigTimeShiftText);

	}

	// 时间选择相关。。。。。。
	private void initViewPage()
	{
		// Each day button selects its page the same way a swipe does.
		mDaysContainerLinearLayout = (LinearLayout)findViewById(R.id.days_container_linear_layout);
		
		mDaysButton[0] = (Button) findViewById(R.id.days_first_button);
		mDaysButton[0].setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				selectButtonChoose(0, false);
			}
		});
		mDaysButton[1] = (Button) findViewById(R.id.days_second_button);
		mDaysButton[1].setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				selectButtonChoose(1, false);
			}
		});
		mDaysButton[2] = (Button) findViewById(R.id.days_third_button);
		mDaysButton[2].setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				selectButtonChoose(2, false);
			}
		});
		mDaysButton[3] = (Button) findViewById(R.id.days_fouth_button);
		mDaysButton[3].setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				selectButtonChoose(3, false);
			}
		});
		mDaysButton[4] = (Button) findViewById(R.id.days_fifth_button);
		mDaysButton[4].setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				selectButtonChoose(4, false);
			}
		});
		mDaysButton[5] = (Button) findViewById(R.id.days_sixth_button);
		mDaysButton[5].setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				selectButtonChoose(5, false);
			}
		});

		mDaysButton[6] = (Button) findViewById(R.id.days_seventh_button);
		mDaysButton[6].setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				selectButtonChoose(6, false);
			}
		});

		mDaysViewPager = (ViewPager) findViewById(R.id.days_view_pager);

		Logs.e("jsx=mDaysButton.length=", mDaysButton.length + "");

		// Dates use the app clock: button i gets today + (i - 3) days as yyyyMMdd, used in EPG
		// URLs. Today's button says today; the others show the weekday.
		for (int i = 0; i < mDaysButton.length; i++)
		{
			// 当前时间时间
			Date date = StringTools.getDay(new Date(mApplication.getCurTime() * 1000L), i - 3);

			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

			mDaysDate[i] = dateFormat.format(date);
			Logs.e("jsx=date=", mDaysDate[i]);

			String week = StringTools.getWeekOfDate(date);
			Logs.e("jsx=week=", week + "");

			if (i == 3)
			{
				mDaysButton[i].setText(R.string.live_today);
			}
			else
			{
				setTextViewToUnSimpleOrSimple(mDaysButton[i],week);
			}

		}

	}

	/**
	 * Reads the theme color, ad URLs, volume and the intent extras, then loads time shift, the day
	 * pager, recommendations and channels, and finally starts ads or playback. Time-shift setup
	 * and getInfoFromService come after the intent read because they use mChannelId and mP2pUrl.
	 */
	@Override
	protected void initData()
	{
		// 获取colors.xml中不同模式下的列表颜色
		int[] attrs = new int[]
		{ R.attr.live_play_list_bg_p };

		TypedArray ta = getTheme().obtainStyledAttributes(attrs);

		colorSelect = ta.getColor(0, R.color.white);

		ta.recycle();
		
		mAddSubButton.setBackgroundResource(R.drawable.suoxiao);
		mTrafficUtil = new CBoxTrafficUtil();

		// A null list means no ads; mVideoAdBeans is only created when there are some.
		mAdPlayUrls = mApplication.getLiveAdCallUrl();

		if (mAdPlayUrls != null)
		{
			mAdTotal = mAdPlayUrls.size();
			mVideoAdBeans = new VideoAdCallBean[mAdTotal];

		}
		else
		{
			mAdTotal = 0;
		}

		// 声音
		audioMgr = (AudioManager) getSystemService(AUDIO_SERVICE);
		mVolume = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		mMaxVolume = audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		mVoiceNsySeekBar.setMax(mMaxVolume);
		mVoiceNsySeekBar.setProgress(mVolume);
		mVoiceSySeekBar.setMax(mMaxVolume);
		mVoiceSySeekBar.setProgress(mVolume);

		modeLists = new ArrayList<PlayModeBean>();

		Intent intent = getIntent();

		mIsBaiduPush = intent.getBooleanExtra("baidu", false);

		mIsAppOn = intent.getBooleanExtra("appon", false);

		mLiveURl = intent.getStringExtra("liveUrl");
		mP2pUrl = intent.getStringExtra("p2pUrl");
		mShareUrl = intent.getStringExtra("shareURL");

		mChannelId = intent.getStringExtra("ChannelId");
		mChannelTitle = intent.getStringExtra("channelTitle");

		mChannelUrl = intent.getStringExtra("ChannelUrl");

		mbxWch = intent.getStringExtra("wch");
		mbxTag = intent.getStringExtra("tag");

		mChannelCat = intent.getStringExtra("ChannelCat");

		// A reservation opened from elsewhere passes its program's start and end in seconds; both
		// must be nonzero for back play of that program.
		long st = intent.getLongExtra("ChannelStartTime", 0);
		long et = intent.getLongExtra("ChannelEndTime", 0);
		String ptString = intent.getStringExtra("ProgramTitle");

		// 被预约的直播源
		if (st != 0 && et != 0)
		{
			mIsYuyuePlayBack = true;

			mBackPlayBean = new ProgramBean();
			mBackPlayBean.setEt(et);
			mBackPlayBean.setSt(st);
			mBackPlayBean.setT(ptString);

		}
		else
		{
			mIsYuyuePlayBack = false;
		}

		setTextViewToUnSimpleOrSimple(mTitleTextView,mChannelTitle);
		setTextViewToUnSimpleOrSimple(mPlayBigTitle,mChannelTitle);

		saveToDb();

		pPlugin = MainActivity.pPlugin;

		if (pPlugin == null)
		{
			Logs.e("jsx==pPlugin==", "pPlugin == null");
		}

		// Copied once here; the P2P branches use this copy, while dealNetChange checks
		// MainActivity's value directly.
		mP2pInitSuccess = MainActivity.mP2pInitSuccess;

		String tpShow = application.getPaths().get("tp_show");

		if (MainApplication.isMonkey)
		{
			mIsPlayAd = false;
		}
		else if (tpShow != null && tpShow.equals("1"))
		{
			mIsPlayAd = true;
		}
		else
		{
			mIsPlayAd = false;
		}

		// Landscape starts hide the bottom area, close the small bars and enter the full-screen
		// layout 100 ms later.
		Boolean isLandscape = intent.getBooleanExtra("ScreenOrientation", false); // true
																					// 横屏播放

		if (isLandscape)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			mBottom.setVisibility(View.GONE);

			playHandler.removeMessages(0);
			if (mPlayTopLayout.getVisibility() == View.VISIBLE)
			{
				playHandler.sendEmptyMessage(0);
			}
			playHandler.removeMessages(1006);
			playHandler.sendEmptyMessageDelayed(1006, 100);

		}
		else
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		if (MainActivity.isOpenSenor)
		{
			startListener();
		}

		mBufferSpeed.setVisibility(View.VISIBLE);

		playHandler.sendEmptyMessage(1000);

		initCollectBtn();

		initNewTimeShift();

		getInfoFromService("url");

		String rec_url = mApplication.getPaths().get("lanmu_url");
		rec_url = rec_url + "&p=1&n=100&channel=" + mChannelId;

		getPlayerRecInfo(rec_url, false);

		if (mChannelUrl != null && !mChannelUrl.equals(""))
		{
			getPlayerChannelInfo(mChannelUrl);
		}

		mChannelButton.setVisibility(View.GONE);

		mRecommendButton.setVisibility(View.GONE);
		
		

		// ad-start----------
		mPlayType = 1;

		// No ads or ads switched off: mAdEnd is set at once, and a reservation back play goes
		// first, otherwise P2P live.
		if ((!mIsPlayAd || mAdTotal == 0))
		{
			mAdEnd = true;

			if (mIsYuyuePlayBack)
			{
				handleYuyuePlayBack();
			}
			else
			{
				P2PPlay(mP2pUrl);
			}

		}
		else
		{
			mAdCompleteCount = 0;
			mAdIndexPlaying = -1;
			mAdNum = System.currentTimeMillis();

			if (mAdMap != null)
			{
				mAdMap.clear();
			}
			// If not every ad reply has arrived after 20 s, message 337 gives up on the ads.
			playHandler.sendEmptyMessageDelayed(337, 20 * 1000);

			for (int i = 0; i < mAdTotal; i++)
			{
				mVideoAdBeans[i] = null;
				getAdVideo(true, i, mAdNum);
			}
		}


	}

	private void handleYuyuePlayBack()
	{
		mIsYuyuePlayBack = false;
		String bqUrl = application.getPaths().get("bq_url");
		bqUrl = bqUrl + "?channel=" + mP2pUrl + "&client=androidapp" + "&starttime=" + mBackPlayBean.getSt();

		dealAd();

		mPlayType = 2;

		initModeBitBtn();

		mPlayingTitle = mBackPlayBean.getT();

		mbxWch = "直播_回看~" + mChannelCat + "~底部epg";
		mbxTag = mPlayingTitle;

		mIsLiving = false;
		if (mIsFullScreen)
		{
			mBackLivingImageView.setVisibility(View.VISIBLE);
		}

		mCallNetworkNum = System.currentTimeMillis();

		getCopyRightInfo(bqUrl, mBackPlayBean, mCallNetworkNum);

		boolean isUpdate = false;

		String backPlayDate = StringTools.getDateString(mBackPlayBean.getSt());

		// 在前四天中查找回看节目所在的日期
		for (int i = 0; i < 4; i++)
		{
			if (mDaysDate[i] != null)
			{
				if (mDaysDate[i].equals(backPlayDate))
				{
					isUpdate = true;
					selectButtonChoose(i, true);

					String epgUrl = this.epgUrl + "&c=" + mChannelId + "&d=" + mDaysDate[3];
					getEpgByDate(epgUrl, 3, true);

					if (mIsSupportShift)
					{
						mBigTimeShiftLastPoint = mBackPlayBean.getSt();
						mTimeShiftEpgBean = null; // 防止节目单一直获取不到时，展示上一个回看的节目单
						createTimeShift(3003);
						mClickIndex = mPrePagerIndexSelected;
					}
					break;
				}
			}
		}

		if (!isUpdate)
		{
			selectButtonChoose(3, true);

		}
	}

	/**
	 * Writes a watch-history row with the channel's current fields; it runs on open and on every
	 * channel switch.
	 */
	private void saveToDb()
	{
		// 历史
		LiveHisDao mLiveHisDao;
		LiveHisBean mLiveHisBean;

		mLiveHisDao = new LiveHisDao(this);
		mLiveHisBean = new LiveHisBean();

		mLiveHisBean.setChannelId(mChannelId);
		mLiveHisBean.setCatTitle(mChannelCat);
		mLiveHisBean.setChannelListUrl(mChannelUrl);
		mLiveHisBean.setLiveUrl(mLiveURl);
		mLiveHisBean.setP2pUrl(mP2pUrl);
		mLiveHisBean.setShareUrl(mShareUrl);
		mLiveHisBean.setShowChannel(mChannelTitle);

		mLiveHisDao.addInfo(mLiveHisBean);

		mLiveHisDao.close();

	}

	/**
	 * Whether time shift is allowed decides which full-screen bottom bar is used. Without it the
	 * time-shift bar is hidden; with it the ruler helpers are built and initTimeShift starts the
	 * VDN fetch and draws the ruler.
	 */
	private void initNewTimeShift()
	{
		mIsSupportShift = dealLbRestrict();
		
		if (!mIsSupportShift)
		{
			Logs.e("jsx=dealLbRestrict", dealLbRestrict()+"");
			
			mSyBigBottom.setVisibility(View.GONE);
			

		}
		else
		{
			mNsyBigBottom.setVisibility(View.GONE);

			mTimeShiftEpgBean = null;

			tsParams = new TimeShiftParams(LivePlayActivity.this, mTimeShiftScrollView);
			tsTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			mTimeShiftEpg = new CreateTimeShiftEPG(LivePlayActivity.this, mBigTimeShiftEPG);
			initTimeShift();
		}
	}

    /**
     * Looks up this channel's restriction entry. sd "1" allows HD. lb null or "0" forbids time
     * shift; "1" allows it only for areas in its list. The area is "a|b|c|d"; a rule of four NULL
     * parts matches everywhere, and "A|NULL|NULL|NULL" matches any area starting with A. A missing
     * channel, an area with fewer than four parts, or any other exception returns false.
     */
    private boolean dealLbRestrict() {
        try {
            String ip = MainApplication.getIpArea();
            List<LiveRestrictBean> beans = MainApplication.getLiveRestrictBeans();
            for (int i = 0; i < beans.size(); i++) {
                LiveRestrictBean bean = beans.get(i);
                if (bean != null && bean.getChannel() != null && bean.getChannel().equals(mChannelId)) {
                    Logs.e("jsx=dealLbRestrict", "找到了该频道" + mChannelId);
                    if (bean.getSd() != null && bean.getSd().equals("1")) {
                        mIsShowGQ = true;
                    } else {
                        mIsShowGQ = false;
                    }
                    if (bean.getLb() == null) {
                        return false;
                    }
                    if (bean.getLb().equals("0")) {
                        return false;
                    }
                    if (bean.getLb().equals("1")) {

                        List<String> lists = bean.getLbAreaItem();
                        // 区域以"|"分隔
                        String ip1 = ip.split("\\|")[0];
                        String ip2 = ip.split("\\|")[1];
                        String ip3 = ip.split("\\|")[2];
                        String ip4 = ip.split("\\|")[3];
                        for (int j = 0; j < lists.size(); j++) {
                            String list = lists.get(j);
                            String a1 = list.split("\\|")[0];
                            String a2 = list.split("\\|")[1];
                            String a3 = list.split("\\|")[2];
                            String a4 = list.split("\\|")[3];

                            if (a1.equals("NULL") && a2.equals("NULL") && a3.equals("NULL") && a4.equals("NULL")) {
                                return true;
                            }
                            // Once the first part matches, a rule passes with the second part
                            // equal and the last two NULL, or with the third part equal and the
                            // fourth NULL, or with the fourth part equal.
                            if (a1.equals(ip1)) {
                                if (a2.equals("NULL") && a3.equals("NULL") && a4.equals("NULL")) {
                                    return true;
                                }
                                if (a2.equals(ip2) && a3.equals("NULL") && a4.equals("NULL")) {
                                    return true;
                                }
                                if (a3.equals(ip3) && a4.equals("NULL")) {
                                    return true;
                                }
                                if (a4.equals(ip4)) {
                                    return true;
                                }
                            }
                        }

                    } else {
                        return false;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Paints the collect button from the theme's pressed or normal drawable depending on whether
     * the channel is stored, and repaints both lock icons for the current lock state.
     */
    private void initCollectBtn() {
        LiveChannelDao dao = new LiveChannelDao(this);

        TypedArray a = getTheme().obtainStyledAttributes(
                new int[] { R.attr.vod_xdh_collect_p, R.attr.vod_xdh_collect_n });
        Drawable d = a.getDrawable(0);
        Drawable dn = a.getDrawable(1);
        if (dao.hasInfo(mChannelId)) {
            mXdhCollectButton.setBackgroundDrawable(d);
        } else {
            mXdhCollectButton.setBackgroundDrawable(dn);
        }
        a.recycle();
        dao.close();
        mLockButton.setVisibility(View.VISIBLE);
        if (mIsUserLock) {
            mLockMiddleImageView.setBackgroundResource(R.drawable.suoping_middle);
            mLockButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.suoping));
        } else {
            mLockMiddleImageView.setBackgroundResource(R.drawable.jiesuo_middle);
            mLockButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.jiesuo));

        }
    }

    /**
     * Rebuilds the day pager, which also selects today and checks whether back play is supported.
     */
    private void getInfoFromService(String url) {

        initViewPager();

    }

    @SuppressWarnings("deprecation")
    private void selectButtonChoose(int index, boolean isYuyueLiveBack) {

        // Hides the title bubble, then does nothing if the page is already selected. Otherwise it
        // highlights the button, shows the page, and fetches EPG only when that day is not cached.
        // The selected index is recorded before the fetch, so the callback fills the right page.
        try {
            if (titleLinearLayout != null) {
                titleLinearLayout.setVisibility(View.GONE);
            }

            if (mPrePagerIndexSelected == index) {
                return;
            }

            for (int i = 0; i < mDaysDate.length; i++) {
                mDaysButton[i].setBackgroundColor(getResources().getColor(R.color.transparent));
            }
            int[] attrs = { R.attr.live_play_tab_p };
            TypedArray a = getTheme().obtainStyledAttributes(attrs);
            Drawable d = a.getDrawable(0);
            a.recycle();
            mDaysButton[index].setBackgroundDrawable(d);
            mPrePagerIndexSelected = index;
            mDaysViewPager.setCurrentItem(index);
            String url = epgUrl + "&c=" + mChannelId + "&d=" + mDaysDate[index];

            if (mChannelInfoBeans[index] == null) {
                getEpgByDate(url, mPrePagerIndexSelected, isYuyueLiveBack);
            }

        } catch (Exception e) {
        }

    }

    // 获得指定日期的节目表
    private void getEpgByDate(String url, final int index, final boolean isYuyueBack) {
        // The callback fills the page's cache and list. With a reservation it marks the reserved
        // program by matching start and end; on today's page it marks the live program and
        // schedules the next refresh. A failed reply hides the EPG button and shows the notice.
        // Nothing happens after onDestroy.
        ChannelInfoListCommand cmd = new ChannelInfoListCommand(url, mChannelId);
        cmd.addCallBack("getEpgByDateCallBack", new ICallBack<ChannelInfoBean>() {
            @Override
            public void callBack(AbstractCommand<ChannelInfoBean> command, ChannelInfoBean result, Exception ex) {
                try {

                    if (mIsDestory) {
                        return;
                    }
                    if (mLoadingsLinearLayout[index] != null && mLoadingsLinearLayout[index].getVisibility() != View.GONE) {
                        mLoadingsLinearLayout[index].setVisibility(View.GONE);
                    }
                    if (result != null && result.getPrograms() != null) {
                        mChannelInfoBeans[index] = result;
                        mLiveChannelListViewAdapter[index].setItems(result.getPrograms());
                        if (index == 3) {
                            if (mChannelInfoBeans[3] == null || mChannelInfoBeans[3].getPrograms() == null) {
                                mEcpButton.setVisibility(View.GONE);
                            } else {
                                mEcpButton.setVisibility(View.VISIBLE);
                            }
                        }

                        mPlayColumnListView[index].setAdapter(mLiveChannelListViewAdapter[index]);
                        if (isYuyueBack) {
                            for (int i = 0; i < result.getPrograms().size(); i++) {

                                ProgramBean bean = result.getPrograms().get(i);

                                if (mBackPlayBean.getSt() == bean.getSt() && mBackPlayBean.getEt() == bean.getEt()) {

                                    mLiveChannelListViewAdapter[index].setCurrentPlayItemPosition(i);
                                    mLiveChannelListViewAdapter[index].setClickItemType(2);
                                    Logs.e("jsx=epg=find=yuyue=position===11111111======", i + "");
                                    mPlayingTitle = bean.getT();
                                    if (i == 0) {
                                        mPlayColumnListView[index].setSelection(i);

                                    } else {
                                        mPlayColumnListView[index].setSelection(i - 1);
                                    }
                                    mLiveChannelListViewAdapter[index].notifyDataSetChanged();
                                    mLivingPosition = i;
                                    break;
                                }

                            }
                        } else {
                            if (index == 3) {
                                // The long-press hint appears on the second time today's EPG loads
                                // and never after, since the stored count goes 0 to 1 to 2.
                                handlePressLongHit();
                                for (int i = 0; i < result.getPrograms().size(); i++) {
                                    ProgramBean bean = result.getPrograms().get(i);
                                    if (mApplication.getCurTime() > bean.getSt() && mApplication.getCurTime() < bean.getEt()) {
                                        if (mClickIndex == 3) {
                                            mLiveChannelListViewAdapter[index].setCurrentPlayItemPosition(i);
                                        }

                                        mPlayingTitle = bean.getT();
                                        // 列表定位
                                        if (i == 0) {
                                            mPlayColumnListView[index].setSelection(i);

                                        } else {
                                            mPlayColumnListView[index].setSelection(i - 1);
                                        }
                                        mLivingPosition = i;
                                        if (i + 1 < result.getPrograms().size()) {
                                            ProgramBean nextProgram = result.getPrograms().get(i + 1);
                                            long time = nextProgram.getSt() - mApplication.getCurTime();
                                            Logs.e("jsx===MSG_LIVE_REFREASH==time==", time + "");
                                            playHandler.sendEmptyMessageDelayed(12392, time * 1000);
                                        }
                                        break;
                                    }
                                }

                            }

                        }

                    } else {
                        mEcpButton.setVisibility(View.GONE);
                        mNotifyLinearLayout.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                }
            }
        });
        // Queued at the front, so the EPG reply comes before earlier queued tasks.
        MainService.addTaskAtFirst(cmd);
    }

    /**
     * Count 0 only records the first visit; count 1 shows the hint for 3 s and stores 2, after
     * which nothing shows.
     */
    protected void handlePressLongHit() {
        try {
            SharedPreferences sp = getSharedPreferences("guide_player", Context.MODE_PRIVATE);
            int count = sp.getInt("press_long_hit", 0);
            Logs.e("jsx=handlePressLongHit=", count + "");
            if (count == 1) {
                sp.edit().putInt("press_long_hit", 2).commit();
                mPressLongHitImageView.setVisibility(View.VISIBLE);
                playHandler.sendEmptyMessageDelayed(7094, 3000);
            } else if (count == 0) {
                sp.edit().putInt("press_long_hit", 1).commit();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Inflates seven fresh pages with new adapters for the current channel, so the old lists and
     * highlights are dropped on a channel switch. Each page gets index-bound listeners (no scroll
     * listener under monkey). Today is selected unless a reservation playback will choose the
     * page, and back-play support is checked again.
     */
    private void initViewPager() {
        LayoutInflater inflater = getLayoutInflater();
        List<View> viewList = new ArrayList<View>();
        int length = mPlayColumnListView.length;
        for (int i = 0; i < length; ++i) {
            LinearLayout view = (LinearLayout) inflater.inflate(R.layout.live_play_view_pager_item, null);
            mPlayColumnListView[i] = (ListView) view.findViewById(R.id.play_column_list_view);
            mPlayColumnListView[i].setOverScrollMode(ListView.OVER_SCROLL_NEVER);
            mLoadingsLinearLayout[i] = (LinearLayout) view.findViewById(R.id.loading_view_top);
            mLiveChannelListViewAdapter[i] = new LiveChannelListViewAdapter(this, mChannelId, false);

            onItemClickListeners[i] = new CustomedOnItemClickListener(i);
            onItemLongClickListeners[i] = new LongItemClickLister(i);

            mPlayColumnListView[i].setOnItemClickListener(onItemClickListeners[i]);
            mPlayColumnListView[i].setOnItemLongClickListener(onItemLongClickListeners[i]);
            if (!MainApplication.isMonkey) {
                mPlayColumnListView[i].setOnScrollListener(new ScrollListener(i));
            }
            viewList.add(view);
        }

        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(viewList);

        mDaysViewPager.setAdapter(myPagerAdapter);
        mDaysViewPager.setOffscreenPageLimit(7);
        mDaysViewPager.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        mDaysViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

        if (!mIsYuyuePlayBack) {
            selectButtonChoose(3, false);
        }

        getPlayLiveUrlFirst(mVdnUrlHead + mP2pUrl + "&client=androidapp");
    }

    private void getCopyRightInfo(String url, ProgramBean bean, final long num) {
        Logs.e("jsx==getCopyRightInfo=url=", String.valueOf(url));
        playHandler.removeMessages(1000);
        playHandler.sendEmptyMessage(1000);
        CopyRightCommand cmd = new CopyRightCommand(url);
        cmd.addCallBack("getEpgByDateCallBack", new ICallBack<CopyRightBean>() {
            @Override
            public void callBack(AbstractCommand<CopyRightBean> command,
                                 CopyRightBean result, Exception ex) {
                if (mIsDestory) {
                    return;
                }
                if (mCallNetworkNum != num) {
                    Logs.e("jsx==getCopyRightInfo", "mCallNetworkNum != num-----mCallNetworkNum != num-----mCallNetworkNum != num-----mCallNetworkNum != num");
                    return;
                }
                if (result != null) {
                    if (result.getAck() != null && result.getAck().equals("yes") && "0".equals(result.get_public())) {// 禁止分发
                        isSpacerPlay = true;
                        CdnPlay(result.getCopyright_url());
                    } else {
                        mIsSecondVdn = true;
                        getPlayLiveUrl(mVdnUrlHead + mP2pUrl
                                + "&client=androidapp", num, false);
                    }
                } else {
                    Logs.e("jsx==getCopyRightInfo=url=", "111111");
                    mIsSecondVdn = true;
                    getPlayLiveUrl(mVdnUrlHead + mP2pUrl
                            + "&client=androidapp", num, false);
                }
            }
        });
        MainService.addTaskAtFirst(cmd);
    }

    /**
     * Clears the global live-screen reference and marks playback stopped before the slide-out
     * animation.
     */
    @Override
    public void finish() {
        super.finish();
        Variables.activityLive = null;
        mIsPlaying = false;
        overridePendingTransition(R.anim.task_slide_in_left, R.anim.task_slide_out_right);
    }

    /**
     * Toggles the reservation for Temple, on the programme's own day. The b flag only decides
     * whether the tracking event is sent.
     */
    private void dealYuYue( ProgramBean Temple, int position, boolean b) {
        ReservationBean vo = new ReservationBean();
        vo.setShowChannel(mChannelTitle);
        vo.setChannel(mChannelId);
        vo.setShowDate(StringTools.getDateString(Temple.getSt()));
        vo.setShowTime(Temple.getShowTime());
        vo.setTitle(Temple.getT());
        vo.setP2pUrl(mP2pUrl);
        vo.setUrl(mLiveURl);
        vo.setStartTime(Temple.getSt());
        vo.setEndTime(Temple.getEt());
        vo.setLiveUrl(mLiveURl);
        vo.setShareUrl(mShareUrl);
        vo.setChannelListUrl(mChannelUrl);
        MyReservationDao dao = new MyReservationDao(this);
        // 如果已经预约，则从数据库中删除，删除闹钟
        if (dao.hasInfo(mChannelId, String.valueOf(Temple.getSt()))) {
            if (b) {
                MobileAppTracker.trackEvent(Temple.getT(), "取消预约", "直播_" + mChannelTitle, 0, this);
            }
            DialogUtils.getInstance().showToast(this, "取消预约");
            if (MainActivity.isOpenCloud) {
                ReservationBean updatedReservationBean = dao.getInfo(mChannelId, String.valueOf(Temple.getSt()));
                if (updatedReservationBean != null && updatedReservationBean.getEpg_subscribe_id() > 0) {
                    CntvCloudReservation cntvCloudReservation = new CntvCloudReservation(LivePlayActivity.this);
                    cntvCloudReservation.deleteReservation(updatedReservationBean.getEpg_subscribe_id());
                }
            }
            // The alarm is cancelled before the row is deleted.
            MyAlarmManager.getInstance().stopSigleAlarmTime(this, vo);
            dao.deleteInfo(vo);
            dao.close();
        } else {// 如果没有预约，则添加到数据库中，添加闹钟
            if (b) {
                MobileAppTracker.trackEvent(Temple.getT(), "预约", "直播_" + mChannelTitle, 0, this);
            }
            DialogUtils.getInstance().showToast(this, "已预约");

            dao.addInfo(Temple, mChannelId, mLiveURl, mP2pUrl, mChannelTitle, StringTools.getDateString(Temple.getSt()),
                    mShareUrl, mChannelUrl);
            dao.close();
            if (MainActivity.isOpenCloud) {
                // 在云存储上添加预约
                CloudReservationData cloudReservationData = new CloudReservationData();
                cloudReservationData.setEpg_subscribe_date(Temple.getSt());
                cloudReservationData.setEpg_channe_id(mChannelId);
                cloudReservationData.setEpg_channe_name(mChannelTitle);
                cloudReservationData.setItem_begin(Temple.getSt());
                cloudReservationData.setItem_end(Temple.getEt());
                cloudReservationData.setItem_title(Temple.getT());
                cloudReservationData.setObject_url(mP2pUrl);
                cloudReservationData.setLive_url(mLiveURl);
                CntvCloudReservation cloudReservation = new CntvCloudReservation(LivePlayActivity.this);
				cloudReservation.addReservation(cloudReservationData, new CntvCloudReservation.CloudReservationCallback() {
					
					@Override
					public void addReservationSyncCallback(int responseCode,
							CloudReservationData cloudReservationData) {				
					}
					
					@Override
					public void addReservationCallback(
							CloudReservationData cloudReservationData) {
						MyReservationDao myReservationDao = new MyReservationDao(
								LivePlayActivity.this);
						myReservationDao.updateInfo(cloudReservationData);
						myReservationDao.close();
					}

					@Override
					public void deleteAllReservationCallback(String result) {
						//no need to implement
						
					}

					@Override
					public void deleteReservationCallback(String result) {
						
					}

					@Override
					public void getReservationCallback(
							List<CloudReservationData> reservationDataList) {
						//no need to implement
						
					}					
				});
            }
            // The alarm is set after the local row is added and the cloud request sent; the cloud
            // callback later stores the server copy in the row.
            MyAlarmManager.getInstance().startSigleAlarmTime(this, vo);
        }
    }

    /**
     * Releases everything only when the layout was inflated. Pending messages are removed, the
     * player and the P2P channel stop, the receiver is unregistered, and views, adapters and lists
     * are dropped. playHandler becomes null last among the handler work, so its own guard ignores
     * anything still queued.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdRelativeLayout != null) {
            Logs.e("jsx=Live+onDestroy==", "11111");
            mLockMiddleImageView = null;
            mControlProgress = null;
            mControlProgressTime = null;
            mControlProgressCurTime = null;
            mGestureArrowImageView = null;
            mGestureDetector = null;
            mCollectCloseButton = null;
            mBackButton = null;
            // Set early so any network callback still in flight returns instead of touching
            // released views.
            mIsDestory = true;
            mTitleTextView = null;
            mCollectTipTextView = null;
            mCollectButton = null;
            mPlayButton = null;
            mFullButton = null;
            mVoiceButton = null;
            mPlayBottomlLayout = null;
            mPopupVoice = null;
            mPopupBigVoice = null;
            mPopupMode = null;
            mModelListView = null;
            mEpgListView = null;
            mPlayBigButton = null;
            mVoiceBigButton = null;
            mEcpButton = null;
            mRecommendButton = null;
            mChannelButton = null;
            mModeBiteButton = null;
            mPlayBigSeekBar = null;
            mPlayBigBackButton = null;
            mLockButton = null;
            mBigCollectTipTextView = null;
            mBigCollectCloseButton = null;
            mPlayBigTitle = null;
            mBigCollect = null;
            mBigShare = null;
            mNsyBigBottom = null;
            mSyBigBottom = null;
            mNsyBigPlay = null;
            mNsyBigVoice = null;
            mNsyBitButton = null;
            mXdhBackButton = null;
            mXdhCollectButton = null;
            mXdhShareButton = null;
            mAdClose = null;
            mAdPausePic = null;
            mAdLeftTimeTextView = null;
            mTitleLinearLayout = null;
            mLoading = null;
            mLoadingProgressBar = null;
            mTriangleImageView = null;
            mBackLivingImageView = null;
            mDaysContainerLinearLayout = null;
            mAddSubButton = null;
            mMoreListButton = null;
            mMoreListiImageView1 = null;
            mMoreListiImageView2 = null;

            playHandler.removeMessages(7092);
            playHandler.removeMessages(12392);
            playHandler.removeMessages(7094);
            playHandler.removeMessages(7095);
            playHandler.removeMessages(7096);
            playHandler.removeMessages(7090);
            playHandler.removeMessages(1000);
            mDlnaCheckHandler.removeCallbacksAndMessages(null);
            Variables.activityLive = null;
            Logs.e("jsx=Live+onDestroy==", "222222");
            if (mRecAdapter != null) {
                mRecAdapter.setNoNeedToUpdateUI();
            }

            if (mChannelAdapter != null) {
                mChannelAdapter.setNoNeedToUpdateUI();
            }
            if (mAdMap != null) {
                mAdMap.clear();
                mAdMap = null;
            }
            if (mAdPlayUrls != null) {
                mAdPlayUrls = null;
            }
            if (mAdPauseUrls != null) {
                mAdPauseUrls = null;
            }
            mVideoAdBeans = null;

            // The player must stop while playHandler and both player fields still exist, because
            // stopPlayer uses all three.
            stopPlayer();
            Logs.e("jsx=Live+onDestroy==", "3333333");
            try {
                if (pPlugin != null) {
                    pPlugin.StopChannel();
                    pPlugin.StopHandler();
                    pPlugin = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                pPlugin = null;
            }
            Logs.e("jsx=Live+onDestroy==", "4444444444");
            mSharePoupWindow = null;


            mOrientationListener = null;
            try {
                unregisterReceiver(mBroadcastReceiverP2p);
                mBroadcastReceiverP2p = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logs.e("jsx=Live+onDestroy==", "5555555");

            playHandler = null;
            xdhListener = null;
            bigListener = null;
            smallListener = null;

            audioMgr = null;
            mPlayProgressBar = null;

            if (mSystemPlayer != null) {
                mSystemPlayer.setPlayNull();
                mSystemPlayer = null;
            }
            mCBoxPlayer = null;

            if (mDaysViewPager != null) {
                mDaysViewPager.removeAllViews();
                mDaysViewPager = null;
            }

            mEpgAdapter = null;
            mRecAdapter = null;
            mRecListView = null;
            mChannelAdapter = null;
            mChannelListView = null;
            if (mPlayerRecBeans != null) {
                mPlayerRecBeans.clear();
                mPlayerRecBeans = null;
            }
            if (mPlayerChannelBeans != null) {
                mPlayerChannelBeans.clear();
                mPlayerChannelBeans = null;
            }

            mPlayProgressBar = null;
            mVoiceSySeekBar = null;
            mVoiceNsySeekBar = null;
            mNsyBigPlaySeekBar = null;

            if (onItemClickListeners != null) {
                for (int i = 0; i < onItemClickListeners.length; i++) {
                    onItemClickListeners[i] = null;
                }
                onItemClickListeners = null;
            }
            if (onItemLongClickListeners != null) {
                for (int i = 0; i < onItemLongClickListeners.length; i++) {
                    onItemLongClickListeners[i] = null;
                }
                onItemLongClickListeners = null;
            }

            if (mPlayColumnListView != null) {
                try {
                    for (int i = 0; i < mPlayColumnListView.length; i++) {
                        mPlayColumnListView[i] = null;
                        mLoadingsLinearLayout[i] = null;
                        mLiveChannelListViewAdapter[i] = null;
                        mDaysButton[i] = null;
                        mDaysDate[i] = null;
                        if (mChannelInfoBeans[i].getPrograms() != null) {
                            mChannelInfoBeans[i].getPrograms().clear();
                        }

                        mChannelInfoBeans[i] = null;
                    }
                    mPlayColumnListView = null;
                    mLoadingsLinearLayout = null;
                    mLiveChannelListViewAdapter = null;
                    mDaysButton = null;
                    mDaysDate = null;
                    mChannelInfoBeans = null;
                } catch (Exception e) {
                }
            }

            mPressLongHitImageView = null;
            mShareShadeImageView = null;

            titleLinearLayout = null;


            mSmallControls = null;
            mPlayTopLayout = null;
            mTop = null;
            mCollectTipLayout = null;
            mBigCollectTipLayout = null;
            mVideoLayout = null;
            mBigControls = null;
            mPlayBigTopLayout = null;
            mPlayBigBottomLayout = null;
            mPlayBigLeftLayout = null;
            mNsyBigBottom = null;
            mSyBigBottom = null;
            mXdhBottom = null;
            mAdRelativeLayout = null;

            guideImageView = null;

            mBottom = null;
            mMoreListRelativeLayout = null;

            //释放时移
            onDestroyTimeShift();
            destroyString();
            Logs.e("jsx=Live+onDestroy==", "888888");
        }
    }

    private void destroyString() {
    }

    /**
     * 析构时释放时移相关的布局、变量、线程和线程池
     */
    private void onDestroyTimeShift() {
        // Drops the time-shift views and data and ends the workers: shutdownNow interrupts the
        // running tasks and drops queued ones, and the 1 s tick is removed before the handler is
        // cleared.
        mTimeShiftBtnLayout = null;//时移按键的布局

        mTimeShiftScrollView = null;

        mBigTimeShiftEPG = null;

        try {
            mBigTimeShiftRuler.removeAllViews();//移除所有view
        } catch (Exception e) {
            Logs.e("jsx=mBigTimeShiftRuler.removeAllViews();=", "mBigTimeShiftRuler.removeAllViews();");
        }
        mBigTimeShiftRuler = null;//标尺

        mBigTimeShiftProgressBar = null;//拖动进度条

        mBigTimeShiftText = null;

        mTimeShiftShotImagefloatWindow = null;//截图popupwindow

        /**
         * 时间
         */
        timeShiftNowTime = null;
        timeShiftNowDay = null;
        timeShiftBeginTime = null;
        timeShiftEndTime = null;

        timeShiftSeekTouchListenter = null;

        tsParams = null;
        tsTextParams = null;
        if (ruler != null) {
            ruler.stopRun();
            ruler = null;
        }
        if (mTimeShiftEpg != null) {
            mTimeShiftEpg.clear();
            mTimeShiftEpg = null;
        }

        if (mTimeShiftEpgBean != null) {
            mTimeShiftEpgBean.clear();
            mTimeShiftEpgBean = null;
        }

        Logs.e("jsx=Live+onDestroy==", "6666666");
        mTimeShiftVdnBean = null;

        copyRightBean = null;
        mNowPlayChannelBean = null;
        mNextPlayChannelBean = null;

        try {
            if (mTimeShiftShotImageThread != null) {
                mTimeShiftShotImageThread = null;
            }

            if (mCopyRightThread != null) {
                mCopyRightThread = null;
            }
            if (mTimeShiftEpgThread != null) {
                mTimeShiftEpgThread = null;
            }
            if (mTimeShiftVdnThread != null) {
                mTimeShiftVdnThread = null;
            }
            if (mServerTimeThread != null) {
                mServerTimeThread = null;
            }

            if (imageThreadPool != null) {
                imageThreadPool.shutdownNow();
                imageThreadPool = null;
            }

            if (copyrightThreadPool != null) {
                copyrightThreadPool.shutdownNow();
                copyrightThreadPool = null;
            }

            if (epgThreadPool != null) {
                epgThreadPool.shutdownNow();
                epgThreadPool = null;
            }

            if (timeThreadPool != null) {
                timeThreadPool.shutdownNow();
                timeThreadPool = null;
            }

            if (vdnThreadPool != null) {
                vdnThreadPool.shutdownNow();
                vdnThreadPool = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        Logs.e("jsx=Live+onDestroy==", "77777777");
        if (timeShiftHandler != null) {
            timeShiftHandler.removeMessages(4000);
            timeShiftHandler = null;
        }

        timeShiftSeekChangeListenter = null;

        epgClickListerner = null;
    }

    /**
     * Clicks go through xdhListener, smallListener and bigListener, so this interface method does
     * nothing.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * 小屏幕下控制界面点击后 显示隐藏
     */
    private void showOrHideView() {
        // Hides the popups, then toggles the portrait bars, with animation when enabled. Showing
        // them schedules message 0 to hide them again after 5 s.
        Logs.e("jsx=showOrHideView11", "111");
        mBackLivingImageView.setVisibility(View.GONE);
        mPopupVoice.setVisibility(View.GONE);
        mCollectTipLayout.setVisibility(View.GONE);
        mBigCollectTipLayout.setVisibility(View.GONE);
        if (mPlayTopLayout.getVisibility() == View.VISIBLE) {
            if (MainActivity.isXdhAnimation) {
                mPlayTopLayout.startAnimation(AnimationUtils.loadAnimation(LivePlayActivity.this, R.anim.top_up));
                mPlayBottomlLayout.startAnimation(AnimationUtils.loadAnimation(LivePlayActivity.this, R.anim.bottom_down));
            }
            mPlayTopLayout.setVisibility(View.GONE);
            mPlayBottomlLayout.setVisibility(View.GONE);
        } else {
            mSmallControls.setVisibility(View.VISIBLE);
            Logs.e("jsx=showOrHideView11", "222");
            if (MainActivity.isXdhAnimation) {
                mPlayTopLayout.startAnimation(AnimationUtils.loadAnimation(LivePlayActivity.this, R.anim.top_down));
                mPlayBottomlLayout.startAnimation(AnimationUtils.loadAnimation(LivePlayActivity.this, R.anim.bottom_up));
            }
            mPlayTopLayout.setVisibility(View.VISIBLE);
            mPlayBottomlLayout.setVisibility(View.VISIBLE);

            playHandler.removeMessages(0);
            playHandler.sendEmptyMessageDelayed(0, 5000L);
        }
    }

    /**
     * 全屏 控制界面点击后 显示隐藏
     */
    private void showOrHideBigView() {
        // Three cases: an open list panel just closes; visible bars all hide; otherwise the bars
        // appear, or under lock only the left bar holding the lock button. The first reveal with
        // time shift schedules the ruler scroll once, and each reveal re-arms the 5 s auto-hide.
        Logs.e("jsx=showOrHideBigView", "111");
        mPopupVoice.setVisibility(View.GONE);
        mPopupBigVoice.setVisibility(View.GONE);
        mCollectTipLayout.setVisibility(View.GONE);
        mBigCollectTipLayout.setVisibility(View.GONE);
        mPopupMode.setVisibility(View.GONE);
        mModeBiteButton.setTextColor(getResources().getColor(R.color.white));
        mNsyBitButton.setTextColor(getResources().getColor(R.color.white));
        if (mMoreListRelativeLayout.getVisibility() == View.VISIBLE) {
            if (MainActivity.isXdhAnimation) {
                mMoreListRelativeLayout.startAnimation(AnimationUtils.loadAnimation(LivePlayActivity.this,
                        R.anim.right_out));
            }
            mMoreListRelativeLayout.setVisibility(View.GONE);
        } else if (mPlayBigTopLayout.getVisibility() == View.VISIBLE) {
            if (mPlayBigTopLayout.getVisibility() == View.VISIBLE) {
                if (MainActivity.isXdhAnimation) {
                    mPlayBigTopLayout.startAnimation(AnimationUtils.loadAnimation(LivePlayActivity.this, R.anim.top_up));
                }
                mPlayBigTopLayout.setVisibility(View.GONE);
            }
            if (mPlayBigBottomLayout.getVisibility() == View.VISIBLE) {
                if (MainActivity.isXdhAnimation) {
                    mPlayBigBottomLayout.startAnimation(AnimationUtils.loadAnimation(LivePlayActivity.this,
                            R.anim.bottom_down));
                }
                mPlayBigBottomLayout.setVisibility(View.GONE);
            }
            if (mPlayBigLeftLayout.getVisibility() == View.VISIBLE) {
                if (MainActivity.isXdhAnimation) {
                    mPlayBigLeftLayout.startAnimation(AnimationUtils.loadAnimation(LivePlayActivity.this,
                            R.anim.left_out));
                }
                mPlayBigLeftLayout.setVisibility(View.GONE);
            }
            mBackLivingImageView.setVisibility(View.GONE);
            initPlayerRightView();
            if (mIsSupportShift) {
                if (mSyBigBottom.getVisibility() == View.VISIBLE) {
                    if (MainActivity.isXdhAnimation) {
                        mSyBigBottom.startAnimation(AnimationUtils.loadAnimation(LivePlayActivity.this,
                                R.anim.bottom_down));
                    }
                    mSyBigBottom.setVisibility(View.GONE);
                }
            } else {
                if (mNsyBigBottom.getVisibility() == View.VISIBLE) {
                    if (MainActivity.isXdhAnimation) {
                        mNsyBigBottom.startAnimation(AnimationUtils.loadAnimation(LivePlayActivity.this,
                                R.anim.bottom_down));
                    }
                    mNsyBigBottom.setVisibility(View.GONE);
                }
            }
        } else {
            Logs.e("jsx=showOrHideView11", "999999");
            if (mIsUserLock) {
                if (mPlayBigLeftLayout.getVisibility() == View.VISIBLE) {
                    mBigControls.setVisibility(View.GONE);
                    mPlayBigLeftLayout.setVisibility(View.GONE);
                } else {
                    mBigControls.setVisibility(View.VISIBLE);
                    mPlayBigLeftLayout.setVisibility(View.VISIBLE);
                    playHandler.removeMessages(2);
                    playHandler.sendEmptyMessageDelayed(2, 5000L);
                }
            } else {
                mBigControls.setVisibility(View.VISIBLE);
                Logs.e("jsx=showOrHideView11", "222");
                if (MainActivity.isXdhAnimation) {
                    mPlayBigTopLayout.startAnimation(AnimationUtils.loadAnimation(LivePlayActivity.this,
                            R.anim.top_down));
                    mPlayBigBottomLayout.startAnimation(AnimationUtils.loadAnimation(LivePlayActivity.this,
                            R.anim.bottom_up));
                    mPlayBigLeftLayout.startAnimation(AnimationUtils.loadAnimation(LivePlayActivity.this,
                            R.anim.left_enter));
                }
                mPlayBigTopLayout.setVisibility(View.VISIBLE);
                mPlayBigBottomLayout.setVisibility(View.VISIBLE);
                mPlayBigLeftLayout.setVisibility(View.VISIBLE);
                if (!mIsLiving) {
                    mBackLivingImageView.setVisibility(View.VISIBLE);
                }
                if (mIsSupportShift) {
                    if (MainActivity.isXdhAnimation) {
                        mSyBigBottom.startAnimation(AnimationUtils.loadAnimation(LivePlayActivity.this,
                                R.anim.bottom_up));
                    }
                    mSyBigBottom.setVisibility(View.VISIBLE);
                    if (!isTimeShiftCreate) {
                        isTimeShiftCreate = true;
                        timeShiftHandler.sendEmptyMessageDelayed(2000, 100L);
                    }
                } else {
                    if (MainActivity.isXdhAnimation) {
                        mNsyBigBottom.startAnimation(AnimationUtils.loadAnimation(LivePlayActivity.this,
                                R.anim.bottom_up));
                    }
                    mNsyBigBottom.setVisibility(View.VISIBLE);
                }
                playHandler.removeMessages(2);
                playHandler.sendEmptyMessageDelayed(2, 5000L);
            }
        }
    }

    /**
     * Device-change callback: while searching with no devices the no-device dialog shows; with
     * devices, the list dialog is created or refreshed.
     */
    private void update() {
        if (MainApplication.mDevices.size() == 0 && MainApplication.isDlnaSerach) {
            if (dlnaDevsDialog != null) {
                dlnaDevsDialog.dismiss();
            }
            if (noDlanDialog == null) {
                noDlanDialog = new NoDlnaDevsDialog(this, R.style.dlnadialogstyle, R.layout.nodlnadialog, dlnaLoad);
            }
            noDlanDialog.setCancelable(false);
            noDlanDialog.show();

        } else if (MainApplication.mDevices.size() > 0 && MainApplication.isDlnaSerach) {
            if (noDlanDialog != null) {
                noDlanDialog.dismiss();
            }

            String[] devsName = new String[MainApplication.mDevices.size()];
            for (int i = 0; i < MainApplication.mDevices.size(); i++) {
                devsName[i] = MainApplication.mDevices.get(i).getFriendlyName();
            }
            dlnaLoad.setVisibility(View.GONE);
            if (MainApplication.mDevices.size() == 1 && dlnaDevsDialog == null && MainApplication.isDlna) {
                dlnaDevsDialog = new ShowDlnaDevsDialog(this, R.style.dlnadialogstyle, R.layout.customdialog, devsName);
                dlnaDevsDialog.setCancelable(false);
                dlnaDevsDialog.show();
            } else if (dlnaDevsDialog == null) {
                dlnaDevsDialog = new ShowDlnaDevsDialog(this, R.style.dlnadialogstyle, R.layout.customdialog, devsName);
                dlnaDevsDialog.setCancelable(false);
                if (dlnaDevsDialog.isShowing()) {
                    dlnaDevsDialog.show();
                }
            } else {
                try {
                    dlnaDevsDialog.updateDlna(devsName);
                } catch (Exception e) {
                }
                if (dlnaDevsDialog != null && dlnaDevsDialog.isShowing()) {
                    dlnaDevsDialog.show();
                }
            }
        }
    }

    /**
     * Same choice as update, used for the button press and the 30 s check; the no-device dialog
     * only shows while DLNA mode is on.
     */
    private void updateDlnaDev() {
        if (MainApplication.mDevices.size() == 0 && MainApplication.isDlnaSerach) {
            if (dlnaDevsDialog != null) {
                dlnaDevsDialog.dismiss();
            }
            if (noDlanDialog == null) {
                noDlanDialog = new NoDlnaDevsDialog(this, R.style.dlnadialogstyle, R.layout.nodlnadialog, dlnaLoad);
            }
            if (MainApplication.isDlna) {
                noDlanDialog.setCancelable(false);
                noDlanDialog.show();
            }

        } else if (MainApplication.mDevices.size() > 0) {

            String[] devsName = new String[MainApplication.mDevices.size()];
            for (int i = 0; i < MainApplication.mDevices.size(); i++) {
                devsName[i] = MainApplication.mDevices.get(i).getFriendlyName();
            }
            dlnaLoad.setVisibility(View.GONE);
            if (MainApplication.mDevices.size() == 1 && dlnaDevsDialog == null) {
                dlnaDevsDialog = new ShowDlnaDevsDialog(this, R.style.dlnadialogstyle, R.layout.customdialog, devsName);
                dlnaDevsDialog.setCancelable(false);
                dlnaDevsDialog.show();
            } else if (dlnaDevsDialog == null) {

                dlnaDevsDialog = new ShowDlnaDevsDialog(this, R.style.dlnadialogstyle, R.layout.customdialog, devsName);
                dlnaDevsDialog.setCancelable(false);
                dlnaDevsDialog.show();
            } else {
                dlnaDevsDialog.updateDlna(devsName);
                dlnaDevsDialog.show();
            }
        }

    }

    /**
     * Controller used by the DLNA helpers below.
     */
    private void setController(IController controller) {
        mController = controller;
    }

    /**
     * Pushes the stream to the selected DLNA device on a new thread. Live playback sends the hls4
     * URL saved from the last VDN reply, otherwise the URL now playing. The controller is created
     * on first use.
     */
    public synchronized void play() {

        try {
            String url = null;
            if (mIsLiving) {
                url = MainApplication.currentDlnaVedioUrl;
            } else {
                url = currentUrl;
            }
            final String playUrl = url;
            new Thread() {
                public void run() {

                    if (mController == null) {
                        LivePlayActivity.this.setController(new MultiPointController());
                        DLNAContainer.getInstance().setSelectedDevice(MainApplication.mDevice);
                        MainApplication.mDevice = DLNAContainer.getInstance().getSelectedDevice();
                    }

                    mController.play(MainApplication.mDevice, playUrl);
                };
            }.start();
        } catch (Exception e) {
        }
    }

    /**
     * DLNA pause on a worker thread, creating the controller if needed.
     */
    private synchronized void pause() {
        new Thread() {
            public void run() {

                if (mController == null) {
                    LivePlayActivity.this.setController(new MultiPointController());
                    DLNAContainer.getInstance().setSelectedDevice(MainApplication.mDevice);
                    MainApplication.mDevice = DLNAContainer.getInstance().getSelectedDevice();
                }
                mController.pause(MainApplication.mDevice);
            };
        }.start();
    }

    /**
     * 停止播放
     */
    private synchronized void stop() {

        // DLNA stop; it is skipped when no device is selected.
        new Thread() {
            public void run() {

                if (mController == null) {
                    LivePlayActivity.this.setController(new MultiPointController());
                    DLNAContainer.getInstance().setSelectedDevice(MainApplication.mDevice);
                    MainApplication.mDevice = DLNAContainer.getInstance().getSelectedDevice();
                }
                if (MainApplication.mDevice != null) {
                    mController.stop(MainApplication.mDevice);
                }
            };
        }.start();

    }

    /**
     * 获取当前播放的位置
     */
    public synchronized void getCurrentPosition() {

        new Thread() {

            @Override
            public void run() {
                // The position is written from a background thread, so code reading
                // currentPauseTime right after this call may still see the previous value.
                // mController is created here if it does not exist yet.
                if (mController == null) {
                    LivePlayActivity.this.setController(new MultiPointController());
                    DLNAContainer.getInstance().setSelectedDevice(MainApplication.mDevice);
                    MainApplication.mDevice = DLNAContainer.getInstance().getSelectedDevice();
                }
                currentPauseTime = mController.getPositionInfo(MainApplication.mDevice);
            }
        }.start();
    }

    /**
     * 从此处开始播放
     */
    private synchronized void replay(final String startTime) {
        // Resumes the DLNA device at the position saved by getCurrentPosition; it needs a
        // controller created by an earlier call.
        new Thread() {
            @Override
            public void run() {
                mController.goon(MainApplication.mDevice, startTime);
            }
        }.start();
    }

    /**
     * 开启DLNA服务
     */
    private void startDLNAService() {
        // Runs device discovery as a service; the DLNA button stops and restarts it to force a new
        // search.
        Intent intent = new Intent(getApplicationContext(), DLNAService.class);
        startService(intent);
    }

    /**
     * 关闭DLNA服务
     */
    private void stopDLNAService() {
        // Stops the discovery service before a restart.
        Intent intent = new Intent(getApplicationContext(), DLNAService.class);
        stopService(intent);
    }

    /**
     * Main VDN fetch. On success it stores the stream URLs and rebuilds the mode list with the
     * buffer flag held true, so b false keeps P2P and b true forces CDN. For back play
     * (mIsSecondVdn) it builds the flv4 URL with start and end, or asks whether to return to live
     * when flv4 is empty. On failure it toasts and replays from the URLs it already has.
     */
    private void getPlayLiveUrl(String paths, final long num, final boolean b) {
        Logs.e("jsx==getPlayUrl=url=", paths + "");

        HttpLiveInfoCommand liveUrlfCommand = new HttpLiveInfoCommand(paths);
        liveUrlfCommand.addCallBack("liveNewUrlCallBack", new ICallBack<VdnLiveHLSBean>() {

            @Override
            public void callBack(AbstractCommand<VdnLiveHLSBean> command, VdnLiveHLSBean t, Exception e) {
                if (mIsDestory) {
                    return;
                }
                if (t != null) {
                    mTimeShiftVdnBean = t;
                    hUrl = t.getHls2();
                    lUrl = t.getHls1();
                    autoUrl = t.getHls1();
                    MainApplication.currentDlnaVedioUrl = t.getHls4();
                    mP2pBufferSuccess = true;
                    setBitRate(b);
                    mP2pBufferSuccess = false;
                    Logs.e("jsx==mIsSecondVdn=url=", "" + mIsSecondVdn);
                    if (mIsSecondVdn) {
                        if (mCallNetworkNum != num) {
                            Logs.e("jsx==getPlayLiveUrl", "mCallNetworkNum != num-----mCallNetworkNum != num-----mCallNetworkNum != num-----mCallNetworkNum != num");
                            return;
                        }
                        mIsSecondVdn = false;
                        String vdnUrl = mTimeShiftVdnBean.getFlv4();
                        if (vdnUrl != null && !vdnUrl.equals("")) {

                            // URLs that already carry auth= have a query, so start and end are
                            // appended with "&"; others start one with "?".
                            if (vdnUrl.toLowerCase().contains("auth=")) {
                                vdnUrl = mTimeShiftVdnBean.getFlv4() + "&start=" + mBackPlayBean.getSt() + "&end=" + mBackPlayBean.getEt();
                            } else {
                                vdnUrl = mTimeShiftVdnBean.getFlv4() + "?start=" + mBackPlayBean.getSt() + "&end=" + mBackPlayBean.getEt();
                            }
                            if (mP2pInitSuccess) {
                                pPlugin.StopChannel();
                            }
                            LiveBackPlay(vdnUrl);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(LivePlayActivity.this);
                            builder.setCancelable(true);
                            builder.setTitle("回看提示").setMessage("暂无当前回看节目，是否跳转直播？").setNegativeButton(R.string.quit_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {

                                }
                            }).setPositiveButton(R.string.quit_ok, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    mPlayType = 1;
                                    P2PPlay(mP2pUrl);                                    
                                    mIsLiving = true;
                                    for (int i = 0; i < 4; i++) {

                                        if (mLiveChannelListViewAdapter[i].getCurrentPlayItemPosition() != -1) {
                                            mLiveChannelListViewAdapter[i].setCurrentPlayItemPosition(-1);
                                            if (i == 3) {
                                                mLiveChannelListViewAdapter[i].setClickItemType(-1);

                                            }
                                            mLiveChannelListViewAdapter[i].notifyDataSetChanged();
                                        }
                                    }

                                    selectButtonChoose(3, false);
                                    if (mChannelInfoBeans[3] != null && mChannelInfoBeans[3].getPrograms() != null) {

                                        for (int i = 0; i < mChannelInfoBeans[3].getPrograms().size(); i++) {
                                            ProgramBean programBean = mChannelInfoBeans[3].getPrograms().get(i);
                                            if (mApplication.getCurTime() > programBean.getSt() && mApplication.getCurTime() < programBean.getEt()) {
                                                mLiveChannelListViewAdapter[3].setCurrentPlayItemPosition(i);
                                                mPlayingTitle = programBean.getT();
                                                if (i == 0) {
                                                    mPlayColumnListView[3].setSelection(i);
                                                } else {
                                                    mPlayColumnListView[3].setSelection(i - 1);
                                                }

                                                mLivingPosition = i;
                                                if (mEpgAdapter == null) {
                                                    mEpgAdapter = new PlayerEpgAdapter(LivePlayActivity.this, mChannelId, mIsSupportBackPlay);
                                                }
                                                mEpgAdapter.setPointer(mLivingPosition);
                                                mEpgAdapter.notifyDataSetChanged();
                                                mEpgListView.setSelection(mLivingPosition);
                                                playHandler.removeMessages(12392);
                                                if ((i + 1) < mChannelInfoBeans[3].getPrograms().size()) {
                                                    ProgramBean bean = mChannelInfoBeans[3].getPrograms().get(i + 1);
                                                    long nextTime = bean.getSt() - mApplication.getCurTime();
                                                    Logs.e("jsx===MSG_LIVE_REFREASH==time==", nextTime + "");
                                                    playHandler.sendEmptyMessageDelayed(12392, nextTime * 1000);
                                                }

                                                break;
                                            }
                                        }
                                    } else {
                                        String epgUrlString = epgUrl + "&c=" + mChannelId + "&d=" + mDaysDate[3];
                                    }
                                    if (mIsSupportShift) {
                                        if (mClickIndex == 3) {
                                            mBigTimeShiftProgressBar.setProgress(mBigTimeShiftProgressBar.getSecondaryProgress());
                                            mBigTimeShiftLastPoint = (int) (timeShiftBeginTime.getTime() / 1000) + (int) mBigTimeShiftProgressBar.getProgress();
                                            timeShiftHandler.sendEmptyMessageDelayed(2000, 200);
                                        } else {
                                            mBigTimeShiftLastPoint = -1;
                                            mTimeShiftEpgBean = null;
                                            createTimeShift(3003);
                                            mClickIndex = 3;
                                        }
                                    }
                                };
                            }).show();
                        }

                    }

                } else {
                    DialogUtils.getInstance().showToast(LivePlayActivity.this, R.string.network_link_timeout);
                    setBitRate(b);
                    Logs.e("jsx==result.getHls2();=", "result===null");
                }

            }

        });
        MainService.addTaskAtFirst(liveUrlfCommand);
    }

    /**
     * Hides every full-screen bar when the lock is engaged, leaving only the middle lock icon.
     */
    protected void hideControlsByLock() {
        try {
            mPlayBigTopLayout.setVisibility(View.GONE);
            mPlayBigBottomLayout.setVisibility(View.GONE);
            mPlayBigLeftLayout.setVisibility(View.GONE);
            mBackLivingImageView.setVisibility(View.GONE);
            initPlayerRightView();
         
            if (mIsSupportShift) {
                mSyBigBottom.setVisibility(View.GONE);
            } else {
                mNsyBigBottom.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Only checks back-play support: "".endsWith(x) is true only for an empty x, so a non-empty
     * flv4 enables back play on all seven pages.
     */
    private void getPlayLiveUrlFirst(String paths) {
        Logs.e("jsx==getPlayUrl=url=", paths + "");
        HttpLiveInfoCommand liveUrlfCommand = new HttpLiveInfoCommand(paths);

        liveUrlfCommand.addCallBack("liveNewUrlfCallBack", new ICallBack<VdnLiveHLSBean>() {

            @Override
            public void callBack(AbstractCommand<VdnLiveHLSBean> command, VdnLiveHLSBean t, Exception e) {
                if (mIsDestory) {
                    return;
                }

                if (t != null && t.getFlv4() != null && !"".endsWith(t.getFlv4())) {
                    mIsSupportBackPlay = true;
                    for (int i = 0; i < 7; i++) {
                        mLiveChannelListViewAdapter[i].setIsSupportBackPlay(true);
                        mLiveChannelListViewAdapter[i].notifyDataSetChanged();
                    }
                } else {
                    mIsSupportBackPlay = false;
                }

            }
        });

        MainService.addTaskAtFirst(liveUrlfCommand);
    }

    /**
     * Pauses playback while the share popup is open; dismissing it clears mIsFromShare and resumes
     * through message 603.
     */
    private void shareWindow() {
        playHandler.sendEmptyMessage(602);
        sharePoupWindow = new SharePoupWindow(this, mChannelTitle, mShareUrl, mShareUrl);
        sharePoupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        sharePoupWindow.setWidth(LayoutParams.WRAP_CONTENT);
        mIsFromShare = true;
        sharePoupWindow.showAtLocation(mTop, Gravity.CENTER, 0, 0);
        // 设置PopupWindow Dismiss事件监听
        sharePoupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            public void onDismiss() {
                mIsFromShare = false;
                playHandler.sendEmptyMessage(603);
            }
        });
    }

	/**
	 * Opens the channel tab, loading the list on first use or scrolling to the current channel
	 * when it is already loaded.
	 */
	private void ChannelListView() {
		mChannelListView.getVisibility();
		mPlayBigBottomLayout.setVisibility(View.GONE);// 隐藏下方布局
		mBackLivingImageView.setVisibility(View.GONE);
		initPlayerRightView();
		if(mIsSupportShift){
			mSyBigBottom.setVisibility(View.GONE);
		}else{
			mNsyBigBottom.setVisibility(View.GONE);
		}
		initPlayerRightView();
		if (mPlayerChannelBeans == null) {
			getPlayerChannelInfo(mChannelUrl);
		} else {
			int p = findChannelIdPosition();
			mChannelListView.setSelection(p);
		}
		mChannelListView.setVisibility(View.VISIBLE);
		mChannelButton.setBackgroundColor(getResources().getColor(
				R.color.player_right_bg));
		mChannelButton.setTextColor(colorSelect);
	}

	/**
	 * Loads the channel list for the category URL; an empty reply only shows a toast, otherwise
	 * the list is filled and the channel button appears.
	 */
	private void getPlayerChannelInfo(String url) {
		LiveChannelCammand liveLocalChannelCammand = new LiveChannelCammand(
				url);
		liveLocalChannelCammand.addCallBack("LiveLocalChannelCallBack",
				new ICallBack<List<LiveChannelBean>>() {
					@Override
					public void callBack(
							AbstractCommand<List<LiveChannelBean>> command,
							List<LiveChannelBean> data, Exception ex) {
						if (!mIsDestory) {
							if (data == null || data.size() == 0) {
								DialogUtils.getInstance().showToast(
										LivePlayActivity.this,
										R.string.network_link_timeout);
							} else {
								mPlayerChannelBeans = data;
								mChannelAdapter = new PlayerChannelAdapter(
										LivePlayActivity.this);
								mChannelAdapter
										.setItems(mPlayerChannelBeans);
								mChannelListView.setAdapter(mChannelAdapter);
								int p = findChannelIdPosition();
								mChannelListView.setSelection(p);
								mChannelButton.setVisibility(View.VISIBLE);
							}
						}
					}
				});
		MainService.addTaskAtFirst(liveLocalChannelCammand);
	}

	/**
	 * Position of the current channel in the list, or 0 when it is not there.
	 */
	private int findChannelIdPosition() {
		for (int i = 0; i < mPlayerChannelBeans.size(); i++) {
			LiveChannelBean bean = mPlayerChannelBeans.get(i);
			if (bean.getChannelId() != null
					&& bean.getChannelId().equals(mChannelId)) {
				return i;
			}
		}
		return 0;
	}

	// ========================EPG ListView=========================================
	private void EpgListView() {
		// Shows today's programs with the live or last-played item marked. mLivingPosition is used
		// only while the ruler is on today (mClickIndex 3); otherwise the list scrolls to the
		// program airing now with nothing marked.
		try {
			mEpgListView.getVisibility();
			mPlayBigBottomLayout.setVisibility(View.GONE);// 隐藏下方布局
			mBackLivingImageView.setVisibility(View.GONE);
			if(mIsSupportShift){
				mSyBigBottom.setVisibility(View.GONE);
			}else{
				mNsyBigBottom.setVisibility(View.GONE);
			}
			initPlayerRightView();

			if (mChannelInfoBeans[3] == null
					|| mChannelInfoBeans[3].getPrograms() == null) {
				DialogUtils.getInstance().showToast(this,
						R.string.epg_no_data);
			} else {
				if (mEpgAdapter == null) {
					mEpgAdapter = new PlayerEpgAdapter(this, mChannelId,
							mIsSupportBackPlay);// 实例化adapter
				}
				mEpgAdapter.setIsSupportBackPlay(mIsSupportBackPlay);
				mEpgAdapter.setItems(mChannelInfoBeans[3].getPrograms());
				int livePosition = 0;
				for ( int i = 0; i < mChannelInfoBeans[3].getPrograms().size() ; i++) {
					ProgramBean bean = (ProgramBean) mChannelInfoBeans[3].getPrograms().get(i);
					if (mApplication.getCurTime()>bean.getSt()&&mApplication.getCurTime()<bean.getEt()) {
						livePosition = i;
						break;
					}
				}
				if(mLivingPosition!=-1&&mClickIndex == 3){
					mEpgAdapter.setPointer(mLivingPosition);
					mEpgListView.setAdapter(mEpgAdapter);
					mEpgListView.setSelection(mLivingPosition);
				}else{
					mEpgAdapter.setPointer(-1);
					mEpgListView.setAdapter(mEpgAdapter);
					mEpgListView.setSelection(livePosition);
				}
				mEpgListView.setVisibility(View.VISIBLE);
				mEcpButton.setBackgroundColor(getResources().getColor(R.color.player_right_bg));
				mEcpButton.setTextColor(colorSelect);
			}
		} catch (Exception e) {
		}
	}

	// ========================推荐 RecListView=========================================
	private void RecListView() {
		// Opens the recommendation tab and loads it if it has not arrived yet.
		try {
			mPlayBigBottomLayout.setVisibility(View.GONE);// 隐藏下方布局
			mBackLivingImageView.setVisibility(View.GONE);
			initPlayerRightView();
			if(mIsSupportShift){
				mSyBigBottom.setVisibility(View.GONE);
			}else{
				mNsyBigBottom.setVisibility(View.GONE);
			}
			if (mPlayerRecBeans == null) {
				String url = mApplication.getPaths().get("lanmu_url")
						+ "&p=1&n=100&channel=" + mChannelId;
				getPlayerRecInfo(url, false);
			}
			mRecListView.setVisibility(View.VISIBLE);
			mRecommendButton.setBackgroundColor(getResources().getColor(
					R.color.player_right_bg));
			mRecommendButton.setTextColor(colorSelect);
		} catch (final Exception e) {
		}
	}

	/** 右侧列表全部隐藏，3个按键恢复初始状态 */
	private void initPlayerRightView() {
		// Hides all three lists and resets the tab buttons to white text on the unselected
		// background.
		mEpgListView.setVisibility(View.GONE);
		mRecListView.setVisibility(View.GONE);
		mChannelListView.setVisibility(View.GONE);
		mRecommendButton.setTextColor(getResources().getColor(R.color.white));
		mRecommendButton.setBackgroundColor(getResources().getColor(
				R.color.player_right_p_bg));
		mEcpButton.setTextColor(getResources().getColor(R.color.white));
		mEcpButton.setBackgroundColor(getResources().getColor(
				R.color.player_right_p_bg));
		mChannelButton.setTextColor(getResources().getColor(R.color.white));
		mChannelButton.setBackgroundColor(getResources().getColor(
				R.color.player_right_p_bg));
	}

	/** 获取右侧推荐列表 */
	public void getPlayerRecInfo(String url, boolean isShowDialog) {
		// The recommendation button shows only when items arrive and the app is not under monkey
		// testing.
		Logs.e("jsx==newurl==", url);
		VodDetailNewCommand cmd = new VodDetailNewCommand(url);
		cmd.addCallBack("PlayerRecCallBack",
				new ICallBack<VodDetailNewBean>() {
					@Override
					public void callBack(
							AbstractCommand<VodDetailNewBean> command,
							VodDetailNewBean data, Exception ex) {
						if (!mIsDestory) {
							if (data == null || data.getDetaiItems() == null) {
								mPlayerRecBeans = null;
								mRecommendButton.setVisibility(View.GONE);
							} else {
								mPlayerRecBeans = data.getDetaiItems();
								mRecAdapter = new PlayerRecAdapter(LivePlayActivity.this);
								mRecAdapter.setItems(mPlayerRecBeans);
								mRecListView.setAdapter(mRecAdapter);
								if (MainApplication.isMonkey) {
									mRecommendButton.setVisibility(View.GONE);
								} else {
									mRecommendButton.setVisibility(View.VISIBLE);
								}
							}
						}
					}
				});
		MainService.addTaskAtFirst(cmd);
	}

	/**
	 * 重建码率列表
	 * 
	 * @param b
	 *            为true或P2P未缓冲成功时播放CDN地址
	 */
	private void setBitRate( boolean b) {
		// The list order is HD (only when present and allowed), SD, then P2P when the plugin
		// initialised. With HD present but not allowed and P2P ready, the list is [SD, P2P]. CDN
		// playback follows unless P2P buffering succeeded and b is false.
		Logs.e("jsx==setBitRate=hUrl=", hUrl + "");
		Logs.e("jsx==setBitRate=lUrl=", lUrl + "");
		Logs.e("jsx==setBitRate=b=", b + "");
		modeLists.clear();

		if (hUrl != null && !hUrl.equals(""))
			if (mIsShowGQ) {
				PlayModeBean hBean = new PlayModeBean();
				hBean.setTitle(getString(R.string.player_mode_gq));
				hBean.setChecked(false);
				hBean.setPlayUrl(hUrl);
				modeLists.add(hBean);
			}
		if (lUrl != null && !lUrl.equals("")) {
			PlayModeBean lBean = new PlayModeBean();
			lBean.setTitle(getString(R.string.player_mode_bq));
			lBean.setChecked(false);
			lBean.setPlayUrl(lUrl);
			modeLists.add(lBean);
		}
		if (mP2pInitSuccess) {
			PlayModeBean mBean = new PlayModeBean();
			mBean.setTitle(getString(R.string.player_mode_lc));
			mBean.setChecked(false);
			mBean.setPlayUrl(mP2pUrl);
			modeLists.add(mBean);
			mModeBiteButton.setText(R.string.player_mode_lc);
			mNsyBitButton.setText(R.string.player_mode_lc);
		}
		if (mP2pBufferSuccess && !b) {
			// P2P播放
		} else {
			playCdnUrl();
		}

	}

	/**
	 * Common start for every stream. currentUrl is recorded for the deferred start, DLNA mirrors
	 * anything that is not live, and the real start waits 300 ms through 6122 or 7013, so a quick
	 * second call replaces the first.
	 */
	private void videoPlay(String url) {
		Logs.e("jsx=viedoplay=url", url);
		currentUrl = url;
		// -----------DLNA Play
		if (MainApplication.isDlna && !mIsLiving) {
			play();
		}
		if (mIsDestory) {
			// 页面销毁了就不播放了
			Logs.e("jsx==play==已经销毁", "已经销毁");
		} else {
			playHandler.removeMessages(1000);
			playHandler.sendEmptyMessage(1000);
			if (isSystemCore) {// 系统
				playHandler.removeMessages(1002);
				playHandler.removeMessages(6122);
				Log.e("jsx==系统播放器", "videoPlay()");
				playHandler.sendEmptyMessageDelayed(6122, 300);
				playHandler.sendEmptyMessageDelayed(1002, 300);
			} else {
				// CBox
				Log.e("jsx==CBOX播放器", "videoPlay()");
				mCBoxPlayer.setDisplayMode(0);
				playHandler.removeMessages(7013);
				playHandler.sendEmptyMessageDelayed(7013, 300);
			}
		}
	}

	/** 视讯包点播 CDN直接播放 */
	private void CdnPlay(String url) {
		// The statistics fields must be set before P2PBegin, because statsInfo reads them when the
		// query is built.
		if (mTimeShiftVdnBean != null) {
			cdn = mTimeShiftVdnBean.getCdnCode();
		} else {
			cdn = "CDN";
		}
		cdnUrl = "&u=" + url;
		tsTag = "-";
		gscm = "vopl";
		if (mP2pInitSuccess && MainActivity.isOpenP2PStatic) {
			pPlugin.P2PBegin(mP2pUrl, statsInfo());
		}
		isP2pPlay = false;
		videoPlay(url);
	}

	/**CDN直播播放*/
	private void CdnLivePlay(String url) {
		// Live CDN playback; same as CdnPlay except for the gscm value.
		if (mTimeShiftVdnBean != null) {
			cdn = mTimeShiftVdnBean.getCdnCode();
		} else {
			cdn = "CDN";
		}
		cdnUrl = "&u=" + url;
		tsTag = "-";
		gscm = "lvpl";
		if (mP2pInitSuccess && MainActivity.isOpenP2PStatic) {
			pPlugin.P2PBegin(mP2pUrl, statsInfo());
		}
		isP2pPlay = false;
		videoPlay(url);
	}

	/**
	 * 直播回看
	 * @param url
	 */
	private void LiveBackPlay(String url) {
		// Back-play stream; it labels the statistics as back play before starting.
		if (mTimeShiftVdnBean != null) {
			cdn = mTimeShiftVdnBean.getCdnCode();
		} else {
			cdn = "CDN";
		}
		cdnUrl = "&u=" + url;
		tsTag = "LiveBack";
		gscm = "vopl";
		mbxEd = "CDN_liveback";
		if (mP2pInitSuccess && MainActivity.isOpenP2PStatic) {
			pPlugin.P2PBegin(mP2pUrl, statsInfo());
		}
		isP2pPlay = false;
		videoPlay(url);
	}

	/** P2P播放 */
	private void P2PPlay(String id) {
		// Switches to P2P live. Pending poll and statistics messages are cleared, the player
		// stops, then the first 200 poll runs at once and statistics begin 200 ms later.
		mBackLivingImageView.setVisibility(View.GONE);
		initModeBitBtn();
		playHandler.removeMessages(300);
		playHandler.removeMessages(200);
		playHandler.removeMessages(1000);
		mP2pUrl = id;
		cdn = "P2P";
		tsTag = "-";
		gscm = "lvpl";
		cdnUrl = "";
		tryCount = 0;
		mbxEd = "P2P_biaoqing";
		stopPlayer();
		isP2pPlay = true;
		playHandler.sendEmptyMessage(1000);
		playHandler.sendEmptyMessage(200);
		playHandler.sendEmptyMessageDelayed(300, 200);
	}

	/** 仅当mPlayType为1时显示码率按钮 */
	private void initModeBitBtn() {
		// The mode button is visible only during live playback (type 1); which button depends on
		// whether time shift is supported.
		if(mIsSupportShift){
			if (mPlayType == 1) {
				mModeBiteButton.setVisibility(View.VISIBLE);
			} else {
				mModeBiteButton.setVisibility(View.INVISIBLE);
			}	
		}else{
			if (mPlayType == 1) {
				mNsyBitButton.setVisibility(View.VISIBLE);
			} else {
				mNsyBitButton.setVisibility(View.INVISIBLE);
			}	
		}
			
	}

	/**
	 * Stops the player and cancels every pending start and ad timeout; unlike stopPlayerOut it
	 * also ends the P2P statistics.
	 */
	private void stopPlayer() {
		mIsPlaying = false;
		playHandler.removeMessages(337);
		playHandler.removeMessages(338);
		mIsGetAdVideoTimeout = false;

		playHandler.removeMessages(200);
		playHandler.removeMessages(7013);
		playHandler.removeMessages(1002);
		playHandler.removeMessages(6122);
		StopTimer();
		if (mP2pInitSuccess && MainActivity.isOpenP2PStatic) {
			// 统计用的
			pPlugin.P2PFinish(mP2pUrl);
		}
		if (isSystemCore) {
			mSystemPlayer.stopPlayback();
		} else {
			mCBoxPlayer.stopPlayback();
		}
	}

	/**
	 * 停止播放器，不结束P2P统计
	 */
	public void stopPlayerOut() {
		// Does nothing once onDestroy has cleared playHandler, and drops exceptions from the stop
		// calls.
		if (playHandler != null) {
			mIsPlaying = false;
			playHandler.removeMessages(337);
			playHandler.removeMessages(338);
			mIsGetAdVideoTimeout = false;
			playHandler.removeMessages(200);
			playHandler.removeMessages(7013);
			playHandler.removeMessages(1002);
			playHandler.removeMessages(6122);
			try {
				StopTimer();
				if (isSystemCore) {
					mSystemPlayer.stopPlayback();
				} else {
					mCBoxPlayer.stopPlayback();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Resumes the local player and, in DLNA mode, the remote device at the saved position.
	 */
	private void playPlayer() {
		if (isSystemCore) {
			mSystemPlayer.start();
		} else {
			mCBoxPlayer.start();
		}
		if (MainApplication.isDlna) {
			replay(currentPauseTime);
		}
		mIsPlaying = true;
		mAdRelativeLayout.setVisibility(View.GONE);
		mNsyBigPlay.setBackgroundResource(R.drawable.quanping_zanting);
		mPlayButton.setBackgroundResource(R.drawable.chuangkou_zanting);
		mPlayBigButton.setBackgroundResource(R.drawable.quanping_zanting);
		if (mP2pInitSuccess && MainActivity.isOpenP2PStatic) {
			pPlugin.P2PPlayInfo(mP2pUrl, "");
		}
	}

	/**
	 * In DLNA mode the device is paused and its position requested, which arrives later in
	 * currentPauseTime on a worker thread.
	 */
	private void pausedPlayer() {
		if (isSystemCore) {
			mSystemPlayer.pause();
		} else {
			mCBoxPlayer.pause();
		}
		if (MainApplication.isDlna) {
			pause();
			getCurrentPosition();
		}
		mIsPlaying = false;
		mNsyBigPlay.setBackgroundResource(R.drawable.quanping_bofang);
		mPlayButton.setBackgroundResource(R.drawable.chuangkou_bofang);
		mPlayBigButton.setBackgroundResource(R.drawable.quanping_bofang);
		if (mP2pInitSuccess && MainActivity.isOpenP2PStatic) {
			pPlugin.P2PPauseInfo(mP2pUrl, "");
		}
	}

	/** 隐藏控制栏并全屏显示 */
	private void hideControls() {
		// Full-screen layout: the status bar is hidden and the video is fitted by height or by
		// width according to mIsHeightFull.
		hideZTL();
		if (titleLinearLayout != null) {
			titleLinearLayout.setVisibility(View.GONE);
		}
		if (isSystemCore) {
			/** 适应宽高全屏 */
			if (mIsHeightFull) {
				mSystemPlayer.setVideoScale(getPassWidth(), getResources()
						.getDisplayMetrics().heightPixels);
			} else {
				mSystemPlayer.setVideoScale(getResources().getDisplayMetrics().widthPixels, getPassHeight());
			}
		} else {
			if (mIsHeightFull) {
				mCBoxPlayer.setDisplayMode(2);
			} else {
				mCBoxPlayer.setDisplayMode(1);
			}
		}
		RelativeLayout.LayoutParams rlLayout = new RelativeLayout.LayoutParams(
				getResources().getDisplayMetrics().widthPixels,
				getResources().getDisplayMetrics().heightPixels);
		rlLayout.topMargin = 0;
		mTop.setLayoutParams(rlLayout);
		mBottom.setVisibility(View.GONE);

		mIsFullScreen = true;
		mSmallControls.setVisibility(View.GONE);

		if (mAdEnd && MainActivity.isXdhAnimation) {
			handleGuide();
		}
	}

	private void showControls() {
		// Restores the small player at the height from the dimension resource and closes all
		// full-screen views.
		showZTL();
		try {
			int height = (int) getResources().getDimension(R.dimen.small_player_height);
			Logs.e("dev=small_play_height==", height +"");
			if (isSystemCore) {
				mSystemPlayer.setVideoScale(
						getResources().getDisplayMetrics().widthPixels, height);
			} else {
				mCBoxPlayer.setVideoScale(
						getResources().getDisplayMetrics().widthPixels, height);
			}
			
			
			RelativeLayout.LayoutParams rlLayout = new RelativeLayout.LayoutParams(
					getResources().getDisplayMetrics().widthPixels,height);
			rlLayout.topMargin = 0;
			mTop.setLayoutParams(rlLayout);
			
			mBottom.setVisibility(View.VISIBLE);
			
			mBackLivingImageView.setVisibility(View.GONE);
			mLockMiddleImageView.setVisibility(View.GONE);
			mIsFullScreen = false;
			mBigControls.setVisibility(View.GONE);
			mMoreListRelativeLayout.setVisibility(View.GONE);

			if (mAdEnd) {
				if(MainActivity.isXdhAnimation){
					handleGuide();
				}
			}
			
			
			Logs.e("dev=showControls=widthPixels",getResources().getDisplayMetrics().widthPixels+"");
			Logs.e("dev=showControls=heightPixels",getResources().getDisplayMetrics().heightPixels+"");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void showZTL() {
		// setFlags copies the masked bits from the first value, and ~FLAG_FULLSCREEN has that bit
		// cleared, so this clears full screen.
		getWindow().setFlags(~WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	private void hideZTL() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	private void popupVoiceView() {
		mPopupVoice.setVisibility(View.VISIBLE);
	}

	private void popupVoiceBigView() {
		playHandler.removeMessages(2);
		playHandler.sendEmptyMessageDelayed(2, 5000);
		mPopupBigVoice.setVisibility(View.VISIBLE);
	}

	private void popupModeView() {
		// Places the mode popup above its button: the left margin is the button's x, and the
		// bottom margin is the top area height minus the button's y (720 and 645 give 75). When
		// the button shows the P2P label, that entry is marked.
		if(mIsDestory||playHandler==null||mModelListView==null){
			return;
		}
		playHandler.removeMessages(2);
		playHandler.sendEmptyMessageDelayed(2, 5000);
		Button btnBitButton = null;
		if(mIsSupportShift){
			btnBitButton = mModeBiteButton;
		}else{
			btnBitButton = mNsyBitButton;
		}
			int[] location = new int[2];
			btnBitButton.getLocationOnScreen(location);
			int x = location[0];
			int y = location[1];
			Logs.e("dev==x=848" + x, "y=645" + y);
			RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mPopupMode
					.getLayoutParams();

			int scrHeight = 0;
			scrHeight = mTop.getHeight();
			mTop.getWidth();
			Logs.e("dev==scrHeight=", scrHeight + "" + "720");
			linearParams.setMargins(x, 0, 0, scrHeight - y);

			mPopupMode.setLayoutParams(linearParams);
		

		mPopupMode.setVisibility(View.VISIBLE);

		if (btnBitButton.getText().equals(getString(R.string.player_mode_lc))) {
			for (int i = 0; i < modeLists.size(); i++) {
				PlayModeBean bean = modeLists.get(i);
				if (bean.getTitle().equals(getString(R.string.player_mode_lc))) {
					bean.setChecked(true);
				} else {
					bean.setChecked(false);
				}
			}
		}

		final PlayerModeAdapter modeAdapter = new PlayerModeAdapter(LivePlayActivity.this);
		modeAdapter.setItems(modeLists);
		mModelListView.setAdapter(modeAdapter);
		mModelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking an unchecked mode switches stream: P2P through P2PPlay, SD or HD through
				// CdnLivePlay after stopping the P2P channel. The button text and the checked
				// entry follow.
				try{
					PlayModeBean bean = modeLists.get(position);
					if (!bean.isChecked()) {
						mPlayType = 1;
						initModeBitBtn();
						mPopupMode.setVisibility(View.GONE);
						mLoadingProgressBar.setVisibility(View.VISIBLE);
						stopPlayer();
						if (bean.getTitle().equals(getString(R.string.player_mode_lc))) {
							mbxWch = "直播_普通~" + mChannelCat;
							P2PPlay(bean.getPlayUrl());
						} else {
							Logs.e("dev==tttttttttttttt====", bean.getTitle() + "");
							if (bean.getTitle().equals(getString(R.string.player_mode_bq))) {
								mbxEd = "CDN_biaoqing";
								Logs.e("dev==tttttttttttttt11111====", bean.getTitle() + "");
								mbxWch = "直播_普通~" + mChannelCat;
							} else {
								mbxEd = "CDN_gaoqing";
								Logs.e("dev==tttttttttttttt222222====", bean.getTitle() + "");
								mbxWch = "直播_普通~" + mChannelCat;
							}
							if (mP2pInitSuccess) {
								pPlugin.StopChannel();
							}
							CdnLivePlay(bean.getPlayUrl());
							playHandler.removeMessages(1000);
							playHandler.sendEmptyMessage(1000);
						}
						if(mIsSupportShift){
							mModeBiteButton.setText(bean.getTitle());
						}else{
							mNsyBitButton.setText(bean.getTitle());
						}
						for (int i = 0; i < modeLists.size(); i++) {
							if (i == position) {
								modeLists.get(i).setChecked(true);
							} else {
								modeLists.get(i).setChecked(false);
							}
						}
						modeAdapter.notifyDataSetChanged();
					} else {
						mPopupMode.setVisibility(View.GONE);
					}
				}catch(Exception e){
					
				}
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Logs.e("dev=onConfigurationChanged=onConfigurationChanged==onConfigurationChanged", newConfig.orientation + "");
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mBottom.setVisibility(View.GONE);
			playHandler.removeMessages(0);
			if(mPlayTopLayout.getVisibility()==View.VISIBLE){
				playHandler.sendEmptyMessage(0);
			}
			playHandler.removeMessages(1006);
			playHandler.sendEmptyMessageDelayed(1006, 100);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			playHandler.removeMessages(1006);
			if (mPlayBigTopLayout.getVisibility() == View.VISIBLE) {
				showOrHideBigView();
			}
			showOrHideBigView();
			showControls();
			mBottom.setVisibility(View.VISIBLE);
			if (MainApplication.isDlna) {
				stop();
				MainApplication.isDlna = false;
				MainApplication.isDlnaSerach = false;
				if(dlnaLoad != null){
					dlnaLoad.setVisibility(View.GONE);
				}
				if(dlnaDevsDialog != null){
					dlnaDevsDialog.dismiss();
					dlnaDevsDialog = null;
				}
				if(noDlanDialog != null){
					noDlanDialog.dismiss();
					noDlanDialog = null;
				}
			}
		}

		super.onConfigurationChanged(newConfig);
	}

	private void exitFullScreen() {
		// The first call switches to sensor landscape if no landscape orientation is already
		// requested. Only when one is does this go to portrait and end any DLNA session.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
				&& getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			if (MainApplication.isDlna) {
				stop();
				MainApplication.isDlna = false;
				if(noDlanDialog != null){
					noDlanDialog.dismiss();
					noDlanDialog = null;
				}
				if(dlnaLoad != null){
					dlnaLoad.setVisibility(View.GONE);
				}
				if(dlnaDevsDialog != null){
					dlnaDevsDialog.dismiss();
					dlnaDevsDialog = null;
				}
				
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent dispatchKeyEvent) {
		int action = dispatchKeyEvent.getAction();
		int keycode = dispatchKeyEvent.getKeyCode();
		switch (keycode) {
			case KeyEvent.KEYCODE_VOLUME_UP:    //增加音量
				if (action == KeyEvent.ACTION_UP) {
					int up_volume = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
					up_volume++;
					if (up_volume > mMaxVolume) {
						up_volume = mMaxVolume;
					}
					exZeroVolume = up_volume;
					mVolume = up_volume;
					mVoiceSySeekBar.setProgress(up_volume);
					mVoiceNsySeekBar.setProgress(up_volume);
					MobileAppTracker.trackEvent("音量调节_按钮", "", "直播_" + mChannelTitle, 0, this);
					audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, up_volume, 0);
				}
				return true;
			case KeyEvent.KEYCODE_VOLUME_DOWN://降低音量
				if (action == KeyEvent.ACTION_UP) {
					int down_volume = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
					down_volume--;
					if (down_volume < 0) {
						down_volume = 0;
					}
					exZeroVolume = down_volume;
					mVolume = down_volume;
					mVoiceSySeekBar.setProgress(down_volume);
					mVoiceNsySeekBar.setProgress(down_volume);
					MobileAppTracker.trackEvent("音量调节_按钮", "", "直播_" + mChannelTitle, 0, this);
					audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, down_volume, 0);
				}
				return true;
			default:
				return super.dispatchKeyEvent(dispatchKeyEvent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves full screen first; only in portrait does it close the screen.
		boolean return_flag = true;
		
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (mIsFullScreen) {
					mIsClickExitFull = true;
					exitFullScreen();
				} else {
					mCanClickBoolean = false;
					if (mIsBaiduPush) {
						moveTaskToBack(true);
					}
					finish();
				}
				break;

			default:
				return_flag = super.onKeyDown(keyCode, event);
				break;
		}
		
		return return_flag;
	}

	/**
	 * 开启屏幕方向监听
	 */
	private void startListener() {
		// With system auto-rotate on and the screen unlocked, angles 0-30, 330-360 and 170-190
		// request portrait (unless the user just entered full screen or the share popup is open),
		// and 70-120 and 230-310 request landscape 300 ms later (unless the user just left full
		// screen). Other angles change nothing.
		mOrientationListener = new OrientationEventListener(this) {
			@Override
			public void onOrientationChanged(int rotation) {
				Logs.e("dev==onOrientationChanged", rotation + "");
				boolean isautoRotateOn = (android.provider.Settings.System.getInt(
						getContentResolver(),
						Settings.System.ACCELEROMETER_ROTATION, 0) == 1);
				// 开启了重力感应了并且没有锁屏
				if (isautoRotateOn && !mIsUserLock) {
					// 手机屏幕是正方向时，开启竖屏
					if (((rotation >= 0) && (rotation <= 30))
							|| (rotation >= 330)
							|| ((rotation > 170) && (rotation < 190))) {
						playHandler.removeMessages(12391);
						mIsClickExitFull = false;

						mAdRelativeLayout.setVisibility(View.GONE);
						if (!mIsClickIntoFull && !mIsFromShare) {
							if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
								setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
							}
						}
					} else if ((rotation >= 230 && rotation <= 310)
							|| (rotation >= 70 && rotation <= 120)) {
						mIsClickIntoFull = false;
						if(!mIsClickExitFull &&getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE){
							playHandler.sendEmptyMessageDelayed(12391, 300);
						}
					}
				}
			}
		};
		mOrientationListener.enable();
	}

	@Override
	public void onComplete(String arg0) {

	}

	@Override
	public void onError(WeiboException arg0) {

	}

	@Override
	public void onIOException(IOException arg0) {

	}

	private void getAdVideo(final boolean isVideo, final int index,
			final long adNum) {
		String adVideoUrl;
		if (isVideo) {
			adVideoUrl = mAdPlayUrls.get(index);
		} else {
			adVideoUrl = application.getLiveAdPauseUrl();
		}

		/*
		 * {random}为系统时间的毫秒数，{channel}为频道ID
		 */
		long num = System.currentTimeMillis();
		String rnd = String.valueOf(num);
		try {
			adVideoUrl = adVideoUrl.replace("{random}", rnd);
			adVideoUrl = adVideoUrl.replace("{channel}", mChannelId);
		} catch (Exception e1) {
			e1.printStackTrace();
			if (isVideo) {
				mAdCompleteCount++;
				Logs.e("dev==getAdVideo","getAdVideo");
				mVideoAdBeans[index] = null;
				mAdMap.put(index, null);
				checkAdRequestComplete();
			} else {
				mAdPauseUrls = null;
			}
			return;
		}
		Logs.e("dev==adurl==", adVideoUrl);
		VideoAdCallCommand cmd = new VideoAdCallCommand(adVideoUrl);
		cmd.addCallBack("playCallBack", new ICallBack<VideoAdCallBean>() {
			@Override
			public void callBack(AbstractCommand<VideoAdCallBean> cmd,
					VideoAdCallBean result, Exception exception) {

				if (mIsDestory) {
					return;
				}
				if (isVideo) {
					// Replies from an older batch are dropped before they can change the count.
					if(mAdNum != adNum){
						Logs.e("dev==getAdVideo","mAdNum != mAdNum2");
						return;
					}
					mAdCompleteCount++;
					if (result != null) {
						if (result.getUrl() != null
								&& !result.getUrl().equals("")) {
							mVideoAdBeans[index] = result;
							int timead = 0;
							try {
								timead = Integer.parseInt(result.getDuration());
							} catch (Exception e) {
							}
							// Durations are summed as they arrive; the first-frame callbacks
							// recompute the total from mAdPerTime later.
							mAdTotalTime += timead;
						} else {
							mVideoAdBeans[index] = null;
						}
						mAdMap.put(index, result.getPathUrls());
					} else {
						mVideoAdBeans[index] = null;
						mAdMap.put(index, null);
					}
					checkAdRequestComplete();
				} else {
					if (result != null) {
						mAdPauseClickUrl = result.getClick();
						mAdPausePicUrl = result.getUrl();
						ImageLoader imageLoader = ImageLoader.getInstance();
						imageLoader.displayImage(mAdPausePicUrl, mAdPausePic,
								new ImageLoadingListener() {
									@Override
									public void onLoadingStarted(
											String imageUri, View view) {
									}

									@Override
									public void onLoadingFailed(
											String imageUri, View view,
											FailReason failReason) {
										mAdRelativeLayout
												.setVisibility(View.GONE);

									}

									@Override
									public void onLoadingComplete(
											String imageUri, View view,
											Bitmap loadedImage) {
										// The pause picture only shows if playback is still paused
										// when it finishes loading.
										if (mIsPlaying) {
											mAdRelativeLayout
													.setVisibility(View.GONE);
										} else {
											mAdRelativeLayout
													.setVisibility(View.VISIBLE);
										}
									}

									@Override
									public void onLoadingCancelled(
											String imageUri, View view) {

									}

								});
						mAdPauseUrls = result.getPathUrls();

						if (mAdPausePicUrl != null && mAdPauseUrls.size() > 0) {
							new Thread() {
								@Override
								public void run() {
									try {
										for (int i = 0; i < mAdPauseUrls.size(); i++) {
											Logs.e("dev==请求暂停广告监测=url==", mAdPauseUrls.get(i).getUrl() + "");
											HttpTools.get(mAdPauseUrls.get(i).getUrl());
										}


									} catch (CntvException e) {
										e.printStackTrace();
									}
								}
							}.start();
						}
					} else {
						mAdPauseUrls = null;
					}
				}
			}

		});

		MainService.addTaskAtFirst(cmd);
	}
	/**
	 * Once every reply is in, the per-ad durations are fixed and the first non-null ad starts with
	 * a 6 s timeout. With no playable ad, a reservation back play goes first, then P2P, then CDN.
	 * After the 337 timeout it only ends the ad state.
	 */
	private void checkAdRequestComplete() {
		if (mIsGetAdUrlTimeout) {
			mAdEnd = true;
			mAdIsPlaying = false;
			Logs.e("jsx==checkAdRequestComplete =mIsGetAdUrlTimeout= "
					, "没有可播放的广告" + mIsGetAdUrlTimeout);
			return;
		}

		if (mAdCompleteCount == mAdTotal) {
			playHandler.removeMessages(337);
			mAdPerTime = null;
			mAdPerTime = new int[mAdTotal];
			for (int i = 0; i < mVideoAdBeans.length; i++) {
				if (mVideoAdBeans[i] != null) {
					try {
						mAdPerTime[i] = Integer
								.parseInt(mVideoAdBeans[i].getDuration());
					} catch (Exception e) {
						mAdPerTime[i] = 15;
					}
				} else {
					mAdPerTime[i] = 0;
				}
			}
			for (int i = 0; i < mVideoAdBeans.length; i++) {
				if (mVideoAdBeans[i] != null) {
					mAdIndexPlaying = i;
					continueTime=0;
					playHandler.sendEmptyMessageDelayed(
							338, 6000);
					videoPlay(mVideoAdBeans[i].getUrl());
					try {
						mAdTime = Integer.parseInt(mVideoAdBeans[i]
								.getDuration());
					} catch (Exception e) {
						mAdTime = 15;
					}
					mAdVideoClickUrl = mVideoAdBeans[i].getClick();
					break;
				}
			}
			if (mAdIndexPlaying == -1) {
				Logs.e("jsx==mAdIndexPlaying == -1", "没有可播放的广告");
				mAdEnd = true;
				//预约回看，跳转新界面
				if (mIsYuyuePlayBack) {
					handleYuyuePlayBack();
					return;
				}

				if (mP2pInitSuccess) {
					P2PPlay(mP2pUrl);
					return;
				}
				mP2pBufferSuccess = false;
				Logs.e("jsx==adurl==", "mP2pBufferSuccess = false222");
				getPlayLiveUrl(mVdnUrlHead+mP2pUrl+"&client=androidapp",0,true);
			}
		}
	}
	/**
	 * Opens an ad link in AdActivity.
	 */
	private void gotoWeb(String url){
		Logs.e("jsx==gotoWeb==", url + "");
		Intent intent = new Intent();
		intent.putExtra("url",url);
		intent.setClass(this, AdActivity.class);
		startActivity(intent);
	}
	/**
	 * During an ad a tap opens its link. In portrait it toggles the small bars; in full screen it
	 * shows the lock icon for 2 s when locked, otherwise toggles the bars.
	 */
	private void singleClick() {
		Logs.e("jsx==", "singleClick");
		Logs.e("jsx=mSystemPlayer=mAdIsPlaying", "onClick" + mAdIsPlaying);
		Logs.e("jsx=mSystemPlayer", "onClick");

		if (mAdIsPlaying) {
			gotoWeb(mAdVideoClickUrl);
			return;
		}
		if (mAdEnd) {
			if (!mIsFullScreen) {
				playHandler.removeMessages(0);
				playHandler.sendEmptyMessage(0);
				return;
			}
				playHandler.removeMessages(2);
				playHandler.removeMessages(709301);
				if (mIsUserLock) {
					mLockMiddleImageView.setVisibility(View.VISIBLE);
					playHandler.sendEmptyMessageDelayed(709301, 2000);
				} else {
					mLockMiddleImageView.setVisibility(View.GONE);
					playHandler.sendEmptyMessage(2);
				}
		}

	}
	/**
	 * Only in full screen: swaps between fitting the height and fitting the width, then records
	 * the new mode.
	 */
	private void doubleClick() {
		Logs.e("jsx==", "doubleClick");
        if(mIsFullScreen){
            MobileAppTracker.trackEvent("双击全屏", "", "直播_" + mChannelTitle, 0, this);
            if (mIsHeightFull) {
				if (isSystemCore) {
					Logs.e("jsx==", "setVideoScale");
					mSystemPlayer.setVideoScale(getResources()
							.getDisplayMetrics().widthPixels, getPassHeight());
				} else {
					mCBoxPlayer.setDisplayMode(1);
				}
            }else{
               if (isSystemCore) {
					   mSystemPlayer.setVideoScale(getPassWidth(),getResources()
							   .getDisplayMetrics().heightPixels);
				   } else {
					   mCBoxPlayer.setDisplayMode(2);
				   }
            }
            Logs.e("jsx=doubleClick=widthPixels",getResources()
                    .getDisplayMetrics().widthPixels+"");
            Logs.e("jsx=doubleClick=heightPixels",getResources()
                    .getDisplayMetrics().heightPixels+"");

            mIsHeightFull = mIsHeightFull ? false:true;
        }
	}
	/**
	 * Width that fits the video to the screen height. 1280x720 on a 1080 px tall screen gives
	 * 1920; a 1.25 ratio such as 720x576 is shown as 4:3, giving 1440. The result is capped at the
	 * screen width, and it is 0 before the size is known.
	 */
	private int getPassWidth(){
		int w = 0;
		if(mVideoWidth!=0 && mVideoHeight!=0){
			if( (double)mVideoWidth/mVideoHeight == 1.25){
				w = (int) (getResources().getDisplayMetrics().heightPixels * 4.0 / 3.0);
			}else{
				w = mVideoWidth * getResources().getDisplayMetrics().heightPixels / mVideoHeight;
			}
			 if(w>getResources()
					 .getDisplayMetrics().widthPixels && getResources()
					 .getDisplayMetrics().widthPixels>0){
				 w = getResources()
		                    .getDisplayMetrics().widthPixels;
			 }
		}
		return w;
	}
	/**
	 * Height that fits the video to the screen width: 1280x720 on a 1920 px wide screen gives
	 * 1080, and 0 before the size is known.
	 */
	private int  getPassHeight(){
		int h = 0;
		if(mVideoWidth!=0 && mVideoHeight!=0){
			h = mVideoHeight * getResources()
					.getDisplayMetrics().widthPixels / mVideoWidth;
		}
		return h;
	}

	/**
	 * 试看直播版权
	 */
	private void callCopyRight() {
		long checkTime = mBigTimeShiftLastPoint;
		int index = -1;
		mNowPlayChannelBean = null;
		mNextPlayChannelBean = null;
		try {
			for (int i = 0; i < mTimeShiftEpgBean.size(); i++) {
				ChannelEPGBean tempBean = mTimeShiftEpgBean.get(i);
				if (checkTime >= tempBean.getStartTime()
						&& checkTime < tempBean.getEndTime()) {
					index = i;
					mNowPlayChannelBean = tempBean;
					if (index < mTimeShiftEpgBean.size() - 1) {
						mNextPlayChannelBean = mTimeShiftEpgBean.get(index + 1);
					}
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		startGetCopyRightThread();
	}
	/**
	 * 插播
	 * @param url
	 */
	private void spacerPlay(String url){
		if (url == null || url.length() == 0) {
			return;
		}
		if (mP2pInitSuccess) {
			pPlugin.StopChannel();
		}
		stopPlayer();
		isSpacerPlay = true;
		CdnPlay(url);
	}
	private void checkSpacerPlayEnd(){
		isSpacerPlay = false;
		if(mNextPlayChannelBean!=null){
			//判断下一段插播时间
			long start = mNextPlayChannelBean.getStartTime();
			long now = mBigTimeShiftProgressBar.getSecondaryProgress();
			Log.w("onCompletion",start +"   "+ now);
			if(start<(timeShiftBeginTime.getTime()/1000+now)){
				mBigTimeShiftProgressBar.setProgress((int)(start-timeShiftBeginTime.getTime()/1000));
				mBigTimeShiftLastPoint = (int)start;
				callCopyRight();
			}else{
				//跳回原流播放
				mBigTimeShiftProgressBar.setProgress(mBigTimeShiftProgressBar.getSecondaryProgress());
				P2PPlay(mP2pUrl);
				timeShiftHandler.sendEmptyMessageDelayed(2000, 100);
			}
		}
	}
	private void timeShiftPLay() {
		// Nothing is played until a VDN bean has been loaded.
		if (mTimeShiftVdnBean == null) {
			return;
		}
		isTimeShiftCallPlay=false;
	 	String playUrl = mTimeShiftVdnBean.getHls4();
		if (!TextUtils.isEmpty(playUrl)) {
			if (mP2pInitSuccess) {
				pPlugin.StopChannel();
			}
			stopPlayer();
			Date _now = getNowDate();
			if (mTimeShiftVdnBean != null) {
				cdn = mTimeShiftVdnBean.getCdnCode();
			} else {
				cdn = "CDN";
			}
			tsTag = "TimeShift";
			gscm = "vopl";
			mbxEd = "CDN_timeshift";

			if (mP2pInitSuccess&&MainActivity.isOpenP2PStatic)
				pPlugin.P2PBegin(mP2pUrl,
						statsInfo());

			if (playUrl.indexOf("?") >= 0)
				playUrl += "&";
			else
				playUrl += "?";
			// begintimeback is how far behind now, in ms, the target plus 30 s lies: with the
			// target 600 s ago it is 570000.
			playUrl += "begintimeback="
					+ (_now.getTime() - (mBigTimeShiftLastPoint + timeShiftVideoPlayerOffSet)
							* 1000);
			cdnUrl = "&u=" + playUrl;
			Logs.e("jsx===begintimeback===", ""
					+ (_now.getTime() - (mBigTimeShiftLastPoint + timeShiftVideoPlayerOffSet)
							* 1000));
			isP2pPlay = false;
			videoPlay(playUrl);
		}
	}
	private void startGetCopyRightThread() {
		long postTime = mBigTimeShiftLastPoint + timeShiftVideoPlayerOffSet;
		copyrightThreadPool = new ThreadPoolExecutor(1, 1, 3,
				TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(1),
				new ThreadPoolExecutor.DiscardOldestPolicy());
		mCopyRightThread = new DownloadCopyRightThread(this, timeShiftHandler,
				mP2pUrl, postTime += 5);
		copyrightThreadPool.execute(mCopyRightThread);
	}

	/**
	 * Starts a screenshot pool with one thread and a one-slot queue that discards the oldest, so
	 * while dragging only the newest waiting request survives behind the running one.
	 */
	private void startGetShotImageThread(String url) {
		imageThreadPool = new ThreadPoolExecutor(1, 1, 3, TimeUnit.SECONDS,
				new ArrayBlockingQueue<Runnable>(1),
				new ThreadPoolExecutor.DiscardOldestPolicy());

		mTimeShiftShotImageThread = new DownloadShotImageThread(this,
				timeShiftHandler, url);
		imageThreadPool.execute(mTimeShiftShotImageThread);
	}

	/**
	 * Adds a screenshot request to the pool opened on touch down.
	 */
	private void addGetShotImageThread(String url) {
		mTimeShiftShotImageThread = new DownloadShotImageThread(this,
				timeShiftHandler, url);
		imageThreadPool.execute(mTimeShiftShotImageThread);
	}
	/**
	 * Ends screenshot fetching on touch up; shutdownNow interrupts the running download.
	 */
	private void endGetShotImageThread() {
		if (imageThreadPool != null) {
			imageThreadPool.shutdownNow();
		}
	}

	/**
	 * Fetches the server-time difference once; shutdown lets the task finish and then closes the
	 * pool.
	 */
	private void startGetServerTimeThread(String url) {
		timeThreadPool = new ThreadPoolExecutor(1, 1, 3, TimeUnit.SECONDS,
				new ArrayBlockingQueue<Runnable>(1),
				new ThreadPoolExecutor.DiscardOldestPolicy());

		mServerTimeThread = new ServerTimeThread(this, timeShiftHandler, url);
		timeThreadPool.execute(mServerTimeThread);
		timeThreadPool.shutdown();
	}

	/**
	 * Fetches ruler EPG for the channel with day "0"; the reply arrives as message 1000.
	 */
	private void startGetEpgThread(String channelId, String day) {
		epgThreadPool = new ThreadPoolExecutor(1, 1, 3, TimeUnit.SECONDS,
				new ArrayBlockingQueue<Runnable>(1),
				new ThreadPoolExecutor.DiscardOldestPolicy());
		mTimeShiftEpgThread = new DownloadEPGThread(this, timeShiftHandler,
				channelId, day);
		epgThreadPool.execute(mTimeShiftEpgThread);
		epgThreadPool.shutdown();
	}

	/**
	 * Fetches VDN data for time shift; the reply arrives as message 1200.
	 */
	private void startGetVdnThread(String id) {
		vdnThreadPool = new ThreadPoolExecutor(1, 1, 3, TimeUnit.SECONDS,
				new ArrayBlockingQueue<Runnable>(1),
				new ThreadPoolExecutor.DiscardOldestPolicy());
		mTimeShiftVdnThread = new DownloadVDNThread(this, timeShiftHandler, id);
		vdnThreadPool.execute(mTimeShiftVdnThread);
		vdnThreadPool.shutdown();
	}

	private void initDate(int type, TimeShiftParams tp) {
		// Sets the ruler window. The day comes from now, or from the last time-shift point at
		// second scale. Up to 24 canvas hours, the window starts on that day and spans those
		// hours; above that, it starts (hours - 24) hours earlier and ends 24 hours after the day
		// begins. For 48 hours that is one day before to one day after.
		timeShiftNowTime = getNowDate();
		timeShiftNowDay = DateUtil.StringToDate(DateUtil
				.DateToString(timeShiftNowTime));
		if (type == 3003 && mBigTimeShiftLastPoint > 0) {
			Date customTime = getNowDate();
			customTime.setTime(mBigTimeShiftLastPoint * 1000);
			timeShiftNowDay = DateUtil.StringToDate(DateUtil
					.DateToString(customTime));
		}

		if (tp.hourToCanvas <= 24) {
			timeShiftBeginTime = timeShiftNowDay;
			timeShiftEndTime=DateUtil.getAfterMilli(timeShiftBeginTime, tp.hourToCanvas * 60 * 60 * 1000);
		} else {
			timeShiftBeginTime = DateUtil.getAfterMilli(timeShiftNowDay,
					-(tp.hourToCanvas - 24) * 60 * 60 * 1000);
			timeShiftEndTime=DateUtil.getAfterMilli(timeShiftNowDay, 24 * 60 * 60 * 1000);
		}

	}

	private void initTimeShift() {
		// Resets the time-shift state for a new channel, starts the VDN fetch and draws the ruler
		// at second scale.
		if (!isTimeShiftCreate) {
			mTimeShiftEpgBean = null;
			mTimeShiftVdnBean = null;
			mBigTimeShiftLastPoint = -1;
			timeShiftCurrent = -1;
			timeShiftCurrentMemory = -1;
			isPlayerBlock=false;
			startGetVdnThread(mP2pUrl);// 获取VDN

			createTimeShift(3003);
		}
	}
	private void createTimeShift(int type) {
		// Sets the zoom, window, ruler and seek bar. Width = hours * 3600 / dpToDate pixels and
		// max = hours * 3600 / seekPoint, so 24 hours at seekPoint 1 gives 86400. Secondary
		// progress is the live edge, and progress is the last point or the live edge.
		switch (type) {
		case 3001:
			tsParams.setDay();
			mTimeShiftEpg.clear();
			isDisPlayEpg = false;
			break;
		case 3002:
			tsParams.setHour();
			mTimeShiftEpg.clear();
			isDisPlayEpg = false;
			break;
		case 3003:
			tsParams.setSecond();
			isDisPlayEpg = true;
			break;
		default:
			tsParams.setSecond();
			isDisPlayEpg = true;
			break;
		}
		initDate(type, tsParams);
		if (isDisPlayEpg) {
			if (mTimeShiftEpgBean != null) {
				createEpg();
			}else{
				startGetEpgThread(mChannelId, "0");// 获取EPG数据
			}
		}

		timeShiftLayoutWidth = (tsParams.hourToCanvas * 3600)
				/ tsParams.dpToDate;
		timeShiftProgressMax = (tsParams.hourToCanvas * 3600)
				/ tsParams.seekPoint;// 拖动区域的进度条seekBar的max值

		createRulerView(tsParams);

		// 进度条宽度
		FrameLayout.LayoutParams mBigTimeShiftProgressBarParams = new FrameLayout.LayoutParams(
				timeShiftLayoutWidth,
				(int) getResources().getDimension(
						R.dimen.time_shift_seek_layout_height));
		mBigTimeShiftProgressBar.setLayoutParams(mBigTimeShiftProgressBarParams);
		mBigTimeShiftProgressBar.setMax(timeShiftProgressMax);

		timeShiftLayoutScrollSet =  dateTime();
		mBigTimeShiftProgressBar
				.setSecondaryProgress(timeShiftLayoutScrollSet);
		if (mBigTimeShiftLastPoint > 0) {
			timeShiftLayoutScrollSet = (int) (mBigTimeShiftLastPoint - timeShiftBeginTime
					.getTime() / 1000);
		}
		mBigTimeShiftProgressBar
				.setProgress(timeShiftLayoutScrollSet);
		float x = timeShiftLayoutScrollSet / tsParams.dpToDate;
		updateTimeLable(x, timeShiftLayoutScrollSet);

		// 调回主线程
		timeShiftHandler.sendEmptyMessageDelayed(2000, 100);
	}

	private void createEpg() {
		// Draws the EPG blocks unless onDestroy has cleared the click listener.
		if (epgClickListerner != null) {
			mTimeShiftEpg.create(mTimeShiftEpgBean, tsParams,
					timeShiftBeginTime, timeShiftEndTime,epgClickListerner);
		}
	}
	private void createRulerView(TimeShiftParams tp) {
		// Replaces the ruler, stopping the old one first, and resizes the EPG strip to the new
		// width.
		if (ruler != null) {
			ruler.stopRun();
			ruler = null;
		}
		mBigTimeShiftRuler.removeAllViews();
		mBigTimeShiftEPG.setLayoutParams(new LinearLayout.LayoutParams(
				timeShiftLayoutWidth, (int) getResources().getDimension(
						R.dimen.time_shift_epg_layout_height)));
		ruler = new RulerView(
				this,
				(int) getResources()
						.getDimension(
								R.dimen.time_shift_ruler_layout_height),
				timeShiftLayoutWidth, timeShiftBeginTime, timeShiftEndTime,tp);
		try {
			mBigTimeShiftRuler.addView(ruler);
		} catch (Exception e) {
		}
	}

	private void updateTimeLable( float x, long time) {
		// Centres the time label at x and sets timeTemp to the window start plus time seconds,
		// which the seek gestures read.
		tsTextParams = (LinearLayout.LayoutParams) mBigTimeShiftText
				.getLayoutParams();
		tsTextParams.leftMargin = (int) x - mBigTimeShiftText.getWidth() / 2;
		mBigTimeShiftText.setLayoutParams(tsTextParams);

		Date dateTemp = getNowDate();
		timeTemp = timeShiftBeginTime.getTime() + 1000 * time;

		dateTemp.setTime(timeTemp);

		String displayTimeText = DateUtil.DateToStringCustom(dateTemp,
				"HH:mm:ss");
		mBigTimeShiftText.setText(displayTimeText);
	}

	/**时移播放进度*/
	private int dateTime() {

		// Live edge as progress: seconds since the window start times seekPoint, so 10:00 with a
		// midnight window and seekPoint 1 gives 36000. 1 is used when that fails.
		int dTime = 1;
		Date timeTemp;
		try {
			timeTemp = getNowDate();
			int timeDif = DateUtil.TimeDiff(timeTemp, timeShiftBeginTime);
			dTime = timeDif / 1000 * tsParams.seekPoint;
		} catch (Exception e) {
			dTime = 1;
			e.printStackTrace();
		}

		return dTime;
	}

	private void creadteFloat(Context mContext, int x, int y) {
		// Reuses one popup but gives it a fresh image view with id 1998, which the screenshot
		// handler looks up.
		if (!mIsDestory) {
			if (mTimeShiftShotImagefloatWindow == null) {
				mTimeShiftShotImagefloatWindow = new PopupWindow(mContext);
				// 设置弹出窗体的宽和高
				mTimeShiftShotImagefloatWindow.setWidth(timeShiftShotImageWidth);
				mTimeShiftShotImagefloatWindow.setHeight(timeShiftShotImageHeight);
			}
			mTimeShiftShotImagefloatWindow.setContentView(null);
			ImageView mTemp = new ImageView(mContext);
			mTemp.setId(1998);
			mTemp.setImageDrawable(null);
			mTemp.setScaleType(ImageView.ScaleType.FIT_CENTER);
			mTemp.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			mTimeShiftShotImagefloatWindow.setContentView(mTemp);
			mTimeShiftShotImagefloatWindow.setBackgroundDrawable(null);
			mTimeShiftShotImagefloatWindow.showAtLocation(mTimeShiftScrollView,
					Gravity.NO_GRAVITY, x, y);
			mTimeShiftShotImagefloatWindow.update(mTimeShiftScrollView, x, y,
					-1, -1);
		}
	}

	private void removeFloat() {
		if (mTimeShiftShotImagefloatWindow != null) {
			mTimeShiftShotImagefloatWindow.dismiss();
		}
	}

	private void StartTimer() {
		// One-second tick: moves the live edge, then with the system core compares positions. An
		// advance of more than 100 ms moves progress by one step and resumes statistics;
		// otherwise, past 100 ms in, it counts as a stall. The CntvMovieView core only updates the
		// live edge.
		timeShiftHandler.removeMessages(4000);
		int setTemp = dateTime();
		mBigTimeShiftProgressBar.setSecondaryProgress(setTemp);
		long mTempPlayer = 0;
			if (mNextPlayChannelBean != null) {
				mTempPlayer = timeShiftBeginTime.getTime() / 1000+ mBigTimeShiftProgressBar.getProgress();
				mTempPlayer = mNextPlayChannelBean.getStartTime();
				
			}
		if (isSystemCore) {
			timeShiftCurrent = mSystemPlayer.getCurrentPosition();
			if (timeShiftCurrent > 0
					&& timeShiftCurrent > timeShiftCurrentMemory + 100) {
				timeShiftCurrentMemory = timeShiftCurrent;
				
				int progressValue = mBigTimeShiftProgressBar.getProgress();
				progressValue = 1 * tsParams.seekPoint
						+ progressValue;
				mBigTimeShiftProgressBar.setProgress(progressValue);
				mBigTimeShiftLastPoint = (int) (timeShiftBeginTime.getTime() / 1000)+ progressValue;
				playerReagin();
			}else{
				if(timeShiftCurrent >100){
					Log.w("timeShiftCurrent", timeShiftCurrent + ":"+ timeShiftCurrentMemory);
					playerLock();
				}
			}
		}

		timeShiftHandler.sendEmptyMessageDelayed(
				4000, 1000);
	}

	private void StopTimer() {
		// Stops the tick; onDestroy may already have cleared the handler.
		if (timeShiftHandler != null) {
			timeShiftHandler.removeMessages(4000);
		}
	}

	private Date getNowDate() {
		// Current time from the app clock in seconds, shifted by the server offset in
		// milliseconds.
		Date current = new Date(mApplication.getCurTime()*1000L);
		long temp = current.getTime()
				+ localTimeDifferentServerTime;
		current.setTime(temp);
		return current;
	}

	private void playerLock() {

		if (!isPlayerBlock) {
			StopTimer();
			if (mP2pInitSuccess && mIsPlaying && MainActivity.isOpenP2PStatic ) {
				pPlugin.P2PLockInfo(mP2pUrl, "");
			}
			isPlayerBlock = true;
		}
	}

	private void playerReagin() {
		
		if (isPlayerBlock) {
			StartTimer();
			if (mP2pInitSuccess && mIsPlaying && MainActivity.isOpenP2PStatic ) {
				pPlugin.P2PReaginInfo(mP2pUrl, "");
			}
			isPlayerBlock = false;
		}
	}

	private void beginPlay() {

		playHandler.removeMessages(338);

		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);// 获取系统的连接服务
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();// 获取活动网络连接信息
		if (info != null && info.isAvailable()) {
			cr = "500";
			r = "500";
			if (mP2pInitSuccess&& MainActivity.isOpenP2PStatic ) {
				pPlugin.P2PEnd(mP2pUrl, "r="+ r + "&cr=" + cr);
			}
			mBeginPlay = true;
			mIsPlaying = true;
			mPlayButton.setEnabled(true);
			mPlayBigButton.setEnabled(true);
			mPlayButton.setBackgroundResource(R.drawable.chuangkou_zanting);
			mPlayBigButton.setBackgroundResource(R.drawable.quanping_zanting);
			mLoading.setVisibility(View.GONE);
			mLoadingProgressBar.setVisibility(View.GONE);
			mTriangleImageView.setVisibility(View.GONE);
			mBufferSpeed.setVisibility(View.GONE);
			timeShiftCurrentMemory = -1;
			isPlayerBlock = false;
			playHandler.removeMessages(1000);
			timeShiftHandler.removeMessages(4000);
			if (mAdEnd && mIsSupportShift)
				StartTimer();
			

			/* 引导 */
			if (mAdEnd && MainActivity.isXdhAnimation) {
				handleGuide();
			}
		} else {
			Logs.e("jsx=beginPlay", "info == null");
			mIsPlaying = false;
			playHandler.removeMessages(337);
			playHandler.removeMessages(338);
			
			mIsGetAdVideoTimeout = false;
			
			playHandler.removeMessages(200);
			playHandler.removeMessages(7013);
			playHandler.removeMessages(1002);
			playHandler.removeMessages(6122);
			StopTimer();
			if (isSystemCore) {
				mSystemPlayer.stopPlayback();
			} else {
				mCBoxPlayer.stopPlayback();
			}
			
		}
	}

	private void handleGuide(){
		// One-time hints stored in preferences: the full-screen one only outside live playback,
		// the portrait one once.
		Logs.e("jsx==handleGuide==", "handleGuide");
		SharedPreferences sp = getSharedPreferences("guide_player", Context.MODE_PRIVATE);
		if (mIsFullScreen) {//全屏
			int first_start_big = sp.getInt("voice_guide", 0);
			if (mPlayType!= 1 && first_start_big == 0) {
				Logs.e("jsx==handleGuide==11111", "handleGuide");
				guideImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.guide_progress));
				guideImageView.setVisibility(View.VISIBLE);
				playHandler.sendEmptyMessageDelayed(7092, 3000);
				guideImageView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								guideImageView.setVisibility(View.GONE);
							}
						});
				sp.edit().putInt("voice_guide", 1).commit();
			}
		} else {
			int first_start_small = sp.getInt("progress_guide", 0);
			if (first_start_small == 0) {
				Logs.e("jsx==handleGuide==222222", "handleGuide");
				guideImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.guide_voice));
				guideImageView.setVisibility(View.VISIBLE);
				playHandler.sendEmptyMessageDelayed(7092, 3000);
				guideImageView.setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								guideImageView.setVisibility(View.GONE);
							}
						});
				sp.edit().putInt("progress_guide", 1).commit();
			}
		}
	}

	private String statsInfo() {
		// Builds the P2P statistics query from the channel, program and source fields, with the
		// tag and entry-point values appended when set.
		n = mPlayingTitle;// 影片名称
		ch = mChannelId;// 频道id
		t = mChannelTitle;// 频道名称
		on = "CNTV_P2P_Player_Android_" + pPlugin.P2PCoreVN();
		Logs.e("jsx==mbxEd===", ""+mbxEd);
		ed = "Cbox_Android~Cbox_Android"+ "_" + SystemUtil.getAppInfo(that, 0) + "~"
				+ SystemUtil.getNetWorkType(that) + "~Android-" + SystemUtil.systemVersions() + "~" + tsTag + "~-~"
				+ mbxEd+ "~-~-~-~";
		
		String mTemp = "";
		mTemp = "gsve=" + gsve + "&vp=" + vp + "&sp=" + sp + "&n=" + n + "&ch="
				+ ch + "&t=" + t + "&pf=" + pf + "&on=" + on + "&ed=" + ed + "&cdn="
				+ cdn + "&gscm=" + gscm+cdnUrl;
		if (mbxTag != "")
			mTemp = mTemp + "&tg=" + mbxTag;
		Logs.e("jsx==mbxWch===", ""+mbxWch);
		Logs.e("jsx==mbxTag===", ""+mbxTag);
		if (mbxWch != "")
			mTemp = mTemp + "&wch=" + mbxWch;
		return mTemp;
	}

	private void getTimeShiftVideoName() {
		// Sets the title and start of the program under the time-shift position, or empty and 0
		// when none matches.
		mPlayingTitle = "";
		mPlayingTime = 0L;
		if (mTimeShiftEpgBean != null) {
			for (ChannelEPGBean mTemp : mTimeShiftEpgBean) {
				if (mBigTimeShiftLastPoint >= mTemp.getStartTime()
						&& mBigTimeShiftLastPoint < mTemp.getEndTime()) {
					mPlayingTitle = mTemp.getTitile();
					mPlayingTime = mTemp.getStartTime();
					Logs.e("jsx==TITLE", "" + mPlayingTitle);
					break;
				}
			}
		}

	}

	private void callSeekFuntion() {
		mBigTimeShiftLastPoint = (int) (timeShiftBeginTime.getTime() / 1000)
				+ mBigTimeShiftProgressBar.getProgress();
		Logs.e("jsx===mBigTimeShiftLastPoint==", ""
				+ mBigTimeShiftLastPoint);
		Logs.e("jsx===mBigTimeShiftProgressBar.getProgress()==", ""
				+ mBigTimeShiftProgressBar.getProgress());

		if (mCanClickBoolean) {
			mCanClickBoolean = false;

			playHandler.removeMessages(55523);
			playHandler.sendEmptyMessageDelayed(55523, MSG_CLICK_DURATION);
			isSpacerPlay = false;
			mbxWch = "直播_时移~" + mChannelCat;
			dealAd();
			stopPlayer();
			if(mP2pInitSuccess) pPlugin.StopChannel();
			if (mBigTimeShiftProgressBar.getProgress() >= mBigTimeShiftProgressBar.getSecondaryProgress()) { // 表示回到直播
				mPlayType = 1;
				P2PPlay(mP2pUrl);
			} else {
				mPlayType = 3;
				initModeBitBtn();
				if(mIsFullScreen){
					mBackLivingImageView.setVisibility(View.VISIBLE);
					playHandler.sendEmptyMessageDelayed(7093, 3000);
				}
				mIsLiving = false;
				isTimeShiftCallPlay = true;
				getTimeShiftVideoName();
				mbxTag = mPlayingTitle;
				String lTemp = "直播_" + mChannelTitle;
				MobileAppTracker.trackEvent(mPlayingTitle, "时移",lTemp, 0, LivePlayActivity.this);
				if (mTimeShiftVdnBean == null) {
					startGetVdnThread(mP2pUrl);
				} else {
					callCopyRight();
				}
			}
			timeShiftHandler.sendEmptyMessage(2000);

		int i=3,j=0;
			try {
				for (; i > j - 1; i--) {
					mLiveChannelListViewAdapter[i].setCurrentPlayItemPosition(-1);
		
					
					if (mChannelInfoBeans[i] != null) {
						Logs.e("jsx==mPlayingTime==index==", ""+ i);
						List<ProgramBean> temp = mChannelInfoBeans[i].getPrograms();
						int m = 0;
						for (int k = 0; k < temp.size(); k++) {
							ProgramBean mProgramBean = temp.get(k);
							if (mPlayingTime == mProgramBean.getSt()) {
								Logs.e("jsx==mPlayingTime==", ""+ mPlayingTime);
								m = k;
								mLiveChannelListViewAdapter[i].setCurrentPlayItemPosition(m);
								mLiveChannelListViewAdapter[i].setClickItemType(2);
								if (i == 3) {
									if(mEpgAdapter == null){
										mEpgAdapter = new PlayerEpgAdapter(
												LivePlayActivity.this,mChannelId,mIsSupportBackPlay);
									}
									mLivingPosition = m;
									mEpgAdapter.setPointer(m);
									mEpgAdapter.notifyDataSetChanged();
									mEpgListView.setSelection(m);
									if (mApplication.getCurTime() > mProgramBean.getSt()
											&& mApplication.getCurTime() < mProgramBean.getEt()) {
										mLiveChannelListViewAdapter[i].setClickItemType(-1);
									}

								}
								break;
							}
						}
						Logs.e("jsx==mPlayingTime==k==", ""+ m);
						mLiveChannelListViewAdapter[i].notifyDataSetChanged();
						if (m == 0) {
							mPlayColumnListView[i].setSelection(m);
						} else {
							mPlayColumnListView[i].setSelection(m - 1);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * Full-screen state accessors for outside callers.
	 */
	public boolean ismIsFullScreen() {
		return mIsFullScreen;
	}

	public void setmIsFullScreen(boolean mIsFullScreen) {
		this.mIsFullScreen = mIsFullScreen;
	}

	/**
	 * Public form of the channel-list switch: resets state, reloads streams, time shift, day pages
	 * and recommendations, and restarts ads or P2P.
	 */
	public void changeChannel(LiveChannelBean data) {
		mbxWch = "直播_普通~" + mChannelCat + "~右上角频道";
		mbxTag = mChannelTitle;
		mIsGetAdUrlTimeout = false;
		stopPlayer();
		mIsLiving = true;
		mBeginPlay = false;
		mIsShowGQ = false;
		mBackLivingImageView.setVisibility(View.GONE);
		mIsClickChannel = true;
		initPlayerRightView();
		mMoreListRelativeLayout.setVisibility(View.GONE);
		mLiveURl = data.getLiveUrl();
		mP2pUrl = data.getP2pUrl();
		mShareUrl = data.getShareUrl();
		mChannelId = data.getChannelId();
		String q_action_v = "直播_" + mChannelTitle;
		MobileAppTracker.trackEvent(data.getTitle(), "频道", q_action_v, 0, this);
		mChannelTitle = data.getTitle();
		saveToDb();
		mTitleTextView.setText(mChannelTitle);
		mPlayBigTitle.setText(mChannelTitle);

		getPlayLiveUrl(mVdnUrlHead + mP2pUrl + "&client=androidapp", 0, false);
		isTimeShiftCreate = false;
		initNewTimeShift();
		initCollectBtn();
		mLoading.setVisibility(View.VISIBLE);
		mLoadingProgressBar.setVisibility(View.VISIBLE);
		mBufferSpeed.setVisibility(View.VISIBLE);
		playHandler.sendEmptyMessage(1000);
		mTriangleImageView.setVisibility(View.GONE);
		for (int i = 0; i < 7; i++) {
			mChannelInfoBeans[i] = null;
		}
		mPrePagerIndexSelected = -1;
		mClickIndex = 3;
		initViewPager();
		mModeBiteButton.setText(R.string.player_mode_lc);
		mNsyBitButton.setText(R.string.player_mode_lc);
		mAdIsPlaying = false;
		mPlayType = 1;
		initModeBitBtn();
		if (mIsPlayAd && mAdTotal != 0) {
			mAdCompleteCount = 0;
			mAdTotalTime = 0;
			mAdIndexPlaying = -1;
			mAdEnd = false;
			if (mAdMap != null) {
				mAdMap.clear();
			}

			mAdNum = System.currentTimeMillis();
			playHandler.sendEmptyMessageDelayed(337, 20000);
			for (int i = 0; i < mAdTotal; i++) {
				mVideoAdBeans[i] = null;
				getAdVideo(true, i, mAdNum);
			}
		} else {
			mAdEnd = true;
			// 播放p2p
			P2PPlay(mP2pUrl);
		}
		mEpgAdapter = new PlayerEpgAdapter(LivePlayActivity.this, mChannelId, mIsSupportBackPlay);
		String url = mApplication.getPaths().get("lanmu_url") + "&p=1&n=100&channel=" + mChannelId;
		getPlayerRecInfo(url, false);
		mRecommendButton.setVisibility(View.GONE);
	}

	/**
	 * Day-page click, throttled like the other lists. Today's page: live program plays P2P, past
	 * ones play back, future ones toggle a reservation. Earlier pages always play back; later
	 * pages always reserve. The adapter gets the type: 0 live, 2 back play, 1 reservation.
	 */
	private class CustomedOnItemClickListener implements AdapterView.OnItemClickListener {
		private final int mPagerIndex;

		public CustomedOnItemClickListener(int pagerIndex) {
			mPagerIndex = pagerIndex;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				if (titleLinearLayout.getVisibility() == View.VISIBLE) {
					titleLinearLayout.setVisibility(View.GONE);
					return;
				}
				if (!mCanClickBoolean) {
					return;
				}
				mCanClickBoolean = false;
				playHandler.removeMessages(55523);
				playHandler.sendEmptyMessageDelayed(55523, MSG_CLICK_DURATION);
				int type = 0;
				mBackPlayBean = (ProgramBean) mChannelInfoBeans[mPagerIndex].getPrograms().get(position);
				String url = application.getPaths().get("bq_url") + "?channel=" + mP2pUrl + "&client=androidapp" + "&starttime=" + mBackPlayBean.getSt();
				Logs.e("jsx=epg=mPagerIndex", "" + mPagerIndex);
				if (mPagerIndex == 3) {
					// 点击立即播放
					if ((mApplication.getCurTime() > mBackPlayBean.getSt()) && (mApplication.getCurTime() < mBackPlayBean.getEt())) {
						mIsLiving = true;
						mPlayType = 1;
						initModeBitBtn();
						// p2p播放
						stopPlayer();
						P2PPlay(mP2pUrl);
						dealAd();
						mPlayingTitle = mBackPlayBean.getT();
						type = 0;
						// 设置播放的item
						for (int i = 0; i < 4; i++) {
							if (mLiveChannelListViewAdapter[i].getCurrentPlayItemPosition() != -1) {
								mLiveChannelListViewAdapter[i].setCurrentPlayItemPosition(-1);
								mLiveChannelListViewAdapter[i].notifyDataSetChanged();
							}
						}
						mLiveChannelListViewAdapter[mPagerIndex].setCurrentPlayItemPosition(position);
						mClickIndex = 3;
						if (mIsSupportShift) {
							if (mClickIndex == mPagerIndex) {
								mBigTimeShiftProgressBar.setProgress(mBigTimeShiftProgressBar.getSecondaryProgress());
								mBigTimeShiftLastPoint = (int) (timeShiftBeginTime.getTime() / 1000)
										+ mBigTimeShiftProgressBar.getProgress();
								timeShiftHandler.sendEmptyMessageDelayed(2000, 200);
							} else {
								mBigTimeShiftLastPoint = -1;
								mTimeShiftEpgBean = null;
								createTimeShift(3003);
								mClickIndex = 3;
							}
						}
						playHandler.removeMessages(12392);
						if (position + 1 < mChannelInfoBeans[3].getPrograms().size()) {
							ProgramBean bean = (ProgramBean) mChannelInfoBeans[3].getPrograms().get(position + 1);
							long time = bean.getSt() - mApplication.getCurTime();
							Logs.e("jsx===MSG_LIVE_REFREASH==time==", time + "");
							playHandler.sendEmptyMessageDelayed(12392, time * 1000);
						}
					} else if (mApplication.getCurTime() > mBackPlayBean.getSt()) {
						if (!mIsSupportBackPlay) {
							return;
						}
						dealAd();
						mPlayType = 2;
						initModeBitBtn();
						mPlayingTitle = mBackPlayBean.getT();
						mbxWch = "直播_回看~" + mChannelCat + "~底部epg";
						mbxTag = mPlayingTitle;
						mIsLiving = false;
						if (mIsFullScreen) {
							mBackLivingImageView.setVisibility(View.VISIBLE);
						}
						// 设置播放的item
						for (int i = 0; i < 4; i++) {
							if (mLiveChannelListViewAdapter[i].getCurrentPlayItemPosition() != -1) {
								mLiveChannelListViewAdapter[i].setCurrentPlayItemPosition(-1);
								mLiveChannelListViewAdapter[i].notifyDataSetChanged();
							}
						}
						mLiveChannelListViewAdapter[mPagerIndex].setCurrentPlayItemPosition(position);
						mLivingPosition = position;
						type = 2;
						if (mP2pInitSuccess) {
							pPlugin.StopChannel();
						}
						// 视频播放
						stopPlayer();
						mCallNetworkNum = System.currentTimeMillis();
						getCopyRightInfo(url, mBackPlayBean, mCallNetworkNum);
						mClickIndex = 3;
						if (mIsSupportShift) {
							if (mClickIndex == mPagerIndex) {
								long start = mBackPlayBean.getSt();
								mBigTimeShiftProgressBar.setProgress((int) (start - timeShiftBeginTime.getTime() / 1000));
								mBigTimeShiftLastPoint = (int) start;
								timeShiftHandler.sendEmptyMessageDelayed(2000, 200);
							} else {
								mBigTimeShiftLastPoint = mBackPlayBean.getSt();
								mTimeShiftEpgBean = null;
								createTimeShift(3003);
								mClickIndex = 3;
							}
						}
						MobileAppTracker.trackEvent(mBackPlayBean.getT(), "回看",
								"直播_" + mChannelTitle, 0,
								LivePlayActivity.this);

					} else if (mApplication.getCurTime() < mBackPlayBean.getSt()) {
						// 预约
						dealYuYue(mBackPlayBean, position, true);
						type = 1;
					}
				} else {
					if (mPagerIndex <= 3) {
						// 回看
						if (!mIsSupportBackPlay) {
							return;
						}
						dealAd();
						mPlayType = 2;
						initModeBitBtn();
						// 统计点击底部回看的节目
						mbxWch = "直播_回看~" + mChannelCat + "~底部epg";
						mIsLiving = false;
						if (mIsFullScreen) {
							mBackLivingImageView.setVisibility(View.VISIBLE);
						}
						// 设置播放的item
						for (int i = 0; i < 4; i++) {
							if (mLiveChannelListViewAdapter[i].getCurrentPlayItemPosition() != -1) {
								mLiveChannelListViewAdapter[i].setCurrentPlayItemPosition(-1);
								mLiveChannelListViewAdapter[i].notifyDataSetChanged();
							}
						}
						mPlayingTitle = mBackPlayBean.getT();
						mbxTag = mPlayingTitle;
						mLivingPosition = -1;
						mLiveChannelListViewAdapter[mPagerIndex].setCurrentPlayItemPosition(position);
						type = 2;
						if (mP2pInitSuccess) {
							pPlugin.StopChannel();
						}
						// 视频播放
						stopPlayer();
						mCallNetworkNum = System.currentTimeMillis();
						getCopyRightInfo(url, mBackPlayBean, mCallNetworkNum);
						if (mIsSupportShift) {
							if (mClickIndex == mPagerIndex) {
								long start = mBackPlayBean.getSt();
								mBigTimeShiftProgressBar.setProgress((int) (start - timeShiftBeginTime.getTime() / 1000));
								mBigTimeShiftLastPoint = (int) start;
								timeShiftHandler.sendEmptyMessageDelayed(2000, 200);
							} else {
								mBigTimeShiftLastPoint = mBackPlayBean.getSt();
								mTimeShiftEpgBean = null;
								createTimeShift(3003);
								mClickIndex = mPagerIndex;
							}
						}
						// Records the clicked past day, so a later back-to-live knows the ruler is
						// not on today and must be rebuilt.
						mClickIndex = mPagerIndex;

						MobileAppTracker.trackEvent(mBackPlayBean.getT(), "回看",
								"直播_" + mChannelTitle, 0,
								LivePlayActivity.this);

					} else {
						// 预约
						dealYuYue(mBackPlayBean, position, true);
						type = 1;
					}
				}
				mLiveChannelListViewAdapter[mPagerIndex].setClickItemType(type);
				mLiveChannelListViewAdapter[mPagerIndex].notifyDataSetChanged();
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Shows the program title in a bubble for 3 s, raised above the pressed row by screenH - y -
	 * 10 px.
	 */
	private class LongItemClickLister implements AdapterView.OnItemLongClickListener {
		private final int mPagerIndex;

		public LongItemClickLister(int pagerIndex) {
			mPagerIndex = pagerIndex;
		}

		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View view, int position, long arg3) {
			try {
				ProgramBean bean = (ProgramBean) mChannelInfoBeans[mPagerIndex].getPrograms().get(position);
				int[] location = new int[2];
				view.getLocationOnScreen(location);
				int x = location[0];
				int y = location[1];
				Logs.e("jsx==x=" + x, "y=" + y);
				TextView textView = (TextView) findViewById(R.id.tvProgramTitle);
				RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) titleLinearLayout.getLayoutParams();
				int scrHeight = mBottom.getHeight();
				Logs.e("jsx==scrHeight=", scrHeight + "");
				linearParams.setMargins(150, 0, 150, Variables.screenH - y - 10);
				titleLinearLayout.setLayoutParams(linearParams);
				textView.setText(bean.getT() + "");
				titleLinearLayout.setVisibility(View.VISIBLE);
				playHandler.removeMessages(7095);
				playHandler.sendEmptyMessageDelayed(7095, 3 * 1000);
			} catch (Exception e) {

			}
			return true;
		}
	}

	/**
	 * 手势
	 */
	public class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

		/**
		 * A double tap first closes an open title bubble; otherwise it swaps the fit mode.
		 */
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			if (titleLinearLayout != null) {
				if (titleLinearLayout.getVisibility() == View.VISIBLE) {
					titleLinearLayout.setVisibility(View.GONE);
				} else {
					doubleClick();
					Logs.e("jsx==onDoubleTap", "onDoubleTap");
				}
			}
			return true;
		}

		// 点击确认后触发
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// A tap closes an open title bubble and is consumed; otherwise singleClick runs and
			// the tap is not consumed.
			boolean temp = true;
			if (titleLinearLayout != null) {
				Logs.e("jsx==onSingleTapConfirmed", "onSingleTapConfirmed");
				if (titleLinearLayout.getVisibility() == View.VISIBLE) {
					titleLinearLayout.setVisibility(View.GONE);
				} else {
					singleClick();
					temp = false;
				}
			}
			return temp;
		}

		/**
		 * 在宽屏模式下，向左移动实际是减后退 向右移动实际是加前进
		 */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// The first move of a gesture picks its kind: mostly horizontal during time shift
			// seeks 30 s per event, otherwise one volume step. Later moves continue that kind,
			// with volume stepping once per 15 px of vertical travel and the seek clamped to the
			// window start and mTotalTime. Nothing happens during ads or under lock.
			if (!mAdEnd) {
				return super.onScroll(e1, e2, distanceX, distanceY);
			}
			float mOldX = e1.getX(), mOldY = e1.getY();
			int y = (int) e2.getY();
			Display disp = getWindowManager().getDefaultDisplay();
			disp.getWidth();
			int mScreenHeight = disp.getHeight() / 2;

			switch (e2.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (mIsUserLock) {
					return true;
				}
				if (mMoveDone) {
					if (mControlType == 0) {
	                    if (e2.getY() - mExY > 15) {
	                        mVolume--;
	                    } else if (e2.getY() - mExY < -15) {
	                        mVolume++;
	                    } else {
	                        break;
	                    }
	                    if (mVolume > mMaxVolume) {
	                        mVolume = mMaxVolume;
	                    } else if (mVolume < 0) {
	                        mVolume = 0;
	                    }
	                    mExY = (int) e2.getY();
	                    exZeroVolume = mVolume;
	                    mVoiceNsySeekBar.setProgress(mVolume); 
                        mVoiceSySeekBar.setProgress(mVolume);  
                        audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, mVolume, 0);
					} else if (mControlType == 1 && mIsSupportShift && mBeginPlay && timeTemp != 0 && mPlayType != 1) {
						// 前进后退
						if (e2.getX() - mExX > 0) {
							mControlSeekTime += 30 * 1000;
						} else {
							mControlSeekTime -= 30 * 1000;
						}
						if (mControlSeekTime > mTotalTime) {
							mControlSeekTime = mTotalTime;
						} else if (mControlSeekTime < timeShiftBeginTime.getTime()) {
							mControlSeekTime = timeShiftBeginTime.getTime();
						}
						if (mControlSeekTime > timeTemp) {
							mGestureArrowImageView.setBackgroundResource(R.drawable.backward_arrow);
						} else {
							mGestureArrowImageView.setBackgroundResource(R.drawable.forward_arrow);
						}
						Date dateTemp = getNowDate();
						dateTemp.setTime(mControlSeekTime);
						String displayTimeText = DateUtil.DateToStringCustom(dateTemp, "HH:mm:ss");
						mControlProgressCurTime.setText(displayTimeText);
						mExX = (int) e2.getX();
					}
					break;
				}
				if (Math.abs(e2.getX() - mOldX) > Math.abs(e2.getY() - mOldY)) {
					if (mIsSupportShift && mBeginPlay && timeTemp != 0 && mPlayType != 1) { // 可前进后退的
						mExX = (int) e2.getX();
						mControlType = 1;
						mControlProgress.setVisibility(View.VISIBLE);
						mControlSeekTime = timeTemp;
						if (e2.getX() - mOldX > 0) { // 向右为前进
							mGestureArrowImageView.setBackgroundResource(R.drawable.backward_arrow);
							mControlSeekTime += 30 * 1000; // 前进30s
						} else { // 向左为后退
							mGestureArrowImageView.setBackgroundResource(R.drawable.forward_arrow);
							mControlSeekTime -= 30 * 1000;
						}
						if (mControlSeekTime > mTotalTime) {
							mControlSeekTime = mTotalTime;
						} else if (mControlSeekTime < 0) {
							mControlSeekTime = 0;
						}
						Date dateTemp = getNowDate();
						dateTemp.setTime(mControlSeekTime);
						String displayTimeText = DateUtil.DateToStringCustom(dateTemp, "HH:mm:ss");
						mControlProgressCurTime.setText(displayTimeText);
					} else {
						break;
					}
				} else {
					mControlType = 0;
					mExY = (int) e2.getY();
					if (e2.getY() - mOldY > 0) { // 向下滑动
						mVolume--;
					} else { // 向上滑动
						mVolume++;
					}
					if (mVolume > mMaxVolume) {
						mVolume = mMaxVolume;
					} else if (mVolume < 0) {
						mVolume = 0;
					}
				    exZeroVolume = mVolume;
					mVoiceSySeekBar.setProgress(mVolume);
					mVoiceNsySeekBar.setProgress(mVolume);
					audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, mVolume, 0);
				}
				mMoveDone = true;
				break;
			}
			return super.onScroll(e1, e2, distanceX, distanceY);
		}
	}

	/**
	 * 页码切换的监听器
	 */
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Swiping to a day page selects it like its button.
		 */
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			selectButtonChoose(arg0, false);
		}
	}

	/**
	 * Pages are the seven fixed views given at construction; nothing is saved or restored.
	 */
	private static class MyPagerAdapter extends PagerAdapter {
		private List<View> mViews = null;

		public MyPagerAdapter(List<View> views) {
			mViews = views;
		}

		@Override
		public int getCount() {
			return mViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mViews.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mViews.get(position));
			return mViews.get(position);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}
	}

	/**
	 * ListView的滚动监听类
	 * Hides the title bar whenever a day list starts or stops scrolling. mPagerIndex is stored but
	 * never read.
	 */
	private class ScrollListener implements AbsListView.OnScrollListener {
		private final int mPagerIndex;

		public ScrollListener(int pagerIndex) {
			mPagerIndex = pagerIndex;
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (titleLinearLayout != null) {
				titleLinearLayout.setVisibility(View.GONE);
			}
		}
	}

}
