package cn.dalvitro.activity.live;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.activity.BaseActivity;
import cn.dalvitro.activity.live.timeshift.ChannelEPGBean;
import cn.dalvitro.adapter.live.LiveChannelListViewAdapter;
import cn.dalvitro.adapter.live.player.PlayerEpgAdapter;
import cn.dalvitro.beans.PathUrl;
import cn.dalvitro.beans.live.LiveChannelBean;
import cn.dalvitro.beans.live.player.ChannelInfoBean;
import cn.dalvitro.beans.live.player.ProgramBean;
import cn.dalvitro.beans.vod.player.VideoAdCallBean;
import cn.dalvitro.constants.Variables;
import cn.dalvitro.logs.Logs;
import cn.dalvitro.play.core.CBoxP2P;

import com.gridsum.mobiledissector.MobileAppTracker;
import com.weibo.sdk.android.net.RequestListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 播放界面
 */

public class LivePlayActivity extends BaseActivity implements View.OnClickListener, RequestListener {

	// for p2p
	private CBoxP2P pPlugin;

	// widget
	private SeekBar mBigTimeShiftProgressBar;
	private Button mModeBiteButton, mNsyBitButton, mRecommendButton;
	private RelativeLayout mMoreListRelativeLayout, mBottom;
	private ImageView mBackLivingImageView, mTriangleImageView;
	private LinearLayout mLoading;
	private ProgressBar mLoadingProgressBar;
	private TextView mTitleTextView, mBufferSpeed, mPlayBigTitle;
	// memery
	private MainApplication mApplication;
	private String mLiveURl, mP2pUrl, mChannelId, mPlayingTitle, mChannelTitle,
			mVdnUrlHead, mShareUrl, mChannelCat;
	private boolean mIsGetAdUrlTimeout = false;
	private int mAdIndexPlaying = -1;
	private int mAdTotal, mAdCompleteCount;
	private VideoAdCallBean[] mVideoAdBeans;
	private ProgramBean mBackPlayBean;
	private long mCallNetworkNum;
	private int mAdTotalTime = 0;
	private HashMap<Integer, List<PathUrl>> mAdMap = new HashMap<Integer, List<PathUrl>>();
	// 播放状态：1表示直播，2表示回看
	private int mPlayType = 1;
	private boolean mIsLiving = true;
	private Boolean mAdEnd = false;
	private Boolean mAdIsPlaying = false;
	private Boolean mP2pInitSuccess = false;
	private Boolean mIsClickChannel = false;
	private boolean mIsFullScreen = false;
	private int mLivingPosition = -1;
	private long mAdNum;

	private boolean mIsSupportShift = false, mIsSupportBackPlay = false;
	private boolean mIsPlayAd = false;
	private PlayerEpgAdapter mEpgAdapter;
	private Boolean mCanClickBoolean = true;
	private int MSG_CLICK_DURATION = 5000;
	private boolean mIsShowGQ = false;
	private Date timeShiftBeginTime;
	private ArrayList<ChannelEPGBean> mTimeShiftEpgBean;
	private boolean isTimeShiftCreate = false;
	private long mBigTimeShiftLastPoint = -1L;
	private String mbxTag = "";
	private String mbxWch = "";
	int setProgress = 0;
	boolean mBeginPlay = false;

