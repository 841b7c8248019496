package cn.dalvitro.activity.vod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.activity.BaseActivity;
import cn.dalvitro.activity.main.MainActivity;
import cn.dalvitro.adapter.vod.VodPlayListViewAdapter;
import cn.dalvitro.adapter.vod.player.PlayerSelectAdapter;
import cn.dalvitro.beans.PathUrl;
import cn.dalvitro.beans.vod.VideoListBean;
import cn.dalvitro.beans.vod.VideoListCatThrBean;
import cn.dalvitro.beans.vod.VodDetailItemBean;
import cn.dalvitro.beans.vod.VodErjiItemBean;
import cn.dalvitro.beans.vod.VodPlayVideoItem;
import cn.dalvitro.beans.vod.player.VideoAdCallBean;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.command.ICallBack;
import cn.dalvitro.command.vod.CatThrCommand;
import cn.dalvitro.command.vod.VideoListCommand;
import cn.dalvitro.logs.Logs;
import cn.dalvitro.services.MainService;
import cn.dalvitro.utils.DialogUtils;
import cn.dalvitro.views.XListView;
import cntv.player.media.widget.VideoView;
import com.gridsum.videotracker.VideoTracker;
import com.gridsum.videotracker.entity.VideoInfo;
import com.gridsum.videotracker.play.VodPlay;
import com.gridsum.videotracker.provider.IVodInfoProvider;
import com.media.CntvMovieView;
import com.weibo.sdk.android.net.RequestListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VodPlayActivity extends BaseActivity implements
		View.OnClickListener, RequestListener {
	private CntvMovieView mCBoxPlayer;
	private VodDetailItemBean mDetailBean;
	private List<VodPlayVideoItem> mPlayVideoItems;
	private List<VodPlayVideoItem> mPlayJXVideoItems;
	/** 单个像频的播放地址 */
	private VodPlayVideoItem mPlayVideoItem;
	/** 推荐的信息 */
	private List<VodErjiItemBean> mRecBeans;
	private long mCallNetworkNum ;
	private String mPid;
	private VideoListCatThrBean mCatThrBean;

	private String mWch;
	private String mTag;
	private String mVideoTitle;
	private String mVideosTitle;
	private XListView mXListView1;
	private XListView mXListView2;
	/** 文件列表的适配器 */
	private VodPlayListViewAdapter mVodListViewAdapter;
	private VodPlayListViewAdapter mVodListViewAdapter2;
	private TextView mPlayBigTitle;
	private Button mSelecButton;
	private Button mJxButton;
	private Button mXdhCollectButton;
	private Button mXdhShareButton;
	private ArrayList<String> mItems;

	/** 广告视频地址 */
	private VideoAdCallBean[] mVideoAdBeans;
	private HashMap<Integer, List<PathUrl>> mAdMap = new HashMap<Integer, List<PathUrl>>();
	/** 期望的广告个数 */
	private int mAdTotal;
	/** 已经播放的广告个数 */
	private int mAdCompleteCount;
	/** 在播放列表中的位置 */
	private int mAdIndexPlaying = -1;
	private int mAdTotalTime = 0;
	private boolean mIsGetAdUrlTimeout = false;
	/** 默认的每次取数量 */
	private int mNSizevideo = 20;
	private int mCountXJ = 0;
	private int mCountJX = 0;
	private long mVideosNetworkNum;
	private int mTotalXJ = 0;
	private int mTotalJX = 0;

	private String vsetIdString;

	private MainApplication mApplication;
	private TextView mTitleTextView;
	private LinearLayout mLoadingLinearLayout;
	private LinearLayout mTitleLinearLayout;

	PlayerSelectAdapter mSelectAdapter;
	private Boolean mIsPlayAd = false;
	private Boolean mAdEnd = false;
	private Boolean mAdIsPlaying = false;
	private boolean mIsFirstPlay = true;

	private Boolean isFromHis = false;
	private Boolean isSystemCore;
	private int continueTime = 0;
	private String dbImgUrl;

	private int mPageSize = 4;
	private boolean mIsDestory = false;
	
	private Boolean mIsClickListview = false;
	private VideoView mSystemPlayer;
	private VideoInfo videoInfo;
	private IVodInfoProvider vodInfoProvider;
	private VodPlay vodPlay;
	private VideoTracker vt;
	private void getCatThrInfo(String listUrl,final long videosNetworkNum) {
		Logs.e("jsx==getCatThrInfo==listUrl=",listUrl+"");
		CatThrCommand cmd = new CatThrCommand(listUrl);
		cmd.addCallBack("CatThrCallBack",
				new ICallBack<VideoListCatThrBean>() {
					@Override
					public void callBack(
							AbstractCommand<VideoListCatThrBean> command,
							VideoListCatThrBean result, Exception ex) {
						// A response that arrives after the activity is torn down is ignored,
						// because it would touch released views.
						if (mIsDestory)
						{
							return;
						}
						// A response whose captured request number no longer matches
						// mVideosNetworkNum belongs to a superseded load. It is dropped so it
						// cannot overwrite the lists or start playback.
						if (videosNetworkNum != mVideosNetworkNum) {
							Logs.e("jsx==getCatThrInfo==", "mVideosNetworkNum2 != mVideosNetworkNum");
							return;
						}
						mLoadingLinearLayout.setVisibility(View.GONE);
						if (result != null) {
							mCatThrBean = result;
							mPlayVideoItems = result.getVideoItems();
							if (mSelectAdapter != null)
							{
								mSelectAdapter.notifyDataSetChanged();
							}
							
							//获取此文章的标题和图片------------------------------------------------
							if (mCatThrBean != null) 
							{
								mVideosTitle = mCatThrBean.getTitle();
								dbImgUrl = mCatThrBean.getImgUrl();
							}
							//---------------------------------------------------------------------------
							mItems = new ArrayList<String>();
							if (mPlayVideoItems != null && mPlayVideoItems.size()>0) {
								mItems.add(getString(
										R.string.play_xuanji));
								mSelecButton.setVisibility(View.VISIBLE);
							}
							else
							{
								mSelecButton.setVisibility(View.GONE);
							}
								mIsClickListview = false;
								// This path always uses three tabs.
								mPageSize = 3;
								mItems.add(getString(
										R.string.play_xiangqing));
							
							
							if (mRecBeans != null) {
								mItems.add(getString(
										R.string.play_tuijian));
							}
							addButtonToItems(mItems);

							mXdhCollectButton.setEnabled(true);
							mXdhShareButton.setEnabled(true);

							// Coming from history, the stored mPid is played as is. Otherwise the
							// first item is played, and an empty list plays nothing.
							if (isFromHis) {
								initViewPage(false);
								initVideoTj();
								playVideo();
								setTextViewToUnSimpleOrSimple(mTitleTextView,mVideoTitle+"");
								setTextViewToUnSimpleOrSimple(mPlayBigTitle,mVideoTitle+"");
							}else {
								if (mPlayVideoItems.size()>0) {
									mPid = mPlayVideoItems.get(0).getVid();
									initViewPage(false);
									initVideoTj();
									playVideo();
								}
							}
						} else {
							DialogUtils.getInstance().showToast(VodPlayActivity.this, R.string.network_link_timeout);
						}
					}
				});

		// The request is queued ahead of the tasks already pending.
		MainService.addTaskAtFirst(cmd);
	}
	
	
	private void initVideoTj()
	{
		// With tracking off, vodPlay stays null.
		if (!MainActivity.isOpenGridSumVd) {
			vodPlay = null;
		} else {
			videoInfo = new VideoInfo(mPid);
			initVideoInfo();
			videoInfo.VideoName = mVideoTitle;
			videoInfo.VideoOriginalName = mVideoTitle;
			if (mTag != null)
				videoInfo.VideoTag = mTag;
			videoInfo.VideoWebChannel = mWch;

			vodInfoProvider = new IVodInfoProvider() {
				@Override
				public double getBitrate() {
					return 0;
				}
				@Override
				public double getPosition() {
					// Position is reported in seconds: 12 500 ms gives 12.5. It stays 0 while ads
					// are playing or if the player call throws.
					if (mAdEnd) {
						try {
							double position = 0;
							if (isSystemCore) {
								position = (double) (mSystemPlayer
										.getCurrentPosition() / 1000.0);
							} else {
								position = mCBoxPlayer.getCurrentPosition() / 1000.0;
							}
							return position;
						} catch (Exception e) {
							return 0;
						}
					}
					return 0;
				}
				@Override
				public double getFramesPerSecond() {
					return 0.0;
				}
			};
			// 创建对象,根据点播视频传入视频信息和Provider
			vodPlay = vt.newVodPlay(videoInfo, vodInfoProvider);
		}
	}
	/**
	 * 获取最新的选集信息
	 */
	private void getXuanJiInfo(String path, final long videosNetworkNum) {
		
		VideoListCommand cmd = new VideoListCommand(path);
		cmd.addCallBack("VideoListDetailXuanJiCallBack",
				new ICallBack<VideoListBean>() {
					@Override
					public void callBack(
							AbstractCommand<VideoListBean> command,
							VideoListBean result, Exception ex) {
						if (mIsDestory)
						{
							return;
						}
						if (videosNetworkNum != mVideosNetworkNum) {
							Logs.e("jsx==getXuanJiInfo==", "mVideosNetworkNum2 != mVideosNetworkNum");
							return;
						}
						if (result != null) {
							mDetailBean = result.getVideoSetItems();
							mTotalXJ = result.getVideoCount();
							mPlayVideoItems = new ArrayList<VodPlayVideoItem>();
							mPlayVideoItems.addAll(result.getVideoItems());
							if (mSelectAdapter != null)
							{
								mSelectAdapter.notifyDataSetChanged();
							}
							// The jinxuan list is requested only after this list arrives. It
							// carries the same request number, so a newer load discards it.
							mCountXJ++;
							
							//选集取完取金选
							getJXInfo((String)mApplication.getPaths().get("vlist_url")+"&vsid="+vsetIdString+"&em=02"+"&n="+mNSizevideo,videosNetworkNum);
							
							//获取此文章的标题和图片------------------------------------------------
							if (mDetailBean != null) 
							{
								dbImgUrl = mDetailBean.getImg();
								mVideosTitle = mDetailBean.getName();
							}
							//---------------------------------------------------------------------------
						} else {
							DialogUtils.getInstance().showToast(VodPlayActivity.this, R.string.network_link_timeout);
						}
					}
				});

		MainService.addTaskAtFirst(cmd);
	}

	/**
	 * 获取更多的选集信息
	 */
	private void getXuanJiInfoMore(String path) {
		Logs.e("jsx==getXuanJiInfoMore==path", path+"");
		VideoListCommand cmd = new VideoListCommand(path);
		cmd.addCallBack("VideoListDetailXuanJiMCallBack",
				new ICallBack<VideoListBean>() {
					@Override
					public void callBack(
							AbstractCommand<VideoListBean> command,
							VideoListBean result, Exception ex) {
						if (mIsDestory)
						{
							return;
						}
						if (result != null) {
							mDetailBean = result.getVideoSetItems();
							mTotalXJ = result.getVideoCount();
							// This appends to the list that getXuanJiInfo created, so that load
							// must have succeeded first. No request number is checked here.
							mPlayVideoItems.addAll(result.getVideoItems());
							if (mSelectAdapter != null)
							{
								mSelectAdapter.notifyDataSetChanged();
							}
							mCountXJ++;
							// Pull-to-load stops once the pages fetched cover the total. With 45
							// items at 20 per page, 2 pages (40) keep it on and the 3rd (60) turns
							// it off.
							if (mTotalXJ <= (mNSizevideo * mCountXJ))
							{
								mXListView1.setPullLoadEnable(false);
							}
							mVodListViewAdapter.addItems(result.getVideoItems());
							mVodListViewAdapter.notifyDataSetChanged();
						} else {
							DialogUtils.getInstance().showToast(VodPlayActivity.this, R.string.network_link_timeout);
						}
					}
		});
		MainService.addTaskAtFirst(cmd);
	}
	
	/**
	 * 获取最新的精选信息
	 */
	private void getJXInfo(String path,final long videosNetworkNum) {

		VideoListCommand cmd = new VideoListCommand(path);
		cmd.addCallBack("VideoListDetailJXCallBack",
				new ICallBack<VideoListBean>() {
					@Override
					public void callBack(
							AbstractCommand<VideoListBean> command,
							VideoListBean result, Exception ex) {
						if (mIsDestory)
						{
							return;
						}
						if (videosNetworkNum != mVideosNetworkNum) {
							Logs.e("jsx==getXuanJiInfo==", "mVideosNetworkNum2 != mVideosNetworkNum");
							return;
						}
						mLoadingLinearLayout.setVisibility(View.GONE);
						if (result != null) {
							mDetailBean = result.getVideoSetItems();
							mPlayJXVideoItems = new ArrayList<VodPlayVideoItem>();
							mTotalJX = result.getVideoCount();
							
							mCountJX++;
							// Tab titles are added in a fixed order: play_xuanji, play_jinxuan,
							// play_xiangqing, then play_tuijian when recommendations exist.
							mItems = new ArrayList<String>();
							if (mPlayVideoItems != null && mPlayVideoItems.size()>0) {
								mItems.add(getString(
										R.string.play_xuanji));
								mSelecButton.setVisibility(View.VISIBLE);
							}
							else
							{
								mIsClickListview = true;
								mSelecButton.setVisibility(View.GONE);
							}
							if (mPlayJXVideoItems != null&& mPlayJXVideoItems.size()>0) {
								mItems.add(getString(
										R.string.play_jinxuan));
								mJxButton.setVisibility(View.VISIBLE);
							}
							else
							{
								mIsClickListview = false;
								mJxButton.setVisibility(View.GONE);
							}
							
							// There are four tabs when both lists have items and three when either
							// is empty.
							if (mPlayVideoItems.size() < 1 || mPlayJXVideoItems.size() < 1) {
								mPageSize = 3;
							}else {
								mPageSize = 4;
							}
							
								mItems.add(getString(
										R.string.play_xiangqing));
							
							
							if (mRecBeans != null) {
								mItems.add(getString(
										R.string.play_tuijian));
							}
							addButtonToItems(mItems);

							mXdhCollectButton.setEnabled(true);
							mXdhShareButton.setEnabled(true);
							mTitleLinearLayout.setVisibility(View.VISIBLE);
							if (isFromHis) {
								initViewPage(false);
								initVideoTj();
								playVideo();
								setTextViewToUnSimpleOrSimple(mTitleTextView,mVideoTitle+"");
								setTextViewToUnSimpleOrSimple(mPlayBigTitle,mVideoTitle+"");
							}else {
								// Playback falls back to the first jinxuan item when the xuanji
								// list is empty, and the screen closes when neither list has
								// anything.
								if (mPlayVideoItems.size()>0) {
									mPid = mPlayVideoItems.get(0).getVid();
									mPlayVideoItem = mPlayVideoItems.get(0);
									initViewPage(false);
									initVideoTj();
									playVideo();
								}else if (mPlayJXVideoItems != null && mPlayJXVideoItems.size()>0) {
									mPlayVideoItem = mPlayJXVideoItems.get(0);
									mPid = mPlayJXVideoItems.get(0).getVid();
									initViewPage(false);
									initVideoTj();
									playVideo();
								}else{
									mTitleLinearLayout.setVisibility(View.GONE);
									DialogUtils.getInstance().showToast(VodPlayActivity.this, "暂无视频可播放");
									VodPlayActivity.this.finish();
								}
							}
						} else {
							DialogUtils.getInstance().showToast(VodPlayActivity.this, R.string.network_link_timeout);
						}
					}
				});

		MainService.addTaskAtFirst(cmd);
	}

	/**
	 * 获取更多的精选信息
	 */
	private void getJXInfoMore(String path) {

		VideoListCommand cmd = new VideoListCommand(path);
		cmd.addCallBack("VideoListDetailJXMoreCallBack",
				new ICallBack<VideoListBean>() {
					@Override
					public void callBack(
							AbstractCommand<VideoListBean> command,
							VideoListBean result, Exception ex) {
						if (mIsDestory)
						{
							return;
						}
						if (result != null) {
							mPlayJXVideoItems.addAll(result.getVideoItems());
							mCountJX++;
							// This uses the same end-of-list rule as the xuanji list, counted with
							// mCountJX.
							if (mTotalJX <= (mNSizevideo * mCountJX))
							{
								mXListView2.setPullLoadEnable(false);
							}
							mVodListViewAdapter2.addItems(result.getVideoItems());
							mVodListViewAdapter2.notifyDataSetChanged();
						} else {
							DialogUtils.getInstance().showToast(VodPlayActivity.this, R.string.network_link_timeout);
						}
					}
				});

		MainService.addTaskAtFirst(cmd);
	}

	/**
	 * 播放视频
	 */
	private void playVideo(){
		// The first play reuses the load's request number, and every later play gets a fresh
		// timestamp. Ad and history callbacks from an earlier play then carry a stale number and
		// can be told apart.
		if (mIsFirstPlay) {
			mCallNetworkNum = mVideosNetworkNum;
		}else {
			mCallNetworkNum = System.currentTimeMillis();
		}
		// The previous playback is stopped before the ad flags are reset, so nothing from it runs
		// under the new state.
		stopPlayer();
		mIsFirstPlay = false;
		mAdEnd = false;
		mAdIsPlaying = false;
		mIsGetAdUrlTimeout = false;
		// Ads are fetched only when ads are enabled and at least one is expected. Otherwise mAdEnd
		// is set at once and the video itself starts.
		if (mIsPlayAd&&mAdTotal != 0) {
			mAdCompleteCount = 0;
			mAdIndexPlaying = -1;
			mAdTotalTime = 0;
			continueTime = 0;
			mAdEnd = false;
			// Pending 7090 messages from the previous play are removed before the new ad round
			// starts.
			playHandler.removeMessages(7090);
			if (mAdMap!=null) {
				mAdMap.clear();
			}
			// Message 337 fires 10 000 ms after the ad requests go out, whether or not they have
			// returned.
			playHandler.sendEmptyMessageDelayed(337,10000L);
			// Each slot is cleared before its request, so mVideoAdBeans must hold at least
			// mAdTotal entries.
			for (int i = 0; i < mAdTotal; i++) {
				mVideoAdBeans[i] = null;
				getAdVideo(true,i,mCallNetworkNum);
			}
		}else {
			Logs.e("jsx==playVideo","playVideo");
			//播放咱自己的视频
			mAdEnd = true;
			checkHis(mPid,mCallNetworkNum);
		}
	}
}
