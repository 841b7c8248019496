package cn.dalvitro.activity.live;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.activity.BaseActivity;
import cn.dalvitro.activity.live.timeshift.ChannelEPGBean;
import cn.dalvitro.activity.live.timeshift.DateUtil;
import cn.dalvitro.activity.live.timeshift.SystemUtil;
import cn.dalvitro.activity.live.timeshift.TimeShiftParams;
import cn.dalvitro.activity.live.timeshift.VdnLiveHLSBean;
import cn.dalvitro.activity.main.MainActivity;
import cn.dalvitro.adapter.live.LiveChannelListViewAdapter;
import cn.dalvitro.adapter.live.player.PlayerEpgAdapter;
import cn.dalvitro.beans.live.player.ChannelInfoBean;
import cn.dalvitro.beans.live.player.ProgramBean;
import cn.dalvitro.logs.Logs;
import cn.dalvitro.play.core.CBoxP2P;
import cntv.player.media.widget.VideoView;

import com.gridsum.mobiledissector.MobileAppTracker;
import com.media.CntvMovieView;
import com.weibo.sdk.android.net.RequestListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Live and time-shift player screen; it keeps the shift progress bar, the P2P plugin reports and
 * the program lists in step with playback.
 */
public class LivePlayActivity extends BaseActivity implements View.OnClickListener,RequestListener{
	private String mChannelTitle;// 保存频道标题
	private String mChannelId = null; // 保存频道编号
	 
	private String mChannelCat;// 保存频道的类别


	private ListView mEpgListView;
	private PlayerEpgAdapter mEpgAdapter;
	private Boolean isSystemCore;
	private MainApplication mApplication;
	
	private PopupWindow mTimeShiftShotImagefloatWindow;
	private HorizontalScrollView mTimeShiftScrollView;
	
	private String mPlayingTitle;
	private long mPlayingTime = 0L;
	private Boolean mCanClickBoolean = true;
	private int MSG_CLICK_DURATION = 5000;
	
	//p2p core上报数据所需新增的数据
	private String n;
	private String ch;
	private String t;
	private String on;
	private String ed;
	private String gsve = "1.3.1.0";
	private String vp = "GVD-200016";
	private String sp = "GSD-200016";
	private String pf = "Android";
	private String r = "0";
	private String cr = "0";
	private String cdn;
	private String cdnUrl="";
	private String tsTag = "-";
	private String gscm = "lvpl";
	private String mbxTag = "";
	private String mbxWch = "";
	private String mbxEd = "-";
	private boolean isPlayerBlock = false;
	private boolean isSpacerPlay = false;
	
	private Context that;
	
	long timeTemp = 0L;
	boolean mBeginPlay = false;

	/**
	 * timeshift
	 */
	private VideoView mSystemPlayer;
	private CntvMovieView mCBoxPlayer;
	private ProgressBar mLoadingProgressBar;
	private TextView mBufferSpeed;
	private ImageView mTriangleImageView;//开启网视通三角标志
	private CBoxP2P pPlugin;
	private String mP2pUrl; // mbx地址
	private TimeShiftParams tsParams;
	private ArrayList<ChannelEPGBean> mTimeShiftEpgBean; 	//直播回放节目单
	private VdnLiveHLSBean  mTimeShiftVdnBean;
	private Date timeShiftBeginTime;						//直播回放起始
	
	private LinearLayout mLoading; //播放栏
	private boolean mIsGetAdVideoTimeout = false;
	private int mPlayType = 1; // 1.表示直播;3.表示时移
	private boolean mIsLiving = true;//false标示外呼下播地址
	private Boolean mAdEnd = false;
	private Boolean mP2pInitSuccess = false;
	private boolean mIsPlaying = false;//是否播放
	private boolean mIsFullScreen = false;
	private int mLivingPosition = -1;
	
	private boolean mIsDestory = false;
	private boolean mIsSupportShift = false;
	private boolean mIsSupportBackPlay = false;//是否支持回放

