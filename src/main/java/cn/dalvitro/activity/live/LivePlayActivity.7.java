package cn.dalvitro.activity.live;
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
import cn.dalvitro.beans.PathUrl;
import cn.dalvitro.beans.vod.player.VideoAdCallBean;
import cn.dalvitro.exception.CntvException;
import cn.dalvitro.logs.Logs;
import cn.dalvitro.play.core.CBoxP2P;
import cn.dalvitro.popupwindow.SharePoupWindow;
import cn.dalvitro.utils.HttpTools;

import cntv.player.media.player.IMediaPlayer;
import cntv.player.media.widget.VideoView;

import com.gridsum.mobiledissector.MobileAppTracker;
import com.media.CntvLoadLib;
import com.media.CntvMovieView;
import com.weibo.sdk.android.net.RequestListener;
import java.util.HashMap;
import java.util.List;

public class LivePlayActivity extends BaseActivity implements View.OnClickListener, RequestListener{
	private Button mBackButton;
	private TextView mTitleTextView;
	private ImageButton mCollectButton;
	private FrameLayout mVideoLayout;
	private CntvMovieView mCBoxPlayer;
	private VideoView mSystemPlayer;
	private ViewPager mDaysViewPager;
	private LinearLayout mNotifyLinearLayout;
	private LinearLayout mLoading;
	private ProgressBar mLoadingProgressBar;
	private ImageView mTriangleImageView;
	private TextView mBufferSpeed;
	private int mVideoWidth ;
	private int mVideoHeight ;
	private RelativeLayout mTop;
	private RelativeLayout mBottom;
	private RelativeLayout mPlayTopLayout;
	private LinearLayout mCollectTipLayout;
	private Button mCollectCloseButton;
	private TextView mCollectTipTextView;
	private LinearLayout mPlayBottomlLayout;
	private SeekBar mPlayProgressBar;
	private ImageButton mPlayButton;
	private ImageButton mFullButton;
	private ImageButton mVoiceButton;
	private LinearLayout mPopupVoice;

	private RelativeLayout mBigControls;
	private FrameLayout mSmallControls;
	private ImageButton mPlayBigButton;
	private RelativeLayout mAdRelativeLayout;
	private TextView mAdLeftTimeTextView;
	private RelativeLayout mXdhBottom;
	private Button mXdhBackButton;
	private Button mXdhCollectButton;
	private Button mXdhShareButton;
	private ImageView mLockMiddleImageView;
	private ImageView mPressLongHitImageView;
	private ImageView mShareShadeImageView;
	private ImageView guideImageView;
	private LinearLayout titleLinearLayout;
	private OrientationEventListener mOrientationListener; 
	private Button mDlnaButton;
	private RelativeLayout dlnaLoad;
	
	private SharePoupWindow sharePoupWindow ;
	private String mP2pUrl ;
	private boolean mIsCallPause = false;
	private Boolean mIsHeightFull = true;
	private Boolean mAdEnd = false;
	// 判断上一个广告是否播放完了
	private Boolean mAdIsPlaying = false;
	private Boolean mP2pInitSuccess = false;
	private Boolean isSystemCore ;
	private int[] mAdPerTime;
	private VideoAdCallBean[] mVideoAdBeans;
	private int mAdIndexPlaying = -1;
	private int mAdTime;
	private int mAdTotalTime = 0;
	private HashMap<Integer, List<PathUrl>> mAdMap = new HashMap<Integer,  List<PathUrl>>();
	private CBoxP2P pPlugin;
	private String mAdVideoClickUrl;
	private boolean mIsPlaying = false;
	
	private boolean mIsFullScreen = false;
	
	private boolean mIsFromShare = false;
	
	private long mAdNum;

	int continueTime = 0;
	
	private boolean isSpacerPlay = false;
	
