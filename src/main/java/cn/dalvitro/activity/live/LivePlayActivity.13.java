package cn.dalvitro.activity.live;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.activity.BaseActivity;
import cn.dalvitro.activity.main.MainActivity;
import cn.dalvitro.adapter.vod.player.PlayerModeAdapter;
import cn.dalvitro.beans.PathUrl;
import cn.dalvitro.beans.vod.player.PlayModeBean;
import cn.dalvitro.beans.vod.player.VideoAdCallBean;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.command.ICallBack;
import cn.dalvitro.command.vod.player.VideoAdCallCommand;
import cn.dalvitro.dlna.NoDlnaDevsDialog;
import cn.dalvitro.dlna.ShowDlnaDevsDialog;
import cn.dalvitro.exception.CntvException;
import cn.dalvitro.logs.Logs;
import cn.dalvitro.play.core.CBoxP2P;
import cn.dalvitro.services.MainService;
import cn.dalvitro.utils.HttpTools;
import cntv.player.media.widget.VideoView;

import com.gridsum.mobiledissector.MobileAppTracker;
import com.media.CntvMovieView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * Live playback screen. It plays through either the system VideoView or CntvMovieView, depending
 * on isSystemCore. Its Weibo RequestListener callbacks do nothing.
 */
public class LivePlayActivity extends BaseActivity implements View.OnClickListener,
		RequestListener {

	// 移动统计
	private String mbxWch = "";
	private String mbxEd = "-";

	private String mChannelId;
	private String mChannelTitle;
	private String mChannelCat;

	private Boolean isSystemCore;
	private VideoView mSystemPlayer; // 系统内核
	private CntvMovieView mCBoxPlayer; // CNTV内核

	private RelativeLayout mPlayTopLayout;
	private RelativeLayout mTop;
	private RelativeLayout mBottom;

	
	private ImageView mBackLivingImageView;
	private ImageView mLockMiddleImageView;

	// 节目、更多页面
	private RelativeLayout mMoreListRelativeLayout;

	// 音量调节，倍速
	private Button mNsyBitButton;
	private SeekBar mVoiceNsySeekBar;
	private LinearLayout mPopupVoice;
	private SeekBar mVoiceSySeekBar;
	private LinearLayout mPopupMode;
	private ListView mModelListView;

	private RelativeLayout mBigControls;
	private RelativeLayout mPlayBigTopLayout;
	private LinearLayout mPopupBigVoice;

	private ProgressBar mLoadingProgressBar;

	// 广告相关
	private RelativeLayout mAdRelativeLayout;
	private ImageView mAdPausePic;
	private String mAdPauseClickUrl;
	private String mAdPausePicUrl;
	private List<PathUrl> mAdPauseUrls;
	private List<String> mAdPlayUrls;
	private VideoAdCallBean[] mVideoAdBeans;
	private int mAdCompleteCount;
	private int mAdTotalTime = 0;
	private HashMap<Integer,List<PathUrl>> mAdMap = new HashMap<Integer,List<PathUrl>>();
	/**
	 * Identifies the current round of video-ad requests, and callbacks carrying another number are
	 * ignored.
	 */
	private long mAdNum;
	
	// 播放模式
	private List<PlayModeBean> modeLists;
	private boolean mIsBaiduPush = false;

	private RelativeLayout dlnaLoad;

	// p2p部分
	private CBoxP2P pPlugin;

	// 音量
	private AudioManager audioMgr;
	int mMaxVolume, mVolume;
	private int exZeroVolume;

	private int mPlayType = 1;

	private boolean mIsUserLock = false;
	private Boolean mAdEnd = false;

	// 屏幕方向监听部分
	// 是否点击开启或退出全屏
	private Boolean mIsClickIntoFull = false;
	private Boolean mIsClickExitFull = false;

	/** 是否正在播放中 */
	private boolean mIsPlaying = false;

	/** 是否全屏 */
	private boolean mIsFullScreen = false;

	/** 是否初始化p2p */
	private Boolean mP2pInitSuccess = false;

	private OrientationEventListener mOrientationListener;

	private boolean mIsDestory = false;
	private boolean mIsFromShare = false;
	
	private Button mModeBiteButton;
	private boolean mIsSupportShift = false;

	/** 返回键是否可点 */
	private Boolean mCanClickBoolean = true;
	
	private ShowDlnaDevsDialog dlnaDevsDialog = null;
	private NoDlnaDevsDialog noDlanDialog = null;
	
	private void showControls() {
		showZTL();
		try {
			// Sizes the player and the top area to the full screen width by the
			// small_player_height dimension.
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

			// The guide is shown only once the ad has ended and MainActivity.isXdhAnimation is
			// set.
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
		// The mask limits the change to the fullscreen bit and the value has that bit cleared, so
		// this leaves fullscreen and keeps every other window flag. hideZTL passes the same mask
		// with the bit set.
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
		// Sending message 2 again after removing it pushes its 5000 ms deadline back each time a
		// popup opens.
		playHandler.removeMessages(2);
		playHandler.sendEmptyMessageDelayed(2, 5000);
		mPopupBigVoice.setVisibility(View.VISIBLE);
	}

	private void popupModeView() {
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
			// Places the popup at the button's x, with its bottom at the button's top inside mTop.
			// For example, a height of 720 and y of 645 give a bottom margin of 75 px.
			linearParams.setMargins(x, 0, 0, scrHeight - y);

			mPopupMode.setLayoutParams(linearParams);
		

		mPopupMode.setVisibility(View.VISIBLE);

		// When the button shows the player_mode_lc title, that entry becomes the only checked one
		// before the list is shown.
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
				try{
					PlayModeBean bean = modeLists.get(position);
					// Tapping the entry that is already checked only closes the popup. Any other
					// entry stops playback and restarts it in the chosen mode.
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
							// The P2P channel is stopped before switching to CDN, but only if P2P
							// was initialized.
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
						// Leaves exactly the tapped entry checked.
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
			// Each message is removed before it is sent again, so repeated configuration changes
			// never queue duplicates.
			playHandler.removeMessages(0);
			if(mPlayTopLayout.getVisibility()==View.VISIBLE){
				playHandler.sendEmptyMessage(0);
			}
			playHandler.removeMessages(1006);
			playHandler.sendEmptyMessageDelayed(1006, 100);
			// Locks to landscape once the configuration has already turned landscape.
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
		// The first call switches to sensor landscape if that is not already requested. Only when
		// it already is does this go to portrait and end any DLNA session.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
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
				// The volume is changed only on key release, but both down and up are consumed.
				// The system's own volume handling therefore never runs, and flag 0 shows no
				// system volume UI.
				if (action == KeyEvent.ACTION_UP) {
					int up_volume = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
					up_volume++;
					// Keeps the volume within 0..mMaxVolume. Pressing up at the maximum leaves it
					// at the maximum.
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
		boolean return_flag = true;
		
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (mIsFullScreen) {
					// Lets the orientation listener know the user left fullscreen, so sensor
					// landscape is not requested again at once.
					mIsClickExitFull = true;
					exitFullScreen();
				} else {
					mCanClickBoolean = false;
					// When mIsBaiduPush is set, the task is moved to the back before this activity
					// finishes.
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
		mOrientationListener = new OrientationEventListener(this) {
			@Override
			public void onOrientationChanged(int rotation) {
				Logs.e("dev==onOrientationChanged", rotation + "");
				// The listener acts only when the system auto-rotate setting is on and the user
				// has not locked the screen.
				boolean isautoRotateOn = (android.provider.Settings.System.getInt(
						getContentResolver(),
						Settings.System.ACCELEROMETER_ROTATION, 0) == 1);
				// 开启了重力感应了并且没有锁屏
				if (isautoRotateOn && !mIsUserLock) {
					// 手机屏幕是正方向时，开启竖屏
					if (((rotation >= 0) && (rotation <= 30))
							|| (rotation >= 330)
							|| ((rotation > 170) && (rotation < 190))) {
						// Cancels a pending delayed landscape switch. Tilting briefly into
						// landscape and back within 300 ms therefore never rotates the screen.
						playHandler.removeMessages(12391);
						mIsClickExitFull = false;

						mAdRelativeLayout.setVisibility(View.GONE);
						// Portrait is forced only when the user did not tap into fullscreen and
						// the activity was not opened from a share.
						if (!mIsClickIntoFull && !mIsFromShare) {
							if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
								setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
							}
						}
					} else if ((rotation >= 230 && rotation <= 310)
							|| (rotation >= 70 && rotation <= 120)) {
						mIsClickIntoFull = false;
						// After a back press out of fullscreen, mIsClickExitFull stays true until
						// the device is held upright again. Until then, a sideways tilt does not
						// bring fullscreen back.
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
		// A video ad reads its template from mAdPlayUrls at index, which must also be a valid
		// index into mVideoAdBeans. A pause ad uses the application's live pause-ad URL.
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
			// {random} becomes the current time in milliseconds and {channel} becomes mChannelId.
			// A null template or null channel id throws here and is handled below as a failed
			// request.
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

				// Results that arrive after the activity is destroyed are ignored.
				if (mIsDestory) {
					return;
				}
				if (isVideo) {
					// A callback whose adNum differs from the current mAdNum belongs to an earlier
					// round of ad requests. It is dropped before counting, so it cannot fill a
					// slot or advance mAdCompleteCount for the current round.
					if(mAdNum != adNum){
						Logs.e("dev==getAdVideo","mAdNum != mAdNum2");
						return;
					}
					// Every answered video-ad request counts here, whether it succeeded, came back
					// empty or was null. The catch above also counts, so checkAdRequestComplete
					// sees each index exactly once per round.
					mAdCompleteCount++;
					if (result != null) {
						if (result.getUrl() != null
								&& !result.getUrl().equals("")) {
							mVideoAdBeans[index] = result;
							int timead = 0;
							try {
								// A missing or non-numeric duration adds 0 to mAdTotalTime instead
								// of aborting the slot.
								timead = Integer.parseInt(result.getDuration());
							} catch (Exception e) {
							}
							mAdTotalTime += timead;
						} else {
							mVideoAdBeans[index] = null;
						}
						// Each index gets an entry in mAdMap even when there is no playable URL,
						// so the map keeps one entry per requested index.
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
										// The pause-ad image is shown only if playback is not
										// running when the image finishes loading.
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
							// The monitoring URLs are requested off the main thread. An exception
							// from one request ends the loop, so later URLs are not requested.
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
	
}
