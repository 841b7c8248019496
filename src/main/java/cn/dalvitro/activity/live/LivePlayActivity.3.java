package cn.dalvitro.activity.live;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.activity.BaseActivity;
import cn.dalvitro.activity.main.MainActivity;
import cn.dalvitro.beans.live.LiveChannelBean;
import cn.dalvitro.cloud.collection.CloudCollectionData;
import cn.dalvitro.cloud.collection.CntvCloudCollection;
import cn.dalvitro.constants.Constants;
import cn.dalvitro.db.LiveChannelDao;
import cn.dalvitro.dlna.NoDlnaDevsDialog;
import cn.dalvitro.dlna.ShowDlnaDevsDialog;
import cn.dalvitro.popupwindow.ShareToPopupWindow;
import cn.dalvitro.utils.DialogUtils;

import com.gridsum.mobiledissector.MobileAppTracker;
import com.weibo.sdk.android.net.RequestListener;
import java.util.List;

public class LivePlayActivity extends BaseActivity implements View.OnClickListener,
		RequestListener {
	private boolean mIsBaiduPush = false;
	private Boolean mAdEnd = false;// 广告是否播放完毕
	private Button mBackButton;

	private Button mXdhShareButton, mXdhCollectButton, mXdhBackButton;
	private ShareToPopupWindow mSharePoupWindow;
	private RelativeLayout mTop;
	private Boolean mIsClickIntoFull = false;
	private LinearLayout mCollectTipLayout;
	private Button mCollectCloseButton;
	private ImageView mShareShadeImageView, mBigCollect;
	private TextView mCollectTipTextView;
	private boolean mIsDestory = false;
	private Boolean mCanClickBoolean = true;
	/**
	 * Handles back, collect and share for the xdh button set, matching the tapped view by id.
	 */
	View.OnClickListener xdhListener = new View.OnClickListener() {

		public void onClick(View v) {
			try {
				if (v.getId() == mXdhBackButton.getId()) {
					// Clearing this also blocks the share button while the activity is finishing.
					mCanClickBoolean = false;
					// For a push launch, the whole task goes to the background before the activity
					// finishes.
					if (mIsBaiduPush) {
						moveTaskToBack(true);
					}
					finish();

				} else if (v.getId() == mXdhCollectButton.getId()) {
					LiveChannelDao dao = new LiveChannelDao(
							LivePlayActivity.this);
					// Whether the channel is already stored locally decides if this tap removes or
					// adds the collection.
					if (dao.hasInfo(mChannelId)) {
						// ----------------删除云端收藏--------------------
						if (MainActivity.isOpenCloud) {
							LiveChannelBean di = dao.getInfo(mChannelId);
							CntvCloudCollection cntvCloudCollection = new CntvCloudCollection(
									LivePlayActivity.this);
							CloudCollectionData cloudCollectionData = CntvCloudCollection
									.changeLiveChannelBeanToCloudCollectionData(di);
							// The cloud record is deleted only when its collect id is positive;
							// otherwise only the local row is removed.
							if (cloudCollectionData.getCollect_id() > 0) {
								cntvCloudCollection.deleteCollection(
										cloudCollectionData, null);
							}
						}
						// ------------------删除本地收藏-------------------
						dao.deleteInfo(mChannelId);
						DialogUtils.getInstance().showToast(
								LivePlayActivity.this, "取消收藏");
						MobileAppTracker.trackEvent(mPlayingTitle, "取消收藏",
								"直播_" + mChannelTitle, 0, LivePlayActivity.this);
					} else {
						// The collection entry is built from the current channel's fields, and
						// every image field is left null.
						LiveChannelBean di = new LiveChannelBean();
						di.setChannelImg(null);
						di.setBigImgUrl(null);
						di.setImgUrl(null);
						di.setTitle(mChannelTitle);
						di.setInitial(null);
						di.setChannelId(mChannelId);
						di.setP2pUrl(mP2pUrl);
						di.setShareUrl(mShareUrl);
						di.setLiveUrl(mLiveURl);
						di.setAutoImg(null);
						di.setChannelListUrl(mChannelUrl);
						di.setChannelCat(mChannelCat);
						dao.addInfo(di);
						// ----------------添加云端收藏--------------------
						// 开启云收藏
						if (MainActivity.isOpenCloud) {
							CntvCloudCollection cntvCloudCollection = new CntvCloudCollection(
									LivePlayActivity.this);
							CloudCollectionData cloudCollectionData = CntvCloudCollection
									.changeLiveChannelBeanToCloudCollectionData(di);
							cntvCloudCollection.addCollection(
									cloudCollectionData,
									new CntvCloudCollection.CloudCollectionCallback() {

										@Override
										public void getCollectionCallback(
												List<CloudCollectionData> cll) {

										}

										@Override
										public void deleteCollectionCallback(
												String id) {

										}

										@Override
										public void deleteAllCollectionCallback(
												String type) {

										}

										@Override
										public void addCollectionCallback(
												CloudCollectionData cloudCollectionData) {
											// Uses its own DAO and closes it, because the outer
											// DAO is closed when the click handling ends; the
											// cloud result is written back into the local row.
											LiveChannelDao liveChannelDao = new LiveChannelDao(
													LivePlayActivity.this);
											liveChannelDao
													.updateInfo(cloudCollectionData);
											liveChannelDao.close();

										}

										@Override
										public void addCollectionSyncCallback(
												int status,
												CloudCollectionData cloudCollectionData) {

										}
									});
						}
						DialogUtils.getInstance().showToast(
								LivePlayActivity.this, "已收藏");
						MobileAppTracker.trackEvent(mPlayingTitle, "收藏", "直播_"
								+ mChannelTitle, 0, LivePlayActivity.this);
					}
					dao.close();
					// 标识收藏状态，只需在进来和点击后进行改变
					initCollectBtn();
				} else if (v.getId() == mXdhShareButton.getId()) {
					// Sharing opens only when the player is not in test mode, this activity is not
					// destroyed, Constants.MAINACTIVITY is set (the popup is built on it) and no
					// earlier tap is still being throttled.
					if (!MainActivity.isTestPlayer && !mIsDestory
							&& Constants.MAINACTIVITY != null && mCanClickBoolean) {
						mCanClickBoolean = false;
						// 限制分享按钮的连续点击
						playHandler.removeMessages(55523);
						// Any pending message is removed before the delayed one is sent, so
						// repeated taps leave only one queued, firing after MSG_CLICK_DURATION
						// (5000 ms).
						playHandler.sendEmptyMessageDelayed(
								55523, MSG_CLICK_DURATION);
						// When the path "share_enable" is exactly "0", the popup gets an empty
						// share URL; a missing key or any other value passes mShareUrl.
						if (mApplication.getPaths().get("share_enable") != null && "0".equals(mApplication.getPaths().get("share_enable"))) {
							mSharePoupWindow = new ShareToPopupWindow(
									mChannelId, true, Constants.MAINACTIVITY,
									mChannelTitle, null, "", mPlayingTitle);
						} else {
							mSharePoupWindow = new ShareToPopupWindow(
									mChannelId, true, Constants.MAINACTIVITY,
									mChannelTitle, null, mShareUrl, mPlayingTitle);
						}
						mSharePoupWindow.setHeight(LayoutParams.WRAP_CONTENT);
						mSharePoupWindow.setWidth(LayoutParams.WRAP_CONTENT);
						// ARGB colour: black with alpha 0xaf, which is 175 of 255.
						mSharePoupWindow.setBackgroundDrawable(new ColorDrawable(
								0xaf000000));
						mSharePoupWindow.showAtLocation(mTop, Gravity.BOTTOM,
								0, 0);
						// The shade is shown together with the popup and hidden again when the
						// popup is dismissed.
						mShareShadeImageView.setVisibility(View.VISIBLE);
						mSharePoupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

							public void onDismiss() {
								if (mShareShadeImageView != null)
									mShareShadeImageView.setVisibility(View.GONE);
							}
						});
					}
				}
			} catch (Exception e) {
			}
		}
	};

	private ShowDlnaDevsDialog dlnaDevsDialog = null;
	private ImageButton mPlayButton, mFullButton, mVoiceButton,
			mCollectButton;// 播放按钮,全屏按钮,声音按钮,收藏按钮
	private String mLiveURl;// 视频直播地址
	private String mShareUrl;// 直播的分享地址
	private String mP2pUrl;// P2P地址
	private String mPlayingTitle;// 直播名字
	private String mChannelCat;// 类别id
	private String mChannelUrl;// 类别地址
	private MainApplication mApplication;
	private boolean mIsPlaying = false;// 是否在播放
	private String mChannelId;
	private String mChannelTitle;

	private NoDlnaDevsDialog noDlanDialog = null;
	private int MSG_CLICK_DURATION = 5000;
	/**
	 * Handles play, back, voice, collect, full-screen and tip-close taps for the small control
	 * bar.
	 */
	View.OnClickListener smallListener = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				if (v.getId() == mPlayButton.getId()) {
					// Play and pause taps are ignored until mAdEnd is true; 602 is sent while
					// playing, 603 otherwise.
					if (mAdEnd) {
						if (mIsPlaying) {
							playHandler.sendEmptyMessage(602);
						} else {
							playHandler.sendEmptyMessage(603);
						}
					}
				} else if (v.getId() == mBackButton.getId()) {// 返回按钮
					finish();
				} else if (v.getId() == mVoiceButton.getId()) {
					popupVoiceView();
				} else if (v.getId() == mCollectButton.getId()) {// 收藏按钮
					// ------------------------增加收藏功能--------------------
					LiveChannelDao dao = new LiveChannelDao(
							LivePlayActivity.this);
					// The tip is shown for both adding and removing, and is hidden only by
					// mCollectCloseButton.
					mCollectTipLayout.setVisibility(View.VISIBLE);
					if (dao.hasInfo(mChannelId)) {
						// ----------------删除云端收藏--------------------
						LiveChannelBean di = dao.getInfo(mChannelId);
						CntvCloudCollection cntvCloudCollection = new CntvCloudCollection(
								LivePlayActivity.this);
						CloudCollectionData cloudCollectionData = CntvCloudCollection
								.changeLiveChannelBeanToCloudCollectionData(di);
						if (cloudCollectionData.getCollect_id() > 0) {
							cntvCloudCollection.deleteCollection(
									cloudCollectionData, null);
						}
						// ------------------删除本地收藏-------------------
						dao.deleteInfo(mChannelId);
						mCollectButton
								.setBackgroundResource(R.drawable.live_shou_cang_normal);
						mCollectTipTextView
								.setText(R.string.live_cancel_collect_success);

					} else {
						LiveChannelBean di = new LiveChannelBean();
						di.setChannelImg(null);
						di.setBigImgUrl(null);
						di.setImgUrl(null);
						di.setTitle(mChannelTitle);
						di.setInitial(null);
						di.setChannelId(mChannelId);
						di.setP2pUrl(mP2pUrl);
						di.setShareUrl(mShareUrl);
						di.setLiveUrl(mLiveURl);
						di.setAutoImg(null);
						di.setChannelListUrl(mChannelUrl);
						di.setChannelCat(mChannelCat);
						dao.addInfo(di);
						// ----------------添加云端收藏--------------------
						CntvCloudCollection cntvCloudCollection = new CntvCloudCollection(
								LivePlayActivity.this);
						CloudCollectionData cloudCollectionData = CntvCloudCollection
								.changeLiveChannelBeanToCloudCollectionData(di);
						// On this path, cloud add and delete do not depend on
						// MainActivity.isOpenCloud, and no callback updates the local row.
						cntvCloudCollection.addCollection(cloudCollectionData,
								null);
						mCollectButton
								.setBackgroundResource(R.drawable.live_shou_cang_press);

						MobileAppTracker.trackEvent(mPlayingTitle, "收藏", "直播_"
								+ mChannelTitle, 0, LivePlayActivity.this);
						mBigCollect.setImageResource(R.drawable.shoucang_p);
						mCollectTipTextView
								.setText(R.string.live_collect_success);
					}
					dao.close();
				} else if (v.getId() == mFullButton.getId()) {// 全屏按钮
					mIsClickIntoFull = true;
					// Any orientation other than sensor landscape switches to sensor landscape;
					// sensor landscape switches back to portrait.
					if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
					} else {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}
				} else if (v.getId() == mCollectCloseButton.getId()) {
					mCollectTipLayout.setVisibility(View.GONE);
				}
			} catch (Exception e) {
			}
		}
	};
}
