/*
 * An account screen that logs a user in to a remote service, shows either the login form or a
 * logged-in panel, and manages bindings to three social-sharing providers. Login runs on worker
 * threads in two requests. The first gets session cookies and a user sequence id, and the second
 * fetches the nickname using a cookie from the first. Each step posts a message to mHandler, which
 * starts the next step or updates the UI on the main thread. On success the nickname and id are
 * saved to the "user_info" preferences, and local play history, collected channels and
 * reservations are merged with their cloud copies. The checkboxes mirror stored provider
 * authorization: checking one starts that provider's login, and unchecking asks for confirmation
 * before logging it out.
 */
package cn.dalvitro.activity.my;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.activity.BaseActivity;
import cn.dalvitro.activity.main.MainActivity;
import cn.dalvitro.beans.db.HisRecordDbBean;
import cn.dalvitro.beans.live.LiveChannelBean;
import cn.dalvitro.beans.live.ReservationBean;
import cn.dalvitro.cloud.collection.CloudCollectionData;
import cn.dalvitro.cloud.collection.CntvCloudCollection;
import cn.dalvitro.cloud.playhistory.CloudPlayHistoryData;
import cn.dalvitro.cloud.playhistory.CntvCloudPlayHistory;
import cn.dalvitro.cloud.reservation.CloudReservationData;
import cn.dalvitro.cloud.reservation.CntvCloudReservation;
import cn.dalvitro.db.HisRecordDao;
import cn.dalvitro.db.LiveChannelDao;
import cn.dalvitro.db.MyReservationDao;
import cn.dalvitro.services.MyAlarmManager;
import cn.dalvitro.utils.DialogUtils;
import cn.dalvitro.utils.HideKeyBoardUtils;
import cn.dalvitro.utils.StringTools;
import cn.dalvitro.weibo.QQZone;
import cn.dalvitro.weibo.SinaWeibo;
import cn.dalvitro.weibo.TencentWeibo;

import com.lemon.android.animation.LemonAnimationUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the checkbox listener itself, so all three social checkboxes share onCheckedChanged
 * and are told apart there by view id.
 */
