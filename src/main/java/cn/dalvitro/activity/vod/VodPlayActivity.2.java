package cn.dalvitro.activity.vod;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.activity.BaseActivity;
import cn.dalvitro.activity.main.MainActivity;
import cn.dalvitro.beans.db.VodCollectBean;
import cn.dalvitro.beans.vod.VideoListCatThrBean;
import cn.dalvitro.beans.vod.VodDetailItemBean;
import cn.dalvitro.beans.vod.VodPlayVideoItem;
import cn.dalvitro.constants.Variables;
import cn.dalvitro.db.DianboCollectionDao;
import cn.dalvitro.dlna.DLNAContainer;
import cn.dalvitro.dlna.NoDlnaDevsDialog;
import cn.dalvitro.dlna.ShowVodDlnaDevsDialog;
import cn.dalvitro.logs.Logs;
import cn.dalvitro.utils.DialogUtils;
import cn.dalvitro.weibo.QQZone;
import cn.dalvitro.weibo.SinaWeibo;
import cn.dalvitro.weibo.TencentWeibo;
import com.gridsum.mobiledissector.MobileAppTracker;
import com.gridsum.videotracker.VideoTracker;
import com.weibo.sdk.android.net.RequestListener;

import org.cybergarage.upnp.Device;

public class VodPlayActivity extends BaseActivity implements View.OnClickListener,RequestListener  {	
	
	private VodPlayVideoItem mPlayVideoItem;
	private VideoListCatThrBean mCatThrBean;
	
	private SeekBar mNewSeekBar;
	
	private int mCat;
	private String mVideosTitle;
	private String mYijiTitle;
	private boolean mIsUserLock = false;
	private String currentPauseTime;
	
	private LinearLayout mPlayBigLeftLayout=null;
	private RelativeLayout mPlayBigTopLayout,mMoreListRelativeLayout,mPlayBigBottomLayout;
	private Button mSelecButton,mJxButton,mPlayBigBackButton,mLockButton;
	private ImageButton mCollectButton,mPlayBigButton,mVoiceBigButton;
	private AudioManager audioMgr;
	int mVolume;
	private VodDetailItemBean mDetailBean;
	private ImageView mBigShare,mBigCollect;
	private Button  mModeBiteButton,mMoreListButton;
	private LinearLayout mBigCollectTipLayout,mPopupMode;
	private TextView mBigCollectTipTextView;
	private Button mBigCollectCloseButton;
	private Boolean mAdEnd = false;
	
	private	String mVideoTitle;
	private String dbId;
	private Boolean mIsClickExitFull = false;
	private Boolean isSingleVideo = false;
	
	private	RelativeLayout mAdRelativeLayout;
	private ImageView mAdPausePic;
	private ImageView mAdClose;
	private String mAdPauseClickUrl;
	
	private boolean mIsPlaying = false;
	private boolean mIsDestory = false;
	
	private ImageView mLockMiddleImageView;
	private VideoTracker vt;
	// Handler 延迟时间
	private int MSG_CLICK_DURATION = 5000;
	
