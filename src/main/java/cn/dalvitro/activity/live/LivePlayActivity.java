package cn.dalvitro.activity.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.OrientationEventListener;
import android.view.View;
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
import cn.dalvitro.activity.BaseActivity;
import cn.dalvitro.activity.live.timeshift.ChannelEPGBean;
import cn.dalvitro.activity.live.timeshift.CreateTimeShiftEPG;
import cn.dalvitro.activity.live.timeshift.DownloadCopyRightThread;
import cn.dalvitro.activity.live.timeshift.DownloadEPGThread;
import cn.dalvitro.activity.live.timeshift.DownloadShotImageThread;
import cn.dalvitro.activity.live.timeshift.DownloadVDNThread;
import cn.dalvitro.activity.live.timeshift.RulerView;
import cn.dalvitro.activity.live.timeshift.ServerTimeThread;
import cn.dalvitro.activity.live.timeshift.TimeShiftParams;
import cn.dalvitro.activity.live.timeshift.VdnLiveHLSBean;
import cn.dalvitro.activity.main.MainActivity;
import cn.dalvitro.adapter.live.player.PlayerChannelAdapter;
import cn.dalvitro.adapter.live.player.PlayerEpgAdapter;
import cn.dalvitro.adapter.live.player.PlayerRecAdapter;
import cn.dalvitro.beans.PathUrl;
import cn.dalvitro.beans.live.LiveChannelBean;
import cn.dalvitro.beans.live.player.CopyRightBean;
import cn.dalvitro.beans.live.player.ProgramBean;
import cn.dalvitro.beans.vod.VodDetailItemBean;
import cn.dalvitro.beans.vod.player.PlayModeBean;
import cn.dalvitro.beans.vod.player.VideoAdCallBean;
import cn.dalvitro.dlna.IController;
import cn.dalvitro.logs.Logs;
import cn.dalvitro.play.core.CBoxP2P;
import cn.dalvitro.play.core.CBoxTrafficUtil;
import cn.dalvitro.popupwindow.SharePoupWindow;
import cn.dalvitro.popupwindow.ShareToPopupWindow;
import cn.dalvitro.utils.DialogUtils;
import cntv.player.media.widget.VideoView;
import com.media.CntvMovieView;
import com.weibo.sdk.android.net.RequestListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Live playback screen. It handles view clicks itself, serves as a weibo RequestListener, and
 * reacts to network and P2P broadcasts through the receiver below.
 */
public class LivePlayActivity extends BaseActivity implements View.OnClickListener, RequestListener {

	private boolean isP2pPlay = true;

	/**
	 * All these codes go through the same handler, and removeMessages drops every message with a
	 * given code. So each value must stay distinct from the others, including the raw codes 200,
	 * 7013, 1002 and 6122 removed in the receiver.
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

	private static final int MSG_PLAYER_PAUSED = 602; // 缓冲暂停
	private static final int MSG_PLAYER_PLAY = 603; // 缓冲结束
	private static final int MSG_PLAYER_STOPPED = 605; // 播放器停止
	private static final int MSG_UPDATE_ADTIME = 7090; // 更新广告时间

	private static final int MSG_GET_ADURL = 337;
	private static final int MSG_GET_ADVIDEO = 338;
	/**
	 * Only the ad-video flag is reset on a network change; this one is left as it was.
	 */
	private boolean mIsGetAdUrlTimeout = false;
	private boolean mIsGetAdVideoTimeout = false;

	private static final int SHOW_CONTROLS_DUEATION = 5000;
	private static final int ANIMATION_DELAY_TIME = 5000;
	private static final int ANIMTION_TIME = 300;
	private static final int DOUBLE_CLICK_TIME = 350;

	// 节目单分页
	private static final int FIRST_PAGER = 0;
	/**
	 * Day pages are indexed 0 to 6. PAGER_TOTAL must stay one past the last index, at 7.
	 */
	private static final int SECOND_PAGER = 1;
	private static final int THIRD_PAGER = 2;
	private static final int FOUTH_PAGER = 3;
	private static final int FIFTH_PAGER = 4;
	private static final int SIXTH_PAGER = 5;
	private static final int SEVENTH_PAGER = 6;
	private static final int PAGER_TOTAL = 7;

