package cn.dalvitro.activity.live;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.activity.BaseActivity;
import cn.dalvitro.activity.live.timeshift.ChannelEPGBean;
import cn.dalvitro.activity.live.timeshift.FileUtil;
import cn.dalvitro.activity.live.timeshift.SystemUtil;
import cn.dalvitro.activity.live.timeshift.TimeShiftParams;
import cn.dalvitro.activity.live.timeshift.VdnLiveHLSBean;
import cn.dalvitro.activity.main.MainActivity;
import cn.dalvitro.adapter.live.LiveChannelListViewAdapter;
import cn.dalvitro.adapter.live.player.PlayerEpgAdapter;
import cn.dalvitro.beans.live.player.ChannelInfoBean;
import cn.dalvitro.beans.live.player.CopyRightBean;
import cn.dalvitro.beans.live.player.ProgramBean;
import cn.dalvitro.constants.Variables;
import cn.dalvitro.logs.Logs;
import cn.dalvitro.play.core.CBoxP2P;
import cn.dalvitro.utils.DialogUtils;
import com.weibo.sdk.android.net.RequestListener;
import java.util.ArrayList;
import java.util.Date;

public class LivePlayActivity extends BaseActivity implements View.OnClickListener,RequestListener{
	private int mLivingPosition = -1;
	private PlayerEpgAdapter mEpgAdapter;
	private ListView mEpgListView;
	private boolean mIsDestory = false;
	private String mPlayingTitle;
	private boolean mIsSupportBackPlay = false;
	private String mChannelId;
	private String epgUrl;

	private int MSG_CLICK_DURATION=5000;
	
	private ListView[] mPlayColumnListView = new ListView[7];
	private LiveChannelListViewAdapter[] mLiveChannelListViewAdapter = new LiveChannelListViewAdapter[7];
	private ChannelInfoBean[] mChannelInfoBeans = new ChannelInfoBean[7];
	
	private boolean isTimeShiftCallPlay = false;
	
	private Date timeShiftBeginTime;
	
	
	private TimeShiftParams tsParams;//时间轴记录各种唯一相关参数的类
	private CBoxP2P pPlugin;
	
	private int localTimeDifferentServerTime=0;
	private int tryCount = 0;
	private int tryNum = 100;
	
	private String gsve="1.3.1.0";
	private String vp="GVD-200016";
	private String sp="GSD-200016";
	private String pf="Android";
	private String r="0";
	private String cr="0";
	private String cdnUrl="";//cdn url
	private String tsTag="-";
	private String gscm="lvpl";
	private String mbxTag="";
	private String mbxWch="";
	private String mbxEd="-";
	
	
	private boolean isPlayerBlock=false;
	private boolean isP2pPlay=true;
	private boolean isSpacerPlay=false;
	
	private CopyRightBean copyRightBean;
	
	/** p2p or cdn url */
	private String mP2pUrl;
	/** vdn url head */
	private String mVdnUrlHead;
	/************************时间轴START*************************/
	//************************Views start************************//
	/** 大的时间轴(全屏)时间文字 */
	private TextView mBigTimeShiftText;
	/** 大的时间轴(全屏)进度条 */
	private SeekBar mBigTimeShiftProgressBar;
	/** 大的时间轴(全屏) */
	private LinearLayout mBigTimeShiftEPG;
	/** 时间轴滚动视图 */
	private HorizontalScrollView mTimeShiftScrollView;
	/** 截图地址 */
	private String mTimeShiftShotImagePath;
	//************************Values************************//
	private int timeShiftLayoutScrollSet=0;//layout里面的时间轴滚动距离
	private int timeShiftCurrent=-1;
	private int timeShiftCurrentMemory=-1;
	private int timeShiftEpgUtil=3003;
	/** 时间轴截图高度 */
	private int timeShiftShotImageHeight=120;
	/** 时间轴截图宽度 */
	private int timeShiftShotImageWidth=160;
	
