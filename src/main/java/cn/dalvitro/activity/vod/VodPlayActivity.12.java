package cn.dalvitro.activity.vod;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.activity.BaseActivity;
import cn.dalvitro.activity.main.MainActivity;
import cn.dalvitro.adapter.vod.VodJIShuAdapter;
import cn.dalvitro.adapter.vod.VodPlayListViewAdapter;
import cn.dalvitro.adapter.vod.VodPlayRecGridViewAdapter;
import cn.dalvitro.adapter.vod.player.PlayerSelectAdapter;
import cn.dalvitro.beans.vod.VodErjiBean;
import cn.dalvitro.beans.vod.VodErjiItemBean;
import cn.dalvitro.beans.vod.VodPlayVideoItem;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.command.ICallBack;
import cn.dalvitro.command.vod.VodErJiCommand;
import cn.dalvitro.constants.Variables;
import cn.dalvitro.db.HisRecordDao;
import cn.dalvitro.logs.Logs;
import cn.dalvitro.services.MainService;
import cn.dalvitro.utils.DialogUtils;
import cn.dalvitro.utils.MD5;
import cntv.player.media.widget.VideoView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.gridsum.mobiledissector.MobileAppTracker;
import com.gridsum.videotracker.VideoTracker;
import com.gridsum.videotracker.entity.VideoInfo;
import com.gridsum.videotracker.play.VodPlay;
import com.gridsum.videotracker.provider.IVodInfoProvider;
import com.media.CntvMovieView;
import com.weibo.sdk.android.net.RequestListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Video-on-demand playback screen. It switches between items of a video set, writes a history
 * record on every switch, and shows tabs, recommendations and a bottom banner ad. It handles the
 * tab button clicks itself.
 */
