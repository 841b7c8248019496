/*
 * Shows the user's saved live channels and saved videos on two swipeable pages, each with its own
 * list, adapter and empty-state panel, and lets the user open, refresh or batch-delete them. Local
 * database reads run on a worker thread, and a cloud pull-to-refresh replaces the stored channels;
 * both hand their results to a main-thread Handler by message, which then builds adapters and
 * toggles the empty panels. A radio group and the ViewPager drive each other so the tab highlight
 * follows the page. Shared flags for edit mode, per-page emptiness and a two-second click lock
 * coordinate the header buttons, the bottom edit bar, item clicks and the adapters' delete
 * callbacks. onCreate must run initView before initAction, and data is reloaded on each onResume
 * except the one that follows a screen-off.
 */
package cn.dalvitro.activity.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.activity.BaseActivity;
import cn.dalvitro.activity.live.LivePlayActivity;
import cn.dalvitro.activity.main.MainActivity;
import cn.dalvitro.activity.vod.VodPlayActivity;
import cn.dalvitro.adapter.callback.DeleteAdapterItemCallback;
import cn.dalvitro.adapter.collection.CollectionListViewAdapter;
import cn.dalvitro.adapter.collection.CollectionMultiColumnListViewAdapter;
import cn.dalvitro.beans.db.VodCollectBean;
import cn.dalvitro.beans.live.LiveChannelBean;
import cn.dalvitro.cloud.collection.CloudCollectionData;
import cn.dalvitro.cloud.collection.CntvCloudCollection;
import cn.dalvitro.cloud.collection.CntvCloudCollection.CloudCollectionCallback;
import cn.dalvitro.db.DianboCollectionDao;
import cn.dalvitro.db.LiveChannelDao;
import cn.dalvitro.dialog.DeleteCommitDialog;
import cn.dalvitro.utils.ImageRecycleListener;
import cn.dalvitro.utils.MulImageRecycleListener;
import cn.dalvitro.utils.StringTools;
import cn.dalvitro.views.XListView;
import cn.dalvitro.views.XListView.IXListViewListener;
import cn.dalvitro.views.multicolumn.MultiColumnListView;
import cn.dalvitro.views.multicolumn.PLA_AdapterView;

import com.gridsum.mobiledissector.MobileAppTracker;
import com.lemon.android.animation.LemonAnimationUtils;
import com.lemon.android.animation.LemonAnimationUtils.DoingAnimationListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements the radio group's checked-change listener itself, so tab taps switch pages through
 * onCheckedChanged.
 */
