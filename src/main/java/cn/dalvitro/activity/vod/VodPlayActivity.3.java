package cn.dalvitro.activity.vod;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import cn.dalvitro.R;
import cn.dalvitro.activity.BaseActivity;
import cn.dalvitro.activity.main.MainActivity;
import cn.dalvitro.beans.db.HisRecordDbBean;
import cn.dalvitro.beans.vod.player.VideoAdCallBean;
import cn.dalvitro.db.HisRecordDao;
import cn.dalvitro.logs.Logs;
import cn.dalvitro.utils.DialogUtils;

import cntv.player.media.player.IMediaPlayer;
import cntv.player.media.widget.VideoView;
import com.gridsum.videotracker.entity.VideoInfo;
import com.gridsum.videotracker.play.VodPlay;
import com.media.CntvLoadLib;
import com.media.CntvMovieView;
import com.weibo.sdk.android.net.RequestListener;
import java.util.Timer;
import java.util.TimerTask;

public class VodPlayActivity extends BaseActivity implements View.OnClickListener,
		RequestListener {

	// CBox播放器
	private CntvMovieView mCBoxPlayer;

	// 系统自带播放器
	private VideoView mSystemPlayer;

	private ImageView mLowSysPlay;

	// 上一次记录的播放进度，与当前进度相同时认为在缓冲
	private int mOldPosition = 0;

	/**
	 * 加载中
	 */
	private LinearLayout mLoading;

	private ProgressBar mLoadingProgressBar;

	/** 播放暂停按钮 **/
	private ImageButton mPlayButton;
	/** 全屏按钮 **/
	private ImageButton mFullButton;

	private ImageButton mVoiceButton;
	/** 进度显示栏 **/
	private SeekBar mPlayProgressBar;
	private LinearLayout mPopupVoice;
	private SeekBar mNewSeekBar;

	private RelativeLayout mTop;

	private RelativeLayout mBottom;

	private LinearLayout mLoadingLinearLayout;

	private boolean mIsPlaying = false;

	private boolean mIsFullScreen = false;

	private boolean mIsFromShare = false;

	private Boolean mIsHeightFull = true;

	private FrameLayout mSmallControls;

	private RelativeLayout mBigControls;
	private Button mXdhBackButton;
	private Button mXdhCollectButton;
	private Button mXdhShareButton;

	private ImageButton mPlayBigButton;
	private TextView mAdLeftTimeTextView;

	private Button mBackButton;
	private ImageButton mCollectButton;
	private TextView mTitleTextView;
	private RelativeLayout mPlayTopLayout;

	private LinearLayout mPlayBottomlLayout;

	private ImageView mShareShadeImageView;

	private TextView mBufferSpeed;

	private RelativeLayout mXdhBottom;

	private LinearLayout mCollectTipLayout;

	private Button mCollectCloseButton;

	private ImageView mTriangleImageView;

	private Boolean mAdIsPlaying = false;

	private LinearLayout mTimeSmalLinearLayout;
	private TextView mCurTimeSmallTextView;
	private TextView mTotalTimeSmallTextView;
	private Boolean mAdEnd = false;
	private TextView mCollectTipTextView;
	private LinearLayout mTitleLinearLayout;
	private FrameLayout mVideoLayout;

	private OrientationEventListener mOrientationListener;

	private int mCurrentPosition;

	private Timer mTimer;

	private Boolean isSystemCore;

	private ViewPager mVodViewPager;

	/** 是否是小点播视频 */
	private Boolean isSingleVideo = false;
	private ProgressBar mLockProgressBar;
	private ImageView mLockMiddleImageView;

	private LinearLayout titleLinearLayout;

	private int mVideoWidth;

	private int mVideoHeight;

	private VideoInfo videoInfo;

	private VodPlay vodPlay;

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
		// Keeps up to four pages on each side of the current one alive.
		mVodViewPager.setOffscreenPageLimit(4);

		guideImageView = (ImageView) findViewById(R.id.ivGuide);
		mTop = (RelativeLayout) findViewById(R.id.rlTopPart);
		mLoading = (LinearLayout) findViewById(R.id.llLoadingBg);
		mLowSysPlay = (ImageView) findViewById(R.id.ivLowSystemPlay);
		mLoadingProgressBar = (ProgressBar) findViewById(R.id.pbLoading);
		mTriangleImageView = (ImageView) findViewById(R.id.ivSanJiao);

		mBufferSpeed = (TextView) findViewById(R.id.tvBufferSpeed);
		// The mobile version always takes the system-player branch below, so the CBox view is
		// never needed there.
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
		mPlayButton.setEnabled(false);
		mPlayBigButton.setEnabled(false);
		// 移动版或高版本系统使用系统播放器，其余使用CBox播放器
		if (MainActivity.isMobileVersion || Build.VERSION.SDK_INT > 13) {
			// mCBoxPlayer is only looked up when not the mobile version, so this guard keeps it
			// from being used while null.
			if (!MainActivity.isMobileVersion) {
				mCBoxPlayer.setVisibility(View.GONE);
			}
			isSystemCore = true;
			mSystemPlayer.requestFocus();
			mSystemPlayer
					.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {

						@Override
						public void onPrepared(IMediaPlayer mp) {
							// A prepare during an ad or a shared entry does not auto-start. It
							// only clears mAdIsPlaying, so the next prepare will start playback.
							if (mIsFromShare || mAdIsPlaying) {
								Logs.e("jsx=vodplayactivity==onPrepared",
										"mIsFromShare" + mAdIsPlaying);
								mAdIsPlaying = false;
								return;
							}
							Logs.e("jsx=vod=onPrepared", "onPrepared");
							// Once onPause has run, a late prepare must not start playback in the
							// background.
							if (!mIsCallPause) {
								Logs.e(
										"jsx=mSystemPlayer.setOnPreparedListener",
										"mIsCallPause==false");
								mSystemPlayer.start();
							}
						}
					});
			mSystemPlayer
					.setMySizeChangeLinstener(new VideoView.MySizeChangeLinstener() {

						@Override
						public void doMyThings() {
							Logs.e("jsx=vod=doMyThings", "doMyThings");
							mTotalTime = mSystemPlayer.getDuration();
							Logs.e("jsx=mTotalTime", mTotalTime + "");
							// A negative duration means the stream is not measurable yet, so
							// first-play setup waits for a later size change.
							if (mTotalTime < 0) {
								Logs.e("jsx=doMyThings==mTotalTime",
										"mTotalTime < 0");
							} else {
								beginFirstPlay();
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
								// 当有广告时
								if (!mAdEnd) {
									// If mAdIndexPlaying is still -1, the array access throws, and
									// this catch lets the normal playback setup below run instead.
									try {
										mAdIsPlaying = true;
										int time = mSystemPlayer
												.getCurrentPosition() / 1000;
										Logs.e("jsx=setMySizeChangeLinstener==time=",
												"直播开始播放playHandler.sendEmptyMessage(MSG_UPDATE_ADTIME)+"
														+ time);
										mAdTotalTime = 0;
										// Seconds of ads still to play: the full length of every
										// later non-null ad plus what is left of the current one.
										// With lengths {15, 30, 10}, index 0 playing and 5 s
										// elapsed, this gives 30 + 10 + (15 - 5) = 50.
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
										playHandler
												.sendEmptyMessageDelayed(
														7090, 200);
										// While an ad is playing, the Gridsum polling timer is not
										// started.
										return;
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								// Cancel any earlier timer first so only one poller ever runs.
								if (mTimer != null) {
									mTimer.cancel();
									mTimer = null;
								}
								// 开启GridsumSDK
								if (MainActivity.isOpenGridSumVd) {
									mTimer = new Timer();
									try {
										// Every 500 ms after a 2 s delay, compare the position
										// with the last sample. The same value counts as buffering
										// and sends 1000. A new value counts as playing, sends 604
										// and drops any pending 1000. This runs on the timer
										// thread, so UI work goes through playHandler.
										mTimer.schedule(new TimerTask() {
											@Override
											public void run() {
												if (mIsPlaying) {
													try {
														int curPositiong = mSystemPlayer
																.getCurrentPosition();
														continueTime = curPositiong;
														// While seeking, only resync the last sample so the
														// jump is not judged as progress or stall.
														if (mIsSeek) {
															mOldPosition = curPositiong;
														} else {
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
			mSystemPlayer.setVisibility(View.GONE);
			mLoadingProgressBar.setVisibility(View.GONE);
			mBufferSpeed.setVisibility(View.GONE);
			isSystemCore = false;
			try {
				// Constructed only for its side effect. A failure is logged and setup continues.
				new CntvLoadLib();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mCBoxPlayer.setPlayLinstener(new CntvMovieView.PlayLinstener() {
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

				@Override
				public void FirstPlay() {
					Logs.e("jsx=setPlayLinstener", mCBoxPlayer.getDuration()
							+ "开始播放");
					mTotalTime = mCBoxPlayer.getDuration();
					beginFirstPlay();
					if (mIsFullScreen) {
						if (mIsHeightFull) {
							// Mode 2 is used when mIsHeightFull and mode 1 otherwise, matching the
							// two scaling cases of the system player.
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
					// Sends the same 1000 message the system-player poller sends on a stall.
					playHandler.sendEmptyMessage(1000);
				}

				@Override
				public void CompletePlay() {
					dealVideoCompletion();

				}
			});
		}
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
	 * Fills the tracking properties only when both videoInfo and application exist; otherwise it
	 * does nothing.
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

	@Override
	protected void onPause() {
		super.onPause();
		// Blocks auto-start in onPrepared, and the flag is also persisted to shared preferences.
		mIsCallPause = true;
		SharedPreferences spt = getSharedPreferences("setting_isCallOnPause",
				Context.MODE_PRIVATE);
		spt.edit().putBoolean("isCallOnPause", true).commit();
		// Makes the polling timer stop judging buffering while paused.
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
			// Record the position before the player is paused.
			getCurrentPosition();

			// History is saved only after ads have ended, and not for a single video that already
			// played to the end.
			if (mAdEnd && !(isSingleVideo && mVideoComplete)) {
				HisRecordDao dao = new HisRecordDao(this);
				HisRecordDbBean bean = getHisBean(false);
				// Entries without a vsetid are not stored.
				if ((bean.getVsetid() != null)) {
					try {
						dao.addInfo(bean);
					} catch (Exception e) {
						dao.close();
					}
				}
				dao.close();
			}
			// During an ad, the ad position is also kept in continueTime before pausing.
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
		// Stop orientation callbacks while the page is not in front.
		if (mOrientationListener != null) {
			mOrientationListener.disable();
		}
	}

	private void getCurrentPosition() {
		if (isSystemCore) {
			mCurrentPosition = mSystemPlayer.getCurrentPosition();
		} else {
			mCurrentPosition = mCBoxPlayer.getCurrentPosition();
		}
	}

	/** 广告数组 */
	private VideoAdCallBean[] mVideoAdBeans;
	/** 当前正在播放的广告序号 */
	private int mAdIndexPlaying = -1;
	/** 广告总时间 */
	private int mAdTotalTime = 0;
	/** 广告播放时间 */
	private int[] mAdPerTime;

	private ProgressDialog mDialog;
	// 是否正在拖动
	private boolean mIsSeek = false;

	private boolean mIsCallPause = false;

	private long mTotalTime;

	private ImageView guideImageView;

	private boolean mVideoComplete = false;

	/**
	 * Last known position in milliseconds, updated by the poller and by onPause during ads.
	 */
	private int continueTime = 0;

}
