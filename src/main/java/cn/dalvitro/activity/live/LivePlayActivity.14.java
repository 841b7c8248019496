package cn.dalvitro.activity.live;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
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
import cn.dalvitro.activity.live.timeshift.RulerView;
import cn.dalvitro.activity.live.timeshift.ServerTimeThread;
import cn.dalvitro.activity.live.timeshift.TimeShiftParams;
import cn.dalvitro.activity.live.timeshift.VdnLiveHLSBean;
import cn.dalvitro.activity.main.MainActivity;
import cn.dalvitro.beans.vod.player.VideoAdCallBean;
import cn.dalvitro.logs.Logs;
import cn.dalvitro.play.core.CBoxP2P;
import cntv.player.media.widget.VideoView;

import com.gridsum.mobiledissector.MobileAppTracker;
import com.media.CntvMovieView;
import com.weibo.sdk.android.net.RequestListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LivePlayActivity extends BaseActivity implements
		android.view.View.OnClickListener, RequestListener {
	private VideoView mSystemPlayer;//播放器
	private CntvMovieView mCBoxPlayer;//播放器

	private LinearLayout mBigTimeShiftRuler;//尺
	private SeekBar mBigTimeShiftProgressBar;//进度条
	private LinearLayout mBigTimeShiftEPG;//epg布局块
	private TextView mBigTimeShiftText;//当前时间标签

	private VdnLiveHLSBean mTimeShiftVdnBean;
	private Date timeShiftBeginTime;// 时移开始时间
	private Date timeShiftEndTime;// 时移结束时间
	private Date timeShiftNowTime;// 时移现在时间
	private Date timeShiftNowDay;// 时移现在天
	private ThreadPoolExecutor vdnThreadPool;// vdn线程池
	private ThreadPoolExecutor epgThreadPool;// epg 线程池
	private ThreadPoolExecutor timeThreadPool;// 时间线程池
	private ThreadPoolExecutor imageThreadPool;// 直播截屏 线程池
	private ThreadPoolExecutor copyrightThreadPool;// 版权线程池
	private DownloadVDNThread mTimeShiftVdnThread;
	private DownloadCopyRightThread mCopyRightThread;

	private ArrayList<ChannelEPGBean> mTimeShiftEpgBean;
	private DownloadEPGThread mTimeShiftEpgThread;
	private DownloadShotImageThread mTimeShiftShotImageThread;
	private ServerTimeThread mServerTimeThread;

	private ChannelEPGBean mNowPlayChannelBean;
	private ChannelEPGBean mNextPlayChannelBean;

	private CreateTimeShiftEPG mTimeShiftEpg;
	private TimeShiftParams tsParams;
	private String mVdnUrlHead;
	private String mChannelId;
	private String mChannelTitle;
	private String mP2pUrl;//p2p地址码流
	private String cdn;
	private String tsTag = "-";
	private String gscm = "lvpl";
	private String mbxEd = "-";


	private boolean mIsGetAdUrlTimeout = false;
	private int mAdTotal;
	private int mAdCompleteCount;
	private int mAdIndexPlaying = -1;
	private int[] mAdPerTime;
	private VideoAdCallBean[] mVideoAdBeans;
	private ImageView mLockMiddleImageView;
	
	private boolean mIsUserLock = false;
	private Boolean mIsHeightFull = true;
	private Boolean mAdEnd=false;
	private int mAdTime;
	private String mAdVideoClickUrl;
	private Boolean mAdIsPlaying=false;
	private Boolean mP2pInitSuccess=false;
	private Boolean mP2pBufferSuccess=false;
	private boolean mIsFullScreen=false;

	private boolean mIsYuyuePlayBack=false;
	private CBoxP2P pPlugin;
	private Boolean isSystemCore;

	private long mBigTimeShiftLastPoint = -1L;
	private int timeShiftLayoutScrollSet = 0;
	private int timeShiftCurrent = -1;
	private int timeShiftCurrentMemory = -1;
	private boolean isPlayerBlock = false;


	int continueTime=0;
	private void checkAdRequestComplete() {
		// A timed-out ad request ends the ad phase without starting any playback here.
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
			// Sized by mAdTotal but filled over mVideoAdBeans.length, so the two lengths must
			// match.
			mAdPerTime = new int[mAdTotal];
			for (int i = 0; i < mVideoAdBeans.length; i++) {
				if (mVideoAdBeans[i] != null) {
					try {
						mAdPerTime[i] = Integer
								.parseInt(mVideoAdBeans[i].getDuration());
					} catch (Exception e) {
						// A duration that cannot be parsed counts as 15 s; an empty slot counts as
						// 0.
						mAdPerTime[i] = 15;
					}
				} else {
					mAdPerTime[i] = 0;
				}
			}
			// Only the first non-null ad starts here.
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
			// The fallback only triggers if mAdIndexPlaying was still -1 on entry. Its order is
			// appointment playback first, then P2P if initialised, then the VDN URL.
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
				getPlayLiveUrl(mVdnUrlHead+mP2pUrl+"&client=androidapp",0,false);
			}
		}
	}
	private void gotoWeb(String url){
		Logs.e("jsx==gotoWeb==", url + "");
		Intent intent = new Intent();
		intent.putExtra("url",url);
		intent.setClass(this, AdActivity.class);
		startActivity(intent);
	}
	private void singleClick() {
		Logs.e("jsx==", "singleClick");
		Logs.e("jsx=mSystemPlayer=mAdIsPlaying", "onClick" + mAdIsPlaying);
		Logs.e("jsx=mSystemPlayer", "onClick");

		// While an ad plays, a tap opens its click URL instead of toggling controls.
		if (mAdIsPlaying) {
			gotoWeb(mAdVideoClickUrl);
			return;
		}
		if (mAdEnd) {
			if (!mIsFullScreen) {
				// Removing before sending keeps at most one message 0 queued.
				playHandler.removeMessages(0);
				playHandler.sendEmptyMessage(0);
				return;
			}
				playHandler.removeMessages(2);
				// Removing both first makes repeated taps restart the 2 s delay instead of
				// stacking messages.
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

            // Each double tap in full screen alternates between filling the width and filling the
            // height.
            mIsHeightFull = mIsHeightFull ? false:true;
        }
	}
	private int mVideoWidth;
	private int mVideoHeight;
	private int getPassWidth(){
		int w = 0;
		if(mVideoWidth!=0 && mVideoHeight!=0){
			// A source of exactly 1.25 width to height is widened to 4:3 of the screen height, so
			// 720 px high gives 960 px. Other sources keep their own ratio. The result is capped
			// at the screen width.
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
	private int  getPassHeight(){
		int h = 0;
		if(mVideoWidth!=0 && mVideoHeight!=0){
			// Height that fits the screen width at the source ratio, for example 360 * 1280 / 640
			// = 720. It is 0 until both video sizes are known.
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
		// Cleared first so a point outside every entry leaves no stale program from an earlier
		// lookup.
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
	private boolean isSpacerPlay=false;
	/**
	 * 插播
	 * @param url
	 */
	private void spacerPlay(String url){
		if (url == null || url.length() == 0) {
			return;
		}
		// Both the P2P channel and the player stop before the insert starts. isSpacerPlay stays
		// set until checkSpacerPlayEnd clears it.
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
				// The start time is in seconds, the same unit as mBigTimeShiftLastPoint.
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
	private int timeShiftVideoPlayerOffSet = 30;
	private void timeShiftPLay() {
		// This reads mTimeShiftVdnBean before the null check below, so a VDN bean must already be
		// loaded.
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

			// The parameter is appended with ? or &, depending on whether the URL already has a
			// query.
			if (playUrl.indexOf("?") >= 0)
				playUrl += "&";
			else
				playUrl += "?";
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
	private boolean isP2pPlay=true;
	private void startGetCopyRightThread() {
		long postTime = mBigTimeShiftLastPoint + timeShiftVideoPlayerOffSet;
		// One worker and a one-slot queue with DiscardOldestPolicy: at most one task runs and one
		// waits, and a newer submission drops the waiting one.
		copyrightThreadPool = new ThreadPoolExecutor(1, 1, 3,
				TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(1),
				new ThreadPoolExecutor.DiscardOldestPolicy());
		mCopyRightThread = new DownloadCopyRightThread(this, timeShiftHandler,
				mP2pUrl, postTime += 5);
		copyrightThreadPool.execute(mCopyRightThread);
	}

	private void startGetShotImageThread(String url) {
		imageThreadPool = new ThreadPoolExecutor(1, 1, 3, TimeUnit.SECONDS,
				new ArrayBlockingQueue<Runnable>(1),
				new ThreadPoolExecutor.DiscardOldestPolicy());

		mTimeShiftShotImageThread = new DownloadShotImageThread(this,
				timeShiftHandler, url);
		imageThreadPool.execute(mTimeShiftShotImageThread);
	}

	private void addGetShotImageThread(String url) {
		mTimeShiftShotImageThread = new DownloadShotImageThread(this,
				timeShiftHandler, url);
		// Reuses the pool made by startGetShotImageThread, which must run first. After
		// endGetShotImageThread the pool is shut down and DiscardOldestPolicy silently drops this
		// task.
		imageThreadPool.execute(mTimeShiftShotImageThread);
	}
	private void endGetShotImageThread() {
		if (imageThreadPool != null) {
			imageThreadPool.shutdownNow();
		}
	}

	private void startGetServerTimeThread(String url) {
		timeThreadPool = new ThreadPoolExecutor(1, 1, 3, TimeUnit.SECONDS,
				new ArrayBlockingQueue<Runnable>(1),
				new ThreadPoolExecutor.DiscardOldestPolicy());

		mServerTimeThread = new ServerTimeThread(this, timeShiftHandler, url);
		timeThreadPool.execute(mServerTimeThread);
		// shutdown() lets the single queued task finish and then ends the pool, so every call
		// builds a fresh pool.
		timeThreadPool.shutdown();
	}

	private void startGetEpgThread(String channelId, String day) {
		epgThreadPool = new ThreadPoolExecutor(1, 1, 3, TimeUnit.SECONDS,
				new ArrayBlockingQueue<Runnable>(1),
				new ThreadPoolExecutor.DiscardOldestPolicy());
		mTimeShiftEpgThread = new DownloadEPGThread(this, timeShiftHandler,
				channelId, day);
		epgThreadPool.execute(mTimeShiftEpgThread);
		epgThreadPool.shutdown();
	}

	private void startGetVdnThread(String id) {
		vdnThreadPool = new ThreadPoolExecutor(1, 1, 3, TimeUnit.SECONDS,
				new ArrayBlockingQueue<Runnable>(1),
				new ThreadPoolExecutor.DiscardOldestPolicy());
		mTimeShiftVdnThread = new DownloadVDNThread(this, timeShiftHandler, id);
		vdnThreadPool.execute(mTimeShiftVdnThread);
		vdnThreadPool.shutdown();
	}
	private int timeShiftLayoutWidth = 0;
	private int timeShiftProgressMax = 0;
	private String cdnUrl="";

	private void initDate(int type, TimeShiftParams tp) {
		timeShiftNowTime = getNowDate();
		timeShiftNowDay = DateUtil.StringToDate(DateUtil
				.DateToString(timeShiftNowTime));
		// Only type 3003 with a known last point moves the window day to the day of that point.
		// The point is in seconds, hence * 1000.
		if (type == 3003 && mBigTimeShiftLastPoint > 0) {
			Date customTime = getNowDate();
			customTime.setTime(mBigTimeShiftLastPoint * 1000);
			timeShiftNowDay = DateUtil.StringToDate(DateUtil
					.DateToString(customTime));
		}

		// Up to 24 hours, the window starts at the day start and spans hourToCanvas hours. Above
		// that it starts (hourToCanvas - 24) hours earlier and ends 24 hours after the day start,
		// so 48 gives the previous day plus this one.
		if (tp.hourToCanvas <= 24) {
			timeShiftBeginTime = timeShiftNowDay;
			timeShiftEndTime=DateUtil.getAfterMilli(timeShiftBeginTime, tp.hourToCanvas * 60 * 60 * 1000);
		} else {
			timeShiftBeginTime = DateUtil.getAfterMilli(timeShiftNowDay,
					-(tp.hourToCanvas - 24) * 60 * 60 * 1000);
			timeShiftEndTime=DateUtil.getAfterMilli(timeShiftNowDay, 24 * 60 * 60 * 1000);
		}

	}

	private boolean isTimeShiftCreate = false;

	private void initTimeShift() {
		// Resets every time-shift state so a fresh VDN and EPG fetch starts from scratch.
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

	private boolean isDisPlayEpg = false;
	private boolean isTimeShiftCallPlay=false;
	private void createTimeShift(int type) {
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

		// Both values are integer divisions of the window length in seconds. For example, 24 hours
		// and dpToDate 60 give 86,400 / 60 = 1440 px of width.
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
		// Progress is measured in seconds from timeShiftBeginTime. A known last point overrides
		// the scroll offset from dateTime().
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
		// The EPG is only drawn once a click listener exists.
		if (epgClickListerner != null) {
			mTimeShiftEpg.create(mTimeShiftEpgBean, tsParams,
					timeShiftBeginTime, timeShiftEndTime,epgClickListerner);
		}
	}

	private RulerView ruler;
	private LinearLayout.LayoutParams tsTextParams;
	private void createRulerView(TimeShiftParams tp) {
		// The old ruler is stopped before it is replaced.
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
		tsTextParams = (LinearLayout.LayoutParams) mBigTimeShiftText
				.getLayoutParams();
		// Centres the label on x; time is seconds after timeShiftBeginTime.
		tsTextParams.leftMargin = (int) x - mBigTimeShiftText.getWidth() / 2;
		mBigTimeShiftText.setLayoutParams(tsTextParams);

		Date dateTemp = getNowDate();
		timeTemp = timeShiftBeginTime.getTime() + 1000 * time;

		dateTemp.setTime(timeTemp);

		String displayTimeText = DateUtil.DateToStringCustom(dateTemp,
				"HH:mm:ss");
		mBigTimeShiftText.setText(displayTimeText);
	}
	long timeTemp = 0;

}
