package cn.dalvitro.activity.live;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.activity.BaseActivity;
import cn.dalvitro.activity.live.timeshift.VdnLiveHLSBean;
import cn.dalvitro.activity.main.MainActivity;
import cn.dalvitro.adapter.live.player.PlayerChannelAdapter;
import cn.dalvitro.adapter.live.player.PlayerEpgAdapter;
import cn.dalvitro.adapter.live.player.PlayerRecAdapter;
import cn.dalvitro.beans.live.LiveChannelBean;
import cn.dalvitro.beans.live.player.ChannelInfoBean;
import cn.dalvitro.beans.live.player.ProgramBean;
import cn.dalvitro.beans.vod.VodDetailItemBean;
import cn.dalvitro.beans.vod.VodDetailNewBean;
import cn.dalvitro.beans.vod.player.PlayModeBean;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.command.ICallBack;
import cn.dalvitro.command.live.LiveChannelCammand;
import cn.dalvitro.command.vod.VodDetailNewCommand;
import cn.dalvitro.logs.Logs;
import cn.dalvitro.play.core.CBoxP2P;
import cn.dalvitro.services.MainService;
import cn.dalvitro.utils.DialogUtils;
import cntv.player.media.widget.VideoView;
import com.media.CntvMovieView;
import com.weibo.sdk.android.net.RequestListener;
import java.util.List;

/**
 * Live playback screen with a system or CBox player core, a right-hand panel of channel, EPG and
 * recommendation lists, and P2P statistics.
 */
