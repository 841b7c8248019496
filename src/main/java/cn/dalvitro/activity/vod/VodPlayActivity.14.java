package cn.dalvitro.activity.vod;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.activity.BaseActivity;
import cn.dalvitro.activity.main.MainActivity;
import cn.dalvitro.adapter.vod.VodJIShuAdapter;
import cn.dalvitro.adapter.vod.VodPlayListViewAdapter;
import cn.dalvitro.adapter.vod.VodPlayRecGridViewAdapter;
import cn.dalvitro.adapter.vod.player.PlayerSelectAdapter;
import cn.dalvitro.beans.vod.VideoListCatThrBean;
import cn.dalvitro.beans.vod.VodDetailItemBean;
import cn.dalvitro.beans.vod.VodErjiItemBean;
import cn.dalvitro.beans.vod.VodPlayVideoItem;
import cn.dalvitro.beans.vod.player.PlayModeBean;
import cn.dalvitro.beans.vod.player.VideoAdCallBean;
import cn.dalvitro.constants.Variables;
import cn.dalvitro.logs.Logs;
import cn.dalvitro.play.core.CBoxTrafficUtil;
import cn.dalvitro.popupwindow.ShareToPopupWindow;
import cn.dalvitro.views.XListView;
import cntv.player.media.widget.VideoView;
import com.google.ads.AdView;
import com.media.CntvMovieView;
import com.weibo.sdk.android.net.RequestListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays on-demand video through either the system VideoView or CntvMovieView, chosen by
 * isSystemCore. It also hosts the episode, detail and recommendation pages in a ViewPager.
 */
