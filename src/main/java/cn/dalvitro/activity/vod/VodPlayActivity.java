/*
 * Runs on-demand playback for one video set. Intent extras drive list requests, and their
 * callbacks fill the episode and second lists, build the tab pager and call playVideo. playVideo
 * fetches pre-roll ads first. Then checkHis, getPlayUrl and setBitRate resolve a variant stream,
 * playCnd picks one by network type, and videoPlay hands it to either the VideoView or the CBox
 * player. Nearly all UI work runs through playHandler message codes, including auto-hide, progress
 * polling, ad countdown and timeouts. Async replies are dropped when their captured timestamp no
 * longer matches mVideosNetworkNum or mCallNetworkNum.
 */
package cn.dalvitro.activity.vod;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.activity.BaseActivity;
import cn.dalvitro.activity.main.MainActivity;
import cn.dalvitro.beans.PathUrl;
import cn.dalvitro.beans.db.VodCollectBean;
import cn.dalvitro.beans.vod.VodPlayVideoItem;
import cn.dalvitro.beans.vod.player.VideoAdCallBean;
import cn.dalvitro.constants.Constants;
import cn.dalvitro.db.DianboCollectionDao;
import cn.dalvitro.exception.CntvException;
import cn.dalvitro.logs.Logs;
import cn.dalvitro.popupwindow.ShareToPopupWindow;
import cn.dalvitro.utils.DialogUtils;
import cn.dalvitro.utils.HttpTools;
import cntv.player.media.widget.VideoView;
import com.gridsum.mobiledissector.MobileAppTracker;
import com.media.CntvMovieView;
import com.weibo.sdk.android.net.RequestListener;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import android.content.BroadcastReceiver;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.SeekBar;
import cn.dalvitro.beans.vod.VideoListCatThrBean;
import cn.dalvitro.beans.vod.VodDetailItemBean;
import cn.dalvitro.constants.Variables;
import cn.dalvitro.dlna.DLNAContainer;
import cn.dalvitro.dlna.NoDlnaDevsDialog;
import cn.dalvitro.dlna.ShowVodDlnaDevsDialog;
import cn.dalvitro.weibo.QQZone;
import cn.dalvitro.weibo.SinaWeibo;
import cn.dalvitro.weibo.TencentWeibo;
import com.gridsum.videotracker.VideoTracker;
import org.cybergarage.upnp.Device;
import android.app.ProgressDialog;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.OrientationEventListener;
import android.widget.FrameLayout;
import cn.dalvitro.beans.db.HisRecordDbBean;
import cn.dalvitro.db.HisRecordDao;
import cntv.player.media.player.IMediaPlayer;
import com.gridsum.videotracker.entity.VideoInfo;
import com.gridsum.videotracker.play.VodPlay;
import com.media.CntvLoadLib;
import java.util.Timer;
import java.util.TimerTask;
import android.widget.ListView;
import cn.dalvitro.popupwindow.SharePoupWindow;
import cn.dalvitro.utils.StringTools;
import com.gridsum.videotracker.entity.VodMetaInfo;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import cn.dalvitro.adapter.vod.VodPlayListViewAdapter;
import cn.dalvitro.adapter.vod.VodPlayRecGridViewAdapter;
import cn.dalvitro.adapter.vod.player.PlayerSelectAdapter;
import cn.dalvitro.beans.vod.VodErjiItemBean;
import cn.dalvitro.beans.vod.player.XiyouListBean;
import cn.dalvitro.beans.vod.player.XyDetailBean;
import cn.dalvitro.beans.vod.player.XyDetailItem;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.command.ICallBack;
import cn.dalvitro.command.vod.XiyouListCommand;
import cn.dalvitro.command.vod.player.XyDetailCommand;
import cn.dalvitro.play.core.CBoxTrafficUtil;
import cn.dalvitro.services.MainService;
import cn.dalvitro.utils.MD5;
import cn.dalvitro.views.XListView;
import java.util.ArrayList;
import cn.dalvitro.beans.vod.VideoListBean;
import cn.dalvitro.beans.vod.VideoNewBean;
import cn.dalvitro.beans.vod.player.HttpVideoInfoBean;
import cn.dalvitro.command.vod.CatThrCommand;
import cn.dalvitro.command.vod.VideoListCommand;
import cn.dalvitro.command.vod.VideoNewCommand;
import cn.dalvitro.command.vod.player.HttpVideoInfoCommand;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.view.MotionEvent;
import cn.dalvitro.beans.vod.player.PlayModeBean;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import android.view.GestureDetector;
import android.widget.AdapterView;
import cn.dalvitro.activity.AdActivity;
import com.gridsum.videotracker.provider.IVodInfoProvider;
import android.graphics.Bitmap;
import cn.dalvitro.command.vod.player.VideoAdCallCommand;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.GridView;
import cn.dalvitro.adapter.vod.VodJIShuAdapter;
import cn.dalvitro.adapter.vod.VodPagerAdapter;
import cn.dalvitro.utils.ImageRecycleListener;
import com.google.ads.AdView;
import com.lemon.android.animation.LemonAnimationUtils;
import cn.dalvitro.beans.vod.VodErjiBean;
import cn.dalvitro.command.vod.VodErJiCommand;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import android.text.Html;
import cn.dalvitro.bitmap.FinalBitmap;
import android.text.TextUtils;
import android.widget.PopupWindow;
import cn.dalvitro.dlna.DLNAService;
import cn.dalvitro.dlna.IController;
import cn.dalvitro.dlna.MultiPointController;
import android.content.res.Configuration;
import android.provider.Settings;
import android.view.KeyEvent;
import cn.dalvitro.adapter.vod.player.PlayerModeAdapter;
import com.weibo.sdk.android.WeiboException;
import android.view.Display;
import cn.dalvitro.popupwindow.TimePickPopupWindow;

/**
 * @ClassName: VodPlayActivity
 * @Description: 播放页面
 */
/**
 * 用于显示点播列表，以ViewPager的形式显示点播内容
 */
/**
 * 点播的详情界面
 */
/*
 * Video playback screen: showing and hiding the overlay views, starting and
 * pausing the player, progress updates, DLNA device dialogs and remote
 * control, and the full-screen layout and share window.
 */