	public void changeChannel(LiveChannelBean data) {
		// Runs before mChannelTitle is updated, so mbxTag holds the title of the channel being
		// left.
		mbxWch = "直播_普通~" + mChannelCat + "~右上角频道";
		mbxTag = mChannelTitle;
		mIsGetAdUrlTimeout = false;
		stopPlayer();
		mIsLiving = true;
		mBeginPlay = false;
		mIsShowGQ = false;
		mBackLivingImageView.setVisibility(View.GONE);
		mIsClickChannel = true;
		initPlayerRightView();
		mMoreListRelativeLayout.setVisibility(View.GONE);
		mLiveURl = data.getLiveUrl();
		mP2pUrl = data.getP2pUrl();
		mShareUrl = data.getShareUrl();
		mChannelId = data.getChannelId();
		// Built before mChannelTitle is reassigned below, so the event carries the previous
		// channel's title while its label is the new channel's title.
		String q_action_v = "直播_" + mChannelTitle;
		MobileAppTracker.trackEvent(data.getTitle(), "频道", q_action_v, 0, this);
		mChannelTitle = data.getTitle();
		saveToDb();
		mTitleTextView.setText(mChannelTitle);
		mPlayBigTitle.setText(mChannelTitle);

		getPlayLiveUrl(mVdnUrlHead + mP2pUrl + "&client=androidapp", 0, false);
		isTimeShiftCreate = false;
		initNewTimeShift();
		initCollectBtn();
		mLoading.setVisibility(View.VISIBLE);
		mLoadingProgressBar.setVisibility(View.VISIBLE);
		mBufferSpeed.setVisibility(View.VISIBLE);
		playHandler.sendEmptyMessage(1000);
		mTriangleImageView.setVisibility(View.GONE);
		// All seven per-day slots are dropped so that pages of the old channel are not shown for
		// the new one.
		for (int i = 0; i < 7; i++) {
			mChannelInfoBeans[i] = null;
		}
		mPrePagerIndexSelected = -1;
		// Page 3 is the page that can hold the live program.
		mClickIndex = 3;
		initViewPager();
		mModeBiteButton.setText(R.string.player_mode_lc);
		mNsyBitButton.setText(R.string.player_mode_lc);
		mAdIsPlaying = false;
		mPlayType = 1;
		initModeBitBtn();
		if (mIsPlayAd && mAdTotal != 0) {
			mAdCompleteCount = 0;
			mAdTotalTime = 0;
			mAdIndexPlaying = -1;
			mAdEnd = false;
			if (mAdMap != null) {
				mAdMap.clear();
			}

			// Every ad request from this switch carries the same mAdNum. Message 337 is queued 20
			// s after the requests start.
			mAdNum = System.currentTimeMillis();
			playHandler.sendEmptyMessageDelayed(337, 20000);
			for (int i = 0; i < mAdTotal; i++) {
				mVideoAdBeans[i] = null;
				getAdVideo(true, i, mAdNum);
			}
		} else {
			// With no ads configured, the ad phase is marked finished and P2P playback starts
			// right away.
			mAdEnd = true;
			// 播放p2p
			P2PPlay(mP2pUrl);
		}
		mEpgAdapter = new PlayerEpgAdapter(LivePlayActivity.this, mChannelId, mIsSupportBackPlay);
		String url = (String) (mApplication.getPaths().get("lanmu_url")) + "&p=1&n=100&channel=" + mChannelId;
		getPlayerRecInfo(url, false);
		mRecommendButton.setVisibility(View.GONE);
	}

	private int mPrePagerIndexSelected = -1;
	/**
	 * Both arrays are indexed by pager index 0 to 6.
	 */
	private ChannelInfoBean[] mChannelInfoBeans = new ChannelInfoBean[7];
	private int mClickIndex = 3;
	private LiveChannelListViewAdapter[] mLiveChannelListViewAdapter = new LiveChannelListViewAdapter[7];
	private LinearLayout titleLinearLayout;


	/**
	 * One listener per page. The page index is fixed when the listener is built.
	 */
	private class CustomedOnItemClickListener implements AdapterView.OnItemClickListener {
		private final int mPagerIndex;