	private Boolean isSystemCore;
	private boolean mIsBaiduPush = false;// 百度推送
	private boolean mIsAppOn = false; // 应用里面直播跳转
	private List<String> mAdPlayUrls;
	private List<PathUrl> mAdPauseUrls;
	/**
	 * Starts at -1, which is outside any valid list index.
	 */
	private int mAdIndexPlaying = -1;
	private int mAdTotalTime = 0;
	private int mAdCompleteCount;
	private int mAdTotal;
	private HashMap<Integer, List<PathUrl>> mAdMap = new HashMap<Integer, List<PathUrl>>();
	private String ch;
	private int mPlayType = 1;

	// 多渠道相关
	private IController mController;
	private RelativeLayout dlnaLoad;
	private boolean mIsUserLock = false;
	private boolean mIsLiving = true;
	private boolean mIsCallPause = false;
	// 缓存播放上一次暂停的时间
	private String currentPauseTime;
	// dlna需要
	private String currentUrl;

	private ImageView mBackLivingImageView;
	private String mPlayingTitle;
	private Context that;
	private SharePoupWindow sharePoupWindow;
	private String mPlayUrl;
	private String mVdnUrlHead;
	private String sUrl;
	private String hUrl;
	private String lUrl;
	private String autoUrl;
	private String mP2pUrl;
	private Boolean mIsHeightFull = true;// 横拉true 竖拉false 来处理哪次广告结束的关闭
	private boolean waitDouble = true;

	private List<PlayModeBean> modeLists;

	private VideoAdCallBean[] mVideoAdBeans;
	private Boolean mIsSecondVdn = false;
	private Boolean mAdEnd = false;
	private Boolean mAdIsPlaying = false;
	private Boolean mIsClickIntoFull = false;
	private Boolean mIsClickExitFull = false;
	private Boolean mP2pInitSuccess = false;
	private Boolean mP2pBufferSuccess = false;
	// 是否是点了播放按钮来播放，而不是因为缓冲结束之后来播放
	private Boolean mIsClickChannel = false;

	private boolean mIsPlaying = false;
	private boolean mIsFullScreen = false; // 横竖屏
	/**
	 * Starts at -1, which is outside any valid list position.
	 */
	private int mLivingPosition = -1;
	private boolean mIsDestory = false;
	private boolean mIsFromShare = false; // 是否从深度互动详情页进入
	private boolean mIsSupportShift = false; // 是否支持时移
	private boolean mIsSupportBackPlay = false; // 是否支持回看
	private ProgramBean mBackPlayBean; // 回看参数实体
	private boolean mIsPlayAd = false; // 时移回看是否播放广告
	private long mPlayingTime = 0L; // 时移回看开始播放的时间。开始播放计时
	private boolean mIsYuyuePlayBack = false; // 其他页面跳过来的回看

	private RelativeLayout mTop;
	private FrameLayout mVideoLayout;
	private int mVideoWidth;
	private int mVideoHeight;

	private ListView mChannelListView;
	private ListView mEpgListView;
	private ListView mRecListView;

	private PlayerChannelAdapter mChannelAdapter;
	private List<LiveChannelBean> mPlayerChannelBeans;
	private PlayerEpgAdapter mEpgAdapter;
	private PlayerRecAdapter mRecAdapter;
	private List<VodDetailItemBean> mPlayerRecBeans;
	private ListView mModelListView;

	private MainApplication mApplication;
	private CBoxP2P pPlugin;
	private CBoxTrafficUtil mTrafficUtil;

	private TextView mBufferSpeed;
	private RelativeLayout mBottom;
	private LinearLayout mLoading;
	private ProgressBar mLoadingProgressBar;
	private CntvMovieView mCBoxPlayer;
	private VideoView mSystemPlayer;
	private ImageButton mPlayButton;
	private boolean isShowSub = true;

