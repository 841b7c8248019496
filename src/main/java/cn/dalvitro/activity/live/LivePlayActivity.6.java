package cn.dalvitro.activity.live;
import android.content.Intent;
import android.media.AudioManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.activity.BaseActivity;
import cn.dalvitro.activity.live.timeshift.ChannelEPGBean;
import cn.dalvitro.activity.live.timeshift.DateUtil;
import cn.dalvitro.activity.main.MainActivity;
import cn.dalvitro.activity.vod.VodPlayActivity;
import cn.dalvitro.adapter.live.LiveChannelListViewAdapter;
import cn.dalvitro.adapter.live.player.PlayerEpgAdapter;
import cn.dalvitro.beans.PathUrl;
import cn.dalvitro.beans.live.LiveChannelBean;
import cn.dalvitro.beans.live.player.ChannelInfoBean;
import cn.dalvitro.beans.live.player.ProgramBean;
import cn.dalvitro.beans.vod.VodDetailItemBean;
import cn.dalvitro.beans.vod.player.PlayModeBean;
import cn.dalvitro.beans.vod.player.VideoAdCallBean;
import cn.dalvitro.logs.Logs;
import cn.dalvitro.play.core.CBoxP2P;
import cn.dalvitro.popupwindow.ShareToPopupWindow;
import cn.dalvitro.utils.DialogUtils;