public class VodPlayActivity extends BaseActivity implements View.OnClickListener,
		RequestListener {
	private VodPlayRecGridViewAdapter mVodRecGridViewAdapter;
	private VodPlayListViewAdapter mVodListViewAdapter;
	private VodPlayListViewAdapter mVodListViewAdapter2;
	private VodJIShuAdapter jiShuAdapter;
	private ShareToPopupWindow mSharePoupWindow;
	private List<VodErjiItemBean> mRecBeans = new ArrayList<VodErjiItemBean>();
	private List<PlayModeBean> modeLists = new ArrayList<PlayModeBean>();
	private OrientationEventListener mOrientationListener;
	private CntvMovieView mCBoxPlayer;
	private VideoView mSystemPlayer;

	private FrameLayout mSmallControls, mVideoLayout;
	private RelativeLayout mPlayTopLayout, mTop, mPlayBigTopLayout,
			mPlayBigBottomLayout, mAdRelativeLayout, mBottom,
			mMoreListRelativeLayout, mLogoAdRelativeLayout,
			mJujiAdBottomRelative, mNonJujiBotoomRelative;
	private LinearLayout mPopupMode, mPagerRecommendLoadingLinearLayout,
			mTimeSmalLinearLayout, mPopupVoice, mPopupBigVoice,
			mCollectTipLayout, mBigCollectTipLayout, mPlayBigLeftLayout,
			mLoadingLinearLayout, mTitleLinearLayout;

	private Button btnSearchButton, mPlayBigBackButton, mSelecButton,
			mModeBiteButton, mJxButton, mBackButton, mXdhBackButton,
			mCollectCloseButton, mBigCollectCloseButton, mXdhCollectButton,
			mLockButton, mXdhShareButton, mMoreListButton;
	private RelativeLayout mXdhBottom, mBigControls;

	private ImageView ivBigImg, mTriangleImageView, mMoreListiImageView1,
			guideImageView;
	private VodDetailItemBean mDetailBean;
	private AudioManager audioMgr;
	private TextView mTitleTextView, mCollectTipTextView,
			mBigCollectTipTextView, mCurTimeTextView, mTotalTextView,
			mPlayBigTitle, mControlProgressTime, mControlProgressCurTime,
			mCurTimeSmallTextView, mTotalTimeSmallTextView;
	private TextView mXyTitle, mXyMaker, mXyPlayCount, mXyDetail;

	private ImageButton mPlayButton, mFullButton, mVoiceButton;
	private ImageView mBigCollect, mBigShare;
	private ListView mModelListView;
	private LinearLayout mPlayBottomlLayout;
	private ImageButton mCollectButton, mPlayBigButton, mVoiceBigButton;

	private ImageView mGestureArrowImageView, mShareShadeImageView;// 手势
	private ImageView mLockMiddleImageView, mAdPausePic, mAdClose;
	private ImageView mLowSysPlay;// 底部低码率播放
	private SeekBar mPlayProgressBar, mNewSeekBar, mPlayBigSeekBar;
	private GridView mPagerRecommendGridView;
	private CBoxTrafficUtil mTrafficUtil;// 网速
	private TextView mBufferSpeed, mSearchTimeTextView, mAdLeftTimeTextView;
	private ProgressBar mLoadingProgressBar, mLockProgressBar;
	private List<String> mAdPlayUrls;// 广告地址

	private ProgressDialog mDialog;
	private List<VodPlayVideoItem> mPlayVideoItems;
	private List<VodPlayVideoItem> mPlayJXVideoItems;
	private VodPlayVideoItem mPlayVideoItem;
	private VideoListCatThrBean mCatThrBean;
	private GestureDetector mGestureDetector;
	private ViewPager mVodViewPager;
	private XListView mXListView1, mXListView2;
	private ArrayList<String> mItems;
	PlayerSelectAdapter mJxAdapter;
	PlayerSelectAdapter mSelectAdapter;
	private ListView mJxListView, mSelectListView;
	private VideoAdCallBean[] mVideoAdBeans;
	private AdView adViewJuji;
	private AdView adViewNonJuji;
	private AdView adLogoCat3;
	private AdView adLogoCatOther;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mIsDestory = true;
		// mIsDestory is set before any other cleanup, so videoPlay returns early for every call
		// from here on and no player is restarted on a destroyed screen.
		playHandler.removeMessages(7195);
		Variables.activityVod = null;
		if (vodPlay != null) {
			vodPlay.endPlay();
		}
		Logs.e("jsx=Vod+onDestroy==", "11111");
		mLockMiddleImageView = null;
		mLockProgressBar = null;
		mXdhBottom = null;
		mXdhBackButton = null;
		mXdhCollectButton = null;
		mXdhShareButton = null;
		mPlayVideoItem = null;
		ivBigImg = null;
		mAdLeftTimeTextView = null;
		mCollectCloseButton = null;
		mBackButton = null;
		mTitleTextView = null;
		mCollectTipTextView = null;
		mCollectButton = null;
		mPlayButton = null;
		mFullButton = null;
		mVoiceButton = null;
		mModelListView = null;
		mLowSysPlay = null;
		Logs.e("jsx=VodPlayActivity", "onDestroy");
		mPlayBigButton = null;
		mVoiceBigButton = null;
		mSelecButton = null;
		mModeBiteButton = null;
		mJxButton = null;
		mBigCollectTipTextView = null;
		mBigCollectCloseButton = null;
		mPlayBigBackButton = null;
		mLockButton = null;
		mPlayBigTitle = null;
		mCurTimeTextView = null;
		mTotalTextView = null;
		mBigCollect = null;
		mBigShare = null;
		mControlProgressTime = null;
		mControlProgressCurTime = null;
		mXyTitle = null;
		mXyMaker = null;
		mXyPlayCount = null;
		mXyDetail = null;
		tvBrief = null;
		tvLeixing = null;
		tvDaoyan = null;
		tvZhuyan = null;
		tvDiqu = null;
		tvJishu = null;
		tvShichang = null;
		tvNianfen = null;
		mSearchTimeTextView = null;
		btnSearchButton = null;
		mAdClose = null;
		mAdPausePic = null;
		// stopPlayer runs while mSystemPlayer and mCBoxPlayer are still set; both are nulled
		// further down, so this call must stay above them.
		stopPlayer();
		Logs.e("jsx=Vod+onDestroy==", "22222");
		if (mAdMap != null) {
			mAdMap.clear();
			mAdMap = null;
		}
		if (adViewJuji != null) {
			// Each ad is removed from its container before it is destroyed, and the containers
			// themselves are nulled only later, so these blocks must stay above those assignments.
			mJujiAdBottomRelative.removeAllViews();
			adViewJuji.destroy();
			adViewJuji = null;
		}
		if (adViewNonJuji != null) {
			mNonJujiBotoomRelative.removeAllViews();
			adViewNonJuji.destroy();
			adViewNonJuji = null;
		}
		if (adLogoCat3 != null) {
			mLogoAdRelativeLayout.removeAllViews();
			adLogoCat3.destroy();
			adLogoCat3 = null;
		}
		// Both logo ads share mLogoAdRelativeLayout, so it may be cleared twice. A second
		// removeAllViews on an empty layout does nothing.
		if (adLogoCatOther != null) {
			mLogoAdRelativeLayout.removeAllViews();
			adLogoCatOther.destroy();
			adLogoCatOther = null;
		}
		mSharePoupWindow = null;
		vodInfoProvider = null;
		vodPlay = null;
		vt = null;
		playHandler.removeMessages(7095);
		vodMetaData = null;
		// On every destroy the isCallOnPause flag is reset to false. commit writes it
		// synchronously before the method goes on.
		SharedPreferences spt = getSharedPreferences("setting_isCallOnPause", 0);
		SharedPreferences.Editor editor1 = spt.edit();
		editor1.putBoolean("isCallOnPause", false);
		editor1.commit();
		mOrientationListener = null;
		Logs.e("jsx=Vod+onDestroy==", "333333");
		// unregisterReceiver throws IllegalArgumentException if the receiver is not registered.
		// The catch ignores that, and mBroadcastReceiver then stays non-null.
		try {
			unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
		} catch (Exception e) {
		}
		Logs.e("jsx=Vod+onDestroy==", "444444");
		// The handler is dropped only after its last removeMessages call above. Any later use of
		// playHandler in this method would throw a NullPointerException, so keep handler calls
		// above this line.
		playHandler = null;
		if (mSystemPlayer != null) {
			mSystemPlayer.setPlayNull();
			mSystemPlayer = null;
		}
		mCBoxPlayer = null;
		if (mRecBeans != null) {
			mRecBeans.clear();
			mRecBeans = null;
		}
		if (modeLists != null) {
			modeLists.clear();
			modeLists = null;
		}
		mVodListViewAdapter = null;
		mVodListViewAdapter2 = null;
		mVodRecGridViewAdapter = null;
		jiShuAdapter = null;
		mJxAdapter = null;
		mSelectAdapter = null;
		mJxListView = null;
		mSelectListView = null;
		if (mPlayVideoItems != null) {
			mPlayVideoItems.clear();
			mPlayVideoItems = null;
		}
		if (mPlayJXVideoItems != null) {
			mPlayJXVideoItems.clear();
			mPlayJXVideoItems = null;
		}
		if (mItems != null) {
			mItems.clear();
			mItems = null;
		}
		audioMgr = null;
		mPlayProgressBar = null;
		mPagerRecommendGridView = null;
		mTrafficUtil = null;
		mBufferSpeed = null;
		if (mAdPlayUrls != null) {
			mAdPlayUrls = null;
		}
		xdhListener = null;
		bigListener = null;
		smallListener = null;
		if (mVodViewPager != null) {
			mVodViewPager.removeAllViews();
			mVodViewPager = null;
		}
		mXListView1 = null;
		mXListView2 = null;
		titleLinearLayout = null;
		mSmallControls = null;
		mPlayTopLayout = null;
		mTop = null;
		mCollectTipLayout = null;
		mBigCollectTipLayout = null;
		mVideoLayout = null;
		mBigControls = null;
		mPlayBigTopLayout = null;
		mPlayBigBottomLayout = null;
		mPlayBigLeftLayout = null;
		mAdRelativeLayout = null;
		mLoadingLinearLayout = null;
		mBottom = null;
		mLoadingProgressBar = null;
		mTriangleImageView = null;
		mTitleLinearLayout = null;
		mPagerRecommendLoadingLinearLayout = null;
		mDetailBean = null;
		mCatThrBean = null;
		mDialog = null;
		mTimeSmalLinearLayout = null;
		mCurTimeSmallTextView = null;
		mTotalTimeSmallTextView = null;
		mNewSeekBar = null;
		mMoreListButton = null;
		mMoreListRelativeLayout = null;
		mMoreListiImageView1 = null;
		mShareShadeImageView = null;
		mPlayBigSeekBar = null;
		mPlayBottomlLayout = null;
		mPopupVoice = null;
		mPopupBigVoice = null;
		mPopupMode = null;
		mGestureArrowImageView = null;
		mGestureDetector = null;
		mJujiAdBottomRelative = null;
		mNonJujiBotoomRelative = null;
		mLogoAdRelativeLayout = null;
		guideImageView = null;
		if (mVideoAdBeans != null) {
			for (int i = 0; i < mVideoAdBeans.length; i++) {
				mVideoAdBeans[i] = null;
			}
			mVideoAdBeans = null;
		}
		Logs.e("jsx=Vod+onDestroy==", "55555");
	}

	@Override
	public void onClick(View v) {
		try {
			// The button is picked by its visible text, not its id. A view that is not a Button
			// throws ClassCastException, which the empty catch swallows.
			if (getString(R.string.play_xuanji).equals(((Button) v).getText())
					|| getString(R.string.play_zuixin).equals(
							((Button) v).getText())) {
				mVodViewPager.setCurrentItem(0);
			} else if (getString(R.string.play_jinxuan).equals(
					((Button) v).getText())
					|| getString(R.string.play_wangqi).equals(
							((Button) v).getText())) {
				// With four pages, the order is selection, highlights, details, recommended (0 to
				// 3). With any other count the highlights page is absent, so highlights falls to 0
				// and details and recommended shift down one (2 to 1, 3 to 2).
				if (mPageSize == 4) {
					mVodViewPager.setCurrentItem(1);
				} else {
					mVodViewPager.setCurrentItem(0);
				}
			} else if (getString(R.string.play_xiangqing).equals(
					((Button) v).getText())) {
				if (mPageSize == 4) {
					mVodViewPager.setCurrentItem(2);
				} else {
					mVodViewPager.setCurrentItem(1);
				}
			} else if (getString(R.string.play_tuijian).equals(
					((Button) v).getText())) {
				if (mPageSize == 4) {
					mVodViewPager.setCurrentItem(3);
				} else {
					mVodViewPager.setCurrentItem(2);
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void finish() {
		super.finish();
		Variables.activityVod = null;
		// overridePendingTransition has to follow finish() directly for the exit animation to
		// apply.
		overridePendingTransition(R.anim.task_slide_in_left,
				R.anim.task_slide_out_right);
		// When casting over DLNA, playback is stopped, both DLNA flags are cleared, and any open
		// device dialogs are dismissed and nulled so a later screen starts without them.
		if (MainApplication.isDlna) {
			stop();
			MainApplication.isDlna = false;
			MainApplication.isDlnaSerach = false;
			if (dlnaLoad != null) {
				dlnaLoad.setVisibility(View.GONE);
			}
			if (dlnaDevsDialog != null) {
				dlnaDevsDialog.dismiss();
				dlnaDevsDialog = null;
			}
			if (noDlanDialog != null) {
				noDlanDialog.dismiss();
				noDlanDialog = null;
			}
		}
	}

	private void videoPlay(String url) {
		if (mIsDestory) {
			Logs.e("jsx==play==已经销毁", "已经销毁");
			return;
		}
		// 1001 is cleared on both paths but resent only for CntvMovieView, so switching to the
		// system core drops any pending 1001.
		playHandler.removeMessages(1001);
		Logs.e("jsx=viedoplay=url", url + "");
		currentUrl = url;
		MainApplication.currentDlnaVedioUrl = url;
		if (isSystemCore) {
			// Remove-then-send with a 300 ms delay means repeated calls within 300 ms leave one
			// pending message of each code, not several.
			playHandler.removeMessages(1002);
			playHandler.removeMessages(6122);
			playHandler.sendEmptyMessageDelayed(6122, 300);
			playHandler.sendEmptyMessageDelayed(1002, 300);
		} else {
			// A continueTime of 0 means no resume point, so playback starts from the beginning.
			if(continueTime !=0) {
				mCBoxPlayer.seekTo(continueTime);
			}
			mCBoxPlayer.setDisplayMode(0);
			// Same collapse rule as above: at most one 7013 and one 1001 stay queued.
			playHandler.removeMessages(7013);
			playHandler.sendEmptyMessageDelayed(7013, 300);
			playHandler.sendEmptyMessageDelayed(1001, 300);
		}
	}

	private void showOrHideView() {
		Logs.e("jsx=showOrHideView11", "111");
		mPopupVoice.setVisibility(View.GONE);
		mCollectTipLayout.setVisibility(View.GONE);
		mBigCollectTipLayout.setVisibility(View.GONE);
		// Visibility toggles either way. The slide animations run only when
		// MainActivity.isXdhAnimation is set.
		if (mPlayTopLayout.getVisibility() == View.VISIBLE) {
			if (MainActivity.isXdhAnimation) {
				mPlayTopLayout.startAnimation(AnimationUtils.loadAnimation(
						VodPlayActivity.this, R.anim.top_up));
				mPlayBottomlLayout.startAnimation(AnimationUtils
						.loadAnimation(VodPlayActivity.this,
								R.anim.bottom_down));
			}
			mPlayTopLayout.setVisibility(View.GONE);
			mPlayBottomlLayout.setVisibility(View.GONE);
			// Hiding cancels any pending 601 so it cannot act on controls that are now gone.
			playHandler.removeMessages(601);
		} else {
			mSmallControls.setVisibility(View.VISIBLE);
			Logs.e("jsx=showOrHideView11", "222");
			if (MainActivity.isXdhAnimation) {
				mPlayTopLayout.startAnimation(AnimationUtils.loadAnimation(
						VodPlayActivity.this, R.anim.top_down));
				mPlayBottomlLayout
						.startAnimation(AnimationUtils.loadAnimation(
								VodPlayActivity.this, R.anim.bottom_up));
			}
			mPlayTopLayout.setVisibility(View.VISIBLE);
			mPlayBottomlLayout.setVisibility(View.VISIBLE);
			playHandler.removeMessages(601);
			// Removing before sending keeps exactly one 601 queued. The 0 message below is
			// likewise removed and resent, so each show restarts the five-second timer.
			playHandler.sendEmptyMessage(601);
			// hide the controls again after five seconds
			playHandler.removeMessages(0);
			playHandler.sendEmptyMessageDelayed(0, 5000);
		}
	}

	private void displayBuffer() {
		// mBufferSpeed is nulled in onDestroy, so this check also skips the method after
		// destruction.
		if (mBufferSpeed != null) {
			mLoadingProgressBar.setVisibility(View.VISIBLE);
			if(mIsPlaying) {
				mTriangleImageView.setVisibility(View.VISIBLE);
			}else {
				mTriangleImageView.setVisibility(View.GONE);
			}
			mBufferSpeed.setVisibility(View.VISIBLE);
			if (mIsShowSpeed) {
				mBufferSpeed.setText(" ");
			}
			// Each call queues another 1000 one second later without removing earlier ones.
			playHandler.sendEmptyMessageDelayed(1000, 1000);
		}
	}
}