public class VodPlayActivity extends BaseActivity implements OnClickListener,
		RequestListener {

	/**
	 * Buttons on the portrait bottom bar, handled by xdhListener. initData disables collect and
	 * share, and each list callback enables them once a set has loaded, so neither button acts on
	 * a screen whose set data is still missing.
	 */
	private Button mXdhBackButton, mXdhCollectButton, mXdhShareButton;
	/**
	 * 加载中
	 */
	private LinearLayout mLoading;
	/**
	 * Bottom strip of the full-screen overlay. showOrHideBigView, hideControlsByLock and message
	 * 7821 hide it together with the left bar.
	 */
	private RelativeLayout mPlayBigBottomLayout;
	private ImageButton mPlayBigButton, mPlayButton, mCollectButton,
			mVoiceButton, mFullButton;
	private ImageView mBigCollect;
	private ImageView mTriangleImageView, mLockMiddleImageView,
			mShareShadeImageView;
	/**
	 * mBufferSpeed shows the buffering text or the resume notice from checkHis.
	 * mAdLeftTimeTextView shows the seconds left across all queued pre-roll ads and is updated by
	 * message 7090.
	 */
	private TextView mBufferSpeed, mAdLeftTimeTextView;
	private LinearLayout mCollectTipLayout;
	private TextView mCollectTipTextView;
	private Button mCollectCloseButton;
	private Button mBackButton;
	private ProgressBar mLoadingProgressBar, mLockProgressBar;
	/** 单个像频的播放地址 */
	private VodPlayVideoItem mPlayVideoItem;
	// 系统自带播放器
	private VideoView mSystemPlayer;
	// CBox播放器
	private CntvMovieView mCBoxPlayer;
	// 应用级别对象
	private MainApplication mApplication;

	/**
	 * Key under which the current set is stored in the collection table: the MD5 of listUrl for
	 * category 3, the set id otherwise. initData, getDate, getNewInfo and the recommend click
	 * rewrite it whenever the set changes, so collect buttons and history follow the set now
	 * shown.
	 */
	private String dbId;
	private ShareToPopupWindow mSharePoupWindow;
	/**
	 * URL most recently passed to videoPlay. Messages 6122 and 7013 read it 300 ms later, so when
	 * several URLs arrive within that window only the last one is loaded.
	 */
	private String currentUrl;
	// 是否是百度push跳转过来的
	private boolean mIsBaiduPush = false;
	// 底部低码率播放
	private ImageView mLowSysPlay, guideImageView;

	/** true为程序正在播放 false程序播放停止 **/
	private boolean mIsPlaying = false, mIsDestory = false;
	private LinearLayout titleLinearLayout;// 标题布局

	// 点击分享，需设置延迟时间
	private Boolean mCanClickBoolean = true;

	/**
	 * Token of the current playback request. playVideo sets it, and getPlayUrl, its stream thread
	 * and the ad callbacks compare the value they captured with it, so a reply for a video the
	 * user has already left is ignored.
	 */
	private long mCallNetworkNum;
	private String mVideoTitle;
	private String mYijiTitle;
	private int mCat;

	/**
	 * Slot i holds the ad returned by request i, or null when that request failed, timed out or
	 * carried no URL. Playback walks the slots in index order and skips nulls.
	 */
	private VideoAdCallBean[] mVideoAdBeans;// 视频广告数据
	/**
	 * Seconds per ad slot, built in checkAdRequestComplete from each ad's duration, with 0 for
	 * empty slots. The countdown maths in message 7090 and in the first-frame callbacks read it.
	 */
	private int[] mAdPerTime;// 每个视频广告的时长（秒）
	/**
	 * mAdIndexPlaying is -1 until the first ad starts and then the slot now playing. mAdTotalTime
	 * is the number of seconds left across the current and later ads, decremented once per 7090
	 * tick.
	 */
	private int mAdIndexPlaying = -1, mAdTotalTime = 0;// 广告播放到第几个
	/** 视频广告的时长 **/
	private int mAdTime;
	/**
	 * Tracking URLs per ad slot. Each PathUrl title holds either a second mark, at which its URL
	 * is requested during the countdown, or -1 for the URL requested when that ad completes.
	 */
	private HashMap<Integer, List<PathUrl>> mAdMap = new HashMap<Integer, List<PathUrl>>();// 广告url

	/**
	 * False while checkHis shows the resume-point notice in mBufferSpeed, so displayBuffer leaves
	 * that text alone; message 7091 sets it back to true after 3 s.
	 */
	private Boolean mIsShowSpeed = true;
	/**
	 * mAdEnd turns true once pre-roll is finished or skipped; history saving, sharing, seek
	 * gestures and the tracker position all wait for it. mAdIsPlaying is true while an ad renders,
	 * so taps open the ad link and onPause keeps the ad position.
	 */
	private Boolean mAdEnd = false, mAdIsPlaying = false;// 视频广告请求的状态,视频广告的状态
	// true为结束
	private Boolean mIsClickIntoFull = false,
			mIsClickExitFull = false;

	/**
	 * Link opened by singleClick when the user taps a playing video ad.
	 */
	private String mAdVideoClickUrl;// 视频广告的点击跳转链接
	/**
	 * Id of the video to play. checkHis and getPlayUrl build the stream request from it, ad URLs
	 * fill {videoid} with it, and history rows are keyed by it.
	 */
	private String mPid;
	/** 监测是否取得广告地址超时，如果超时则不播放广告 **/
	private boolean mIsGetAdUrlTimeout = false, mIsGetAdVideoTimeout = false;

	// Handler 延迟时间
	private int MSG_CLICK_DURATION = 5000;
	/**
	 * 播放广告后继续接着播放的位置
	 */
	/** 广告连续播放计时 **/
	private int continueTime = 0;
	/**
	 * 播放界面的handler
	 */
	private Handler playHandler = new Handler() {

		// Main-thread dispatcher for nearly all UI work, keyed by message code. Delayed codes
		// serve as timers (auto-hide, debounce, load timeouts); callers remove a code before
		// re-arming it, so each timer has at most one pending copy.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// onDestroy sets playHandler to null, so a message that was already queued does
			// nothing.
			if (playHandler == null) {
				return;
			}
			switch (msg.what) {
			// Sent by the stream thread in getPlayUrl with the opened master playlist stream as
			// obj. setBitRate reads it on a new thread because that read blocks on the network.
			case 4:
				// 在子线程中读取码率
				final InputStream is = (InputStream) msg.obj;
				new Thread() {

					@Override
					public void run() {
						setBitRate(is);
					}

				}.start();
				break;
			// Ends the 3 s resume-point notice started by checkHis.
			case 7091:
				mIsShowSpeed = true;
				break;
			// Sent by setBitRate once the variant list is parsed, and 2 s after a network change.
			// playCnd picks and plays a variant.
			case 7092:
				playCnd();
				break;
			// Ad countdown tick, re-posted every second while time is left. It shows the remaining
			// seconds, decrements them, and requests each tracking URL of the current ad whose
			// title equals the number of seconds played so far.
			case 7090:
				// 广告倒计时，并按播放秒数发送广告监测请求
				if (mAdLeftTimeTextView != null) {
					// The label shows the value before this tick's decrement; for example 25 on
					// the first tick when ads of 15 and 10 s are queued.
					mAdLeftTimeTextView.setText(String.format(
							getString(R.string.play_ad_left), mAdTotalTime));
					mAdTotalTime -= 1;

					try {
						// Tracking entries for the slot now playing; a slot without entries skips
						// straight to the countdown check.
						List<PathUrl> mPathUrls = mAdMap.get(mAdIndexPlaying);

						if (mPathUrls != null && mPathUrls.size() > 0) {
							int lastTime = 0;
							// lastTime sums the lengths of the non-null ads after the current one,
							// which are still included in mAdTotalTime.
							for (int i = mAdIndexPlaying + 1; i < mVideoAdBeans.length; i++) {
								if (mVideoAdBeans[i] != null) {
									lastTime += mAdPerTime[i];
								}
							}

							// Seconds of the current ad already played. Example: ads of 15 and 10
							// s, slot 0 playing, counter at 25. After the first decrement it is 24
							// and lastTime is 10, so 15 - (24 - 10) = 1, and entries titled 1
							// fire.
							int adPlaingTime = mAdPerTime[mAdIndexPlaying]
									- (mAdTotalTime - lastTime);
							for (int i = 0; i < mPathUrls.size(); i++) {
								// Titles are parsed as integers. A title that does not parse
								// throws into the outer catch, which skips the rest of this tick's
								// tracking but not the countdown below.
								if (adPlaingTime == Integer
										.valueOf(mPathUrls.get(i).getTitle())) {
									Logs.e("jsx==adadadadadadad==request",
											"adPlaingTime==" + adPlaingTime);
									final String urlString = mPathUrls.get(i)
											.getUrl();
									// Each tracking request runs on its own thread because
									// HttpTools.get blocks; failures are only logged.
									new Thread() {

										@Override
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

					// Once the counter drops below 1 the label hides and the tick stops;
					// dealVideoCompletion moves on when the ad itself ends.
					if (mAdTotalTime < 1) {
						mAdLeftTimeTextView.setVisibility(View.GONE);
						playHandler.removeMessages(7090);
					} else {
						mAdLeftTimeTextView.setVisibility(View.VISIBLE);
						playHandler.sendEmptyMessageDelayed(7090, 1000);

					}

				}
				break;

			// Deferred system-player load queued by videoPlay. A non-zero continueTime, set from
			// history or from an ad stopped by onPause, makes the new stream start at that
			// position in ms.
			case 6122:
				mSystemPlayer.setVideoURI(Uri.parse(currentUrl));
				if (continueTime != 0) {
					mSystemPlayer.seekTo(continueTime);
				}
				break;
			// 6160 and 1006 switch between the portrait layout and the full-screen layout.
			// onConfigurationChanged sends 1006 200 ms after a turn to landscape.
			case 6160:
				showControls();
				break;
			case 1006:

				hideControls();
				break;
			// Buffering indicator loop. displayBuffer re-posts 1000 every second until something
			// removes it, for example beginFirstPlay or the stall timer.
			case 1000:
				displayBuffer();
				break;
			// Hides the first-run gesture guide 3 s after handleGuide showed it.
			case 7095:
				if (guideImageView != null) {
					guideImageView.setVisibility(View.GONE);
				}
				break;
			// Deferred CBox load queued by videoPlay. setVideoPath can throw on a bad path, a bad
			// state or I/O, and those errors are only logged.
			case 7013:
				Logs.e("jsx=VIDEOPLAYER_SOFT_DECODE_PLAY_SUCCESS=currentUrl",
						currentUrl + "");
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
			// Sent from the stall timer when the position moved; it hides the buffering views.
			case 604:
				mLoadingProgressBar.setVisibility(View.GONE);
				mTriangleImageView.setVisibility(View.GONE);
				mBufferSpeed.setVisibility(View.GONE);
				break;

			// Ad request timeout, armed 10 s after playVideo sends the ad requests. It marks the
			// ads as done and starts the main video; checkAdRequestComplete then ignores ad
			// replies that arrive late.
			case 337:
				// 获取广告地址超时
				mIsGetAdUrlTimeout = true;
				mAdEnd = true;
				checkHis(mPid, mCallNetworkNum);
				break;
			// Ad video load timeout, armed when an ad starts and removed by beginFirstPlay once
			// the ad shows a frame. It stops the stalled ad and tries the next non-null slot, or
			// starts the main video when none is left.
			case 338:
				// 广告视频加载超时，播放下一个广告或正片
				mIsGetAdVideoTimeout = true;
				if (mAdLeftTimeTextView != null) {
					stopPlayer();
					// Starts after the current slot, so a stalled ad is never retried.
					int i = mAdIndexPlaying + 1;
					for (; i < mVideoAdBeans.length; i++) {
						if (mVideoAdBeans[i] != null) {
							mAdIndexPlaying = i;
							mAdIsPlaying = false;
							continueTime = 0;
							// Each ad tried here gets its own 6 s window before this message fires
							// again.
							playHandler.sendEmptyMessageDelayed(
									338, 6000);
							mLoadingProgressBar.setVisibility(View.VISIBLE);
							videoPlay(mVideoAdBeans[i].getUrl());
							mAdTime = Integer
									.parseInt(mVideoAdBeans[i].getDuration());
							mAdVideoClickUrl = mVideoAdBeans[i].getClick();
							break;
						}
					}

					// The loop only runs to the end when no later slot holds an ad; the steps
					// below match the end of dealVideoCompletion's ad branch.
					if (i >= mVideoAdBeans.length) {
						mAdLeftTimeTextView.setVisibility(View.GONE);
						checkHis(mPid, mCallNetworkNum);
						mAdEnd = true;
						mAdIsPlaying = false;
						mPlayButton.setEnabled(false);
						mPlayBigButton.setEnabled(false);
						mLoading.setVisibility(View.VISIBLE);
						playHandler.sendEmptyMessage(1000);
					}
				}
				break;
			// Toggles the full-screen overlay; it also serves as the 5 s auto-hide timer for that
			// overlay.
			case 1:
				showOrHideBigView();
				break;
			// Toggles the small-screen overlay; it also serves as the 5 s auto-hide timer set in
			// showOrHideView.
			case 0:
				showOrHideView();
				break;
			// Progress poll. upDateProgress re-posts itself every 500 ms while playing, and
			// overlay hides remove it.
			case 601:
				upDateProgress();
				break;
			// 602 and 603 are the common entry points for pause and play, used by the buttons,
			// shareWindow and its dismiss listener.
			case 602:
				pausedPlayer();
				break;
			case 603:
				playPlayer();
				break;
			// Hides the long-press title bubble 3 s after a list row showed it.
			case 7195:
				if (titleLinearLayout != null) {
					titleLinearLayout.setVisibility(View.GONE);
				}
				break;

			// Returns to portrait 2 s after the end of a list was reached in full screen.
			// mIsClickExitFull keeps the sensor listener from turning straight back to landscape.
			case 7099:

				mIsClickExitFull = true;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
			// Landscape request posted 300 ms after the sensor listener sees a sideways tilt; a
			// portrait reading in between removes it.
			case 12391:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				break;
			// Hides the middle lock icon and the lock progress bar 2 s after they appeared.
			case 709301:
				if (mLockMiddleImageView == null || mLockProgressBar == null) {
					return;
				}
				mLockMiddleImageView.setVisibility(View.GONE);
				mLockProgressBar.setVisibility(View.GONE);
				break;
			// Hides the full-screen bottom and left bars and stops progress polling.
			case 7821:
				if (mPlayBigBottomLayout == null || mPlayBigLeftLayout == null) {
					return;
				}
				mPlayBigBottomLayout.setVisibility(View.GONE);
				mPlayBigLeftLayout.setVisibility(View.GONE);
				playHandler.removeMessages(601);
				break;
			// Ends the debounce window, so taps guarded by mCanClickBoolean work again.
			case 8030:
				mCanClickBoolean = true;
				break;
			// Closes a single video 1 s after it finished, leaving time for the end toast.
			case 8031:
				finish();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Handles the portrait bottom bar: back, collect and share.
	 */
	OnClickListener xdhListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			try {

				// After onDestroy the listener field is null and mIsDestory is set, so late clicks
				// do nothing.
				if (v == null || xdhListener == null || mIsDestory) {
					return;
				}

				if (mXdhShareButton == null || mXdhCollectButton == null
						|| playHandler == null) {
					return;
				}
				// Back clears mIsPlaying and the debounce flag before finishing. When the screen
				// was opened from a push message, the task is moved to the background first.
				if (v.getId() == mXdhBackButton.getId()) {
					mCanClickBoolean = false;
					mIsPlaying = false;
					if (mIsBaiduPush) {
						moveTaskToBack(true);
					}
					finish();
				} else if (v.getId() == mXdhCollectButton.getId()) {
					// Category 4 sets cannot be collected; a toast explains and nothing is stored.
					if (mCat == 4) {
						DialogUtils.getInstance().showToast(
								VodPlayActivity.this, "爱西柚暂不支持收藏功能");
						return;
					}
					// Toggles collection: an existing row for dbId is deleted, otherwise a row
					// built by saveToDb is added and the event tracked. initCollectBtn then
					// rereads the table, so the icon matches what was stored.
					DianboCollectionDao dao = new DianboCollectionDao(
							VodPlayActivity.this);
					if (dao.hasInfo(dbId)) {
						DialogUtils.getInstance().showToast(
								VodPlayActivity.this, "取消收藏");
						dao.deleteInfo(dbId);
					} else {
						DialogUtils.getInstance().showToast(
								VodPlayActivity.this, "已收藏");

						VodCollectBean bean = saveToDb();
						dao.addInfo(bean);
						MobileAppTracker.trackEvent(
								mVideoTitle,
								"收藏",
								mYijiTitle + "_" + bean.getTitle(), 0,
								VodPlayActivity.this);
					}
					dao.close();
					initCollectBtn();
				} else if (v.getId() == mXdhShareButton.getId()) {
					Logs.e("jsx==share=title===", mPlayVideoItem.getT() + "");

					// Share needs the main activity to host the popup, a current item, the
					// application and an open debounce window; if any is missing the tap returns
					// silently.
					if (MainActivity.isTestPlayer || mIsDestory
							|| Constants.MAINACTIVITY == null
							|| mPlayVideoItem == null | mApplication == null
							|| mShareShadeImageView == null
							|| !mCanClickBoolean) {
						return;
					}
					// Blocks further taps until message 8030 arrives after MSG_CLICK_DURATION.
					mCanClickBoolean = false;
					playHandler.removeMessages(8030);
					playHandler.sendEmptyMessageDelayed(8030,
							MSG_CLICK_DURATION);

					// When the config key share_enable is 0 the popup gets an empty link;
					// otherwise it gets the item's URL.
					if (mApplication.getPaths().get("share_enable") != null
							&& "0".equals(mApplication.getPaths().get(
									"share_enable"))) {
						mSharePoupWindow = new ShareToPopupWindow(mYijiTitle,
								false, Constants.MAINACTIVITY,
								mPlayVideoItem.getT(), mPlayVideoItem.getImg(),
								"", getVideosTitle());
					} else {
						mSharePoupWindow = new ShareToPopupWindow(mYijiTitle,
								false, Constants.MAINACTIVITY,
								mPlayVideoItem.getT(), mPlayVideoItem.getImg(),
								mPlayVideoItem.getUrl(), getVideosTitle());
					}

					mSharePoupWindow.setHeight(LayoutParams.WRAP_CONTENT);
					mSharePoupWindow.setWidth(LayoutParams.MATCH_PARENT);
					mSharePoupWindow
							.setBackgroundDrawable(new ColorDrawable(
									0xaf000000));
					// The popup is anchored at the bottom of rlParent. The shade image dims the
					// page behind it and is hidden by the dismiss listener or by tapping the
					// shade.
					mSharePoupWindow.showAtLocation(
							(View) findViewById(R.id.rlParent), Gravity.BOTTOM, 0, 0);
					mShareShadeImageView.setVisibility(View.VISIBLE);
					// 监听窗口的关闭事件，去除背景蒙版
					mSharePoupWindow
							.setOnDismissListener(new OnDismissListener() {

								@Override
								public void onDismiss() {
									if (mShareShadeImageView == null) {
										return;
									}
									mShareShadeImageView
											.setVisibility(View.GONE);
								}
							});
				}
			} catch (Exception e) {

			}
		}
	};

	/**
	 * Handles the small-screen controls.
	 */
	OnClickListener smallListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				if (smallListener == null || playHandler == null
						|| mIsDestory) {
					return;
				}

				if (mPlayButton == null) {
					return;
				}
				// Play and pause go through messages 602 and 603 so the icon and tracker updates
				// stay in one place.
				if (v.getId() == mPlayButton.getId()) {
					if (mIsPlaying) {
						playHandler.sendEmptyMessage(602);
					} else {
						playHandler.sendEmptyMessage(603);
					}

				} else if (v.getId() == mBackButton.getId()) {
					finish();
				} else if (v.getId() == mVoiceButton.getId()) {
					popupVoiceView();
				} else if (v.getId() == mCollectButton.getId()) {
					// Same toggle as the portrait bar, but it updates both the small and the
					// full-screen collect icons and shows the tip layout instead of a toast.
					DianboCollectionDao dao = new DianboCollectionDao(
							VodPlayActivity.this);
					mCollectTipLayout.setVisibility(View.VISIBLE);
					if (dao.hasInfo(dbId)) {
						dao.deleteInfo(dbId);
						mCollectButton
								.setBackgroundResource(R.drawable.live_shou_cang_normal);
						mBigCollect
								.setImageResource(R.drawable.live_shou_cang_normal);

						mCollectTipTextView
								.setText(R.string.vod_cancel_collect_success);
					} else {
						VodCollectBean bean = saveToDb();
						dao.addInfo(bean);
						mCollectButton
								.setBackgroundResource(R.drawable.live_shou_cang_press);
						mBigCollect
								.setImageResource(R.drawable.live_shou_cang_press);
						mCollectTipTextView
								.setText(R.string.vod_collect_success);
						MobileAppTracker.trackEvent(mVideoTitle, "收藏", "视频详情_"
								+ bean.getTitle(), 0, VodPlayActivity.this);
					}
					dao.close();
				} else if (v.getId() == mFullButton.getId()) {
					// Marks a manual orientation change so the sensor listener does not revert it
					// while the device is still held upright; the requested orientation then flips
					// between landscape and portrait.
					mIsClickIntoFull = true;
					if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
					} else {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}

				} else if (v.getId() == mCollectCloseButton.getId()) {
					mCollectTipLayout.setVisibility(View.GONE);
				} else if (v.getId() == mLowSysPlay.getId()) {
					// This image only requests landscape; the layout change follows in
					// onConfigurationChanged.
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				}
			} catch (Exception e) {

			}
		}
	};
	// 精选相关视频
	private VideoListCatThrBean mCatThrBean;
	
	/**
	 * Volume bar with range 0..mMaxVolume, kept in step with key, button and gesture changes.
	 */
	private SeekBar mNewSeekBar;
	private String mVideosTitle;
	// 是否锁屏
	private boolean mIsUserLock = false;
	/**
	 * Position string read from the DLNA renderer by pause() on a worker thread and passed to
	 * replay() when play is pressed again.
	 */
	private String currentPauseTime;
	
	private LinearLayout mPlayBigLeftLayout=null;
	private RelativeLayout mPlayBigTopLayout,mMoreListRelativeLayout;
	private Button mSelecButton,mJxButton,mPlayBigBackButton,mLockButton;
	private ImageButton mVoiceBigButton;
	private AudioManager audioMgr;
	/**
	 * Music-stream volume as this screen last set or read it.
	 */
	int mVolume;
	private VodDetailItemBean mDetailBean;
	private ImageView mBigShare;
	private Button  mModeBiteButton,mMoreListButton;
	private LinearLayout mBigCollectTipLayout,mPopupMode;
	private TextView mBigCollectTipTextView;
	private Button mBigCollectCloseButton;
	/** 是否是小点播视频 */
	private Boolean isSingleVideo = false;
	
	/** 暂停广告布局 **/
	private	RelativeLayout mAdRelativeLayout;
	// 暂停广告
	private ImageView mAdPausePic;
	private ImageView mAdClose;
	/** 暂停广告的点击链接 **/
	private String mAdPauseClickUrl;
	/**
	 * Tracker created in startActivityPlay only when MainActivity.isOpenGridSumVd is true;
	 * initVideoTj and changeVideo use it to create vodPlay.
	 */
	private VideoTracker vt;
	// DLNA设备列表弹窗
	private ShowVodDlnaDevsDialog dlnaDevsDialog = null;
	// 无设备提示效果
	private NoDlnaDevsDialog noDlanDialog = null;

	/**
	 * Runs the 30 s DLNA rescan runnable. removeCallbacksAndMessages(null) cancels it on the next
	 * button press and in onDestroy.
	 */
	private final Handler mDlnaCheckHandler = new Handler();
	private Button mDlnaButton;
	private RelativeLayout dlnaLoad;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Logs.e("jsx=onSaveInstanceState", "onSaveInstanceState");
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Logs.e("jsx=onRestoreInstanceState", "onRestoreInstanceState");
	}
	
	
	/**
	 * Volume to restore when mute is pressed again. Every other volume change also updates it, so
	 * it always holds the last non-muted choice.
	 */
	private int exZeroVolume = 0;
	/**
	 * Handles the full-screen overlay controls.
	 */
	View.OnClickListener bigListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			//防止奔溃
			try{
				if (bigListener == null || playHandler == null || mIsDestory)
					return;
				// DLNA button: shows the loading overlay, hides the controls and marks casting as
				// active, then either lists the known devices or restarts discovery and polls for
				// devices.
				if (v.getId() == mDlnaButton.getId() ) {
					dlnaLoad.setVisibility(View.VISIBLE);
					showOrHideBigView();
					MainApplication.isDlna = true;    
					MainApplication.isDlnaSerach = true;
					if(MainApplication.mDevices.size()>0)
					{
						updateDlnaDev();
					}
					else
					{
					    // Stopping before starting restarts discovery with a fresh service.
					    stopDLNAService();
					    startDLNAService();
						// Drops any rescan runnable from an earlier press, so only one polls.
						mDlnaCheckHandler.removeCallbacksAndMessages(null);
						
						// 未找到设备时每30秒重新刷新一次设备列表
						Runnable runnable = new Runnable(){
							@Override
							public void run() {
								// Refreshes the dialogs only while no device is known, and
								// re-posts itself every 30 s until cancelled.
								if(MainApplication.mDevices.size()==0)
								{
									updateDlnaDev();
								}
							    mDlnaCheckHandler.postDelayed(this,30000); 
							}
						};
						mDlnaCheckHandler.postDelayed(runnable,30000);
					}
					
					//更新连接的设备	
					MainApplication.mDevices = DLNAContainer.getInstance().getDevices();
					DLNAContainer.getInstance().setDeviceChangeListener(
							new DLNAContainer.DeviceChangeListener(){
								@Override
								public void onDeviceChange(Device device){
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											update();
						            	 }
										});
								}
							});
				} else if (v.getId() == mPlayBigButton.getId()) {
					// 点击播放按钮两种状态 播放 和暂停
					if (mIsPlaying) {
						// Pausing asks for a pause-ad image (isVideo false, so the index is not
						// used) and, while casting, pauses the renderer too.
						getAdVideo(false,5,mCallNetworkNum);
						playHandler.sendEmptyMessage(602);
						if (MainApplication.isDlna) {
							pause();
						}
					} else {
						// While casting, the TV goes on from currentPauseTime, which pause() read
						// from it.
						playHandler.sendEmptyMessage(603);
						getCurrentPosition();
						// While casting the renderer continues from currentPauseTime, which
						// pause() read from it.
						if (MainApplication.isDlna) {
							replay(currentPauseTime);
						}
					}
				} else if (v.getId() == mSelecButton.getId()) {
					SelectListView();
				} else if (v.getId() == mJxButton.getId()) {
					JxListView();
					
				} else if (v.getId() == mVoiceBigButton.getId()) {
					// 点击声音按钮 音量调到0 在点击 恢复原来的音量
					playHandler.removeMessages(1);
					// Pressing mute keeps the overlay up for another 5 s.
					playHandler.sendEmptyMessageDelayed(1, 5000);
					// Mute toggle: at volume 7 a press stores 7 in exZeroVolume and sets 0; the
					// next press restores 7.
					if (mVolume == 0) {
						mVolume = exZeroVolume;

					} else {
						exZeroVolume = mVolume;
						mVolume = 0;
					}
					mNewSeekBar.setProgress(mVolume);
					MobileAppTracker.trackEvent("音量调节_按钮", "",mYijiTitle+"_"+mVideosTitle, 0, VodPlayActivity.this);
					audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, mVolume, 0);
				} else if (v.getId() == mModeBiteButton.getId()) {
					// 点击模式切割
					if (mPopupMode.getVisibility() == View.VISIBLE) {
						// Toggles the quality popup; popupModeView positions and fills it.
						mPopupMode.setVisibility(View.GONE);
					} else {
						popupModeView();
					}
				} else if (v.getId() == mPlayBigBackButton.getId()) {
					// 点击退出全屏 返回到列表页面
					if (isSingleVideo) {
						// A single video has no list page to return to, so back closes the screen;
						// otherwise it leaves full screen.
						finish();
					} else {
						mIsClickExitFull = true;
						exitFullScreen();
					}
				} else if (v.getId() == mBigCollect.getId()) {
					// 点击收藏
					DianboCollectionDao collectionDao = new DianboCollectionDao(VodPlayActivity.this);
					// Same collect toggle as the small screen, but with the full-screen tip
					// layout.
					mBigCollectTipLayout.setVisibility(View.VISIBLE);
					// 判断是否收藏过 选中或者未选中
					if (collectionDao.hasInfo(dbId)) {
						collectionDao.deleteInfo(dbId);
						mCollectButton.setBackgroundResource(R.drawable.live_shou_cang_normal);
						mBigCollect.setImageResource(R.drawable.live_shou_cang_normal);
						mBigCollectTipTextView.setText(R.string.vod_cancel_collect_success);
					} else {
						VodCollectBean bean = saveToDb();
						collectionDao.addInfo(bean);
						mCollectButton.setBackgroundResource(R.drawable.live_shou_cang_press);
						mBigCollect.setImageResource(R.drawable.live_shou_cang_press);
						mBigCollectTipTextView.setText(R.string.vod_collect_success);
						MobileAppTracker.trackEvent(mVideoTitle, "收藏", "视频详情_"+bean.getTitle(), 0, VodPlayActivity.this);
					}
					collectionDao.close();
				} else if (v.getId() == mBigShare.getId()) {
					// 点击分享
					if (mAdEnd) {
						// Sharing only works after the ads ended. Category 3 reports the set title
						// from mCatThrBean; other categories report mDetailBean's name, or the
						// video title when that bean is missing.
						if (mCat == 3) {
							MobileAppTracker.trackEvent(mVideoTitle, "分享", "视频详情_"+mCatThrBean.getTitle(), 0, VodPlayActivity.this);
						}else{
							MobileAppTracker.trackEvent(mVideoTitle, "分享", "视频详情_"+(mDetailBean != null ? mDetailBean.getName() : mVideoTitle), 0, VodPlayActivity.this);
						}
						SharedPreferences spt = getSharedPreferences("setting_on_off", Context.MODE_PRIVATE);
						VodPlayVideoItem beanItem = mPlayVideoItem;
						// With share_on_off set to 1, the saved account logins are read first.
						// When none is valid, or when the setting is not 1, the share popup opens.
						if(spt.getString("share_on_off","").equals("1")){
							//判断是否授权
							SinaWeibo.getInstance().readAuthor(VodPlayActivity.this);
							QQZone.getInstance().readAuthor(VodPlayActivity.this);
							TencentWeibo.readAuthor(VodPlayActivity.this);
							boolean isSendtoSina = false;
							boolean isSendtoKj = false;
							boolean isSendtoTx = false;
							if(SinaWeibo.isValid()){
								isSendtoSina = true;
							}
							if(QQZone.isValid()){
								isSendtoKj = true;
							}
							if(TencentWeibo.isValid()){
								isSendtoTx = true;
							}
							if(isSendtoKj || isSendtoSina || isSendtoTx){
								String strShareText = getString(R.string.share_content_hit);
								
								if(mApplication.getPaths().get("share_enable") != null && "0".equals(mApplication.getPaths().get("share_enable"))){
									strShareText +=beanItem.getT();
								}else{
									strShareText +=beanItem.getT()+beanItem.getUrl();
								}
							}else{
								//popupWindow分享
								shareWindow();
							}
						}else{
							//popupWindow分享
							shareWindow(); 
						}
					}
				} else if (v.getId() == mBigCollectCloseButton.getId()) {
					// 点击收藏tip窗口关闭
					mBigCollectTipLayout.setVisibility(View.GONE);
				} else if (v.getId() == mAdClose.getId()) {
					// 点击关闭暂停广告
					mAdRelativeLayout.setVisibility(View.GONE);
				} else if (v.getId() == mAdPausePic.getId()) {
					// 点击图片打开网页
					gotoWeb(mAdPauseClickUrl);
				} else if (v.getId() == mLockButton.getId()) {
					// 点击锁按钮
					playHandler.removeMessages(1);
					// Lock toggle: locking hides the controls and shows the middle lock icon for 2
					// s through message 709301; initLock then updates both lock images.
					if (mIsUserLock) {
						mIsUserLock = false;
					} else {
						mIsUserLock = true;
						hideControlsByLock();
						mLockMiddleImageView.setVisibility(View.VISIBLE);
						playHandler.sendEmptyMessageDelayed(709301, 2 * 1000);
					}
					initLock();
				} else if (v.getId() == mMoreListButton.getId()) {
					playHandler.removeMessages(1);
					// Opening the right list hides the overlay bars and opens the second list when
					// its button is visible, else the episode list. Pressing again slides the list
					// out.
					if (mMoreListRelativeLayout.getVisibility() == View.GONE) {
						mPlayBigBottomLayout.setVisibility(View.GONE);
						mPlayBigTopLayout.setVisibility(View.GONE);
						mPlayBigLeftLayout.setVisibility(View.GONE);
						initBigScreenTopBtn();
						if (mJxButton.getVisibility() == View.VISIBLE) {
							JxListView();
						} else if (mSelecButton.getVisibility() == View.VISIBLE) {
							SelectListView();
						}
						MobileAppTracker.trackEvent("相关推荐", "", mYijiTitle+"_"+mVideosTitle, 0, VodPlayActivity.this);
						mMoreListRelativeLayout.startAnimation(AnimationUtils.loadAnimation(VodPlayActivity.this,R.anim.right_enter));
						mMoreListRelativeLayout.setVisibility(View.VISIBLE);
					} else {
						mMoreListRelativeLayout.startAnimation(AnimationUtils.loadAnimation(VodPlayActivity.this,R.anim.right_out));
						mMoreListRelativeLayout.setVisibility(View.GONE);
					}
				}
			}catch(Exception e){

			}
		}
	};

	/**
	 * mControlType is -1 with no gesture, 0 for a volume drag and 1 for a seek drag. timeTemp is
	 * the position in ms when a seek drag began.
	 */
	int mControlType = -1;
	int timeTemp = 0;
	/**
	 * False until the first move of a drag has been classified as volume or seek.
	 */
	boolean mMoveDone = false;
	/**
	 * True from beginFirstPlay until changeVideo; seek drags are ignored before a video has
	 * started.
	 */
	boolean mBeginPlay = false;

	/**
	 * Asked after a switch from Wi-Fi to mobile data. The dialog cannot be cancelled: continuing
	 * replays through playCnd with the variants already parsed, and exiting closes the screen.
	 */
	private void showWifiTo3G() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setCancelable(false);
		dialog.setTitle("网络变化通知").setMessage("您正在使用3G/2G流量观看视频，可能会产生高额费用（由运营商收取），是否继续观看？")
				.setPositiveButton("继续观看", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dealNetChange();
					}
				}).setNegativeButton("退出", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).show();
	}


	/**
	 * Replays using the parsed variants. playCnd rereads the network type, so a mobile connection
	 * gets the mobile preference order.
	 */
	private void dealNetChange() {
				playCnd();
	}

	/**
	 * Network changes: "网络通啦！" with a "changetype" extra stops the player, then "wifi3g" asks
	 * before going on over mobile data and any other change plays again after 2 s through message
	 * 7092. "nonetwork" only shows a toast and leaves the player alone.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("网络通啦！".equals(action)) {
				String changeString = intent.getStringExtra("changetype");
				// A change broadcast without a changetype extra is ignored.
				if (changeString == null || playHandler == null) {
					return;
				}
				// Playback stops before any dialog, so nothing is fetched while the user decides.
				stopPlayer();
				if (changeString.equals("wifi3g")) {
					showWifiTo3G();
				} else {
					playHandler.sendEmptyMessageDelayed(7092, 2000);
				}
			} else if ("nonetwork".equals(action)) {
				DialogUtils.getInstance().showToast(VodPlayActivity.this,
						R.string.network_exception);
			}
		}
	};

	/**
	 * Registers for the two app broadcasts handled above; onDestroy unregisters.
	 */
	public void registerBoradcastReceiver() { 
		IntentFilter myIntentFilter = new IntentFilter(); 
		myIntentFilter.addAction("网络通啦！");
		myIntentFilter.addAction("nonetwork");
		registerReceiver(mBroadcastReceiver, myIntentFilter); 
	}
	
	
	/**
	 * onCreate only checks the network. The layout and playback start in startActivityPlay, either
	 * at once on Wi-Fi or after the user accepts mobile data.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Exposes this screen through Variables; finish and onDestroy clear it.
		Variables.activityVod = this;
		
		registerBoradcastReceiver();
		ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
    	if (manager == null) {
			Logs.e("jsx=onCreate", "connectivityManager == null");
			// Without a connectivity service the network check is skipped and playback starts.
			startActivityPlay();
			return;
		}
		SharedPreferences spt = getSharedPreferences("setting_isCallOnPause",Context.MODE_PRIVATE);
		// When the config paths lack dianbo_index, the stored isCallOnPause flag is reset to
		// false.
		if(((MainApplication) getApplication()).getPaths().get("dianbo_index") == null){
			Logs.e("jsx=onCreate", "closeActivity()");
			SharedPreferences.Editor editor = spt.edit();  
			editor.putBoolean("isCallOnPause", false);  
			editor.commit(); 
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		
		// When MainActivity.isOpenPlayer is false the network is treated as unavailable, so the
		// screen shows the network toast and closes.
		if(!MainActivity.isOpenPlayer){
			info = null;
		}
		if (info == null || !info.isAvailable()) {
			Logs.e("jsx=onCreate", "info == null");
			DialogUtils.getInstance().showToast(VodPlayActivity.this, "网络无法连接，请检查网络设置");
			finish();
			return;
		} else { 
			// Any connection other than Wi-Fi asks first; nothing is inflated until the user
			// agrees.
			if (info.getType() != ConnectivityManager.TYPE_WIFI) {
				show3gNotifyDialog();
			} else {
				startActivityPlay();
			}
		}
	}

	
	private void show3gNotifyDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		// Cancel closes the screen; OK starts playback.
		dialog.setCancelable(false);
		dialog.setTitle(R.string.dialog_friend_hit).setMessage(R.string.dialog_friend_hit_play)
				.setPositiveButton(R.string.dialog_update_btn_ok, new DialogInterface.OnClickListener() {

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
	}

	/**
	 * Builds the screen and starts loading. initView, initAction and initData must run in this
	 * order: listeners need the views, and initData starts requests whose callbacks touch both.
	 */
	private void startActivityPlay() {
		
		if (MainActivity.isOpenGridSumVd) {
			// Sampling starts at 0 here; getAppSR, started from initData, replaces it with the
			// downloaded value, or with 1.0 on failure.
			vt = VideoTracker.getInstance("GRIDSUM_MSID_PLACEHOLDER", "GRIDSUM_SSID_PLACEHOLDER", this);
			VideoTracker.setSamplingRate(0);
			VideoTracker.setChip(android.os.Build.VERSION.RELEASE);
		}
		setTheme(getPersistStyle());
		setContentView(R.layout.activity_vod_play);
		mApplication = (MainApplication)getApplication();
		// MSG_CLICK_DURATION is the debounce window: 5000 ms when MainApplication.isMonkey is set,
		// 500 ms otherwise.
		if(MainApplication.isMonkey){
			MSG_CLICK_DURATION = 5000;
		}else{
			MSG_CLICK_DURATION = 500;
		}
		// Keeps the display on while this window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		initView();
		initAction();
		initData();
	}
	
	/**
	 * Theme from the default shared preferences key StyleKey, falling back to the black style.
	 */
	private int getPersistStyle() {
		SharedPreferences pSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		return pSharedPreferences.getInt("StyleKey", 	R.style.ResourceStyle_Black);
	}

	// 上一次记录的播放进度，与当前进度相同时认为在缓冲
	private int mOldPosition = 0;
	/** 进度显示栏 **/
	// 拖动
	private SeekBar mPlayProgressBar;
	//声音弹窗
	private LinearLayout mPopupVoice;

	private RelativeLayout mTop;

	private RelativeLayout mBottom;

	private LinearLayout mLoadingLinearLayout;

	// 是否是全屏
	private boolean mIsFullScreen = false;

	private boolean mIsFromShare = false;

	// 全屏时，横版是否占满
	private Boolean mIsHeightFull = true;

	private FrameLayout mSmallControls;

	private RelativeLayout mBigControls;
	private TextView mTitleTextView;
	private RelativeLayout mPlayTopLayout;

	private LinearLayout mPlayBottomlLayout;

	private RelativeLayout mXdhBottom;

	private LinearLayout mTimeSmalLinearLayout;
	private TextView mCurTimeSmallTextView;
	private TextView mTotalTimeSmallTextView;
	private LinearLayout mTitleLinearLayout;
	private FrameLayout mVideoLayout;

	// 屏幕方向改变监听器
	private OrientationEventListener mOrientationListener;

	// 当前播放点
	private int mCurrentPosition;

	/**
	 * Stall timer for the system player, created in the size-change callback and cancelled by
	 * stopPlayer, by completion and before a new one is made.
	 */
	private Timer mTimer;

	/**
	 * Chosen once in initView: true uses the VideoView, false the CBox player. Every player call
	 * in this screen branches on it.
	 */
	private Boolean isSystemCore;

	private ViewPager mVodViewPager;

	/**
	 * Video size from the system player, used by getPassWidth and getPassHeight; 0 until the first
	 * size change.
	 */
	private int mVideoWidth;

	private int mVideoHeight;

	private VideoInfo videoInfo;

	/**
	 * Per-video tracker session; null when tracking is off, so every use checks for null.
	 */
	private VodPlay vodPlay;

	/**
	 * Finds the views and picks the player core, wiring that core's callbacks; the full-screen
	 * overlay views come from initBigView.
	 */
	@Override
	protected void initView() {
		mLockProgressBar = (ProgressBar) findViewById(R.id.pbLockProgress);
		mLockMiddleImageView = (ImageView) findViewById(R.id.ivLockMiddle);
		mShareShadeImageView = (ImageView) findViewById(R.id.ivShareShade);
		titleLinearLayout = (LinearLayout) findViewById(R.id.llProgramTitle);
		mTimeSmalLinearLayout = (LinearLayout) findViewById(R.id.llTimeSmall);
		mCurTimeSmallTextView = (TextView) findViewById(R.id.tvCurTimeSmall);
		mTotalTimeSmallTextView = (TextView) findViewById(R.id.tvTotalTimeSmall);
		mNewSeekBar = (SeekBar) findViewById(R.id.sbNewVoice);
		mLoadingLinearLayout = (LinearLayout) findViewById(R.id.loading_linear_layout);
		mVodViewPager = (ViewPager) findViewById(R.id.vod_view_pager);
		// The pager holds at most four pages, so a limit of 4 keeps all of them alive and their
		// lists keep their scroll state.
		mVodViewPager.setOffscreenPageLimit(4);

		guideImageView = (ImageView) findViewById(R.id.ivGuide);
		mTop = (RelativeLayout) findViewById(R.id.rlTopPart);
		mLoading = (LinearLayout) findViewById(R.id.llLoadingBg);
		mLowSysPlay = (ImageView) findViewById(R.id.ivLowSystemPlay);
		mLoadingProgressBar = (ProgressBar) findViewById(R.id.pbLoading);
		mTriangleImageView = (ImageView) findViewById(R.id.ivSanJiao);

		mBufferSpeed = (TextView) findViewById(R.id.tvBufferSpeed);
		// The CBox view is looked up only outside the mobile build, so mCBoxPlayer stays null
		// there.
		if (!MainActivity.isMobileVersion) {
			mCBoxPlayer = (CntvMovieView) findViewById(R.id.playerCBox);
		}
		mVideoLayout = (FrameLayout) findViewById(R.id.flVideo);
		mSystemPlayer = (VideoView) findViewById(R.id.playerSystem);
		mTitleLinearLayout = (LinearLayout) findViewById(R.id.llTitleItems);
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
		mPlayButton = (ImageButton) findViewById(R.id.ibPlay);
		mFullButton = (ImageButton) findViewById(R.id.ibFull);
		mVoiceButton = (ImageButton) findViewById(R.id.ibVoice);
		mPlayProgressBar = (SeekBar) findViewById(R.id.pbVod);
		mPopupVoice = (LinearLayout) findViewById(R.id.llPopupVoice);
		mAdLeftTimeTextView = (TextView) findViewById(R.id.tvAdtime);
		mXdhBottom = (RelativeLayout) findViewById(R.id.rlBottomBtn);
		mXdhBackButton = (Button) findViewById(R.id.btnXdhBack);
		mXdhCollectButton = (Button) findViewById(R.id.btnXdhCollect);
		mXdhShareButton = (Button) findViewById(R.id.btnXdhShare);
		initBigView();
		// Play buttons stay disabled until beginFirstPlay, so no play or pause runs before a
		// stream is ready.
		mPlayButton.setEnabled(false);
		mPlayBigButton.setEnabled(false);
		// 移动版或高版本系统使用系统播放器，其余使用CBox播放器
		if (MainActivity.isMobileVersion || Build.VERSION.SDK_INT > 13) {
			// The system player is used in the mobile build or on API level 14 and above; the CBox
			// player otherwise.
			if (!MainActivity.isMobileVersion) {
				mCBoxPlayer.setVisibility(View.GONE);
			}
			isSystemCore = true;
			mSystemPlayer.requestFocus();
			mSystemPlayer
					.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {

						@Override
						public void onPrepared(IMediaPlayer mp) {
							// While the share popup is open or the ad flag is set, the prepared
							// stream is not started; the ad flag is cleared here.
							if (mIsFromShare || mAdIsPlaying) {
								Logs.e("jsx=vodplayactivity==onPrepared",
										"mIsFromShare" + mAdIsPlaying);
								mAdIsPlaying = false;
								return;
							}
							Logs.e("jsx=vod=onPrepared", "onPrepared");
							// Does not start while the activity is paused; onResume starts
							// playback itself.
							if (!mIsCallPause) {
								Logs.e(
										"jsx=mSystemPlayer.setOnPreparedListener",
										"mIsCallPause==false");
								mSystemPlayer.start();
							}
						}
					});
			// The size-change callback is where first-frame work happens: reading the duration,
			// scaling for full screen, and then either the ad countdown or the stall timer.
			mSystemPlayer
					.setMySizeChangeLinstener(new VideoView.MySizeChangeLinstener() {

						@Override
						public void doMyThings() {
							Logs.e("jsx=vod=doMyThings", "doMyThings");
							mTotalTime = mSystemPlayer.getDuration();
							Logs.e("jsx=mTotalTime", mTotalTime + "");
							// A negative duration means the stream is not ready, so nothing is set
							// up yet.
							if (mTotalTime < 0) {
								Logs.e("jsx=doMyThings==mTotalTime",
										"mTotalTime < 0");
							} else {
								beginFirstPlay();
								// The video size is kept for the aspect-ratio maths used when
								// switching layouts later.
								mVideoWidth = mSystemPlayer.getVideoWidth();
								mVideoHeight = mSystemPlayer.getVideoHeight();

								// In full screen the video is scaled to fill either the height or
								// the width, according to mIsHeightFull.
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
								// 当有广告时
								if (!mAdEnd) {
									try {
										mAdIsPlaying = true;
										// Ad seconds left = later non-null ads + current ad length
										// - seconds already played. Example: ads of 15 and 10 s,
										// slot 0, position 0 gives 10 + 15 - 0 = 25.
										int time = mSystemPlayer
												.getCurrentPosition() / 1000;
										Logs.e("jsx=setMySizeChangeLinstener==time=",
												"直播开始播放playHandler.sendEmptyMessage(MSG_UPDATE_ADTIME)+"
														+ time);
										mAdTotalTime = 0;
										for (int i = mAdIndexPlaying + 1; i < mVideoAdBeans.length; i++) {
											if (mVideoAdBeans[i] != null) {
												mAdTotalTime += mAdPerTime[i];
											}
										}
										mAdTotalTime += mAdPerTime[mAdIndexPlaying]
												- time;
										mAdLeftTimeTextView
												.setVisibility(View.VISIBLE);
										// 刷新广告时间
										playHandler
												.removeMessages(7090);
										// The countdown starts 200 ms later; the return below
										// skips the stall timer, which only runs for the main
										// video.
										playHandler
												.sendEmptyMessageDelayed(
														7090, 200);
										return;
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								if (mTimer != null) {
									mTimer.cancel();
									mTimer = null;
								}
								// 开启GridsumSDK
								if (MainActivity.isOpenGridSumVd) {
									// The stall timer exists only when tracking is on.
									mTimer = new Timer();
									try {
										// Every 500 ms after a 2 s delay, compares the position
										// with the previous sample: equal means buffering, a
										// change means playing. It runs on the Timer thread, so
										// view changes are sent through playHandler.
										mTimer.schedule(new TimerTask() {
											@Override
											public void run() {
												if (mIsPlaying) {
													try {
														int curPositiong = mSystemPlayer
																.getCurrentPosition();
														// Also keeps continueTime at the latest position.
														continueTime = curPositiong;
														// While mIsSeek is set (after a seek or pause) the
														// sample only resets the baseline, so the jump is
														// not judged as playing or stalled.
														if (mIsSeek) {
															mOldPosition = curPositiong;
														} else {
															// Example: samples of 10,000 then 10,000 ms mean
															// stalled; 10,000 then 10,500 ms mean playing.
															if (curPositiong == mOldPosition) {
																Logs.e("jsx=缓冲",
																		"setMySizeChangeLinstener");
																if (vodPlay != null) {
																	vodPlay.onStateChanged("buffering");
																}
																playHandler
																		.sendEmptyMessage(1000);
															} else {
																if (vodPlay != null) {
																	vodPlay.onStateChanged("playing");
																}
																playHandler
																		.sendEmptyMessage(604);
																playHandler
																		.removeMessages(1000);
															}
															mOldPosition = curPositiong;
														}
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											}
										}, 2000, 500);
									} catch (Exception e) {
										e.printStackTrace();
									}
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
		} else {
			// CBox branch: the system view is hidden, and the CBox callbacks report buffering,
			// first frame and completion directly.
			mSystemPlayer.setVisibility(View.GONE);
			mLoadingProgressBar.setVisibility(View.GONE);
			mBufferSpeed.setVisibility(View.GONE);
			isSystemCore = false;
			try {
				// The CBox branch constructs CntvLoadLib before setting its callbacks; failures
				// are only logged.
				new CntvLoadLib();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mCBoxPlayer.setPlayLinstener(new CntvMovieView.PlayLinstener() {
				// Playback resumed after buffering: hides the buffering views, stops the 1000 loop
				// and reports playing.
				@Override
				public void BufferingPlay() {
					Logs.e("jsx=BufferingPlay", "缓冲播放");
					playHandler
							.removeMessages(1000);
					mLoadingProgressBar.setVisibility(View.GONE);

					mTriangleImageView.setVisibility(View.GONE);
					mBufferSpeed.setVisibility(View.GONE);
					if (vodPlay != null) {
						vodPlay.onStateChanged("playing");
					}
					Logs.e("gridsum===", "GSVideoState.PLAYING");
				}

				// First frame: records the duration, sets the display mode for full screen, then
				// either starts the ad countdown with the same formula as the system branch or
				// carries on as the main video.
				@Override
				public void FirstPlay() {
					Logs.e("jsx=setPlayLinstener", mCBoxPlayer.getDuration()
							+ "开始播放");
					mTotalTime = mCBoxPlayer.getDuration();
					beginFirstPlay();
					if (mIsFullScreen) {
						if (mIsHeightFull) {
							mCBoxPlayer.setDisplayMode(2);
						} else {
							mCBoxPlayer.setDisplayMode(1);
						}
					}
					// 当有广告时
					if (!mAdEnd) {
						mAdIsPlaying = true;
						int time = mCBoxPlayer.getCurrentPosition() / 1000;
						Logs.e("jsx=setMySizeChangeLinstener==time=",
								"直播开始播放playHandler.sendEmptyMessage(MSG_UPDATE_ADTIME)+"
										+ time);
						mAdTotalTime = 0;
						for (int i = mAdIndexPlaying + 1; i < mVideoAdBeans.length; i++) {
							if (mVideoAdBeans[i] != null) {
								mAdTotalTime += mAdPerTime[i];
							}
						}
						mAdTotalTime += mAdPerTime[mAdIndexPlaying] - time;
						mAdLeftTimeTextView.setVisibility(View.VISIBLE);
						// 刷新广告时间
						playHandler.removeMessages(7090);
						playHandler.sendEmptyMessageDelayed(7090,
								200);
						return;
					}

				}

				// Buffering started: shows the buffering views, reports buffering and starts the
				// 1000 loop.
				@Override
				public void PlayingBuffering() {
					Logs.e("jsx=setPlayLinstener", "PlayingBuffering开始播放缓冲");
					mLoadingProgressBar.setVisibility(View.VISIBLE);
					mTriangleImageView.setVisibility(View.VISIBLE);
					mBufferSpeed.setVisibility(View.VISIBLE);
					try {
						if (vodPlay != null) {
							vodPlay.onStateChanged("buffering");
						}
						Logs.e("gridsum===", "GSVideoState.BUFFERING");
					} catch (Exception e) {
						e.printStackTrace();
					}
					playHandler.sendEmptyMessage(1000);
				}

				@Override
				public void CompletePlay() {
					dealVideoCompletion();

				}
			});
		}
		// Progress dialog shown while a date search runs in getNewSearchInfo.
		mDialog = DialogUtils.getInstance().createProgress(R.string.load_ing,
				this);
	}

	/**
	 * 关闭页面
	 */
	private void closeActivity() {
		finish();
	}

	/**
	 * Fills the tracker's extension fields from the app and the device; it needs both videoInfo
	 * and application.
	 */
	private void initVideoInfo() {
		if (videoInfo != null && application != null) {
			videoInfo.extendProperty1 = "Cbox_Android";
			videoInfo.extendProperty2 = "Cbox_Android_"
					+ application.getVersionName();
			videoInfo.extendProperty3 = application.getNetName();
			videoInfo.extendProperty4 = application.getCpu();
			videoInfo.extendProperty5 = application.getRam();
			videoInfo.extendProperty6 = Build.MODEL + "+" + Build.VERSION.RELEASE;
		}
	}

	/**
	 * Saves history and pauses. mIsCallPause keeps onPrepared from starting the stream in the
	 * background, and mIsSeek keeps the stall timer from reading the pause as buffering.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mIsCallPause = true;
		SharedPreferences spt = getSharedPreferences("setting_isCallOnPause",
				Context.MODE_PRIVATE);
		spt.edit().putBoolean("isCallOnPause", true).commit();
		mIsSeek = true;
		if (vodPlay != null) {
			try {
				vodPlay.setVisibility(false);
				vodPlay.onStateChanged("paused");
				Logs.e("gridsum===", "GSVideoState.PAUSED");
			} catch (Exception e) {
			}
		}
		try {
			// The position is read before pausing; it goes into history here and is where onResume
			// restarts.
			getCurrentPosition();

			// History is written only once the ads have ended, and not after a single video
			// finished, whose completed row was already stored.
			if (mAdEnd && !(isSingleVideo && mVideoComplete)) {
				HisRecordDao dao = new HisRecordDao(this);
				HisRecordDbBean bean = getHisBean(false);
				if ((bean.getVsetid() != null)) {
					try {
						dao.addInfo(bean);
					} catch (Exception e) {
						dao.close();
					}
				}
				dao.close();
			}
			// While an ad is playing its position is kept in continueTime so onResume can return
			// to the ad.
			if (!mAdIsPlaying) {
				if (isSystemCore) {
					mSystemPlayer.pause();
				} else {
					mCBoxPlayer.pause();
				}

			} else {
				if (isSystemCore) {

					continueTime = mSystemPlayer.getCurrentPosition();
					mSystemPlayer.pause();
				} else {

					continueTime = mCBoxPlayer.getCurrentPosition();
					mCBoxPlayer.pause();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The sensor listener is off while paused and is re-enabled in onResume.
		if (mOrientationListener != null) {
			mOrientationListener.disable();
		}
	}

	/**
	 * Stores the active player's position in ms in mCurrentPosition.
	 */
	private void getCurrentPosition() {
		if (isSystemCore) {
			mCurrentPosition = mSystemPlayer.getCurrentPosition();
		} else {
			mCurrentPosition = mCBoxPlayer.getCurrentPosition();
		}
	}

	private ProgressDialog mDialog;
	// 是否正在拖动
	private boolean mIsSeek = false;

	/**
	 * True between onPause and onResume.
	 */
	private boolean mIsCallPause = false;

	/**
	 * Set when a single video finishes, so onPause does not overwrite its completed history row.
	 */
	private boolean mVideoComplete = false;

    /**
     * Builds a history row for the current video, or null without a pid. Time is -1 for a finished
     * video, and also for a position above 36,000,000 ms (10 h) or beyond the total; otherwise the
     * position is kept, so 125,000 of 1,800,000 ms is stored as 125,000.
     */
    private HisRecordDbBean getHisBean(boolean isFinish) {
        boolean isCompletion = isFinish;
        if (mPid == null)
            return null;
        HisRecordDbBean mHisRecordDbBean1 = new HisRecordDbBean();
        mHisRecordDbBean1.setCategory(mCat);
        mHisRecordDbBean1.setCid(mCid);
        mHisRecordDbBean1.setHotUrl(mHotUrl);
        mHisRecordDbBean1.setImg(dbImgUrl);
        mHisRecordDbBean1.setListUrl(listUrl);
        mHisRecordDbBean1.setColumnSo(columnSo);
        mHisRecordDbBean1.setVsetPageid(vsetPageid);
        if (mCat == 3) {
            if (mCatThrBean != null)
                mHisRecordDbBean1.setTitle(mCatThrBean.getTitle() + "");
        } else {
            if (mDetailBean != null)
                mHisRecordDbBean1.setTitle(mDetailBean.getName() + "");
        }
        // Single videos all share one fixed set id in history.
        if (isSingleVideo)
            mHisRecordDbBean1.setVsetid("danshipingid");
        else
            mHisRecordDbBean1.setVsetid(dbId);
        Logs.e("jsx==mCurrentPosition===", mCurrentPosition + "");
        Logs.e("jsx==mTotalTime===", mTotalTime + "");
        mHisRecordDbBean1.setVsetType(vsetType);
        if (isCompletion)
            mHisRecordDbBean1.setTime(-1);
        else if (mCurrentPosition > 36000000)
            mHisRecordDbBean1.setTime(-1);
        else if (mCurrentPosition > mTotalTime)
            mHisRecordDbBean1.setTime(-1);
        else
            mHisRecordDbBean1.setTime(mCurrentPosition);
        mHisRecordDbBean1.setVideoTitle(mVideoTitle);
        mHisRecordDbBean1.setPid(mPid);
        return mHisRecordDbBean1;
    }

    /**
     * Restarts whatever onPause stopped: an interrupted ad from continueTime, or the main video
     * from mCurrentPosition with the pause ad hidden and progress polling restarted.
     */
    protected void onResume() {
        super.onResume();
        mIsCallPause = false;
        if (vodPlay != null) {
            try {
                vodPlay.setVisibility(true);//gridsum
            } catch (Exception e) {
            }
        }
        if (playHandler == null) {
            Logs.e("jsx==playHandler==", "null");
        }
        if (mSystemPlayer == null) {
            Logs.e("jsx==mSystemPlayer==", "null");
        }
        Logs.e("jsx==onResume==", "onResume");
        Logs.e("jsx==onResume=mAdIsPlaying=", "onResume" + mAdIsPlaying);
        // An interrupted ad resumes from continueTime, and its countdown message is removed.
        if (mAdIsPlaying) {
            if (!isSystemCore)
                mAdIsPlaying = false;
            mAdIsPlaying = false;
            playHandler.removeMessages(7090);
            if (isSystemCore) {
                mSystemPlayer.seekTo(continueTime);
                mSystemPlayer.start();
            } else {
                mCBoxPlayer.seekTo(continueTime);
                mCBoxPlayer.start();
            }
        } else {
            // Returning from the share popup only reruns its initAction; playback resumes when the
            // popup is dismissed.
            if (mIsFromShare) {
                sharePoupWindow.initAction();
                if (isSystemCore)
                    ;
                else
                    ;
            } else {
                // mAdRelativeLayout is null while startActivityPlay has not yet run (for example
                // while the mobile-data dialog is open), so nothing is resumed then.
                if (mAdRelativeLayout == null)
                    ;
                else {
                    if (MainActivity.isOpenGridSum)
                        MobileAppTracker.onResume(this);
                    // The pause ad is hidden and playback continues from mCurrentPosition.
                    mAdRelativeLayout.setVisibility(View.GONE);
                    mPlayButton.setBackgroundResource(
                            R.drawable.chuangkou_zanting);
                    mPlayBigButton.setBackgroundResource(
                            R.drawable.quanping_zanting);
                    // State is set back to playing before the seek, so the progress poll runs
                    // again.
                    mIsPlaying = true;
                    mIsClickPause = false;
                    playHandler.removeMessages(601);
                    playHandler.sendEmptyMessage(601);
                    if (isSystemCore) {
                        mSystemPlayer.seekTo(mCurrentPosition);
                        mSystemPlayer.start();
                    } else {
                        mCBoxPlayer.seekTo(mCurrentPosition);
                        mCBoxPlayer.start();
                    }
                }
                // Re-enables the sensor listener disabled in onPause.
                if (mOrientationListener == null)
                    ;
                else
                    mOrientationListener.enable();
            }
        }
    }

    /**
     * Starts the main video: looks up a saved position for the pid and requests the stream. A
     * saved position above 0 becomes continueTime and shows a resume notice for 3 s; otherwise
     * playback starts at 0.
     */
    private void checkHis(final String pid, long callNetworkNum) {
        // Tells the tracker the main video is preparing; beginFirstPlay ends this phase.
        if (vodPlay != null) {
            vodPlay.beginPerparing();
        }
        if (mPid == null || mPid.equals("")) {
            DialogUtils.getInstance().showToast(VodPlayActivity.this, "播放地址错误，切换其他视频试试");
        } else {
            Logs.e("jsx==checkHis==", "checkHis");
            int cur = 0;
            HisRecordDao mHisRecordDao = new HisRecordDao(VodPlayActivity.this);
            // The history lookup's result is used as the resume position in ms.
            cur = mHisRecordDao.hasInfo(pid);
            mHisRecordDao.close();
            if (cur > 0) {
                continueTime = cur;
                getPlayUrl(mPidHead + pid, callNetworkNum);
                mBufferSpeed.setVisibility(View.VISIBLE);
                mBufferSpeed.setText(String.format(getString(R.string.player_autoplay_video), StringTools.fromTimeToString(cur)));
                mIsShowSpeed = false;
                playHandler.sendEmptyMessageDelayed(7091, 3000L);
            } else {
                mIsShowSpeed = true;
                continueTime = 0;
                getPlayUrl(mPidHead + pid, callNetworkNum);
            }

        }
    }

    /**
     * Runs when either player finishes. During pre-roll it fires the ad's completion tracking and
     * starts the next ad or the main video; after pre-roll it ends a single video or moves on in
     * the list.
     */
    protected void dealVideoCompletion() {
        Logs.e("jsx==播放结束", "dealVideoCompletion" + "播放结束");
        if (!mAdEnd) {//广告播放结束
            if (isSystemCore) {
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
            }
            playHandler.removeMessages(7090);
            stopPlayer();
            int id = 0;
            try {
                // Tracking entries titled -1 are completion calls and fire once here.
                List<PathUrl> adRequest = mAdMap.get(mAdIndexPlaying);
                for (int i = 0; i < adRequest.size(); i++) {
                    id = Integer.valueOf(adRequest.get(i).getTitle()).intValue();
                    if (-1 == id) {// 完成回调点
                        Logs.e("jsx==adadadadadadad==request", "adPlaingTime=" + "adcomplete=");
                        final String urlString = adRequest.get(i).getUrl();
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
            } catch (Exception e) {
                e.printStackTrace();
            }

            Logs.e("jsx==if (!mAdEnd) {//广告播放结束", "if (!mAdEnd) {//广告播放结束");
            // The next non-null slot gets a 10 s load timeout; the first ad of a run gets 6 s
            // instead.
            for (int i = mAdIndexPlaying + 1; i < mVideoAdBeans.length; i++) {
                if (mVideoAdBeans[i] != null) {
                    mAdIndexPlaying = i;
                    mAdIsPlaying = false;
                    continueTime = 0;
                    mLoadingProgressBar.setVisibility(View.VISIBLE);
                    videoPlay(mVideoAdBeans[i].getUrl());
                    playHandler.sendEmptyMessageDelayed(338, 10000);
                    // 开始播放广告
                    mAdTime = Integer.parseInt(mVideoAdBeans[i].getDuration());
                    mAdVideoClickUrl = mVideoAdBeans[i].getClick();
                    return;
                }
            }
            // No ads left: hide the countdown, mark the ads ended and request the main video; the
            // buttons stay disabled until its first frame.
            mAdLeftTimeTextView.setVisibility(View.GONE);
            checkHis(mPid, mCallNetworkNum);
            mAdEnd = true;
            mAdIsPlaying = false;
            mPlayButton.setEnabled(false);
            mPlayBigButton.setEnabled(false);
            mLoading.setVisibility(View.VISIBLE);
            playHandler.sendEmptyMessage(1000);
        } else {
            if (isSystemCore) {
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
            }
            // A finished single video stores a completed history row, shows a toast and closes 1 s
            // later via 8031.
            if (isSingleVideo) {
                mVideoComplete = true;
                // 视频播放结束将播放记录设为已结束
                HisRecordDao addInfo = new HisRecordDao(VodPlayActivity.this);
                try {
                    addInfo.addInfo(getHisBean(true));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                addInfo.close();
                DialogUtils.getInstance().showToast(VodPlayActivity.this, "视频播放结束");
                playHandler.removeMessages(8031);
                playHandler.sendEmptyMessageDelayed(8031, 1000);
            } else {
                // Autoplay moves to the next index in the same list; changeVideo handles reaching
                // the end of the list.
                if (isAutoPlay()) {
                    Logs.e("jsx=setOnCompletionListener", "播放结束，自动播放下一集");
                    changeVideo(mPlayPosition + 1, false, true);
                } else {
                    DialogUtils.getInstance().showToast(VodPlayActivity.this, "当前视频播放结束");
                    // Without autoplay, full screen turns back to portrait, and the manual flag
                    // stops the sensor listener reverting it.
                    if (mIsFullScreen) {
                        mIsClickExitFull = true;
                        setRequestedOrientation(
                                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    if (isSystemCore) {
                        if (mTimer != null) {
                            mTimer.cancel();
                            mTimer = null;
                        }
                    }
                }
            }
        }
    }

    /**
     * Autoplay is on when autoplay_on_off is 0, which is also the default when the key is unset.
     */
    private boolean isAutoPlay() {
        return this
                .getSharedPreferences("setting_on_off", Context.MODE_PRIVATE)
                .getString("autoplay_on_off", "0").equals("0") ? true : false;
    }

    /**
     * Finds the full-screen overlay views and the right-side lists; initView calls it before any
     * listener is set.
     */
    private void initBigView() {
        mPlayBigTopLayout = (RelativeLayout) findViewById(R.id.rlVodBigPlayHead);
        mPlayBigLeftLayout = (LinearLayout) findViewById(R.id.llVodBigLeft);
        mPlayBigBottomLayout = (RelativeLayout) findViewById(R.id.llVodBigPlayBottom);

        mPlayBigButton = (ImageButton) findViewById(R.id.ibBigPlay);
        mPlayBigSeekBar = (SeekBar) findViewById(R.id.pbBigVod);
        mVoiceBigButton = (ImageButton) findViewById(R.id.ibBigVoice);
        mSelecButton = (Button) findViewById(R.id.btnSelect);
        mJxButton = (Button) findViewById(R.id.btnJx);
        mModeBiteButton = (Button) findViewById(R.id.btnBite);

        mPlayBigBackButton = (Button) findViewById(R.id.btnBigBack);
        mPlayBigTitle = (TextView) findViewById(R.id.tvBigTitle);
        mCurTimeTextView = (TextView) findViewById(R.id.tvCurTime);
        mTotalTextView = (TextView) findViewById(R.id.tvTotalTime);
        mPopupBigVoice = (LinearLayout) findViewById(R.id.llPopupBigVoice);
        mPopupMode = (LinearLayout) findViewById(R.id.llPopupMode);
        mModelListView = (ListView) findViewById(R.id.lvMode);
        mSelectListView = (ListView) findViewById(R.id.lvRight);
        mJxListView = (ListView) findViewById(R.id.lvRightJx);
        mBigCollect = (ImageView) findViewById(R.id.ivBigCollect);
        mBigCollectTipLayout = (LinearLayout) findViewById(R.id.llBigCollectionTip);
        mBigCollectCloseButton = (Button) findViewById(R.id.ibCollectBigClose);
        mBigCollectTipTextView = (TextView) findViewById(R.id.tvCollectBigTip);
        mBigShare = (ImageView) findViewById(R.id.ivBigShare);
        // 广告
        mAdRelativeLayout = (RelativeLayout) findViewById(R.id.rlAdPause);
        mAdClose = (ImageView) findViewById(R.id.ivAdPauseClose);
        mAdPausePic = (ImageView) findViewById(R.id.ivAdPause);

        mLockButton = (Button) findViewById(R.id.btnLock);
        mControlProgress = (LinearLayout) findViewById(R.id.llControlTime);
        mControlProgressCurTime = (TextView) findViewById(R.id.tvControlCurTime);
        mControlProgressTime = (TextView) findViewById(R.id.tvControlTotalTime);
        mGestureArrowImageView = (ImageView) findViewById(R.id.ivGestureArrow);
        dlnaLoad = (RelativeLayout) findViewById(R.id.dlna_load);
        mDlnaButton = (Button) findViewById(R.id.btnDlna);
        mMoreListButton = (Button) findViewById(R.id.btnList);
        MainApplication.isMonkey.booleanValue();
        mMoreListRelativeLayout = (RelativeLayout) findViewById(R.id.rlListListView);
        mMoreListiImageView1 = (ImageView) findViewById(R.id.ivListBtnLine1);

    }

    /**
     * 开始播放的时候的界面、字幕、进度条的对应处理
     */
    private void beginFirstPlay() {
        mTimeSmalLinearLayout.setVisibility(View.VISIBLE);
        // A frame arrived, so the ad-load timeout is cancelled.
        playHandler.removeMessages(338);
        // mTotalTime is in ms and mTotalTimeSec in seconds, so 1,800,000 ms gives 1800.
        mTotalTimeSec = (int) (mTotalTime / 1000);
        mIsPlaying = true;
        mBeginPlay = true;
        mIsSeek = false;
        mTotalTextView.setText(StringTools.fromTimeToString(mTotalTime));
        mControlProgressTime.setText(StringTools.fromTimeToString(mTotalTime));
        mTotalTimeSmallTextView.setText(StringTools.fromTimeToString(mTotalTime));

        // Play buttons are enabled from now on, and the loading views and buffering loop end.
        mPlayButton.setEnabled(true);
        mPlayBigButton.setEnabled(true);
        mLoading.setVisibility(View.GONE);
        mLoadingProgressBar.setVisibility(View.GONE);
        mTriangleImageView.setVisibility(View.GONE);
        mBufferSpeed.setVisibility(View.GONE);
        playHandler.removeMessages(1000);
        // Tracker preparation ends with the duration in seconds.
        if (vodPlay != null) {
            vodMetaData = new VodMetaInfo();
            vodMetaData.videoDuration = mTotalTime / 1000;
            vodPlay.endPerparing(true, vodMetaData);//gridsum
            vodPlay.onStateChanged("playing");
        }
        Logs.e("gridsum==beginFirstPlay=", "GSVideoState.PLAYING");
        // The gesture guide is shown only for the main video and only when animation is enabled.
        if (mAdEnd && MainActivity.isXdhAnimation) {
            handleGuide();
        }
    }

    /**
     * Shows a one-time guide image, tracked separately for full screen and small screen by a
     * preference flag per mode; the image hides on tap or after 3 s.
     */
    private void handleGuide() {
        guideImageView.setVisibility(View.GONE);
        SharedPreferences sp = getSharedPreferences("guide_player", MODE_PRIVATE);
        if (mIsFullScreen) {/*全屏手势引导*/
            // Full screen shows guide_progress and records the flag voice_guide; the small screen
            // shows guide_voice and records progress_guide.
            int firstStartBig = sp.getInt("voice_guide", 0);
            if (firstStartBig == 0) {
                guideImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.guide_progress));
                guideImageView.setVisibility(View.VISIBLE);
                playHandler.sendEmptyMessageDelayed(7095, 3000L);
                guideImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        guideImageView.setVisibility(View.GONE);
                    }
                });
                sp.edit().putInt("voice_guide", 1).commit();
            } else {
                guideImageView.setVisibility(View.GONE);
            }
        } else {/*小屏手势引导*/
            int firstStartSmall = sp.getInt("progress_guide", 0);
            if (firstStartSmall == 0) {
                guideImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.guide_voice));
                guideImageView.setVisibility(View.VISIBLE);
                playHandler.sendEmptyMessageDelayed(7095, 3000L);
                guideImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        guideImageView.setVisibility(View.GONE);
                    }
                });
                sp.edit().putInt("progress_guide", 1).commit();
            } else {
                guideImageView.setVisibility(View.GONE);
            }
        }
    }
    private ListView mModelListView;
    private TextView mPlayBigTitle;

    private String vsetType;
    /** 当前显示的图片地址 */
    private String dbImgUrl;
    private String listUrl;
    private String columnSo;
    private ImageView mMoreListiImageView1;
    private String mCid;
    private LinearLayout mControlProgress;
    private TextView mControlProgressCurTime;
    private TextView mControlProgressTime;
    private TextView mCurTimeTextView;
    // 手势
    private ImageView mGestureArrowImageView;
    private String mHotUrl;
    private ListView mJxListView;
    /**
     * Stream request prefix: the config value dianbo_url followed by pid=; checkHis appends the
     * pid.
     */
    private String mPidHead;
    private SeekBar mPlayBigSeekBar;
    private LinearLayout mPopupBigVoice;
    private ListView mSelectListView;
    private TextView mTotalTextView;
    private int mTotalTimeSec;
    private SharePoupWindow sharePoupWindow;
    private VodMetaInfo vodMetaData;
    private String vsetPageid;
    /**
     * Index of the playing item in whichever list mIsClickListview selects.
     */
    private int mPlayPosition = 0;


    /**
     * Catalog id from the intent; it fills {catalog} in ad URLs and is sent as an extra in banner
     * ad requests.
     */
    private String adid;
    /**
     * Theme colour used for the text of the selected right-list button.
     */
    private int colorSelect;
    /**
     * True when the episode page shows the grid instead of the list; changeVideo uses it to choose
     * which adapter to highlight.
     */
    private Boolean isJiShuBoolean;
    /** 视频广告链接数组 **/
    private List<String> mAdPlayUrls;
    /** 期望的广告个数 */
    private int mAdTotal;
    private String mErjiTitle;
    /**
     * Tab titles in page order; addButtonToItems builds the tab row from them, and initTabBtnColor
     * walks them by index.
     */
    private ArrayList<String> mItems;
    //最大音量
    int mMaxVolume;
    /**
     * Episode list (the first list); its contents depend on the set type.
     */
    private List<VodPlayVideoItem> mPlayVideoItems;
    PlayerSelectAdapter mSelectAdapter;
    private String mTag;
    // 网速
    private CBoxTrafficUtil mTrafficUtil;
    /**
     * Token of the current list load, set when a set starts loading. List callbacks compare their
     * captured value with it to drop replies for an earlier set; the first playVideo of a set
     * reuses it as mCallNetworkNum.
     */
    private long mVideosNetworkNum;
    /** 文件列表的适配器 */
    private VodPlayListViewAdapter mVodListViewAdapter;
    private VodPlayRecGridViewAdapter mVodRecGridViewAdapter;
    private String mWch;
    private XListView mXListView1;
    private String vsetIdString;
    private boolean mIsAppOn = false;
    /**
     * True for sets whose second list is searched by date (columnSo 1 with a vsetPageid); the
     * second page then shows the date search bar and load-more stays off.
     */
    private boolean mIsShowTimeSearch = false;
    /** 默认的每次取数量 */
    private int mNSizevideo = 20;
    /**
     * Pages loaded so far and the server's total for the first list; load-more stops once count
     * times page size reaches the total.
     */
    private int mCountXJ = 0;
    private int mTotalXJ = 0;
    /**
     * Pre-roll ads are on when the config value tp_show is 1, and are off whenever
     * MainApplication.isMonkey is set.
     */
    private Boolean mIsPlayAd = false;
    /**
     * True when opened from history; the intent's pid is then kept instead of the first list item.
     */
    private Boolean isFromHis = false;
    /**
     * Number of pager pages before recommend: 4 when both lists have items, 3 otherwise. Tab
     * clicks and page changes map indices by it.
     */
    private int mPageSize = 4;
    /**
     * True when the current video came from the second list; changeVideo and the highlight code
     * use it to pick the list.
     */
    private Boolean mIsClickListview = false;

    /**
     * Reads the intent, prepares volume, ads and flags, then either plays a single video directly
     * or starts the recommend and list requests.
     */
    @Override
    protected void initData(){
        if(MainActivity.isOpenGridSumVd){
            getAppSR();
        }

        // Resolves the selected-text colour from the theme attribute.
        int[] attrs = {R.attr.live_play_list_bg_p};
        TypedArray typedArray = getTheme().obtainStyledAttributes(attrs);
        colorSelect = typedArray.getColor(0,R.color.white);
        typedArray.recycle();

        // One ad call URL per pre-roll slot; their count fixes mAdTotal and the length of
        // mVideoAdBeans.
        mAdPlayUrls = mApplication.getVodAdCallUrl();
        if(mAdPlayUrls != null){
            mAdTotal = mAdPlayUrls.size();
            mVideoAdBeans = new VideoAdCallBean[mAdTotal];
        }else{
            mAdTotal = 0;
        }
        isJiShuBoolean = false;
        mTrafficUtil = new CBoxTrafficUtil();

        mXdhCollectButton.setEnabled(false);
        mXdhShareButton.setEnabled(false);
        // The starting volume feeds the volume bar, the mute restore value and the bar's maximum.
        audioMgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mVolume = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        exZeroVolume = mVolume;
        mMaxVolume = audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mNewSeekBar.setMax(mMaxVolume);
        mNewSeekBar.setProgress(mVolume);
        mPidHead = mApplication.getPaths().get("dianbo_url") + "pid=";
        // The buffering indicator runs from the start until the first frame.
        mBufferSpeed.setVisibility(View.VISIBLE);
        playHandler.sendEmptyMessage(1000);
        Intent intent = getIntent();
        mIsBaiduPush = intent.getBooleanExtra("baidu", false);
        mIsAppOn = intent.getBooleanExtra("appon", false);
        Logs.e("jsx=mIsBaiduPush=mIsBaiduPush====", mIsBaiduPush+"");
        mWch = intent.getStringExtra("wch");
        mTag = intent.getStringExtra("tag");
        Logs.e("jsx=wch=====", mWch+"");
        Logs.e("jsx=tag=====", mTag+"");
        vsetIdString = intent.getStringExtra("vsetid");
        adid = intent.getStringExtra("adid");
        listUrl = intent.getStringExtra("listUrl");
        // Category defaults to 2; category 3 keys collections by the MD5 of listUrl.
        mCat = intent.getIntExtra("category", 2);
        if(mCat == 3){
            dbId = MD5.Md5(listUrl);
        }else{
            dbId = vsetIdString;
        }
        mCid = intent.getStringExtra("cid");
        mHotUrl = intent.getStringExtra("hotUrl");
        vsetType = intent.getStringExtra("vsetType");
        columnSo = intent.getStringExtra("columnSo");
        vsetPageid = intent.getStringExtra("vsetPageid");
        isSingleVideo = intent.getBooleanExtra("singleVideo", false);
        mErjiTitle = intent.getStringExtra("erjiTitle");
        mYijiTitle = intent.getStringExtra("yijiTitle");
        // An empty first-level title becomes 点播 in tracking labels.
        if(mYijiTitle == null || mYijiTitle.equals("")){
            mYijiTitle = "点播";
        }
        mVideoTitle = intent.getStringExtra("title");
        mPid = intent.getStringExtra("pid");
        isFromHis = intent.getBooleanExtra("fromHis", false);
        // Orientation requested by the caller.
        Boolean isLandscape = intent.getBooleanExtra("ScreenOrientation", false);
        if(isLandscape){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The sensor listener runs only when MainActivity.isOpenSenor is set.
        if(MainActivity.isOpenSenor){
            startListener();
        }
        String tpShow = application.getPaths().get("tp_show");
        if(MainApplication.isMonkey){
            mIsPlayAd = false;
        }else{
            if (tpShow != null && tpShow.equals("1")) {
                mIsPlayAd = true;
            } else {
                mIsPlayAd = false;
            }
        }

        // A single video skips all list requests: it builds the share item from the intent, goes
        // landscape and full screen, hides the list buttons and plays.
        if(isSingleVideo){
            // A single video has no set to take its share item from; its callers send the link and picture.
            mPlayVideoItem = new VodPlayVideoItem(mVideoTitle, mPid, intent.getStringExtra("imgUrl"), intent.getStringExtra("shareUrl"));
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            setTextViewToUnSimpleOrSimple(mPlayBigTitle, mVideoTitle + "");
            mSelecButton.setVisibility(View.GONE);
            mJxButton.setVisibility(View.GONE);
            mMoreListButton.setVisibility(View.GONE);
            mAdEnd = false;
            initVideoTj();
            hideZTL();
            mBottom.setVisibility(View.GONE);
            mLoadingLinearLayout.setVisibility(View.GONE);
            // The player area fills the whole display because the bottom part is hidden.
            RelativeLayout.LayoutParams rlLayout = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels,
                    getResources().getDisplayMetrics().heightPixels);
            rlLayout.topMargin = 0;
            mTop.setLayoutParams(rlLayout);
            playVideo();
            initLock();
        }else{
            // The date search applies only when columnSo is 1 and a page id is present.
            if(columnSo != null && !"".equals(columnSo) && columnSo.equals("1")){
                if(vsetPageid != null && !"".equals(vsetPageid)){
                    mIsShowTimeSearch = true;
                }else{
                    mIsShowTimeSearch = false;
                }
            }else{
                mIsShowTimeSearch = false;
            }
            Logs.e("jsx=listUrl", listUrl+"");
            Logs.e("jsx=mcat", mCat+"");
            // Recommend data is fetched first; its callback calls getDate, so the recommend tab is
            // known before the list callbacks build the tabs.
            getRecommendInfo(mHotUrl);
            this.mVodRecGridViewAdapter = new VodPlayRecGridViewAdapter(this, mCat);
            initCollectBtn();
            initLock();
        }
    }
    /**
     * Sets the portrait collect icon from the theme's pressed or normal drawable, depending on
     * whether dbId is stored.
     */
    private void initCollectBtn() {
        DianboCollectionDao mDianboCollectionDao = new DianboCollectionDao(this);
        TypedArray typedArrayXdh = getTheme().obtainStyledAttributes(new int[]{
                R.attr.vod_xdh_collect_p,
                R.attr.vod_xdh_collect_n
        });

        Drawable mXiyouDrawPressed = typedArrayXdh.getDrawable(0);
        Drawable mXiyouDrawNormal = typedArrayXdh.getDrawable(1);
        typedArrayXdh.recycle();
        if(mDianboCollectionDao.hasInfo(dbId)){
            mXdhCollectButton.setBackgroundDrawable(mXiyouDrawPressed);
        }else{
            mXdhCollectButton.setBackgroundDrawable(mXiyouDrawNormal);
        }
        mDianboCollectionDao.close();
    }


    /**
     * Loads the first page of a category 4 set, then its detail, builds the tabs and plays the
     * first item, or the intent's pid when opened from history.
     */
    private void getAixiyouInfo(final String url, long num) {
        Logs.e("jsx==getAixiyouInfo=", url+"");
        final long videosNetworkNum = num;
        XiyouListCommand mXiyouListCommand = new XiyouListCommand(url);
        mXiyouListCommand.addCallBack("VideoAxiyouCallBack", new ICallBack<XiyouListBean>() {

            @Override
            public void callBack(AbstractCommand<XiyouListBean> command, XiyouListBean result,
                                 Exception ex) {
                if(!mIsDestory){
                    // a newer request has been started since this one; ignore the stale result
                    if(videosNetworkNum != mVideosNetworkNum){
                        Logs.e("jsx==getXuanJiInfo==","mVideosNetworkNum2 != mVideosNetworkNum");
                        return;
                    }

                    mLoadingLinearLayout.setVisibility(View.GONE);

                    if (result != null) {
                        mTotalXJ = result.getTotal();
                        mPlayVideoItems = new ArrayList<VodPlayVideoItem>();
                        mPlayVideoItems.addAll(result.getPlayVideoItems());
                        if (mSelectAdapter != null) {
                            mSelectAdapter.notifyDataSetChanged();
                        }

                        // Title and image come from a separate detail request keyed by the album
                        // id.
                        String url = mApplication.getPaths().get("xiyou22_url") + "&" + "albumid"
                                + "=" + vsetIdString;
                        getAxyDetail(url);
                        mCountXJ++;
                        mItems = new ArrayList<String>();
                        if(mPlayVideoItems != null && mPlayVideoItems.size() > 0){
                            mItems.add(getString(R.string.play_xuanji));
                            mSelecButton.setVisibility(View.VISIBLE);
                        }else{
                            mSelecButton.setVisibility(View.GONE);
                        }
                        mIsClickListview = false;
                        // Category 4 has no second list, so the pager has three pages.
                        mPageSize = 3;

                        mItems.add(getString(R.string.play_xiangqing));
                        if (mRecBeans != null) {
                            mItems.add(getString(R.string.play_tuijian));

                        }
                        addButtonToItems(mItems);
                        mXdhCollectButton.setEnabled(true);
                        mXdhShareButton.setEnabled(true);
                        if (isFromHis) {
                            initViewPage(false);
                            initVideoTj();
                            playVideo();
                            setTextViewToUnSimpleOrSimple(mTitleTextView, mVideoTitle + "");
                            setTextViewToUnSimpleOrSimple(mPlayBigTitle, mVideoTitle + "");
                        } else {
                            // With no items nothing plays, and the pager is not built.
                            if(mPlayVideoItems.size() > 0){
                                mPid = mPlayVideoItems.get(0).getVid();
                                initViewPage(false);
                                initVideoTj();
                                playVideo();
                            }
                        }

                    } else {
                        DialogUtils.getInstance().showToast(VodPlayActivity.this,
                                R.string.network_link_timeout);
                    }
                }

            }
        });
        MainService.addTaskAtFirst(mXiyouListCommand);

    }
    /** 相关请求数据返回类 */
    private XyDetailBean mXyDetailBean;

    /**
     * Fetches category 4 detail; its first item supplies dbImgUrl and mVideosTitle for history and
     * collections.
     */
    private void getAxyDetail(final String url) {
        Logs.e("jsx==getAxyDetail==url==", url+"");
        XyDetailCommand mXyDetailCommand = new XyDetailCommand(url);
        mXyDetailCommand.addCallBack("axyDetailXuanJinewCallBack",
                new ICallBack<XyDetailBean>() {

                    @Override
                    public void callBack(AbstractCommand<XyDetailBean> command, XyDetailBean result,
                                         Exception ex) {

                        if(!mIsDestory){
                            if (result != null) {
                                mXyDetailBean = result;
                                if(mXyDetailBean != null && mXyDetailBean.getXyDetailItems() != null){
                                    dbImgUrl = ((XyDetailItem) mXyDetailBean.getXyDetailItems().get(0)).getImgurl();
                                    mVideosTitle = ((XyDetailItem) mXyDetailBean.getXyDetailItems().get(0)).getName();
                                }
                            }
                        }
                    }
                });
        MainService.addTaskAtFirst(mXyDetailCommand);
    }
    /**
     * Appends the next category 4 page to the list and to the page adapter.
     */
    protected void getAxiyouInfoMore(String url) {
        Logs.e("jsx==getAixiyouInfo=", url+"");
        XiyouListCommand mXiyouListCommand = new XiyouListCommand(url);
        mXiyouListCommand.addCallBack("VideoAxiyouMoreCallBack", new ICallBack<XiyouListBean>() {

            @Override
            public void callBack(AbstractCommand<XiyouListBean> command, final XiyouListBean result,
                                 Exception ex) {
                if(!mIsDestory){
                    if (result != null) {
                        mTotalXJ = result.getTotal();
                        mPlayVideoItems.addAll(result.getPlayVideoItems());
                        if (mSelectAdapter != null) {
                            mSelectAdapter.notifyDataSetChanged();
                        }
                        mCountXJ++;
                        // Example: total 45, page size 20; after the third page 20 * 3 = 60 >= 45,
                        // so pull-to-load stops.
                        if (mTotalXJ <= mNSizevideo * mCountXJ) {
                            mXListView1.setPullLoadEnable(false);
                        }
                        mVodListViewAdapter.addItems(result.getPlayVideoItems());
                        mVodListViewAdapter.notifyDataSetChanged();

                    } else {
                        DialogUtils.getInstance().showToast(VodPlayActivity.this,
                                R.string.network_link_timeout);
                    }
                }

            }
        });
        MainService.addTaskAtFirst(mXiyouListCommand);
    }
    private List<VodPlayVideoItem> mPlayJXVideoItems;
    private String mSearchTime;

    private String mPlayUrl;

    /**
     * 网页播放地址
     */
    private String mWebPlayUrl;

    /**
     * Two-stage load for date-searched sets. With isOld false it fills the first list with the
     * latest items, then calls itself with isOld true for the listing of two days ago; that stage
     * fills the second list, builds the tabs and starts playback.
     */
    private void getNewInfo(String mUrl, final boolean isOld, final long mVideosNetworkNum2) {
        VideoNewCommand command = new VideoNewCommand(mUrl, vsetIdString);
        command.addCallBack("VideoListDetailNewCallBack", new ICallBack<VideoNewBean>() {
            @Override
            public void callBack(AbstractCommand<VideoNewBean> command, VideoNewBean resultBean, Exception exception) {
                if (mIsDestory)
                    return;
                // Both stages carry the same token, so a newer set load drops them.
                if (mVideosNetworkNum2 != mVideosNetworkNum) {
                    Logs.e("jsx==getNewInfo==", "mVideosNetworkNum2 != mVideosNetworkNum");
                    return;
                }
                if (resultBean != null) {
                    // Category 3 takes its detail from listUrl; other categories request the set
                    // detail with one item.
                    if (isOld) {
                        if (mCat == 3) {
                            mJxButton.setVisibility(View.GONE);
                            dbId = MD5.Md5(listUrl);
                            getNewCatDetail(listUrl);
                        } else {
                            dbId = vsetIdString;
                            String mLiveDetailUrl = mApplication.getPaths().get("vlist_url") + "&vsid=" + vsetIdString;
                            getNewDetail(mLiveDetailUrl + "&em=01" + "&n=1");// 取得图片和标题
                        }
                        mLoadingLinearLayout.setVisibility(View.GONE);
                        mPlayJXVideoItems = new ArrayList<VodPlayVideoItem>();
                        mPlayJXVideoItems.addAll(resultBean.getVideoItems());
                        mItems = new ArrayList<String>();
                        if (mPlayVideoItems != null && mPlayVideoItems.size() > 0) {
                            mItems.add(getString(R.string.play_zuixin));
                            mSelecButton.setVisibility(View.VISIBLE);
                        } else {
                            mIsClickListview = true;
                            mSelecButton.setVisibility(View.GONE);
                        }
                        mItems.add(getString(R.string.play_wangqi));
                        mJxButton.setVisibility(View.VISIBLE);
                        // Four pages when the latest list has items, else three.
                        mPageSize = (mPlayVideoItems != null && mPlayVideoItems.size() > 0) ? 4 : 3;
                        mSelecButton.setText(getString(R.string.play_zuixin));
                        mJxButton.setText(getString(R.string.play_wangqi));
                        mItems.add(getString(R.string.play_xiangqing));
                        if (mRecBeans != null)
                            mItems.add(getString(R.string.play_tuijian));
                        // 根据item的名字动态生成单选按钮
                        addButtonToItems(mItems);
                        mXdhCollectButton.setEnabled(true);
                        mXdhShareButton.setEnabled(true);
                        if (isFromHis) {// 从历史列表来，取到pid则播放，
                            initViewPage(true);
                            initVideoTj();
                            playVideo();
                            setTextViewToUnSimpleOrSimple(mTitleTextView, mVideoTitle + "");
                            setTextViewToUnSimpleOrSimple(mPlayBigTitle, mVideoTitle + "");
                        } else {// 非历史列表
                            if (mPlayVideoItems.size() > 0) {
                                mPid = mPlayVideoItems.get(0).getVid();
                                mPlayVideoItem = mPlayVideoItems.get(0);
                                initViewPage(true);
                                initVideoTj();
                                playVideo();
                            } else if (mPlayJXVideoItems != null && mPlayJXVideoItems.size() > 0) {
                                mPlayVideoItem = mPlayJXVideoItems.get(0);
                                mPid = mPlayJXVideoItems.get(0).getVid();
                                initViewPage(true);
                                initVideoTj();
                                playVideo();
                            }
                        }
                    } else {
                        mPlayVideoItems = new ArrayList<VodPlayVideoItem>();
                        mPlayVideoItems.addAll(resultBean.getVideoItems());
                        if (mSelectAdapter != null)
                            mSelectAdapter.notifyDataSetChanged();
                        // The search date starts two days before today, formatted yyyyMMdd and
                        // used as both start and end.
                        Date date = StringTools.getDay(new Date(), -2);
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                        String mMounth = dateFormat.format(date);
                        mSearchTime = mMounth;
                        String mNewLiveUrl = mApplication.getPaths().get("lmlist_url") + "&id=" + vsetPageid;
                        getNewInfo(mNewLiveUrl + "&st=" + mMounth + "&et=" + mMounth, true, mVideosNetworkNum2);
                    }
                } else {
                    DialogUtils.getInstance().showToast(VodPlayActivity.this, R.string.network_link_timeout);
                }
            }
        });
        MainService.addTaskAtFirst(command);
    }

    /**
     * 详情回调接口
     */
    protected void getNewDetail(String mUrl) {
        // Loads set detail into mDetailBean for the detail page, history rows and the collection
        // title.
        VideoListCommand command = new VideoListCommand(mUrl);
        command.addCallBack("VideoListDetailXuanJinewCallBack", new ICallBack<VideoListBean>() {
            @Override
            public void callBack(AbstractCommand<VideoListBean> command, VideoListBean resultBean, Exception exception) {
                if (mIsDestory)
                    return;
                if (resultBean != null) {
                    mDetailBean = resultBean.getVideoSetItems();
                    if (mDetailBean != null) {
                        dbImgUrl = mDetailBean.getImg();
                        mVideosTitle = mDetailBean.getName();
                    }
                }
            }
        });
        MainService.addTaskAtFirst(command);
    }

    protected void getNewCatDetail(String listUrl2) {
        // Loads category 3 detail for the detail page and history.
        CatThrCommand command = new CatThrCommand(listUrl);
        command.addCallBack("CatThrdeCallBack", new ICallBack<VideoListCatThrBean>() {
            @Override
            public void callBack(AbstractCommand<VideoListCatThrBean> command, VideoListCatThrBean resultBean, Exception exception) {
                if (mIsDestory)
                    return;
                if (resultBean != null) {
                    mCatThrBean = resultBean;
                    if (mCatThrBean != null) {
                        mVideosTitle = mCatThrBean.getTitle();
                        dbImgUrl = mCatThrBean.getImgUrl();
                    }
                }
            }
        });
        MainService.addTaskAtFirst(command);
    }

    /**
     * Shows the lock button and sets both lock images from mIsUserLock.
     */
    private void initLock() {
        // 屏幕锁定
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
     * Reads a tracker sampling rate on a worker thread: up to 1024 bytes parsed as a double. Any
     * failure, such as a read that returns -1 or text that does not parse, sets 1.0.
     */
    private void getAppSR() {
        new Thread() {
            public void run() {
                try {
                    String forGrideSum = "http://media.example/download/liveplayerda/appSR.txt";
                    URL myURL = new URL(forGrideSum);
                    URLConnection ucon = myURL.openConnection();
                    InputStream is = ucon.getInputStream();
                    byte[] data = new byte[1024];
                    int length = is.read(data);
                    String str = new String(data, 0, length);
                    VideoTracker.setSamplingRate(Double.valueOf(str));
                    Logs.e("jsx==sr==", Double.valueOf(str) + "");
                } catch (Exception e) {
                    e.printStackTrace();
                    VideoTracker.setSamplingRate(1.0);
                }

            }
        }.start();
    }

    private int eventIdUrl;
    private long mBitNum;

    /**
     * Requests stream info for url. On success a worker opens the HLS master playlist and hands
     * the stream to message 4 for variant parsing; the token num is checked in the callback and
     * again before sending.
     */
    private void getPlayUrl(String url, final long num) {
        if (vodPlay != null)
            eventIdUrl = vodPlay.beginEvent("开始获取播放url");
        Logs.e("jsx=getPlayUrl==url", url + "");
        HttpVideoInfoCommand command = new HttpVideoInfoCommand(url);
        command.addCallBack("playCallBack", new ICallBack<HttpVideoInfoBean>() {
            @Override
            public void callBack(AbstractCommand<HttpVideoInfoBean> command, HttpVideoInfoBean resultBean, Exception exception) {
                if (mIsDestory)
                    return;
                // A reply for an earlier video is dropped.
                if (mCallNetworkNum != num) {
                    Logs.e("jsx==getPlayUrl", "mCallNetworkNum != num-----mCallNetworkNum != num-----mCallNetworkNum != num-----mCallNetworkNum != num");
                    return;
                }
                if (vodPlay != null)
                    vodPlay.endEvent(eventIdUrl);
                if (resultBean != null) {
                    mPlayUrl = resultBean.getHls_url();
                    // No HLS URL means nothing can be played, so the screen closes.
                    if (mPlayUrl == null) {
                        DialogUtils.getInstance().showToast(VodPlayActivity.this, "播放地址错误");
                        finish();
                    } else {
                        /**
                         * 网页播放地址
                         */
                        mWebPlayUrl = resultBean.getWebUrl();
                        // _public equal to 1 shows a dialog instead of playing; its OK button only
                        // stops the loading indicator.
                        if (resultBean.get_public() != null && !"".equals(resultBean.get_public()) && "1".equals(resultBean.get_public())) {
                            Logs.e("jsx=getPlayUrl", "vod_no_public");
                            AlertDialog.Builder builder = new AlertDialog.Builder(VodPlayActivity.this);
                            builder.setCancelable(false);
                            builder.setTitle(R.string.dialog_friend_hit).setMessage(R.string.vod_no_public)
                                    .setPositiveButton(R.string.dialog_update_btn_ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int arg1) {
                                            try {
                                                dialog.dismiss();
                                                mLoadingProgressBar.setVisibility(View.GONE);
                                                playHandler.removeMessages(1000);
                                            } catch (Exception e) {
                                            }
                                        }
                                    }).show();
                        } else {
                            if (MainActivity.isOpenGridSumVd) {
                                try {
                                    videoInfo.VideoID = mPid;
                                    videoInfo.VideoName = mVideoTitle;
                                    videoInfo.VideoOriginalName = mVideoTitle;
                                    videoInfo.VideoUrl = "http://" + mPlayUrl.split("/")[2];
                                    if (mTag != null)
                                        videoInfo.VideoTag = mTag;
                                    videoInfo.VideoWebChannel = mWch;
                                    videoInfo.Cdn = resultBean.getCdn();
                                    Logs.e("jsx=track2", mPid);
                                    Logs.e("jsx=track3", videoInfo.VideoName);
                                    Logs.e("jsx=track4", videoInfo.VideoUrl);
                                    Logs.e("jsx=track5", videoInfo.Cdn);
                                    Logs.e("jsx=extendProperty4========", videoInfo.extendProperty4);
                                    Logs.e("jsx=extendProperty6========", videoInfo.extendProperty6);
                                    if (vodPlay != null)
                                        vodPlay.setVideoInfo(videoInfo);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            Logs.e("jsx=mPlayUrl=====", mPlayUrl + "");
                            // 获取视频真实地址
                            new Thread() {
                                public void run() {
                                    try {
                                        // 实例化URL
                                        URL myURL = new URL(mPlayUrl);
                                        // 获取连接
                                        mBitNum = num;
                                        // Connecting and opening the stream block, which is why
                                        // this runs off the main thread.
                                        URLConnection ucon = myURL.openConnection();
                                        // 获取流
                                        InputStream is = ucon.getInputStream();
                                        Message msg = new Message();
                                        msg.what = 4;
                                        msg.obj = is;
                                        // Checked again after connecting, because the connect can
                                        // take long enough for the user to switch videos.
                                        if (mBitNum != mCallNetworkNum) {
                                            Logs.e("jsx==getInputStream==", "mBitNum != num-----mBitNum != num-----mBitNum != num-----mBitNum != num");
                                            return;
                                        }
                                        if (playHandler != null)
                                            playHandler.sendMessage(msg);
                                    } catch (MalformedURLException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }.start();
                        }
                    }
                } else {
                    DialogUtils.getInstance().showToast(VodPlayActivity.this, R.string.network_link_timeout);
                }
            }
        });
        MainService.addTaskAtFirst(command);
    }
	/**
	 * Variant URLs from setBitRate by bandwidth band, highest band cgUrl, then cUrl, hUrl, lUrl
	 * and lowest sUrl; each is null when no variant fell into that band.
	 */
	private String sUrl, lUrl, hUrl, cUrl, cgUrl;

	/**
	 * Plays one parsed variant by network type: Wi-Fi prefers cgUrl, cUrl, hUrl, lUrl, sUrl in
	 * that order; mobile prefers lUrl, sUrl, hUrl, cUrl, cgUrl. The matching mode entry is marked
	 * checked and its title shown on the quality button.
	 */
	private void playCnd() {
		// With no variant at all, only the load-failed toast is shown.
		if (hUrl == null && lUrl == null && sUrl == null && cUrl == null && cgUrl == null) {
			DialogUtils.getInstance().showToast(this, R.string.load_failed);
		} else {

			if (!mIsDestory) {
				int mode = mApplication.getNetworkMode();
				if (mode == ConnectivityManager.TYPE_WIFI) {
					Logs.e("jsx==network",
							"ConnectivityManager.TYPE_WIFI");

					if (cgUrl != null && !cgUrl.equals("")) {
						Logs.e("network",
								"ConnectivityManager.TYPE_WIFI==hUrl");
						videoPlay(cgUrl);
						for (int i = 0; i < modeLists.size(); i++) {
							if (modeLists.get(i)
									.getTitle()
									.equals(getString(R.string.player_mode_chaogaoqin))) {
								modeLists.get(i).setChecked(true);
								mModeBiteButton.setText(modeLists.get(i)
										.getTitle());
							} else {
								modeLists.get(i).setChecked(false);
							}
						}

					} else if (cUrl != null
							&& !cUrl.equals("")) {
						Logs.e("network",
								"ConnectivityManager.TYPE_WIFI==hUrl");
						videoPlay(cUrl);
						for (int i = 0; i < modeLists.size(); i++) {
							if (modeLists.get(i)
									.getTitle()
									.equals(getString(R.string.player_mode_chaoqin))) {
								modeLists.get(i).setChecked(true);
								mModeBiteButton.setText(modeLists.get(i)
										.getTitle());
							} else {
								modeLists.get(i).setChecked(false);
							}
						}

					} else if (hUrl != null
							&& !hUrl.equals("")) {
						Logs.e("network",
								"ConnectivityManager.TYPE_WIFI==hUrl");
						videoPlay(hUrl);
						for (int i = 0; i < modeLists.size(); i++) {
							if (modeLists.get(i)
									.getTitle()
									.equals(getString(R.string.player_mode_gq))) {
								modeLists.get(i).setChecked(true);
								mModeBiteButton.setText(modeLists.get(i)
										.getTitle());
							} else {
								modeLists.get(i).setChecked(false);
							}
						}

					} else if (lUrl != null) {
						Logs.e("jsx==network",
								"ConnectivityManager.TYPE_WIFI==lUrl");
						videoPlay(lUrl);
						for (int i = 0; i < modeLists.size(); i++) {
							if (modeLists.get(i).getTitle()
									.equals(getString(R.string.player_mode_bq))) {
								modeLists.get(i).setChecked(true);
								mModeBiteButton.setText(modeLists.get(i)
										.getTitle());
							} else {
								modeLists.get(i).setChecked(false);
							}
						}

					} else if (sUrl != null && !sUrl.equals("")) {
						Logs.e("network",
								"ConnectivityManager.TYPE_WIFI==sUrl");
						videoPlay(sUrl);
						for (int i = 0; i < modeLists.size(); i++) {
							if (modeLists
									.get(i)
									.getTitle()
									.equals(getString(R.string.player_mode_liuchang))) {
								modeLists.get(i).setChecked(true);
								mModeBiteButton.setText(modeLists.get(i)
										.getTitle());
							} else {
								modeLists.get(i).setChecked(false);
							}
						}
					}

				} else if (mode == ConnectivityManager.TYPE_MOBILE) {
					Logs.e("jsx==network",
							"ConnectivityManager.TYPE_MOBILE");

					if (lUrl != null && !lUrl.equals("")) {
						Logs.e("network",
								"ConnectivityManager.TYPE_MOBILE==lUrl");
						videoPlay(lUrl);
						try {
							for (int i = 0; i < modeLists.size(); i++) {
								if (modeLists.get(i).getTitle()
										.equals(getString(R.string.player_mode_bq))) {
									modeLists.get(i).setChecked(true);
									mModeBiteButton.setText(modeLists.get(i)
											.getTitle());
								} else {
									modeLists.get(i).setChecked(false);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else if (sUrl != null && !sUrl.equals("")) {
						Logs.e("network",
								"ConnectivityManager.TYPE_MOBILE==sUrl");
						videoPlay(sUrl);
						for (int i = 0; i < modeLists.size(); i++) {
							if (modeLists
									.get(i)
									.getTitle()
									.equals(getString(R.string.player_mode_liuchang))) {
								modeLists.get(i).setChecked(true);
								mModeBiteButton.setText(modeLists.get(i)
										.getTitle());
							} else {
								modeLists.get(i).setChecked(false);
							}
						}
					} else if (hUrl != null
							&& !hUrl.equals("")) {
						videoPlay(hUrl);
						for (int i = 0; i < modeLists.size(); i++) {
							if (modeLists.get(i)
									.getTitle()
									.equals(getString(R.string.player_mode_gq))) {
								modeLists.get(i).setChecked(true);
								mModeBiteButton.setText(modeLists.get(i)
										.getTitle());
							} else {
								modeLists.get(i).setChecked(false);
							}
						}
					} else if (cUrl != null
							&& !cUrl.equals("")) {
						videoPlay(cUrl);
						for (int i = 0; i < modeLists.size(); i++) {
							if (modeLists.get(i)
									.getTitle()
									.equals(getString(R.string.player_mode_chaoqin))) {
								modeLists.get(i).setChecked(true);
								mModeBiteButton.setText(modeLists.get(i)
										.getTitle());
							} else {
								modeLists.get(i).setChecked(false);
							}
						}
					} else if (cgUrl != null
							&& !cgUrl.equals("")) {
						videoPlay(cgUrl);
						for (int i = 0; i < modeLists.size(); i++) {
							if (modeLists
									.get(i)
									.getTitle()
									.equals(getString(R.string.player_mode_chaogaoqin))) {
								modeLists.get(i).setChecked(true);
								mModeBiteButton.setText(modeLists.get(i)
										.getTitle());
							} else {
								modeLists.get(i).setChecked(false);
							}
						}
					}

				} else if (mode == -1) {
					// Mode -1 from getNetworkMode means no network; only a toast is shown.
					DialogUtils.getInstance().showToast(
							VodPlayActivity.this, R.string.network_exception);
				}

			}

		}

	}


	public boolean onTouchEvent(MotionEvent event) {

		return super.onTouchEvent(event);
	}

	/**
	 * Parses an HLS master playlist: each line containing BANDWIDTH is followed by its variant
	 * URI, resolved against mPlayUrl. Bandwidth / 1024 picks the band: above 1600 up to 2500
	 * cgUrl, above 900 cUrl, above 600 hUrl, above 300 lUrl, 300 or less sUrl, nothing above 2500.
	 */
	private void setBitRate(InputStream in) {
		// modeLists gets one entry per matched variant in playlist order; a second variant in the
		// same band adds another entry while its field keeps the later URL.
		modeLists = new ArrayList<PlayModeBean>();
		try {
			lUrl = null;
			hUrl = null;
			sUrl = null;
			cUrl = null;
			cgUrl = null;
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(in));
			String line = reader.readLine();

			while (line != null) {
				Logs.e("jsx===line==", line + "");
				// 如果包含BANDWIDTH
				if (line.contains("BANDWIDTH")) {
					// Spaces are removed and the line split on commas; the value after = in the
					// token holding BANDWIDTH is used. Example: BANDWIDTH=1228800 gives 1228800 /
					// 1024 = 1200, the cUrl band.
					String[] tokens = line.replace(" ", "").split(",");
					String str = "";
					for (int i = 0; i < tokens.length; i++) {
						str = tokens[i];
						if (str.indexOf("BANDWIDTH") >= 0) {
							str = str.split("=")[1];
							break;
						}

					}
					
					Logs.e("jsx===Integer.valueOf(str) / 1024==", Integer.valueOf(str) / 1024 + "");
					if (Integer.valueOf(str) / 1024 > 1600
							&& Integer.valueOf(str) / 1024 <= 2500) {
						// The URI line right after the tag is consumed here, so the loop's next
						// read skips it.
						line = reader.readLine();
						cgUrl = HttpTools.getVarientPlaylist(mPlayUrl, line);
						Logs.e("jsx==cgUrl==", cgUrl + "");
						PlayModeBean mChaogaoPlayMode = new PlayModeBean();
						mChaogaoPlayMode
								.setTitle(getString(R.string.player_mode_chaogaoqin));
						mChaogaoPlayMode.setChecked(false);
						mChaogaoPlayMode.setPlayUrl(cgUrl);
						modeLists.add(mChaogaoPlayMode);
					}
					if (Integer.valueOf(str) / 1024 > 900
							&& Integer.valueOf(str) / 1024 <= 1600) {
						line = reader.readLine();
						cUrl = HttpTools.getVarientPlaylist(mPlayUrl, line);
						Logs.e("jsx==cUrl==", cUrl + "");
						PlayModeBean mChaoqinPlayMode = new PlayModeBean();
						mChaoqinPlayMode
								.setTitle(getString(R.string.player_mode_chaoqin));
						mChaoqinPlayMode.setChecked(false);
						mChaoqinPlayMode.setPlayUrl(cUrl);
						modeLists.add(mChaoqinPlayMode);
					}
					if (Integer.valueOf(str) / 1024 > 600
							&& Integer.valueOf(str) / 1024 <= 900) {
						line = reader.readLine();
						hUrl = HttpTools.getVarientPlaylist(mPlayUrl, line);
						Logs.e("jsx==hurl==", hUrl + "");
						PlayModeBean mGqPlayMode = new PlayModeBean();
						mGqPlayMode.setTitle(getString(R.string.player_mode_gq));
						mGqPlayMode.setChecked(false);
						mGqPlayMode.setPlayUrl(hUrl);
						modeLists.add(mGqPlayMode);
					}
					if (Integer.valueOf(str) / 1024 <= 600
							&& Integer.valueOf(str) / 1024 > 300) {
						line = reader.readLine();
						lUrl = HttpTools.getVarientPlaylist(mPlayUrl, line);
						Logs.e("jsx==lurl==", lUrl + "");
						PlayModeBean mBqPlayMode = new PlayModeBean();
						mBqPlayMode.setTitle(getString(R.string.player_mode_bq));
						mBqPlayMode.setChecked(false);
						mBqPlayMode.setPlayUrl(lUrl);
						modeLists.add(mBqPlayMode);
					}
					if (Integer.valueOf(str) / 1024 <= 300) {
						line = reader.readLine();
						sUrl = HttpTools.getVarientPlaylist(mPlayUrl, line);
						Logs.e("jsx==surl==", sUrl + "");
						PlayModeBean mLiuChangMode = new PlayModeBean();
						mLiuChangMode
								.setTitle(getString(R.string.player_mode_liuchang));
						mLiuChangMode.setChecked(false);
						mLiuChangMode.setPlayUrl(sUrl);
						modeLists.add(mLiuChangMode);
					}
					
				}
				line = reader.readLine();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 7092 is sent even after a parse failure; playCnd then shows the load-failed toast when
		// no URL was set.
		if (playHandler != null) {
			playHandler.sendEmptyMessage(7092);
		}

	}

	private GestureDetector mGestureDetector;
	private int mControlSeekTime;
	
	/****
	 * 初始化动作 事件监听器
	 * */
	
	@Override
	protected void initAction() {
		// smallListener serves the portrait controls, bigListener the full-screen ones and
		// xdhListener the portrait bottom bar.
		mLowSysPlay.setOnClickListener(smallListener); //小屏幕 系统播放按钮
		mPlayButton.setOnClickListener(smallListener); //小屏幕播放 ，暂停
		mBackButton.setOnClickListener(smallListener);//小屏幕后退
		mVoiceButton.setOnClickListener(smallListener);//小屏幕 显示大小 mPopupVoice
		mCollectButton.setOnClickListener(smallListener); // 小屏幕 收藏
		mFullButton.setOnClickListener(smallListener);//小屏幕 全屏
		mCollectCloseButton.setOnClickListener(smallListener); //小屏幕 收起广告
		
		mPlayBigButton.setOnClickListener(bigListener);// 大屏幕播放 ，暂停
		mPlayBigBackButton.setOnClickListener(bigListener);// 大屏幕后退
	
		mVoiceBigButton.setOnClickListener(bigListener);// 大屏幕 显示大小 mPopupVoice
		
		mSelecButton.setOnClickListener(bigListener);// 大屏幕 选集
		mJxButton.setOnClickListener(bigListener);// 大屏幕 精选
		mModeBiteButton.setOnClickListener(bigListener); //大屏幕 适应
		
		
		mBigCollect.setOnClickListener(bigListener); //收藏
		mBigShare.setOnClickListener(bigListener); //分享
		mAdClose.setOnClickListener(bigListener); // 关闭广告
		mAdPausePic.setOnClickListener(bigListener); // 点击 广告
		mLockButton.setOnClickListener(bigListener); //锁屏
		mBigCollectCloseButton.setOnClickListener(bigListener); // 大屏幕收起广告
		mMoreListButton.setOnClickListener(bigListener);//更多剧集
		mDlnaButton.setOnClickListener(bigListener); //dlna
		
		mXdhBackButton.setOnClickListener(xdhListener); //虚拟后退
		mXdhCollectButton.setOnClickListener(xdhListener); //虚拟收藏
		mXdhShareButton.setOnClickListener(xdhListener); // 虚拟分享
		
		// Tapping the middle lock icon toggles the lock and restarts its 2 s hide timer.
		mLockMiddleImageView.setOnClickListener(new View.OnClickListener() { // 锁屏
					
					public void onClick(View v) {
						try {
							playHandler.removeMessages(709301);
						
							if (!mIsUserLock) { //isUserLock false 没锁, true锁了
								mIsUserLock = true;
								mLockMiddleImageView
										.setBackgroundResource(R.drawable.suoping_middle);
							} else {
								mIsUserLock = false;
								mLockMiddleImageView
										.setBackgroundResource(R.drawable.jiesuo_middle);
							}
							if (mIsUserLock) { // true 锁了
								mLockButton
										.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.suoping));
							} else {
								mLockButton
										.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.jiesuo));
							}
							playHandler.sendEmptyMessageDelayed(709301, 2000);// 2s
						} catch (Exception e) {
						}
					}
				});

		// 背景阴影层
		mShareShadeImageView.setOnClickListener(new View.OnClickListener() {
			
			// Tapping the shade dismisses the share popup.
			public void onClick(View v) {
				if (mSharePoupWindow != null && mShareShadeImageView != null) {
					mSharePoupWindow.dismiss();
					mShareShadeImageView.setVisibility(View.GONE);
				}
			}
		});

		// Gestures on the video area: taps, double taps and drags go to MyGestureListener, and the
		// seek chosen by a drag is applied on release below.
		mGestureDetector = new GestureDetector(this, new MyGestureListener());
		mVideoLayout.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View arg0, MotionEvent event) {
				// Only events the detector does not report as handled reach this switch, and only
				// when touch control is enabled.
				if(MainActivity.isOpenTouch && mGestureDetector != null &&  !mGestureDetector.onTouchEvent(event)){
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
					// A new touch resets the gesture state and hides the seek preview.
					case MotionEvent.ACTION_DOWN:
						mControlType = -1 ;
						mMoveDone = false ;
						mControlProgress.setVisibility(View.GONE);
						Logs.e("jsx==处理手势结束=MotionEvent.ACTION_DOWN=", "处理手势结束");
						break ;
					case MotionEvent.ACTION_UP:
						mMoveDone = false ;
						mControlProgress.setVisibility(View.GONE);
						// A seek drag is applied once on release and debounced like other taps;
						// mIsSeek keeps the stall timer from judging the jump.
						if(mControlType == 1){
							 if(!mCanClickBoolean){
							      return true; 
							 }
							 mCanClickBoolean = false;
							 playHandler.removeMessages(8030);
						    playHandler.sendEmptyMessageDelayed(8030, MSG_CLICK_DURATION);//防止连续点击 暂停 播放 5s
							mIsSeek = true;
							if(null!= vodPlay){
								vodPlay.onStateChanged("seeking");
								Logs.e("gridsum===", "GSVideoState.SEEKING");
							}
							if(isSystemCore){
								mSystemPlayer.seekTo(mControlSeekTime);
							} else {// 内核
								mCBoxPlayer.seekTo(mControlSeekTime);
							}
							MobileAppTracker.trackEvent("进退_手势", "", mYijiTitle+"_"+mVideosTitle, 0, VodPlayActivity.this);//时间设为0
						}else if(mControlType == 0){
							// A volume drag was already applied while moving, so release only
							// tracks it.
							MobileAppTracker.trackEvent("音量调节_手势", "", mYijiTitle+"_"+mVideosTitle, 0, VodPlayActivity.this);
						}
						mControlType = -1 ;
						Logs.e("jsx==处理手势结束=MotionEvent.ACTION_UP=", "处理手势结束");
						break ;
				    }
			    }
			  // Returns true so the video area consumes every touch.
			  return true;//true事件不在向下进行传递即listview  无法获取到 
			}
		});

		// 音量控制层
		mPopupVoice.setOnTouchListener(new View.OnTouchListener() {

			// Holding the volume popup cancels its auto-hide; releasing sends message 0, which
			// toggles the small overlay at once.
			public boolean onTouch(View v, MotionEvent ev) {
				final int action = ev.getAction();
				Logs.e("jsx=mPopupVoice=onTouch", "onTouch"+ev);
				if (action == MotionEvent.ACTION_DOWN) {
					playHandler.removeMessages(0);
		
				} else if (action == MotionEvent.ACTION_UP) {
					Logs.e("jsx=onTouch", "ACTION_UP");
					playHandler.removeMessages(0);
					playHandler.sendEmptyMessage(0);
				}
				return true;
			}
		});

		// Full-screen seek bar, in percent of the duration.
		mPlayBigSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					
					public void onStopTrackingTouch(SeekBar seekBar) {
						try {
							// Debounced: a second release within MSG_CLICK_DURATION is ignored.
							if(!mCanClickBoolean){
								return;
							}	
							mCanClickBoolean = false;
							playHandler.removeMessages(8030);
							playHandler.sendEmptyMessageDelayed(8030, MSG_CLICK_DURATION);//防止连续点击 暂停 播放 5s
						
							 Logs.e("jsx=onStopTrackingTouch", "onStopTrackingTouch");
							
								mIsSeek = true;
								int progress = seekBar.getProgress();
								// 移除自动改进度的标志
								playHandler.removeMessages(601);
								mPlayBigSeekBar.setProgress(progress);
								// 调整进度

								// 进度条是 百分 比。this.mTotalTime 总时间
								// mCurrentPosition  进度位置
	                            int progressPosition = (int) (mTotalTime * progress/ 100);
								// Example: a total of 1,800,000 ms at 25 gives 450,000 ms;
								// mTotalTime is a long, so the product is computed in long. The
								// target is kept in mCurrentPosition for the DLNA seek.
								mCurrentPosition = progressPosition ;
								if(isSystemCore){
									mSystemPlayer.seekTo(progressPosition);
								}else { //内核
									mCBoxPlayer.seekTo(progressPosition);
								}
								
								if(null!= vodPlay){
									 vodPlay.onStateChanged("seeking");
								}
								Logs.e("gridsum===", "GSVideoState.SEEKING");
						
								MobileAppTracker.trackEvent("进退_按钮", "", mYijiTitle+"_"+mVideosTitle, 0, VodPlayActivity.this);//时间设为0
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						// While casting the renderer also seeks, to mCurrentPosition / 1000
						// seconds.
						if(MainApplication.isDlna){ //dlna 进行跳转
							seek();
						}
						
						
					}

					
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					
					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {
					}
				});

		mPlayProgressBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					
					// Small-screen seek bar: the same percent mapping, without the DLNA seek.
					public void onStopTrackingTouch(SeekBar seekBar) {
						if(!mCanClickBoolean || playHandler == null){
							return;
						}	
						
						mCanClickBoolean = false;
						playHandler.removeMessages(8030);
						playHandler.sendEmptyMessageDelayed(8030, MSG_CLICK_DURATION);//防止连续点击 暂停 播放 5s
					
						try {
							mIsSeek = true;
							int progress = seekBar.getProgress();
							// 移除自动改进度的标志
							playHandler.removeMessages(601);
							mPlayProgressBar.setProgress(progress);
							// 调整进度

							// 进度条是 百分 比。this.mTotalTime 总时间
							int progressPosition = (int) (mTotalTime * progress/ 100);
							if(isSystemCore){
							 mSystemPlayer.seekTo(progressPosition);
							}else {
								  mCBoxPlayer.seekTo(progressPosition);
							}
							
							MobileAppTracker.trackEvent("进退_按钮", "", mYijiTitle+"_"+mVideosTitle, 0, VodPlayActivity.this);//时间设为0
							
							if(null!= vodPlay){
								 vodPlay.onStateChanged("seeking");
							}
						    Logs.e("gridsum===", "GSVideoState.SEEKING");
						
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					
					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {
					}

				});

		mNewSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			
			public void onStopTrackingTouch(SeekBar seekBar) {
				MobileAppTracker.trackEvent("音量调节_按钮", "", mYijiTitle+"_"+mVideosTitle, 0, VodPlayActivity.this);//时间设为0
			}

			
			public void onStartTrackingTouch(SeekBar seekBar) {
				 
			}

			
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Only user drags change the volume; setProgress calls from other paths arrive
				// with fromUser false and are ignored.
				if (!fromUser) {
					return;
				}
				mVolume = progress ;
				exZeroVolume = progress ;  //非 0 时 
				mNewSeekBar.setProgress(progress);
				audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
			}
		});

		// Full-screen episode list click: plays from the first list at the clicked position.
		mSelectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			
			public void onItemClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {
				if (!mCanClickBoolean || mIsDestory) { // 如果正在数据加载中
					return;
				}
				try {
				mCanClickBoolean = false;
                    playHandler.removeMessages(8030);
					playHandler.sendEmptyMessageDelayed(8030, MSG_CLICK_DURATION);//防止连续点击 暂停 播放 5s
					mSelectListView.setSelection(position);
					String  mTitle = "" ;
					try {
						if (mCat == 3) {
							mTitle =  mCatThrBean.getTitle();
						} else {// 电视剧详情
							mTitle =  mDetailBean.getName();
						}
					} catch (Exception e) {
					}
					// Channel and tag strings are set before changeVideo, so the new tracker
					// session reports where the video was chosen.
					mWch = "播放页推荐~点播~选集~"+mTitle;
					mTag = mVideoTitle;
					mIsClickListview = false ;
					selectEpisode() ;
					// vp刷新数据
					mVodViewPager.setCurrentItem(0);
					// b true makes changeVideo use the first list whatever mIsClickListview says.
					changeVideo(position, true , false);
					MobileAppTracker.trackEvent(mVideoTitle, "选集", mYijiTitle+"_"+mVideosTitle, 0, VodPlayActivity.this);
				} catch (Exception e) {
				}

			}
		});

		// Full-screen second-list click: plays from the second list and selects its page, which is
		// page 1 with four pages and page 0 otherwise.
		mJxListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			
			public void onItemClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {

				if (!mCanClickBoolean || mIsDestory) { // 如果正在数据加载中
					return;
				}
				try {
					mCanClickBoolean = false;
					playHandler.removeMessages(8030);
					playHandler.sendEmptyMessageDelayed(8030, MSG_CLICK_DURATION);//防止连续点击 暂停 播放 5s
					mJxListView.setSelection(position);
					String  mTitle = "" ;
						try {
							if (mCat == 3) {
								mTitle =  mCatThrBean.getTitle();
							} else {// 电视剧详情
								mTitle =  mDetailBean.getName();
							}
						} catch (Exception e) {
						}
					
					  mWch = "播放页推荐~点播~精选~"+mTitle;
					  mTag = mVideoTitle;
					  mIsClickListview = true ;
					  if( mPageSize == 4){
					      selectHot(1);
					 	  mVodViewPager.setCurrentItem(1);
					  }else {
					      selectHot(0);
				   	      mVodViewPager.setCurrentItem(0);
					  }
					changeVideo(position, false, false);
					MobileAppTracker.trackEvent(mVideoTitle, "精选", mYijiTitle+"_"+mVideosTitle, 0, VodPlayActivity.this);
				} catch (Exception e) {
				}

			}
		});

	}

	/**
	 * 广告点击链接 地址
	 * 
	 * @param str
	 */
	private void gotoWeb(String str) {
		// Opens the given link in AdActivity.
		Logs.e("jsx==gotoWeb==", str + "");
		Intent share_intent = new Intent();
		share_intent.putExtra("url", str);
		share_intent.setClass(VodPlayActivity.this, AdActivity.class);
		startActivity(share_intent);
	}
	private XListView mXListView2;
	private VodPlayListViewAdapter mVodListViewAdapter2;
	/** 已经播放的广告个数 */
	/** 视频广告请求回调完成条数 **/
	private int mAdCompleteCount;
	private int mCountJX = 0;
	private int mTotalJX = 0;
	/**
	 * The first playVideo after a set load reuses mVideosNetworkNum as its token; later ones take
	 * the current time.
	 */
	private boolean mIsFirstPlay = true;
	private IVodInfoProvider vodInfoProvider;
	/**
	 * Loads a category 3 set: the reply gives the list, title and image; the tabs are built with
	 * three pages and the first item, or the history pid, plays.
	 */
	private void getCatThrInfo(String listUrl,final long videosNetworkNum) {
		Logs.e("jsx==getCatThrInfo==listUrl=",listUrl+"");
		CatThrCommand cmd = new CatThrCommand(listUrl);
		cmd.addCallBack("CatThrCallBack",
				new ICallBack<VideoListCatThrBean>() {
					@Override
					public void callBack(
							AbstractCommand<VideoListCatThrBean> command,
							VideoListCatThrBean result, Exception ex) {
						if (mIsDestory)
						{
							return;
						}
						if (videosNetworkNum != mVideosNetworkNum) {
							Logs.e("jsx==getCatThrInfo==", "mVideosNetworkNum2 != mVideosNetworkNum");
							return;
						}
						// The loading view hides on any current reply, even a failed one.
						mLoadingLinearLayout.setVisibility(View.GONE);
						if (result != null) {
							mCatThrBean = result;
							mPlayVideoItems = result.getVideoItems();
							if (mSelectAdapter != null)
							{
								mSelectAdapter.notifyDataSetChanged();
							}
							
							//获取此文章的标题和图片------------------------------------------------
							if (mCatThrBean != null) 
							{
								mVideosTitle = mCatThrBean.getTitle();
								dbImgUrl = mCatThrBean.getImgUrl();
							}
							//---------------------------------------------------------------------------
							mItems = new ArrayList<String>();
							if (mPlayVideoItems != null && mPlayVideoItems.size()>0) {
								mItems.add(getString(
										R.string.play_xuanji));
								mSelecButton.setVisibility(View.VISIBLE);
							}
							else
							{
								mSelecButton.setVisibility(View.GONE);
							}
								mIsClickListview = false;
								mPageSize = 3;
								mItems.add(getString(
										R.string.play_xiangqing));
							
							
							if (mRecBeans != null) {
								mItems.add(getString(
										R.string.play_tuijian));
							}
							addButtonToItems(mItems);

							mXdhCollectButton.setEnabled(true);
							mXdhShareButton.setEnabled(true);

							if (isFromHis) {
								initViewPage(false);
								initVideoTj();
								playVideo();
								setTextViewToUnSimpleOrSimple(mTitleTextView,mVideoTitle+"");
								setTextViewToUnSimpleOrSimple(mPlayBigTitle,mVideoTitle+"");
							}else {
								if (mPlayVideoItems.size()>0) {
									mPid = mPlayVideoItems.get(0).getVid();
									initViewPage(false);
									initVideoTj();
									playVideo();
								}
							}
						} else {
							DialogUtils.getInstance().showToast(VodPlayActivity.this, R.string.network_link_timeout);
						}
					}
				});

		MainService.addTaskAtFirst(cmd);
	}
	
	
	/**
	 * Creates the tracker session for the current pid, or clears vodPlay when tracking is off. The
	 * provider reports the player position in seconds only after the ads ended; before that, and
	 * on any error, it reports 0.
	 */
	private void initVideoTj()
	{
		if (!MainActivity.isOpenGridSumVd) {
			vodPlay = null;
		} else {
			videoInfo = new VideoInfo(mPid);
			initVideoInfo();
			videoInfo.VideoName = mVideoTitle;
			videoInfo.VideoOriginalName = mVideoTitle;
			if (mTag != null)
				videoInfo.VideoTag = mTag;
			videoInfo.VideoWebChannel = mWch;

			vodInfoProvider = new IVodInfoProvider() {
				@Override
				public double getBitrate() {
					return 0;
				}
				@Override
				public double getPosition() {
					if (mAdEnd) {
						try {
							double position = 0;
							if (isSystemCore) {
								position = (double) (mSystemPlayer
										.getCurrentPosition() / 1000.0);
							} else {
								position = mCBoxPlayer.getCurrentPosition() / 1000.0;
							}
							return position;
						} catch (Exception e) {
							return 0;
						}
					}
					return 0;
				}
				@Override
				public double getFramesPerSecond() {
					return 0.0;
				}
			};
			// 创建对象,根据点播视频传入视频信息和Provider
			vodPlay = vt.newVodPlay(videoInfo, vodInfoProvider);
		}
	}
	/**
	 * 获取最新的选集信息
	 */
	private void getXuanJiInfo(String path, final long videosNetworkNum) {
		
		// Loads the first list for a normal set, then chains getJXInfo for the second list; tabs
		// and playback start in getJXInfo's callback.
		VideoListCommand cmd = new VideoListCommand(path);
		cmd.addCallBack("VideoListDetailXuanJiCallBack",
				new ICallBack<VideoListBean>() {
					@Override
					public void callBack(
							AbstractCommand<VideoListBean> command,
							VideoListBean result, Exception ex) {
						if (mIsDestory)
						{
							return;
						}
						if (videosNetworkNum != mVideosNetworkNum) {
							Logs.e("jsx==getXuanJiInfo==", "mVideosNetworkNum2 != mVideosNetworkNum");
							return;
						}
						if (result != null) {
							mDetailBean = result.getVideoSetItems();
							// The total feeds the load-more checks in initViewPage and
							// getXuanJiInfoMore.
							mTotalXJ = result.getVideoCount();
							mPlayVideoItems = new ArrayList<VodPlayVideoItem>();
							mPlayVideoItems.addAll(result.getVideoItems());
							if (mSelectAdapter != null)
							{
								mSelectAdapter.notifyDataSetChanged();
							}
							mCountXJ++;
							
							//选集取完取金选
							getJXInfo(mApplication.getPaths().get("vlist_url")+"&vsid="+vsetIdString+"&em=02"+"&n="+mNSizevideo,videosNetworkNum);
							
							//获取此文章的标题和图片------------------------------------------------
							if (mDetailBean != null) 
							{
								dbImgUrl = mDetailBean.getImg();
								mVideosTitle = mDetailBean.getName();
							}
							//---------------------------------------------------------------------------
						} else {
							DialogUtils.getInstance().showToast(VodPlayActivity.this, R.string.network_link_timeout);
						}
					}
				});

		MainService.addTaskAtFirst(cmd);
	}

	/**
	 * 获取更多的选集信息
	 */
	private void getXuanJiInfoMore(String path) {
		Logs.e("jsx==getXuanJiInfoMore==path", path+"");
		// Appends the next page of the first list to the shared list and to the page adapter.
		VideoListCommand cmd = new VideoListCommand(path);
		cmd.addCallBack("VideoListDetailXuanJiMCallBack",
				new ICallBack<VideoListBean>() {
					@Override
					public void callBack(
							AbstractCommand<VideoListBean> command,
							VideoListBean result, Exception ex) {
						if (mIsDestory)
						{
							return;
						}
						if (result != null) {
							mDetailBean = result.getVideoSetItems();
							mTotalXJ = result.getVideoCount();
							mPlayVideoItems.addAll(result.getVideoItems());
							if (mSelectAdapter != null)
							{
								mSelectAdapter.notifyDataSetChanged();
							}
							mCountXJ++;
							// Pull-to-load stops once loaded pages times page size reach the
							// total.
							if (mTotalXJ <= (mNSizevideo * mCountXJ))
							{
								mXListView1.setPullLoadEnable(false);
							}
							mVodListViewAdapter.addItems(result.getVideoItems());
							mVodListViewAdapter.notifyDataSetChanged();
						} else {
							DialogUtils.getInstance().showToast(VodPlayActivity.this, R.string.network_link_timeout);
						}
					}
		});
		MainService.addTaskAtFirst(cmd);
	}
	
	/**
	 * 获取最新的精选信息
	 */
	private void getJXInfo(String path,final long videosNetworkNum) {

		// Loads the second list, builds the tabs and starts playback: the history pid, else the
		// first item of the first list, else the first of the second list; with both empty the
		// screen closes.
		VideoListCommand cmd = new VideoListCommand(path);
		cmd.addCallBack("VideoListDetailJXCallBack",
				new ICallBack<VideoListBean>() {
					@Override
					public void callBack(
							AbstractCommand<VideoListBean> command,
							VideoListBean result, Exception ex) {
						if (mIsDestory)
						{
							return;
						}
						if (videosNetworkNum != mVideosNetworkNum) {
							Logs.e("jsx==getXuanJiInfo==", "mVideosNetworkNum2 != mVideosNetworkNum");
							return;
						}
						mLoadingLinearLayout.setVisibility(View.GONE);
						if (result != null) {
							mDetailBean = result.getVideoSetItems();
							mPlayJXVideoItems = new ArrayList<VodPlayVideoItem>();
							mPlayJXVideoItems.addAll(result.getVideoItems());
							mTotalJX = result.getVideoCount();
							
							mCountJX++;
							mItems = new ArrayList<String>();
							if (mPlayVideoItems != null && mPlayVideoItems.size()>0) {
								mItems.add(getString(
										R.string.play_xuanji));
								mSelecButton.setVisibility(View.VISIBLE);
							}
							else
							{
								mIsClickListview = true;
								mSelecButton.setVisibility(View.GONE);
							}
							if (mPlayJXVideoItems != null&& mPlayJXVideoItems.size()>0) {
								mItems.add(getString(
										R.string.play_jinxuan));
								mJxButton.setVisibility(View.VISIBLE);
							}
							else
							{
								mIsClickListview = false;
								mJxButton.setVisibility(View.GONE);
							}
							
							// Four pages only when both lists have items; onClick and the page
							// listener map indices by this.
							if (mPlayVideoItems.size() < 1 || mPlayJXVideoItems.size() < 1) {
								mPageSize = 3;
							}else {
								mPageSize = 4;
							}
							
								mItems.add(getString(
										R.string.play_xiangqing));
							
							
							if (mRecBeans != null) {
								mItems.add(getString(
										R.string.play_tuijian));
							}
							addButtonToItems(mItems);

							mXdhCollectButton.setEnabled(true);
							mXdhShareButton.setEnabled(true);
							mTitleLinearLayout.setVisibility(View.VISIBLE);
							if (isFromHis) {
								initViewPage(false);
								initVideoTj();
								playVideo();
								setTextViewToUnSimpleOrSimple(mTitleTextView,mVideoTitle+"");
								setTextViewToUnSimpleOrSimple(mPlayBigTitle,mVideoTitle+"");
							}else {
								if (mPlayVideoItems.size()>0) {
									mPid = mPlayVideoItems.get(0).getVid();
									mPlayVideoItem = mPlayVideoItems.get(0);
									initViewPage(false);
									initVideoTj();
									playVideo();
								}else if (mPlayJXVideoItems != null && mPlayJXVideoItems.size()>0) {
									mPlayVideoItem = mPlayJXVideoItems.get(0);
									mPid = mPlayJXVideoItems.get(0).getVid();
									initViewPage(false);
									initVideoTj();
									playVideo();
								}else{
									// Nothing to play: hide the tabs, tell the user and close.
									mTitleLinearLayout.setVisibility(View.GONE);
									DialogUtils.getInstance().showToast(VodPlayActivity.this, "暂无视频可播放");
									VodPlayActivity.this.finish();
								}
							}
						} else {
							DialogUtils.getInstance().showToast(VodPlayActivity.this, R.string.network_link_timeout);
						}
					}
				});

		MainService.addTaskAtFirst(cmd);
	}

	/**
	 * 获取更多的精选信息
	 */
	private void getJXInfoMore(String path) {

		// Appends the next page of the second list.
		VideoListCommand cmd = new VideoListCommand(path);
		cmd.addCallBack("VideoListDetailJXMoreCallBack",
				new ICallBack<VideoListBean>() {
					@Override
					public void callBack(
							AbstractCommand<VideoListBean> command,
							VideoListBean result, Exception ex) {
						if (mIsDestory)
						{
							return;
						}
						if (result != null) {
							mPlayJXVideoItems.addAll(result.getVideoItems());
							mCountJX++;
							if (mTotalJX <= (mNSizevideo * mCountJX))
							{
								mXListView2.setPullLoadEnable(false);
							}
							mVodListViewAdapter2.addItems(result.getVideoItems());
							mVodListViewAdapter2.notifyDataSetChanged();
						} else {
							DialogUtils.getInstance().showToast(VodPlayActivity.this, R.string.network_link_timeout);
						}
					}
				});

		MainService.addTaskAtFirst(cmd);
	}

	/**
	 * 播放视频
	 */
	private void playVideo(){
		// Starts playback of mPid. The first call after a list load shares the list token; later
		// calls take a fresh time token, so replies for an earlier stream or ad are dropped.
		if (mIsFirstPlay) {
			mCallNetworkNum = mVideosNetworkNum;
		}else {
			mCallNetworkNum = System.currentTimeMillis();
		}
		// Stops the previous stream and clears ad state before anything new is requested.
		stopPlayer();
		mIsFirstPlay = false;
		mAdEnd = false;
		mAdIsPlaying = false;
		mIsGetAdUrlTimeout = false;
		// With ads enabled and configured, every ad slot is requested at once and the 10 s timeout
		// 337 is armed; checkAdRequestComplete plays the ads once all have answered. Otherwise the
		// main video starts directly.
		if (mIsPlayAd&&mAdTotal != 0) {
			mAdCompleteCount = 0;
			mAdIndexPlaying = -1;
			mAdTotalTime = 0;
			continueTime = 0;
			mAdEnd = false;
			playHandler.removeMessages(7090);
			if (mAdMap!=null) {
				mAdMap.clear();
			}
			playHandler.sendEmptyMessageDelayed(337,10000L);
			for (int i = 0; i < mAdTotal; i++) {
				mVideoAdBeans[i] = null;
				getAdVideo(true,i,mCallNetworkNum);
			}
		}else {
			Logs.e("jsx==playVideo","playVideo");
			//播放咱自己的视频
			mAdEnd = true;
			checkHis(mPid,mCallNetworkNum);
		}
	}
	/** 广告监测Url **/
	private List<PathUrl> mAdPauseUrls;
	/** 视频播放控制界面(暂停广告)广告图链接地址 **/
	private String mAdPausePicUrl;
	/** 获取广告事件的标识 **/
	private int eventIdAd;

	/**
	 * 请求视频广告或暂停广告
	 * 
	 * @param isVideo
	 *            true 代表播放广告视频 false 代表播放暂停广告
	 * @param index
	 *            下标
	 */
	private void getAdVideo(final boolean isVideo, final int index,
			final long time) {
		// Fetches a pre-roll ad for slot index (isVideo true) or the pause ad (isVideo false).
		// Without a pid it only shows a toast and no request starts.
		if (mPid == null) {
			DialogUtils.getInstance()
					.showToast(VodPlayActivity.this, "播放地址错误，切换其他视频试试");
		} else {
			Logs.e("jsx==getAdVideo11", "111");
			String adVideoUrl = null;
			if (isVideo) {
				adVideoUrl = mAdPlayUrls.get(index);
			} else {
				adVideoUrl = application.getVodAdPauseUrl();
			}
			// A fresh time fills {random} in the URL template.
			long num = System.currentTimeMillis();
			String rnd = String.valueOf(num);
			try {
				adVideoUrl = adVideoUrl.replace("{random}", rnd);
				try {
					// Catalog, duration and set id: a failure in these inner substitutions is
					// swallowed, and the URL is sent with those placeholders left in.
					adVideoUrl = adVideoUrl
							.replace("{catalog}", String.valueOf(adid));
					adVideoUrl = adVideoUrl.replace("{duration}",
							String.valueOf(StringTools
									.getVideoLen(mPlayVideoItem.getLen())));
					if (mCat == 3) {
						adVideoUrl = adVideoUrl.replace("{videosetid}",
								MD5.Md5(listUrl));
					} else {
						adVideoUrl = adVideoUrl.replace("{videosetid}",
								vsetIdString);
					}
				} catch (Exception e) {
				}
				// A failure here or in the {random} step counts the slot as answered with no ad,
				// or clears the pause tracking, without sending a request.
				adVideoUrl = adVideoUrl.replace("{videoid}", mPid);
			} catch (Exception e) {
				e.printStackTrace();
				if (isVideo) {
					mAdCompleteCount++;
					Logs.e("jsx==getAdVideo", "getAdVideo");
					mVideoAdBeans[index] = null;
					mAdMap.put(index, null);
					checkAdRequestComplete(time);
				} else {
					mAdPauseUrls = null;
				}
				return;
			}
			if (vodPlay != null) {
				eventIdAd = vodPlay.beginEvent("开始获取广告");
			}

			Logs.e("jsx==adurl==", adVideoUrl);
			VideoAdCallCommand cmd = new VideoAdCallCommand(adVideoUrl);
			cmd.addCallBack("playCallBack", new ICallBack<VideoAdCallBean>() {
				@Override
				public void callBack(AbstractCommand<VideoAdCallBean> command,
						final VideoAdCallBean result, Exception ex) {
					if (mIsDestory) {
						Logs.e("jsx==play==已经销毁", "已经销毁");
					} else {
						if (vodPlay != null) {
							vodPlay.endEvent(eventIdAd);
						}
						
						if (isVideo) {
							// A slot reply for an earlier video is dropped without being counted.
							if (time != mCallNetworkNum) {
								// 网络访问获取的广告已经不是当前正在播放视频请求的广告
								Logs.e("jsx==getAdVideo", "time != timeAd");
							} else {
								mAdCompleteCount++;
								// A reply without an ad URL is counted but leaves the slot empty;
								// its tracking URLs are still kept.
								if (result != null) {
									if (result.getUrl() != null
											&& !result.getUrl().equals("")) {
										int timead = 0;
										try {
											timead = Integer.parseInt(result
													.getDuration());
										} catch (Exception e) {
										}
										// The duration is also added to mAdTotalTime; the
										// first-frame callbacks recompute that total from
										// mAdPerTime when the ad starts.
										mAdTotalTime = mAdTotalTime + timead;
										mVideoAdBeans[index] = result;
									} else {
										mVideoAdBeans[index] = null;
									}
									mAdMap.put(index, result.getPathUrls());
								} else {
									mVideoAdBeans[index] = null;
									mAdMap.put(index, null);
								}
								checkAdRequestComplete(time);
							}
						} else {
							// Pause ad: the image shows only if the video is still paused once it
							// has loaded, and the impression URLs all fire on one thread.
							if (result != null) {
								mAdPauseClickUrl = result.getClick();
								mAdPausePicUrl = result.getUrl();
								ImageLoader imageLoader = ImageLoader
										.getInstance();
								imageLoader.displayImage(mAdPausePicUrl,
										mAdPausePic,
										new ImageLoadingListener() {
											@Override
											public void onLoadingStarted(
													String arg0, View arg1) {
											}

											@Override
											public void onLoadingFailed(
													String arg0, View arg1,
													FailReason arg2) {
												mAdRelativeLayout
														.setVisibility(View.GONE);
											}

											@Override
											public void onLoadingComplete(
													String arg0, View arg1,
													Bitmap arg2) {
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
													String arg0, View arg1) {
											}
										});
								mAdPauseUrls = result.getPathUrls();
								if (mAdPausePicUrl != null
										&& mAdPauseUrls.size() > 0) {
									new Thread() {
										@Override
										public void run() {
											try {
												for (int i = 0; i < mAdPauseUrls
														.size(); i++) {
													Logs.e(
															"jsx==请求暂停广告监测=url==",
															mAdPauseUrls.get(i)
																	.getUrl()
																	+ "");
													HttpTools.get(mAdPauseUrls
															.get(i).getUrl());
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
				}
			});
			MainService.addTaskAtFirst(cmd);
		}
	}

	/**
	 * 得到result记数+1，当将所有视频广告请求回调完成后开始播放广告视频
	 */
	private void checkAdRequestComplete(final long time) {
		// Called once per answered slot. When the count reaches mAdTotal it builds mAdPerTime and
		// starts the first non-null ad, or the main video when every slot is empty; after timeout
		// 337 it does nothing.
		if (mIsGetAdUrlTimeout) {
			// 取得广告地址已经超时，不要播放广告了
			Logs.e("jsx==checkAdRequestComplete =mIsGetAdUrlTimeout= ",
					"没有可播放的广告" + mIsGetAdUrlTimeout);
			return;
		}
		if (mAdCompleteCount == mAdTotal) {
			playHandler.removeMessages(337);
			// 记录每条广告的时长
			mAdPerTime = null;
			mAdPerTime = new int[mAdTotal];
			for (int i = 0; i < mVideoAdBeans.length; i++) {
				if (mVideoAdBeans[i] != null) {
					int vadtime = Integer.parseInt(mVideoAdBeans[i]
							.getDuration());
					mAdPerTime[i] = vadtime;
				} else {
					mAdPerTime[i] = 0;
				}
			}
			for (int i = 0; i < mVideoAdBeans.length; i++) {
				if (mVideoAdBeans[i] != null) {
					mAdIndexPlaying = i;
					continueTime = 0;
					// The first ad gets 6 s to show a frame before message 338 skips it.
					playHandler.sendEmptyMessageDelayed(338, 6000);
					videoPlay(mVideoAdBeans[i].getUrl());
					mAdTime = Integer.parseInt(mVideoAdBeans[i].getDuration());
					mAdVideoClickUrl = mVideoAdBeans[i].getClick();
					return;
				}
			}
			// playVideo reset the index to -1, so reaching here means no slot held an ad.
			if (mAdIndexPlaying == -1) {
				// 没有可播放的广告
				Logs.e("jsx==mAdIndexPlaying == -1", "没有可播放的广告");
				mAdEnd = true;
				checkHis(mPid, time);
			}
		}
	}
	private GridView mPagerRecommendGridView;
	private LinearLayout mPagerRecommendLoadingLinearLayout;
	private TextView mXyTitle,mXyMaker,mXyPlayCount,mXyDetail;
	private TextView tvBrief, tvLeixing, tvDaoyan, 
			tvZhuyan,tvDiqu, tvJishu, tvShichang, tvNianfen;

	private Button btnSearchButton;
	private TextView mSearchTimeTextView;
	/**
	 * Page size used to fetch every episode at once for the grid layout.
	 */
	private int mNSizeJishu = 10000;
	private ImageView ivBigImg;
	private RelativeLayout mJujiAdBottomRelative,mNonJujiBotoomRelative,mLogoAdRelativeLayout;
	private AdView adViewJuji,adViewNonJuji;
	private boolean mIsAdAlreayShown = false;
	/** 相关节目 GridView样式*/
	private VodJIShuAdapter jiShuAdapter;
	/**
	 * Builds the pager pages in order: first list (when it has items), second list (when it has
	 * items or before is true), the detail page for the category, and recommend (when mRecBeans is
	 * not null). The order must match mPageSize and the tab mapping; the playing item is also
	 * marked in each list.
	 */
	private void initViewPage(boolean before) { 
		Log.e("xufeifei", Log.getStackTraceString(new Throwable()));
		LayoutInflater inflater = getLayoutInflater();
		List<View> views = new ArrayList<View>(); 

		if ((mPlayVideoItems != null) && (mPlayVideoItems.size() != 0)) {
			LinearLayout xuanjilayout = (LinearLayout) inflater.inflate(
					R.layout.pager_vod_item, null);
			mXListView1 = (XListView) xuanjilayout
					.findViewById(R.id.vod_play_listview);
			mXListView1.setPullRefreshEnable(false);
			// Category 3 and date-searched sets load their first list in one go, so load-more is
			// off.
			if(mCat == 3||mIsShowTimeSearch){//精选或者往期不能加载更多
				mXListView1.setPullLoadEnable(false);
			}
			
			GridView jiShuGridView = (GridView) xuanjilayout.findViewById(R.id.vod_jishu_gridview);
			// Episodic categories use a grid of all episodes; others use a paged list.
			if(isJiShuShow()){
				isJiShuBoolean = true;
				mXListView1.setVisibility(View.GONE);
				jiShuGridView.setVisibility(View.VISIBLE);
				jiShuAdapter = new VodJIShuAdapter(VodPlayActivity.this);
				jiShuAdapter.setItems(mPlayVideoItems);
				// Marks the playing pid and takes its item and title.
				for (int i = 0; i < mPlayVideoItems.size(); i++) {
					VodPlayVideoItem bean = mPlayVideoItems.get(i);
					if (mPid != null && mPid.equals(bean.getVid())) {
						jiShuAdapter.setPointer(i);
						jiShuGridView.setSelection(i);
						mPlayVideoItem = mPlayVideoItems.get(i);
						mVideoTitle = mPlayVideoItem.getT();
						setTextViewToUnSimpleOrSimple(mTitleTextView, mVideoTitle + "");
						setTextViewToUnSimpleOrSimple(mPlayBigTitle, mVideoTitle + "");

						break;
					}
				}
				jiShuGridView.setAdapter(jiShuAdapter);
				jiShuGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(
							AdapterView<?> parent,
							View view, 
							int position, 
							long id) {
						try {
							if (mCanClickBoolean && !mIsDestory) {
								mCanClickBoolean = false;
								playHandler.removeMessages(8030);
								playHandler.sendEmptyMessageDelayed(8030, 
										MSG_CLICK_DURATION);

								mIsClickListview = false;
								mWch = "相关推荐~点播~选集~" + mDetailBean.getName();
								mTag = mVideoTitle;
								// Grid positions have no header offset, so the position is the
								// list index.
								changeVideo(position, false, false);
								MobileAppTracker.trackEvent(
										mDetailBean.getName() + "_" + (position + 1), "选集", 
										mYijiTitle + "_" + mDetailBean.getName(), 0, VodPlayActivity.this);
							}
						} catch (Exception e) {
							
						}
					}
				});
				
			}else{
				isJiShuBoolean = false;
				jiShuGridView.setVisibility(View.GONE);
				mXListView1.setVisibility(View.VISIBLE);
				// Load-more is on only when the total exceeds one page.
				if(mTotalXJ<=mNSizevideo){
					mXListView1.setPullLoadEnable(false);
				}else{
					mXListView1.setPullLoadEnable(true);
				}
				mVodListViewAdapter = new VodPlayListViewAdapter(VodPlayActivity.this , mCat);
				mVodListViewAdapter.setItems(mPlayVideoItems);

				for (int i = 0; i < mPlayVideoItems.size(); i++) {
					VodPlayVideoItem bean = mPlayVideoItems.get(i);
					if (mPid != null && mPid.equals(bean.getVid())) {
						mVodListViewAdapter.setPointer(i);
						mXListView1.setSelection(i);
						mPlayVideoItem = mPlayVideoItems.get(i);
						mVideoTitle = mPlayVideoItem.getT();
						setTextViewToUnSimpleOrSimple(mTitleTextView, mVideoTitle + "");
						setTextViewToUnSimpleOrSimple(mPlayBigTitle, mVideoTitle + "");

						break;
					}
				}
				mXListView1.setAdapter(mVodListViewAdapter);
				//滑动的时候隐藏title
				mXListView1.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view,int scrollState) {
						if(titleLinearLayout!=null)
							titleLinearLayout.setVisibility(View.GONE);
					}
					@Override
					public void onScroll(
							AbsListView view, 
							int firstVisibleItem,
							int visibleItemCount, 
							int totalItemCount) {
					}
				});
				
				// A long press shows the full title in a bubble above the row for 3 s. XListView
				// position 0 is its header, so row position p maps to list index p - 1.
				mXListView1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(
							AdapterView<?> arg0, 
							View view, 
							int position,
							long arg3) {
						try{
							if (position != 0 && !mIsDestory) {
								if ((mPlayVideoItems != null) && mPlayVideoItems.size()>0 && (position < mPlayVideoItems.size())) {
									VodPlayVideoItem bean = mPlayVideoItems.get(position-1);
									int []location = new int[2];
									view.getLocationOnScreen(location);
									int x = location[0];//x坐标
									int y = location[1];//y坐标
									Logs.e("jsx==x="+x,"y="+y);
									TextView textViewTitle = (TextView) findViewById(R.id.tvProgramTitle);
									RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleLinearLayout.getLayoutParams();
									int scrHeight = mBottom.getHeight();
									Logs.e("jsx==scrHeight=", scrHeight+"");
									int scrLength = Variables.screenH;
									// Bottom margin = screen height - row top - 10, so the bubble
									// sits just above the pressed row.
									params.setMargins(150, 0, 150, scrLength-y-10);//左上右下
									titleLinearLayout.setLayoutParams(params);
									setTextViewToUnSimpleOrSimple(textViewTitle, bean.getT()+"");
									titleLinearLayout.setVisibility(View.VISIBLE);
									//3s后隐藏
									playHandler.removeMessages(7195);
									playHandler.sendEmptyMessageDelayed(7195, 3000L);
								}
								
							}
						}catch(Exception e){
							e.printStackTrace();
						}
						return true;
					}
				});
				 
				mXListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(
							AdapterView<?> parent,
							View view, 
							int position, 
							long id) {
						try {
							// While the bubble is shown a tap only dismisses it.
							if (titleLinearLayout.getVisibility()==View.VISIBLE) {
								titleLinearLayout.setVisibility(View.GONE);
							}else
								if (mCanClickBoolean && !mIsDestory) {
									mCanClickBoolean = false;
									playHandler.removeMessages(8030);
									playHandler.sendEmptyMessageDelayed(8030, 
											MSG_CLICK_DURATION);

									if (position != 0) {
										mIsClickListview = false;
										String tempTitle = "";
										try {
											if(mCat == 3){
												tempTitle = mCatThrBean.getTitle();
											}else{
												tempTitle = mDetailBean.getName();
											}
										} catch (Exception e) {}
										
										if(mIsShowTimeSearch){//往期
											mWch = "相关推荐~点播~最新~"+tempTitle;
											mTag = mVideoTitle;
										}else{
											mWch = "相关推荐~点播~选集~"+tempTitle;
											mTag = mVideoTitle;
										}
										
										// position - 1 removes the header offset.
										changeVideo(position - 1, false, false);

										if(mIsShowTimeSearch){
											MobileAppTracker.trackEvent(mVideoTitle, "最新", mYijiTitle + "_"
													+ tempTitle, 0,VodPlayActivity.this);
										}else{
											MobileAppTracker.trackEvent(mVideoTitle, "选集", mYijiTitle + "_"
													+ tempTitle, 0,VodPlayActivity.this);
										}
									}
								}
						} catch (Exception e) {}
					}
				});
			}

			mXListView1.setXListViewListener(new XListView.IXListViewListener() {
				@Override
				public void onRightSlip() {}
				@Override
				public void onRefresh() {}
				@Override
				public void onLoadMore() {
					// Requests the next page number for this set type.
					int countXj = mCountXJ+1;
					if(mCat == 4){
						String xiyou21_url = mApplication.getPaths().get("xiyou21_url");
						String getAXiyouUrl = xiyou21_url+"&albumid="+vsetIdString+"&pagesize="+mNSizevideo+"&pagenum="+countXj;
						getAxiyouInfoMore(getAXiyouUrl);
						
					}else{
						String getXuanJiMoreUrl = 
								 mApplication.getPaths().get("vlist_url")+"&vsid="+vsetIdString+"&em=01&n="+mNSizevideo+"&p="+countXj;
						getXuanJiInfoMore(getXuanJiMoreUrl);
					}			  
				}
				@Override
				public void onLeftSlip() {}
					
			});
			
			views.add(xuanjilayout);
		}

		// Index of the playing pid in the second list, or -1; used to restore the second tab when
		// opened from history.
		int pos = -1;
		if (before
				|| ((mPlayJXVideoItems != null) && (mPlayJXVideoItems.size() != 0))) {
			LinearLayout jinxuanlayout = (LinearLayout) inflater.inflate(
					R.layout.pager_vod_item, null);
			RelativeLayout rlRiqiSearch = (RelativeLayout) jinxuanlayout.findViewById(R.id.rlRiqiSearch);
			// Date-searched sets get a search bar whose default date is two days ago, matching
			// getNewInfo's first query.
			if(mIsShowTimeSearch){
				rlRiqiSearch.setVisibility(View.VISIBLE);
				btnSearchButton = (Button) jinxuanlayout.findViewById(R.id.btnGoSearch);
				btnSearchButton.setText(getString(R.string.play_chazhao));
				btnSearchButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (mCanClickBoolean && !mIsDestory) {
							mCanClickBoolean = false;
							playHandler.removeMessages(8030);
							playHandler.sendEmptyMessageDelayed(8030, 
									MSG_CLICK_DURATION);

							//点击查找
							showDateTimePicker();
						}
					}
				});
				mSearchTimeTextView = (TextView) jinxuanlayout.findViewById(R.id.tvSearchTime);
				 Date date = new Date();
				   date = StringTools.getDay(date, -2);
				   SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd"); 
				   String time = df.format(date);
				mSearchTimeTextView.setText(time);
			}else{
				rlRiqiSearch.setVisibility(View.GONE);
			}
			mXListView2 = (XListView) jinxuanlayout
					.findViewById(R.id.vod_play_listview);
			mXListView2.setPullRefreshEnable(false);
			if(mPlayJXVideoItems == null){
				return;
			}
			mVodListViewAdapter2 = new VodPlayListViewAdapter(VodPlayActivity.this , mCat);
			mVodListViewAdapter2.setItems(mPlayJXVideoItems);
			// Load-more is on only when the second list's total exceeds one page.
			if(mTotalJX<=mNSizevideo){
				mXListView2.setPullLoadEnable(false);
			}else{
				mXListView2.setPullLoadEnable(true);
			}
			for (int i = 0; i < mPlayJXVideoItems.size(); i++) {
				VodPlayVideoItem bean = mPlayJXVideoItems.get(i);
				if (mPid != null && mPid.equals(bean.getVid())) {
					mVodListViewAdapter2.setPointer(i);
					mXListView2.setSelection(i);
					pos = i;
					mPlayVideoItem = mPlayJXVideoItems.get(i);
					mVideoTitle = mPlayVideoItem.getT();
					setTextViewToUnSimpleOrSimple(mTitleTextView, mVideoTitle + "");
					setTextViewToUnSimpleOrSimple(mPlayBigTitle, mVideoTitle + "");

					break;
				}
			}
			mXListView2.setAdapter(mVodListViewAdapter2);
			
			mXListView2.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view,int scrollState) {
					if(titleLinearLayout!=null)
						titleLinearLayout.setVisibility(View.GONE);
				}
				@Override
				public void onScroll(AbsListView view, 
						int firstVisibleItem,int visibleItemCount, 
						int totalItemCount) {
				}
			});
			
			mXListView2.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(
						AdapterView<?> arg0, View view, 
						int position,long arg3) {
					try{
						if (position != 0 && !mIsDestory) {
							if ((mPlayJXVideoItems != null) && mPlayJXVideoItems.size()>0 && (position < mPlayJXVideoItems.size())) {
								VodPlayVideoItem bean = mPlayJXVideoItems.get(position-1);
								int []location = new int[2];
								view.getLocationOnScreen(location);
								int x = location[0];//x坐标
								int y = location[1];//y坐标
								Logs.e("jsx==x="+x,"y="+y);
								TextView textViewTitle = (TextView) findViewById(R.id.tvProgramTitle);
								RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleLinearLayout.getLayoutParams();
								int scrHeight = mBottom.getHeight();
								Logs.e("jsx==scrHeight=", scrHeight+"");
								int scrLength = Variables.screenH;
								params.setMargins(150, 0, 150, scrLength-y-10);//左上右下
								titleLinearLayout.setLayoutParams(params);
								setTextViewToUnSimpleOrSimple(textViewTitle, bean.getT());
								titleLinearLayout.setVisibility(View.VISIBLE);
								//3s后隐藏
								playHandler.removeMessages(7195);
								playHandler.sendEmptyMessageDelayed(7195, 3000L);
							}
							
						}
					}catch(Exception e){}
					return true;
				}
			});
			
			 
			mXListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(
						AdapterView<?> parent,
						View view, 
						int position, 
						long id) {
					// A tap while the bubble is shown only dismisses it.
					if (titleLinearLayout != null && titleLinearLayout.getVisibility() == View.VISIBLE)
						titleLinearLayout.setVisibility(View.GONE);
					else
					if (mCanClickBoolean && !mIsDestory) {
						mCanClickBoolean = false;
						playHandler.removeMessages(8030);
						playHandler.sendEmptyMessageDelayed(8030, 
								MSG_CLICK_DURATION);
						
						
						Logs.e("jsx==vodplay222==position=", position+"");
						if (position != 0) {
							mIsClickListview = true;
							String tempTitle = mVideoTitle;
							// The previous title is kept as the tag before changeVideo replaces
							// mVideoTitle.
							changeVideo(position - 1, false, false);
							
							try {
								if(mCat == 3){//Cat == 3精选
									mWch = "相关推荐~点播~精选~"+mCatThrBean.getTitle();
									mTag = tempTitle;
									MobileAppTracker.trackEvent(mVideoTitle, "精选", mYijiTitle + "_"
											+ mCatThrBean.getTitle(), 0,VodPlayActivity.this);
								}else{
									if(mIsShowTimeSearch){
										mWch = "相关推荐~点播~往期~"+mDetailBean.getName();
										mTag = tempTitle;
										MobileAppTracker.trackEvent(mVideoTitle, "往期", mYijiTitle + "_"
												+ mDetailBean.getName(), 0,VodPlayActivity.this);
									}else{
										mWch = "相关推荐~点播~精选~"+mDetailBean.getName();
										mTag = tempTitle;
										MobileAppTracker.trackEvent(mVideoTitle, "精选", mYijiTitle + "_"
												+ mDetailBean.getName(), 0,VodPlayActivity.this);
									}
								}
								
							} catch (Exception e) {}
						}
							
					}
				}
			});
			
			mXListView2.setXListViewListener(new XListView.IXListViewListener() {
				@Override
				public void onRightSlip() {}
				@Override
				public void onRefresh() {}
				@Override
				public void onLoadMore() {
					try {
						// Requests the next page of the second list.
						int countJX = mCountJX+1;
						String jx_url = mApplication.getPaths().get("vlist_url")+ "&vsid="+vsetIdString+"&em=02&n="+mNSizevideo+"&p="+countJX;
						getJXInfoMore(jx_url);
					} catch (Exception e) {
					}
				}

				@Override
				public void onLeftSlip() {}
			});

			views.add(jinxuanlayout);
		}

		// 详情
		if (mCat == 1) {
			// Category 1 uses the drama detail layout, category 4 its own, others the general one;
			// contentFilter fills their text views later.
			LinearLayout vodVodsJuJiLayout = (LinearLayout) inflater.inflate(R.layout.vod_vods_juji_detail, null);
			mJujiAdBottomRelative = (RelativeLayout) vodVodsJuJiLayout.findViewById(R.id.ad_juji_bottom_relative_layout);
			views.add(vodVodsJuJiLayout);
			ivBigImg = (ImageView) vodVodsJuJiLayout.findViewById(R.id.ivBigImg);
			tvBrief = (TextView) vodVodsJuJiLayout.findViewById(R.id.tvJianjie);
			tvLeixing = (TextView) vodVodsJuJiLayout.findViewById(R.id.tvLeixing);
			tvDaoyan = (TextView) vodVodsJuJiLayout.findViewById(R.id.tvDaoyan);
			tvZhuyan = (TextView) vodVodsJuJiLayout.findViewById(R.id.tvZhuyan);
			tvDiqu = (TextView) vodVodsJuJiLayout.findViewById(R.id.tvDiqu);
			tvJishu = (TextView) vodVodsJuJiLayout.findViewById(R.id.tvJishu);
			tvShichang = (TextView) vodVodsJuJiLayout.findViewById(R.id.tvShichang);
			mLogoAdRelativeLayout = (RelativeLayout) vodVodsJuJiLayout.findViewById(R.id.logo_ad_relative_layout);
			tvNianfen = (TextView) vodVodsJuJiLayout.findViewById(R.id.tvNianfen);
			
		} else if(mCat == 4){
			RelativeLayout vodXiYouLayout = 
					(RelativeLayout) inflater.inflate(R.layout.vod_vods_xy_detail, null);
			mNonJujiBotoomRelative = (RelativeLayout) vodXiYouLayout.findViewById(R.id.ad_nonjuji_bottom_relative_layout);
			views.add(vodXiYouLayout);
			
			mXyTitle = (TextView) vodXiYouLayout.findViewById(R.id.tvXyTitle);
			mXyMaker = (TextView) vodXiYouLayout.findViewById(R.id.tvXyMaker);
			mXyPlayCount = (TextView) vodXiYouLayout.findViewById(R.id.tvXyPlayCount);
			mXyDetail = (TextView) vodXiYouLayout.findViewById(R.id.tvXyDetail);
		}else {
			LinearLayout vodVodsNonJujiLayout = 
					(LinearLayout) inflater.inflate(R.layout.vod_vods_nonjuji_detail, null);
			mNonJujiBotoomRelative = (RelativeLayout) vodVodsNonJujiLayout.findViewById(R.id.ad_nonjuji_bottom_relative_layout);
			views.add(vodVodsNonJujiLayout);
			
			ivBigImg = (ImageView) vodVodsNonJujiLayout.findViewById(R.id.ivBigImg);
			tvBrief = (TextView) vodVodsNonJujiLayout.findViewById(R.id.tvJianjie);
			tvLeixing = (TextView) vodVodsNonJujiLayout.findViewById(R.id.tvLeixing);
			tvDaoyan = (TextView) vodVodsNonJujiLayout.findViewById(R.id.tvDaoyan);
			tvZhuyan = (TextView) vodVodsNonJujiLayout.findViewById(R.id.tvZhuyan);
			tvDiqu = (TextView) vodVodsNonJujiLayout.findViewById(R.id.tvDiqu);
			tvJishu = (TextView) vodVodsNonJujiLayout.findViewById(R.id.tvJishu);
			tvShichang = (TextView) vodVodsNonJujiLayout.findViewById(R.id.tvShichang);
			mLogoAdRelativeLayout = (RelativeLayout) vodVodsNonJujiLayout.findViewById(R.id.logo_ad_relative_layout);
			tvNianfen = (TextView) vodVodsNonJujiLayout.findViewById(R.id.tvNianfen);
		}

		LinearLayout vodPlayRecommendLayout = (LinearLayout) inflater.inflate(R.layout.pager_vod_recommend, null);
		mPagerRecommendLoadingLinearLayout = (LinearLayout) vodPlayRecommendLayout.findViewById(R.id.loading_linear_layout);
		
		mPagerRecommendGridView = (GridView) vodPlayRecommendLayout.findViewById(R.id.vod_recommend_gridview);
		if(!MainApplication.isMonkey){
			mPagerRecommendGridView.setLayoutAnimation(LemonAnimationUtils.getAnimationController());
		}
		// A recommend click switches to another set: banner ads are removed, and after the click
		// animation playback stops, state is reset and the new set's list request starts with a
		// fresh token, so replies for the old set are dropped.
		mPagerRecommendGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, 
					View view, final int position, long id) {
				if (mCanClickBoolean && playHandler!=null && !mIsDestory) {
					mIsAdAlreayShown = false;
					try {
					mTimeSmalLinearLayout.setVisibility(View.GONE);
					// The next playVideo will share the new list token.
					mIsFirstPlay = true;
					mCanClickBoolean = false;
					
					playHandler.removeMessages(8030);
					playHandler.sendEmptyMessageDelayed(8030, 
							MSG_CLICK_DURATION);
					
					//取消广告
					if(adViewJuji!=null){
						mJujiAdBottomRelative.removeAllViews();
						adViewJuji.destroy();
						adViewJuji = null;
					}
					if(adViewNonJuji!=null){
						mNonJujiBotoomRelative.removeAllViews();
						adViewNonJuji.destroy();
						adViewNonJuji = null;
					}
					} catch (Exception e) {
					}
					
					LemonAnimationUtils.doingClickAnimation(view,new LemonAnimationUtils.DoingAnimationListener() {
						@Override
						public void onDoingAnimationEnd() {
							
							try {
							mVodViewPager.setVisibility(View.INVISIBLE);
							mLoadingLinearLayout.setVisibility(View.VISIBLE);
							stopPlayer();
							//清除全局变量
							isFromHis = false;
							mIsClickListview = false;
							mJxButton.setVisibility(View.GONE);
							mSelecButton.setVisibility(View.GONE);
							mXdhCollectButton.setEnabled(false);
							mXdhShareButton.setEnabled(false);
							if (vodPlay != null) 
								vodPlay.endPlay();
							
							mTag = mVideoTitle;
							
							// columnSo 1 marks the new set as searched by date; otherwise the tab
							// names are reset.
							columnSo = mRecBeans.get(position).getColumnSo(); 
							vsetPageid = mRecBeans.get(position).getVsetPageid(); 
							if(columnSo == null || "".equals(columnSo) || !columnSo.equals("1")){
								mIsShowTimeSearch = false;
								mSelecButton.setText(getString(R.string.play_xuanji));
								mJxButton.setText(getString(R.string.play_jinxuan));
							}else{
								mIsShowTimeSearch = true;
							}
							
							mVideosNetworkNum = System.currentTimeMillis();
							vsetIdString = mRecBeans.get(position).getVsetId();
							
							// Request by category: category 3 by list URL, 4 by album pages,
							// date-searched sets by the latest list, others by the episode list
							// (all episodes for grid categories).
							if(mCat == 3){//推荐中的精选
								listUrl = mRecBeans.get(position).getListUrl();
								dbId = MD5.Md5(listUrl);
								mWch = "相关推荐~点播~推荐~"+mRecBeans.get(position).getTitle();
								MobileAppTracker.trackEvent(mRecBeans.get(position).getTitle(), 
										"推荐", mYijiTitle + "_"
										 + mVideosTitle, 0,VodPlayActivity.this);	
								getCatThrInfo(listUrl,mVideosNetworkNum);
							
							}else if(mCat == 4){
								mCountXJ = 0;mCountJX = 0;mTotalXJ = 0;mTotalJX = 0;
								mWch = "相关推荐~点播~推荐~"+mRecBeans.get(position).getTitle();
								MobileAppTracker.trackEvent(mRecBeans.get(position).getTitle(), 
										"推荐", mYijiTitle + "_"
										 + mVideosTitle, 0,VodPlayActivity.this);
								
								dbId = vsetIdString;
								String xiyou21_url = mApplication.getPaths().get("xiyou21_url");
								String getAXiyouUrl = xiyou21_url+"&albumid="+vsetIdString+"&pagesize="+mNSizevideo+"&pagenum=1";
								getAixiyouInfo(getAXiyouUrl,mVideosNetworkNum);
								
							}else{
								if(mIsShowTimeSearch){//推荐中的往期
									mCountXJ = 0;mCountJX = 0;mTotalXJ = 0;mTotalJX = 0;
									mWch = "相关推荐~点播~推荐~"+mRecBeans.get(position).getTitle();
									MobileAppTracker.trackEvent(mRecBeans.get(position).getTitle(), 
											"推荐", mYijiTitle + "_"
											 + mVideosTitle, 0,VodPlayActivity.this);
									dbId = vsetIdString;
									String last_url = mApplication.getPaths().get("lmlast_url");
									String lastGetUrl = last_url+"&id="+vsetPageid;
									getNewInfo(lastGetUrl, false, mVideosNetworkNum);	
									
								}else{//推荐中的连续剧\综艺\动漫\电影等
									mCountXJ = 0;mCountJX = 0;mTotalXJ = 0;mTotalJX = 0;
									mWch = "相关推荐~点播~推荐~"+mRecBeans.get(position).getTitle();
									MobileAppTracker.trackEvent(mRecBeans.get(position).getTitle(), 
											"推荐", mYijiTitle + "_"
											 + mVideosTitle, 0,VodPlayActivity.this);
									
									String vlist_url = mApplication.getPaths().get("vlist_url");
									String getVListUrl = vlist_url+"&vsid="+mRecBeans.get(position).getVsetId();
									if(isJiShuShow()){//直接列出所有集						
										getVListUrl = getVListUrl+"&em=01&n="+mNSizeJishu;
										getXuanJiInfo(getVListUrl,mVideosNetworkNum);	
									}else{
										getVListUrl = getVListUrl+"&em=01&n="+mNSizevideo+"&p=1";
										getXuanJiInfo(getVListUrl,mVideosNetworkNum);
									}
									dbId = mRecBeans.get(position).getVsetId();
								}
								
							}
							vsetType = mRecBeans.get(position).getVsetType();
							mAdLeftTimeTextView.setVisibility(View.GONE);
							playHandler.removeMessages(7090);
							mLoading.setVisibility(View.VISIBLE);
							mLoadingProgressBar.setVisibility(View.VISIBLE);
							mBufferSpeed.setVisibility(View.VISIBLE);
							// Shows loading and the buffering loop until the new set plays.
							playHandler.sendEmptyMessage(1000);
							//隐藏不显示
							mTriangleImageView.setVisibility(View.GONE);	
							initCollectBtn();
							} catch (Exception e) {
							}
						}
					});
				}
			}
		});
		// The recommend page exists only when recommend data exists; the recycle listener frees
		// grid images that scroll away.
		if (mRecBeans != null) {
			Logs.e("jsx==initviewpage", "111111");
			views.add(vodPlayRecommendLayout);
			mPagerRecommendGridView.setAdapter(mVodRecGridViewAdapter);
			mPagerRecommendGridView.setRecyclerListener(new ImageRecycleListener(new int[]{R.id.ivVideoImage1, R.id.ivVideoImage1}));
		}else
			Logs.e("jsx==initviewpage", "222222");
		mPagerRecommendLoadingLinearLayout.setVisibility(View.GONE);
		mVodViewPager.setVisibility(View.VISIBLE);
		mVodViewPager.setAdapter(new VodPagerAdapter(views));
		mVodViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// When opened from history with the pid found in the second list, that tab is selected and
		// highlighted; otherwise the first tab.
		if(isFromHis){
			if(pos != -1){
				mIsClickListview = true;
				if (mPlayVideoItems != null && mPlayVideoItems.size() > 0) {
					mVodViewPager.setCurrentItem(1);
					selectHot(1);
				} else {
					selectEpisode();
				}
				mVodListViewAdapter2.setPointer(pos);
				mXListView2.setSelection(pos);
			}else{
				selectEpisode();
			}
		}else{
			selectEpisode();
		}
	}
	PlayerSelectAdapter mJxAdapter;

	/**
	 * Adds a banner ad below the detail page, in the category 1 container or the other one, with a
	 * close button; the container only becomes visible when an ad arrives.
	 */
	private void loadBottomAdmob() {
		mIsAdAlreayShown = true;
		if (mCat == 1) {
			mJujiAdBottomRelative.removeAllViews();
			adViewJuji = new AdView(this, AdSize.BANNER,
					"YOUR_AD_UNIT_ID");
			adViewJuji.setAdListener(new AdListener() {

				@Override
				public void onDismissScreen(Ad arg0) {
				}

				@Override
				public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
				}

				@Override
				public void onLeaveApplication(Ad arg0) {
				}

				@Override
				public void onPresentScreen(Ad arg0) {
				}

				@Override
				public void onReceiveAd(Ad arg0) {
					mJujiAdBottomRelative.setVisibility(View.VISIBLE);
				}

			});
			RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			adViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			mJujiAdBottomRelative.addView(adViewJuji, adViewParams);
			AdRequest request = new AdRequest();
			// The catalog id and set id go to the ad request as extras.
			request.addExtra("p1", adid);
			request.addExtra("p2", vsetIdString);
			adViewJuji.loadAd(request);

			ImageView closeImageView = new ImageView(this);
			closeImageView.setBackgroundResource(R.drawable.banner_btn_close);
			RelativeLayout.LayoutParams closeImageViewParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			closeImageViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			closeImageViewParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
			mJujiAdBottomRelative.addView(closeImageView,
					closeImageViewParams);
			closeImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mJujiAdBottomRelative.setVisibility(View.GONE);
				}
			});

		} else {// 非剧集类型
			mNonJujiBotoomRelative.removeAllViews();
			adViewNonJuji = new AdView(this, AdSize.BANNER,
					"YOUR_AD_UNIT_ID");
			adViewNonJuji.setAdListener(new AdListener() {

				@Override
				public void onDismissScreen(Ad arg0) {
				}

				@Override
				public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
				}

				@Override
				public void onLeaveApplication(Ad arg0) {
				}

				@Override
				public void onPresentScreen(Ad arg0) {
				}

				@Override
				public void onReceiveAd(Ad arg0) {
					mNonJujiBotoomRelative.setVisibility(View.VISIBLE);
				}

			});
			RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			adViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			mNonJujiBotoomRelative.addView(adViewNonJuji, adViewParams);
			AdRequest request = new AdRequest();
			request.addExtra("p1", adid);
			request.addExtra("p2", vsetIdString);

			adViewNonJuji.loadAd(request);
			ImageView closeImageView = new ImageView(this);
			closeImageView.setBackgroundResource(R.drawable.banner_btn_close);
			RelativeLayout.LayoutParams closeImageViewParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			closeImageViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			closeImageViewParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
			mNonJujiBotoomRelative.addView(closeImageView,
					closeImageViewParams);
			closeImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mNonJujiBotoomRelative.setVisibility(View.GONE);
				}
			});
		}

	}

	/**
	 * Switches to item position. b true forces the first list; otherwise mIsClickListview picks
	 * the list. isComplete marks the old video finished in history. It ends the tracker session,
	 * saves history, stops playback, checks the bound, moves the highlight and calls playVideo.
	 */
	private void changeVideo(int position, boolean b, boolean isComplete) {
		if (mIsDestory) {
			return;
		} else {
			if (vodPlay != null)
				vodPlay.endPlay();
			mTimeSmalLinearLayout.setVisibility(View.GONE);
			mBeginPlay = false;
			if (MainActivity.isOpenGridSumVd) {
				videoInfo = new VideoInfo(mPid);

				initVideoInfo();
				videoInfo.VideoName = mVideoTitle;
				videoInfo.VideoOriginalName = mVideoTitle;
				if (mTag != null) {
					videoInfo.VideoTag = mTag;
				}
				videoInfo.VideoWebChannel = mWch;

				vodPlay = vt.newVodPlay(videoInfo, vodInfoProvider);
			}
			Logs.e("jsx=changeVideo=position", position + "");
			// The position is read before stopping, so history stores where the old video stopped.
			getCurrentPosition();
			// 获取数据存到数据库

			HisRecordDao dao = new HisRecordDao(this);
			if (isComplete) {
				dao.addInfo(getHisBean(true));
			} else {
				dao.addInfo(getHisBean(false));
			}
			dao.close();
			// mTotalTime is cleared after the history row has used it.
			mTotalTime = 0;
			mPlayPosition = position;
			stopPlayer();
			mPlayButton.setEnabled(false);
			mPlayBigButton.setEnabled(false);
			if (mIsPlayAd) {
				mAdEnd = false;
			}
			mAdIsPlaying = false;
			if (!b && mIsClickListview) {
				if (mPlayJXVideoItems == null) {
					return;
				}
				// Past the end of the list: a toast, and back to portrait after 2 s when in full
				// screen.
				if (mPlayJXVideoItems.size() < mPlayPosition + 1) {
					if (mIsFullScreen) {
						playHandler.removeMessages(7099);
						playHandler.sendEmptyMessageDelayed(7099, 2000L);
					}
					DialogUtils.getInstance()
							.showToast(
									this,
									"\u5f53\u524d\u89c6\u9891\u96c6\u6700\u540e\u4e00\u6761\u89c6\u9891\u5df2\u64ad\u653e\u7ed3\u675f\uff0c\u8bf7\u5207\u6362\u5176\u4ed6\u89c6\u9891\u7ee7\u7eed\u89c2\u770b\uff01");
					return;
				}
				mVodListViewAdapter2.setPointer(mPlayPosition);
				mVodListViewAdapter2.notifyDataSetChanged();
				// The full-screen adapter may not exist yet; that case is ignored.
				try {
					mJxAdapter.setPointer(mPlayPosition);
					mJxAdapter.notifyDataSetChanged();
				} catch (Exception e) {
				}

				try {

					mPid = mPlayJXVideoItems.get(mPlayPosition).getVid();
					mPlayVideoItem = mPlayJXVideoItems.get(mPlayPosition);
				} catch (Exception e) {
				}
				playVideo();
			} else {
				if (mPlayVideoItems == null) {
					return;
				}
				if (mPlayVideoItems.size() < mPlayPosition + 1) {
					if (mIsFullScreen) {
						playHandler.removeMessages(7099);
						playHandler.sendEmptyMessageDelayed(7099, 2000L);
					}
					DialogUtils.getInstance()
							.showToast(
									this,
									"\u5f53\u524d\u89c6\u9891\u96c6\u6700\u540e\u4e00\u6761\u89c6\u9891\u5df2\u64ad\u653e\u7ed3\u675f\uff0c\u8bf7\u5207\u6362\u5176\u4ed6\u89c6\u9891\u7ee7\u7eed\u89c2\u770b\uff01");
					return;
				}
				if (isJiShuBoolean) {
					jiShuAdapter.setPointer(mPlayPosition);
					jiShuAdapter.notifyDataSetChanged();
				} else {
					mVodListViewAdapter.setPointer(mPlayPosition);
					mVodListViewAdapter.notifyDataSetChanged();
				}
				try {
					mSelectAdapter.setPointer(mPlayPosition);
					mSelectAdapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
				try {

					mPid = mPlayVideoItems.get(mPlayPosition).getVid();
					mPlayVideoItem = mPlayVideoItems.get(mPlayPosition);
				} catch (Exception e) {
				}
				playVideo();

			}
			// Titles update from the new item.
			mVideoTitle = mPlayVideoItem.getT();
			setTextViewToUnSimpleOrSimple(mTitleTextView, mVideoTitle + "");
			setTextViewToUnSimpleOrSimple(mPlayBigTitle, mVideoTitle + "");
			Logs.e("jsx=changeVideo=videoname==", mPlayVideoItem.getT() + "");
			mAdLeftTimeTextView.setVisibility(View.GONE);
			playHandler.removeMessages(7090);
			playHandler.sendEmptyMessage(1000);
			mTriangleImageView.setVisibility(View.GONE);

		}
	}

	/**
	 * Stops whichever player runs and cancels pending ad timeouts and deferred loads, so a load
	 * queued for the old URL cannot start after the stop.
	 */
	private void stopPlayer() {
		mIsPlaying = false;
		try {
			playHandler.removeMessages(337);
			playHandler.removeMessages(338);
			mIsGetAdVideoTimeout = false;
			playHandler.removeMessages(1002);
			playHandler.removeMessages(6122);

			if (isSystemCore) {
				if (mTimer != null) {
					mTimer.cancel();
					mTimer = null;
				}
				mSystemPlayer.stopPlayback();
			} else {
				mCBoxPlayer.stopPlayback();
			}
			if (vodPlay != null) {
				vodPlay.onStateChanged("stopped");
			}
			Logs.e("gridsum===", "GSVideoState.STOPPED");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Rebuilds the tab row. Each tab's container gets an id equal to its index, which
	 * initTabBtnColor and the select methods look up with findViewById; each tab is screen width /
	 * tab count wide, so 720 / 4 = 180 px.
	 */
	private void addButtonToItems(ArrayList<String> items) {
		if (mTitleLinearLayout != null) {
			mTitleLinearLayout.removeAllViews();
			for (int i = 0; i < items.size(); i++) {
				View view = LayoutInflater.from(this).inflate(
						R.layout.vod_play_tab_button, null);

				Button btnItem = (Button) view.findViewById(R.id.btnItem);
				LinearLayout vodTabBtn = (LinearLayout) view
						.findViewById(R.id.llVodTabBtn);
				btnItem.getLayoutParams().width = Variables.screenW / items.size();
				btnItem.setText(items.get(i));
				vodTabBtn.setId(i);

				if (i == 0) {
					vodTabBtn.setBackgroundColor(getResources().getColor(
							R.color.vod_tab_bg_p));
					btnItem.setTextColor(getResources().getColor(
							R.color.live_play_tab_color));
				} else {
					vodTabBtn.setBackgroundColor(getResources().getColor(
							R.color.transparent));
					btnItem.setTextColor(getResources().getColor(
							R.color.live_play_tab_color));
				}
				// Tabs route to onClick, which maps the button text to a pager page.
				btnItem.setOnClickListener(this);
				try {
					mTitleLinearLayout.addView(view, i);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Highlights the recommend tab at index arg0.
	 */
	public void selectRecommend(int arg0) {
		try {
			initTabBtnColor();
			// 将按钮背景设置为选中的图片
			LinearLayout btn = (LinearLayout) findViewById(arg0);
			int[] attrs = { R.attr.live_play_tab_p };
			TypedArray a = getTheme().obtainStyledAttributes(attrs);
			Drawable d = a.getDrawable(0);
			a.recycle();
			btn.setBackgroundDrawable(d);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads recommendations, then getDate. An empty url or a failed reply leaves mRecBeans null,
	 * so no recommend tab or page is built.
	 */
	private void getRecommendInfo(String url) {
		if (url == null || "".equals(url)) {
			Logs.e("jsx==getRecommendInfo=url===null=", url + "");
			mRecBeans = null;

			getDate();
			return;
		}
		VodErJiCommand cmd = new VodErJiCommand(url);
		cmd.addCallBack("VodErJiCallBack", new ICallBack<VodErjiBean>() {

			@Override
			public void callBack(AbstractCommand<VodErjiBean> command,
					VodErjiBean result, Exception ex) {
				if (!mIsDestory) {
					Logs.e("jsx==getRecommendInfo=url===null=", "callBack");
					if (result != null) {
						mRecBeans = result.getItemList();
						mVodRecGridViewAdapter.setItems(mRecBeans);
					} else {
						mRecBeans = null;
						DialogUtils
								.getInstance()
								.showToast(VodPlayActivity.this,
										R.string.network_link_timeout);
					}
					getDate();
				} else {
					return;
				}
			}
		});
		MainService.addTaskAtFirst(cmd);
	}

	/**
	 * Starts the list load for the current set with a fresh token, choosing the request by
	 * category and by date search.
	 */
	private void getDate() {
		String vodUrl = mApplication.getPaths().get("vlist_url")
				+ "&vsid=" + vsetIdString;
		mVideosNetworkNum = System.currentTimeMillis();
		if (mCat == 3) {
			mJxButton.setVisibility(View.GONE);
			dbId = MD5.Md5(listUrl);
			getCatThrInfo(listUrl, mVideosNetworkNum);
			return;
		} else if (mCat == 4) {
			dbId = vsetIdString;
			mJxButton.setVisibility(View.GONE);
			String url = mApplication.getPaths().get("xiyou21_url")
					+ "&albumid=" + vsetIdString + "&pagesize="
					+ mNSizevideo + "&pagenum=1";
			getAixiyouInfo(url, mVideosNetworkNum);
			return;
		}
		if (mIsShowTimeSearch) {
			dbId = vsetIdString;
			vodUrl = mApplication.getPaths().get("lmlast_url")
					+ "&id=" + vsetPageid;
			getNewInfo(vodUrl, false, mVideosNetworkNum);
		} else {
			dbId = vsetIdString;
			// 判断是否是剧集
			if (isJiShuShow()) {
				getXuanJiInfo(vodUrl + "&em=01&n=" + mNSizeJishu,
						mVideosNetworkNum);
			} else {
				getXuanJiInfo(vodUrl + "&em=01&n=" + mNSizevideo + "&p=1",
						mVideosNetworkNum);
			}
		}
	}

	/**
	 * Resets every tab to transparent with normal text; it relies on the ids 0..size-1 set by
	 * addButtonToItems and on the button being the container's second child.
	 */
	private void initTabBtnColor() {
		for (int i = 0; i < mItems.size(); i++) {
			// 将按钮背景设置为透明
			LinearLayout btn = (LinearLayout) findViewById(i);
			btn.setBackgroundColor(getResources()
					.getColor(R.color.transparent));
			((Button) btn.getChildAt(1)).setTextColor(getResources().getColor(
					R.color.vod_tab_text_n));
		}
	}

	/**
	 * Highlights the detail tab, fills the detail page and tracks the view.
	 */
	public void selectDetail(int i) {
		initTabBtnColor();
		// 将按钮背景设置为选中的图片
		LinearLayout btn = (LinearLayout) findViewById(i);
		int[] attrs = { R.attr.live_play_tab_p };
		TypedArray a = getTheme().obtainStyledAttributes(attrs);
		Drawable d = a.getDrawable(0);
		a.recycle();
		btn.setBackgroundDrawable(d);
		contentFilter();
		MobileAppTracker.trackEvent(mVideoTitle, "详情", mYijiTitle + "_"
				+ mVideosTitle, 0, VodPlayActivity.this);
		Logs.e("jsx==selectDetail=mVideosTitle", mVideosTitle + "");
		if(!mIsAdAlreayShown){
			boolean isOpenGoogleAd=MainActivity.isOpenGoogleAd;
		}
	}

	/**
	 * 按分类和栏目填充详情内容
	 */
	private void contentFilter() {

			// Category 4 shows its first detail item; other categories fill the page only when a
			// cid is known, with the labels chosen by cid.
			if (mCat == 4) {
				try {
					XyDetailItem bean = mXyDetailBean.getXyDetailItems().get(0);
					setTextViewToUnSimpleOrSimple(mXyTitle, bean.getName() + "");
					setTextViewToUnSimpleOrSimple(mXyMaker, bean.getUsername() + "");
					setTextViewToUnSimpleOrSimple(mXyPlayCount, bean.getPlaycount()+"");
					setTextViewToUnSimpleOrSimple(mXyDetail, bean.getDescription()+ "");
				} catch (Exception e) {
				}
			} else if (mCid != null && !"".equals(mCid)) {
				
				if (mCat == 3) {
					if(mCatThrBean!=null){

						dbImgUrl = mCatThrBean.getImgUrl();
						FinalBitmap.create(this).display(ivBigImg, mCatThrBean.getImgUrl());
						if (mCatThrBean.getBrief() != null) {
							setTextViewToUnSimpleOrSimple(tvBrief,
									Html.fromHtml(mCatThrBean.getBrief()+"").toString());

						} else {
							tvBrief.setText("");
						}
						setTextViewToUnSimpleOrSimple(
								tvLeixing,
								String.format(
										getString(R.string.drama_detail_leixing),
										mCatThrBean.getTitle()==null?"":mCatThrBean.getTitle()));
						setTextViewToUnSimpleOrSimple(
								tvDiqu,
								String.format(
										getString(R.string.zhuchiren),
										mCatThrBean.getToastmaster()==null?"":mCatThrBean.getToastmaster()));
						setTextViewToUnSimpleOrSimple(
								tvNianfen,
								String.format(
										getString(R.string.shoubopingdao),mCatThrBean.getFirst_channel()==null?"":mCatThrBean.getFirst_channel()));
						setTextViewToUnSimpleOrSimple(
								tvJishu,
								String.format(
										getString(R.string.shouboshijian),
										mCatThrBean.getFirst_time()==null?"":mCatThrBean.getFirst_time()));
						tvShichang.setVisibility(View.VISIBLE);
						setTextViewToUnSimpleOrSimple(
								tvShichang,
								String.format(
										getString(R.string.lanmuzanzhu),
										""));
						tvDaoyan.setVisibility(View.GONE);
						tvZhuyan.setVisibility(View.GONE);
					}
				} else {
					if(mDetailBean!=null){

						dbImgUrl = mDetailBean.getImg();
						FinalBitmap.create(this).display(ivBigImg, mDetailBean.getImg());
						if (mDetailBean.getDesc() != null) {
							setTextViewToUnSimpleOrSimple(tvBrief,
									Html.fromHtml(mDetailBean.getDesc()+"").toString());
						} else {
							tvBrief.setText("");
						}
						// cid values are compared in lower case.
						if ("cid=cn06".equals(mCid.toLowerCase())) {
							setTextViewToUnSimpleOrSimple(
									tvLeixing,
									String.format(
											getString(R.string.drama_detail_leixing),
											mDetailBean.getFl()==null?"":mDetailBean.getFl()));
							setTextViewToUnSimpleOrSimple(
									tvDaoyan,
									String.format(
											getString(R.string.drama_detail_daoyan),
											mDetailBean.getDy()==null?"":mDetailBean.getDy()));
							setTextViewToUnSimpleOrSimple(tvZhuyan,
									String.format(
											getString(R.string.drama_detail_zhuyan),
											mDetailBean.getZy()==null?"":mDetailBean.getZy()));
							setTextViewToUnSimpleOrSimple(
									tvDiqu,
									String.format(
											getString(R.string.drama_detail_diqu),
											mDetailBean.getCd()==null?"":mDetailBean.getCd()));
							setTextViewToUnSimpleOrSimple(
									tvJishu,
									String.format(
											getString(R.string.drama_detail_jishu),
											mDetailBean.getJs()==null?"":mDetailBean.getJs()));
						    tvShichang.setVisibility(View.GONE);
						    tvNianfen.setVisibility(View.GONE);
						} else if ("cid=cn07".equals(mCid.toLowerCase())) {
							setTextViewToUnSimpleOrSimple(
									tvLeixing,
									String.format(
											getString(R.string.drama_detail_leixing),
											mDetailBean.getFl()==null?"":mDetailBean.getFl()));
							setTextViewToUnSimpleOrSimple(
									tvDaoyan,
									String.format(
											getString(R.string.drama_detail_daoyan),
											mDetailBean.getDy()==null?"":mDetailBean.getDy()));
							setTextViewToUnSimpleOrSimple(tvZhuyan,
									String.format(
											getString(R.string.drama_detail_zhuyan),
											mDetailBean.getZy()==null?"":mDetailBean.getZy()));
							setTextViewToUnSimpleOrSimple(
									tvDiqu,
									String.format(
											getString(R.string.drama_detail_diqu),
											mDetailBean.getCd()==null?"":mDetailBean.getCd()));
							setTextViewToUnSimpleOrSimple(
									tvShichang,
									String.format(
											getString(R.string.drama_detail_shichang),
											mDetailBean.getJs()==null?"":mDetailBean.getJs()));
							tvJishu.setVisibility(View.GONE);
							tvNianfen.setVisibility(View.GONE);
						} else if ("cid=cn09".equals(mCid.toLowerCase())) {
							setTextViewToUnSimpleOrSimple(
									tvLeixing,
									String.format(
											getString(R.string.drama_detail_leixing),
											mDetailBean.getFl()==null?"":mDetailBean.getFl()));
							setTextViewToUnSimpleOrSimple(
									tvDiqu,
									String.format(
											getString(R.string.drama_detail_diqu),
											mDetailBean.getCd()==null?"":mDetailBean.getCd()));
							setTextViewToUnSimpleOrSimple(
									tvNianfen,
									String.format(
											getString(R.string.drama_detail_niandai),
											mDetailBean.getNf()==null?"":mDetailBean.getNf()));
							tvShichang.setVisibility(View.GONE);
							tvDaoyan.setVisibility(View.GONE);
							tvZhuyan.setVisibility(View.GONE);
							tvJishu.setVisibility(View.GONE);
						} else if ("cid=cn08".equals(mCid.toLowerCase())) {
							setTextViewToUnSimpleOrSimple(
									tvLeixing,
									String.format(
											getString(R.string.drama_detail_leixing),
											mDetailBean.getFl()==null?"":mDetailBean.getFl()));
							setTextViewToUnSimpleOrSimple(
									tvDiqu,
									String.format(
											getString(R.string.drama_detail_diqu),
											mDetailBean.getCd()==null?"":mDetailBean.getCd()));
							setTextViewToUnSimpleOrSimple(
									tvNianfen,
									String.format(
											getString(R.string.drama_detail_niandai),
											mDetailBean.getNf()==null?"":mDetailBean.getNf()));
							setTextViewToUnSimpleOrSimple(
									tvJishu,
									String.format(
											getString(R.string.drama_detail_jishu),
											mDetailBean.getJs()==null?"":mDetailBean.getJs()));
							tvShichang.setVisibility(View.GONE);
							tvDaoyan.setVisibility(View.GONE);
							tvZhuyan.setVisibility(View.GONE);
						} else if ("cid=cn26".equals(mCid.toLowerCase())
								|| "cid=cn27".equals(mCid.toLowerCase())
								|| "cid=cn22".equals(mCid.toLowerCase())
								|| "lanmu=1".equals(mCid.toLowerCase())) {
							setTextViewToUnSimpleOrSimple(
									tvLeixing,
									String.format(
											getString(R.string.drama_detail_leixing),
											mDetailBean.getFl()==null?"":mDetailBean.getFl()));
							setTextViewToUnSimpleOrSimple(
									tvDaoyan,
									String.format(
											getString(R.string.pingdao),
											mDetailBean.getDy()==null?"":mDetailBean.getDy()));
							setTextViewToUnSimpleOrSimple(tvZhuyan,
									String.format(
											getString(R.string.zhuchiren),
											mDetailBean.getZy()==null?"":mDetailBean.getZy()));
							setTextViewToUnSimpleOrSimple(
									tvDiqu,
									String.format(
											getString(R.string.bochushijian),
											mDetailBean.getCd()==null?"":mDetailBean.getCd()));
							setTextViewToUnSimpleOrSimple(
									tvShichang,
									String.format(
											getString(R.string.lanmuzanzhu),
											mDetailBean.getJs()==null?"":mDetailBean.getJs()));
							tvJishu.setVisibility(View.GONE);
							tvNianfen.setVisibility(View.GONE);
						}else if ("cid=cnx1000".equals(mCid.toLowerCase())) {
							setTextViewToUnSimpleOrSimple(
									tvLeixing,
									String.format(
											getString(R.string.drama_detail_leixing),
											mDetailBean.getFl()==null?"":mDetailBean.getFl()));
							setTextViewToUnSimpleOrSimple(
									tvDaoyan,
									String.format(
											getString(R.string.pingdao),
											mDetailBean.getDy()==null?"":mDetailBean.getDy()));
							setTextViewToUnSimpleOrSimple(tvZhuyan,
									String.format(
											getString(R.string.bochushijian),
											mDetailBean.getZy()==null?"":mDetailBean.getZy()));
							setTextViewToUnSimpleOrSimple(
									tvDiqu,
									String.format(
											getString(R.string.zhujiangren),
											mDetailBean.getCd()==null?"":mDetailBean.getCd()));
							tvShichang.setVisibility(View.GONE);
							tvJishu.setVisibility(View.GONE);
							tvNianfen.setVisibility(View.GONE);
						}
					}

				
				}
			
		}
	}

	/**
	 * 
	 * @param TabLayoutID
	 *            Tab布局资源ID
	 */
	public void selectHot(int TabLayoutID) {
		// Highlights tab TabLayoutID; when the current video is not from the second list, its
		// highlight there is cleared.
		initTabBtnColor();
		LinearLayout btn = (LinearLayout) findViewById(TabLayoutID);
		// 设置按钮点中效果
		int[] attrs = { R.attr.live_play_tab_p };
		TypedArray a = getTheme().obtainStyledAttributes(attrs);
		Drawable d = a.getDrawable(0);
		a.recycle();
		btn.setBackgroundDrawable(d);
		if (!mIsClickListview) {
			mVodListViewAdapter2.setPointer(-1);
			mVodListViewAdapter2.notifyDataSetChanged();
		}
	}

	public void selectEpisode() {
		// Highlights tab 0; when the current video is from the second list, the first list's
		// highlight is cleared.
		initTabBtnColor();
		LinearLayout btn = (LinearLayout) findViewById(0);
		// 设置按钮点中效果
		int[] attrs = { R.attr.live_play_tab_p };
		TypedArray a = getTheme().obtainStyledAttributes(attrs);
		Drawable d = a.getDrawable(0);
		a.recycle();
		btn.setBackgroundDrawable(d);
		
		if (mIsClickListview) {
			if(mVodListViewAdapter!=null){
				mVodListViewAdapter.setPointer(-1);
				mVodListViewAdapter.notifyDataSetChanged();
			}else if(jiShuAdapter!=null){
				jiShuAdapter.setPointer(-1);
				jiShuAdapter.notifyDataSetChanged();
			}
		}
	}
	/** 推荐的信息 */
	private List<VodErjiItemBean> mRecBeans = new ArrayList<VodErjiItemBean>();
	/**
	 * Quality entries built by setBitRate and shown in the quality popup.
	 */
	private List<PlayModeBean> modeLists = new ArrayList<PlayModeBean>();
	private AdView adLogoCat3;
	private AdView adLogoCatOther;

	/**
	 * Tears down the screen. mIsDestory is set first so callbacks and listeners stop; stopPlayer
	 * runs before playHandler is cleared because it uses the handler.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mIsDestory = true;
		playHandler.removeMessages(7195);
		// Cancels the DLNA rescan runnable.
		mDlnaCheckHandler.removeCallbacksAndMessages(null);
		Variables.activityVod = null;
		if (vodPlay != null) {
			vodPlay.endPlay();
		}
		Logs.e("jsx=Vod+onDestroy==", "11111");
		mLockMiddleImageView = null;
		mLockProgressBar = null;
		mXdhBottom = null;
		mXdhBackButton = null;
		mXdhCollectButton = null;
		mXdhShareButton = null;
		mPlayVideoItem = null;
		ivBigImg = null;
		mAdLeftTimeTextView = null;
		mCollectCloseButton = null;
		mBackButton = null;
		mTitleTextView = null;
		mCollectTipTextView = null;
		mCollectButton = null;
		mPlayButton = null;
		mFullButton = null;
		mVoiceButton = null;
		mModelListView = null;
		mLowSysPlay = null;
		Logs.e("jsx=VodPlayActivity", "onDestroy");
		mPlayBigButton = null;
		mVoiceBigButton = null;
		mSelecButton = null;
		mModeBiteButton = null;
		mJxButton = null;
		mBigCollectTipTextView = null;
		mBigCollectCloseButton = null;
		mPlayBigBackButton = null;
		mLockButton = null;
		mPlayBigTitle = null;
		mCurTimeTextView = null;
		mTotalTextView = null;
		mBigCollect = null;
		mBigShare = null;
		mControlProgressTime = null;
		mControlProgressCurTime = null;
		mXyTitle = null;
		mXyMaker = null;
		mXyPlayCount = null;
		mXyDetail = null;
		tvBrief = null;
		tvLeixing = null;
		tvDaoyan = null;
		tvZhuyan = null;
		tvDiqu = null;
		tvJishu = null;
		tvShichang = null;
		tvNianfen = null;
		mSearchTimeTextView = null;
		btnSearchButton = null;
		mAdClose = null;
		mAdPausePic = null;
		stopPlayer();
		Logs.e("jsx=Vod+onDestroy==", "22222");
		if (mAdMap != null) {
			mAdMap.clear();
			mAdMap = null;
		}
		if (adViewJuji != null) {
			mJujiAdBottomRelative.removeAllViews();
			adViewJuji.destroy();
			adViewJuji = null;
		}
		if (adViewNonJuji != null) {
			mNonJujiBotoomRelative.removeAllViews();
			adViewNonJuji.destroy();
			adViewNonJuji = null;
		}
		if (adLogoCat3 != null) {
			mLogoAdRelativeLayout.removeAllViews();
			adLogoCat3.destroy();
			adLogoCat3 = null;
		}
		if (adLogoCatOther != null) {
			mLogoAdRelativeLayout.removeAllViews();
			adLogoCatOther.destroy();
			adLogoCatOther = null;
		}
		mSharePoupWindow = null;
		vodInfoProvider = null;
		vodPlay = null;
		vt = null;
		playHandler.removeMessages(7095);
		vodMetaData = null;
		// The isCallOnPause flag is reset on exit.
		SharedPreferences spt = getSharedPreferences("setting_isCallOnPause", 0);
		SharedPreferences.Editor editor1 = spt.edit();
		editor1.putBoolean("isCallOnPause", false);
		editor1.commit();
		mOrientationListener = null;
		Logs.e("jsx=Vod+onDestroy==", "333333");
		// Unregistering throws when the receiver was never registered; that is ignored.
		try {
			unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
		} catch (Exception e) {
		}
		Logs.e("jsx=Vod+onDestroy==", "444444");
		playHandler = null;
		if (mSystemPlayer != null) {
			// Releases the VideoView's player before the view is dropped.
			mSystemPlayer.setPlayNull();
			mSystemPlayer = null;
		}
		mCBoxPlayer = null;
		if (mRecBeans != null) {
			mRecBeans.clear();
			mRecBeans = null;
		}
		if (modeLists != null) {
			modeLists.clear();
			modeLists = null;
		}
		mVodListViewAdapter = null;
		mVodListViewAdapter2 = null;
		mVodRecGridViewAdapter = null;
		jiShuAdapter = null;
		mJxAdapter = null;
		mSelectAdapter = null;
		mJxListView = null;
		mSelectListView = null;
		if (mPlayVideoItems != null) {
			mPlayVideoItems.clear();
			mPlayVideoItems = null;
		}
		if (mPlayJXVideoItems != null) {
			mPlayJXVideoItems.clear();
			mPlayJXVideoItems = null;
		}
		if (mItems != null) {
			mItems.clear();
			mItems = null;
		}
		audioMgr = null;
		mPlayProgressBar = null;
		mPagerRecommendGridView = null;
		mTrafficUtil = null;
		mBufferSpeed = null;
		if (mAdPlayUrls != null) {
			mAdPlayUrls = null;
		}
		xdhListener = null;
		bigListener = null;
		smallListener = null;
		if (mVodViewPager != null) {
			mVodViewPager.removeAllViews();
			mVodViewPager = null;
		}
		mXListView1 = null;
		mXListView2 = null;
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
		mAdRelativeLayout = null;
		mLoadingLinearLayout = null;
		mBottom = null;
		mLoadingProgressBar = null;
		mTriangleImageView = null;
		mTitleLinearLayout = null;
		mPagerRecommendLoadingLinearLayout = null;
		mDetailBean = null;
		mCatThrBean = null;
		mDialog = null;
		mTimeSmalLinearLayout = null;
		mCurTimeSmallTextView = null;
		mTotalTimeSmallTextView = null;
		mNewSeekBar = null;
		mMoreListButton = null;
		mMoreListRelativeLayout = null;
		mMoreListiImageView1 = null;
		mShareShadeImageView = null;
		mPlayBigSeekBar = null;
		mPlayBottomlLayout = null;
		mPopupVoice = null;
		mPopupBigVoice = null;
		mPopupMode = null;
		mGestureArrowImageView = null;
		mGestureDetector = null;
		mJujiAdBottomRelative = null;
		mNonJujiBotoomRelative = null;
		mLogoAdRelativeLayout = null;
		guideImageView = null;
		if (mVideoAdBeans != null) {
			for (int i = 0; i < mVideoAdBeans.length; i++) {
				mVideoAdBeans[i] = null;
			}
			mVideoAdBeans = null;
		}
		Logs.e("jsx=Vod+onDestroy==", "55555");
	}

	/**
	 * Tab clicks map text to a page. With mPageSize 3 the detail tab is page 1 and recommend page
	 * 2; with 4 they are pages 2 and 3.
	 */
	@Override
	public void onClick(View v) {
		try {
			if (getString(R.string.play_xuanji).equals(((Button) v).getText())
					|| getString(R.string.play_zuixin).equals(
							((Button) v).getText())) {
				mVodViewPager.setCurrentItem(0);
			} else if (getString(R.string.play_jinxuan).equals(
					((Button) v).getText())
					|| getString(R.string.play_wangqi).equals(
							((Button) v).getText())) {
				if (mPageSize == 4) {
					mVodViewPager.setCurrentItem(1);
				} else {
					mVodViewPager.setCurrentItem(0);
				}
			} else if (getString(R.string.play_xiangqing).equals(
					((Button) v).getText())) {
				if (mPageSize == 4) {
					mVodViewPager.setCurrentItem(2);
				} else {
					mVodViewPager.setCurrentItem(1);
				}
			} else if (getString(R.string.play_tuijian).equals(
					((Button) v).getText())) {
				if (mPageSize == 4) {
					mVodViewPager.setCurrentItem(3);
				} else {
					mVodViewPager.setCurrentItem(2);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Leaves with a slide animation and, while casting, stops the renderer and closes the DLNA
	 * dialogs.
	 */
	@Override
	public void finish() {
		super.finish();
		Variables.activityVod = null;
		overridePendingTransition(R.anim.task_slide_in_left,
				R.anim.task_slide_out_right);
		if (MainApplication.isDlna) {
			stop();
			MainApplication.isDlna = false;
			MainApplication.isDlnaSerach = false;
			if (dlnaLoad != null) {
				dlnaLoad.setVisibility(View.GONE);
			}
			if (dlnaDevsDialog != null) {
				dlnaDevsDialog.dismiss();
				dlnaDevsDialog = null;
			}
			if (noDlanDialog != null) {
				noDlanDialog.dismiss();
				noDlanDialog = null;
			}
		}
	}

	/**
	 * Queues url on the active player 300 ms later (message 6122 or 7013), removing any earlier
	 * queued load, and stores it as the URL used for casting.
	 */
	private void videoPlay(String url) {
		if (mIsDestory) {
			Logs.e("jsx==play==已经销毁", "已经销毁");
			return;
		}
		playHandler.removeMessages(1001);
		Logs.e("jsx=viedoplay=url", url + "");
		currentUrl = url;
		MainApplication.currentDlnaVedioUrl = url;
		if (isSystemCore) {
			playHandler.removeMessages(1002);
			playHandler.removeMessages(6122);
			playHandler.sendEmptyMessageDelayed(6122, 300);
			playHandler.sendEmptyMessageDelayed(1002, 300);
		} else {
			// The CBox player applies continueTime before loading; the system player seeks inside
			// 6122.
			if(continueTime !=0) {
				mCBoxPlayer.seekTo(continueTime);
			}
			mCBoxPlayer.setDisplayMode(0);
			playHandler.removeMessages(7013);
			playHandler.sendEmptyMessageDelayed(7013, 300);
			playHandler.sendEmptyMessageDelayed(1001, 300);
		}
	}

	/**
	 * Toggles the small overlay, with animation when enabled; showing it starts progress polling
	 * and re-arms its 5 s auto-hide.
	 */
	private void showOrHideView() {
		Logs.e("jsx=showOrHideView11", "111");
		mPopupVoice.setVisibility(View.GONE);
		mCollectTipLayout.setVisibility(View.GONE);
		mBigCollectTipLayout.setVisibility(View.GONE);
		if (mPlayTopLayout.getVisibility() == View.VISIBLE) {
			if (MainActivity.isXdhAnimation) {
				mPlayTopLayout.startAnimation(AnimationUtils.loadAnimation(
						VodPlayActivity.this, R.anim.top_up));
				mPlayBottomlLayout.startAnimation(AnimationUtils
						.loadAnimation(VodPlayActivity.this,
								R.anim.bottom_down));
			}
			mPlayTopLayout.setVisibility(View.GONE);
			mPlayBottomlLayout.setVisibility(View.GONE);
			playHandler.removeMessages(601);
		} else {
			mSmallControls.setVisibility(View.VISIBLE);
			Logs.e("jsx=showOrHideView11", "222");
			if (MainActivity.isXdhAnimation) {
				mPlayTopLayout.startAnimation(AnimationUtils.loadAnimation(
						VodPlayActivity.this, R.anim.top_down));
				mPlayBottomlLayout
						.startAnimation(AnimationUtils.loadAnimation(
								VodPlayActivity.this, R.anim.bottom_up));
			}
			mPlayTopLayout.setVisibility(View.VISIBLE);
			mPlayBottomlLayout.setVisibility(View.VISIBLE);
			playHandler.removeMessages(601);
			playHandler.sendEmptyMessage(601);
			// hide the controls again after five seconds
			playHandler.removeMessages(0);
			playHandler.sendEmptyMessageDelayed(0, 5000);
		}
	}

	/**
	 * Shows the buffering views and re-posts itself each second; the triangle shows only while
	 * mIsPlaying.
	 */
	private void displayBuffer() {
		if (mBufferSpeed != null) {
			mLoadingProgressBar.setVisibility(View.VISIBLE);
			if(mIsPlaying) {
				mTriangleImageView.setVisibility(View.VISIBLE);
			}else {
				mTriangleImageView.setVisibility(View.GONE);
			}
			mBufferSpeed.setVisibility(View.VISIBLE);
			// While the resume notice is shown mIsShowSpeed is false, so the text is left alone.
			if (mIsShowSpeed) {
				mBufferSpeed.setText(" ");
			}
			playHandler.sendEmptyMessageDelayed(1000, 1000);
		}
	}
	private boolean mIsClickPause = false;  // 是否是暂停状态
	private IController mController;
	
	
	/**
	 *显示隐藏大图界面及按钮
	 */
	private void showOrHideBigView(){		
		Logs.e("jsx=showOrHideBigView", "111");
		playHandler.removeMessages(7821);
		mPopupVoice.setVisibility(View.GONE);
		mPopupBigVoice.setVisibility(View.GONE);
		mCollectTipLayout.setVisibility(View.GONE);
		mBigCollectTipLayout.setVisibility(View.GONE);
		mPopupMode.setVisibility(View.GONE);	
		
		if (mMoreListRelativeLayout.getVisibility() == View.VISIBLE) { // 右侧列表显示
			if(MainActivity.isXdhAnimation){
				mMoreListRelativeLayout.startAnimation(AnimationUtils.loadAnimation(VodPlayActivity.this, R.anim.right_out));
			}
			mMoreListRelativeLayout.setVisibility(View.GONE);					
		} else if (mPlayBigTopLayout.getVisibility() == View.VISIBLE) { // 大图悬浮界面显示				
			if ( mPlayBigTopLayout.getVisibility() == View.VISIBLE) {
				if(MainActivity.isXdhAnimation){
					mPlayBigTopLayout.startAnimation(AnimationUtils.loadAnimation(VodPlayActivity.this, R.anim.top_up));
				}
				mPlayBigTopLayout.setVisibility(View.GONE);					
			}
			if ( mPlayBigBottomLayout.getVisibility() == View.VISIBLE) {
				if(MainActivity.isXdhAnimation){
					mPlayBigBottomLayout.startAnimation(AnimationUtils.loadAnimation(VodPlayActivity.this, R.anim.bottom_down));
				}
				mPlayBigBottomLayout.setVisibility(View.GONE);					
			}
			if ( mPlayBigLeftLayout.getVisibility() == View.VISIBLE) {					
				if(MainActivity.isXdhAnimation){
					mPlayBigLeftLayout.startAnimation(AnimationUtils.loadAnimation(VodPlayActivity.this, R.anim.left_out));
				}
                mPlayBigLeftLayout.setVisibility(View.GONE);					
			}					
			mSelectListView.setVisibility(View.INVISIBLE);
			mJxListView.setVisibility(View.INVISIBLE);					
			mSelecButton.setTextColor(getResources().getColor(R.color.white));
			mJxButton.setTextColor(getResources().getColor(R.color.white));					
			playHandler.removeMessages(601);
		
		} else if ( mIsUserLock) {
			if(mPlayBigLeftLayout.getVisibility() == View.VISIBLE && mIsUserLock){
				playHandler.removeMessages(601);
				mBigControls.setVisibility(View.GONE);	
				mPlayBigLeftLayout.setVisibility(View.GONE);
			}else{
				mBigControls.setVisibility(View.VISIBLE);
				mPlayBigLeftLayout.setVisibility(View.VISIBLE);	
				mPlayBigBottomLayout.setVisibility(View.VISIBLE);	
				playHandler.removeMessages(601);
				playHandler.sendEmptyMessage(601);	
				playHandler.removeMessages(1);
				playHandler.sendEmptyMessageDelayed(1,5000);
			}
			
			
		} else { // 大图悬浮界面隐藏
			mBigControls.setVisibility(View.VISIBLE);
			Logs.e("jsx=showOrHideView11", "222");
			if(MainActivity.isXdhAnimation){
				mPlayBigTopLayout.startAnimation(AnimationUtils.loadAnimation(VodPlayActivity.this, R.anim.top_down));
				mPlayBigBottomLayout.startAnimation(AnimationUtils.loadAnimation(VodPlayActivity.this, R.anim.bottom_up));
				mPlayBigLeftLayout.startAnimation(AnimationUtils.loadAnimation(VodPlayActivity.this, R.anim.left_enter));
			}
			mPlayBigTopLayout.setVisibility(View.VISIBLE);
			mPlayBigBottomLayout.setVisibility(View.VISIBLE);	
			mPlayBigLeftLayout.setVisibility(View.VISIBLE);	
			playHandler.removeMessages(601);
			playHandler.sendEmptyMessage(601);	
			playHandler.removeMessages(1);
			playHandler.sendEmptyMessageDelayed(1,5000);
			
		}

	}
	
	/**
	 * 播放
	 */
	private void playPlayer() {
		// Starts the active player, hides the pause ad and sets icons and tracker to playing.
		if (isSystemCore) {
			mSystemPlayer.start();
		} else {
			mCBoxPlayer.start();
		}
		mIsPlaying = true;
		mIsClickPause = false;
		mAdRelativeLayout.setVisibility(View.GONE);			
		mPlayButton.setBackgroundResource(R.drawable.chuangkou_zanting);		
		mPlayBigButton.setBackgroundResource(R.drawable.quanping_zanting);		
        if(vodPlay != null){
        	vodPlay.onStateChanged("playing");	
        }
		Logs.e("gridsum===", "GSVideoState.PLAYING");
	}
	
	/**
	 * 暂停
	 */
	private void pausedPlayer() {
		// Pauses the active player and sets icons and tracker to paused.
		if (isSystemCore) {
			mSystemPlayer.pause();
		} else {
			mCBoxPlayer.pause();
		}
		mIsClickPause = true;
		mIsPlaying = false;
		mPlayButton.setBackgroundResource(R.drawable.chuangkou_bofang);		
		mPlayBigButton.setBackgroundResource(R.drawable.quanping_bofang);		
		if(vodPlay != null){
        	vodPlay.onStateChanged("paused");
        }
		Logs.e("gridsum===", "GSVideoState.PAUSED");
	}
	
	/**
	 * 更新进度条
	 */
	private void upDateProgress() {
		// Runs every 500 ms while playing: reads the position, sets both bars to a percent of the
		// duration and updates the time labels. Example: 450,000 of 1,800,000 ms gives 25.
		if(mIsPlaying){
			int progress = 0;
            if (isSystemCore) {
            	mCurrentPosition = mSystemPlayer.getCurrentPosition();
            	Logs.e("jsx=mCurrentPosition",""+mCurrentPosition);
            	if (mSystemPlayer.getDuration() != 0)
            		progress = mCurrentPosition * 100 / mSystemPlayer.getDuration();
            	mPlayProgressBar.setProgress(progress);
				playHandler.sendEmptyMessageDelayed(601, 500);
            } else {
            	mCurrentPosition = mCBoxPlayer.getCurrentPosition();
            	Logs.e("jsx=mCurrentPosition",""+mCurrentPosition);
            	if (mCBoxPlayer.getDuration() != 0)
            		progress = mCurrentPosition * 100 / mCBoxPlayer.getDuration();
            	mPlayProgressBar.setProgress(progress);
            	
            	playHandler.sendEmptyMessageDelayed(601, 500);
            }
            // The stored position never goes beyond the known total.
            if (mCurrentPosition > mTotalTime)
                mCurrentPosition = (int) mTotalTime;
            // Stored for play(), which seeks the renderer to it.
            MainApplication.vodProgress = mCurrentPosition;
            mPlayBigSeekBar.setProgress(progress);
            mCurTimeTextView.setText(StringTools.fromTimeToString(mCurrentPosition));
            mCurTimeSmallTextView.setText(StringTools.fromTimeToString(mCurrentPosition));
         
		}
		
	}
	
	/**
	 * 更新dlna设备
	 */
	private void update() {
			
		// Dialog refresh after a device-change event: with no devices it shows the no-device
		// dialog; with devices it creates or updates the device list dialog.
		if (MainApplication.mDevices.size() == 0 && MainApplication.isDlnaSerach) {
			// 没有设备且正在搜索			
			if(dlnaDevsDialog != null){
				dlnaDevsDialog.dismiss();
			}
			if (noDlanDialog == null) {
				noDlanDialog = new NoDlnaDevsDialog(this,
						R.style.dlnadialogstyle, R.layout.nodlnadialog,
						dlnaLoad);
			}

			noDlanDialog.setCancelable(false);
			noDlanDialog.show();
		} else if (MainApplication.mDevices.size() > 0
				&& MainApplication.isDlnaSerach) {
			// 有设备且正在搜索
			
			if (noDlanDialog != null) {			
				noDlanDialog.dismiss();
			}
			String[] devsName = new String[MainApplication.mDevices.size()];
			for (int i = 0; i < MainApplication.mDevices.size(); i++) {
				devsName[i] = MainApplication.mDevices.get(i).getFriendlyName();
			}
			dlnaLoad.setVisibility(View.GONE);
			if (MainApplication.mDevices.size() == 1 && dlnaDevsDialog == null) {
				// 有一个设备
				
				dlnaDevsDialog = new ShowVodDlnaDevsDialog(this,R.style.dlnadialogstyle, R.layout.customdialog,devsName);				
				dlnaDevsDialog.setCancelable(false);		
				dlnaDevsDialog.show();

			} else {
				if (dlnaDevsDialog == null) {
		
					dlnaDevsDialog = new ShowVodDlnaDevsDialog(this,
							R.style.dlnadialogstyle, R.layout.customdialog,
							devsName);
					dlnaDevsDialog.setCancelable(false);					
					if(dlnaDevsDialog.isShowing()){
						dlnaDevsDialog.show();						
					}
				} else {
				
					dlnaDevsDialog.updateDlna(devsName);
					if(dlnaDevsDialog.isShowing()){
						dlnaDevsDialog.show();
					}
				}
			}
		}
	}

	private void updateDlnaDev() {
		// Same idea as update(), used on the button press and by the 30 s rescan; it shows the
		// list dialog whenever devices exist, and the no-device dialog only while casting is
		// active.
		if (MainApplication.mDevices.size() == 0 && MainApplication.isDlnaSerach) {
			// 没有设备且正在搜索			
			if(dlnaDevsDialog != null){
				dlnaDevsDialog.dismiss();
			}
			if (noDlanDialog == null) {
				noDlanDialog = new NoDlnaDevsDialog(this,R.style.dlnadialogstyle, R.layout.nodlnadialog,dlnaLoad);
			}
			if(MainApplication.isDlna){
				noDlanDialog.setCancelable(false);
				noDlanDialog.show();
			}

		} else if (MainApplication.mDevices.size() > 0){			
			String[] devsName = new String[MainApplication.mDevices.size()];
			for (int i = 0; i < MainApplication.mDevices.size(); i++) {
				devsName[i] = MainApplication.mDevices.get(i).getFriendlyName();
			}
			dlnaLoad.setVisibility(View.GONE);

			if (MainApplication.mDevices.size() == 1 && dlnaDevsDialog == null) {
													
				dlnaDevsDialog = new ShowVodDlnaDevsDialog(this,R.style.dlnadialogstyle, R.layout.customdialog,devsName);
					dlnaDevsDialog.setCancelable(false);						
					dlnaDevsDialog.show();
			} else {
				
				if (dlnaDevsDialog == null) {		
					dlnaDevsDialog = new ShowVodDlnaDevsDialog(this,R.style.dlnadialogstyle, R.layout.customdialog,
									devsName);
					dlnaDevsDialog.setCancelable(false);						
					dlnaDevsDialog.show();						
				} else {				
					dlnaDevsDialog.updateDlna(devsName);
					dlnaDevsDialog.show();
				}
			}
		}
	}
	
   private void setController(IController controller){
    	mController = controller;
    }
    
    /**
     * 投屏
     */
    public synchronized void play(){
       // Casts the current URL on a worker thread: creates the controller and binds the selected
       // device on first use, plays, then seeks the renderer to the local progress.
       try {
    	   final String path = MainApplication.currentDlnaVedioUrl;
    	   new Thread() {
		    	public void run() {   
	    	    	if(mController == null){
	    	    		setController(new MultiPointController());	
	    	    		DLNAContainer.getInstance().setSelectedDevice(MainApplication.mDevice);	
	    	    		MainApplication.mDevice = DLNAContainer.getInstance().getSelectedDevice();	
	    	    	}

	    	    	mController.play(MainApplication.mDevice, path);    
	    	    	// vodProgress is in ms; secToTime takes seconds.
	    	    	mController.seek(MainApplication.mDevice,secToTime(MainApplication.vodProgress / 1000));
				
		    		}
		    	}.start();  	   
    	} catch (Exception e) {
    	}
    }
    
    /**
     * 拖动
     */
    public synchronized void  seek(){
        // Seeks the renderer to mCurrentPosition on a worker thread.
        try {
    	   new Thread() {
		    	public void run() {	    	    	
	    	    	if(mController == null){
	    	    		setController(new MultiPointController());	
	    	    		DLNAContainer.getInstance().setSelectedDevice(MainApplication.mDevice);	
	    	    		MainApplication.mDevice = DLNAContainer.getInstance().getSelectedDevice();	
	    	    	}
	    	    	mController.seek(MainApplication.mDevice,secToTime(mCurrentPosition / 1000));
		    		}
		    	}.start();  	   
    	} catch (Exception e) {
    	}
    }

	   /**
	    * 秒转时间
	    */
	   public static String secToTime(int time) {     
	        // Formats seconds as HH:MM:SS. 3725 gives minute 62, so hour 1, minute 2, second 5,
	        // and 01:02:05; 125 gives 00:02:05; 0 or less gives 00:00:00; beyond 99 hours it
	        // returns 99:59:59.
	        String timeStr = null;     
	        int hour = 0;     
	        int minute = 0;     
	        int second = 0;    
	        if (time <= 0) 
	            return "00:00:00";     
	        else {     
	            minute = time / 60;     
	            if (minute < 60) {     
	                second = time % 60;     
	                timeStr = "00:" + unitFormat(minute) + ":" + unitFormat(second);     
	            } else {     
	                hour = minute / 60;     
	                if (hour > 99)     
	                    return "99:59:59";     
	                minute = minute % 60;     
	                second = time - hour * 3600 - minute * 60;     
	                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);     
	            }     
	        }     
	        return timeStr;     
	    }     
	    
	    public static String unitFormat(int i) {     
	        String retStr = null;     
	        // Pads 0..9 with a zero, returns 10..60 as is, and anything else as 00.
	        if (i >= 0 && i < 10)     
	            retStr = "0" + Integer.toString(i);     
	        else if (i >= 10 && i <= 60)     
	            retStr = "" + i;     
	        else   
	            retStr = "00";     
	        return retStr;     
	    }  
	    
		/**
		 * 将时间转换为秒
		 */
		private int getIntLength(String length) {
			// Parses H:MM:SS or MM:SS into seconds: 1:02:05 gives 3725 and 02:05 gives 125. Other
			// shapes and empty input give 0; a non-numeric part keeps only the sum of the parts
			// parsed before it.
			int r = 0;
			if (!TextUtils.isEmpty(length)) {
				String[] s = length.split(":");
				try {
					if (s.length == 3) {
						r += Integer.parseInt(s[0]) * 60 * 60;
						r += Integer.parseInt(s[1]) * 60;
						r += Integer.parseInt(s[2]);
					} else if (s.length == 2) {
						r += Integer.parseInt(s[0]) * 60;
						r += Integer.parseInt(s[1]);
					}

				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			return r;
		}
	
	private synchronized void pause(){
		new Thread() {
			public void run() {	    	    	
    	    	if(mController == null){
    	    		setController(new MultiPointController());	
    	    		DLNAContainer.getInstance().setSelectedDevice(MainApplication.mDevice);	
    	    		MainApplication.mDevice = DLNAContainer.getInstance().getSelectedDevice();	
    	    	}
    	    	// Reads the position before pausing, so replay can continue from it.
    	    	currentPauseTime = mController.getPositionInfo(MainApplication.mDevice);
    	    	mController.pause(MainApplication.mDevice);

	    		}
	    	}.start();	
	}
	
	private synchronized void stop(){
		new Thread() {
			public void run() {	    	    	
    	    	if(mController == null){
    	    		setController(new MultiPointController());	
    	    		DLNAContainer.getInstance().setSelectedDevice(MainApplication.mDevice);	
    	    		MainApplication.mDevice = DLNAContainer.getInstance().getSelectedDevice();	
    	    	}
    	    	// Stops only when a device was selected.
    	    	if(MainApplication.mDevice != null){
    	    		mController.stop(MainApplication.mDevice);
    	    	}

	    		}
	    	}.start();	
	}
	
	/**
	 * 获取当前播放点
	 */
	public synchronized void  getDlnaCurrentPosition(){
		// Reads the renderer position on a worker thread into currentPauseTime.
		new Thread() {
			public void run() {	    	    	
    	    	currentPauseTime = mController.getPositionInfo(MainApplication.mDevice);
    	    	
    	    	
	    		}
	    	}.start();			
	}
	
	private synchronized void replay(final String startTime){
		new Thread() {
			public void run() {	    	    	
    	    	// Resumes the renderer from startTime.
    	    	mController.goon(MainApplication.mDevice, startTime);

	    		}
	    	}.start();	
	}
	
    private void startDLNAService() {
		// Starting the service begins DLNA discovery; stopDLNAService ends it.
		Intent intent = new Intent(getApplicationContext(), DLNAService.class);
		startService(intent);
	}

	private void stopDLNAService() {
		Intent intent = new Intent(getApplicationContext(), DLNAService.class);
		stopService(intent);
	}
	/**
	 * 锁屏隐藏控制条
	 */
	protected void hideControlsByLock() {
		// Hides the full-screen bars and right lists for the lock, and stops progress polling.
		try {
			mPlayBigTopLayout.setVisibility(View.GONE);	
			mPlayBigBottomLayout.setVisibility(View.GONE);	
			mPlayBigLeftLayout.setVisibility(View.GONE);	
			mSelectListView.setVisibility(View.INVISIBLE);
			mJxListView.setVisibility(View.INVISIBLE);					
			mSelecButton.setTextColor(getResources().getColor(R.color.white));
			mJxButton.setTextColor(getResources().getColor(R.color.white));					
			playHandler.removeMessages(601);
		} catch (Exception e) {
		}		
	}
	
	
	/**
	 * 隐藏控制条
	 */
	private void hideControls() {
		// Full-screen layout: status bar hidden, video scaled, player area filling the display,
		// small controls and lists hidden.
		hideZTL();
		if(titleLinearLayout != null){
			titleLinearLayout.setVisibility(View.GONE);
		}

		if (isSystemCore) {
			if (mIsHeightFull) {
				mSystemPlayer.setVideoScale(getPassWidth(), getResources().getDisplayMetrics().heightPixels);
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
		// The player container takes the full display size with no top margin.
		RelativeLayout.LayoutParams rlLayout = new RelativeLayout.LayoutParams(
				getResources().getDisplayMetrics().widthPixels,
				getResources().getDisplayMetrics().heightPixels);
		rlLayout.topMargin = 0;
		mTop.setLayoutParams(rlLayout);

		mBottom.setVisibility(View.GONE);
		mIsFullScreen = true;
		mSmallControls.setVisibility(View.GONE);
		// First-run guide for full screen, only after the ads.
		if (mAdEnd) handleGuide();
	}
	protected void shareWindow() {
		VodPlayVideoItem beanItem = mPlayVideoItem;
		// Pauses before showing the popup; the dismiss listener resumes with 603.
		playHandler.sendEmptyMessage(602);
		if(mApplication.getPaths().get("share_enable") != null && "0".equals(mApplication.getPaths().get("share_enable"))){
			sharePoupWindow = new SharePoupWindow(this, beanItem.getT(),beanItem.getImg(),"");		
		}else{
			sharePoupWindow = new SharePoupWindow(this, beanItem.getT(),beanItem.getImg(),beanItem.getUrl());		
		}
		sharePoupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		sharePoupWindow.setWidth(LayoutParams.WRAP_CONTENT);
		sharePoupWindow.showAtLocation(mTop, Gravity.CENTER, 0, 0);	
		// mIsFromShare blocks autostart in onPrepared and the sensor's portrait switch while the
		// popup is open.
		mIsFromShare = true;
		
		sharePoupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {				
				@Override
				public void onDismiss() {
					mIsFromShare = false;
					playHandler.sendEmptyMessage(603);						
				}
			});		
		
	}

    /**
     * Builds a collection row for the current set; page id and columnSo are stored only for
     * date-searched sets, and a missing detail bean gives an empty title.
     */
    private VodCollectBean saveToDb() {
        VodCollectBean collectBean = new VodCollectBean();
        collectBean.setCategory(mCat + "");
        collectBean.setCid(this.mCid);
        collectBean.setHotUrl(this.mHotUrl);
        collectBean.setImg(dbImgUrl);
        collectBean.setListUrl(listUrl);
        if (mIsShowTimeSearch) {
            collectBean.setColumnSo(this.columnSo);
            collectBean.setVsetPageid(this.vsetPageid);
        }

        try {
            if (mCat == 3) {
                collectBean.setTitle(this.mCatThrBean.getTitle());
            } else {
                collectBean.setTitle(this.mDetailBean.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
            collectBean.setTitle("");
        }
        collectBean.setVsetid(this.dbId);
        collectBean.setVsetType(this.vsetType);
        return collectBean;
    }

    /**
     * Portrait layout: status bar shown, video scaled to the display width by small_player_height,
     * bottom part visible, full-screen overlays hidden.
     */
    private void showControls() {

        showZTL();
        int height = (int) this.getResources().getDimension(R.dimen.small_player_height);
        Logs.e("jsx=small_play_height==", height + "");
        if (isSystemCore) {
            if (mIsHeightFull) {
                this.mSystemPlayer.setVideoScale(this.getResources().getDisplayMetrics().widthPixels, height);
            } else {

                this.mSystemPlayer.setVideoScale(this.getResources().getDisplayMetrics().widthPixels, height);
            }
        } else {
            this.mCBoxPlayer.setVideoScale(this.getResources().getDisplayMetrics().widthPixels, height);
        }
        RelativeLayout.LayoutParams rlLayout = new RelativeLayout.LayoutParams(this.getResources().getDisplayMetrics().widthPixels, height);
        rlLayout.topMargin = 0;
        mTop.setLayoutParams(rlLayout);
        mBottom.setVisibility(View.VISIBLE);
        mLockMiddleImageView.setVisibility(View.GONE);
        mLockProgressBar.setVisibility(View.GONE);
        mIsFullScreen = false;
        mBigControls.setVisibility(View.GONE);
        mMoreListRelativeLayout.setVisibility(View.GONE);
        if (mAdEnd) {
            handleGuide();
        }


    }

    //显示状态栏
    private void showZTL() {
        // setFlags with ~FLAG_FULLSCREEN under the FLAG_FULLSCREEN mask clears just that bit,
        // which shows the status bar; hideZTL sets it.
        getWindow().setFlags(~WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    //隐藏状态栏
    private void hideZTL() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    //普通声音弹窗
    private void popupVoiceView() {
        mPopupVoice.setVisibility(View.VISIBLE);
    }

    //全屏模式下的声音弹窗
    private void popupVoiceBigView() {
        playHandler.removeMessages(1);
        playHandler.sendEmptyMessageDelayed(1, 5000);
        mPopupBigVoice.setVisibility(View.VISIBLE);
    }

    //全屏模式下的码率弹窗
    private void popupModeView() {
        // Opens the quality popup above its button and fills it from modeLists. Picking the entry
        // already checked only closes it; another entry restarts playback on that URL at the
        // current position.
        if (mIsDestory || playHandler == null) {
            return;
        }
        playHandler.removeMessages(1);
        playHandler.sendEmptyMessageDelayed(1, 5000);

        int location[] = new int[2]; // 位置信息
        mModeBiteButton.getLocationOnScreen(location);// 获取坐标
        int x = location[0]; // 得到x坐标
        int y = location[1]; // 得到y坐标
        Logs.e("jsx==x=" + x, "y=" + y);
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mPopupMode.getLayoutParams(); //取码率弹窗当前的布局参数
        // Bottom margin = player area height - the button's screen y, so the popup's bottom sits
        // at the button's top.
        int scrHeight = mTop.getHeight();
        Logs.e("jsx==scrHeight=", scrHeight + "");
        // 弹窗左边与码率按钮对齐，底边停在按钮上方
        linearParams.setMargins(x, 0, 0, scrHeight - y);
        mPopupMode.setLayoutParams(linearParams); //应用设置好的布局参数


        mPopupMode.setVisibility(View.VISIBLE);
        final PlayerModeAdapter modeAdapter = new PlayerModeAdapter(this);
        modeAdapter.setItems(modeLists);
        mModelListView.setAdapter(modeAdapter);
        mModelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                try {
                    final PlayModeBean bean = modeLists.get(position);
                    if (bean.isChecked()) {
                        mPopupMode.setVisibility(View.GONE);
                        return;
                    } else {
                        // The position is read before stopping, so the new variant resumes there.
                        getCurrentPosition();
                        mPopupMode.setVisibility(View.GONE);
                        mLoadingProgressBar.setVisibility(View.VISIBLE);
                        stopPlayer();
                        videoPlay(bean.getPlayUrl());
                        playHandler.sendEmptyMessage(1000);
                        if (isSystemCore) {
                            mSystemPlayer.seekTo(mCurrentPosition);
                        } else {
                            mCBoxPlayer.seekTo(mCurrentPosition);
                        }

                        setTextViewToUnSimpleOrSimple(mModeBiteButton, bean.getTitle());
                        MobileAppTracker.trackEvent("码率_" + bean.getTitle(), "", mYijiTitle + "_" + mVideosTitle, 0,
                                VodPlayActivity.this);
                        // Exactly the picked entry ends up checked.
                        for (int i = 0; i < modeLists.size(); i++) {
                            if (i == position) {
                                modeLists.get(i).setChecked(true);
                            } else {
                                modeLists.get(i).setChecked(false);
                            }
                        }

                        modeAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Shows the full-screen episode list on the right with a copy of mPlayVideoItems, highlighting
     * mPlayPosition unless the current video came from the second list.
     */
    private void SelectListView() {
        initBigScreenTopBtn();

        if (mSelectAdapter == null) {
            mSelectAdapter = new PlayerSelectAdapter(this);
        }
        List<VodPlayVideoItem> listsTemp = new ArrayList<VodPlayVideoItem>();
        listsTemp.addAll(mPlayVideoItems);
        mSelectAdapter.setItems(listsTemp);

        if (mIsClickListview) {
            mSelectAdapter.setPointer(-1);
            mSelectListView.setAdapter(mSelectAdapter);
        } else {
            mSelectAdapter.setPointer(mPlayPosition);
            mSelectListView.setAdapter(mSelectAdapter);
            mSelectListView.setSelection(mPlayPosition);
        }


        mSelectAdapter.notifyDataSetChanged();
        mJxListView.setVisibility(View.INVISIBLE);
        mSelectListView.setVisibility(View.VISIBLE);
        mSelecButton.setBackgroundColor(getResources().getColor(R.color.player_right_bg));
        mSelecButton.setTextColor(colorSelect);

    }


    /**
     * Shows the second list; it highlights mPlayPosition only when the current video came from
     * that list.
     */
    private void JxListView() {

        initBigScreenTopBtn();

        mJxListView.getVisibility();
        mPlayBigBottomLayout.setVisibility(View.GONE);
        if (mJxAdapter == null) {
            mJxAdapter = new PlayerSelectAdapter(this);
        }
        List<VodPlayVideoItem> listsTemp = new ArrayList<VodPlayVideoItem>();
        listsTemp.addAll(mPlayJXVideoItems);
        mJxAdapter.setItems(listsTemp);

        if (!mIsClickListview) {
            mJxAdapter.setPointer(-1);
            mJxListView.setAdapter(mJxAdapter);
        } else {
            mJxAdapter.setPointer(mPlayPosition);
            mJxListView.setAdapter(mJxAdapter);
            mJxListView.setSelection(mPlayPosition);
        }


        mJxAdapter.notifyDataSetChanged();
        mSelectListView.setVisibility(View.INVISIBLE);
        mJxListView.setVisibility(View.VISIBLE);
        mJxButton.setBackgroundColor(getResources().getColor(R.color.player_right_bg));
        mJxButton.setTextColor(colorSelect);


    }

    /**
     * Resets both right lists to hidden and both buttons to unselected before one of them is
     * opened.
     */
    private void initBigScreenTopBtn() {
        mJxListView.setVisibility(View.INVISIBLE);
        mJxButton.setBackgroundColor(getResources().getColor(R.color.player_right_p_bg));
        mSelectListView.setVisibility(View.INVISIBLE);
        mSelecButton.setBackgroundColor(getResources().getColor(R.color.player_right_p_bg));

        mJxButton.setTextColor(getResources().getColor(R.color.white));
        mSelecButton.setTextColor(getResources().getColor(R.color.white));

    }

    //音量键调节音量并同步音量SeekBar
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Volume keys are handled on release: one step up or down, clamped to 0..mMaxVolume,
        // applied to the music stream and the bar; at a maximum of 15 a further up stays 15. They
        // return true so the default handling is skipped; other keys go to the default.
        boolean flag = true;
        int action = event.getAction();
        int keycode = event.getKeyCode();

        // Before initData there is no audio manager, and every key is reported as handled.
        if (audioMgr == null) {
            return flag;
        }
        switch (keycode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (action == KeyEvent.ACTION_UP) {
                    int currentLevel = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
                    if (currentLevel + 1 > mMaxVolume) {
                        currentLevel = mMaxVolume;
                    } else {
                        currentLevel++;
                    }
                    exZeroVolume = currentLevel;
                    mNewSeekBar.setProgress(currentLevel);
                    MobileAppTracker.trackEvent("音量调节_按钮", "", mYijiTitle + "_" + mVideosTitle, 0, VodPlayActivity.this);
                    audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC,
                            currentLevel, 0);
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (action == KeyEvent.ACTION_UP) {
                    int currentLevel = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
                    if (currentLevel - 1 < 0) {
                        currentLevel = 0;
                    } else {
                        currentLevel--;
                    }
                    exZeroVolume = currentLevel;
                    mNewSeekBar.setProgress(currentLevel);
                    MobileAppTracker.trackEvent("音量调节_按钮", "", mYijiTitle + "_" + mVideosTitle, 0, VodPlayActivity.this);
                    audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC,
                            currentLevel, 0);
                }
                break;

            default:
                flag = super.dispatchKeyEvent(event);
                break;
        }
        return flag;
    }

    /**
     * Back: single videos close; full screen turns back to portrait; otherwise the screen closes,
     * moving the task back first when it was opened from a push message.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isSingleVideo) {
                mIsPlaying = false;
                if (mIsBaiduPush) {
                    moveTaskToBack(true);
                }
                finish();
            } else {
                if (mIsFullScreen) {
                    mIsClickExitFull = true;
                    exitFullScreen();
                } else {
                    mCanClickBoolean = false;
                    mIsPlaying = false;
                    if (mIsBaiduPush) {
                        moveTaskToBack(true);
                    }
                    finish();
                }
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Flips the requested orientation between landscape and portrait.
     */
    private void exitFullScreen() {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Configuration changes after teardown are ignored.
        if (playHandler == null || mIsDestory) {
            return;
        }
        Logs.e("jsx=onConfigurationChanged=", newConfig.orientation + "");
        // Landscape: hide the bottom part, close the small overlay, and switch to the full-screen
        // layout 200 ms later via 1006.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//如果是横屏

            mBottom.setVisibility(View.GONE);
            playHandler.removeMessages(0);
            if (mPlayTopLayout.getVisibility() == View.VISIBLE) {
                playHandler.sendEmptyMessage(0);
            }

            playHandler.removeMessages(1006);
            playHandler.sendEmptyMessageDelayed(1006, 200);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            // Portrait: cancel a pending full-screen switch, restore the small layout at once, and
            // stop casting.
            playHandler.removeMessages(1006);
            showControls();
            mBottom.setVisibility(View.VISIBLE);
            if (mPlayTopLayout.getVisibility() == View.VISIBLE) {
                playHandler.sendEmptyMessage(0);
            }

            if (MainApplication.isDlna) {
                this.stop();
                MainApplication.isDlna = false;
                MainApplication.isDlnaSerach = false;
                if (dlnaLoad != null) {
                    dlnaLoad.setVisibility(View.GONE);
                }

                if (dlnaDevsDialog != null) {
                    dlnaDevsDialog.dismiss();
                    dlnaDevsDialog = null;
                }
                if (noDlanDialog != null) {
                    noDlanDialog.dismiss();
                    noDlanDialog = null;
                }
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 用户重力灵敏事件监听器
     */
    private void startListener() {
        // Watches physical orientation in degrees: 0-30, 330 and up, or 171-189 request portrait;
        // 230-310 or 70-120 request landscape after 300 ms; other angles change nothing. It is
        // skipped when system auto-rotate is off or the screen is locked.
        this.mOrientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int rotation) {
                boolean isAutoRotateOn = (Settings.System.getInt(getContentResolver(),
                        Settings.System.ACCELEROMETER_ROTATION, 0) == 1);// 自动旋转设置
                if (!isAutoRotateOn) {
                    Logs.e("jsx=autoRotateOn=", "禁止旋转");
                    return;
                }

                if (mIsUserLock) {
                    return;
                }
                int orientation = rotation;
                if (((orientation >= 0 && orientation <= 30) || (orientation >= 330))
                        || (orientation > 170 && orientation < 190)) {//切换竖屏
                    playHandler.removeMessages(12391);
                    mIsClickExitFull = false;
                    // Single videos stay landscape; a manual full-screen switch or an open share
                    // popup blocks the portrait switch.
                    if (!isSingleVideo && !mIsClickIntoFull && !mIsFromShare) {
                        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            mAdRelativeLayout.setVisibility(View.GONE);
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    }

                } else if (((orientation >= 230 && orientation <= 310) || (orientation >= 70 && orientation <= 120))) {//切换横屏

                    // A sideways tilt clears the manual full-screen flag and an upright tilt
                    // clears the manual exit flag, so each manual change holds until the device is
                    // turned the other way.
                    mIsClickIntoFull = false;
                    if (!isSingleVideo && !mIsClickExitFull) {
                        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                            playHandler.sendEmptyMessageDelayed(12391, 300);
                        }
                    }
                }
            }
        };
        mOrientationListener.enable();
    }


    /**
     * Weibo request callbacks; nothing is done with them.
     */
    @Override
    public void onComplete(String arg0) {

    }

    @Override
    public void onError(WeiboException arg0) {

    }

    @Override
    public void onIOException(IOException arg0) {

    }

    /**
     * Single tap: during an ad it opens the ad link. After the ads, the small screen toggles its
     * overlay; full screen shows the lock progress for 2 s when locked, or toggles the overlay.
     */
    private void singleClick() {
        Logs.e("jsx==", "singleClick");
        Logs.e("jsx=mSystemPlayer=mAdIsPlaying", "onClick" + mAdIsPlaying);
        if (mAdIsPlaying) {

            gotoWeb(mAdVideoClickUrl);
        } else {
            if (mAdEnd) {//广告结束==进入正式播放

                if (!mIsFullScreen) {//非全屏状态下，不管前面按钮是否显示/隐藏，都显示/隐藏 非全屏按钮
                    playHandler.removeMessages(0);
                    playHandler.sendEmptyMessage(0);
                    return;
                } else {
                    playHandler.removeMessages(1);
                    //锁屏的隐藏操作通过时间制作
                    playHandler.removeMessages(709301);
                    if (mIsUserLock) {//如果已经锁屏
                        //进度条初始化
                        mLockProgressBar.setVisibility(View.VISIBLE);
                        mLockMiddleImageView.setVisibility(View.VISIBLE);
                        playHandler.sendEmptyMessageDelayed(709301, 2000);
                        int total;
                        if (isSystemCore) {
                            mCurrentPosition = mSystemPlayer.getCurrentPosition();
                            Logs.e("jsx=mCurrentPosition", mCurrentPosition + "");
                            if (mSystemPlayer.getDuration() != 0) {
                                // Lock bar percent = position * 100 / duration, or 0 while the
                                // duration is unknown.
                                total = mCurrentPosition * 100 / mSystemPlayer.getDuration();
                            } else {
                                total = 0;
                            }
                        } else {
                            mCurrentPosition = mCBoxPlayer.getCurrentPosition();
                            Logs.e("jsx=mCurrentPosition", mCurrentPosition + "");
                            if (mCBoxPlayer.getDuration() != 0) {
                                total = mCurrentPosition * 100 / mCBoxPlayer.getDuration();
                            } else {
                                total = 0;
                            }
                        }
                        mLockProgressBar.setProgress(total);

                    } else {//未锁屏
                        mLockProgressBar.setVisibility(View.GONE);
                        mLockMiddleImageView.setVisibility(View.GONE);
                        playHandler.sendEmptyMessage(1);
                    }
                }

            }
        }
    }
	// 显示视频时长
	private long mTotalTime = 0;
	/**
	 * Last point at which a drag step was applied.
	 */
	int mExX;
	int mExY;

	/**
	 * Gesture handling for the video area. A drag's first move decides its kind: more horizontal
	 * is a seek (only once playback began), otherwise volume. Later moves step the volume by one
	 * per 15 px of vertical travel, or the seek target by 1000 ms per move.
	 */
	public class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// A double tap dismisses the title bubble if shown, else toggles the full-screen
			// scaling.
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

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			Logs.e("jsx==onSingleTapConfirmed", "onSingleTapConfirmed");
			// A single tap dismisses the title bubble if shown, else runs singleClick.
			if (titleLinearLayout != null) {
				if (titleLinearLayout.getVisibility() == View.VISIBLE) {
					titleLinearLayout.setVisibility(View.GONE);
					return true;
				} else {
					singleClick();
					return false;
				}
			}
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			try {
				if (titleLinearLayout != null) {
					// Drags are ignored during the ads.
					if(!mAdEnd){
						return super.onScroll(e1, e2, distanceX, distanceY);
					}else{
						float mOldX = e1.getX();
						float mOldY = e1.getY();
						int y = (int) e2.getY();
						Display disp = getWindowManager().getDefaultDisplay();
						
						switch (e2.getAction()) {
						case MotionEvent.ACTION_MOVE:
							// A locked screen ignores drags.
							if(mIsUserLock){
								return true;
							}
							if (mMoveDone) {
								if (mControlType == 0) {
									// Volume steps only after 15 px from the last step point;
									// dragging down lowers it.
									if (e2.getY() - mExY > 15) {
										mVolume--;
									} else if (e2.getY() - mExY < -15) {
										mVolume++;
									} else {
										return super.onScroll(e1, e2, distanceX, distanceY);
									}
									if (mVolume > mMaxVolume) {
										mVolume = mMaxVolume;
									} else if (mVolume < 0) {
										mVolume = 0;
									}
									exZeroVolume = mVolume;
									mExY = (int) e2.getY();
									mNewSeekBar.setProgress(mVolume);
									audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, mVolume, 0);
								} else if (mControlType == 1) {
									if(mBeginPlay){
										// The seek target moves 1000 ms per move event in the drag
										// direction, clamped to 0..mTotalTime, and is applied when
										// the finger lifts.
										if (e2.getX() - mExX > 0) {
											mControlSeekTime = mControlSeekTime + 1000;
										} else {
											mControlSeekTime = mControlSeekTime - 1000;
										}
										
										if (mControlSeekTime > mTotalTime) {
											mControlSeekTime = (int) mTotalTime;
										} else if (mControlSeekTime < 0) {
											mControlSeekTime = 0;
										}
										// The arrow image is chosen by comparing the target with
										// the start position timeTemp.
										if (mControlSeekTime > timeTemp) {
											mGestureArrowImageView.setBackgroundResource(R.drawable.backward_arrow);
										} else {
											mGestureArrowImageView.setBackgroundResource(R.drawable.forward_arrow);
										}
										mControlProgressCurTime.setText(StringTools.fromTimeToString(mControlSeekTime));
										mExX = (int) e2.getX();
									}
								}
							} else {
								// The dominant axis since the drag start decides between seek and
								// volume.
								if (Math.abs(e2.getX() - mOldX) > Math.abs(e2.getY() - mOldY)) {
									if(!mBeginPlay){
										break;
									}
									mExX = (int) e2.getX();
									mControlType = 1;
									mControlProgress.setVisibility(View.VISIBLE);
									if (isSystemCore) {
										timeTemp = mSystemPlayer.getCurrentPosition();
									} else {
										timeTemp = mCBoxPlayer.getCurrentPosition();
									}
									if (e2.getX() - mOldX > 0) {
										mControlSeekTime = timeTemp + 1000;
										mGestureArrowImageView.setBackgroundResource(R.drawable.backward_arrow);
									} else {
										mControlSeekTime = timeTemp - 1000;
										mGestureArrowImageView.setBackgroundResource(R.drawable.forward_arrow);
									}
									if (mControlSeekTime > mTotalTime) {
										mControlSeekTime = (int) mTotalTime;
									} else if (mControlSeekTime < 0) {
										mControlSeekTime = 0;
									}
									mControlProgressCurTime.setText(StringTools.fromTimeToString(mControlSeekTime));
								} else {
									mControlType = 0;
									mExY = (int) e2.getY();
									if (e2.getY() - mOldY > 0) {
										mVolume--;
									} else {
										mVolume++;
									}
									if (mVolume > mMaxVolume) {
										mVolume = mMaxVolume;
									} else if (mVolume < 0) {
										mVolume = 0;
									}
									exZeroVolume = mVolume;
									mNewSeekBar.setProgress(mVolume);
									audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, mVolume, 0);
								}
								mMoveDone = true;
							}
							break;
						case MotionEvent.ACTION_UP:
						default:
							break;
						}
						return super.onScroll(e1, e2, distanceX, distanceY);
					}
				}
			} catch (Exception ex) {
			}
			return true;
		}

	}

	/**
	 * 
	 * 双击后全屏
	 * 
	 */
	private void doubleClick() {
		// In full screen toggles between filling the height and filling the width; ignored on the
		// small screen.
		Logs.e("jsx==", "doubleClick");
		// 开始去调全屏方法
		if (mIsFullScreen) {
			if (mIsDestory) {
				return;
			}

			// 做外网统计
			MobileAppTracker.trackEvent("双击全屏", "", mYijiTitle + "_" + mVideosTitle, 0, this);

			if (mIsHeightFull) {
				if (isSystemCore) {
					Logs.e("jsx==", "setVideoScale");
					mSystemPlayer.setVideoScale(getResources().getDisplayMetrics().widthPixels, getPassHeight());// 更改效果
				} else {
					mCBoxPlayer.setDisplayMode(1);
				}

			} else {
				if (isSystemCore) {
					mSystemPlayer.setVideoScale(getPassWidth(), getResources().getDisplayMetrics().heightPixels);// 更改效果
				} else {
					mCBoxPlayer.setDisplayMode(2);
				}
			}

			Logs.e("jsx=doubleClick=widthPixels", getResources().getDisplayMetrics().widthPixels + "");
			Logs.e("jsx=doubleClick=heightPixels", getResources().getDisplayMetrics().heightPixels + "");

			mIsHeightFull = !mIsHeightFull;
		}
	}

	/**
	 * 获取全屏时候视频的宽
	 * 
	 * @return
	 */
	private int getPassWidth() {
		// Width that keeps the aspect ratio at full display height, capped at the display width; 0
		// while the video size is unknown. A 1280x720 video on a 1080 px tall display gives 1280 *
		// 1080 / 720 = 1920.
		int passWidth = 0;
		if (mVideoWidth != 0 && mVideoHeight != 0) {
			passWidth = mVideoWidth * getResources().getDisplayMetrics().heightPixels / mVideoHeight;
			if (passWidth > getResources().getDisplayMetrics().widthPixels && (getResources().getDisplayMetrics().widthPixels > 0)) {
				passWidth = getResources().getDisplayMetrics().widthPixels;
			}
		}
		return passWidth;
	}

	/**
	 * 获取全屏时候视频的高
	 * 
	 * @return
	 */
	private int getPassHeight() {
		// Height that keeps the aspect ratio at full display width; 0 while the size is unknown. A
		// 1280x720 video on a 1920 px wide display gives 720 * 1920 / 1280 = 1080.
		int passHeight = 0;
		if (mVideoWidth != 0 && mVideoHeight != 0) {
			passHeight = mVideoHeight * getResources().getDisplayMetrics().widthPixels / mVideoWidth;
		}
		return passHeight;
	}

	/**
	 * 判断是否需要显示 中间一列的 值
	 * 
	 * @return
	 */
	private boolean isJiShuShow() {
		// True for cid cn06, cn09 or cn08 in any case; a null cid throws inside the try and gives
		// false.
		boolean flag = false;
		try {
			String temp = mCid.toLowerCase();

			if ("cid=cn06".equals(temp) || "cid=cn09".equals(temp) || "cid=cn08".equals(temp)) {
				flag = true;
			} else {
				flag = false;
			}
		} catch (Exception e) {
		}

		return flag;
	}

	public void showDateTimePicker() {
		// Opens the date picker. On dismiss, the static TimePickPopupWindow fields tell whether a
		// date was confirmed, and a search for that single day runs.
		try {
			if (mIsDestory) {
				return;
			}
			if (Constants.MAINACTIVITY == null) {
				return;
			}
			TimePickPopupWindow timePoupWindow = new TimePickPopupWindow(Constants.MAINACTIVITY);

			timePoupWindow.setHeight(LayoutParams.WRAP_CONTENT);
			timePoupWindow.setWidth(LayoutParams.MATCH_PARENT);
			// 设置PopupWindow的背景
			timePoupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.transport));
			// 设置PopupWindow显示在屏幕中的位置
			timePoupWindow.showAtLocation(mTop, Gravity.BOTTOM, 0, 0);

			timePoupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					if (mIsDestory) {
						return;
					}
					if (TimePickPopupWindow.isOk) {
						try {
							// isOk is static, so it is reset here to keep the next dismiss from
							// searching again.
							TimePickPopupWindow.isOk = false;
							String dateString = TimePickPopupWindow.dateString;

							String finalurl = mApplication.getPaths().get("lmlist_url") + "&id=" + vsetPageid;
							getNewSearchInfo(finalurl + "&st=" + dateString + "&et=" + dateString, dateString);
							mSearchTimeTextView.setText(TimePickPopupWindow.dateShowString + "");
							btnSearchButton.setText(getString(R.string.play_jixuchazhao));

						} catch (Exception e) {
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void getNewSearchInfo(String path, final String date) {
		// Replaces the second list with a date search result; an empty result keeps the old list
		// and shows a toast. The progress dialog closes in every case.
		if (mIsDestory) {
			return;
		}
		if (mDialog != null) {
			mDialog.show();
		}
		VideoNewCommand newcommand = new VideoNewCommand(path, vsetIdString);
		newcommand.addCallBack("VideoListDetailNewSeCallBack", new ICallBack<VideoNewBean>() {

			@Override
			public void callBack(AbstractCommand<VideoNewBean> command, VideoNewBean t, Exception e) {
				if (mIsDestory) {
					return;
				}
				try {
					if (t != null) {
						mLoadingLinearLayout.setVisibility(View.GONE);
						if (t.getVideoItems() != null && t.getVideoItems().size() >= 1) {
							mSearchTime = date;
							mPlayJXVideoItems = new ArrayList<VodPlayVideoItem>();
							mPlayJXVideoItems.addAll(t.getVideoItems());
							mVodListViewAdapter2.setItems(mPlayJXVideoItems);
							mVodListViewAdapter2.setPointer(-1);
							mVodListViewAdapter2.notifyDataSetChanged();
							// When playing from the second list, the old index no longer applies
							// to the new items.
							if(mIsClickListview){
								mPlayPosition = -1;
							}
						} else {
							DialogUtils.getInstance().showToast(VodPlayActivity.this, R.string.play_wujieguo);
						}
					} else {
						DialogUtils.getInstance().showToast(VodPlayActivity.this, R.string.network_link_timeout);
					}
				} catch (Exception e2) {
				}
				if (mDialog != null) {
					mDialog.cancel();
				}
			}
		});

		MainService.addTaskAtFirst(newcommand);
	}

	protected String getVideosTitle() {
		// Set title for sharing: category 3 from mCatThrBean, others from mDetailBean; empty when
		// that bean is missing.
		String titleString = "";
		try {
			if (mCat == 3) {
				titleString = mCatThrBean.getTitle();
			} else {
				titleString = mDetailBean.getName();
			}
		} catch (Exception e) {
		}
		return titleString;
	}


	/**
	 * Sets the volume to the current level plus percent of the maximum, clamped to 0..mMaxVolume.
	 * With a maximum of 15, level 5 and percent 0.2 it gives 15 * 0.2 + 5 = 8.
	 */
	private void onVolumeSlide(float percent) {
		// A level of -1 means unknown, so it is first read from the system.
		if (mVolume == -1) {
			mVolume = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (mVolume < 0)
				mVolume = 0;

		}

		int index = (int) (mMaxVolume * percent) + mVolume;
		if (index > mMaxVolume)
			index = mMaxVolume;
		else if (index < 0)
			index = 0;
		// 变更声音
		audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, index, 1);

	}

	/**
	 * Getter and setter for the full-screen flag, which hideControls and showControls also set.
	 */
	public boolean ismIsFullScreen() {
		return mIsFullScreen;
	}

	public void setmIsFullScreen(boolean mIsFullScreen) {
		this.mIsFullScreen = mIsFullScreen;
	}

	/**
	 * Maps the selected page to its tab: with 4 pages, 0 first list, 1 second list, 2 detail, 3
	 * recommend; with 3 pages, 0 list, 1 detail, 2 recommend.
	 */
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Any page change hides the title bubble.
			if (titleLinearLayout != null) {
				titleLinearLayout.setVisibility(View.GONE);
			}

			if (mPageSize == 4) {
				if (arg0 == 0) {
					selectEpisode();
				} else if (arg0 == 1) {
					selectHot(1);
				} else if (arg0 == 2) {
					selectDetail(arg0);
				} else if (arg0 == 3) {
					selectRecommend(arg0);
				}
			} else {
				if (arg0 == 0) {
					selectEpisode();
				} else if (arg0 == 1) {
					selectDetail(arg0);
				} else if (arg0 == 2) {
					selectRecommend(arg0);
				}
			}
		}

	}
}