	/**timeshift*/
	private ListView[] mPlayColumnListView = new ListView[7];
	private ImageButton mPlayButton;
	private ImageButton mPlayBigButton;
	private SeekBar mBigTimeShiftProgressBar;
	private LiveChannelListViewAdapter[] mLiveChannelListViewAdapter = new LiveChannelListViewAdapter[7];
	private ChannelInfoBean[] mChannelInfoBeans = new ChannelInfoBean[7];
	private boolean isTimeShiftCallPlay = false;
	/**
	 * Absolute position in epoch seconds: the shift start time in seconds plus the bar progress;
	 * -1 until the first seek or tick.
	 */
	private long mBigTimeShiftLastPoint = -1L;
	private int timeShiftCurrent = -1;
	/**
	 * Last player position that counted as progress; -1 lets the first position above 99 count as
	 * an advance.
	 */
	private int timeShiftCurrentMemory = -1;
	private int timeShiftShotImageHeight = 120;
	private int timeShiftShotImageWidth = 160;
	/**
	 * Added in milliseconds to the server-based clock in getNowDate.
	 */
	private int localTimeDifferentServerTime = 0;

	private ImageView mBackLivingImageView;
	private ImageView guideImageView; //引导
	private ChannelEPGBean mNextPlayChannelBean;

	/**时移播放进度*/
	private int dateTime() {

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

	/**
	 * Reuses one popup and replaces only its content each call. Nothing is shown once mIsDestory
	 * is set.
	 */
	private void creadteFloat(Context mContext, int x, int y) {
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
			// Passing -1 for width and height keeps the size set when the popup was created.
			mTimeShiftShotImagefloatWindow.update(mTimeShiftScrollView, x, y,
					-1, -1);
		}
	}

	/**
	 * The popup is created lazily, so it may still be null here.
	 */
	private void removeFloat() {
		if (mTimeShiftShotImagefloatWindow != null) {
			mTimeShiftShotImagefloatWindow.dismiss();
		}
	}

	/**
	 * Runs once a second. Removing 4000 first keeps a direct call from adding a second pending
	 * tick.
	 */
	private void StartTimer() {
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
			// Progress moves by seekPoint only when the player position grew by more than 100
			// since the last counted value. A position above 100 that did not grow counts as a
			// stall.
			if (timeShiftCurrent > 0
					&& timeShiftCurrent > timeShiftCurrentMemory + 100) {
				timeShiftCurrentMemory = timeShiftCurrent;
				
				int progressValue = mBigTimeShiftProgressBar.getProgress();
				progressValue = 1 * tsParams.seekPoint
						+ progressValue;
				mBigTimeShiftProgressBar.setProgress(progressValue);
				// The int cast keeps whole seconds since the epoch.
				mBigTimeShiftLastPoint = (int) (timeShiftBeginTime.getTime() / 1000)+ progressValue;
				playerReagin();
			}else{
				if(timeShiftCurrent >100){
					Log.w("timeShiftCurrent", timeShiftCurrent + ":"+ timeShiftCurrentMemory);
					playerLock();
				}
			}
		}

