package cn.dalvitro.activity.live;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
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
import cn.dalvitro.beans.live.LiveChannelBean;
import cn.dalvitro.beans.live.player.ChannelInfoBean;
import cn.dalvitro.cloud.collection.CloudCollectionData;
import cn.dalvitro.cloud.collection.CntvCloudCollection;
import cn.dalvitro.db.LiveChannelDao;
import cn.dalvitro.dlna.DLNAContainer;
import cn.dalvitro.utils.DialogUtils;

import com.gridsum.mobiledissector.MobileAppTracker;
import com.weibo.sdk.android.net.RequestListener;

import org.cybergarage.upnp.Device;

public class LivePlayActivity extends BaseActivity implements View.OnClickListener, RequestListener {
	private AudioManager audioMgr;
	private int colorSelect;
	private RelativeLayout dlnaLoad;
	private int exZeroVolume;
	// 广告图
	private ImageView mAdClose;
	private long mAdNum;
	private String mAdPauseClickUrl;
	private ImageView mAdPausePic;
	private RelativeLayout mAdRelativeLayout;
	private Button mAddSubButton;
	private ImageView mBackLivingImageView;
	private ImageView mBigCollect;
	private Button mBigCollectCloseButton;
	private LinearLayout mBigCollectTipLayout;
	private TextView mBigCollectTipTextView;
	private ImageView mBigShare;
	private Button mChannelButton;
	private String mChannelCat;
	private String mChannelId;
	private ListView mChannelListView;
	private String mChannelTitle;
	private String mChannelUrl;
	private ImageButton mCollectButton;
	private Button mDlnaButton;
	private Button mEcpButton;
	private ListView mEpgListView;
	private String mLiveURl;
	private Button mLockButton;
	private ImageView mLockMiddleImageView;
	private Button mModeBiteButton;
	private Button mMoreListButton;
	// 右侧栏布局
	private RelativeLayout mMoreListRelativeLayout;
	// 播放控制面板
	private RelativeLayout mNsyBigBottom;
	private ImageButton mNsyBigPlay;
	private ImageButton mNsyBigVoice;
	private Button mNsyBitButton;
	private String mP2pUrl;
	private Button mPlayBigBackButton;
	private LinearLayout mPlayBigBottomLayout;
	private ImageButton mPlayBigButton;
	private LinearLayout mPlayBigLeftLayout;
	private RelativeLayout mPlayBigTopLayout;
	private String mPlayingTitle;
	private LinearLayout mPopupMode;
	private ListView mRecListView;
	private Button mRecommendButton;
	private String mShareUrl;
	private RelativeLayout mSyBigBottom;
	private ImageButton mVoiceBigButton;
	private SeekBar mVoiceNsySeekBar;
	private SeekBar mVoiceSySeekBar;
	// 定义全局声音更新
	int mVolume;
	private boolean mIsUserLock = false;
	private Boolean mAdEnd = false;
	private Boolean mIsClickExitFull = false;
	private boolean mIsPlaying = false;
	private boolean mIsSupportShift = false;
	private boolean isShowSub = true;
	/**
	 * Holds 7 entries, and only index 3 is read here, for the EPG tab check.
	 */
	private ChannelInfoBean[] mChannelInfoBeans = new ChannelInfoBean[7];
	/**
	 * Stays between 3001 and 3003 and is passed to createTimeShift whenever it changes.
	 */
	private int timeShiftEpgUtil = 3003;
	int setProgress = 0;
	/**
	 * Handles every tap on the full-screen player controls. Most branches restart the 5 second
	 * auto-hide timer (message 2).
	 */
	View.OnClickListener bigListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				// 播放按钮
				if (v.getId() == mPlayBigButton.getId() || v.getId() == mNsyBigPlay.getId()) {

					// Play taps are ignored until mAdEnd is true. Each tap pushes the auto-hide
					// (message 2) back to 5 seconds from now.
					if (mAdEnd) {
						playHandler.removeMessages(2);
						playHandler.sendEmptyMessageDelayed(2, 5000);
						// When playing, the ad is requested before message 602 is queued. When not
						// playing, only 603 is sent.
						if (mIsPlaying) {
							getAdVideo(false, 5, mAdNum);
							playHandler.sendEmptyMessage(602);
						} else {
							playHandler.sendEmptyMessage(603);
						}
					}
				} else if (v.getId() == mDlnaButton.getId()) {
					dlnaLoad.setVisibility(View.VISIBLE);
					showOrHideBigView();
					MainApplication.isDlnaSerach = true;
					MainApplication.isDlna = true;
					if (MainApplication.mDevices.size() > 0) {
						updateDlnaDev();
					} else {
						stopDLNAService();
						startDLNAService();
						final Handler handler = new Handler();
						// 每30秒检查一次是否搜索到设备
						Runnable runnable = new Runnable() {
							@Override
							public void run() {
								if (MainApplication.mDevices.size() == 0)
									updateDlnaDev();
								handler.postDelayed(this, 30000);
							}
						};

						handler.postDelayed(runnable, 30000);

					}
					// The list is reassigned only after the size check above, so that check sees
					// the list from before this tap.
					MainApplication.mDevices = DLNAContainer.getInstance().getDevices();
					DLNAContainer.getInstance().setDeviceChangeListener(new DLNAContainer.DeviceChangeListener() {

						@Override
						public void onDeviceChange(Device dev) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									update();
								}
							});
						}
					});
				} else if (v.getId() == mRecommendButton.getId()) {
					RecListView();

				} else if (v.getId() == mChannelButton.getId()) {
					ChannelListView();
				} else if (v.getId() == mEcpButton.getId()) {
					EpgListView();
				}

				// 音量
				else if (v.getId() == mVoiceBigButton.getId() || v.getId() == mNsyBigVoice.getId()) {

					playHandler.removeMessages(2);
					playHandler.sendEmptyMessageDelayed(2, 5000);
					// The mute toggle keeps the last non-zero volume in exZeroVolume. At volume 7,
					// a tap gives 0 and stores 7, and the next tap restores 7. If the first tap
					// comes at volume 0, exZeroVolume is still 0, so nothing changes.
					if (mVolume == 0) {
						mVolume = exZeroVolume;
					} else {
						exZeroVolume = mVolume;
						mVolume = 0;
					}
					mVoiceNsySeekBar.setProgress(mVolume);
					mVoiceSySeekBar.setProgress(mVolume);
					// 打点
					MobileAppTracker.trackEvent("音量调节_按钮", "", "直播_" + mChannelTitle, 0, LivePlayActivity.this);
					audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, mVolume, 0);

				} else if (v.getId() == mModeBiteButton.getId() || v.getId() == mNsyBitButton.getId()) {

					if (mAdEnd) {
						playHandler.removeMessages(2);
						playHandler.sendEmptyMessageDelayed(2, 5000);
						int[] attrs = { R.attr.live_play_list_bg_p };
						TypedArray typedArray = getTheme().obtainStyledAttributes(attrs);

						// The typed array is read and recycled before any branch uses the colour.
						int color = typedArray.getColor(0, R.color.white);
						typedArray.recycle();
						// Both bitrate buttons are kept the same colour, white while the popup is
						// closed and the theme colour while it is open.
						if (mPopupMode.getVisibility() == View.VISIBLE) {
							mPopupMode.setVisibility(View.GONE);
							mModeBiteButton.setTextColor(getResources().getColor(R.color.white));
							mNsyBitButton.setTextColor(getResources().getColor(R.color.white));
						} else {
							mModeBiteButton.setTextColor(color);
							mNsyBitButton.setTextColor(color);
							LivePlayActivity.this.popupModeView();
						}
					}

				} else if (v.getId() == mPlayBigBackButton.getId()) {
					mIsClickExitFull = true;
					exitFullScreen();
					// 收藏
				} else if (v.getId() == mBigCollect.getId()) {
					LiveChannelDao liveChannelDao = new LiveChannelDao(LivePlayActivity.this);
					mBigCollectTipLayout.setVisibility(View.VISIBLE);

					// A channel already stored locally is treated as a cancel. The cloud delete is
					// sent only when the record has a positive collect id.
					if (liveChannelDao.hasInfo(mChannelId)) {
						LiveChannelBean channelBean = liveChannelDao.getInfo(mChannelId);
						CntvCloudCollection cloudCollection = new CntvCloudCollection(LivePlayActivity.this);
						CloudCollectionData cloudCollectionData = CntvCloudCollection
								.changeLiveChannelBeanToCloudCollectionData(channelBean);
						if (cloudCollectionData.getCollect_id() > 0) {
							cloudCollection.deleteCollection(cloudCollectionData, null);
						}
						mCollectButton.setBackgroundResource(R.drawable.live_shou_cang_normal);
						mBigCollectTipTextView.setText(R.string.live_cancel_collect_success);

					} else {
						LiveChannelBean collect = new LiveChannelBean();
						collect.setChannelImg(null);
						collect.setBigImgUrl(null);
						collect.setImgUrl(null);
						collect.setTitle(mChannelTitle);
						collect.setInitial(null);
						collect.setChannelId(mChannelId);
						collect.setP2pUrl(mP2pUrl);
						collect.setShareUrl(mShareUrl);
						collect.setLiveUrl(mLiveURl);
						collect.setAutoImg(null);
						collect.setChannelListUrl(mChannelUrl);
						collect.setChannelCat(mChannelCat);
						// The channel is stored locally first, and then the same data is sent to
						// cloud collection.
						liveChannelDao.addInfo(collect);

						CntvCloudCollection cloudCollection = new CntvCloudCollection(LivePlayActivity.this);
						CloudCollectionData cloudCollectionData = CntvCloudCollection
								.changeLiveChannelBeanToCloudCollectionData(collect);
						cloudCollection.addCollection(cloudCollectionData, null);
						// 收藏打点
						MobileAppTracker.trackEvent(mPlayingTitle, "收藏", "直播_" + mChannelTitle, 0, LivePlayActivity.this);
						mCollectButton.setBackgroundResource(R.drawable.live_shou_cang_press);
						mBigCollect.setImageResource(R.drawable.shoucang_p);
						mBigCollectTipTextView.setText(R.string.live_collect_success);

					}
					// The DAO is closed on both the add path and the cancel path.
					liveChannelDao.close();

				}
				// 分享
				else if (v.getId() == mBigShare.getId()) {

				}
				// 收藏提示关闭按钮
				else if (v.getId() == mBigCollectCloseButton.getId()) {
					mBigCollectTipLayout.setVisibility(View.GONE);
				}
				// 关闭广告按钮
				else if (v.getId() == mAdClose.getId()) {
					mAdRelativeLayout.setVisibility(View.GONE);
				}
				// 暂停广告点击图片
				else if (v.getId() == mAdPausePic.getId()) {
					gotoWeb(mAdPauseClickUrl);

				}
				// 锁屏方法
				else if (v.getId() == mLockButton.getId()) {
					// Locking cancels the pending auto-hide, hides the controls, shows the middle
					// lock icon, and queues message 709301 after 2 seconds. Unlocking only clears
					// the flag. initCollectBtn runs in both cases.
					playHandler.removeMessages(2);
					if (mIsUserLock) {
						mIsUserLock = false;

					} else {
						mIsUserLock = true;
						hideControlsByLock();
						mLockMiddleImageView.setVisibility(View.VISIBLE);
						playHandler.sendEmptyMessageDelayed(709301, 2000);
					}
					initCollectBtn();

				}
				// 时移条缩放

				else if (v.getId() == mAddSubButton.getId()) {

					playHandler.removeMessages(2);
					playHandler.sendEmptyMessageDelayed(2, 5000);
					// The zoom level steps one at a time between 3001 and 3003, and isShowSub
					// holds the direction. From 3003, taps give 3002, then 3001 (isShowSub turns
					// false), then 3002, then 3003 (isShowSub turns true again).
					if (isShowSub) {
						timeShiftEpgUtil -= 1;
						if (timeShiftEpgUtil <= 3001) {
							timeShiftEpgUtil = 3001;
							isShowSub = false;
						} else {
							isShowSub = true;
						}

						createTimeShift(timeShiftEpgUtil);
					} else {
						timeShiftEpgUtil += 1;
						if (timeShiftEpgUtil >= 3003) {
							isShowSub = true;
							timeShiftEpgUtil = 3003;
						} else {
							isShowSub = false;
						}
						createTimeShift(timeShiftEpgUtil);
					}
					// The button image follows the direction the next tap will take.
					if (isShowSub) {
						mAddSubButton.setBackgroundResource(R.drawable.suoxiao);
					} else {
						mAddSubButton.setBackgroundResource(R.drawable.fangda);
					}
				} else if (v.getId() == mMoreListButton.getId()) {

					// Opening the side list cancels the normal auto-hide, message 2, and arms
					// message 3 after 5 seconds.
					playHandler.removeMessages(2);
					hideMoreListFlag = true;
					hideMoreListRelationHandler.sendEmptyMessageDelayed(3, 5000);
					mEpgListView.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							// ACTION_POINTER_DOWN and ACTION_MOVE clear the flag, so a pending
							// message 3 does nothing while the list is touched. ACTION_UP re-arms
							// the 5 second timer. Returning false lets the list still scroll and
							// click.
							if (event.getAction() == MotionEvent.ACTION_POINTER_DOWN) {

								hideMoreListFlag = false;

							} else if (event.getAction() == MotionEvent.ACTION_UP) {

								hideMoreListRelationHandler.removeMessages(3);
								hideMoreListFlag = true;
								hideMoreListRelationHandler.sendEmptyMessageDelayed(3, 5000);
							} else if (event.getAction() == MotionEvent.ACTION_MOVE) {

								hideMoreListFlag = false;
							}

							return false;
						}
					});
					mRecListView.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (event.getAction() == MotionEvent.ACTION_POINTER_DOWN) {

								hideMoreListFlag = false;

							} else if (event.getAction() == MotionEvent.ACTION_UP) {

								hideMoreListRelationHandler.removeMessages(3);
								hideMoreListFlag = true;
								hideMoreListRelationHandler.sendEmptyMessageDelayed(3, 5000);
							} else if (event.getAction() == MotionEvent.ACTION_MOVE) {

								hideMoreListFlag = false;
							}

							return false;
						}
					});
					mChannelListView.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (event.getAction() == MotionEvent.ACTION_POINTER_DOWN) {

								hideMoreListFlag = false;

							} else if (event.getAction() == MotionEvent.ACTION_UP) {
								hideMoreListRelationHandler.removeMessages(3);
								hideMoreListFlag = true;
								hideMoreListRelationHandler.sendEmptyMessageDelayed(3, 5000);
							} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
								hideMoreListFlag = false;
							}

							return false;
						}
					});
					// The other overlays are hidden before the side list opens. The first visible
					// tab is picked in the order recommend, channel, EPG.
					if (mMoreListRelativeLayout.getVisibility() == View.GONE) {
						mPlayBigBottomLayout.setVisibility(View.GONE);
						mBackLivingImageView.setVisibility(View.GONE);
						mPlayBigLeftLayout.setVisibility(View.GONE);
						if (mIsSupportShift) {
							mSyBigBottom.setVisibility(View.GONE);
						} else {
							mNsyBigBottom.setVisibility(View.GONE);
						}

						mPlayBigTopLayout.setVisibility(View.GONE);
						initPlayerRightView();
						if (mRecommendButton.getVisibility() == View.VISIBLE) {
							mRecListView.setVisibility(View.VISIBLE);
							mRecommendButton.setBackgroundColor(getResources().getColor(R.color.player_right_bg));
							mRecommendButton.setTextColor(colorSelect);
						} else if (mChannelButton.getVisibility() == View.VISIBLE) {
							mChannelListView.setVisibility(View.VISIBLE);
							mChannelButton.setTextColor(colorSelect);
							mChannelButton.setBackgroundColor(getResources().getColor(R.color.player_right_bg));

						} else {
							// The EPG tab is used only when neither of the other tabs is visible.
							// Without programme data at index 3 it shows a toast and returns, so
							// the panel stays hidden, but the touch listeners above are already
							// set.
							if (null == mChannelInfoBeans[3] || null == mChannelInfoBeans[3].getPrograms()) {
								DialogUtils.getInstance().showToast(LivePlayActivity.this, R.string.epg_no_data);
								return;
							}

							mEcpButton.setTextColor(colorSelect);
							mEpgListView.setVisibility(View.VISIBLE);
							mEcpButton.setBackgroundColor(getResources().getColor(R.color.player_right_bg));

						}
						MobileAppTracker.trackEvent("相关推荐", "", "直播_" + mChannelTitle, 0, LivePlayActivity.this);

						mMoreListRelativeLayout.startAnimation(AnimationUtils.loadAnimation(LivePlayActivity.this,
								R.anim.right_enter));
						mMoreListRelativeLayout.setVisibility(View.VISIBLE);
					} else {
						mMoreListRelativeLayout.startAnimation(AnimationUtils.loadAnimation(LivePlayActivity.this,
								R.anim.right_out));
						mMoreListRelativeLayout.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
			}
		}

	};
	private Boolean hideMoreListFlag = false;
	/**
	 * 更多列表无操作时隐藏控制栏
	 */
	Handler hideMoreListRelationHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				// The controls are hidden only if no touch has cleared the flag since the timer
				// was armed. Pending message 2 is removed first so that it runs just once, right
				// now.
				if (hideMoreListFlag && playHandler != null) {
					playHandler.removeMessages(2);
					playHandler.sendEmptyMessage(2);
				}
				break;
			default:
				break;
			}
		};
	};
	private boolean isTimeShiftCreate = false;
	private boolean isDisPlayEpg = false;
	private boolean isTimeShiftCallPlay = false;
	private int timeShiftLayoutWidth = 0;
	private int timeShiftProgressMax = 0;
	private long mBigTimeShiftLastPoint = -1;
	private int timeShiftLayoutScrollSet = 0;
	private int lastPlayBeanInEpg = -1;
}
