package cn.dalvitro.activity.live;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.activity.BaseActivity;
import cn.dalvitro.activity.live.timeshift.ChannelEPGBean;
import cn.dalvitro.activity.live.timeshift.CreateTimeShiftEPG;
import cn.dalvitro.activity.live.timeshift.TimeShiftParams;
import cn.dalvitro.activity.main.MainActivity;
import cn.dalvitro.beans.PathUrl;
import cn.dalvitro.beans.db.LiveHisBean;
import cn.dalvitro.beans.live.player.ProgramBean;
import cn.dalvitro.beans.vod.player.PlayModeBean;
import cn.dalvitro.beans.vod.player.VideoAdCallBean;
import cn.dalvitro.db.LiveHisDao;
import cn.dalvitro.logs.Logs;
import cn.dalvitro.play.core.CBoxP2P;
import cn.dalvitro.play.core.CBoxTrafficUtil;
import cn.dalvitro.utils.StringTools;
import com.weibo.sdk.android.net.RequestListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class LivePlayActivity extends BaseActivity implements View.OnClickListener, RequestListener
{
	private AudioManager audioMgr = null;
	
	int mVolume;
	int mMaxVolume;

	// 整体播放控制相关
	private boolean mIsFullScreen = false; // 是否是全屏播放

	private LinearLayout mPlayBigBottomLayout; // 全屏底部布局
	private RelativeLayout mPlayTopLayout;
	private RelativeLayout mPlayBigTopLayout; // 全屏头部布局
	private LinearLayout mPlayBigLeftLayout; // 全屏左侧布局

	// 非四级 无视云广播
	private RelativeLayout mNsyBigBottom;
	private ImageButton mNsyBigPlay;
	private ImageButton mNsyBigVoice;
	private Button mNsyBitButton;
	private SeekBar mNsyBigPlaySeekBar;

	// 四级 视云广播
	private RelativeLayout mSyBigBottom;
	private LinearLayout mTimeShiftBtnLayout;
	private HorizontalScrollView mTimeShiftScrollView;
	private LinearLayout mBigTimeShiftEPG;
	private LinearLayout mBigTimeShiftRuler;
	private SeekBar mBigTimeShiftProgressBar;
	private TextView mBigTimeShiftText;
	/**
	 * -1 means no time-shift point has been set.
	 */
	private long mBigTimeShiftLastPoint = -1L;

	private Button mEcpButton; // EPG节目单
	private Button mRecommendButton; // 推荐节目
	private Button mChannelButton; // 频道
	private Button mModeBiteButton; // 码流切换
	
	private String mLiveURl;
	private String mP2pUrl;
	private String mShareUrl;
	private long mAdNum;
	/**
	 * -1 means no ad is playing yet.
	 */
	private int mAdIndexPlaying = -1;
	private int mAdCompleteCount;
	private int mAdTotal;
	private HashMap<Integer , List<PathUrl>> mAdMap = new HashMap<Integer, List<PathUrl>>();

	private int mPlayType = 1; // 1是直播，2是回看

	private boolean mIsLiving = true; // 当前正在正在直播
	private boolean mIsBaiduPush = false;
	private boolean mIsAppOn = false; // App在运行引导关注

	private LinearLayout mPopupBigVoice; // 全屏声音控制
	private SeekBar mVoiceNsySeekBar;
	private SeekBar mVoiceSySeekBar;
	// 广告
	private RelativeLayout mAdRelativeLayout; // 广告暂停
	private ImageView mAdClose; // 广告关闭
	private ImageView mAdPausePic; // 广告大图

	private List<String> mAdPlayUrls;
	private VideoAdCallBean[] mVideoAdBeans;
	private Boolean mAdEnd = false;

	// Ps2p 模块
	private CBoxP2P pPlugin;
	private Boolean mP2pInitSuccess = false;

	private TimeShiftParams tsParams;
	private android.widget.LinearLayout.LayoutParams tsTextParams;

	private boolean mIsPlayAd = false;
	private boolean mIsYuyuePlayBack = false;
	
	/**
	 * Defaults to 3, the index of today.
	 */
	private int mClickIndex = 3;

	private ArrayList<ChannelEPGBean> mTimeShiftEpgBean;
	private CreateTimeShiftEPG mTimeShiftEpg;
	private MainApplication mApplication;
	private Button mPlayBigBackButton; // 全屏返回
	private TextView mPlayBigTitle; // 全屏节目标题
	private TextView mTitleTextView; // 节目标题
	private ImageButton mPlayBigButton; // 全屏播放按钮
	private ImageButton mVoiceBigButton;

	private String mChannelId;
	private String mChannelTitle;
	private String mChannelUrl;

	private ProgramBean mBackPlayBean;

	private TextView mBigCollectTipTextView;
	private LinearLayout mBigCollectTipLayout;

	private ImageView mBigShare;
	private ImageView mBigCollect;
	
	private long mCallNetworkNum;
	
	private int colorSelect;
	private String mChannelCat;

	// 锁屏
	private Button mLockButton;
	private String mPlayingTitle;

	private ListView mEpgListView;
	private ListView mRecListView;
	private String mbxTag = "";
	private String mbxWch = "";
	private String epgUrl;
	private boolean mIsSupportShift = false;

	// 添加订阅
	private Button mAddSubButton;

	// 更多节目列表
	private Button mMoreListButton;
	private ListView mChannelListView;
	private RelativeLayout mMoreListRelativeLayout;
	private ImageView mMoreListiImageView1;
	private ImageView mMoreListiImageView2;
	private CBoxTrafficUtil mTrafficUtil;

	// 回到直播图标
	private ImageView mBackLivingImageView;

	/* 手势滑动时，显示时间与进度的控件 */
	private LinearLayout mControlProgress;
	/* 时间的控件 */
	private TextView mControlProgressCurTime, mControlProgressTime;

	// 手势识别弹出的图标
	private ImageView mGestureArrowImageView;
	
    // 码流切换
	private ListView mModelListView;
	private LinearLayout mPopupMode;
	private List<PlayModeBean> modeLists;

	// 初始化展示大播放界面视图
	private void initBigView()
	{
		/* 手势滑动时，显示时间与进度的控件 */
		mControlProgress = (LinearLayout) findViewById(R.id.llControlTime);
		mControlProgressCurTime = (TextView) findViewById(R.id.tvControlCurTime);
		mControlProgressTime = (TextView) findViewById(R.id.tvControlTotalTime);

		// 手势识别弹出的图标
		mGestureArrowImageView = (ImageView) findViewById(R.id.ivGestureArrow);

		mPlayBigTopLayout = (RelativeLayout) findViewById(R.id.rlVodBigPlayHead);
		mPlayBigLeftLayout = (LinearLayout) findViewById(R.id.llVodBigLeft);
		mPlayBigBottomLayout = (LinearLayout) findViewById(R.id.llVodBigPlayBottom);

		mPlayBigButton = (ImageButton) findViewById(R.id.ibBigPlay);

		mVoiceBigButton = (ImageButton) findViewById(R.id.ibBigVoice);

		mEcpButton = (Button) findViewById(R.id.btnEcp);
		mRecommendButton = (Button) findViewById(R.id.btnRecommend);
		mChannelButton = (Button) findViewById(R.id.btnChannel);
		mModeBiteButton = (Button) findViewById(R.id.btnBite);
		mPlayBigBackButton = (Button) findViewById(R.id.btnBigBack);

		mPlayBigTitle = (TextView) findViewById(R.id.tvBigTitle);

		mPopupBigVoice = (LinearLayout) findViewById(R.id.llPopupBigVoice);
		mVoiceNsySeekBar = (SeekBar) findViewById(R.id.sbNsyVoice);
		mVoiceSySeekBar = (SeekBar) findViewById(R.id.sbSyVoice);

		mPopupMode = (LinearLayout) findViewById(R.id.llPopupMode);
		mModelListView = (ListView) findViewById(R.id.lvMode);

		mEpgListView = (ListView) findViewById(R.id.lvEpgRight);
		mRecListView = (ListView) findViewById(R.id.lvRecRight);

		mChannelListView = (ListView) findViewById(R.id.lvChannelRight);

		mBigCollect = (ImageView) findViewById(R.id.ivBigCollect);

		mBigShare = (ImageView) findViewById(R.id.ivBigShare);
		mBigCollectTipLayout = (LinearLayout) findViewById(R.id.llBigCollectionTip);

		mBigCollectCloseButton = (Button) findViewById(R.id.ibCollectBigClose);
		mBigCollectTipTextView = (TextView) findViewById(R.id.tvCollectBigTip);

		mAdRelativeLayout = (RelativeLayout) findViewById(R.id.rlAdPause);
		mAdClose = (ImageView) findViewById(R.id.ivAdPauseClose);
		mAdPausePic = (ImageView) findViewById(R.id.ivAdPause);

		mNsyBigBottom = (RelativeLayout) findViewById(R.id.rlNoSyBottom);
		mSyBigBottom = (RelativeLayout) findViewById(R.id.rlSyBottom);
		mNsyBigPlay = (ImageButton) findViewById(R.id.ibNsyBigPlay);
		mNsyBigVoice = (ImageButton) findViewById(R.id.ibNsyBigVoice);
		mNsyBitButton = (Button) findViewById(R.id.btnNsyBite);
		mNsyBigPlaySeekBar = (SeekBar) findViewById(R.id.pbNsyBigVod);

		// The progress bar on the bar without time shift only shows progress and cannot be
		// dragged.
		mNsyBigPlaySeekBar.setEnabled(false);

		// 电影回到直播图标
		mBackLivingImageView = (ImageView) findViewById(R.id.ivBackZhibo);

		// 锁屏
		mLockButton = (Button) findViewById(R.id.btnLock);

		// 添加订阅
		mAddSubButton = (Button) findViewById(R.id.btnAddSub);

		// 更多节目列表
		mMoreListButton = (Button) findViewById(R.id.btnList);

		mMoreListRelativeLayout = (RelativeLayout) findViewById(R.id.rlListListView);

		mMoreListiImageView1 = (ImageView) findViewById(R.id.ivListBtnLine1);

		mMoreListiImageView2 = (ImageView) findViewById(R.id.ivListBtnLine2);

		// 更多节目列表时移显示
		mTimeShiftBtnLayout = (LinearLayout) findViewById(R.id.llTimeShiftBtnLayout);

		mTimeShiftScrollView = (HorizontalScrollView) findViewById(R.id.hsTimeShiftScrollView);

		mBigTimeShiftEPG = (LinearLayout) findViewById(R.id.llBigTimeShiftEPG);
		mBigTimeShiftRuler = (LinearLayout) findViewById(R.id.llBigTimeShiftRuler);

		mBigTimeShiftProgressBar = (SeekBar) findViewById(R.id.sbBigTimeShiftProgressBar);
		mBigTimeShiftText = (TextView) findViewById(R.id.tvBigTimeShiftText);

	}

	private LinearLayout mDaysContainerLinearLayout;

	/**
	 * Index 3 of this and mDaysDate is today.
	 */
	private Button mDaysButton[] = new Button[7]; // 七天的按钮

	private String[] mDaysDate = new String[7];

	private ViewPager mDaysViewPager;
	/**
	 * -1 means no day page has been selected yet.
	 */
	private int mPrePagerIndexSelected = -1;

	// 时间选择相关。。。。。。
	private void initViewPage()
	{
		mDaysContainerLinearLayout = (LinearLayout)findViewById(R.id.days_container_linear_layout);
		
		mDaysButton[0] = (Button) findViewById(R.id.days_first_button);
		mDaysButton[0].setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				selectButtonChoose(0, false);
			}
		});
		mDaysButton[1] = (Button) findViewById(R.id.days_second_button);
		mDaysButton[1].setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				selectButtonChoose(1, false);
			}
		});
		mDaysButton[2] = (Button) findViewById(R.id.days_third_button);
		mDaysButton[2].setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				selectButtonChoose(2, false);
			}
		});
		mDaysButton[3] = (Button) findViewById(R.id.days_fouth_button);
		mDaysButton[3].setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				selectButtonChoose(3, false);
			}
		});
		mDaysButton[4] = (Button) findViewById(R.id.days_fifth_button);
		mDaysButton[4].setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				selectButtonChoose(4, false);
			}
		});
		mDaysButton[5] = (Button) findViewById(R.id.days_sixth_button);
		mDaysButton[5].setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				selectButtonChoose(5, false);
			}
		});

		mDaysButton[6] = (Button) findViewById(R.id.days_seventh_button);
		mDaysButton[6].setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				selectButtonChoose(6, false);
			}
		});

		mDaysViewPager = (ViewPager) findViewById(R.id.days_view_pager);

		Logs.e("jsx=mDaysButton.length=", mDaysButton.length + "");

		// Builds the seven day buttons around the current server time, which is held in seconds
		// and so is multiplied by 1000. Offset i - 3 puts today at index 3, so index 0 is three
		// days back and index 6 is three days ahead. Each date is kept as a yyyyMMdd string.
		for (int i = 0; i < mDaysButton.length; i++)
		{
			// 当前时间时间
			Date date = StringTools.getDay(new Date(mApplication.getCurTime() * 1000L), i - 3);

			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

			mDaysDate[i] = dateFormat.format(date);
			Logs.e("jsx=date=", mDaysDate[i]);

			String week = StringTools.getWeekOfDate(date);
			Logs.e("jsx=week=", week + "");

			if (i == 3)
			{
				// Index 3 is the centre of the seven days and is labelled as today. The other days
				// show their weekday.
				mDaysButton[i].setText(R.string.live_today);
			}
			else
			{
				setTextViewToUnSimpleOrSimple(mDaysButton[i],week);
			}

		}

	}

	@Override
	protected void initData()
	{
		// 获取colors.xml中不同模式下的列表颜色
		int[] attrs = new int[]
		{ R.attr.live_play_list_bg_p };

		TypedArray ta = getTheme().obtainStyledAttributes(attrs);

		colorSelect = ta.getColor(0, R.color.white);

		// The TypedArray is recycled once its single color has been read.
		ta.recycle();
		
		mAddSubButton.setBackgroundResource(R.drawable.suoxiao);
		mTrafficUtil = new CBoxTrafficUtil();

		mAdPlayUrls = mApplication.getLiveAdCallUrl();

		if (mAdPlayUrls != null)
		{
			// One bean slot per ad URL. With no URLs the array stays null, and the ad branch is
			// never entered then.
			mAdTotal = mAdPlayUrls.size();
			mVideoAdBeans = new VideoAdCallBean[mAdTotal];

		}
		else
		{
			mAdTotal = 0;
		}

		// 声音
		audioMgr = (AudioManager) getSystemService(AUDIO_SERVICE);
		mVolume = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		mMaxVolume = audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		// Both volume bars run from 0 to the music stream's maximum and start at the current
		// volume.
		mVoiceNsySeekBar.setMax(mMaxVolume);
		mVoiceNsySeekBar.setProgress(mVolume);
		mVoiceSySeekBar.setMax(mMaxVolume);
		mVoiceSySeekBar.setProgress(mVolume);

		modeLists = new ArrayList<PlayModeBean>();

		Intent intent = getIntent();

		mIsBaiduPush = intent.getBooleanExtra("baidu", false);

		mIsAppOn = intent.getBooleanExtra("appon", false);

		mLiveURl = intent.getStringExtra("liveUrl");
		mP2pUrl = intent.getStringExtra("p2pUrl");
		mShareUrl = intent.getStringExtra("shareURL");

		mChannelId = intent.getStringExtra("ChannelId");
		mChannelTitle = intent.getStringExtra("channelTitle");

		mChannelUrl = intent.getStringExtra("ChannelUrl");

		mbxWch = intent.getStringExtra("wch");
		mbxTag = intent.getStringExtra("tag");

		mChannelCat = intent.getStringExtra("ChannelCat");

		long st = intent.getLongExtra("ChannelStartTime", 0);
		long et = intent.getLongExtra("ChannelEndTime", 0);
		String ptString = intent.getStringExtra("ProgramTitle");

		// 被预约的直播源
		if (st != 0 && et != 0)
		{
			// A reserved program needs both start and end times. A missing extra reads as 0, so a
			// launch from a plain channel is treated as live.
			mIsYuyuePlayBack = true;

			mBackPlayBean = new ProgramBean();
			mBackPlayBean.setEt(et);
			mBackPlayBean.setSt(st);
			mBackPlayBean.setT(ptString);

		}
		else
		{
			mIsYuyuePlayBack = false;
		}

		setTextViewToUnSimpleOrSimple(mTitleTextView,mChannelTitle);
		setTextViewToUnSimpleOrSimple(mPlayBigTitle,mChannelTitle);

		saveToDb();

		// The P2P plugin and its init flag are read from MainActivity's static fields. A null
		// plugin is only logged here.
		pPlugin = MainActivity.pPlugin;

		if (pPlugin == null)
		{
			Logs.e("jsx==pPlugin==", "pPlugin == null");
		}

		mP2pInitSuccess = MainActivity.mP2pInitSuccess;

		String tpShow = (String) application.getPaths().get("tp_show");

		// Monkey runs never show ads. Otherwise ads play only when tp_show is exactly "1", and a
		// missing value counts as off.
		if (MainApplication.isMonkey)
		{
			mIsPlayAd = false;
		}
		else if (tpShow != null && tpShow.equals("1"))
		{
			mIsPlayAd = true;
		}
		else
		{
			mIsPlayAd = false;
		}

		Boolean isLandscape = intent.getBooleanExtra("ScreenOrientation", false); // true
																					// 横屏播放

		if (isLandscape)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			mBottom.setVisibility(View.GONE);

			// Removes any pending message 0 and sends it again only while the top bar is visible.
			// Message 1006 is first removed, so only one delayed copy is ever pending.
			playHandler.removeMessages(0);
			if (mPlayTopLayout.getVisibility() == View.VISIBLE)
			{
				playHandler.sendEmptyMessage(0);
			}
			playHandler.removeMessages(1006);
			playHandler.sendEmptyMessageDelayed(1006, 100);

		}
		else
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		if (MainActivity.isOpenSenor)
		{
			startListener();
		}

		mBufferSpeed.setVisibility(View.VISIBLE);

		playHandler.sendEmptyMessage(1000);

		initCollectBtn();

		initNewTimeShift();

		getInfoFromService("url");

		String rec_url = (String) mApplication.getPaths().get("lanmu_url");
		// Asks for the first page of up to 100 recommended items for this channel.
		rec_url = rec_url + "&p=1&n=100&channel=" + mChannelId;

		getPlayerRecInfo(rec_url, false);

		// The channel list is fetched only when a non-empty channel URL was passed in.
		if (mChannelUrl != null && !mChannelUrl.equals(""))
		{
			getPlayerChannelInfo(mChannelUrl);
		}

		mChannelButton.setVisibility(View.GONE);

		mRecommendButton.setVisibility(View.GONE);
		
		

		// ad-start----------
		mPlayType = 1;

		// Ads are skipped when they are disabled or no ad URLs were supplied. Playback then starts
		// at once, either at the reserved start time or as live P2P.
		if ((!mIsPlayAd || mAdTotal == 0))
		{
			mAdEnd = true;

			if (mIsYuyuePlayBack)
			{
				handleYuyuePlayBack();
			}
			else
			{
				P2PPlay(mP2pUrl);
			}

		}
		else
		{
			// Resets the ad bookkeeping before a new round of ad requests. The same timestamp is
			// kept in mAdNum and passed with every request.
			mAdCompleteCount = 0;
			mAdIndexPlaying = -1;
			mAdNum = System.currentTimeMillis();

			if (mAdMap != null)
			{
				mAdMap.clear();
			}
			// Sends message 337 after 20 seconds (20 * 1000 ms), whether or not the ad requests
			// have finished.
			playHandler.sendEmptyMessageDelayed(337, 20 * 1000);

			// mVideoAdBeans has mAdTotal slots, and this branch is reached only when mAdTotal > 0,
			// which requires a non-null URL list, so the array exists here.
			for (int i = 0; i < mAdTotal; i++)
			{
				mVideoAdBeans[i] = null;
				getAdVideo(true, i, mAdNum);
			}
		}


	}

	/**
	 * Switches from live to catch-up playback of the reserved program, starting at its start time.
	 * It then selects the matching day button, or today when no day matches.
	 */
	private void handleYuyuePlayBack()
	{
		// The flag is cleared first so this reserved playback is handled only once per launch.
		mIsYuyuePlayBack = false;
		String bqUrl = (String) application.getPaths().get("bq_url");
		bqUrl = bqUrl + "?channel=" + mP2pUrl + "&client=androidapp" + "&starttime=" + mBackPlayBean.getSt();

		dealAd();

		mPlayType = 2;

		initModeBitBtn();

		mPlayingTitle = mBackPlayBean.getT();

		mbxWch = "直播_回看~" + mChannelCat + "~底部epg";
		mbxTag = mPlayingTitle;

		mIsLiving = false;
		// The back-to-live icon is shown only in full screen.
		if (mIsFullScreen)
		{
			mBackLivingImageView.setVisibility(View.VISIBLE);
		}

		mCallNetworkNum = System.currentTimeMillis();

		getCopyRightInfo(bqUrl, mBackPlayBean, mCallNetworkNum);

		boolean isUpdate = false;

		// This string is compared with the yyyyMMdd strings in mDaysDate, so it must use the same
		// form or no day will ever match.
		String backPlayDate = StringTools.getDateString(mBackPlayBean.getSt());

		// 在前四天中查找回看节目所在的日期
		for (int i = 0; i < 4; i++)
		{
			// Only indices 0 to 3 (three days back through today) are searched, since a playback
			// start lies in the past. An entry is still null if the day table has not been built,
			// and if nothing matches, the code falls through to selecting today below.
			if (mDaysDate[i] != null)
			{
				if (mDaysDate[i].equals(backPlayDate))
				{
					isUpdate = true;
					selectButtonChoose(i, true);

					String epgUrl = this.epgUrl + "&c=" + mChannelId + "&d=" + mDaysDate[3];
					getEpgByDate(epgUrl, 3, true);

					if (mIsSupportShift)
					{
						mBigTimeShiftLastPoint = mBackPlayBean.getSt();
						mTimeShiftEpgBean = null; // 防止节目单一直获取不到时，展示上一个回看的节目单
						createTimeShift(3003);
						mClickIndex = mPrePagerIndexSelected;
					}
					break;
				}
			}
		}

		if (!isUpdate)
		{
			selectButtonChoose(3, true);

		}
	}

	private TextView mBufferSpeed;

	/**
	 * Writes the current channel into the live history table and closes the DAO right after the
	 * insert.
	 */
	private void saveToDb()
	{
		// 历史
		LiveHisDao mLiveHisDao;
		LiveHisBean mLiveHisBean;

		mLiveHisDao = new LiveHisDao(this);
		mLiveHisBean = new LiveHisBean();

		mLiveHisBean.setChannelId(mChannelId);
		mLiveHisBean.setCatTitle(mChannelCat);
		mLiveHisBean.setChannelListUrl(mChannelUrl);
		mLiveHisBean.setLiveUrl(mLiveURl);
		mLiveHisBean.setP2pUrl(mP2pUrl);
		mLiveHisBean.setShareUrl(mShareUrl);
		mLiveHisBean.setShowChannel(mChannelTitle);

		mLiveHisDao.addInfo(mLiveHisBean);

		mLiveHisDao.close();

	}


	private void initNewTimeShift()
	{
		mIsSupportShift = dealLbRestrict();
		
		// Exactly one of the two bottom bars stays visible. The time-shift bar is used when
		// shifting is supported, and the plain bar otherwise.
		if (!mIsSupportShift)
		{
			Logs.e("jsx=dealLbRestrict", dealLbRestrict()+"");
			
			mSyBigBottom.setVisibility(View.GONE);
			

		}
		else
		{
			mNsyBigBottom.setVisibility(View.GONE);

			// Any time-shift EPG kept from earlier is dropped before the time-shift views are
			// rebuilt.
			mTimeShiftEpgBean = null;

			tsParams = new TimeShiftParams(LivePlayActivity.this, mTimeShiftScrollView);
			tsTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			mTimeShiftEpg = new CreateTimeShiftEPG(LivePlayActivity.this, mBigTimeShiftEPG);
			initTimeShift();
		}
	}

	private Button mBigCollectCloseButton;

	private RelativeLayout mBottom;

}