	/**
	 * Ends the ad phase right away. The 7090 message is sent only while the ad time text is shown,
	 * so it is removed here along with hiding that text.
	 */
	protected void dealAd(){
		mAdNum = System.currentTimeMillis();
		mAdEnd = true;
		// 判断上一个广告是否播放完了
		mAdIsPlaying = false;
		mAdLeftTimeTextView.setVisibility(View.GONE);
		playHandler.removeMessages(7090);
	}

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
		// ViewPager keeps up to 7 pages on each side of the current one, rather than recreating
		// them on swipe.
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
		
		// initBigView() must run before mPlayBigButton.setEnabled below, because this method never
		// assigns mPlayBigButton itself.
		initBigView();
		initViewPage();
		// 设置为不可用
		mPlayButton.setEnabled(false);
		mPlayBigButton.setEnabled(false);
		// Only a non-mobile build on API 13 or lower uses the CBox player. Every later branch on
		// isSystemCore relies on this choice, and mCBoxPlayer is only looked up when
		// isMobileVersion is false.
		if (!MainActivity.isMobileVersion && Build.VERSION.SDK_INT <= 13) {
			mSystemPlayer.setVisibility(View.GONE);
			isSystemCore = false;
			// A failed library load is only logged; player setup still continues.
			try{
				new CntvLoadLib();
			}catch(Exception e){
				e.printStackTrace();
			}
			mCBoxPlayer.setPlayLinstener(new CntvMovieView.PlayLinstener() {
				
				@Override
				public void PlayingBuffering() {
						mLoadingProgressBar.setVisibility(View.VISIBLE);
						mTriangleImageView.setVisibility(View.VISIBLE);
						mBufferSpeed.setVisibility(View.VISIBLE);
						
						playHandler.sendEmptyMessage(1000);
						
						// Only the main stream locks the player during buffering; ads never do.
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
						
						// Positions are in milliseconds, so this gives whole seconds.
						int time = mCBoxPlayer.getCurrentPosition() / 1000;
						Logs.e("jsx=setMySizeChangeLinstener==time=", "直播开始播放playHandler.sendEmptyMessage(MSG_UPDATE_ADTIME)+"
								+ time);

						// Remaining ad time is the sum of all later non-null ads, plus the current
						// ad's length, minus the seconds already played. Example: lengths {15, 30,
						// 10} at index 0 and 4 s in give 30 + 10 + 15 - 4 = 51. mAdPerTime must
						// share indexes with mVideoAdBeans, and mAdIndexPlaying must be a valid
						// index here.
						mAdTotalTime = 0;
						for (int i = mAdIndexPlaying + 1; i < mVideoAdBeans.length; i++) {
							if (mVideoAdBeans[i] != null) {
								mAdTotalTime += mAdPerTime[i];
							}
						}
						mAdTotalTime = mAdTotalTime + mAdPerTime[mAdIndexPlaying] - time;

						mAdLeftTimeTextView.setVisibility(View.VISIBLE);
						// Clearing any pending 7090 first keeps a repeated callback from queueing
						// two countdown ticks.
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
				
						// Mirrors PlayingBuffering: only the main stream is unlocked again.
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
			mSystemPlayer
					.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(IMediaPlayer mp) {
							Logs.e("jsx=mSystemPlayer.setOnPreparedListener",  "onPrepared111111");
							// Playback is not started for a shared entry or when an ad is flagged
							// as playing. The flag is cleared here and set again in doMyThings.
							if (mIsFromShare || mAdIsPlaying) {
								Logs.e("jsx=liveplayactivity==onPrepared",  "mIsFromShare"+String.valueOf(mAdIsPlaying));
								// 分享过来的不播放视频的处理start
								mAdIsPlaying = false;
								return;
							} else {
							
								// onPause sets mIsCallPause, so a prepare that finishes while the
								// activity is paused does not start playback.
								if(!mIsCallPause){
									Logs.e("jsx=mSystemPlayer.setOnPreparedListener",  "mIsCallPause==false");
									mSystemPlayer.start();
								}
								Logs.e("jsx=mSystemPlayer.setOnPreparedListener",  "onPrepared2222");
								
							}
						}
					});
			mSystemPlayer
					.setMySizeChangeLinstener(new VideoView.MySizeChangeLinstener() {

						@Override
						public void doMyThings() {
							Logs.e("jsx=setMySizeChangeLinstener", "直播开始播放");
							if(mIsCallPause){
								Logs.e("jsx=setMySizeChangeLinstener", "直播开始播放mIsCallPausemIsCallPause");
								
							}
							// An ad whose duration is still negative cannot feed the
							// remaining-time sum, so nothing else is done yet.
							if (!mAdEnd && mSystemPlayer.getDuration() < 0){
								Logs.e("jsx=doMyThings==mTotalTime","mSystemPlayer.getDuration() < 0");
								// 没有取到广告的长度
								return;
							}
								
							Logs.e("jsx=setMySizeChangeLinstener===getDuration==", "直播开始播放");
							mVideoWidth = mSystemPlayer.getVideoWidth();
							mVideoHeight = mSystemPlayer.getVideoHeight();
							// Full height fills the screen height with getPassWidth(); otherwise
							// the screen width is filled with getPassHeight().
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
								// Any exception here, such as a bad ad index, is swallowed, so the
								// countdown is simply not scheduled.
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

	@Override
	protected void onResume() {
		super.onResume();
		Logs.e("jsx==onResume", "onResume");
		
		mIsCallPause = false;
		// Without mAdRelativeLayout, resume does nothing beyond clearing mIsCallPause.
		if(mAdRelativeLayout != null){
			if (MainActivity.isOpenGridSum){
				MobileAppTracker.onResume(this);
			}
			// An ad interrupted by onPause continues from the position saved in continueTime.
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
				// A shared entry shows the share popup instead of starting playback.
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

	@Override
	protected void onPause() {
		super.onPause();
		Logs.e("jsx==onPause", "onPause");
		// Set first so that onPrepared sees the pause even if it arrives during the calls below.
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
				
				// The position is saved only for an ad, since only the ad branch of onResume seeks
				// back.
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
	 * While ads remain unfinished, this reports the finished ad, then starts the next non-null ad
	 * or falls through to the main stream. Otherwise only the spacer check runs.
	 */
	protected void dealVideoCompletion() {
		if(!mAdEnd){
			playHandler.removeMessages(7090);
			stopPlayer();
			try{
				// Entries of the current ad whose title parses to -1 are requested on a background
				// thread. A null list or a non-numeric title ends the loop through the catch.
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
			
			// The next ad starts at position 0. Returning here skips the spacer check until the
			// last ad is done.
			for (int i = mAdIndexPlaying + 1; i < mVideoAdBeans.length; i++) {
				if (mVideoAdBeans[i] != null) {
					mAdIndexPlaying = i;
					mAdIsPlaying = false;
					continueTime = 0;
					{
						playHandler.sendEmptyMessageDelayed(338, 6000);
						videoPlay(mVideoAdBeans[i].getUrl());
					}
					
					// The duration must be a decimal integer string, because this parseInt is not
					// caught.
					mAdTime = Integer.parseInt(mVideoAdBeans[i].getDuration());
					mAdVideoClickUrl = mVideoAdBeans[i].getClick();
					return;
				}
			}
			// No ads are left: the countdown is hidden, the P2P stream starts, and the loading
			// view stays until the 1000 message flow clears it.
			mAdLeftTimeTextView.setVisibility(View.GONE);
			P2PPlay(mP2pUrl);
			mAdEnd = true;
			
			// 判断上一个广告是否播放完了
			mAdIsPlaying = false;
			
			mLoading.setVisibility(View.VISIBLE);
			playHandler.sendEmptyMessage(1000);
		}
		
		// The spacer check is reached after the main stream ends and after the final ad.
		if(isSpacerPlay){
			checkSpacerPlayEnd();
		}
		
	}
	
}