		// This tick is posted even after playerLock removed it, so polling goes on and a later
		// advance reaches playerReagin.
		timeShiftHandler.sendEmptyMessageDelayed(
				4000, 1000);
	}

	private void StopTimer() {
		if (timeShiftHandler != null) {
			timeShiftHandler.removeMessages(4000);
		}
	}

	private Date getNowDate() {
		// getCurTime is in seconds; the 1000L literal makes the multiply long, so it cannot
		// overflow int.
		Date current = new Date(mApplication.getCurTime()*1000L);
		long temp = current.getTime()
				+ localTimeDifferentServerTime;
		current.setTime(temp);
		return current;
	}

	private void playerLock() {

		// isPlayerBlock lets the lock report go out once per stall. playerReagin clears it and
		// reports the resume.
		if (!isPlayerBlock) {
			StopTimer();
			// P2P is told only when it started, playback is on and P2P is enabled.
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

		// A start already in progress cancels any pending 338 message.
		playHandler.removeMessages(338);

		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);// 获取系统的连接服务
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();// 获取活动网络连接信息
		if (info != null && info.isAvailable()) {
			// Both report fields are set to 500 before the P2P end report.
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
			// Resetting the memory and block flag makes stall detection start fresh for the new
			// stream.
			timeShiftCurrentMemory = -1;
			isPlayerBlock = false;
			playHandler.removeMessages(1000);
			timeShiftHandler.removeMessages(4000);
			// Progress ticks only start after the ad ended and only for channels that support
			// shifting.
			if (mAdEnd && mIsSupportShift)
				StartTimer();
			

			/* 引导 */
			if (mAdEnd && MainActivity.isXdhAnimation) {
				handleGuide();
			}
		} else {
			Logs.e("jsx=beginPlay", "info == null");
			mIsPlaying = false;
			// With no active network every pending play message and the timer are cancelled, and
			// whichever core is in use is stopped.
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
		Logs.e("jsx==handleGuide==", "handleGuide");
		// Each hint shows once: its flag in "guide_player" is set to 1 right after showing. In
		// full screen a hint appears only outside live mode (mPlayType != 1).
		SharedPreferences sp = getSharedPreferences("guide_player", 0);
		if (mIsFullScreen) {//全屏
			int first_start_big = sp.getInt("voice_guide", 0);
			if (mPlayType!= 1 && first_start_big == 0) {
				Logs.e("jsx==handleGuide==11111", "handleGuide");
				guideImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.guide_progress));
				guideImageView.setVisibility(View.VISIBLE);
				// Message 7092 is posted 3 seconds later; a tap hides the hint sooner.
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
		n = mPlayingTitle;// 影片名称
		ch = mChannelId;// 频道id
		t = mChannelTitle;// 频道名称
		// Rebuilds the report fields from the current title and channel on every call. The ed
		// value is a tilde-separated list.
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
		mPlayingTitle = "";
		mPlayingTime = 0L;
		if (mTimeShiftEpgBean != null) {
			for (ChannelEPGBean mTemp : mTimeShiftEpgBean) {
				// Start is inclusive and end exclusive, so a boundary second belongs to the next
				// program. The first match wins; with none, the title stays "" and the time stays
				// 0.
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

		// Clicks are ignored until mCanClickBoolean is set again. Message 55523 is posted after
		// MSG_CLICK_DURATION (5000 ms).
		if (mCanClickBoolean) {
			mCanClickBoolean = false;

			playHandler.removeMessages(55523);
			playHandler.sendEmptyMessageDelayed(55523, MSG_CLICK_DURATION);
			isSpacerPlay = false;
			mbxWch = "直播_时移~" + mChannelCat;
			dealAd();
			stopPlayer();
			if(mP2pInitSuccess) pPlugin.StopChannel();
			// At or past the buffered mark the seek returns to live; below it, it plays the
			// time-shifted stream.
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
				// The VDN data is fetched only once. Later seeks go straight to callCopyRight.
				if (mTimeShiftVdnBean == null) {
					startGetVdnThread(mP2pUrl);
				} else {
					callCopyRight();
				}
			}
			timeShiftHandler.sendEmptyMessage(2000);

		int i=3,j=0;
			try {
				// Walks indexes 3 down to 0 of the 7-slot arrays. An exception stops the walk for
				// the remaining lower indexes.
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
								// Index 3 also drives the EPG list. If the matched program spans
								// the current server time, the click type is cleared.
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
						// Selecting m - 1 keeps one earlier row visible above the playing item.
						// With no match m stays 0 and the list shows its top.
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

	public boolean ismIsFullScreen() {
		return mIsFullScreen;
	}

	public void setmIsFullScreen(boolean mIsFullScreen) {
		this.mIsFullScreen = mIsFullScreen;
	}
}
