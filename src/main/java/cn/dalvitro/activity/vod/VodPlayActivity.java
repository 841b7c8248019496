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

public class VodPlayActivity extends BaseActivity implements OnClickListener,
		RequestListener {

	private Button mXdhBackButton, mXdhCollectButton, mXdhShareButton;
	private LinearLayout mPlayBigLeftLayout, mLoading;
	private RelativeLayout mPlayBigBottomLayout;
	private ImageButton mPlayBigButton, mPlayButton, mCollectButton,
			mVoiceButton, mFullButton;
	private ImageView mBigCollect;
	private ImageView mTriangleImageView, mLockMiddleImageView,
			mShareShadeImageView;
	private TextView mBufferSpeed, mAdLeftTimeTextView;
	private LinearLayout mCollectTipLayout;
	private TextView mCollectTipTextView;
	private Button mCollectCloseButton;
	private Button mBackButton;
	private ProgressBar mLoadingProgressBar, mLockProgressBar;
	private VodPlayVideoItem mPlayVideoItem;
	private VideoView mSystemPlayer;
	private CntvMovieView mCBoxPlayer;
	private MainApplication mApplication;

	private String dbId;
	private ShareToPopupWindow mSharePoupWindow;
	private String currentUrl;
	private boolean mIsBaiduPush = false;
	private ImageView mLowSysPlay, guideImageView;

	private boolean mIsPlaying = false, mIsDestory = false;
	private LinearLayout titleLinearLayout;// 标题布局

	// 点击分享，需设置延迟时间
	private Boolean mCanClickBoolean = true;

	private long mCallNetworkNum;
	private String mVideoTitle;
	private String mYijiTitle;
	private int mCat;

	private VideoAdCallBean[] mVideoAdBeans;// 视频广告数据
	/**
	 * This array is indexed in parallel with mVideoAdBeans. Entries for null beans are skipped.
	 */
	private int[] mAdPerTime;// 每个视频广告的时长（秒）
	/**
	 * -1 means no ad has started. mAdTotalTime holds the seconds left across all ads.
	 */
	private int mAdIndexPlaying = -1, mAdTotalTime = 0;// 广告播放到第几个
	private int mAdTime;
	/**
	 * Maps each ad index to its tracking URLs, each titled with the second at which it is
	 * requested.
	 */
	private HashMap<Integer, List<PathUrl>> mAdMap = new HashMap<Integer, List<PathUrl>>();// 广告url

	private Boolean mIsShowSpeed = true;
	private Boolean mAdEnd = false, mAdIsPlaying = false;// 视频广告请求的状态,视频广告的状态
	// true为结束
	private Boolean mIsClickIntoFull = false,
			mIsClickExitFull = false;

	private String mAdVideoClickUrl;// 视频广告的点击跳转链接
	private String mPid;
	private boolean mIsGetAdUrlTimeout = false, mIsGetAdVideoTimeout = false;

	private int MSG_CLICK_DURATION = 5000;
	/**
	 * 播放广告后继续接着播放的位置
	 */
	private int continueTime = 0;
	/**
	 * 播放界面的handler
	 */
	private Handler playHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages still queued once the field is null are dropped instead of touching views.
			if (playHandler == null) {
				return;
			}
			switch (msg.what) {
			case 4:
				// 在子线程中读取码率
				final InputStream is = (InputStream) msg.obj;
				// Reading the bit rate from the stream is kept off the UI thread.
				new Thread() {

					@Override
					public void run() {
						setBitRate(is);
					}

				}.start();
				break;
			case 7091:
				mIsShowSpeed = true;
				break;
			case 7092:
				playCnd();
				break;
			case 7090:
				// 广告倒计时，并按播放秒数发送广告监测请求
				if (mAdLeftTimeTextView != null) {
					mAdLeftTimeTextView.setText(String.format(
							getString(R.string.play_ad_left), mAdTotalTime));
					mAdTotalTime -= 1;

					try {
						List<PathUrl> mPathUrls = mAdMap.get(mAdIndexPlaying);

						if (mPathUrls != null && mPathUrls.size() > 0) {
							int lastTime = 0;
							// mAdTotalTime counts the seconds left across all remaining ads, so
							// the later non-null ads are summed to isolate the current one.
							for (int i = mAdIndexPlaying + 1; i < mVideoAdBeans.length; i++) {
								if (mVideoAdBeans[i] != null) {
									lastTime += mAdPerTime[i];
								}
							}

							// This gives the seconds already played in the current ad, after this
							// tick's decrement. For example, with durations {15, 10}, index 0 and
							// mAdTotalTime now 22, lastTime is 10 and adPlaingTime is 15 - (22 -
							// 10) = 3.
							int adPlaingTime = mAdPerTime[mAdIndexPlaying]
									- (mAdTotalTime - lastTime);
							for (int i = 0; i < mPathUrls.size(); i++) {
								// Each tracking entry's title is a second offset. A non-numeric
								// title throws into the outer catch, which skips the rest of this
								// tick's requests but keeps the countdown running.
								if (adPlaingTime == Integer
										.valueOf(mPathUrls.get(i).getTitle())) {
									Logs.e("jsx==adadadadadadad==request",
											"adPlaingTime==" + adPlaingTime);
									final String urlString = mPathUrls.get(i)
											.getUrl();
									// The tracking request runs off the main thread, and its
									// failure only logs.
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

					// The countdown reschedules itself every second until it reaches zero, then
					// clears any pending tick.
					if (mAdTotalTime < 1) {
						mAdLeftTimeTextView.setVisibility(View.GONE);
						playHandler.removeMessages(7090);
					} else {
						mAdLeftTimeTextView.setVisibility(View.VISIBLE);
						playHandler.sendEmptyMessageDelayed(7090, 1000);

					}

				}
				break;

			case 6122:
				mSystemPlayer.setVideoURI(Uri.parse(currentUrl));
				// A non-zero continueTime resumes the main video where the ad interrupted it. Zero
				// starts from the beginning.
				if (continueTime != 0) {
					mSystemPlayer.seekTo(continueTime);
				}
				break;
			case 6160:
				showControls();
				break;
			case 1006:

				hideControls();
				break;
			case 1000:
				displayBuffer();
				break;
			case 7095:
				if (guideImageView != null) {
					guideImageView.setVisibility(View.GONE);
				}
				break;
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
			case 604:
				mLoadingProgressBar.setVisibility(View.GONE);
				mTriangleImageView.setVisibility(View.GONE);
				mBufferSpeed.setVisibility(View.GONE);
				break;

			case 337:
				// 获取广告地址超时
				mIsGetAdUrlTimeout = true;
				mAdEnd = true;
				checkHis(mPid, mCallNetworkNum);
				break;
			case 338:
				// 广告视频加载超时，播放下一个广告或正片
				mIsGetAdVideoTimeout = true;
				if (mAdLeftTimeTextView != null) {
					stopPlayer();
					// Skips to the next non-null ad, re-arms this 6-second load timeout for it and
					// resets the resume position.
					int i = mAdIndexPlaying + 1;
					for (; i < mVideoAdBeans.length; i++) {
						if (mVideoAdBeans[i] != null) {
							mAdIndexPlaying = i;
							mAdIsPlaying = false;
							continueTime = 0;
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

					// No ad remains, so the main video starts. The play buttons stay disabled and
					// the loading view shows until buffering begins.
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
			case 1:
				showOrHideBigView();
				break;
			case 0:
				showOrHideView();
				break;
			case 601:
				upDateProgress();
				break;
			case 602:
				pausedPlayer();
				break;
			case 603:
				playPlayer();
				break;
			case 7195:
				if (titleLinearLayout != null) {
					titleLinearLayout.setVisibility(View.GONE);
				}
				break;

			case 7099:

				mIsClickExitFull = true;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
			case 12391:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				break;
			case 709301:
				if (mLockMiddleImageView == null || mLockProgressBar == null) {
					// Returning here has the same effect as break.
					return;
				}
				mLockMiddleImageView.setVisibility(View.GONE);
				mLockProgressBar.setVisibility(View.GONE);
				break;
			case 7821:
				if (mPlayBigBottomLayout == null || mPlayBigLeftLayout == null) {
					return;
				}
				mPlayBigBottomLayout.setVisibility(View.GONE);
				mPlayBigLeftLayout.setVisibility(View.GONE);
				// Progress updates stop while the large controls are hidden.
				playHandler.removeMessages(601);
				break;
			case 8030:
				mCanClickBoolean = true;
				break;
			case 8031:
				finish();
				break;
			default:
				break;
			}
		}

	};

	OnClickListener xdhListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			try {

				// Any exception in this listener is swallowed, so a failing click does nothing.
				if (v == null || xdhListener == null || mIsDestory) {
					return;
				}

				if (mXdhShareButton == null || mXdhCollectButton == null
						|| playHandler == null) {
					return;
				}
				if (v.getId() == mXdhBackButton.getId()) {
					mCanClickBoolean = false;
					mIsPlaying = false;
					// Before finishing, the task is sent to the back when the activity was opened
					// from a push.
					if (mIsBaiduPush) {
						moveTaskToBack(true);
					}
					finish();
				} else if (v.getId() == mXdhCollectButton.getId()) {
					// Category 4 cannot be collected, so no database work is done for it.
					if (mCat == 4) {
						DialogUtils.getInstance().showToast(
								VodPlayActivity.this, "爱西柚暂不支持收藏功能");
						return;
					}
					DianboCollectionDao dao = new DianboCollectionDao(
							VodPlayActivity.this);
					// The button toggles the collection entry. dbId is the key for both the lookup
					// and the delete.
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
					// Refreshes the collect button so it matches the state just written.
					initCollectBtn();
				} else if (v.getId() == mXdhShareButton.getId()) {
					Logs.e("jsx==share=title===", mPlayVideoItem.getT() + "");

					if (MainActivity.isTestPlayer || mIsDestory
							|| Constants.MAINACTIVITY == null
							|| mPlayVideoItem == null | mApplication == null
							|| mShareShadeImageView == null
							|| !mCanClickBoolean) {
						return;
					}
					// Share clicks are blocked until message 8030 re-enables them after
					// MSG_CLICK_DURATION (5000 ms). Removing the old message first leaves only one
					// re-enable pending.
					mCanClickBoolean = false;
					playHandler.removeMessages(8030);
					playHandler.sendEmptyMessageDelayed(8030,
							MSG_CLICK_DURATION);

					// A share_enable value of "0" shares without the video URL.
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
					mSharePoupWindow.showAtLocation(
							findViewById(R.id.rlParent), Gravity.BOTTOM, 0, 0);
					// The shade is shown with the popup and hidden again in the dismiss listener
					// below.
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
				if (v.getId() == mPlayButton.getId()) {
					// Play and pause go through the handler (602/603) instead of being called
					// directly.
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
					DianboCollectionDao dao = new DianboCollectionDao(
							VodPlayActivity.this);
					// The tip is shown for both adding and removing. The close button hides it.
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
					mIsClickIntoFull = true;
					// Toggles between sensor landscape and portrait. Any other requested
					// orientation counts as not full screen.
					if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
					} else {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}

				} else if (v.getId() == mCollectCloseButton.getId()) {
					mCollectTipLayout.setVisibility(View.GONE);
				} else if (v.getId() == mLowSysPlay.getId()) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				}
			} catch (Exception e) {

			}
		}
	};

	

}