public class LivePlayActivity extends BaseActivity implements
		View.OnClickListener, RequestListener {
	/******************* 直播代码 **************************/
	private MainApplication mApplication;
	private ListView mChannelListView, mEpgListView, mRecListView;
	private ImageButton mPlayBigButton, mNsyBigPlay, mPlayButton;
	private ImageView mBackLivingImageView;
	private CntvMovieView mCBoxPlayer;
	private VideoView mSystemPlayer;// 系统自带播放器
	private FrameLayout mSmallControls;
	private Button mChannelButton, mEcpButton, mRecommendButton;
	private Button mModeBiteButton, mNsyBitButton;
	private RelativeLayout mSyBigBottom, mNsyBigBottom, mBottom, mTop;
	private Boolean mIsHeightFull = true;// 是否高度全屏，
	private LinearLayout mPlayBigBottomLayout, titleLinearLayout;
	private RelativeLayout mAdRelativeLayout;
	private Boolean mAdEnd = false;// 广告播放结束
	private Boolean isSystemCore;// 是否使用系统内核
	private PlayerChannelAdapter mChannelAdapter;
	private PlayerEpgAdapter mEpgAdapter;
	private PlayerRecAdapter mRecAdapter;
	private List<PlayModeBean> modeLists;// 切换码率的list
	private int colorSelect;
	private boolean mIsGetAdVideoTimeout = false;
	private int mPlayType = 1;
	private boolean mIsLiving = true;

	private CBoxP2P pPlugin;
	/**
	 * Every pPlugin call is gated on mP2pInitSuccess together with MainActivity.isOpenP2PStatic.
	 */
	private Boolean mP2pInitSuccess = false, mP2pBufferSuccess = false; // p2p是否初始化成功，，p2p是否缓冲完成
	private boolean mIsPlaying = false;
	private boolean mIsFullScreen = false;
	/**
	 * -1 means no stored program position.
	 */
	private int mLivingPosition = -1;// 当前节目单所在的position
	private boolean mIsDestory = false;// 是否销毁了activity

	/******************* 接口参数 **************************/
	private String mChannelId, mChannelUrl, mP2pUrl, hUrl, lUrl, cdn,
			currentUrl, currentPauseTime;
	private boolean mIsSupportShift = false, mIsSupportBackPlay = false,
			mIsShowGQ = false;
	/******************* 应用统计 **************************/
	private int mClickIndex = 3;
	/******************* 频道数据 **************************/
	private List<LiveChannelBean> mPlayerChannelBeans;// 右侧频道list
	private List<VodDetailItemBean> mPlayerRecBeans;// 右侧推荐list
	/**
	 * Seven fixed slots; only slot 3 is read in this class.
	 */
	private ChannelInfoBean[] mChannelInfoBeans = new ChannelInfoBean[7];
	private VdnLiveHLSBean mTimeShiftVdnBean;
	/******************* 统计接口参数 **************************/
	private int tryCount = 0;
	private String cdnUrl = "", tsTag = "-", gscm = "lvpl", mbxEd = "-";
	private boolean isP2pPlay = true;

	private void ChannelListView() {
		mChannelListView.getVisibility();
		mPlayBigBottomLayout.setVisibility(View.GONE);// 隐藏下方布局
		mBackLivingImageView.setVisibility(View.GONE);
		initPlayerRightView();
		if(mIsSupportShift){
			mSyBigBottom.setVisibility(View.GONE);
		}else{
			mNsyBigBottom.setVisibility(View.GONE);
		}
		initPlayerRightView();
		if (mPlayerChannelBeans == null) {
			getPlayerChannelInfo(mChannelUrl);
		} else {
			int p = findChannelIdPosition();
			mChannelListView.setSelection(p);
		}
		mChannelListView.setVisibility(View.VISIBLE);
		mChannelButton.setBackgroundColor(getResources().getColor(
				R.color.player_right_bg));
		mChannelButton.setTextColor(colorSelect);
	}

	private void getPlayerChannelInfo(String url) {
		LiveChannelCammand liveLocalChannelCammand = new LiveChannelCammand(
				url);
		liveLocalChannelCammand.addCallBack("LiveLocalChannelCallBack",
				new ICallBack<List<LiveChannelBean>>() {
					@Override
					public void callBack(
							AbstractCommand<List<LiveChannelBean>> command,
							List<LiveChannelBean> data, Exception ex) {
						// The response can arrive after the activity is gone. mIsDestory stops the
						// callback from touching views in that case.
						if (!mIsDestory) {
							// On null or empty data, mPlayerChannelBeans stays null, so the next
							// open of the panel fetches again.
							if (data == null || data.size() == 0) {
								DialogUtils.getInstance().showToast(
										LivePlayActivity.this,
										R.string.network_link_timeout);
							} else {
								mPlayerChannelBeans = data;
								mChannelAdapter = new PlayerChannelAdapter(
										LivePlayActivity.this);
								mChannelAdapter
										.setItems(mPlayerChannelBeans);
								mChannelListView.setAdapter(mChannelAdapter);
								int p = findChannelIdPosition();
								mChannelListView.setSelection(p);
								mChannelButton.setVisibility(View.VISIBLE);
							}
						}
					}
				});
		MainService.addTaskAtFirst(liveLocalChannelCammand);
	}

	/**
	 * Returns 0 when no id matches, including when mChannelId is null. The caller must make sure
	 * mPlayerChannelBeans is non-null.
	 */
	private int findChannelIdPosition() {
		for (int i = 0; i < mPlayerChannelBeans.size(); i++) {
			LiveChannelBean bean = mPlayerChannelBeans.get(i);
			if (bean.getChannelId() != null
					&& bean.getChannelId().equals(mChannelId)) {
				return i;
			}
		}
		return 0;
	}

	// ========================EPG ListView=========================================
	private void EpgListView() {
		try {
			mEpgListView.getVisibility();
			mPlayBigBottomLayout.setVisibility(View.GONE);// 隐藏下方布局
			mBackLivingImageView.setVisibility(View.GONE);
			if(mIsSupportShift){
				mSyBigBottom.setVisibility(View.GONE);
			}else{
				mNsyBigBottom.setVisibility(View.GONE);
			}
			initPlayerRightView();

			if (mChannelInfoBeans[3] == null
					|| mChannelInfoBeans[3].getPrograms() == null) {
				DialogUtils.getInstance().showToast(this,
						R.string.epg_no_data);
			} else {
				// The adapter is reused across opens, so the back-play flag is refreshed on every
				// open.
				if (mEpgAdapter == null) {
					mEpgAdapter = new PlayerEpgAdapter(this, mChannelId,
							mIsSupportBackPlay);// 实例化adapter
				}
				mEpgAdapter.setIsSupportBackPlay(mIsSupportBackPlay);
				mEpgAdapter.setItems(mChannelInfoBeans[3].getPrograms());
				int livePosition = 0;
				for ( int i = 0; i < mChannelInfoBeans[3].getPrograms().size() ; i++) {
					ProgramBean bean = (ProgramBean) mChannelInfoBeans[3].getPrograms().get(i);
					// The comparisons are strict, so a program that starts or ends exactly now
					// does not match. If nothing matches, the list scrolls to the top.
					if (mApplication.getCurTime()>bean.getSt()&&mApplication.getCurTime()<bean.getEt()) {
						livePosition = i;
						break;
					}
				}
				// Only with a stored position and mClickIndex 3 is a row highlighted and scrolled
				// to. Otherwise there is no highlight (-1), and the list scrolls to the program
				// airing now.
				if(mLivingPosition!=-1&&mClickIndex == 3){
					mEpgAdapter.setPointer(mLivingPosition);
					mEpgListView.setAdapter(mEpgAdapter);
					mEpgListView.setSelection(mLivingPosition);
				}else{
					mEpgAdapter.setPointer(-1);
					mEpgListView.setAdapter(mEpgAdapter);
					mEpgListView.setSelection(livePosition);
				}
				mEpgListView.setVisibility(View.VISIBLE);
				mEcpButton.setBackgroundColor(getResources().getColor(R.color.player_right_bg));
				mEcpButton.setTextColor(colorSelect);
			}
		} catch (Exception e) {
		}
	}

	// ========================推荐 RecListView=========================================
	private void RecListView() {
		try {
			mPlayBigBottomLayout.setVisibility(View.GONE);// 隐藏下方布局
			mBackLivingImageView.setVisibility(View.GONE);
			initPlayerRightView();
			if(mIsSupportShift){
				mSyBigBottom.setVisibility(View.GONE);
			}else{
				mNsyBigBottom.setVisibility(View.GONE);
			}
			// The list is fetched only once; later opens reuse the loaded adapter.
			if (mPlayerRecBeans == null) {
				String url = mApplication.getPaths().get("lanmu_url")
						+ "&p=1&n=100&channel=" + mChannelId;
				getPlayerRecInfo(url, false);
			}
			mRecListView.setVisibility(View.VISIBLE);
			mRecommendButton.setBackgroundColor(getResources().getColor(
					R.color.player_right_bg));
			mRecommendButton.setTextColor(colorSelect);
		} catch (final Exception e) {
		}
	}

	/** 右侧列表全部隐藏，3个按键恢复初始状态 */
	private void initPlayerRightView() {
		mEpgListView.setVisibility(View.GONE);
		mRecListView.setVisibility(View.GONE);
		mChannelListView.setVisibility(View.GONE);
		mRecommendButton.setTextColor(getResources().getColor(R.color.white));
		mRecommendButton.setBackgroundColor(getResources().getColor(
				R.color.player_right_p_bg));
		mEcpButton.setTextColor(getResources().getColor(R.color.white));
		mEcpButton.setBackgroundColor(getResources().getColor(
				R.color.player_right_p_bg));
		mChannelButton.setTextColor(getResources().getColor(R.color.white));
		mChannelButton.setBackgroundColor(getResources().getColor(
				R.color.player_right_p_bg));
	}

	/** 获取右侧推荐列表 */
	public void getPlayerRecInfo(String url, boolean isShowDialog) {
		Logs.e("jsx==newurl==", url);
		VodDetailNewCommand cmd = new VodDetailNewCommand(url);
		cmd.addCallBack("PlayerRecCallBack",
				new ICallBack<VodDetailNewBean>() {
					@Override
					public void callBack(
							AbstractCommand<VodDetailNewBean> command,
							VodDetailNewBean data, Exception ex) {
						if (!mIsDestory) {
							if (data == null || data.getDetaiItems() == null) {
								// Clearing the list on failure makes the next RecListView call
								// request it again. An empty but non-null item list still shows
								// the button.
								mPlayerRecBeans = null;
								mRecommendButton.setVisibility(View.GONE);
							} else {
								mPlayerRecBeans = data.getDetaiItems();
								mRecAdapter = new PlayerRecAdapter(LivePlayActivity.this);
								mRecAdapter.setItems(mPlayerRecBeans);
								mRecListView.setAdapter(mRecAdapter);
								// In monkey mode the button stays hidden even when data arrived.
								if (MainApplication.isMonkey) {
									mRecommendButton.setVisibility(View.GONE);
								} else {
									mRecommendButton.setVisibility(View.VISIBLE);
								}
							}
						}
					}
				});
		MainService.addTaskAtFirst(cmd);
	}

	/**
	 * 重建码率列表
	 * 
	 * @param b
	 *            为true或P2P未缓冲成功时播放CDN地址
	 */
	private void setBitRate( boolean b) {
		Logs.e("jsx==setBitRate=hUrl=", hUrl + "");
		Logs.e("jsx==setBitRate=lUrl=", lUrl + "");
		Logs.e("jsx==setBitRate=b=", b + "");
		// The list is rebuilt on every call in a fixed order: high quality, then low quality, then
		// P2P. All entries start unchecked, and modeLists must already be non-null.
		modeLists.clear();

		// The high-quality entry needs both a non-empty hUrl and mIsShowGQ, because the inner if
		// is the whole body of this one.
		if (hUrl != null && !hUrl.equals(""))
			if (mIsShowGQ) {
				PlayModeBean hBean = new PlayModeBean();
				hBean.setTitle(getString(R.string.player_mode_gq));
				hBean.setChecked(false);
				hBean.setPlayUrl(hUrl);
				modeLists.add(hBean);
			}
		if (lUrl != null && !lUrl.equals("")) {
			PlayModeBean lBean = new PlayModeBean();
			lBean.setTitle(getString(R.string.player_mode_bq));
			lBean.setChecked(false);
			lBean.setPlayUrl(lUrl);
			modeLists.add(lBean);
		}
		if (mP2pInitSuccess) {
			PlayModeBean mBean = new PlayModeBean();
			mBean.setTitle(getString(R.string.player_mode_lc));
			mBean.setChecked(false);
			mBean.setPlayUrl(mP2pUrl);
			modeLists.add(mBean);
			// The button labels change only when P2P is initialised; otherwise they keep their
			// previous text.
			mModeBiteButton.setText(R.string.player_mode_lc);
			mNsyBitButton.setText(R.string.player_mode_lc);
		}
		// When P2P has buffered and b is false, nothing is restarted and the current P2P stream
		// keeps playing. Every other case falls back to CDN.
		if (mP2pBufferSuccess && !b) {
			// P2P播放
		} else {
			playCdnUrl();
		}

	}

	private void videoPlay(String url) {
		Logs.e("jsx=viedoplay=url", url);
		currentUrl = url;
		// -----------DLNA Play
		if (MainApplication.isDlna && !mIsLiving) {
			play();
		}
		if (mIsDestory) {
			// 页面销毁了就不播放了
			Logs.e("jsx==play==已经销毁", "已经销毁");
		} else {
			// Each message is removed before it is sent, so only one of each is ever pending.
			// Repeated calls within 300 ms collapse into a single start.
			playHandler.removeMessages(1000);
			playHandler.sendEmptyMessage(1000);
			if (isSystemCore) {// 系统
				playHandler.removeMessages(1002);
				playHandler.removeMessages(6122);
				Log.e("jsx==系统播放器", "videoPlay()");
				playHandler.sendEmptyMessageDelayed(6122, 300);
				playHandler.sendEmptyMessageDelayed(1002, 300);
			} else {
				// CBox
				Log.e("jsx==CBOX播放器", "videoPlay()");
				// Mode 0 is set before starting; hideControls later switches to 2 for full height
				// or 1 otherwise.
				mCBoxPlayer.setDisplayMode(0);
				playHandler.removeMessages(7013);
				playHandler.sendEmptyMessageDelayed(7013, 300);
			}
		}
	}

	/** 视讯包点播 CDN直接播放 */
	private void CdnPlay(String url) {
		// These three play methods differ only in the statistics fields they set. P2PBegin is
		// still reported here even though playback comes from the CDN.
		if (mTimeShiftVdnBean != null) {
			cdn = mTimeShiftVdnBean.getCdnCode();
		} else {
			cdn = "CDN";
		}
		// For example, url "u1" gives "&u=u1".
		cdnUrl = "&u=" + url;
		tsTag = "-";
		gscm = "vopl";
		if (mP2pInitSuccess && MainActivity.isOpenP2PStatic) {
			pPlugin.P2PBegin(mP2pUrl, statsInfo());
		}
		isP2pPlay = false;
		// mbxEd is not reset here, so it keeps whatever the last P2P or back-play call stored.
		videoPlay(url);
	}
	
	/**CDN直播播放*/
	private void CdnLivePlay(String url) {
		if (mTimeShiftVdnBean != null) {
			cdn = mTimeShiftVdnBean.getCdnCode();
		} else {
			cdn = "CDN";
		}
		cdnUrl = "&u=" + url;
		tsTag = "-";
		gscm = "lvpl";
		if (mP2pInitSuccess && MainActivity.isOpenP2PStatic) {
			pPlugin.P2PBegin(mP2pUrl, statsInfo());
		}
		isP2pPlay = false;
		videoPlay(url);
	}
	
	/**
	 * 直播回看
	 * @param url
	 */
	private void LiveBackPlay(String url) {
		if (mTimeShiftVdnBean != null) {
			cdn = mTimeShiftVdnBean.getCdnCode();
		} else {
			cdn = "CDN";
		}
		cdnUrl = "&u=" + url;
		tsTag = "LiveBack";
		gscm = "vopl";
		mbxEd = "CDN_liveback";
		if (mP2pInitSuccess && MainActivity.isOpenP2PStatic) {
			pPlugin.P2PBegin(mP2pUrl, statsInfo());
		}
		isP2pPlay = false;
		videoPlay(url);
	}

	/** P2P播放 */
	private void P2PPlay(String id) {
		mBackLivingImageView.setVisibility(View.GONE);
		initModeBitBtn();
		playHandler.removeMessages(300);
		playHandler.removeMessages(200);
		playHandler.removeMessages(1000);
		mP2pUrl = id;
		cdn = "P2P";
		tsTag = "-";
		gscm = "lvpl";
		cdnUrl = "";
		tryCount = 0;
		mbxEd = "P2P_biaoqing";
		stopPlayer();
		isP2pPlay = true;
		playHandler.sendEmptyMessage(1000);
		playHandler.sendEmptyMessage(200);
		// 200 and 1000 are handled at once, while 300 follows 200 ms later.
		playHandler.sendEmptyMessageDelayed(300, 200);
	}

	/** 仅当mPlayType为1时显示码率按钮 */
	private void initModeBitBtn() {
		if(mIsSupportShift){
			if (mPlayType == 1) {
				mModeBiteButton.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE keeps the button's layout space, so the bar does not reflow.
				mModeBiteButton.setVisibility(View.INVISIBLE);
			}	
		}else{
			if (mPlayType == 1) {
				mNsyBitButton.setVisibility(View.VISIBLE);
			} else {
				mNsyBitButton.setVisibility(View.INVISIBLE);
			}	
		}
			
	}

	private void stopPlayer() {
		mIsPlaying = false;
		playHandler.removeMessages(337);
		playHandler.removeMessages(338);
		mIsGetAdVideoTimeout = false;

		playHandler.removeMessages(200);
		playHandler.removeMessages(7013);
		playHandler.removeMessages(1002);
		playHandler.removeMessages(6122);
		StopTimer();
		if (mP2pInitSuccess && MainActivity.isOpenP2PStatic) {
			// 统计用的
			pPlugin.P2PFinish(mP2pUrl);
		}
		if (isSystemCore) {
			mSystemPlayer.stopPlayback();
		} else {
			mCBoxPlayer.stopPlayback();
		}
	}

	/**
	 * 停止播放器，不结束P2P统计
	 */
	public void stopPlayerOut() {
		if (playHandler != null) {
			mIsPlaying = false;
			playHandler.removeMessages(337);
			playHandler.removeMessages(338);
			mIsGetAdVideoTimeout = false;
			playHandler.removeMessages(200);
			playHandler.removeMessages(7013);
			playHandler.removeMessages(1002);
			playHandler.removeMessages(6122);
			try {
				StopTimer();
				if (isSystemCore) {
					mSystemPlayer.stopPlayback();
				} else {
					mCBoxPlayer.stopPlayback();
				}
			} catch (Exception e) {
			}
		}
	}

	private void playPlayer() {
		if (isSystemCore) {
			mSystemPlayer.start();
		} else {
			mCBoxPlayer.start();
		}
		if (MainApplication.isDlna) {
			replay(currentPauseTime);
		}
		mIsPlaying = true;
		mAdRelativeLayout.setVisibility(View.GONE);
		mNsyBigPlay.setBackgroundResource(R.drawable.quanping_zanting);
		mPlayButton.setBackgroundResource(R.drawable.chuangkou_zanting);
		mPlayBigButton.setBackgroundResource(R.drawable.quanping_zanting);
		if (mP2pInitSuccess && MainActivity.isOpenP2PStatic) {
			pPlugin.P2PPlayInfo(mP2pUrl, "");
		}
	}

	private void pausedPlayer() {
		if (isSystemCore) {
			mSystemPlayer.pause();
		} else {
			mCBoxPlayer.pause();
		}
		if (MainApplication.isDlna) {
			pause();
			getCurrentPosition();
		}
		mIsPlaying = false;
		mNsyBigPlay.setBackgroundResource(R.drawable.quanping_bofang);
		mPlayButton.setBackgroundResource(R.drawable.chuangkou_bofang);
		mPlayBigButton.setBackgroundResource(R.drawable.quanping_bofang);
		if (mP2pInitSuccess && MainActivity.isOpenP2PStatic) {
			pPlugin.P2PPauseInfo(mP2pUrl, "");
		}
	}

	/** 隐藏控制栏并全屏显示 */
	private void hideControls() {
		hideZTL();
		if (titleLinearLayout != null) {
			titleLinearLayout.setVisibility(View.GONE);
		}
		if (isSystemCore) {
			/** 适应宽高全屏 */
			if (mIsHeightFull) {
				mSystemPlayer.setVideoScale(getPassWidth(), getResources()
						.getDisplayMetrics().heightPixels);
			} else {
				mSystemPlayer.setVideoScale(getResources().getDisplayMetrics().widthPixels, getPassHeight());
			}
		} else {
			if (mIsHeightFull) {
				mCBoxPlayer.setDisplayMode(2);
			} else {
				mCBoxPlayer.setDisplayMode(1);
			}
		}
		// The top area takes the whole display with no margin, while the bottom area is hidden.
		RelativeLayout.LayoutParams rlLayout = new RelativeLayout.LayoutParams(
				getResources().getDisplayMetrics().widthPixels,
				getResources().getDisplayMetrics().heightPixels);
		rlLayout.topMargin = 0;
		mTop.setLayoutParams(rlLayout);
		mBottom.setVisibility(View.GONE);

		mIsFullScreen = true;
		mSmallControls.setVisibility(View.GONE);

		// The guide appears only after the ad has ended and the animation flag is on.
		if (mAdEnd && MainActivity.isXdhAnimation) {
			handleGuide();
		}
	}

}