	/** 时间轴 video player 竖向偏移量 */
	private int timeShiftVideoPlayerOffSet=30;
	
		
	//************************Data************************//
	/** EPG 数据 */
	private ArrayList<ChannelEPGBean> mTimeShiftEpgBean;
	/** Vdn获取数据 */
	private VdnLiveHLSBean mTimeShiftVdnBean;
	//************************公用变量************************//
	private Context that;

	private long mBigTimeShiftLastPoint = -1;
	
	private PopupWindow mTimeShiftShotImagefloatWindow;//截图的层
	
	private MainApplication mApplication;

	int setProgress = 0;
	boolean isChannged = false;

	private SeekBar.OnSeekBarChangeListener timeShiftSeekChangeListenter=new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (mIsDestory || timeShiftSeekChangeListenter==null) {
				return;
			}
			int frist = seekBar.getProgress();
			int second = seekBar.getSecondaryProgress();
			//超过已缓冲的位置时保持原来的进度
			if (progress>second) {
				isChannged=true;
				setProgress=setProgress;
			}else{
				setProgress=frist;
			}
			if (tsParams==null) {
				Logs.e("jsx=timeShiftSeekChangeListenter", "tsParams == null");
				return;
			}
			// Progress times seekPoint is the time passed to the label; dividing that by dpToDate
			// gives the label's horizontal position.
			float _x = setProgress*tsParams.seekPoint/tsParams.dpToDate;
			updateTimeLable(_x, setProgress*tsParams.seekPoint);
			seekBar.setProgress(setProgress);
			// At the right end of the bar the EPG is dropped and the timeline is rebuilt.
			if (setProgress>=seekBar.getMax()) {
				mTimeShiftEpgBean=null;
				createTimeShift(3003);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			Logs.e("jsx=mBigTimeShiftProgressBar.getProgress() 222222==",""+mBigTimeShiftProgressBar.getProgress());
			Logs.e("jsx=mBigTimeShiftProgressBar.getSecondaryProgress() 222222==",""+mBigTimeShiftProgressBar.getSecondaryProgress());
			// The flag only lasts one gesture: a release after overshooting clears it without
			// seeking, and the next release seeks normally.
			if (isChannged) {
				isChannged=false;
			}else{
				callSeekFuntion();
			}
		}
	};

	private View.OnClickListener epgClickListerner=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (epgClickListerner==null) {
				return;
			}
			int left=((TextView) v).getLeft();
			if (left>=0) {
				// The inverse of the progress-to-position mapping. A tapped item is only sought if
				// it starts inside the buffered range.
				int setProg=tsParams.dpToDate*left/tsParams.seekPoint;
				if (setProg<=mBigTimeShiftProgressBar.getSecondaryProgress()) {
					mBigTimeShiftProgressBar.setProgress(setProg);
					callSeekFuntion();
				}
			}
		}
	};

	private View.OnTouchListener timeShiftSeekTouchListenter=new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (mIsDestory || timeShiftSeekTouchListenter==null) {
				return true;
			}
			int action=event.getAction();
			// Centers the screenshot popup on the finger. With width 160 and raw x 500, x is 420.
			int x=(int) event.getRawX()-timeShiftShotImageWidth/2;
			// A negative offset of the EPG bar's height places the popup above it.
			int y=-mBigTimeShiftEPG.getHeight();
			int[] location=new int[2];
			mBigTimeShiftText.getLocationOnScreen(location);
			int timeTextX=location[0];
			//截图浮层不超过时间文字
			if (x>timeTextX-timeShiftShotImageWidth/2) {
				x=timeTextX-timeShiftShotImageWidth/2;
			}
			int point;
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				// No pending message 2 may fire while the finger is down. Release re-posts it.
				playHandler.removeMessages(2);
				if (v.getId()==R.id.sbBigTimeShiftProgressBar) {
					if (!MainApplication.isMonkey) {
						creadteFloat(that, x, y);
					}
					if (mIsDestory || mTimeShiftShotImagefloatWindow==null) {
						return true;
					}
					point=mBigTimeShiftProgressBar.getProgress();
					// Progress counts seconds from timeShiftBeginTime. A progress of 90 asks for
					// the frame at begin + 90000 ms.
					long screenShotTime=timeShiftBeginTime.getTime()+point*1000;
					String picUrl=mTimeShiftShotImagePath+"?begintimeabs="+screenShotTime;
					if (!MainApplication.isMonkey) {
						startGetShotImageThread(picUrl);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if (mIsDestory) {
					return true;
				}
				// Remove before sending so only one delayed message 2 is pending, 5 s after the
				// last release.
				playHandler.removeMessages(2);
				playHandler.sendEmptyMessageDelayed(2, 5000);
				if (v.getId()==R.id.sbBigTimeShiftProgressBar) {
					endGetShotImageThread();
					v.getParent().requestDisallowInterceptTouchEvent(false);
				}
				removeFloat();
				// Release clears the remembered position and the block flag, then plays from the
				// chosen point.
				timeShiftCurrentMemory=-1;
				isPlayerBlock=false;
				timeShiftPLay();
				break;
			case MotionEvent.ACTION_MOVE:
				if (mIsDestory) {
					return true;
				}
				if (v.getId()==R.id.sbBigTimeShiftProgressBar) {
					if (mTimeShiftShotImagefloatWindow==null) {
						return true;
					}
					if (mTimeShiftShotImagefloatWindow.isShowing()) {
						mTimeShiftShotImagefloatWindow.update(mTimeShiftScrollView, x, y, -1, -1);
						point=mBigTimeShiftProgressBar.getProgress();
						long screenShotTime=timeShiftBeginTime.getTime()+point*1000;
						String picUrl=mTimeShiftShotImagePath+"?begintimeabs="+screenShotTime;
						addGetShotImageThread(picUrl);
					}
					// Stops the enclosing scroll view from stealing the drag. Release hands
					// interception back.
					v.getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			default:
				break;
			}
			// Passes the event on so the SeekBar still moves its thumb. Returning true consumes
			// the event here.
			v.onTouchEvent(event);
			return true;
		}
	};

	private Handler timeShiftHandler=new Handler(){
		public void handleMessage(Message msg) {
			if (timeShiftHandler==null) {
				return;
			}
			switch (msg.what) {
			case 1400://版权信息获取成功
				copyRightBean = (CopyRightBean) msg.obj;

				String ackData=copyRightBean.getAck();
				Logs.e("jsx==COPYRIGHT_DOWNLOAD_SUCCESS", "COPYRIGHT_DOWNLOAD_SUCCESS");
				if("yes".equals(ackData)){
					if("0".equals(copyRightBean.get_public())){
						String s=copyRightBean.getCopyright_url();
						spacerPlay(s);
					}else{
						timeShiftPLay();
					}
				}else{
					timeShiftPLay();
				}	
				
				break; 
			case 1200://Vdn获取成功
				mTimeShiftVdnBean = (VdnLiveHLSBean) msg.obj;
				mTimeShiftShotImagePath = mTimeShiftVdnBean.getHls5();
				if (isTimeShiftCallPlay) {
					callCopyRight();
				}
				break;
			case 1000://EPG获取成功
				mTimeShiftEpgBean = (ArrayList<ChannelEPGBean>) msg.obj;
				createEpg();
				break;
			case 1100://截图获取成功
				if (mIsDestory) {
					break;
				}
				Bitmap screenShot = (Bitmap) msg.obj;
				if (screenShot!=null) {
					// The popup's image view is looked up by the fixed id 1998. A null bitmap
					// leaves the previous image.
					ImageView imageView=(ImageView) mTimeShiftShotImagefloatWindow.getContentView().findViewById(1998);
					imageView.setImageBitmap(screenShot);
					imageView.invalidate();
				}
				break;
			case 1300://服务器时间差获取成功
				String st = (String) msg.obj;
		        try {
					// A value that fails to parse leaves the earlier difference in place. The long
					// is narrowed to int.
					localTimeDifferentServerTime=(int) Long.parseLong(st);
				} catch (Exception e) {
				}
				break;
			case 2000://时间轴滚动
				// The last chosen point, in seconds, wins over the layout offset. Subtracting half
				// the screen width centers it. For example, 3000 s past begin with dpToDate 3 on a
				// 720 px screen scrolls to 640.
				long temp = timeShiftLayoutScrollSet/tsParams.dpToDate;
				if (mBigTimeShiftLastPoint>0) {
					temp=(mBigTimeShiftLastPoint - timeShiftBeginTime.getTime() / 1000)/tsParams.dpToDate;
				}
				Log.w("TAG", temp+":"+timeShiftLayoutScrollSet);
				
				final int scrollTemp=(int) (temp - SystemUtil.screenWidth(that)/2);
				// Posted, so the scroll runs on the bar's message queue after pending layout.
				mBigTimeShiftProgressBar.post(new Runnable() {
					public void run() {
						if (mTimeShiftScrollView!=null) {
							mTimeShiftScrollView.scrollTo(scrollTemp, 0);
						} 
					}
				});

				break;
			case 4000://倒计时
				StartTimer();
				break;
			default:
				break;
			}
		};
	};
	//************************时间轴END************************//

	int mControlType = -1;
	long timeTemp = 0;
	boolean mMoveDone = false;
	boolean mBeginPlay = false;


	public void registerBoradcastReceiver(){   
		  //注册广播       
		  IntentFilter myIntentFilter = new IntentFilter();
		  myIntentFilter.addAction("p2p");
		  myIntentFilter.addAction("网络通啦！");
		  myIntentFilter.addAction("nonetwork");
		  //注册广播        
		  registerReceiver(mBroadcastReceiverP2p, myIntentFilter);   
	} 
	
    
	private void showWifiTo3G(){
		android.app.AlertDialog.Builder builder=new AlertDialog.Builder(this);
		 builder.setCancelable(false);
		 builder.setTitle("网络变化通知").setMessage("您正在使用3G/2G流量观看视频，可能会产生高额费用（由运营商收取），是否继续观看？").setPositiveButton("继续观看", new DialogInterface.OnClickListener() {
			 @Override
			public void onClick(DialogInterface dialog, int which) {
				 // Continuing resumes through message 7091 after 2 s.
				 playHandler.sendEmptyMessageDelayed(7091, 2000);
			}
		 }).setNegativeButton("退出", new DialogInterface.OnClickListener() {
			 @Override
			public void onClick(DialogInterface dialog, int which) {
				LivePlayActivity.this.finish();
			}
		}).show(); 
	}
	
	private void dealNetChange(){
		// Reuses the shared plugin when P2P started; otherwise falls back to the CDN URL.
		if(MainActivity.mP2pInitSuccess){
			pPlugin=MainActivity.pPlugin;
			P2PPlay(mP2pUrl);
		}else{
			playCdnUrl();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Variables.activityLive=LivePlayActivity.this;
		//检测有无网络
		ConnectivityManager cm =((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));
		// Without a connectivity service, playback starts with no network checks.
		if(cm==null){
			startActivityPlay();
			return;
		}
		
		NetworkInfo info=cm.getActiveNetworkInfo();
		// A closed player switch is treated like having no network.
		if(!MainActivity.isOpenPlayer){
			info=null;
		}
		if(info==null || !info.isAvailable()){
			Logs.e("jsx=onCreate", "info == null");
			// Clears the static reference before finishing, so nothing keeps this finishing
			// activity.
			Variables.activityLive=null; 
			DialogUtils.getInstance().showToast(this, R.string.dialog_network_msg);
			finish();
		}else{
			int netType=info.getType();
			// On a non-Wi-Fi connection, playback starts only after the user confirms.
			if(netType != ConnectivityManager.TYPE_WIFI) {
				/* 非wifi 网络, 提示 */
				android.app.AlertDialog.Builder builder=new AlertDialog.Builder(this);
				 builder.setCancelable(false);
				 builder.setTitle(R.string.dialog_friend_hit).setMessage(R.string.dialog_friend_hit_play).setPositiveButton(R.string.dialog_update_btn_ok, new DialogInterface.OnClickListener() {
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
			}else{
				startActivityPlay();
			}	
		}
	}
	
	protected void handleLiveRefreash(){
		// Slot 3 holds the channel whose live programme is refreshed.
		if(mChannelInfoBeans[3]!=null){
			for(int i=0;i<mChannelInfoBeans[3].getPrograms().size();i++){
				ProgramBean bean=(ProgramBean) mChannelInfoBeans[3].getPrograms().get(i);
				// A programme counts as live up to 10 s before its start. The first match wins.
				if(mApplication.getCurTime()+10>bean.getSt() && mApplication.getCurTime()<bean.getEt()){
					mLiveChannelListViewAdapter[3].setCurrentPlayItemPosition(i);
					mPlayingTitle=bean.getT();
					Logs.e("jsx==handleLiveRefreash=找到要刷新的直播节目=mPlayingTitle==",""+mPlayingTitle);
					// Selecting the previous row keeps one earlier programme visible above the
					// live one.
					if(i==0){
						mPlayColumnListView[3].setSelection(i);
					}else{
						mPlayColumnListView[3].setSelection(i-1);
					}
					mLivingPosition=i;
					mLiveChannelListViewAdapter[3].notifyDataSetChanged();
					// The adapter is created on first use.
					if(mEpgAdapter==null){
						mEpgAdapter=new PlayerEpgAdapter(this,mChannelId,mIsSupportBackPlay);
					}
					mEpgAdapter.setPointer(mLivingPosition);
					mEpgAdapter.notifyDataSetChanged();
					mEpgListView.setSelection(mLivingPosition);
					Logs.e("jsx==handleLiveRefreash==mPlayingTitle==",""+mPlayingTitle);
					// Schedules the next refresh for the next programme's start. Times are in
					// seconds, hence the × 1000. The last programme schedules none.
					if(i+1<mChannelInfoBeans[3].getPrograms().size()){
						ProgramBean bean2=(ProgramBean) mChannelInfoBeans[3].getPrograms().get(i+1);
						long time=bean2.getSt()-mApplication.getCurTime();
						Logs.e("jsx==handleLiveRefreash=MSG_LIVE_REFREASH==time==",""+time);
						playHandler.sendEmptyMessageDelayed(12392, time*1000);
					}
					break;
				}
			}
		}
	}
	
	private void closeActivity(){
		finish();
	}

	private void startActivityPlay(){
		// The theme must be applied before setContentView, or it does not affect the inflated
		// layout.
		this.setTheme(getPersistStyle());
		setContentView(R.layout.activity_live_play);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//不锁屏
	    mApplication = (MainApplication) getApplication();
		// Monkey runs use 5000 ms; normal runs use 500 ms.
		if(MainApplication.isMonkey){
			MSG_CLICK_DURATION=5000;
		}else{
			MSG_CLICK_DURATION=500;
		}
		epgUrl =(String) mApplication.getPaths().get("epg_url");
		// Ends with "?channel=" so a channel id can be appended directly.
		mVdnUrlHead=(String) mApplication.getPaths().get("zbvdn_url")+"?channel=";
		that=this;
		
		    	
    	//配置播控播放url
		FileUtil.EPG_JSON_URL = (String) mApplication.getPaths().get("sjepg_url");
		FileUtil.GET_VDN_URL = (String) mApplication.getPaths().get("zbvdn_url");
		FileUtil.GET_COPYRIGHT_URL = (String) mApplication.getPaths().get("bq_url");
		
		// The order matters: views exist before listeners are attached, and data loads after both.
		// The receiver is registered last.
		Logs.e("jsx==initView();=", "initView();111111111");
		initView();
		Logs.e("jsx==initAction();=", "initAction();111111111");
		initAction();
		Logs.e("jsx==initData();=", "initData();111111111");
		initData();
		Logs.e("jsx==registerBoradcastReceiver();=", "registerBoradcastReceiver();111111111");
		registerBoradcastReceiver();
		Logs.e("jsx==registerBoradcastReceiver();=", "registerBoradcastReceiver();22222");
	}

	private int getPersistStyle() {
		SharedPreferences pf = PreferenceManager.getDefaultSharedPreferences(this);
		// Falls back to the black style when no style has been stored.
		return pf.getInt("StyleKey", R.style.ResourceStyle_Black);
	}

}
