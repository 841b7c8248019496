package cn.dalvitro.activity.vod;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.activity.BaseActivity;
import cn.dalvitro.activity.main.MainActivity;
import cn.dalvitro.beans.vod.VodPlayVideoItem;
import cn.dalvitro.dlna.DLNAContainer;
import cn.dalvitro.dlna.DLNAService;
import cn.dalvitro.dlna.IController;
import cn.dalvitro.dlna.MultiPointController;
import cn.dalvitro.dlna.NoDlnaDevsDialog;
import cn.dalvitro.dlna.ShowVodDlnaDevsDialog;
import cn.dalvitro.logs.Logs;
import cn.dalvitro.popupwindow.SharePoupWindow;
import cn.dalvitro.utils.StringTools;
import cntv.player.media.widget.VideoView;
import com.gridsum.videotracker.play.VodPlay;
import com.media.CntvMovieView;
import com.weibo.sdk.android.net.RequestListener;

/*
 * Video playback screen: showing and hiding the overlay views, starting and
 * pausing the player, progress updates, DLNA device dialogs and remote
 * control, and the full-screen layout and share window.
 */
public class VodPlayActivity extends BaseActivity implements View.OnClickListener, RequestListener {
	private MainApplication mApplication;	
	private boolean mIsUserLock = false; // 是否锁屏
	private int mCurrentPosition; // 当前播放点
	private long mTotalTime;	
	/* 窗口播放 */
	private ImageButton mPlayButton, mPlayBigButton;	
	private RelativeLayout mBigControls;
		
	private SeekBar mPlayProgressBar, mPlayBigSeekBar;
	private TextView  mCurTimeTextView, mCurTimeSmallTextView;

	private VodPlayVideoItem mPlayVideoItem;
	private Boolean isSystemCore;
	private Boolean mAdEnd = false; // 是否有预播页
	private boolean mIsPlaying = false;  // 是否是播放状态
	private boolean mIsClickPause = false;  // 是否是暂停状态
    private String currentPauseTime;
    private boolean mIsFullScreen = false; // 是否是全屏
    private boolean mIsFromShare = false;
	private Button mSelecButton, mJxButton;
	private ListView mSelectListView, mJxListView;
	private LinearLayout mPopupVoice,mPopupBigVoice,mCollectTipLayout,
	mBigCollectTipLayout,mPopupMode;		
	private FrameLayout mSmallControls;
	private LinearLayout titleLinearLayout;
	private Boolean mIsHeightFull = true;// 全屏时，横版是否占满
	private VideoView mSystemPlayer;
	private CntvMovieView mCBoxPlayer;
	private RelativeLayout mTop,mBottom,mPlayBigTopLayout,mPlayBigBottomLayout,
	mMoreListRelativeLayout,dlnaLoad,mAdRelativeLayout;
	private LinearLayout mPlayBigLeftLayout;
	private ShowVodDlnaDevsDialog dlnaDevsDialog = null;
	private NoDlnaDevsDialog noDlanDialog = null;
	private SharePoupWindow sharePoupWindow;
	private VodPlay vodPlay;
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
		