public class VodPlayActivity extends BaseActivity implements View.OnClickListener,
		RequestListener {

	private boolean mIsGetAdVideoTimeout = false;
	private Button mJxButton;
	private boolean mIsShowTimeSearch = false;
	/**
	 * Page sizes for list requests: episode sets fetch everything at once, while other sets fetch
	 * 20 per page.
	 */
	private int mNSizeJishu = 10000;
	private int mNSizevideo = 20;
	private int mCat;
	private String mTag;

	private TextView mAdLeftTimeTextView;
	private String mWch;

	private String vsetIdString;
	private String vsetPageid;

	private LinearLayout mTimeSmalLinearLayout;

	private RelativeLayout mJujiAdBottomRelative;
	private RelativeLayout mNonJujiBotoomRelative;

	private AdView adViewJuji;
	private AdView adViewNonJuji;

	private Boolean mIsPlayAd = false;
	private Boolean mAdEnd = false;
	private Boolean mAdIsPlaying = false;

	PlayerSelectAdapter mSelectAdapter;
	PlayerSelectAdapter mJxAdapter;

	private String adid;
	private String dbId;
	private Boolean isJiShuBoolean;
	private Boolean isSystemCore;
	private VodJIShuAdapter jiShuAdapter;
	private String listUrl;
	private MainApplication mApplication;
	private CntvMovieView mCBoxPlayer;
	private ArrayList<String> mItems;
	private String mPid;
	private ImageButton mPlayBigButton;
	private TextView mPlayBigTitle;
	private ImageButton mPlayButton;
	private List<VodPlayVideoItem> mPlayJXVideoItems;
	private VodPlayVideoItem mPlayVideoItem;
	private List<VodPlayVideoItem> mPlayVideoItems;
	private List<VodErjiItemBean> mRecBeans;
	private VideoView mSystemPlayer;
	private Timer mTimer;
	private LinearLayout mTitleLinearLayout;
	private TextView mTitleTextView;
	private long mTotalTime;
	private ImageView mTriangleImageView;
	private String mVideoTitle;
	private long mVideosNetworkNum;
	private String mVideosTitle;
	private VodPlayListViewAdapter mVodListViewAdapter;
	private VodPlayListViewAdapter mVodListViewAdapter2;
	private VodPlayRecGridViewAdapter mVodRecGridViewAdapter;
	private String mYijiTitle;
	private VideoInfo videoInfo;
	private IVodInfoProvider vodInfoProvider;
	private VodPlay vodPlay;
	private VideoTracker vt;
	private int mPlayPosition = 0;
	private boolean mIsPlaying = false;
	private boolean mIsFullScreen = false;
	private boolean mIsDestory = false;
	private Boolean mIsClickListview = false;
	private boolean mIsAdAlreayShown = false;
	boolean mBeginPlay = false;

	private void loadBottomAdmob() {
		// This is set before the request, so it marks that a load was started, not that a banner
		// arrived.
		mIsAdAlreayShown = true;
		if (mCat == 1) {
			// Clearing first keeps repeated calls from stacking banners and close buttons. mCat 1
			// uses this container; every other value uses the non-episode one.
			mJujiAdBottomRelative.removeAllViews();
			adViewJuji = new AdView(this, AdSize.BANNER,
					"YOUR_AD_UNIT_ID");
			adViewJuji.setAdListener(new AdListener() {

				@Override
				public void onDismissScreen(Ad arg0) {
				}

				@Override
				public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
				}

				@Override
				public void onLeaveApplication(Ad arg0) {
				}

				@Override
				public void onPresentScreen(Ad arg0) {
				}

				@Override
				public void onReceiveAd(Ad arg0) {
					// The container becomes visible only once an ad arrives; a failed request
					// leaves its visibility as it was.
					mJujiAdBottomRelative.setVisibility(View.VISIBLE);
				}

			});
			RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// For verb rules, -1 is the value of RelativeLayout.TRUE.
			adViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			mJujiAdBottomRelative.addView(adViewJuji, adViewParams);
			AdRequest request = new AdRequest();
			request.addExtra("p1", adid);
			request.addExtra("p2", vsetIdString);
			adViewJuji.loadAd(request);

			ImageView closeImageView = new ImageView(this);
			closeImageView.setBackgroundResource(R.drawable.banner_btn_close);
			RelativeLayout.LayoutParams closeImageViewParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			closeImageViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			closeImageViewParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
			mJujiAdBottomRelative.addView(closeImageView,
					closeImageViewParams);
			closeImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Closing hides the container, but the AdView stays attached.
					mJujiAdBottomRelative.setVisibility(View.GONE);
				}
			});

		} else {// 非剧集类型
			mNonJujiBotoomRelative.removeAllViews();
			adViewNonJuji = new AdView(this, AdSize.BANNER,
					"YOUR_AD_UNIT_ID");
			adViewNonJuji.setAdListener(new AdListener() {

				@Override
				public void onDismissScreen(Ad arg0) {
				}

				@Override
				public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
				}

				@Override
				public void onLeaveApplication(Ad arg0) {
				}

				@Override
				public void onPresentScreen(Ad arg0) {
				}

				@Override
				public void onReceiveAd(Ad arg0) {
					mNonJujiBotoomRelative.setVisibility(View.VISIBLE);
				}

			});
			RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			adViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			mNonJujiBotoomRelative.addView(adViewNonJuji, adViewParams);
			AdRequest request = new AdRequest();
			request.addExtra("p1", adid);
			request.addExtra("p2", vsetIdString);

			adViewNonJuji.loadAd(request);
			ImageView closeImageView = new ImageView(this);
			closeImageView.setBackgroundResource(R.drawable.banner_btn_close);
			RelativeLayout.LayoutParams closeImageViewParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			closeImageViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			closeImageViewParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
			mNonJujiBotoomRelative.addView(closeImageView,
					closeImageViewParams);
			closeImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mNonJujiBotoomRelative.setVisibility(View.GONE);
				}
			});
		}

	}

	private void changeVideo(int position, boolean b, boolean isComplete) {
		// Once mIsDestory is set, switching does nothing at all.
		if (mIsDestory) {
			return;
		} else {
			// The previous tracking session is ended before a new VideoInfo and VodPlay replace
			// it.
			if (vodPlay != null)
				vodPlay.endPlay();
			mTimeSmalLinearLayout.setVisibility(View.GONE);
			mBeginPlay = false;
			if (MainActivity.isOpenGridSumVd) {
				videoInfo = new VideoInfo(mPid);

				initVideoInfo();
				videoInfo.VideoName = mVideoTitle;
				videoInfo.VideoOriginalName = mVideoTitle;
				if (mTag != null) {
					videoInfo.VideoTag = mTag;
				}
				videoInfo.VideoWebChannel = mWch;

				vodPlay = vt.newVodPlay(videoInfo, vodInfoProvider);
			}
			Logs.e("jsx=changeVideo=position", position + "");
			// This call and the history write run before stopPlayer and before mPlayPosition is
			// replaced, so they still see the video being left.
			getCurrentPosition();
			// 获取数据存到数据库

			HisRecordDao dao = new HisRecordDao(this);
			if (isComplete) {
				dao.addInfo(getHisBean(true));
			} else {
				dao.addInfo(getHisBean(false));
			}
			dao.close();
			mTotalTime = 0;
			mPlayPosition = position;
			stopPlayer();
			mPlayButton.setEnabled(false);
			mPlayBigButton.setEnabled(false);
			// mAdEnd is cleared only when ads are enabled, so the ad state starts over for the new
			// video.
			if (mIsPlayAd) {
				mAdEnd = false;
			}
			mAdIsPlaying = false;
			// A false b together with a list click plays from mPlayJXVideoItems; every other case
			// plays from mPlayVideoItems.
			if (!b && mIsClickListview) {
				if (mPlayJXVideoItems == null) {
					return;
				}
				// Bounds check on the chosen list. With 5 items, positions 0 to 4 play; position 5
				// gives 5 < 6, which shows the end-of-list toast and returns. By then the player
				// is already stopped, the play buttons are disabled and mPlayPosition holds the
				// out-of-range value.
				if (mPlayJXVideoItems.size() < mPlayPosition + 1) {
					if (mIsFullScreen) {
						// Removing before resending keeps at most one delayed 7099 message
						// pending.
						playHandler.removeMessages(7099);
						playHandler.sendEmptyMessageDelayed(7099, 2000L);
					}
					DialogUtils.getInstance()
							.showToast(
									this,
									"\u5f53\u524d\u89c6\u9891\u96c6\u6700\u540e\u4e00\u6761\u89c6\u9891\u5df2\u64ad\u653e\u7ed3\u675f\uff0c\u8bf7\u5207\u6362\u5176\u4ed6\u89c6\u9891\u7ee7\u7eed\u89c2\u770b\uff01");
					return;
				}
				mVodListViewAdapter2.setPointer(mPlayPosition);
				mVodListViewAdapter2.notifyDataSetChanged();
				try {
					mJxAdapter.setPointer(mPlayPosition);
					mJxAdapter.notifyDataSetChanged();
				} catch (Exception e) {
				}

				// If the lookup throws, mPid and mPlayVideoItem keep their previous values and
				// playVideo runs with those.
				try {

					mPid = mPlayJXVideoItems.get(mPlayPosition).getVid();
					mPlayVideoItem = mPlayJXVideoItems.get(mPlayPosition);
				} catch (Exception e) {
				}
				playVideo();
			} else {
				if (mPlayVideoItems == null) {
					return;
				}
				if (mPlayVideoItems.size() < mPlayPosition + 1) {
					if (mIsFullScreen) {
						playHandler.removeMessages(7099);
						playHandler.sendEmptyMessageDelayed(7099, 2000L);
					}
					DialogUtils.getInstance()
							.showToast(
									this,
									"\u5f53\u524d\u89c6\u9891\u96c6\u6700\u540e\u4e00\u6761\u89c6\u9891\u5df2\u64ad\u653e\u7ed3\u675f\uff0c\u8bf7\u5207\u6362\u5176\u4ed6\u89c6\u9891\u7ee7\u7eed\u89c2\u770b\uff01");
					return;
				}
				if (isJiShuBoolean) {
					jiShuAdapter.setPointer(mPlayPosition);
					jiShuAdapter.notifyDataSetChanged();
				} else {
					mVodListViewAdapter.setPointer(mPlayPosition);
					mVodListViewAdapter.notifyDataSetChanged();
				}
				try {
					mSelectAdapter.setPointer(mPlayPosition);
					mSelectAdapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
				try {

					mPid = mPlayVideoItems.get(mPlayPosition).getVid();
					mPlayVideoItem = mPlayVideoItems.get(mPlayPosition);
				} catch (Exception e) {
				}
				playVideo();

			}
			// mPlayVideoItem must be non-null here; this line is reached only after one of the
			// branches has called playVideo.
			mVideoTitle = mPlayVideoItem.getT();
			setTextViewToUnSimpleOrSimple(mTitleTextView, mVideoTitle + "");
			setTextViewToUnSimpleOrSimple(mPlayBigTitle, mVideoTitle + "");
			Logs.e("jsx=changeVideo=videoname==", mPlayVideoItem.getT() + "");
			mAdLeftTimeTextView.setVisibility(View.GONE);
			playHandler.removeMessages(7090);
			playHandler.sendEmptyMessage(1000);
			mTriangleImageView.setVisibility(View.GONE);

		}
	}

	private void stopPlayer() {
		// This flag is cleared outside the try, so it is false even if stopping throws. The
		// pending handler messages are removed first, so they are not delivered after the stop.
		mIsPlaying = false;
		try {
			playHandler.removeMessages(337);
			playHandler.removeMessages(338);
			mIsGetAdVideoTimeout = false;
			playHandler.removeMessages(1002);
			playHandler.removeMessages(6122);

			if (isSystemCore) {
				if (mTimer != null) {
					mTimer.cancel();
					mTimer = null;
				}
				mSystemPlayer.stopPlayback();
			} else {
				mCBoxPlayer.stopPlayback();
			}
			if (vodPlay != null) {
				vodPlay.onStateChanged("stopped");
			}
			Logs.e("gridsum===", "GSVideoState.STOPPED");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void addButtonToItems(ArrayList<String> items) {
		if (mTitleLinearLayout != null) {
			mTitleLinearLayout.removeAllViews();
			for (int i = 0; i < items.size(); i++) {
				View view = LayoutInflater.from(this).inflate(
						R.layout.vod_play_tab_button, null);

				Button btnItem = (Button) view.findViewById(R.id.btnItem);
				LinearLayout vodTabBtn = (LinearLayout) view
						.findViewById(R.id.llVodTabBtn);
				// Tabs share the screen width equally: a screenW of 1080 with 3 items gives 360
				// each. An empty list skips the loop, so this division never runs with zero.
				btnItem.getLayoutParams().width = Variables.screenW / items.size();
				btnItem.setText(items.get(i));
				// The container id is the tab index. initTabBtnColor, selectDetail and
				// selectRecommend find tabs with findViewById(index), so ids 0 to n-1 must line up
				// with mItems.
				vodTabBtn.setId(i);

				if (i == 0) {
					vodTabBtn.setBackgroundColor(getResources().getColor(
							R.color.vod_tab_bg_p));
					btnItem.setTextColor(getResources().getColor(
							R.color.live_play_tab_color));
				} else {
					vodTabBtn.setBackgroundColor(getResources().getColor(
							R.color.transparent));
					btnItem.setTextColor(getResources().getColor(
							R.color.live_play_tab_color));
				}
				btnItem.setOnClickListener(this);
				try {
					mTitleLinearLayout.addView(view, i);
				} catch (Exception e) {
				}
			}
		}
	}

	public void selectRecommend(int arg0) {
		try {
			initTabBtnColor();
			// 将按钮背景设置为选中的图片
			LinearLayout btn = (LinearLayout) findViewById(arg0);
			int[] attrs = { R.attr.live_play_tab_p };
			TypedArray a = getTheme().obtainStyledAttributes(attrs);
			Drawable d = a.getDrawable(0);
			a.recycle();
			btn.setBackgroundDrawable(d);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getRecommendInfo(String url) {
		// A null or empty URL skips the request, clears the recommendations and goes straight to
		// the list load.
		if (url == null || "".equals(url)) {
			Logs.e("jsx==getRecommendInfo=url===null=", url + "");
			mRecBeans = null;

			getDate();
			return;
		}
		VodErJiCommand cmd = new VodErJiCommand(url);
		cmd.addCallBack("VodErJiCallBack", new ICallBack<VodErjiBean>() {

			@Override
			public void callBack(AbstractCommand<VodErjiBean> command,
					VodErjiBean result, Exception ex) {
				if (!mIsDestory) {
					Logs.e("jsx==getRecommendInfo=url===null=", "callBack");
					if (result != null) {
						mRecBeans = result.getItemList();
						mVodRecGridViewAdapter.setItems(mRecBeans);
					} else {
						mRecBeans = null;
						DialogUtils
								.getInstance()
								.showToast(VodPlayActivity.this,
										R.string.network_link_timeout);
					}
					// The list load follows the recommendation answer whether or not it succeeded.
					// Answers that arrive after destroy are dropped.
					getDate();
				} else {
					return;
				}
			}
		});
		// The command is queued at the front so it runs ahead of tasks already waiting.
		MainService.addTaskAtFirst(cmd);
	}

	private void getDate() {
		String vodUrl = (String) mApplication.getPaths().get("vlist_url")
				+ "&vsid=" + vsetIdString;
		// A new timestamp is taken on every call and handed to the loader along with the request.
		mVideosNetworkNum = System.currentTimeMillis();
		if (mCat == 3) {
			mJxButton.setVisibility(View.GONE);
			// Category 3 keys its data by the MD5 of listUrl; category 4 and all others use
			// vsetIdString.
			dbId = MD5.Md5(listUrl);
			getCatThrInfo(listUrl, mVideosNetworkNum);
			return;
		} else if (mCat == 4) {
			dbId = vsetIdString;
			mJxButton.setVisibility(View.GONE);
			String url = (String) mApplication.getPaths().get("xiyou21_url")
					+ "&albumid=" + vsetIdString + "&pagesize="
					+ mNSizevideo + "&pagenum=1";
			getAixiyouInfo(url, mVideosNetworkNum);
			return;
		}
		// Time search loads from lmlast_url by vsetPageid instead of from vlist_url.
		if (mIsShowTimeSearch) {
			dbId = vsetIdString;
			vodUrl = (String) mApplication.getPaths().get("lmlast_url")
					+ "&id=" + vsetPageid;
			getNewInfo(vodUrl, false, mVideosNetworkNum);
		} else {
			dbId = vsetIdString;
			// 判断是否是剧集
			if (isJiShuShow()) {
				// Episode sets ask for up to mNSizeJishu (10000) items in one request with no page
				// number. Other sets ask for page 1 of 20, e.g. ...&vsid=X&em=01&n=20&p=1.
				getXuanJiInfo(vodUrl + "&em=01&n=" + mNSizeJishu,
						mVideosNetworkNum);
			} else {
				getXuanJiInfo(vodUrl + "&em=01&n=" + mNSizevideo + "&p=1",
						mVideosNetworkNum);
			}
		}
	}

	private void initTabBtnColor() {
		for (int i = 0; i < mItems.size(); i++) {
			// 将按钮背景设置为透明
			LinearLayout btn = (LinearLayout) findViewById(i);
			// This assumes one tab per mItems entry, with the Button as child 1 of the tab
			// container.
			btn.setBackgroundColor(getResources()
					.getColor(R.color.transparent));
			((Button) btn.getChildAt(1)).setTextColor(getResources().getColor(
					R.color.vod_tab_text_n));
		}
	}

	public void selectDetail(int i) {
		initTabBtnColor();
		// 将按钮背景设置为选中的图片
		LinearLayout btn = (LinearLayout) findViewById(i);
		// The highlight drawable is resolved from the current theme attribute, and the TypedArray
		// is recycled once the drawable has been read.
		int[] attrs = { R.attr.live_play_tab_p };
		TypedArray a = getTheme().obtainStyledAttributes(attrs);
		Drawable d = a.getDrawable(0);
		a.recycle();
		btn.setBackgroundDrawable(d);
		contentFilter();
		MobileAppTracker.trackEvent(mVideoTitle, "详情", mYijiTitle + "_"
				+ mVideosTitle, 0, VodPlayActivity.this);
		Logs.e("jsx==selectDetail=mVideosTitle", mVideosTitle + "");
		if(!mIsAdAlreayShown){
			boolean isOpenGoogleAd=MainActivity.isOpenGoogleAd;
		}
	}

}