	private GestureDetector mGestureDetector;
	private OrientationEventListener mOrientationListener;
	private RelativeLayout mPlayTopLayout;
	private LinearLayout mPlayBottomlLayout;
	private Button mBackButton;
	private TextView mTitleTextView;
	private LinearLayout mNotifyLinearLayout;
	private TextView mCollectTipTextView;

	private Button mMoreListButton;
	private ImageView mMoreListiImageView1, mMoreListiImageView2;
	private Button mPlayBigBackButton;
	private ImageView mTriangleImageView;
	private TextView mPlayBigTitle;
	private Button mChannelButton;

	private SeekBar mPlayProgressBar;

	private Button mLockButton;
	private ImageButton mCollectButton;
	private ImageButton mFullButton;

	private RelativeLayout mMoreListRelativeLayout;
	private Button mRecommendButton;
	private Button mEcpButton;
	private Button mDlnaButton;
	private Button mModeBiteButton;
	private Button mNsyBitButton;
	private Button mAddSubButton;

	private LinearLayout mPopupVoice, mPopupBigVoice, mPopupMode;
	private ImageButton mVoiceButton;

	private SeekBar mVoiceSySeekBar;
	private SeekBar mVoiceNsySeekBar;

	// 音量
	private AudioManager audioMgr;
	int mMaxVolume;
	int mVolume;
	private int exZeroVolume;

	private Button mCollectCloseButton;
	private RelativeLayout mBigControls;
	private FrameLayout mSmallControls;

	private RelativeLayout mPlayBigTopLayout;
	private LinearLayout mPlayBigBottomLayout;
	private Button mXdhBackButton, mXdhShareButton, mXdhCollectButton;
	private ImageView mBigShare, mBigCollect;
	private SeekBar mPlayBigSeekBar;
	private ImageButton mPlayBigButton;
	private ImageButton mVoiceBigButton;
	private Button mBigCollectCloseButton;
	private LinearLayout mPlayBigLeftLayout;
	private RelativeLayout mSyBigBottom;

	private RelativeLayout mNsyBigBottom;
	private ImageButton mNsyBigPlay;
	private ImageButton mNsyBigVoice;
	private SeekBar mNsyBigPlaySeekBar;

	private RelativeLayout mXdhBottom;
	private ImageView mShareShadeImageView;
	private ImageView mPressLongHitImageView;
	private LinearLayout mCollectTipLayout;
	private LinearLayout mBigCollectTipLayout;
	private ImageView mGestureArrowImageView;
	private ImageView mLockMiddleImageView;
	private ImageView guideImageView;
	private TextView mBigCollectTipTextView;
	private String t;
	private String n;
	private String ed;
	private String on;
	private VdnLiveHLSBean mTimeShiftVdnBean;
	private LinearLayout mControlProgress;
	private TextView mControlProgressTime;
	private TextView mControlProgressCurTime;
	private long mControlSeekTime;
	long mTotalTime;
	private CopyRightBean copyRightBean;
	private ImageView mAdPausePic;
	private String mAdPausePicUrl;
	private RelativeLayout mAdRelativeLayout;
	private ImageView mAdClose;
	private String mAdPauseClickUrl;
	private TextView mAdLeftTimeTextView;
	private String mAdVideoClickUrl;
	private LinearLayout mTimeShiftBtnLayout;
	private String cdn;
	private int colorSelect;

	// 时移回看
	private LinearLayout mBigTimeShiftEPG, mBigTimeShiftRuler;
	private TextView mBigTimeShiftText;
	private SeekBar mBigTimeShiftProgressBar;
	private HorizontalScrollView mTimeShiftScrollView;
	private LinearLayout mDaysContainerLinearLayout;
	private ViewPager mDaysViewPager;
	private CreateTimeShiftEPG mTimeShiftEpg;
	private DownloadVDNThread mTimeShiftVdnThread;
	private DownloadEPGThread mTimeShiftEpgThread;
	private ServerTimeThread mServerTimeThread;
	private Date timeShiftNowTime;

	private RulerView ruler;
	private int[] mAdPerTime;
	private int mAdTime;
	private DownloadShotImageThread mTimeShiftShotImageThread;
	private PopupWindow mTimeShiftShotImagefloatWindow;
	private long mAdNum;
	// 微博相关
	private ShareToPopupWindow mSharePoupWindow;