import com.gridsum.mobiledissector.MobileAppTracker;
import com.weibo.sdk.android.net.RequestListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class LivePlayActivity extends BaseActivity implements View.OnClickListener,RequestListener {

	private GestureDetector mGestureDetector;
	private boolean mIsGetAdUrlTimeout = false; //判断是否播放广告超时

	private AudioManager audioMgr = null;
	int mVolume = 0;
	private int exZeroVolume = 0;

	private ShareToPopupWindow mSharePoupWindow; //分享pwindow
	private boolean mIsShowGQ = false;//判断是否显示高清码流按钮

	private ProgramBean mBackPlayBean; //正在看回看时设置的播放的节目实体类


	private int mAdIndexPlaying = -1;
	private int mAdTotalTime = 0;
	private HashMap<Integer, List<PathUrl>> mAdMap = new HashMap<Integer, List<PathUrl>>(); //保存下载的广告地址
	private int mPlayType = 1;//播放类型，1，直播，2，回看

	private boolean mIsUserLock = false; //锁屏

	private boolean mIsLiving = true; //判断是否是正在直播

	private String n;

	private String mVdnUrlHead;
	private String lUrl; //cdn普清地址
	private String hUrl; //cdn高清地址
	private String mLiveURl; //正在播放的视频地址


	private String mP2pUrl; //p2p播放地址

	private Boolean mAdEnd = false;//播放广告是否结束
	private Boolean mAdIsPlaying = false;//判断是否是正在播放广告

	private Boolean mP2pInitSuccess = false;//判断p2p是否初始化成功
	private Boolean mIsClickChannel = false;//判断是否点击过切换频道按钮

	private long mCallNetworkNum;

	private int mLivingPosition = -1; //回看时点击频道后，轮询刷新后回看节目标题

	private boolean mIsSupportShift = false; //是否支持时移
	private boolean mIsSupportBackPlay = false; //是否支持回看


	long mTotalTime;//时移或回看进度条总时间

	private boolean mIsPlayAd = false;

	private String epgUrl;

	private Boolean mCanClickBoolean = true;//防止点太快，可以点击标示


	private int MSG_CLICK_DURATION = 5000;//防止点太快，频道条播放间隔时间

	private List<PlayModeBean> modeLists; //码流list

	private MainApplication mApplication;

	private ImageView mAdClose;
	private int mAdCompleteCount;
	private long mAdNum;
	private ImageView mAdPausePic;
	private int mAdTotal;
	private Button mAddSubButton;
	private Button mBackButton;
	private ImageView mBackLivingImageView;
	private ImageView mBigCollect;
	private Button mBigCollectCloseButton;
	private ImageView mBigShare;
	private SeekBar mBigTimeShiftProgressBar;
	private TextView mBufferSpeed;
	private Button mChannelButton;
	private String mChannelCat;
	private String mChannelId;
	private ListView mChannelListView;
	private String mChannelTitle;
	private ImageButton mCollectButton;
	private Button mCollectCloseButton;
	private LinearLayout mControlProgress;
	private TextView mControlProgressTime;
	private long mControlSeekTime;
	private Button mDlnaButton;
	private Button mEcpButton;
	private PlayerEpgAdapter mEpgAdapter;
	private ListView mEpgListView;
	private ImageButton mFullButton;
	private LinearLayout mLoading;
	private ProgressBar mLoadingProgressBar;
	private Button mLockButton;
	private ImageView mLockMiddleImageView;
	private Button mModeBiteButton;
	private Button mMoreListButton;
	private RelativeLayout mMoreListRelativeLayout;
	private ImageButton mNsyBigPlay;
	private SeekBar mNsyBigPlaySeekBar;
	private ImageButton mNsyBigVoice;
	private Button mNsyBitButton;
	private Button mPlayBigBackButton;
	private ImageButton mPlayBigButton;
	private TextView mPlayBigTitle;
	private ImageButton mPlayButton;
	private List<LiveChannelBean> mPlayerChannelBeans;
	private List<VodDetailItemBean> mPlayerRecBeans;
	private String mPlayingTitle;
	private ImageView mPressLongHitImageView;
	private ListView mRecListView;
	private Button mRecommendButton;
	private ImageView mShareShadeImageView;
	private String mShareUrl;
	private LinearLayout mTimeShiftBtnLayout;
	private ArrayList<ChannelEPGBean> mTimeShiftEpgBean;
	private HorizontalScrollView mTimeShiftScrollView;
	private TextView mTitleTextView;
	private ImageView mTriangleImageView;
	private VideoAdCallBean[] mVideoAdBeans;
	private FrameLayout mVideoLayout;
	private ImageButton mVoiceBigButton;
	private ImageButton mVoiceButton;
	private SeekBar mVoiceNsySeekBar;
	private SeekBar mVoiceSySeekBar;
	private Button mXdhBackButton;
	private Button mXdhCollectButton;
	private Button mXdhShareButton;
	private CBoxP2P pPlugin;
	private Date timeShiftBeginTime;
	private int mClickIndex = 3;
	private ListView[] mPlayColumnListView = new ListView[7];
	private LiveChannelListViewAdapter[] mLiveChannelListViewAdapter = new LiveChannelListViewAdapter[7];
	private String[] mDaysDate = new String[7];
	private int mPrePagerIndexSelected = -1;
	private ChannelInfoBean[] mChannelInfoBeans = new ChannelInfoBean[7];
	private boolean isTimeShiftCreate = false;
	private long mBigTimeShiftLastPoint = -1L;
	private String mbxTag = "";
	private String mbxWch = "";
	private String mbxEd = "-";
	int setProgress = 0;
	int mControlType = -1;
	long timeTemp = 0L;
	boolean mMoveDone = false;
	boolean mBeginPlay = false;


	private void playCdnUrl()
	{
		// 获取当前联网状态
		int netType = mApplication.getNetworkMode();
		
	
		
		// Mode 1 prefers the high-definition stream and mode 0 prefers the standard one. For any
		// other mode value, nothing is played and no button text changes.
		if (netType == 1) {

			// 如果有高清，从高清开始播放
			if (hUrl != null && !"".equals(hUrl) && mIsShowGQ) {
				mbxEd = "CDN_gaoqing";//埋点
				mbxWch = "直播_普通~" + mChannelCat;
				CdnLivePlay(hUrl);
				// modeLists must already hold at least one entry here. Index 0 is marked as the
				// checked bitrate.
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

				// When both streams exist, index 1 is marked instead of 0, so modeLists needs two
				// entries in this case. A non-null but empty hUrl still counts as present here.
				if (hUrl != null) {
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
				// The pending 709301 message is removed before it is re-posted after 2000 ms.
				// Repeated taps therefore keep only one pending copy, and each tap restarts the
				// delay.
				playHandler.removeMessages(709301);
				if (!mIsUserLock) {
					mIsUserLock = true;
					mLockMiddleImageView
							.setBackgroundResource(R.drawable.suoping_middle);
				}else {
					mIsUserLock = false;
					mLockMiddleImageView
							.setBackgroundResource(R.drawable.jiesuo_middle);
					// The large controls are shown again only on unlock.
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
		
		
		

		// The detector gets each touch first. Events it consumes never reach the switch below.
		mGestureDetector = new GestureDetector(this,
				new MyGestureListener());

		// 设置触摸监听
		mVideoLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {

				if (MainActivity.isOpenTouch) {

					// A null detector also consumes the event, so the DOWN/UP handling only runs
					// once the detector exists.
					if (mGestureDetector == null || mGestureDetector.onTouchEvent(event))
						return true;

					int action = event.getAction();
					// Masking drops the pointer index bits, so multi-touch events still match
					// ACTION_DOWN and ACTION_UP.
					int actionCode = action & MotionEvent.ACTION_MASK;

					switch (actionCode) {

					case MotionEvent.ACTION_DOWN:

						mControlType = -1;
						mMoveDone = false;
						// The seek-time preview is only prepared during time-shift playback that
						// has started, has a non-zero timeTemp, and is not plain live (mPlayType
						// != 1).
						if (mIsSupportShift && mBeginPlay) {
							if (timeTemp != 0) {
								if (mPlayType != 1) {

									mBackLivingImageView.setVisibility(View.GONE);
									try {
										int progress;
										progress = mBigTimeShiftProgressBar.getSecondaryProgress();
										// A secondary progress at max means the whole window is
										// available. In that case the label shows the window's end
										// instead of the current time.
										if (progress == mBigTimeShiftProgressBar.getMax()) {

											// 86400000 - 1000 ms is one day minus one second. For
											// a window beginning at 00:00:00, the label reads
											// 23:59:59.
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

						if (mControlType == 0) {
							String cateType = "直播_" + mChannelTitle; 
							MobileAppTracker.trackEvent("音量调节_手势", "", cateType, 0, LivePlayActivity.this);
						}
						if (mIsSupportShift && mBeginPlay && timeTemp != 0 && mPlayType != 1) {
								
							try {

								if (mControlType == 1) {

									int progress = 0;

									// Progress is counted in seconds from the window start. A seek
									// point 3600000 ms after timeShiftBeginTime gives progress
									// 3600.
									progress = (int) (mControlSeekTime / 1000 - timeShiftBeginTime
											.getTime() / 1000);

									mBigTimeShiftProgressBar
											.setProgress(progress);

									// The seek is only issued when the gesture was a horizontal
									// seek (mControlType 1). A volume gesture (0) only records a
									// tracking event.
									callSeekFuntion();

								}
							} catch (Exception ex) {
						ex.printStackTrace();
							}
							Logs.e("jsx==处理手势结束=MotionEvent.ACTION_UP=","处理手势结束");

						}else{
							// Outside time-shift playback, the gesture type is cleared at
							// finger-up.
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
				// Returning to live always goes through the P2P address, not the CDN URLs.
				P2PPlay(mP2pUrl);
				mIsLiving = true;

				// Only the first four day lists are cleared of their playing marker. Index 3 also
				// has its click type reset.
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
							// getCurTime() and the program start and end times are compared in the
							// same unit, seconds. The bounds are strict, so the current program is
							// the one strictly containing now.
							if (mApplication.getCurTime() > p.getSt()
									&& mApplication.getCurTime() < p.getEt()) {

								mLiveChannelListViewAdapter[3]
										.setCurrentPlayItemPosition(i);
								mPlayingTitle = p.getT();
								
								// The list is scrolled to one row above the playing program, so
								// the previous entry stays visible. Row 0 has nothing above it.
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

								// Any earlier refresh timer is dropped before scheduling a new
								// one. This keeps at most one pending 12392 message.
								playHandler.removeMessages(12392);
								if ((i + 1) < mChannelInfoBeans[3].getPrograms()
										.size()) {
									p = mChannelInfoBeans[3].getPrograms()
											.get((i + 1));
									long spaceTime = p.getSt()
											- mApplication.getCurTime();
									Logs.e("jsx===MSG_LIVE_REFREASH==time==", spaceTime+"");

									// The delay is the time until the next program starts,
									// converted to ms. A start 30 s away gives 30000 ms. After the
									// last program, no refresh is scheduled.
									playHandler.sendEmptyMessageDelayed(
											12392,
											(spaceTime * 1000));
								}

								break;
							}

						}

					}else {
				
						String epgUrlDay = epgUrl + "&c=" + mChannelId
								+ "&d=" + mDaysDate[3];
						// With no schedule loaded for index 3, it is fetched for mDaysDate[3]
						// instead of being highlighted.
						getEpgByDate(epgUrlDay, 3, false);
						
					}
				}else {
					String epgUrlDay = epgUrl + "&c=" + mChannelId
							+ "&d=" + mDaysDate[3];
					getEpgByDate(epgUrlDay, 3, false);
				}

				if (mIsSupportShift) {
					if (mClickIndex == 3) {
						mBigTimeShiftProgressBar
								.setProgress(mBigTimeShiftProgressBar
										.getSecondaryProgress());

						// The last point is kept in seconds: the window start in seconds plus the
						// progress. For a start of 1000 s and progress 60, it is 1060.
						mBigTimeShiftLastPoint = (int) ((int) (timeShiftBeginTime
								.getTime() / 1000) + mBigTimeShiftProgressBar
								.getProgress());
						timeShiftHandler.sendEmptyMessageDelayed(2000, 200);

					} else {
						mBigTimeShiftLastPoint = -1;
						mTimeShiftEpgBean = null;
						// When another day is selected, the time-shift bar is rebuilt for index 3
						// and mClickIndex is moved back to 3.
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

						// Only user drags are handled. The two setProgress calls below report
						// fromUser false, so mirroring the other bar does not call back into this
						// branch.
						if (fromUser) {
							playHandler.removeMessages(2);
							playHandler.sendEmptyMessageDelayed(2, 5000);
							mVolume = progress;
							// exZeroVolume keeps the last volume picked by dragging.
							exZeroVolume = mVolume;
							mVoiceSySeekBar.setProgress(progress);
							mVoiceNsySeekBar.setProgress(progress);
							// The drag progress is passed straight to STREAM_MUSIC, so the bar's
							// range has to match that stream's volume steps.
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

						// This mirrors the portrait volume bar. The same fromUser guard stops the
						// two bars from updating each other in a loop.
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
				// The click flag is cleared before any work is done. Further taps are ignored
				// until the flag is set back.
				if (mCanClickBoolean) {
					mCanClickBoolean = false;
					try {
						playHandler.removeMessages(55523);
						playHandler.sendEmptyMessageDelayed(55523,
								MSG_CLICK_DURATION);
						// If the position cannot be looked up, the previously stored mBackPlayBean
						// is used for the rest of this click.
						try {
							mBackPlayBean = mChannelInfoBeans[3].getPrograms()
									.get(position);
						} catch (Exception ex) {
						}
						String backUrl = (String) application.getPaths().get(
								"bq_url")
								+ "?channel="
								+ mP2pUrl
								+ "&client=androidapp"
								+ "&starttime="
								+ mBackPlayBean.getSt();

						// The clicked program decides the action. A program running now returns to
						// live, an ended one plays back, and a future one is reserved.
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
							
							
							// dealAd() runs before P2PPlay, matching the order used when switching
							// channels.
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

							// Ended programs do nothing when the channel does not support
							// playback. The tracking event and state changes below are skipped as
							// well.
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
							// The P2P channel is only stopped when the plugin reported a
							// successful init.
							if(mP2pInitSuccess)
							pPlugin.StopChannel();
							stopPlayer();
							mCallNetworkNum = System.currentTimeMillis();
							getCopyRightInfo(backUrl, mBackPlayBean, mCallNetworkNum);

							if (mIsSupportShift) {
								
								if(mClickIndex==3){
							        long time = mBackPlayBean.getSt();
									// The program start is in seconds, so the window start is also
									// divided to seconds. A start 7200 s into the window gives
									// progress 7200.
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

							// Future programs are only marked as reserved. Playback does not
							// change.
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

						// The activity ends after starting the VOD page. The player was already
						// stopped above, so nothing keeps playing behind it.
						finish();
					} catch (Exception ext) {
					}

				}
			}
		});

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
						// The event is recorded before mChannelTitle is replaced, so its category
						// carries the previous channel's title.
						MobileAppTracker.trackEvent(
								bean.getTitle(),
								"频道",cateType, 0, LivePlayActivity.this);
						
						mChannelTitle = bean.getTitle();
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

						// All seven cached day schedules are discarded, and the pager selection is
						// reset before initViewPager rebuilds it. Otherwise the old channel's
						// schedule could be shown.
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
						// Ads are requested only when ads are enabled and at least one exists.
						// Otherwise mAdEnd is set and P2P playback starts at once.
						if(mIsPlayAd&&mAdTotal!=0){
							mAdCompleteCount = 0;
							// Ad counters and downloaded ad addresses are reset before new
							// requests are made, so results for the previous channel are not
							// counted.
							mAdTotalTime = 0;                            
							mAdIndexPlaying = -1;
							mAdEnd = false;
							
							if(mAdMap!=null){
								mAdMap.clear();
							}
							
							mAdNum = System.currentTimeMillis();
							// The 337 message is posted 20000 ms ahead, before any ad request is
							// sent.
							playHandler.sendEmptyMessageDelayed(337,20000);
							for (int i = 0; i < mAdTotal; i++) {
								// mVideoAdBeans must hold at least mAdTotal slots. Each slot is
								// cleared before its request is made.
								mVideoAdBeans[i] = null;
								getAdVideo(true, i,mAdNum);
							}
						}else {
							mAdEnd = true;
							P2PPlay(mP2pUrl);
						}
						
                        mEpgAdapter = new PlayerEpgAdapter(	LivePlayActivity.this, mChannelId, mIsSupportBackPlay);
						
						String recListURl = (String) mApplication.getPaths()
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

	

}
