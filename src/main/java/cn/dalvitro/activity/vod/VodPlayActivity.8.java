package cn.dalvitro.activity.vod;
import android.content.Intent;
import android.media.AudioManager;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.activity.AdActivity;
import cn.dalvitro.activity.BaseActivity;
import cn.dalvitro.activity.main.MainActivity;
import cn.dalvitro.beans.vod.VideoListCatThrBean;
import cn.dalvitro.beans.vod.VodDetailItemBean;
import cn.dalvitro.logs.Logs;
import cn.dalvitro.popupwindow.ShareToPopupWindow;
import cntv.player.media.widget.VideoView;
import com.gridsum.mobiledissector.MobileAppTracker;
import com.gridsum.videotracker.play.VodPlay;
import com.media.CntvMovieView;
import com.weibo.sdk.android.net.RequestListener;

/**
 * Playback screen that drives either the system VideoView or the CntvMovieView core, chosen by
 * isSystemCore. Seeks and list clicks share one 5 s click throttle, mCanClickBoolean, which the
 * timed message 8030 is scheduled for.
 */
public class VodPlayActivity extends BaseActivity implements View.OnClickListener, RequestListener {

	private VideoView mSystemPlayer;
	private CntvMovieView mCBoxPlayer;
	private SeekBar mPlayProgressBar; // 拖动
	private SeekBar mPlayBigSeekBar;
	private SeekBar mNewSeekBar;
	private ListView mSelectListView , mJxListView;
	private ViewPager mVodViewPager;
	private ShareToPopupWindow mSharePoupWindow;

	private ImageView mAdPausePic, mAdClose;// 暂停广告
	private ImageView mLockMiddleImageView, mLowSysPlay;
	private LinearLayout mControlProgress , mPopupVoice;
	private FrameLayout mVideoLayout;
	private ImageView mShareShadeImageView, mBigCollect, mBigShare;
	private Button mSelecButton, mJxButton  , mModeBiteButton , mMoreListButton , mDlnaButton;
	private Button mXdhBackButton, mXdhCollectButton, mXdhShareButton, mBackButton;

	private ImageButton mPlayButton, mVoiceButton,mCollectButton, mFullButton;
	private Button mCollectCloseButton, mLockButton, mBigCollectCloseButton;
	private ImageButton mPlayBigButton, mVoiceBigButton;
	private Button mPlayBigBackButton;

	private VideoListCatThrBean mCatThrBean;
	private VodDetailItemBean mDetailBean;

	private int mCat;

	private int mPageSize =4;// 分页长度
	private boolean mIsDestory = false;// 是否销毁 默认false 没有进行销毁
	private AudioManager audioMgr; 
	
	private String mVideoTitle , mVideosTitle ,  mWch , mTag ; 
	private String mYijiTitle; 
	private Boolean isSystemCore;
	int mVolume;

	private GestureDetector mGestureDetector;
	private VodPlay vodPlay;
	private int mControlSeekTime;
	private int mCurrentPosition;
	private long mTotalTime;
	private Boolean mCanClickBoolean = true;
	private boolean mIsUserLock = false;
	private Boolean mIsClickListview = false;
	private int MSG_CLICK_DURATION = 5000;
	private boolean mIsSeek = false;
	private int exZeroVolume = 0;
	int mControlType = -1;
	boolean mMoveDone = false;
	
	/****
	 * 初始化动作 事件监听器
	 * */
	