	private Date timeShiftEndTime;
	private TimeShiftParams tsParams;
	private LinearLayout.LayoutParams tsTextParams;
	private ThreadPoolExecutor vdnThreadPool;
	private ThreadPoolExecutor epgThreadPool;
	private ThreadPoolExecutor timeThreadPool;
	private ChannelEPGBean mNowPlayChannelBean;
	private ChannelEPGBean mNextPlayChannelBean;
	private Date timeShiftBeginTime;
	private LinearLayout mTitleLinearLayout;
	private String mLiveURl;
	private String epgUrl;
	private String mShareUrl;

	private ArrayList<ChannelEPGBean> mTimeShiftEpgBean;
	private String mChannelId;
	private String mChannelTitle;
	private String mChannelUrl;
	private String mChannelCat;
	private DownloadCopyRightThread mCopyRightThread;
	private ThreadPoolExecutor copyrightThreadPool;
	private ThreadPoolExecutor imageThreadPool;
	private long mCallNetworkNum;
	private Date timeShiftNowDay;
	private String mTimeShiftShotImagePath;
	int mExX;
	int mExY;

	private LinearLayout titleLinearLayout;

	private Boolean mCanClickBoolean = true;
	/**
	 * Unlike the other durations, this is an instance field, not a static constant.
	 */
	private int MSG_CLICK_DURATION = 5000;

	/**
	 * Any network change that carries a type stops the current player and the timer before
	 * deciding whether to resume.
	 */
	private BroadcastReceiver mBroadcastReceiverP2p = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// Only the three actions "p2p", "网络通啦！" and "nonetwork" are handled; any other action
			// falls through and changes nothing. All three branches reset mAdNum to 1.
			if (action.equals("p2p")) {
				Logs.e("jsx==广播回调" + "======", "LiveActivity");
				Logs.e("jsx==广播回调" + "====isP2pPlay==", isP2pPlay + "LiveActivity");
				// Pending message 200 is dropped so it cannot fire after the plugin reference
				// below is replaced.
				playHandler.removeMessages(200);
				// The plugin is read from MainActivity's static field each time this broadcast
				// arrives, so this activity always uses whatever instance MainActivity holds at
				// that moment.
				pPlugin = MainActivity.pPlugin;

				mAdNum = 1;
			} else if (action.equals("网络通啦！")) {
				mAdNum = 1;
				Logs.e("jsx==广播回调" + "======", "LiveActivity==ACTION_NETWORK_OK");

				// 判断网络情况，wifi，3g，none
				String changeString = intent.getStringExtra("changetype");
				// Only a broadcast carrying a "changetype" extra stops playback; without it this
				// branch does nothing but reset mAdNum.
				if (changeString != null) {
					mIsPlaying = false;
					// Pending ad-fetch messages and the ad-video timeout flag are cleared before
					// the player stops, so a stale timeout cannot act on a player that has already
					// been stopped.
					playHandler.removeMessages(MSG_GET_ADURL);
					playHandler.removeMessages(MSG_GET_ADVIDEO);
					mIsGetAdVideoTimeout = false;
					playHandler.removeMessages(200);
					playHandler.removeMessages(7013);
					playHandler.removeMessages(1002);
					playHandler.removeMessages(6122);

					StopTimer();
					// Only one of the two players is active, chosen by isSystemCore, and only that
					// one is stopped. isSystemCore is unboxed here, so it must be set before such
					// a broadcast arrives.
					if (isSystemCore) {
						mSystemPlayer.stopPlayback();
					} else {
						mCBoxPlayer.stopPlayback();
					}
					// For "wifi3g" playback is not resumed; the user is prompted instead. For
					// "3gwifi" and every other value, resuming is deferred 2000 ms through
					// MSG_NETCHANGE.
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
				// Unlike the changetype branch, this one leaves the player running and only drops
				// message 200 and shows a toast.
				playHandler.removeMessages(200);
				DialogUtils.getInstance().showToast(LivePlayActivity.this, "网络无法连接，请检查网络设置");

			}

		}

	};

	int continueTime = 0;

}