public class AccActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
	private LinearLayout mLoginOutlayout, mLoginInlayout, mProgressLinearLayout;
	private TextView mUserNickNameTextView;
	private EditText mUserLoginNameEditText, mUserLoginPassEditText;
	private CheckBox mSinaCheckBox, mWeixinCheckBox, mRenrenCheckBox;
	/**
	 * Gate for onCheckedChanged. It is false while the code itself sets the checkboxes (in
	 * onResume and on dialog cancel), so those changes neither start a login nor open an unbind
	 * dialog. It is true otherwise.
	 */
	private boolean mIsFlagChecked = false;
	private TextView loginNotify;
	/**
	 * mUserNameString and mPassWordString are filled by the check methods on the main thread
	 * before the login thread starts, and goLogin reads them. goLogin sets mUserSeqId, which
	 * getUserNickName and saveUserInfoToPreference read. mNickName is loaded from preferences at
	 * start and replaced by the nickname request.
	 */
	private String mNickName, mPassWordString, mUserNameString, mUserSeqId, mUserId;
	/**
	 * Refreshed from MainApplication on every onResume. When it is true, the register rows play a
	 * click animation and open their screen only after the animation ends.
	 */
	private boolean mIsUseClickAnimation;
	private static final long CLICK_DELAY_TIME = 2000L;
	/**
	 * 消息码，登录成功;
	 */
	private static final int MSG_LOGIN_IN_SUCCESS = 400;
	/**
	 * 消息码，登录失败,需要展示错误信息;
	 */
	private static final int MSG_LOGIN_IN_ERROR = 401;
	/**
	 * 消息码，登录成功， 获取昵称;
	 */
	private static final int MSG_LGOIN_IN_GET_NICKNAME = 402;

	/**
	 * 判断当前Activity是否处于存活状态;
	 */
	private boolean mIsActivityLive = true;

	private static String md1 = "Andorid";
	private static String md2 = "_Phone";
	/**
	 * 登录类型,用于反馈打点;
	 */
	private String mloginType;

	/**
	 * Built as a field during construction, so it delivers on the main thread. GET_NICKNAME starts
	 * the second request, SUCCESS updates the UI, and ERROR shows msg.obj as a toast. Every
	 * message is dropped while mIsActivityLive is false, which keeps late replies from the worker
	 * threads away from the views that onDestroy nulls.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (mIsActivityLive) {
				if (msg.what == MSG_LOGIN_IN_SUCCESS) {
					handleLoginInSuccess();

				} else if (msg.what == MSG_LOGIN_IN_ERROR) {
					showMessageToUser((String) msg.obj);
				} else if (msg.what == MSG_LGOIN_IN_GET_NICKNAME) {
					handleGetUserNickName();
				} else {
					super.handleMessage(msg);
				}
			}
		}

	};
	/**
	 * Snapshots read from the local tables in cloudMerge. Their sizes decide whether anything is
	 * uploaded before the cloud copy is pulled back.
	 */
	private List<ReservationBean> mLiveReservationBeans;
	private List<LiveChannelBean> mLiveChannelBeans;
	private List<HisRecordDbBean> mHisRecordBeans;
	private List<HisRecordDbBean> mSingleHisRecordBeans = new ArrayList<HisRecordDbBean>();

	/**
	 * Runs on the main thread after both requests succeed. It swaps the form for the logged-in
	 * panel, persists the session so initLoginOrLogoutView shows it on later visits, then starts
	 * the cloud merge.
	 */
	private void handleLoginInSuccess() {
		// 设置UI 完成用户登录成功，展示相关数据;
		mLoginInlayout.setVisibility(View.GONE);
		mProgressLinearLayout.setVisibility(View.GONE);
		mLoginOutlayout.setVisibility(View.VISIBLE);
		mUserNickNameTextView.setText(mNickName);

		loginNotify.setVisibility(View.GONE);
		saveUserInfoToPreference();
		updateCloud();
	}

	private void updateCloud() {
		cloudMerge();
	}

	/**
	 * Starts three merges, none of which waits for another. Play history is pulled and added
	 * locally. Collections and reservations are first pushed from the local tables, then replaced
	 * wholesale by the cloud list. When a local table is empty, the push is skipped and the pull
	 * runs at once.
	 */
	private void cloudMerge() {
		final CntvCloudPlayHistory playHistory = new CntvCloudPlayHistory(this);

		playHistory.getPlayHistory(new CntvCloudPlayHistory.CntvCloudPlayHistoryCallback() {

			@Override
			public void getPlayHistoryCallback(final List<CloudPlayHistoryData> cloudPlayHisTorys) {

				final HisRecordDao hisRecordDao = new HisRecordDao(AccActivity.this);

				// Nothing local is deleted first; each cloud entry is simply added to the existing
				// local history.
				final int countCloud = cloudPlayHisTorys.size();

				for (int i = 0; i < countCloud; i++) {
					final CloudPlayHistoryData cloudPlayHistoryData = cloudPlayHisTorys.get(i);
					HisRecordDbBean hisRecordDbBean = CntvCloudPlayHistory.convertCloudToDb(cloudPlayHistoryData);
					hisRecordDao.justAddToDb(hisRecordDbBean);
				}

				hisRecordDao.close();
			}

			@Override
			public void deletePlayHistoryCallback() {
			}

			@Override
			public void deleteAllPlayHistoryCallback() {
			}

			@Override
			public void setPlayHistoryPositionCallback(final int position) {
			}

			@Override
			public void addPlayHistorySuccessCallback(final CloudPlayHistoryData intoServerCloudData) {
			}

			@Override
			public void addPlayHistorySyncCallback(final int position, final CloudPlayHistoryData cloudPlayHistoryData) {
			}
		});

		final LiveChannelDao liveChannelDao = new LiveChannelDao(this);
		// Snapshot of the locally collected channels, taken before any upload so the count below
		// is fixed.
		mLiveChannelBeans = liveChannelDao.queryInfo();
		
				liveChannelDao.close();

				final int countLiveCollection = mLiveChannelBeans.size();

				// Nothing to upload, so go straight to replacing the local table with the cloud
				// list.
				if (0 == countLiveCollection) {

					updateLiveCollectionDatabase();

				} else {

					final CntvCloudCollection cntvCloudCollection = new CntvCloudCollection(this);

					for (int i = 0; i < countLiveCollection; i++) {
						final LiveChannelBean liveChannelBean = mLiveChannelBeans.get(i);
						final CloudCollectionData cloudCollectionData = CntvCloudCollection.changeLiveChannelBeanToCloudCollectionData(liveChannelBean);

						// Each upload is tagged with its index i, and the callback returns that
						// index. The callback carrying the last index (count - 1) triggers the
						// pull. For example, with 3 local channels, the callback with 2 starts
						// updateLiveCollectionDatabase. The pull is keyed to that index, not to
						// every callback having arrived.
						cntvCloudCollection.addCollectionSync(i, cloudCollectionData, new CntvCloudCollection.CloudCollectionCallback() {

							@Override
							public void addCollectionSyncCallback(final int i, final CloudCollectionData cloudCollectionData) {
								// 最后一条同步完成后再从云端拉取
								if (i == countLiveCollection - 1) {
									updateLiveCollectionDatabase();
								}
							}

							@Override
							public void getCollectionCallback(final List<CloudCollectionData> cloudCollections) {

							}

							@Override
							public void deleteCollectionCallback(final String id) {

							}

							@Override
							public void deleteAllCollectionCallback(final String channelNameTypeId) {

							}

							@Override
							public void addCollectionCallback(final CloudCollectionData intoServerCloudData) {

							}

						});
					}
				}

		final MyReservationDao myReservationDao = new MyReservationDao(this);
		mLiveReservationBeans = myReservationDao.queryInfo();
        myReservationDao.close();
				
				final int countReservation = mLiveReservationBeans.size();
				
				// Same rule as for collections: an empty reservation table skips the upload and
				// pulls the cloud list directly.
				if (0 == countReservation) {
					
					updateReservationDatabase();
					
				} else {
					
					final CntvCloudReservation reservation = new CntvCloudReservation(this);
					
					for (int j = 0; j < countReservation; j++) {
						final ReservationBean reservationBean = mLiveReservationBeans.get(j);
						
						// Maps a local reservation to the cloud form. The start time fills both
						// the subscribe date and item_begin.
						final CloudReservationData reservationData = new CloudReservationData();
						
						reservationData.setEpg_subscribe_date(reservationBean.getStartTime());
						reservationData.setEpg_channe_id(reservationBean.getChannel());
						reservationData.setEpg_channe_name(reservationBean.getShowChannel());
						reservationData.setItem_begin(reservationBean.getStartTime());
						reservationData.setItem_end(reservationBean.getEndTime());
						reservationData.setItem_title(reservationBean.getTitle());
						reservationData.setObject_url(reservationBean.getP2pUrl());
						reservationData.setLive_url(reservationBean.getLiveUrl());
						
						reservation.addReservationSync(j, reservationData, new CntvCloudReservation.CloudReservationCallback() {

							@Override
							public void getReservationCallback(final List<CloudReservationData> cloudReservations) {
								
							}

							@Override
							public void deleteReservationCallback(final String id) {
								
							}

							@Override
							public void deleteAllReservationCallback(final String reservationTypeId) {
								
							}

							@Override
							public void addReservationCallback(final CloudReservationData intoServerCloudReservation) {
								
							}

							@Override
							public void addReservationSyncCallback(final int position, final CloudReservationData bean) {
								
								// 最后一条同步完成后再从云端拉取
								if (position == countReservation - 1) {
									updateReservationDatabase();
								}
							}
							
						});
					}
				}

	}

	/**
	 * 从云端获取收藏的频道列表并更新数据库;
	 */
	private void updateLiveCollectionDatabase() {
		// Requests the channel list with type "3". The reply replaces the whole local table, so a
		// channel missing from the cloud list is gone afterwards.
		final CntvCloudCollection cntvCloudCollection = new CntvCloudCollection(this);

		cntvCloudCollection.getCollection("3", new CntvCloudCollection.CloudCollectionCallback() {

			@Override
			public void addCollectionCallback(final CloudCollectionData intoServerCloudData) {

			}

			@Override
			public void getCollectionCallback(final List<CloudCollectionData> cloudCollections) {

				final LiveChannelDao liveChannelDao = new LiveChannelDao(AccActivity.this);
				liveChannelDao.deleteAll();

				final int count = cloudCollections.size();

				for (int i = 0; i < count; i++) {
					final CloudCollectionData cloudCollectionData = cloudCollections.get(i);
					final LiveChannelBean liveChannelBean = CntvCloudCollection.changeCloudCollectionDataToLiveChannelBean(cloudCollectionData);

					liveChannelDao.addInfo(liveChannelBean);
				}
				liveChannelDao.close();
			}

			@Override
			public void deleteCollectionCallback(final String id) {

			}

			@Override
			public void deleteAllCollectionCallback(final String channelNameTypeId) {

			}

			@Override
			public void addCollectionSyncCallback(final int position, final CloudCollectionData cloudCollectionData) {

			}

		});
	}

	/**
	 * 更新预约数据库;
	 */
	private void updateReservationDatabase() {
		// Alarms are stopped before the request and restarted only after the local table has been
		// rewritten from the cloud list, so the scheduled alarms match the new table.
		MyAlarmManager.getInstance().stopAllAlarmTime(this);

		final CntvCloudReservation cntvCloudReservation = new CntvCloudReservation(this);

		cntvCloudReservation.getReservation(new CntvCloudReservation.CloudReservationCallback() {

			@Override
			public void addReservationCallback(final CloudReservationData cloudReservationData) {
			}

			@Override
			public void addReservationSyncCallback(final int position, final CloudReservationData cloudReservationData) {
			}

			@Override
			public void getReservationCallback(final List<CloudReservationData> cloudReservations) {

				final MyReservationDao myReservationDao = new MyReservationDao(AccActivity.this);
				myReservationDao.deleteAll();

				final int count = cloudReservations.size();


				for (int i = 0; i < count; i++) {
					final CloudReservationData cloudReservationData = cloudReservations.get(i);
					myReservationDao.addCloudInfo(cloudReservationData);
				}
				myReservationDao.close();
				MyAlarmManager.getInstance().startAllAlarmTime(AccActivity.this);
			}

			@Override
			public void deleteReservationCallback(final String id) {
			}

			@Override
			public void deleteAllReservationCallback(final String reservationTypeId) {
			}

		});
	}

	/**
	 * 用云端数据更新本地的播放历史、收藏和预约;本界面的登录不使用这个;
	 */
	private void cloudUnmerge() {
		// Unlike cloudMerge, nothing is uploaded here; each local store is refilled from the
		// cloud.
		final CntvCloudPlayHistory playHistory = new CntvCloudPlayHistory(this);

		playHistory.getPlayHistory(new CntvCloudPlayHistory.CntvCloudPlayHistoryCallback() {

			@Override
			public void getPlayHistoryCallback(final List<CloudPlayHistoryData> cloudPlayHisTorys) {

				final HisRecordDao hisRecordDao = new HisRecordDao(AccActivity.this);

				final List<HisRecordDbBean> localHisTorys = hisRecordDao.queryInfo();

				final int countLocal = localHisTorys.size();

				for (int i = 0; i < countLocal; i++) {
					final HisRecordDbBean hisRecordDbBean = localHisTorys.get(i);

					// Only local entries whose vsetid is the literal "danshipingid" are removed.
					// Other local entries stay, and the cloud entries are added to them.
					if ("danshipingid".equals(hisRecordDbBean.getVsetid())) {
						hisRecordDao.deleteInfo(hisRecordDbBean.getPid());
					}
				}

				final int countCloud = cloudPlayHisTorys.size();

				// Walks the cloud list from its end, so the first cloud entry is the last one
				// added.
				for (int i = countCloud - 1; i >= 0; i--) {
					final CloudPlayHistoryData cloudPlayHistoryData = cloudPlayHisTorys.get(i);

					final HisRecordDbBean hisRecordDbBean = CntvCloudPlayHistory.convertCloudToDb(cloudPlayHistoryData);
					hisRecordDao.justAddToDb(hisRecordDbBean);
				}

				hisRecordDao.close();
			}

			@Override
			public void deletePlayHistoryCallback() {
			}

			@Override
			public void deleteAllPlayHistoryCallback() {
			}

			@Override
			public void setPlayHistoryPositionCallback(final int position) {
			}

			@Override
			public void addPlayHistorySuccessCallback(final CloudPlayHistoryData intoServerCloudData) {
			}

			@Override
			public void addPlayHistorySyncCallback(final int position, final CloudPlayHistoryData cloudPlayHistoryData) {
			}
		});

		final CntvCloudCollection cntvCloudCollection = new CntvCloudCollection(this);

		cntvCloudCollection.getCollection("3", new CntvCloudCollection.CloudCollectionCallback() {

			@Override
			public void addCollectionCallback(final CloudCollectionData intoServerCloudData) {

			}

			@Override
			public void getCollectionCallback(final List<CloudCollectionData> cloudCollections) {

				final LiveChannelDao liveChannelDao = new LiveChannelDao(AccActivity.this);
				liveChannelDao.deleteAll();

				final int count = cloudCollections.size();

				// The table is cleared, then refilled from the cloud list in reverse, so the first
				// cloud item is inserted last.
				for (int i = count - 1; i >= 0; i--) {
					final CloudCollectionData cloudCollectionData = cloudCollections.get(i);
					final LiveChannelBean liveChannelBean = CntvCloudCollection.changeCloudCollectionDataToLiveChannelBean(cloudCollectionData);

					liveChannelDao.addInfo(liveChannelBean);
				}

				liveChannelDao.close();

			}

			@Override
			public void deleteCollectionCallback(final String id) {

			}

			@Override
			public void deleteAllCollectionCallback(final String channelNameTypeId) {

			}

			@Override
			public void addCollectionSyncCallback(final int position, final CloudCollectionData cloudCollectionData) {

			}

		});

		// Alarms are stopped here and restarted in the callback only after the reservation table
		// has been rewritten.
		MyAlarmManager.getInstance().stopAllAlarmTime(this);

		final CntvCloudReservation cntvCloudReservation = new CntvCloudReservation(this);

		cntvCloudReservation.getReservation(new CntvCloudReservation.CloudReservationCallback() {

			@Override
			public void addReservationCallback(final CloudReservationData cloudReservationData) {
			}

			@Override
			public void addReservationSyncCallback(final int position, final CloudReservationData cloudReservationData) {
			}

			@Override
			public void getReservationCallback(final List<CloudReservationData> cloudReservations) {

				final MyReservationDao myReservationDao = new MyReservationDao(AccActivity.this);
				myReservationDao.deleteAll();

				final int count = cloudReservations.size();

				for (int i = 0; i < count; i++) {
					final CloudReservationData cloudReservationData = cloudReservations.get(i);
					myReservationDao.addCloudInfo(cloudReservationData);
				}

				myReservationDao.close();
				MyAlarmManager.getInstance().startAllAlarmTime(AccActivity.this);
			}

			@Override
			public void deleteReservationCallback(final String id) {
			}

			@Override
			public void deleteAllReservationCallback(final String reservationTypeId) {
			}

		});
	}

	/**
	 * The nickname request blocks on the network, so it runs on a new worker thread rather than
	 * the main thread that delivered the message.
	 */
	private void handleGetUserNickName() {
		Thread nickNameThread = new Thread(new GetNickNameRunnable());
		nickNameThread.start();
	}

	/**
	 * 请求用户的昵称信息
	 */
	private void getUserNickName() {
		// Runs on a worker thread. It touches no views and reports back only through mHandler
		// messages.
		MainApplication mainApplication = ((MainApplication) getApplication());
		String userinfo_url = mainApplication.getPaths().get("userinfo_url");
		String referer = "http://client.login.example";
		// The query is appended directly to the configured userinfo_url, so that base must already
		// end ready for parameters. mUserSeqId comes from goLogin.
		String getuserinfo_url = userinfo_url + "client=" + "cbox_mobile" + "&method=" + "user.getNickName" + "&userid=" + mUserSeqId;
		String string = "CNTV_APP_CLIENT_CBOX_MOBILE";

		HttpGet httpRequest = new HttpGet(getuserinfo_url);
		try {
			httpRequest.addHeader("Referer", URLEncoder.encode(referer, "UTF-8"));
			httpRequest.addHeader("User-Agent", URLEncoder.encode(string, "UTF-8"));
			// MainApplication.verifycode is copied from the first response's cookies in goLogin,
			// so this request depends on that step having succeeded.
			httpRequest.addHeader("Cookie", "verifycode=" + MainApplication.verifycode);
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String strResult = EntityUtils.toString(httpResponse.getEntity());
				JSONObject jo = new JSONObject(strResult);

				// code "0" means success. If content is present but has no nickname, the name
				// becomes "default". If there is no content at all, mNickName keeps whatever it
				// held before. A missing code or error key throws JSONException, which the catch
				// below turns into system_error.
				if (jo.getString("code").equals("0")) {
					if (jo.has("content")) {
						JSONObject contentJSONObject = jo.getJSONObject("content");
						if (contentJSONObject.has("nickname")) {
							mNickName = contentJSONObject.getString("nickname");
						} else {
							mNickName = "default";
						}
					}
					// Records an analytics event chosen by the denglutype extra. Types 2, 3 and 4
					// each have their own event. A non-empty value other than those records none.
					// Only a null or empty type reaches the account-management event.
					if (mloginType != null && !mloginType.equals("")) {
						// 2:直播预约;3:播放历史;4:我的收藏;其他:账号管理
						if (mloginType.equals("2")) {
							com.gridsum.mobiledissector.MobileAppTracker.trackEvent("登录2", "", "直播预约", 0, this);
						} else if (mloginType.equals("3")) {
							com.gridsum.mobiledissector.MobileAppTracker.trackEvent("登录3", "", "播放历史", 0, this);
						} else if (mloginType.equals("4")) {
							com.gridsum.mobiledissector.MobileAppTracker.trackEvent("登录4", "", "我的收藏", 0, this);
						}
					} else {
						com.gridsum.mobiledissector.MobileAppTracker.trackEvent("登录", "", "账号管理", 0, this);
					}
					// Posted last, so the UI change and cloud merge run on the main thread.
					mHandler.sendEmptyMessage(MSG_LOGIN_IN_SUCCESS);
				} else {
					String codeErrorString = jo.getString("error");
					Message msg = mHandler.obtainMessage(MSG_LOGIN_IN_ERROR);
					msg.obj = codeErrorString;
					mHandler.sendMessage(msg);
				}
			} else {
				// Any non-200 status shows the generic system_error text instead of a server
				// message.
				Message msg = mHandler.obtainMessage(MSG_LOGIN_IN_ERROR);
				msg.obj = getResources().getString(R.string.system_error);
				mHandler.sendMessage(msg);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			mHandler.sendMessage(mHandler.obtainMessage(MSG_LOGIN_IN_ERROR, getResources().getString(R.string.system_error)));
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendMessage(mHandler.obtainMessage(MSG_LOGIN_IN_ERROR, getResources().getString(R.string.system_error)));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set after super.onCreate but before setContentView, so the layout inflates
		// with the saved style.
		setTheme(getPersistStyle());
		setContentView(R.layout.more_acc);
		// May be absent. getUserNickName handles a null type.
		mloginType = getIntent().getStringExtra("denglutype");
		initView();
	}

	private int getPersistStyle() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Falls back to ResourceStyle_Black when no style id has been stored under StyleKey.
		return prefs.getInt("StyleKey", R.style.ResourceStyle_Black);
	}

	@Override
	protected void initView() {
		loginNotify = (TextView) findViewById(R.id.textview_login_notify);

		// Goes through the overridden finish, so the back button also gets the slide-out animation
		// and stops handler delivery.
		Button headBackButton = (Button) findViewById(R.id.btnBack);
		headBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView headTitle = (TextView) findViewById(R.id.tvTitle);
		headTitle.setText(R.string.acc_head_title);

		mLoginInlayout = (LinearLayout) findViewById(R.id.loginlayout);
		mUserLoginNameEditText = (EditText) findViewById(R.id.etYongHU);
		mUserLoginPassEditText = (EditText) findViewById(R.id.etMiMa);

		Button loginInButton = (Button) findViewById(R.id.btnDenglu);
		loginInButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the keyboard first, so a toast or shake after the checks below is not
				// covered by it.
				HideKeyBoardUtils.hideKeyBoard(AccActivity.this);

				ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				NetworkInfo netInfo = cm.getActiveNetworkInfo();

				// No active network, or one reported unavailable, stops here with a toast and
				// sends no request.
				if (netInfo == null || !netInfo.isAvailable()) {
					DialogUtils.getInstance().showToast(AccActivity.this, "网络无法连接，请检查网络设置");

				} else {
					// The && conditions short-circuit from left to right. An empty name shakes
					// only the name field, and the password is not even read. Both fields are
					// copied into members here, before the thread that reads them starts.
					if (checkUserName() && mProgressLinearLayout != null && checkUserPassword()) {
						// The progress panel stays visible until handleLoginInSuccess or
						// showMessageToUser hides it.
						mProgressLinearLayout.setVisibility(View.VISIBLE);
						Thread loginThread = new Thread(new LoginHandler());
						loginThread.start();
					}
				}

			}
		});

		// We firstly find the 短信注册 layout , then judge whether user
		// should sign in with short message ,
		// If we should not show the layout to user ,we'd better hide the layout;
		LinearLayout messageRegisterLinearLayout = (LinearLayout) findViewById(R.id.message_register_linear_layout);
		MainApplication mainApplication = ((MainApplication) getApplication());
		// sms_isshow comes from the app's path configuration. Only the exact value "0" hides the
		// SMS row and its image; a missing value leaves them shown.
		String sms_isshow = mainApplication.getPaths().get("sms_isshow");
		boolean isNotShowSms = "0".equals(sms_isshow);

		if (isNotShowSms) {
			messageRegisterLinearLayout.setVisibility(View.GONE);

			ImageView imageView = (ImageView) findViewById(R.id.bundle_with_message_regisger_image_view);
			imageView.setVisibility(View.GONE);
		}

		messageRegisterLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clickedView) {

				// With animation on, the screen opens and the event is tracked only when the
				// animation ends; otherwise both happen at once.
				if (mIsUseClickAnimation) {
					LemonAnimationUtils.doingClickAnimation(clickedView, new LemonAnimationUtils.DoingAnimationListener() {
						@Override
						public void onDoingAnimationEnd() {
							Intent intent = new Intent(AccActivity.this, MessageRegActivity.class);
							startActivity(intent);
							overridePendingTransition(R.anim.task_slide_in_right, R.anim.task_slide_out_left);
							// 打点
							com.gridsum.mobiledissector.MobileAppTracker.trackEvent("CNTV通行证", "短信注册", "账号管理", 0, AccActivity.this);
						}
					});
				} else {
					Intent intent = new Intent(AccActivity.this, MessageRegActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.task_slide_in_right, R.anim.task_slide_out_left);
					// 打点
					com.gridsum.mobiledissector.MobileAppTracker.trackEvent("CNTV通行证", "短信注册", "账号管理", 0, AccActivity.this);
				}
			}

		});
		
		LinearLayout emailRegisterLinearLayout = (LinearLayout) findViewById(R.id.email_register_linear_layout);
		emailRegisterLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clickedView) {
				
				if (mIsUseClickAnimation) {
					LemonAnimationUtils.doingClickAnimation(clickedView, new LemonAnimationUtils.DoingAnimationListener() {
						@Override
						public void onDoingAnimationEnd() {
							Intent intent = new Intent(AccActivity.this, EmailRegActivity.class);
							startActivity(intent);
							overridePendingTransition(R.anim.task_slide_in_right, R.anim.task_slide_out_left);
						}
					});
				} else {
					Intent intent = new Intent(AccActivity.this, EmailRegActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.task_slide_in_right, R.anim.task_slide_out_left);
				}
			}
		});

		
		LinearLayout phoneRegisterLinearLayout = (LinearLayout) findViewById(R.id.phone_register_linear_layout);
		phoneRegisterLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View clickedView) {
				
				if (mIsUseClickAnimation) {
					LemonAnimationUtils.doingClickAnimation(clickedView, new LemonAnimationUtils.DoingAnimationListener() {
						@Override
						public void onDoingAnimationEnd() {
							Intent intent = new Intent(AccActivity.this, PhoneRegActivity.class);
							startActivity(intent);
							overridePendingTransition(R.anim.task_slide_in_right, R.anim.task_slide_out_left);
						}
					});
				} else {
					Intent intent = new Intent(AccActivity.this, PhoneRegActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.task_slide_in_right, R.anim.task_slide_out_left);
				}
			}
		});
		
		
		mLoginOutlayout = (LinearLayout) findViewById(R.id.logoutlayout);
		mUserNickNameTextView = (TextView) findViewById(R.id.userEmail);
		
		
		Button loginOutButton = (Button) findViewById(R.id.btnDengchu);
		loginOutButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logout is purely local: the form is restored and emptied, and the saved session
				// keys are cleared. No server call is made.
				try {
					mLoginInlayout.setVisibility(View.VISIBLE);
					mUserLoginNameEditText.setText("");
					mUserLoginPassEditText.setText("");
					mLoginOutlayout.setVisibility(View.GONE);
					loginNotify.setVisibility(View.VISIBLE);
					
					SharedPreferences sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
					// Clearing nicknm is what keeps the user logged out on later visits, because
					// initLoginOrLogoutView shows the logged-in panel only for a non-empty
					// nickname.
					sp.edit().putString("nicknm", "").commit();
					sp.edit().putString("user_seq_id", "").commit();
				} catch (Exception e) {

				}
			}
		});

		mProgressLinearLayout = (LinearLayout) findViewById(R.id.progress_container_linear_layout);

		mSinaCheckBox = (CheckBox) findViewById(R.id.cbSina);
		mSinaCheckBox.setOnCheckedChangeListener(this);
		mWeixinCheckBox = (CheckBox) findViewById(R.id.cbWeixin);
		mWeixinCheckBox.setOnCheckedChangeListener(this);
		mRenrenCheckBox = (CheckBox) findViewById(R.id.cbRenren);
		mRenrenCheckBox.setOnCheckedChangeListener(this);

		// Must run after every view above is bound, since it toggles those layouts.
		initLoginOrLogoutView();
	}

	private void initLoginOrLogoutView() {
		// A non-empty saved nickname switches to the logged-in panel. Otherwise this method
		// changes nothing.
		mNickName = getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("nicknm", "");

		if (!StringTools.isEmpty(mNickName)) {
			mLoginInlayout.setVisibility(View.GONE);
			loginNotify.setVisibility(View.GONE);
			mLoginOutlayout.setVisibility(View.VISIBLE);
			mUserNickNameTextView.setText(mNickName);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Analytics pause and resume are reported only when the flag on MainActivity is set.
		if (MainActivity.isOpenGridSum) {
			com.gridsum.mobiledissector.MobileAppTracker.onPause(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MainApplication mainApplication = ((MainApplication) getApplication());
		mIsUseClickAnimation = mainApplication.ismIsUseClickAnimation();
		if (MainActivity.isOpenGridSum) {
			com.gridsum.mobiledissector.MobileAppTracker.onResume(this);
		}
		// Re-arms the handler, since finish sets mIsActivityLive to false.
		mIsActivityLive = true;
		// Turned off while the boxes are set from stored authorization, so these setChecked calls
		// trigger nothing. It is turned back on at the end of onResume.
		mIsFlagChecked = false;
		// cbRenren reflects QQZone, cbWeixin reflects TencentWeibo, and cbSina reflects SinaWeibo.
		// readAuthor loads each provider's stored authorization before isValid is checked.
		QQZone qqzone = QQZone.getInstance();
		qqzone.readAuthor(this);
		if (QQZone.isValid()) {
			mRenrenCheckBox.setChecked(true);
		} else {
			mRenrenCheckBox.setChecked(false);
		}

		TencentWeibo.getInstance();
		TencentWeibo.readAuthor(this);
		if (TencentWeibo.isValid()) {
			mWeixinCheckBox.setChecked(true);
		} else {
			mWeixinCheckBox.setChecked(false);
		}

		SinaWeibo weibo = SinaWeibo.getInstance();
		weibo.readAuthor(this);
		if (SinaWeibo.isValid()) {
			mSinaCheckBox.setChecked(true);
		} else {
			mSinaCheckBox.setChecked(false);
		}

		mIsFlagChecked = true;
	}

	/**
	 * 请求登录的获取Cookie相关参数;
	 */
	private void goLogin() throws IOException {
		MainApplication mainApplication = ((MainApplication) getApplication());
		String newlogin_url = mainApplication.getPaths().get("newlogin_url");

		String referer = "http://client.login.example";
		String ua = "CNTV_APP_CLIENT_CBOX_MOBILE";
		// Username, password and referer are URL-encoded into the query, so characters such as a
		// space or & cannot break the parameter list. As in getUserNickName, the base URL is
		// appended to directly.
		String getuserinfo_url = newlogin_url + "username=" + URLEncoder.encode(mUserNameString, "UTF-8") + "&password=" + URLEncoder.encode(mPassWordString, "UTF-8") + "&service=client_transaction" + "&from=" + URLEncoder.encode(referer, "UTF-8");

		try {
			HttpGet httpRequest = new HttpGet(getuserinfo_url);
			httpRequest.addHeader("Referer", URLEncoder.encode(referer, "UTF-8"));
			httpRequest.addHeader("User-Agent", URLEncoder.encode(ua, "UTF-8"));
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// 获得相应数据
				String strResult = EntityUtils.toString(httpResponse.getEntity());

				// Cookies are read from this client's store after the call. The three known names
				// are copied into static MainApplication fields for later requests such as
				// getUserNickName, and other cookies are ignored. A cookie absent from the
				// response leaves the old static value in place.
				CookieStore cookieStore = httpClient.getCookieStore();// 拿到cookie
				List<Cookie> cookies = cookieStore.getCookies();
				final int count = cookies.size();

				for (int i = 0; i < count; i++) {
					final Cookie cookie = cookies.get(i);

					if ("JSESSIONID".equals(cookie.getName())) {
						MainApplication.JSESSIONID = cookie.getValue();
					} else if ("verifycode".equals(cookie.getName())) {
						MainApplication.verifycode = cookie.getValue();
					} else if ("uct".equals(cookie.getName())) {
						MainApplication.uct = cookie.getValue();
					}
				}

				JSONObject jo = new JSONObject(strResult);
				// errType "0" is success. user_seq_id and usrid are taken when present; otherwise
				// those fields keep their previous values. The chain then moves on to the nickname
				// step via the handler.
				if (jo.getString("errType").equals("0")) {
					if (jo.has("user_seq_id")) {
						mUserSeqId = jo.getString("user_seq_id");
					}
					if (jo.has("usrid")) {
						mUserId = jo.getString("usrid");
					}
					mHandler.sendEmptyMessage(MSG_LGOIN_IN_GET_NICKNAME);
				} else {
					String codeString = jo.getString("errMsg");
					Message msg = mHandler.obtainMessage(MSG_LOGIN_IN_ERROR);
					msg.obj = codeString;
					mHandler.sendMessage(msg);
				}

			} else {
				Message msg = mHandler.obtainMessage(MSG_LOGIN_IN_ERROR);
				msg.obj = getResources().getString(R.string.system_error);
				mHandler.sendMessage(msg);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			mHandler.sendMessage(mHandler.obtainMessage(MSG_LOGIN_IN_ERROR, getResources().getString(R.string.system_error)));
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendMessage(mHandler.obtainMessage(MSG_LOGIN_IN_ERROR, getResources().getString(R.string.system_error)));
		}
	}

	/**
	 * Body of the login thread started by the login button.
	 */
	private class LoginHandler implements Runnable {
		@Override
		public void run() {
			try {
				// An IOException can only come from the URL encoding that precedes goLogin's own
				// try. It is printed here, and nothing is posted to mHandler.
				goLogin();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private class GetNickNameRunnable implements Runnable {
		@Override
		public void run() {
			getUserNickName();
		}
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		// Checking a box starts that provider's login. Unchecking opens setDialog with 1 for
		// cbSina/SinaWeibo, 2 for cbWeixin/TencentWeibo and 3 for cbRenren/QQZone.
		if (mIsFlagChecked) {
			if (buttonView.getId() == R.id.cbSina) {
				if (isChecked) {
					SinaWeibo.getInstance().login(this);
				} else {
					setDialog(1);
				}
			} else if (buttonView.getId() == R.id.cbWeixin) {
				if (isChecked) {
					TencentWeibo.getInstance().login(this);
				} else {
					setDialog(2);
				}
			} else if (buttonView.getId() == R.id.cbRenren) {
				if (isChecked) {
					QQZone.getInstance().login(this);
					com.gridsum.mobiledissector.MobileAppTracker.trackEvent("QQ空间", "绑定", "个人帐户", 0, this);
				} else {
					setDialog(3);
				}
			}
		}
	}

	/**
	 * expires_in arrives in seconds and is stored as an absolute time in ms. For example, with
	 * "7200" at time T, the stored value is T + 7,200,000. A non-numeric value throws
	 * NumberFormatException, and a missing key throws JSONException.
	 */
	protected void saveTxValuse(final JSONObject values) throws JSONException {
		final SharedPreferences spt = getSharedPreferences("tx_token_openid_expires", Context.MODE_PRIVATE);
		spt.edit().putString("openid", values.getString("openid")).commit();
		spt.edit().putString("access_token", values.getString("access_token")).commit();
		spt.edit().putLong("expires_in", (System.currentTimeMillis() + Long.parseLong(values.getString("expires_in")) * 1000)).commit();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// The result code, not the requestCode, picks the provider: 100 is TencentWeibo, 200 is
		// QQZone and 300 is SinaWeibo (no openid). Any other code saves nothing. For these codes,
		// data must carry extras, since they are read without a check.
		if (100 == resultCode) {
			String token = data.getExtras().getString("access_token");
			String expires_in = data.getExtras().getString("expires_in");
			String openid = data.getExtras().getString("openid");
			TencentWeibo.saveAuthor(token, expires_in, openid, this);
		} else if (200 == resultCode) {
			String token = data.getExtras().getString("access_token");
			String expires_in = data.getExtras().getString("expires_in");
			String openid = data.getExtras().getString("openid");
			QQZone.saveAuthor(token, expires_in, openid, this);
		} else if (300 == resultCode) {
			String token = data.getExtras().getString("access_token");
			String expires_in = data.getExtras().getString("expires_in");
			SinaWeibo.saveAuthor(token, expires_in, this);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 弹出提示的框----------------------------------------
	private void setDialog(final int index) {
		// Index 1 to 3 picks the confirmation text. Any other index leaves the message null, and
		// confirming then does nothing.
		String tmpsString = null;
		switch (index) {
		case 1:
			tmpsString = getResources().getString(R.string.sure_of_unbind_sina);
			break;
		case 2:
			tmpsString = getResources().getString(R.string.sure_of_unbind_tencent_blog);
			break;
		case 3:
			tmpsString = getResources().getString(R.string.sure_of_unbind_renren);
			break;

		default:
			break;
		}

		// Confirm logs the chosen provider out and leaves its box unchecked. Cancel restores the
		// check.
		new AlertDialog.Builder(this).setTitle(R.string.quit_hit).setMessage(tmpsString).setPositiveButton(R.string.quit_ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				switch (index) {
				case 1:
					SinaWeibo.logout(AccActivity.this);
					break;

				case 2:
					TencentWeibo.logout(AccActivity.this);
					break;

				case 3:
					QQZone.logout(AccActivity.this);
					break;

				default:
					break;
				}
			}
		}).setNegativeButton(R.string.quit_cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(final DialogInterface dialog, final int which) {

				dialog.dismiss();

				// 恢复勾选状态时不触发解绑/绑定逻辑
				mIsFlagChecked = false;
				switch (index) {
				case 1:
					mSinaCheckBox.setChecked(true);
					break;

				case 2:
					mWeixinCheckBox.setChecked(true);
					break;

				case 3:
					mRenrenCheckBox.setChecked(true);
					break;

				default:
					break;
				}
				// Re-enabled only after setChecked, so the restore neither reopens this dialog nor
				// starts a login.
				mIsFlagChecked = true;
			}
		}).show();
	}

	@Override
	public void finish() {
		super.finish();
		// The left-in/right-out pair reverses the right-to-left transition used when opening the
		// register screens.
		overridePendingTransition(R.anim.task_slide_in_left, R.anim.task_slide_out_right);
		// From here on, mHandler drops any login message still queued or arriving from a worker
		// thread.
		mIsActivityLive = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The views below are nulled. Keeping mIsActivityLive false stops late messages from
		// reaching handleLoginInSuccess, which uses those views.
		mIsActivityLive = false;
		mLoginOutlayout = null;
		mUserNickNameTextView = null;
		mLoginInlayout = null;
		mUserLoginNameEditText = null;
		mUserLoginPassEditText = null;

		mSinaCheckBox = null;
		mWeixinCheckBox = null;
		mRenrenCheckBox = null;

		mNickName = null;
		mPassWordString = null;
		mUserNameString = null;
	}
	
	/**
	 * Returns true only for a non-empty password and keeps it in mPassWordString for goLogin. An
	 * empty password shakes the field and returns false. Any exception also yields false.
	 */
	private boolean checkUserPassword() {
		boolean isPasswordNone = false;
		try {
			mPassWordString = mUserLoginPassEditText.getText().toString();
			if (mPassWordString == null || "".equals(mPassWordString)) {
				shakeViewToNotifyUser(mUserLoginPassEditText);
			} else {
				isPasswordNone = true;
			}
		} catch (Exception e) {

		}
		return isPasswordNone;
	}

	/**
	 * Writes the two keys that initLoginOrLogoutView reads back. The logout button writes empty
	 * strings to the same keys.
	 */
	private void saveUserInfoToPreference() {
		SharedPreferences sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		sp.edit().putString("nicknm", mNickName).commit();
		sp.edit().putString("user_seq_id", mUserSeqId).commit();
	}

	/**
	 * Returns true only for a non-empty user name, stored in mUserNameString for goLogin. An empty
	 * name shakes the field and returns false, and an exception also yields false.
	 */
	private boolean checkUserName() {
		boolean isBothNone = false;
		try {
			mUserNameString = mUserLoginNameEditText.getText().toString();
			if (mUserNameString == null || "".equals(mUserNameString)) {
				shakeViewToNotifyUser(mUserLoginNameEditText);
			} else {
				isBothNone = true;
			}
		} catch (Exception e) {

		}
		return isBothNone;
	}

	private void shakeViewToNotifyUser(final View view) {
		// Moves the view 15 px along x. CycleInterpolator(3) runs the sine three times over 300
		// ms, so the field swings between -15 and +15 px three times and ends back at 0.
		TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 15.0f, 0.0f, 0.0f);
		translateAnimation.setInterpolator(new CycleInterpolator(3.0f));
		translateAnimation.setDuration(300);
		view.startAnimation(translateAnimation);
	}

	private void showMessageToUser(final String errType) {
		
		// Hides the spinner shown by the login click so the user can retry. The text is either the
		// server's message or system_error.
		mProgressLinearLayout.setVisibility(View.GONE);
		DialogUtils.getInstance().showToast(this, errType);
	}
}