	@Override
	protected void initAction() {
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
		
		mLockMiddleImageView.setOnClickListener(new View.OnClickListener() { // 锁屏
					
					public void onClick(View v) {
						try {
							// Cancel the pending 709301 and re-post it 2 s later, so each tap
							// restarts the timer instead of stacking messages.
							playHandler.removeMessages(709301);
						
							// Flip the lock state, then set both lock icons from the new state so
							// the middle icon and mLockButton always agree.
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
			
			public void onClick(View v) {
				// The popup and its shade are dismissed together so the shade never stays visible
				// alone.
				if (mSharePoupWindow != null && mShareShadeImageView != null) {
					mSharePoupWindow.dismiss();
					mShareShadeImageView.setVisibility(View.GONE);
				}
			}
		});

		mGestureDetector = new GestureDetector(this, new MyGestureListener());
		mVideoLayout.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View arg0, MotionEvent event) {
				// The gesture detector sees every touch first. Only events it does not consume
				// reach the DOWN/UP handling, and only while MainActivity.isOpenTouch is set.
				if(MainActivity.isOpenTouch && mGestureDetector != null &&  !mGestureDetector.onTouchEvent(event)){
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						// A new touch clears the last gesture type: -1 none, 0 volume, 1 seek.
						mControlType = -1 ;
						mMoveDone = false ;
						mControlProgress.setVisibility(View.GONE);
						Logs.e("jsx==处理手势结束=MotionEvent.ACTION_DOWN=", "处理手势结束");
						break ;
					case MotionEvent.ACTION_UP:
						mMoveDone = false ;
						mControlProgress.setVisibility(View.GONE);
						// A seek gesture only stores mControlSeekTime while moving. The player
						// jumps there once, here on release.
						if(mControlType == 1){
							 // While throttled the gesture seek is dropped, and the event is still
							 // consumed.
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
							MobileAppTracker.trackEvent("音量调节_手势", "", mYijiTitle+"_"+mVideosTitle, 0, VodPlayActivity.this);
						}
						mControlType = -1 ;
						Logs.e("jsx==处理手势结束=MotionEvent.ACTION_UP=", "处理手势结束");
						break ;
				    }
			    }
			  // Every touch on the video area is consumed, even when isOpenTouch is off or the
			  // detector handled it, so views below never receive it.
			  return true;//true事件不在向下进行传递即listview  无法获取到 
			}
		});

		// 音量控制层
		mPopupVoice.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent ev) {
				final int action = ev.getAction();
				Logs.e("jsx=mPopupVoice=onTouch", "onTouch"+ev);
				if (action == MotionEvent.ACTION_DOWN) {
					// Message 0 is cancelled while a finger is on the volume panel, so it cannot
					// fire mid-touch. On release it is re-posted to run at once.
					playHandler.removeMessages(0);
		
				} else if (action == MotionEvent.ACTION_UP) {
					Logs.e("jsx=onTouch", "ACTION_UP");
					playHandler.removeMessages(0);
					playHandler.sendEmptyMessage(0);
				}
				return true;
			}
		});

		mPlayBigSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					
					public void onStopTrackingTouch(SeekBar seekBar) {
						try {
							// A throttled release returns here, which also skips the DLNA seek
							// below.
							if(!mCanClickBoolean){
								return;
							}	
							// Remove any pending 8030 before posting, so only one is ever queued
							// and the 5 s window restarts from this seek.
							mCanClickBoolean = false;
							playHandler.removeMessages(8030);
							playHandler.sendEmptyMessageDelayed(8030, MSG_CLICK_DURATION);//防止连续点击 暂停 播放 5s
						
							 Logs.e("jsx=onStopTrackingTouch", "onStopTrackingTouch");
							
								mIsSeek = true;
								// The bar runs 0..100 as a percentage. The target is mTotalTime *
								// progress / 100, computed in long before the cast. For example,
								// mTotalTime 600000 and progress 25 give 150000.
								int progress = seekBar.getProgress();
								// 移除自动改进度的标志
								playHandler.removeMessages(601);
								mPlayBigSeekBar.setProgress(progress);
								// 调整进度

								// 进度条是 百分 比。this.mTotalTime 总时间
								// mCurrentPosition  进度位置
	                            int progressPosition = (int) (mTotalTime * progress/ 100);
								// Only the full-screen bar records the new position. The small bar
								// at mPlayProgressBar leaves mCurrentPosition unchanged.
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
						
						// Runs even when the local seek above threw, because the exception is
						// caught first.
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

					
					public void onStopTrackingTouch(SeekBar seekBar) {
						// Unlike the other handlers, this one also guards against a null
						// playHandler before posting 8030.
						if(!mCanClickBoolean || playHandler == null){
							return;
						}	
						
						mCanClickBoolean = false;
						playHandler.removeMessages(8030);
						playHandler.sendEmptyMessageDelayed(8030, MSG_CLICK_DURATION);//防止连续点击 暂停 播放 5s
					
						try {
							mIsSeek = true;
							// Same percent-to-position mapping as the full-screen bar: position =
							// mTotalTime * progress / 100.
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
				// Only drags by the user change the volume. The setProgress call below re-enters
				// with fromUser false and returns here, which prevents recursion.
				if (!fromUser) {
					return;
				}
				mVolume = progress ;
				exZeroVolume = progress ;  //非 0 时 
				mNewSeekBar.setProgress(progress);
				// Flag 0 sets the music stream volume without showing the system volume UI.
				audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
			}
		});

		mSelectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			
			public void onItemClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {
				// Clicks are ignored while the 5 s throttle is active or after the screen is
				// destroyed.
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
						// The title source depends on mCat: 3 reads mCatThrBean, anything else
						// reads mDetailBean. Any failure leaves the title empty.
						if (mCat == 3) {
							mTitle =  mCatThrBean.getTitle();
						} else {// 电视剧详情
							mTitle =  mDetailBean.getName();
						}
					} catch (Exception e) {
					}
					mWch = "播放页推荐~点播~选集~"+mTitle;
					mTag = mVideoTitle;
					// false marks the episode list as the source. The featured list sets true.
					mIsClickListview = false ;
					selectEpisode() ;
					// vp刷新数据
					mVodViewPager.setCurrentItem(0);
					// The second argument is true for the episode list and false for the featured
					// list.
					changeVideo(position, true , false);
					MobileAppTracker.trackEvent(mVideoTitle, "选集", mYijiTitle+"_"+mVideosTitle, 0, VodPlayActivity.this);
				} catch (Exception e) {
				}

			}
		});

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
					  // With mPageSize 4 the featured list is on pager page 1, otherwise on page
					  // 0. The selection and page must match.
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
		Logs.e("jsx==gotoWeb==", str + "");
		// AdActivity receives the link under the extra key "url".
		Intent share_intent = new Intent();
		share_intent.putExtra("url", str);
		share_intent.setClass(VodPlayActivity.this, AdActivity.class);
		startActivity(share_intent);
	}

}