public class MyPagerCollectionActivity extends BaseActivity implements
		OnCheckedChangeListener {
	/**
	 * Adapter for the live channel page; it stays null until the first data message arrives and is
	 * replaced by a new instance on every database read or cloud refresh.
	 */
	private CollectionListViewAdapter mCollectionListViewAdapter;
	/**
	 * Cleared in finish; handleMessage ignores every message once it is false, so late results
	 * from the reader thread or the cloud callback do not touch a closing screen.
	 */
	private boolean mIsActivityEffective = true;

	/**
	 * Created in a field initializer on the main thread, so it is bound to the main looper and
	 * handleMessage runs there; worker-thread results reach the views only through it. onDestroy
	 * sets the field to null, which both handleMessage and the cloud callback check before using
	 * it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mIsActivityEffective && mHandler != null) {
				switch (msg.what) {
				case MSG_READ_DATA_SUCCESS:
					handleReadDataSuccess();
					break;
				case MSG_GET_CLOUD_DATA_SUCCESS:
					handleGetCloudDataSuccess();
					break;
				case MSG_CLICK:
					// Releases the click lock that an item click took two seconds earlier.
					mCanClickBoolean = Boolean.valueOf(true);
					break;
				default:
					break;
				}
			}
		}
	};
	// 底部显示状态父容器
	private RelativeLayout mShowStatusRelativeLayout;
	// 底部编辑状态父容器
	private RelativeLayout mEditStatusRelativeLayout;
	// 底部编辑状态中的linearlayout容器
	private LinearLayout mEditBottomLinearLayout;
	/**
	 * Set from the loaded lists and by the delete callbacks; the edit button enters delete mode
	 * only while at least one of these two flags is false.
	 */
	private boolean mIsChannelContainerEmpty = false;
	private boolean mIsVideoContainerEmpty = false;

	private boolean mIsLiveDeleteStatus = false, mIsVodDeleteStatus = false;

	/**
	 * While true, item clicks on both pages are ignored; the cancel button and the delete
	 * callbacks clear it.
	 */
	private boolean mIsDeleteItemStatus = false; // 删除状态下为true
	/**
	 * Its text toggles between the select-all and cancel-select-all labels, and it is reset
	 * whenever the tab changes or the edit bar finishes hiding.
	 */
	private Button selecAllButton;
	private RadioGroup mChannelTapRadioGroup;
	private RadioButton mLiveRadioButton;
	private RadioButton mVodRadioButton;
	private ViewPager mViewPager;
	private LinearLayout mLiveLinearLayout;
	private RelativeLayout mLiveEmptyNotifyRelativeLayout;
	private XListView mLiveChannelXListView;
	private LinearLayout mVodLinearLayout;
	private RelativeLayout mVodEmptyNofityRelativeLayout;
	private LinearLayout mVodContainerLinearLayout;
	private MultiColumnListView mLiveVideoMultiColumnListView;

	/**
	 * Tab text colors read from the current theme in initView, so they only match the saved style
	 * because setTheme runs before initView.
	 */
	private int noSelecColor;
	private int selecColor;
	/**
	 * Copied from the application on each initData; when true, an item click plays a click
	 * animation and the player opens only once that animation ends.
	 */
	private boolean mIsUseClickAnimation = false;
	/**
	 * Click lock: an item click sets mCanClickBoolean to false and posts MSG_CLICK after
	 * MSG_CLICK_DURATION milliseconds, and handleMessage sets it back to true, so a second tap
	 * within two seconds opens nothing.
	 */
	private static final int MSG_CLICK_DURATION = 2000;
	private static final int MSG_CLICK = 55523;
	private Boolean mCanClickBoolean = Boolean.valueOf(true);
	/**
	 * Written by the reader thread or the cloud callback and read by the live click listener and
	 * the delete callbacks.
	 */
	private List<LiveChannelBean> mLiveChannelBeans;
	private CollectionMultiColumnListViewAdapter mCollectionMultiComnListViewAdapter;
	private List<VodCollectBean> mVodCollectBeans;
	private RelativeLayout mLoginRelativeLayout;
	/**
	 * MSG_READ_DATA_SUCCESS is posted after the database read of both lists,
	 * MSG_GET_CLOUD_DATA_SUCCESS after the cloud refresh of the live list only.
	 */
	private static final int MSG_READ_DATA_SUCCESS = 401;
	private static final int MSG_GET_CLOUD_DATA_SUCCESS = 402;

	/**
	 * Set by the receiver when the screen turns off; the next onResume sees it, skips the reload
	 * and login check, and clears it, so waking the device does not reread the database.
	 */
	private boolean mIsScreenOff = false;
	private BroadcastReceiver mScreenBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				mIsScreenOff = true;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 注册屏幕关闭事件
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		// Registered first so screen-off events are seen for the whole lifetime of the screen;
		// onDestroy unregisters it.
		registerReceiver(mScreenBroadcastReceiver, filter);

		// setTheme has to come before setContentView and initView so the inflated layout and the
		// attributes read in initView both use the saved style.
		setTheme(getPersistStyle());
		setContentView(R.layout.activity_pager_my_collection);

		initView();
		// initAction checks the live tab, which runs onCheckedChanged and touches selecAllButton
		// and mViewPager, so it must follow initView.
		initAction();
	}

	/**
	 * Returns the style resource id stored under StyleKey in the default preferences, or the black
	 * style when nothing is stored there.
	 */
	private int getPersistStyle() {
		SharedPreferences shared = PreferenceManager
				.getDefaultSharedPreferences(this);
		int style = shared.getInt("StyleKey", R.style.ResourceStyle_Black);
		return style;
	}

	@Override
	protected void initAction() {
		// The listener is attached before the live button is checked, so that initial check runs
		// onCheckedChanged and selects page 0 with the right tab colors.
		mChannelTapRadioGroup.setOnCheckedChangeListener(this);
		mLiveRadioButton.setChecked(true);
	}

	@Override
	protected void initView() {
		// Attributes come back in the order requested, so index 0 is the selected tab color and
		// index 1 the unselected one; the array is recycled once both have been read.
		TypedArray type = getTheme().obtainStyledAttributes(
				new int[] { R.attr.collection_title_selec_color,
						R.attr.collection_title_no_color });
		selecColor = type.getColor(0, R.color.black);
		noSelecColor = type.getColor(1, R.color.black);
		type.recycle();

		// Back leaves through finish, which also stops queued data messages from updating the
		// views.
		Button backButton = (Button) findViewById(R.id.head_back_button);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mShowStatusRelativeLayout = (RelativeLayout) findViewById(R.id.show_status_relative_layout);
		mEditStatusRelativeLayout = (RelativeLayout) findViewById(R.id.edit_status_relative_layout);
		mEditBottomLinearLayout = (LinearLayout) findViewById(R.id.collectionEditLinearLayout);

		Button headEditButton = (Button) findViewById(R.id.head_edit_button);
		headEditButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Edit mode needs something to delete, so it opens unless both pages are known to
				// be empty. Pull refresh is turned off while editing so the live list is not
				// reloaded under a selection.
				if (!mIsChannelContainerEmpty || !mIsVideoContainerEmpty) {
					try {
						if (!mIsDeleteItemStatus) {
							mIsDeleteItemStatus = true;
							mLiveChannelXListView.setPullRefreshEnable(false);

							mShowStatusRelativeLayout.setVisibility(View.INVISIBLE);
							mEditStatusRelativeLayout.setVisibility(View.VISIBLE);
							mEditBottomLinearLayout.setVisibility(View.VISIBLE);

							// The bottom bar is made visible before the slide-up animation starts
							// so the animation has a visible view to draw.
							Animation animationUp = AnimationUtils
									.loadAnimation(
											MyPagerCollectionActivity.this,
											R.anim.bottom_up);
							mEditBottomLinearLayout
									.startAnimation(animationUp);

							// Adapters exist only after the first data message; before that, edit
							// mode still opens but the rows are not switched into delete mode.
							if (null != mCollectionListViewAdapter
									&& null != mCollectionMultiComnListViewAdapter) {
								mCollectionListViewAdapter
										.setDeleleItemProperty(true);
								mCollectionListViewAdapter.setNoNeedToUpdateUI();
								mCollectionListViewAdapter
										.notifyDataSetChanged();

								mCollectionMultiComnListViewAdapter
										.setDeleleItemProperty(true);
								mCollectionMultiComnListViewAdapter.notifyDataSetChanged();
							}
						}
					} catch (Exception e) {
					}
				}
			}
		});

		Button headCancelButton = (Button) findViewById(R.id.head_cancel_button);
		headCancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Undoes edit mode only when it is active; pull refresh comes back only for a
					// logged-in user, the same rule onResume applies.
					if (mIsDeleteItemStatus) {
						mIsDeleteItemStatus = false;

						mShowStatusRelativeLayout.setVisibility(View.VISIBLE);
						mEditStatusRelativeLayout.setVisibility(View.INVISIBLE);

						if (isLogin()) {
							mLiveChannelXListView.setPullRefreshEnable(true);
						} else {
							mLiveChannelXListView.setPullRefreshEnable(false);
						}

						Animation animationDown = AnimationUtils.loadAnimation(
								MyPagerCollectionActivity.this,
								R.anim.bottom_down);
						// The bar is removed and the select-all label reset only after the
						// slide-down ends, so the animation plays on a view that is still visible.
						animationDown
								.setAnimationListener(new AnimationListener() {
									@Override
									public void onAnimationStart(
											Animation animation) {
									}

									@Override
									public void onAnimationRepeat(
											Animation animation) {
									}

									@Override
									public void onAnimationEnd(
											Animation animation) {
										mEditBottomLinearLayout
												.setVisibility(View.GONE);
										// 再次进入编辑模式的时候默认为未选中全选
										selecAllButton.setText("全选");
									}
								});
						mEditBottomLinearLayout.startAnimation(animationDown);

						// Both adapters leave delete mode and drop any selection, so the next edit
						// session starts with nothing selected.
						mCollectionListViewAdapter.setDeleleItemProperty(false);
						mCollectionListViewAdapter.setSelectAll(false);
						mCollectionListViewAdapter.notifyDataSetChanged();

						mCollectionMultiComnListViewAdapter
								.setDeleleItemProperty(false);
						mCollectionMultiComnListViewAdapter
								.setSelectAll(false);
						mCollectionMultiComnListViewAdapter
								.notifyDataSetChanged();
					}
				} catch (Exception e) {
				}
			}
		});

		// 登陆
		mLoginRelativeLayout = (RelativeLayout) findViewById(R.id.liji_relative);
		TextView loginTextView = (TextView) findViewById(R.id.login_liji);
		// Underlines the login link by setting the flag on its text paint.
		loginTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		loginTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the login screen with the denglutype extra; when the user comes back,
				// onResume rereads the login state and updates the banner and pull refresh.
				Intent intent = new Intent(MyPagerCollectionActivity.this,
						AccActivity.class);
				intent.putExtra("denglutype", "4");
				startActivity(intent);
				overridePendingTransition(R.anim.task_slide_in_right,
						R.anim.task_slide_out_left);
			}
		});

		// 关闭登录提示
		Button loginButton = (Button) findViewById(R.id.login_delete);
		loginButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Fades the banner out over 200 milliseconds and then removes it from layout; the
				// null check covers an animation that ends after onDestroy has cleared the field.
				LemonAnimationUtils.doingHideAnimation(
						mLoginRelativeLayout, 200,
						new DoingAnimationListener() {
							@Override
							public void onDoingAnimationEnd() {
								if (mLoginRelativeLayout != null) {
									mLoginRelativeLayout
											.setVisibility(View.GONE);
								}
							}
						});
			}
		});

		Button bottomDeleteButton = (Button) findViewById(R.id.bottom_delete_button);
		bottomDeleteButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The current page index picks the adapter to delete from: 0 is the live list
					// and 1 the video list. With nothing selected no dialog is shown and a toast
					// asks for a selection instead.
					if (mViewPager.getCurrentItem() == 0) {
						if (mCollectionListViewAdapter.isSelectItem()) {
							// Only the dialog title differs when every item is selected; in both
							// cases confirming calls deleteSelec on the live adapter.
							if (mCollectionListViewAdapter.isSelectAllItem()) {
								final DeleteCommitDialog deleteCommitDialog = new DeleteCommitDialog(
										MyPagerCollectionActivity.this);
								deleteCommitDialog
										.setUserDefinedTitle("确认删除所有收藏？");
								deleteCommitDialog
										.setOnCertainButtonClickListener(new DeleteCommitDialog.OnCertainButtonClickListener() {
											@Override
											public void onCertainButtonClick() {
												mCollectionListViewAdapter
														.deleteSelec();
											}
										});
								deleteCommitDialog.show();
							} else {
								final DeleteCommitDialog deleteCommitDialog = new DeleteCommitDialog(
										MyPagerCollectionActivity.this);
								deleteCommitDialog.setUserDefinedTitle("确认删除收藏？");
								deleteCommitDialog
										.setOnCertainButtonClickListener(new DeleteCommitDialog.OnCertainButtonClickListener() {
											@Override
											public void onCertainButtonClick() {
												mCollectionListViewAdapter
														.deleteSelec();
											}
										});
								deleteCommitDialog.show();
							}
						} else {
							Toast.makeText(MyPagerCollectionActivity.this,
									"请选择删除项", Toast.LENGTH_SHORT).show();
						}
					} else if (mViewPager.getCurrentItem() == 1) {
						// Same selection checks and confirmation flow as the live page, applied to
						// the video adapter.
						if (mCollectionMultiComnListViewAdapter.isSelectItem()) {
							if (mCollectionMultiComnListViewAdapter
									.isSelectAllItem()) {
								final DeleteCommitDialog deleteCommitDialog = new DeleteCommitDialog(
										MyPagerCollectionActivity.this);
								deleteCommitDialog
										.setUserDefinedTitle("确认删除所有收藏？");
								deleteCommitDialog
										.setOnCertainButtonClickListener(new DeleteCommitDialog.OnCertainButtonClickListener() {
											@Override
											public void onCertainButtonClick() {
												mCollectionMultiComnListViewAdapter
														.deleteSelec();
											}
										});
								deleteCommitDialog.show();
							} else {
								final DeleteCommitDialog deleteCommitDialog = new DeleteCommitDialog(
										MyPagerCollectionActivity.this);
								deleteCommitDialog.setUserDefinedTitle("确认删除收藏？");
								deleteCommitDialog
										.setOnCertainButtonClickListener(new DeleteCommitDialog.OnCertainButtonClickListener() {
											@Override
											public void onCertainButtonClick() {
												mCollectionMultiComnListViewAdapter
														.deleteSelec();
											}
										});
								deleteCommitDialog.show();
							}
						} else {
							Toast.makeText(MyPagerCollectionActivity.this,
									"请选择删除项", Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {
				}
			}
		});
		selecAllButton = (Button) findViewById(R.id.select_all);
		selecAllButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Toggles the current page's select-all flag, sets the button label to match,
					// and redraws that list; the other page's selection is left as it is.
					if (mViewPager.getCurrentItem() == 0) {
						if (mCollectionListViewAdapter.getSelectAllFlag()) {
							selecAllButton.setText("全选");
							mCollectionListViewAdapter.setSelectAll(false);
						} else {
							selecAllButton.setText("取消全选");
							mCollectionListViewAdapter.setSelectAll(true);
						}
						mCollectionListViewAdapter.notifyDataSetChanged();
					} else if (mViewPager.getCurrentItem() == 1) {
						if (mCollectionMultiComnListViewAdapter
								.getSelectAllFlag()) {

							selecAllButton.setText("全选");
							mCollectionMultiComnListViewAdapter
									.setSelectAll(false);

						} else {

							selecAllButton.setText("取消全选");
							mCollectionMultiComnListViewAdapter.setSelectAll(true);
						}
						mCollectionMultiComnListViewAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
				}
			}
		});
		mChannelTapRadioGroup = (RadioGroup) findViewById(R.id.channel_tab_radio_group);
		mLiveRadioButton = (RadioButton) findViewById(R.id.live_radio_button);
		mVodRadioButton = (RadioButton) findViewById(R.id.vod_radio_button);
		mViewPager = (ViewPager) findViewById(R.id.collection_view_pager);
        // Turns off the over-scroll effect at the pager's edges.
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
		initViewPager();
	}

	/**
	 * Shows the login banner when no nickname is stored under nicknm in the private user_info
	 * preferences and hides it otherwise; an empty value counts as logged out, the same as in
	 * isLogin.
	 */
	private void initLoginOrLogoutView() {
		SharedPreferences mPerferences = getSharedPreferences(
				"user_info", Context.MODE_PRIVATE);
		String mNickName = mPerferences.getString("nicknm", "");
		if (StringTools.isEmpty(mNickName)) {
			mLoginRelativeLayout.setVisibility(View.VISIBLE);
		} else {
			mLoginRelativeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Logged in means a non-empty nicknm value in user_info; it is read fresh on every call, so a
	 * login made elsewhere is seen at the next check.
	 */
	private boolean isLogin() {
		SharedPreferences mPerferences = getSharedPreferences(
				"user_info", Context.MODE_PRIVATE);
		String mNickName = mPerferences.getString("nicknm", "");
		return (!StringTools.isEmpty(mNickName));
	}

	/**
	 * Inflates the two pages from separate layouts, wires each list's click handling, and hands
	 * both views to MyPagerAdapter in order, so index 0 is the live page and index 1 the video
	 * page; the delete, select-all and tab code all rely on these indexes.
	 */
	private void initViewPager() {
		LayoutInflater inflater = getLayoutInflater();
		List<View> viewList = new ArrayList<>();

		// 直播频道
		mLiveLinearLayout = (LinearLayout) inflater.inflate(
				R.layout.pager_live_collection_item, null);
		ImageView liveEmptyImgView = (ImageView) mLiveLinearLayout
				.findViewById(R.id.empty_image_view);
		liveEmptyImgView.setImageResource(R.drawable.kong_ru_ye_collection);

		mLiveEmptyNotifyRelativeLayout = (RelativeLayout) mLiveLinearLayout
				.findViewById(R.id.container_empty_data_relative_layout);
		mLiveChannelXListView = (XListView) mLiveLinearLayout
				.findViewById(R.id.live_collection_listview);
        mLiveChannelXListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// Releases the images in the two listed image views when a row is recycled.
		mLiveChannelXListView.setRecyclerListener(new ImageRecycleListener(
				new int[] { R.id.live_video_image_view,
						R.id.live_video_channel_picture_image_view }));
		// Only pull-down refresh is used on this list; loading more at the bottom is turned off.
		mLiveChannelXListView.setPullLoadEnable(false);
		// 设置头部
		SimpleDateFormat format2 = new SimpleDateFormat("MM/dd/yyyy HH:mm");
		// Seeds the header's last-refresh text with the current time formatted as month/day/year
		// hour:minute.
		mLiveChannelXListView.setRefreshTime(getString(
				R.string.xlistview_header_last_time,
				format2.format(new Date(System.currentTimeMillis()))));
		mLiveChannelXListView
				.setXListViewListener(new IXListViewListener() {
					@Override
					public void onRefresh() {
						// Pull-to-refresh fetches the user's cloud collection and rebuilds the
						// local live channel table from it.
						CntvCloudCollection cntvCloundCollection = new CntvCloudCollection(
								MyPagerCollectionActivity.this);
						cntvCloundCollection
								.getCollection(
										"3",
										new CloudCollectionCallback() {
											@Override
											public void getCollectionCallback(
													List<CloudCollectionData> CloudCollections) {
												LiveChannelDao liveChannelDao = new LiveChannelDao(
														MyPagerCollectionActivity.this);
												// The local table is wiped before inserting, so a
												// null cloud list leaves it empty. Items are
												// inserted from last to first, for example cloud
												// items A, B, C are added as C, B, A.
												liveChannelDao.deleteAll();
												if (CloudCollections != null) {
													for (int i = CloudCollections
															.size() - 1; i >= 0; i--) {
														CloudCollectionData data = CloudCollections
																.get(i);
														LiveChannelBean bean = CntvCloudCollection
																.changeCloudCollectionDataToLiveChannelBean(data);
														liveChannelDao
																.addInfo(bean);
													}
												}
												// The list is read back from the database rather
												// than built from the cloud items, so it follows
												// whatever order queryInfo returns.
												mLiveChannelBeans = liveChannelDao
														.queryInfo();
												liveChannelDao.close();

												// Reads the field once into a local so the null
												// check and the send use the same reference, since
												// onDestroy sets mHandler to null.
												Handler handler = mHandler;
												if (handler != null) {
													handler.sendEmptyMessage(MSG_GET_CLOUD_DATA_SUCCESS);
												}
											}

											@Override
											public void addCollectionSyncCallback(
													int msgCode,
													CloudCollectionData bean) {
											}

											@Override
											public void addCollectionCallback(
													CloudCollectionData data) {
											}

											@Override
											public void deleteCollectionCallback(
													String result) {
											}

											@Override
											public void deleteAllCollectionCallback(
													String result) {
											}
										});
					}

					@Override
					public void onLoadMore() {
					}

					@Override
					public void onLeftSlip() {
					}

					@Override
					public void onRightSlip() {
					}
				});
		mLiveChannelXListView
				.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							final int position, long id) {
						// Rows here are shifted by one, so valid positions are 1 to size and map
						// to bean position - 1; with three channels, positions 1, 2 and 3 open
						// beans 0, 1 and 2, and position 0 is ignored. Clicks are also ignored in
						// delete mode.
						if (!mIsDeleteItemStatus
								&& position >= 1
								&& position <= mLiveChannelBeans.size()) {
							// Takes the click lock and schedules its release; removing any pending
							// MSG_CLICK first keeps a single release timer running.
							if (mCanClickBoolean) {
								mCanClickBoolean = Boolean.valueOf(false);
								mHandler.removeMessages(MSG_CLICK);
								mHandler.sendEmptyMessageDelayed(MSG_CLICK,
										MSG_CLICK_DURATION);
								// With the click animation on, the player opens only after the
								// animation ends, with the same extras as the branch below.
								if (mIsUseClickAnimation) {
									LemonAnimationUtils.doingClickAnimation(
											view,
											new DoingAnimationListener() {
												@Override
												public void onDoingAnimationEnd() {
													try {
														LiveChannelBean bean = mLiveChannelBeans
																.get(position - 1);
														Intent intent = new Intent();
														intent.putExtra("liveUrl",
																bean.getLiveUrl());
														intent.putExtra("p2pUrl",
																bean.getP2pUrl());
														intent.putExtra("shareURL",
																bean.getShareUrl());
														intent.putExtra(
																"channelTitle",
																bean.getTitle());
														intent.putExtra(
																"ChannelUrl",
																bean.getChannelListUrl());
														intent.putExtra(
																"ChannelId",
																bean.getChannelId());
														intent.putExtra(
																"ChannelCat",
																bean.getChannelCat());
														intent.putExtra(
																"wch",
																"收藏~直播频道~"
																		+ bean.getTitle());
														intent.setClass(
																MyPagerCollectionActivity.this,
																LivePlayActivity.class);
														startActivity(intent);
														overridePendingTransition(
																R.anim.task_slide_in_right,
																R.anim.task_slide_out_left);
														// 监测数据
														MobileAppTracker
																.trackEvent(
																		bean.getTitle(),
																		"频道",
																		"我的收藏",
																		0,
																		MyPagerCollectionActivity.this);
													} catch (Exception e) {
													}
												}
											});
								} else {
									try {
										// Passes the channel's urls, title, ids and category to
										// LivePlayActivity, plus a wch value built from the title,
										// then records a tracking event under the channel title.
										LiveChannelBean bean = mLiveChannelBeans
												.get(position - 1);
										Intent intent = new Intent();
										intent.putExtra("liveUrl",
												bean.getLiveUrl());
										intent.putExtra("p2pUrl",
												bean.getP2pUrl());
										intent.putExtra("shareURL",
												bean.getShareUrl());
										intent.putExtra("channelTitle",
												bean.getTitle());
										intent.putExtra("ChannelUrl",
												bean.getChannelListUrl());
										intent.putExtra("ChannelId",
												bean.getChannelId());
										intent.putExtra("ChannelCat",
												bean.getChannelCat());
										intent.putExtra("wch",
												"收藏~直播频道~" + bean.getTitle());
										intent.setClass(
												MyPagerCollectionActivity.this,
												LivePlayActivity.class);
										startActivity(intent);
										overridePendingTransition(
												R.anim.task_slide_in_right,
												R.anim.task_slide_out_left);
										// 监测数据
										MobileAppTracker
												.trackEvent(
														bean.getTitle(),
														"频道",
														"我的收藏",
														0,
														MyPagerCollectionActivity.this);
									} catch (Exception e) {
									}
								}
							}
						}
					}
				});
		viewList.add(mLiveLinearLayout);

		// 点播数据
		mVodLinearLayout = (LinearLayout) inflater.inflate(
				R.layout.pager_video_collection_item, null);
		mVodEmptyNofityRelativeLayout = (RelativeLayout) mVodLinearLayout
				.findViewById(R.id.container_empty_data_relative_layout);
		mVodContainerLinearLayout = (LinearLayout) mVodLinearLayout
				.findViewById(R.id.vod_container_linear_layout);
		mLiveVideoMultiColumnListView = (MultiColumnListView) mVodLinearLayout
				.findViewById(R.id.video_collection_list_view);
		// Releases the video thumbnail when a cell is recycled; the transparent selector hides the
		// default press highlight.
		mLiveVideoMultiColumnListView
				.setRecyclerListener(new MulImageRecycleListener(
						R.id.ivVideoImage));
		mLiveVideoMultiColumnListView.setSelector(new ColorDrawable(
				Color.TRANSPARENT));
		// Video cells are not shifted: positions 0 to size - 1 index mVodCollectBeans directly, so
		// position 0 opens the first saved video. Delete mode and the shared click lock gate these
		// clicks as on the live page.
		mLiveVideoMultiColumnListView
				.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(PLA_AdapterView<?> parent,
							View view, final int position, long id) {
						// 防止双击
						if (!mIsDeleteItemStatus
								&& position >= 0
								&& position <= mVodCollectBeans.size() - 1) {
							if (mCanClickBoolean) {
								mCanClickBoolean = Boolean.valueOf(false);
								mHandler.removeMessages(MSG_CLICK);
								mHandler.sendEmptyMessageDelayed(MSG_CLICK,
										MSG_CLICK_DURATION);
								if (mIsUseClickAnimation) {
									LemonAnimationUtils.doingClickAnimation(
											view,
											new DoingAnimationListener() {
												@Override
												public void onDoingAnimationEnd() {
													VodCollectBean bean = mVodCollectBeans
															.get(position);
													Intent intent = new Intent();
													intent.putExtra("vsetid",
															bean.getVsetid());
													intent.putExtra("listUrl",
															bean.getListUrl());
													intent.putExtra("category",
															Integer.parseInt(bean.getCategory()));
													intent.putExtra("cid",
															bean.getCid());
													intent.putExtra("hotUrl",
															bean.getHotUrl());
													intent.putExtra(
															"vsetType",
															bean.getVsetType());
													intent.putExtra(
															"wch",
															"收藏~视频集~"
																	+ bean.getTitle());
													intent.putExtra(
															"columnSo",
															bean.getColumnSo());
													intent.putExtra(
															"vsetPageid",
															bean.getVsetPageid());
													intent.setClass(
															MyPagerCollectionActivity.this,
															VodPlayActivity.class);
													startActivity(intent);
													overridePendingTransition(
															R.anim.task_slide_in_right,
															R.anim.task_slide_out_left);
													// 监测数据
													MobileAppTracker
															.trackEvent(
																	bean.getTitle(),
																	"视频集",
																	"我的收藏",
																	0,
																	MyPagerCollectionActivity.this);
												}
											});
								} else {
									try {
										// Passes the video set ids, urls, category, type, page id
										// and a wch value built from the title to VodPlayActivity,
										// then records a tracking event under the title.
										VodCollectBean bean = mVodCollectBeans
												.get(position);
										Intent intent = new Intent();
										intent.putExtra("vsetid",
												bean.getVsetid());
										intent.putExtra("listUrl",
												bean.getListUrl());
										// category is stored as text and parsed to an int for the
										// player; a non-numeric value throws here and the catch
										// drops the click.
										intent.putExtra("category",
												Integer.parseInt(bean.getCategory()));
										intent.putExtra("cid", bean.getCid());
										intent.putExtra("hotUrl",
												bean.getHotUrl());
										intent.putExtra("vsetType",
												bean.getVsetType());
										intent.putExtra("wch",
												"收藏~视频集~" + bean.getTitle());
										intent.putExtra("columnSo",
												bean.getColumnSo());
										intent.putExtra("vsetPageid",
												bean.getVsetPageid());
										intent.setClass(
												MyPagerCollectionActivity.this,
												VodPlayActivity.class);
										startActivity(intent);
										overridePendingTransition(
												R.anim.task_slide_in_right,
												R.anim.task_slide_out_left);
										// 监测数据
										MobileAppTracker
												.trackEvent(
														bean.getTitle(),
														"视频集",
														"我的收藏",
														0,
														MyPagerCollectionActivity.this);
									} catch (Exception e) {
									}
								}
							}
						}
					}
				});
		viewList.add(mVodLinearLayout);

		// Swipes are mirrored onto the radio buttons by MyOnPageChangeListener.
		mViewPager.setAdapter(new MyPagerAdapter(viewList));
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	@Override
	protected void initData() {
		super.initData();
		MainApplication mainApplication = (MainApplication) getApplication();
		mIsUseClickAnimation = mainApplication.ismIsUseClickAnimation();
		readDataFromDB();
	}

	/**
	 * Queries both tables on a new thread, stores the lists in fields, then posts
	 * MSG_READ_DATA_SUCCESS so the adapters are built on the main thread. If a query throws, no
	 * message is sent and the screen keeps its previous adapters and panels.
	 */
	private void readDataFromDB() {
		Thread readThread = new Thread() {
			@Override
			public void run() {
				try {
					// 频道
					LiveChannelDao liveChannelDao = new LiveChannelDao(
							MyPagerCollectionActivity.this);
					mLiveChannelBeans = liveChannelDao.queryInfo();
					liveChannelDao.close();
					// 视频
					DianboCollectionDao dianboCollectionDao = new DianboCollectionDao(
							MyPagerCollectionActivity.this);
					mVodCollectBeans = dianboCollectionDao.queryInfo();
					dianboCollectionDao.close();
					mHandler.sendEmptyMessage(MSG_READ_DATA_SUCCESS);
				} catch (Exception e) {
				}
			}
		};
		readThread.start();
	}

	/**
	 * Handles a finished cloud refresh: ends the pull-refresh state, stamps the new refresh time,
	 * and rebuilds only the live page from mLiveChannelBeans; the video page is left untouched.
	 */
	private void handleGetCloudDataSuccess() {
		mLiveChannelXListView.stopRefresh();
		SimpleDateFormat format2 = new SimpleDateFormat("MM/dd/yyyy HH:mm");
		mLiveChannelXListView.setRefreshTime(getString(
				R.string.xlistview_header_last_time,
				format2.format(new Date(System.currentTimeMillis()))));

		MainApplication mainApplication = (MainApplication) getApplication();
		// A null list and an empty list both count as empty.
		if (null == mLiveChannelBeans || mLiveChannelBeans.size() == 0) {
			mIsChannelContainerEmpty = true;
		} else {
			mIsChannelContainerEmpty = false;
		}
		// A new adapter is made on every load, so the old adapter's selection and delete-mode
		// state are not carried over.
		mCollectionListViewAdapter = new CollectionListViewAdapter(
				MyPagerCollectionActivity.this);
		mCollectionListViewAdapter.setItems(mLiveChannelBeans);
		mCollectionListViewAdapter.setCurrentRandom(mainApplication
				.getCurrentRandom());
		mCollectionListViewAdapter
				.setDeleteItemCallback(new DeleteAdapterItemCallback() {

					// After a delete, an emptied live list is swapped for the empty panel; once
					// both pages are empty, edit mode ends and the bottom bar is hidden without
					// animation.
					@Override
					public void onDeleteItemCallback() {
						if (null == mLiveChannelBeans
								|| mLiveChannelBeans.size() == 0) {
							mLiveEmptyNotifyRelativeLayout
									.setVisibility(View.VISIBLE);
							mLiveChannelXListView.setVisibility(View.GONE);
							mIsChannelContainerEmpty = true;
						}
						if (mIsChannelContainerEmpty
								&& mIsVideoContainerEmpty) {
							mIsDeleteItemStatus = false;

							mIsVideoContainerEmpty = false;
							mShowStatusRelativeLayout
									.setVisibility(View.VISIBLE);
							mEditStatusRelativeLayout.setVisibility(View.INVISIBLE);
							mEditBottomLinearLayout.setVisibility(View.GONE);
						}
					}
				});
		mLiveChannelXListView.setAdapter(mCollectionListViewAdapter);
		// Exactly one of the list and its empty panel is visible after this.
		if (mIsChannelContainerEmpty) {
			mLiveChannelXListView.setVisibility(View.GONE);
			mLiveEmptyNotifyRelativeLayout.setVisibility(View.VISIBLE);
		} else {
			mLiveEmptyNotifyRelativeLayout.setVisibility(View.GONE);
			mLiveChannelXListView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Handles a finished database read by rebuilding both adapters and both empty panels, live
	 * page first and then video. An exception anywhere stops the remaining steps and is swallowed.
	 */
	private void handleReadDataSuccess() {
		try {
			MainApplication mainApplication = (MainApplication) getApplication();
			if (null == mLiveChannelBeans || mLiveChannelBeans.size() == 0) {
				mIsChannelContainerEmpty = true;
			} else {
				mIsChannelContainerEmpty = false;
			}
			mCollectionListViewAdapter = new CollectionListViewAdapter(
					MyPagerCollectionActivity.this);
			mCollectionListViewAdapter.setItems(mLiveChannelBeans);
			mCollectionListViewAdapter.setCurrentRandom(mainApplication
					.getCurrentRandom());
			mCollectionListViewAdapter
					.setDeleteItemCallback(new DeleteAdapterItemCallback() {

						@Override
						public void onDeleteItemCallback() {
							if (null == mLiveChannelBeans
									|| mLiveChannelBeans.size() == 0) {
								mLiveEmptyNotifyRelativeLayout
										.setVisibility(View.VISIBLE);
								mLiveChannelXListView.setVisibility(View.GONE);
								mIsChannelContainerEmpty = true;
							}
							if (mIsChannelContainerEmpty
									&& mIsVideoContainerEmpty) {
								mIsDeleteItemStatus = false;

								mIsVideoContainerEmpty = false;
								mShowStatusRelativeLayout
										.setVisibility(View.VISIBLE);
								mEditStatusRelativeLayout
										.setVisibility(View.INVISIBLE);
								mEditBottomLinearLayout.setVisibility(View.GONE);
							}
						}
					});
			mLiveChannelXListView.setAdapter(mCollectionListViewAdapter);
			if (mIsChannelContainerEmpty) {
				mLiveChannelXListView.setVisibility(View.GONE);
				mLiveEmptyNotifyRelativeLayout.setVisibility(View.VISIBLE);
			} else {
				mLiveEmptyNotifyRelativeLayout.setVisibility(View.GONE);
				mLiveChannelXListView.setVisibility(View.VISIBLE);
			}

			// Same null-or-empty rule for the video list; on this page the whole container, not
			// just the list, is swapped with the empty panel.
			if (null == mVodCollectBeans || mVodCollectBeans.size() == 0) {
				mIsVideoContainerEmpty = true;
			} else {
				mIsVideoContainerEmpty = false;
			}
			mCollectionMultiComnListViewAdapter = new CollectionMultiColumnListViewAdapter(
					MyPagerCollectionActivity.this);
			mCollectionMultiComnListViewAdapter.setItems(mVodCollectBeans);
			mCollectionMultiComnListViewAdapter
					.setDeleteItemCallback(new DeleteAdapterItemCallback() {

						@Override
						public void onDeleteItemCallback() {
							if (null == mVodCollectBeans
									|| mVodCollectBeans.size() == 0) {
								mVodEmptyNofityRelativeLayout
										.setVisibility(View.VISIBLE);
								mVodContainerLinearLayout
										.setVisibility(View.GONE);
								mIsVideoContainerEmpty = true;
							}
							// Same rule as on the live page: when both pages are empty, edit mode
							// ends and the edit bar is hidden.
							if (mIsChannelContainerEmpty
									&& mIsVideoContainerEmpty) {
								mIsDeleteItemStatus = false;

								mIsVideoContainerEmpty = false;

								mShowStatusRelativeLayout
										.setVisibility(View.VISIBLE);
								mEditStatusRelativeLayout
										.setVisibility(View.INVISIBLE);
								mEditBottomLinearLayout.setVisibility(View.GONE);
							}
						}
					});
			mLiveVideoMultiColumnListView
					.setAdapter(mCollectionMultiComnListViewAdapter);
			if (mIsVideoContainerEmpty) {
				mVodContainerLinearLayout.setVisibility(View.GONE);
				mVodEmptyNofityRelativeLayout.setVisibility(View.VISIBLE);
			} else {
				mVodEmptyNofityRelativeLayout.setVisibility(View.GONE);
				mVodContainerLinearLayout.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Keeps the tab buttons in step with swipes; only onPageSelected does any work.
	 */
	private class MyOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Checking a radio button runs onCheckedChanged, which also resets select-all and asks
			// the pager for the page that is already showing.
			if (position == 0) {
				showFirstPager();
			} else if (position == 1) {
				showLastPager();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 数据统计
		if (MainActivity.isOpenGridSum) {
			// The tracker is paused only when the tracking flag on MainActivity is set; onResume
			// resumes it under the same flag.
			MobileAppTracker.onPause(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A resume right after a screen-off only clears the flag. Otherwise pull refresh is set by
		// login state, both lists are reread, and the login banner is updated, which also picks up
		// a login made in AccActivity.
		if (!mIsScreenOff) {
            if(isLogin()){
                mLiveChannelXListView.setPullRefreshEnable(true);
            }else{
                mLiveChannelXListView.setPullRefreshEnable(false);
            }
			initData();
			initLoginOrLogoutView();
		} else {
			mIsScreenOff = false;
		}
		// 数据统计
		if (MainActivity.isOpenGridSum) {
			MobileAppTracker.onResume(this);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Cleared right after finishing so any data message still queued is ignored, and the live
		// adapter is told to stop updating its rows.
		mIsActivityEffective = false;
		if (null != mCollectionListViewAdapter) {
			mCollectionListViewAdapter.setNoNeedToUpdateUI();
		}
		// Uses the reverse of the slide played when this screen opens other screens.
		overridePendingTransition(R.anim.task_slide_in_left,
				R.anim.task_slide_out_right);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The pending click-lock release is removed before the handler reference is dropped.
		mHandler.removeMessages(MSG_CLICK);
		mHandler = null;
		mShowStatusRelativeLayout = null;
		mEditStatusRelativeLayout = null;
		mLiveChannelXListView = null;
		mLiveVideoMultiColumnListView = null;
		mCollectionListViewAdapter = null;
		mCollectionMultiComnListViewAdapter =null;
		mShowStatusRelativeLayout = null;
		mEditStatusRelativeLayout = null;
		mEditBottomLinearLayout = null;
		mLoginRelativeLayout = null;
		mChannelTapRadioGroup = null;
		mLiveRadioButton = null;
		mVodRadioButton = null;
		mViewPager = null;
		mLiveLinearLayout = null;
		mLiveEmptyNotifyRelativeLayout = null;
		mLiveChannelXListView = null;
		mCollectionListViewAdapter = null;
		// The lists are emptied before their references are dropped.
		if (null != mLiveChannelBeans) {
			mLiveChannelBeans.clear();
			mLiveChannelBeans = null;
		}
		if (null != mVodCollectBeans) {
			mVodCollectBeans.clear();
			mVodCollectBeans = null;
		}
		mVodLinearLayout = null;
		mVodEmptyNofityRelativeLayout = null;
		mVodContainerLinearLayout = null;
		mLiveVideoMultiColumnListView = null;
		mCollectionMultiComnListViewAdapter = null;
		selecAllButton = null;

		// Balances the registerReceiver call made in onCreate.
		unregisterReceiver(mScreenBroadcastReceiver);
	}

	/**
	 * Highlights the live tab and checks its button; it does not move the pager itself.
	 */
	private void showFirstPager() {
		Resources res = getResources();
		mLiveRadioButton.setTextColor(selecColor);
		mVodRadioButton.setTextColor(noSelecColor);
		mLiveRadioButton.setChecked(true);
	}

	/**
	 * Highlights the video tab and checks its button; it does not move the pager itself.
	 */
	private void showLastPager() {
		Resources res = getResources();
		mLiveRadioButton.setTextColor(noSelecColor);
		mVodRadioButton.setTextColor(selecColor);
		mVodRadioButton.setChecked(true);
	}

	/**
	 * Serves a fixed list of already-inflated page views; each view is its own key, so
	 * isViewFromObject compares by identity.
	 */
	private static class MyPagerAdapter extends PagerAdapter {
		private List<View> mViews = null;

		public MyPagerAdapter(List<View> views) {
			mViews = views;
		}

		@Override
		public int getCount() {
			return mViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view == o;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		/**
		 * Removes the page view when the pager drops it, and instantiateItem adds the same view
		 * instance back later rather than inflating a new one.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mViews.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mViews.get(position));
			return mViews.get(position);
		}

		@Override
		public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
		}

		/**
		 * No pager state is saved or restored; the page contents are reloaded from the database on
		 * resume instead.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}
	}

	/**
	 * Every tab change resets select-all on both adapters and the button label, so a selection
	 * never carries across pages; then it moves the pager and recolors the tabs.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Resources res = getResources();
		selecAllButton.setText("全选");
		if (null != mCollectionListViewAdapter) {
			mCollectionListViewAdapter.setSelectAll(false);
			//点击按钮使列表刷新
			mCollectionListViewAdapter.notifyDataSetChanged();
		}
		if (null != mCollectionMultiComnListViewAdapter) {
			mCollectionMultiComnListViewAdapter.setSelectAll(false);
			//点击按钮使列表刷新
			mCollectionMultiComnListViewAdapter.notifyDataSetChanged();
		} 
		// If moving the pager fires onPageSelected, the matching button is already checked, so
		// checking it again changes nothing and no further checked-change callback follows.
		switch (checkedId) {
		case R.id.live_radio_button:
			mViewPager.setCurrentItem(0);
			mLiveRadioButton.setTextColor(selecColor);
			mVodRadioButton.setTextColor(noSelecColor);
			break;
		case R.id.vod_radio_button:
			mViewPager.setCurrentItem(1);
			mLiveRadioButton.setTextColor(noSelecColor);
			mVodRadioButton.setTextColor(selecColor);
			break;
		}
	}
}