		// Only one branch runs per tap, in this order: an open side list closes first, then a
		// visible overlay hides, then the lock toggle, and only otherwise the overlay is shown.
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
			// Stops the progress refresh while the overlay is hidden.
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
				// Removing before re-sending leaves one pending message 1, so each tap restarts
				// its 5-second delay.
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
			// Removing before sending keeps a single 601 chain running instead of several.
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
		if (isSystemCore) {
			mSystemPlayer.start();
		} else {
			mCBoxPlayer.start();
		}
		// Both flags are reset together so the progress loop and the pause state stay consistent.
		mIsPlaying = true;
		mIsClickPause = false;
		// Any ad view is hidden as soon as playback starts.
		mAdRelativeLayout.setVisibility(View.GONE);			
		mPlayButton.setBackgroundResource(R.drawable.chuangkou_zanting);		
		mPlayBigButton.setBackgroundResource(R.drawable.quanping_zanting);		
        // The tracker is optional; state changes are reported only when it exists.
        if(vodPlay != null){
        	vodPlay.onStateChanged("playing");	
        }
		Logs.e("gridsum===", "GSVideoState.PLAYING");
	}
	
	/**
	 * 暂停
	 */
	private void pausedPlayer() {
		if (isSystemCore) {
			mSystemPlayer.pause();
		} else {
			mCBoxPlayer.pause();
		}
		// mIsClickPause marks a user pause, as opposed to the player simply not playing.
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
		// The 601 refresh chain runs only while playing. Pausing lets it lapse, and a new 601 must
		// be sent to restart it.
		if(mIsPlaying){
			int progress = 0;
            if (isSystemCore) {
            	mCurrentPosition = mSystemPlayer.getCurrentPosition();
            	Logs.e("jsx=mCurrentPosition",""+mCurrentPosition);
            	// A zero duration leaves progress at 0 instead of dividing by zero. Otherwise
            	// progress is a percentage, e.g. 30000 of 120000 ms gives 25.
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
            // The clamp to mTotalTime applies only to the stored position and time labels. The
            // bars were already set from the raw value.
            if (mCurrentPosition > mTotalTime)
                mCurrentPosition = (int) mTotalTime;
            // Kept as the resume point that play() sends to the DLNA device.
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
			
		// This version acts only while a search is running. Once devices exist, the progress view
		// is hidden and the list dialog is created or refreshed.
		if (MainApplication.mDevices.size() == 0 && MainApplication.isDlnaSerach) {
			// 没有设备且正在搜索			
			if(dlnaDevsDialog != null){
				dlnaDevsDialog.dismiss();
			}
			// The no-device dialog is built once and reused on later calls.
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
		// Unlike update(), a non-empty device list is shown whether or not a search is running.
		// The no-device dialog appears only when isDlna is set.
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

			// With a single device and no dialog yet, the dialog is built with that one name.
			// Otherwise an existing dialog gets the new names and is shown again.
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
       try {
    	   // The URL is read once here, so the worker thread uses the value current at the call
    	   // even if the field changes later.
    	   final String path = MainApplication.currentDlnaVedioUrl;
    	   new Thread() {
		    	public void run() {   
	    	    	// The controller is created lazily on the worker thread. The chosen device is
	    	    	// stored in the container and read back, so later calls use the container's
	    	    	// selection.
	    	    	if(mController == null){
	    	    		setController(new MultiPointController());	
	    	    		DLNAContainer.getInstance().setSelectedDevice(MainApplication.mDevice);	
	    	    		MainApplication.mDevice = DLNAContainer.getInstance().getSelectedDevice();	
	    	    	}

	    	    	mController.play(MainApplication.mDevice, path);    
	    	    	// Resumes the remote at the local position: vodProgress is in milliseconds and
	    	    	// is sent as whole seconds, e.g. 125000 ms becomes "00:02:05".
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
        try {
    	   new Thread() {
		    	public void run() {	    	    	
	    	    	if(mController == null){
	    	    		setController(new MultiPointController());	
	    	    		DLNAContainer.getInstance().setSelectedDevice(MainApplication.mDevice);	
	    	    		MainApplication.mDevice = DLNAContainer.getInstance().getSelectedDevice();	
	    	    	}
	    	    	// Uses mCurrentPosition, also in milliseconds, rather than vodProgress.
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
	    
	    /**
	     * Pads 0..9 to two digits and returns 10..60 as they are. Any other value, negative or
	     * above 60, comes back as "00".
	     */
	    public static String unitFormat(int i) {     
	        String retStr = null;     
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
    	    	getCurrentPosition();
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
    	    	// Stop is sent only when a device is selected. With none, the thread ends without
    	    	// a call.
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
		new Thread() {
			public void run() {	    	    	
    	    	currentPauseTime = mController.getPositionInfo(MainApplication.mDevice);
    	    	
    	    	
	    		}
	    	}.start();			
	}
	
	private synchronized void replay(final String startTime){
		new Thread() {
			public void run() {	    	    	
    	    	mController.play(MainApplication.mDevice, startTime);

	    		}
	    	}.start();	
	}
	
    private void startDLNAService() {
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
		hideZTL();
		if(titleLinearLayout != null){
			titleLinearLayout.setVisibility(View.GONE);
		}

		if (isSystemCore) {
			// mIsHeightFull fills the display height, otherwise the display width; the other side
			// uses the pass value.
			if (mIsHeightFull) {
				mSystemPlayer.setVideoScale(getPassWidth(), getResources().getDisplayMetrics().heightPixels);
			} else {
				mSystemPlayer.setVideoScale(getResources().getDisplayMetrics().widthPixels, getPassHeight());
			}
		} else {
			if (mIsHeightFull) {
				// The other player uses display mode 2 for height-fill and 1 for width-fill.
				mCBoxPlayer.setDisplayMode(2);
			} else {
				mCBoxPlayer.setDisplayMode(1);
			}
		}
		// The player container takes the whole display with no top margin while full screen.
		RelativeLayout.LayoutParams rlLayout = new RelativeLayout.LayoutParams(
				getResources().getDisplayMetrics().widthPixels,
				getResources().getDisplayMetrics().heightPixels);
		rlLayout.topMargin = 0;
		mTop.setLayoutParams(rlLayout);

		mBottom.setVisibility(View.GONE);
		mIsFullScreen = true;
		mSmallControls.setVisibility(View.GONE);
		// The guide is handled only after the ad has ended.
		if (mAdEnd) handleGuide();
	}
	protected void shareWindow() {
		VodPlayVideoItem beanItem = mPlayVideoItem;
		// 602 is sent before the window opens, and 603 on dismiss is its counterpart.
		playHandler.sendEmptyMessage(602);
		// A share_enable value of "0" passes an empty link, so only the title and image are
		// shared.
		if(mApplication.getPaths().get("share_enable") != null && "0".equals(mApplication.getPaths().get("share_enable"))){
			sharePoupWindow = new SharePoupWindow(this, beanItem.getT(),beanItem.getImg(),"");		
		}else{
			sharePoupWindow = new SharePoupWindow(this, beanItem.getT(),beanItem.getImg(),beanItem.getUrl());		
		}
		sharePoupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		sharePoupWindow.setWidth(LayoutParams.WRAP_CONTENT);
		sharePoupWindow.showAtLocation(mTop, Gravity.CENTER, 0, 0);	
		// Stays true for as long as the share window is open; the dismiss listener clears it.
		mIsFromShare = true;
		
		sharePoupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {				
				@Override
				public void onDismiss() {
					mIsFromShare = false;
					playHandler.sendEmptyMessage(603);						
				}
			});		
		
	}
}