		public CustomedOnItemClickListener(int pagerIndex) {
			mPagerIndex = pagerIndex;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				// When the title popup is showing, a tap only hides it and plays nothing.
				if (titleLinearLayout.getVisibility() == View.VISIBLE) {
					titleLinearLayout.setVisibility(View.GONE);
					return;
				}
				// Only one click is taken per window. The delayed 55523 is re-armed on each
				// accepted click, so just one is pending at a time.
				if (!mCanClickBoolean) {
					return;
				}
				mCanClickBoolean = false;
				playHandler.removeMessages(55523);
				playHandler.sendEmptyMessageDelayed(55523, MSG_CLICK_DURATION);
				int type = 0;
				mBackPlayBean = (ProgramBean) mChannelInfoBeans[mPagerIndex].getPrograms().get(position);
				String url = (String) application.getPaths().get("bq_url") + "?channel=" + mP2pUrl + "&client=androidapp" + "&starttime=" + mBackPlayBean.getSt();
				Logs.e("jsx=epg=mPagerIndex", "" + mPagerIndex);
				if (mPagerIndex == 3) {
					// 点击立即播放
					if ((mApplication.getCurTime() > mBackPlayBean.getSt()) && (mApplication.getCurTime() < mBackPlayBean.getEt())) {
						mIsLiving = true;
						mPlayType = 1;
						initModeBitBtn();
						// p2p播放
						stopPlayer();
						P2PPlay(mP2pUrl);
						dealAd();
						mPlayingTitle = mBackPlayBean.getT();
						type = 0;
						// 设置播放的item
						for (int i = 0; i < 4; i++) {
							if (mLiveChannelListViewAdapter[i].getCurrentPlayItemPosition() != -1) {
								mLiveChannelListViewAdapter[i].setCurrentPlayItemPosition(-1);
								mLiveChannelListViewAdapter[i].notifyDataSetChanged();
							}
						}
						mLiveChannelListViewAdapter[mPagerIndex].setCurrentPlayItemPosition(position);
						mClickIndex = 3;
						if (mIsSupportShift) {
							if (mClickIndex == mPagerIndex) {
								mBigTimeShiftProgressBar.setProgress(mBigTimeShiftProgressBar.getSecondaryProgress());
								// Progress is in seconds from timeShiftBeginTime. For example, a
								// begin time of 1000000 s plus progress 1800 gives 1001800. The
								// int cast holds epoch seconds only while they stay below 2^31.
								mBigTimeShiftLastPoint = (int) (timeShiftBeginTime.getTime() / 1000)
										+ mBigTimeShiftProgressBar.getProgress();
								timeShiftHandler.sendEmptyMessageDelayed(2000, 200);
							} else {
								mBigTimeShiftLastPoint = -1;
								mTimeShiftEpgBean = null;
								createTimeShift(3003);
								mClickIndex = 3;
							}
						}
						playHandler.removeMessages(12392);
						// Schedules 12392 at the next program's start, converting seconds to ms
						// (90 s ahead gives 90000). On the last program of the day nothing is
						// scheduled.
						if (position + 1 < mChannelInfoBeans[3].getPrograms().size()) {
							ProgramBean bean = (ProgramBean) mChannelInfoBeans[3].getPrograms().get(position + 1);
							long time = bean.getSt() - mApplication.getCurTime();
							Logs.e("jsx===MSG_LIVE_REFREASH==time==", time + "");
							playHandler.sendEmptyMessageDelayed(12392, time * 1000);
						}
					} else if (mApplication.getCurTime() > mBackPlayBean.getSt()) {
						// A past program is ignored when back-play is unsupported, but clicks stay
						// blocked until 55523 arrives.
						if (!mIsSupportBackPlay) {
							return;
						}
						dealAd();
						mPlayType = 2;
						initModeBitBtn();
						mPlayingTitle = mBackPlayBean.getT();
						mbxWch = "直播_回看~" + mChannelCat + "~底部epg";
						mbxTag = mPlayingTitle;
						mIsLiving = false;
						if (mIsFullScreen) {
							mBackLivingImageView.setVisibility(View.VISIBLE);
						}
						// 设置播放的item
						for (int i = 0; i < 4; i++) {
							if (mLiveChannelListViewAdapter[i].getCurrentPlayItemPosition() != -1) {
								mLiveChannelListViewAdapter[i].setCurrentPlayItemPosition(-1);
								mLiveChannelListViewAdapter[i].notifyDataSetChanged();
							}
						}
						mLiveChannelListViewAdapter[mPagerIndex].setCurrentPlayItemPosition(position);
						mLivingPosition = position;
						type = 2;
						// StopChannel is called only after P2P start-up has succeeded.
						if (mP2pInitSuccess) {
							pPlugin.StopChannel();
						}
						// 视频播放
						stopPlayer();
						// Stamps this request. A later click overwrites the stamp with its own
						// time.
						mCallNetworkNum = System.currentTimeMillis();
						getCopyRightInfo(url, mBackPlayBean, mCallNetworkNum);
						mClickIndex = 3;
						if (mIsSupportShift) {
							if (mClickIndex == mPagerIndex) {
								long start = mBackPlayBean.getSt();
								// Seconds from the time-shift start to the program start. For
								// example, st 1003600 with a begin time of 1000000 gives progress
								// 3600.
								mBigTimeShiftProgressBar.setProgress((int) (start - timeShiftBeginTime.getTime() / 1000));
								mBigTimeShiftLastPoint = (int) start;
								timeShiftHandler.sendEmptyMessageDelayed(2000, 200);
							} else {
								mBigTimeShiftLastPoint = mBackPlayBean.getSt();
								mTimeShiftEpgBean = null;
								createTimeShift(3003);
								mClickIndex = 3;
							}
						}
						MobileAppTracker.trackEvent(mBackPlayBean.getT(), "回看",
								"直播_" + mChannelTitle, 0,
								LivePlayActivity.this);

					} else if (mApplication.getCurTime() < mBackPlayBean.getSt()) {
						// 预约
						dealYuYue(mBackPlayBean, position, true);
						type = 1;
					}
				} else {
					// Pages before 3 hold past programs for back-play. Pages after 3 hold future
					// programs, which only take a reservation.
					if (mPagerIndex <= 3) {
						// 回看
						if (!mIsSupportBackPlay) {
							return;
						}
						dealAd();
						mPlayType = 2;
						initModeBitBtn();
						// 统计点击底部回看的节目
						mbxWch = "直播_回看~" + mChannelCat + "~底部epg";
						mIsLiving = false;
						if (mIsFullScreen) {
							mBackLivingImageView.setVisibility(View.VISIBLE);
						}
						// 设置播放的item
						for (int i = 0; i < 4; i++) {
							if (mLiveChannelListViewAdapter[i].getCurrentPlayItemPosition() != -1) {
								mLiveChannelListViewAdapter[i].setCurrentPlayItemPosition(-1);
								mLiveChannelListViewAdapter[i].notifyDataSetChanged();
							}
						}
						mPlayingTitle = mBackPlayBean.getT();
						mbxTag = mPlayingTitle;
						mLivingPosition = -1;
						mLiveChannelListViewAdapter[mPagerIndex].setCurrentPlayItemPosition(position);
						type = 2;
						if (mP2pInitSuccess) {
							pPlugin.StopChannel();
						}
						// 视频播放
						stopPlayer();
						mCallNetworkNum = System.currentTimeMillis();
						getCopyRightInfo(url, mBackPlayBean, mCallNetworkNum);
						if (mIsSupportShift) {
							if (mClickIndex == mPagerIndex) {
								long start = mBackPlayBean.getSt();
								mBigTimeShiftProgressBar.setProgress((int) (start - timeShiftBeginTime.getTime() / 1000));
								mBigTimeShiftLastPoint = (int) start;
								timeShiftHandler.sendEmptyMessageDelayed(2000, 200);
							} else {
								mBigTimeShiftLastPoint = mBackPlayBean.getSt();
								mTimeShiftEpgBean = null;
								createTimeShift(3003);
								mClickIndex = mPagerIndex;
							}
						}
						mClickIndex = mPagerIndex;

						MobileAppTracker.trackEvent(mBackPlayBean.getT(), "回看",
								"直播_" + mChannelTitle, 0,
								LivePlayActivity.this);

					} else {
						// 预约
						dealYuYue(mBackPlayBean, position, true);
						type = 1;
					}
				}
				// 0 is live, 1 is reservation and 2 is back-play. Type stays 0 if no branch
				// matched.
				mLiveChannelListViewAdapter[mPagerIndex].setClickItemType(type);
				mLiveChannelListViewAdapter[mPagerIndex].notifyDataSetChanged();
			} catch (Exception e) {

			}
		}
	}

	private class LongItemClickLister implements AdapterView.OnItemLongClickListener {
		private final int mPagerIndex;

		public LongItemClickLister(int pagerIndex) {
			mPagerIndex = pagerIndex;
		}

		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View view, int position, long arg3) {
			try {
				ProgramBean bean = (ProgramBean) mChannelInfoBeans[mPagerIndex].getPrograms().get(position);
				int[] location = new int[2];
				view.getLocationOnScreen(location);
				int x = location[0];
				int y = location[1];
				Logs.e("jsx==x=" + x, "y=" + y);
				TextView textView = (TextView) findViewById(R.id.tvProgramTitle);
				RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) titleLinearLayout.getLayoutParams();
				int scrHeight = mBottom.getHeight();
				Logs.e("jsx==scrHeight=", scrHeight + "");
				// The bottom margin puts the popup's lower edge 10 px below the row's top. For
				// example, screenH 1920 with y 1500 gives 410. Side margins are fixed at 150 px.
				linearParams.setMargins(150, 0, 150, Variables.screenH - y - 10);
				titleLinearLayout.setLayoutParams(linearParams);
				textView.setText(bean.getT() + "");
				titleLinearLayout.setVisibility(View.VISIBLE);
				playHandler.removeMessages(7095);
				// Re-armed so only one 7095 is pending, 3 s after the latest long press.
				playHandler.sendEmptyMessageDelayed(7095, 3 * 1000);
			} catch (Exception e) {

			}
			// Returning true consumes the long press, so the ordinary item click does not fire.
			return true;
		}
	}
}