	private MainApplication mApplication;
	private ShowVodDlnaDevsDialog dlnaDevsDialog = null;
	private NoDlnaDevsDialog noDlanDialog = null;
	private long mCallNetworkNum;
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
	 * Holds the volume from before the last mute, so it can be restored.
	 */
	private int exZeroVolume = 0;
	View.OnClickListener bigListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			//防止奔溃
			try{
				// Clicks that arrive after the activity is marked destroyed, or before the handler
				// exists, are dropped.
				if (bigListener == null || playHandler == null || mIsDestory)
					return;
				if (v.getId() == mDlnaButton.getId() ) {
					dlnaLoad.setVisibility(View.VISIBLE);
					showOrHideBigView();
					MainApplication.isDlna = true;    
					MainApplication.isDlnaSerach = true;
					// If a device list is already cached, it is just refreshed. Otherwise the DLNA
					// service is stopped and started again to begin a new search.
					if(MainApplication.mDevices.size()>0)
					{
						updateDlnaDev();
					}
					else
					{
					    stopDLNAService();
					    startDLNAService();
						final Handler handler = new Handler();
						
						// 未找到设备时每30秒重新刷新一次设备列表
						Runnable runnable = new Runnable(){
							@Override
							public void run() {
								if(MainApplication.mDevices.size()==0)
								{
									updateDlnaDev();
								}
							    handler.postDelayed(this,30000); 
							}
						};
						handler.postDelayed(runnable,30000);
					}
					
					//更新连接的设备	
					MainApplication.mDevices = DLNAContainer.getInstance().getDevices();
					// Device change callbacks are passed through runOnUiThread, so update() runs
					// on the UI thread, where the views are touched.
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
						getAdVideo(false,5,mCallNetworkNum);
						playHandler.sendEmptyMessage(602);
						pause(); 
					} else {
						// Resuming restarts playback through replay, which is given
						// currentPauseTime after getCurrentPosition() and pause() have run.
						playHandler.sendEmptyMessage(603);
						getCurrentPosition();
						pause();
						replay(currentPauseTime);
					}
				} else if (v.getId() == mSelecButton.getId()) {
					SelectListView();
				} else if (v.getId() == mJxButton.getId()) {
					JxListView();
					
				} else if (v.getId() == mVoiceBigButton.getId()) {
					// 点击声音按钮 音量调到0 在点击 恢复原来的音量
					playHandler.removeMessages(1);
					playHandler.sendEmptyMessageDelayed(1, 5000);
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
						mPopupMode.setVisibility(View.GONE);
					} else {
						popupModeView();
					}
				} else if (v.getId() == mPlayBigBackButton.getId()) {
					// 点击退出全屏 返回到列表页面
					if (isSingleVideo) {
						finish();
					} else {
						mIsClickExitFull = true;
						exitFullScreen();
					}
				} else if (v.getId() == mBigCollect.getId()) {
					// 点击收藏
					DianboCollectionDao collectionDao = new DianboCollectionDao(VodPlayActivity.this);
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
						if (mCat == 3) {
							MobileAppTracker.trackEvent(mVideoTitle, "分享", "视频详情_"+mCatThrBean.getTitle(), 0, VodPlayActivity.this);
						}else{
							MobileAppTracker.trackEvent(mVideoTitle, "分享", "视频详情_"+mDetailBean.getName(), 0, VodPlayActivity.this);
						}
						SharedPreferences spt = getSharedPreferences("setting_on_off", Context.MODE_PRIVATE);
						VodPlayVideoItem beanItem = mPlayVideoItem;
						// If "share_on_off" is missing or not "1", or no account is authorised,
						// the share popup is shown instead.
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
								
								// When "share_enable" is "0", the URL is left out of the share
								// text.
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
					// Locking hides the controls, shows the middle lock image and sends 709301
					// after 2 seconds. Unlocking only clears the flag. initLock() applies the new
					// state in both cases.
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
					// Opening the more list hides the top, bottom and left bars. It then shows the
					// episode list if that button is visible, or else the selection list.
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

	int mControlType = -1;
	int timeTemp = 0;
	boolean mMoveDone = false;
	boolean mBeginPlay = false;

	private void showWifiTo3G() {
		// This dialog cannot be cancelled, so the user has to choose either to continue or to
		// exit.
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


	private void dealNetChange() {
				playCnd();
	}

	public void registerBoradcastReceiver() { 
		IntentFilter myIntentFilter = new IntentFilter(); 
		myIntentFilter.addAction("网络通啦！");
		myIntentFilter.addAction("nonetwork");
		registerReceiver(mBroadcastReceiver, myIntentFilter); 
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Variables.activityVod = this;
		
		registerBoradcastReceiver();
		ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
    	// Without a ConnectivityManager the network check is skipped and playback starts straight
    	// away.
    	if (manager == null) {
			Logs.e("jsx=onCreate", "connectivityManager == null");
			startActivityPlay();
			return;
		}
		SharedPreferences spt = getSharedPreferences("setting_isCallOnPause",Context.MODE_PRIVATE);
		// If the paths map has no "dianbo_index" entry, "isCallOnPause" is reset to false.
		if(((MainApplication) getApplication()).getPaths().get("dianbo_index") == null){
			Logs.e("jsx=onCreate", "closeActivity()");
			SharedPreferences.Editor editor = spt.edit();  
			editor.putBoolean("isCallOnPause", false);  
			editor.commit(); 
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		
		// When MainActivity.isOpenPlayer is false, this is handled like having no network: a toast
		// is shown and the activity finishes.
		if(!MainActivity.isOpenPlayer){
			info = null;
		}
		if (info == null || !info.isAvailable()) {
			Logs.e("jsx=onCreate", "info == null");
			DialogUtils.getInstance().showToast(VodPlayActivity.this, "网络无法连接，请检查网络设置");
			finish();
			return;
		} else { 
			// On any non-Wi-Fi connection, the user must confirm before playback. The layout is
			// only inflated once startActivityPlay() runs.
			if (info.getType() != ConnectivityManager.TYPE_WIFI) {
				show3gNotifyDialog();
			} else {
				startActivityPlay();
			}
		}
	}

	
	private void show3gNotifyDialog() {
		// This dialog cannot be cancelled. Refusing closes the activity without playing anything.
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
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

	private void startActivityPlay() {
		
		if (MainActivity.isOpenGridSumVd) {
			vt = VideoTracker.getInstance("GRIDSUM_MSID_PLACEHOLDER", "GRIDSUM_SSID_PLACEHOLDER", this);
			VideoTracker.setSamplingRate(0);
			VideoTracker.setChip(android.os.Build.VERSION.RELEASE);
		}
		// The theme must be set before setContentView so that the inflated views use it. The order
		// initView, initAction, initData matters because actions and data are applied to views
		// that initView looks up.
		setTheme(getPersistStyle());
		setContentView(R.layout.activity_vod_play);
		mApplication = (MainApplication)getApplication();
		// The click message delay is 5000 ms in the isMonkey mode and 500 ms otherwise.
		if(MainApplication.isMonkey){
			MSG_CLICK_DURATION = 5000;
		}else{
			MSG_CLICK_DURATION = 500;
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		initView();
		initAction();
		initData();
	}
	
	/**
	 * If no "StyleKey" has been stored, ResourceStyle_Black is used.
	 */
	private int getPersistStyle() {
		SharedPreferences pSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		return pSharedPreferences.getInt("StyleKey", 	R.style.ResourceStyle_Black);
	}
}
