/*
 * Shows the user's stored live-broadcast reservations in three swipeable pages: reserving, playing
 * and timed out, each holding its own XListView. readDataFromDB reads the local reservation table
 * on a background thread and sorts each bean by its status at the application's current time. It
 * then posts MSG_READ_DATA_SUCCESS, and mHandler refills the three tab lists and rebuilds their
 * adapters on the main thread. A pull-to-refresh, enabled in onResume only for a logged-in user,
 * downloads the cloud reservation list, rewrites the local table, restarts the alarms and leads
 * back to the same database read. A shared edit-mode flag blocks item clicks while the bottom
 * select-all and delete bar is shown; that bar acts on the adapter of the current page, and
 * tapping an item outside edit mode opens LivePlayActivity.
 */
package cn.dalvitro.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.activity.BaseActivity;
import cn.dalvitro.activity.live.LivePlayActivity;
import cn.dalvitro.activity.main.MainActivity;
import cn.dalvitro.adapter.callback.DeleteAdapterItemCallback;
import cn.dalvitro.adapter.my.LiveReserveListViewAdapter;
import cn.dalvitro.beans.live.ReservationBean;
import cn.dalvitro.beans.live.ReservationBean.ReservationStatus;
import cn.dalvitro.cloud.reservation.CloudReservationData;
import cn.dalvitro.cloud.reservation.CntvCloudReservation;
import cn.dalvitro.cloud.reservation.CntvCloudReservation.CloudReservationCallback;
import cn.dalvitro.db.MyReservationDao;
import cn.dalvitro.dialog.DeleteCommitDialog;
import cn.dalvitro.services.MyAlarmManager;
import cn.dalvitro.utils.StringTools;
import cn.dalvitro.views.XListView;
import cn.dalvitro.views.XListView.IXListViewListener;

import com.gridsum.mobiledissector.MobileAppTracker;
import com.lemon.android.animation.LemonAnimationUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The activity is the click listener for the three tab header buttons; onClick maps them to pages
 * 0, 1 and 2. That index order is the same one used by the tab lists, the ViewPager pages, the
 * page-change listener and the select-all and delete branches.
 */
public class LiveReservePagerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The tab header buttons. Only the button for the page being shown is painted selecColor, and
     * the other two get noSelecColor, through selectReserving, selectPlaying and selectTimeout.
     */
    private Button mReservingButton;
    private Button mPlayingButton;
    private Button mTimeoutButton;
    /**
     * Closes the login prompt: a 200 ms hide animation runs first, and the layout is set to GONE
     * only when that animation ends.
     */
    private Button mLoginButton;
    /**
     * Underlined link inside the login prompt; tapping it opens AccActivity with the extra
     * "denglutype" set to "2".
     */
    private TextView mLoginTextView;
    /**
     * Select-all button on the edit bar. Its label follows the select-all flag of the current
     * page's adapter and is reset by a page change and by leaving edit mode.
     */
    private Button reserveSelectAll;
    /**
     * Normal header, shown outside edit mode; it is swapped with mEditStatusRelativeLayout
     * whenever edit mode is entered or left.
     */
    private RelativeLayout mShowStatusRelativeLayout;
    private RelativeLayout mEditStatusRelativeLayout;
    /**
     * Bottom bar holding the select-all and delete buttons. It slides up when edit mode starts and
     * is hidden at the end of the slide-down animation when edit mode ends.
     */
    private LinearLayout mReserveEditLinearLayout;
    /**
     * Login prompt. It is visible while no nickname is saved in the "user_info" preferences and is
     * re-checked on every onResume.
     */
    private RelativeLayout mLoginRelativeLayout;
    private ViewPager mViewPager;

    /**
     * Tab title colors read from the current theme's attributes in initView, so setTheme in
     * onCreate must run before initView.
     */
    private int selecColor;
    private int noSelecColor;

    /**
     * True while edit mode is on. The edit button sets it, and the cancel button clears it. A
     * delete callback also clears it once all three lists are empty. While it is set, every item
     * click listener returns at once.
     */
    private boolean mIsDeleteItemStatus = false;

    /**
     * Assigned in onCreate before initData runs, because the reading thread started by
     * readDataFromDB calls mApplication.getCurTime().
     */
    private MainApplication mApplication;

    /**
     * The full, unsorted query result. The reading thread writes it; besides that thread, only
     * onDestroy touches it, clearing it.
     */
    private List<ReservationBean> mLiveReservationBeansTogether;

    /**
     * Root view of page 0, inflated from pager_live_reserve_item in initViewPager; the empty-data
     * layout and the list below are looked up inside it.
     */
    private LinearLayout mReservingLinearLayout;
    /**
     * Shown in place of the list when the reserving tab has no items.
     */
    private RelativeLayout mReservingNoDataRelativeLayout;
    /**
     * Pull-to-refresh list for page 0. In this list, item n of the adapter sits at click position
     * n + 1, as the click listener's position check expects.
     */
    private XListView mReservingXListView;
    /**
     * Rebuilt on every completed database read, so it stays null until the first read posts back;
     * the edit, cancel, select-all and delete buttons test it for null before doing anything.
     */
    private LiveReserveListViewAdapter mReservingListViewAdapter;
    /**
     * Recomputed from the list size on each data load and set to true by the tab's delete
     * callback. The edit button refuses to start edit mode while all three of these flags are
     * true.
     */
    private boolean mIsReservingDataEmpty = false;
    /**
     * Each tab's list is refilled on the main thread from the reading thread's result and handed
     * to that tab's adapter in handleReadDataSuccess.
     */
    private List<ReservationBean> mReservingListViewAdapterBeans = new ArrayList<ReservationBean>();

    /**
     * Root view of page 1, built the same way as the reserving page.
     */
    private LinearLayout mPlayingLinearLayout;
    private RelativeLayout mPlayingNoDataRelativeLayout;
    private XListView mPlayingXListView;
    /**
     * Adapter for the playing tab, replaced on every data load like the reserving one.
     */
    private LiveReserveListViewAdapter mPlayingListViewAdapter;
    /**
     * Empty flag for the playing tab, kept the same way as mIsReservingDataEmpty.
     */
    private boolean mIsPlayingDataEmpty = false;
    private List<ReservationBean> mPlayingListViewAdapterBeans = new ArrayList<ReservationBean>();

    /**
     * Root view of page 2, built the same way as the other two pages.
     */
    private LinearLayout mTimeoutLinearLayout;
    private RelativeLayout mTimeoutNoDataRelativeLayout;
    private XListView mTimeoutXListView;
    /**
     * Adapter for the timed-out tab, replaced on every data load.
     */
    private LiveReserveListViewAdapter mTimeoutListViewAdapter;
    /**
     * Empty flag for the timed-out tab, kept the same way as mIsReservingDataEmpty.
     */
    private boolean mIsTimeoutDataEmpty = false;
    private List<ReservationBean> mTimeoutListViewAdapterBeans = new ArrayList<ReservationBean>();

    /**
     * Carries the three sorted lists from the reading thread in msg.obj.
     */
    private static final int MSG_READ_DATA_SUCCESS = 1;
    /**
     * The three cloud message codes differ only by which tab's pull-refresh started the download;
     * each one leads to the same stop-refresh and re-read steps.
     */
    private static final int MSG_GET_CLOUD_DATA_SUCCESS_RESERVE = 2;
    private static final int MSG_GET_CLOUD_DATA_SUCCESS_PLAY = 3;
    private static final int MSG_GET_CLOUD_DATA_SUCCESS_TIMEOUT = 4;
    /**
     * Cleared by finish and onDestroy; mHandler drops every message once it is false.
     */
    private boolean mIsActivityAlive = true;
    /**
     * Copied from the application in initData. It decides whether an item click first plays a
     * click animation and only starts the player once that animation ends.
     */
    private boolean mIsUseClickAnimation = false;
    /**
     * Click throttle shared by all three lists. An accepted item click sets it to false, and
     * MSG_CLICK sets it back to true after MSG_CLICK_DURATION. The field is a boxed Boolean that
     * is compared by unboxing.
     */
    private Boolean mCanClickBoolean = true;
    /**
     * Message code used only for re-enabling item clicks; it is distinct from the four data
     * message codes.
     */
    private static final int MSG_CLICK = 55523;
    /**
     * Throttle window in milliseconds. Within 2000 ms after an accepted tap, further taps on any
     * of the three lists are ignored.
     */
    private static final int MSG_CLICK_DURATION = 2000;
    /**
     * Every UI update after background or cloud work passes through this handler on the main
     * thread. Once finish() or onDestroy() has cleared mIsActivityAlive, no message is handled,
     * including pending data loads.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (!mIsActivityAlive) {
                return;
            }
            switch (msg.what) {
                // setReadData must run before handleReadDataSuccess, because the new adapters are
                // handed the field lists that setReadData has just refilled.
                case MSG_READ_DATA_SUCCESS:
                    setReadData(msg.obj);
                    handleReadDataSuccess();
                    break;

                case MSG_GET_CLOUD_DATA_SUCCESS_RESERVE:
                    handleGetCloudDataSuccessReserve();
                    break;

                case MSG_GET_CLOUD_DATA_SUCCESS_PLAY:
                    handleGetCloudDataSuccessPlay();
                    break;

                case MSG_GET_CLOUD_DATA_SUCCESS_TIMEOUT:
                    handleGetCloudDataSuccessTimeout();
                    break;

                // End of the click throttle window that an item click scheduled.
                case MSG_CLICK:
                    mCanClickBoolean = true;
                    break;

                default:
                    // Any other message code is handed to the default Handler behaviour.
                    super.handleMessage(msg);
                    break;
            }

        }
    };

    /**
     * Reached on the main thread after the reserving tab's cloud download has been written to the
     * database. The list state itself is updated only by the later MSG_READ_DATA_SUCCESS, which
     * also clears mIsDataRefresh.
     */
    private void handleGetCloudDataSuccessReserve() {

        stopXListViewRefresh();
        readDataFromDB();

    }

    /**
     * 停止下拉
     */
    private void stopXListViewRefresh() {

        // 停止刷新，并修改时间，为下次刷新做准备
        mReservingXListView.stopRefresh();
        // Month/day/year and 24-hour time, filled into the xlistview_header_last_time string as
        // the last-refresh label.
        SimpleDateFormat vMyDateFormat = new SimpleDateFormat(
                "MM/dd/yyyy HH:mm");
        // The label is stamped with the time the refresh ended, so the next pull shows when the
        // previous one finished.
        mReservingXListView
                .setRefreshTime(getString(R.string.xlistview_header_last_time,
                        vMyDateFormat.format(new Date(System
                                .currentTimeMillis()))));

        // 停止刷新，并修改时间，为下次刷新做准备
        mPlayingXListView.stopRefresh();
        // All three lists are stopped, not only the one that was pulled, because any tab's refresh
        // reloads the data for every tab.
        SimpleDateFormat vMyDateFormat1 = new SimpleDateFormat(
                "MM/dd/yyyy HH:mm");
        mPlayingXListView
                .setRefreshTime(getString(R.string.xlistview_header_last_time,
                        vMyDateFormat1.format(new Date(System
                                .currentTimeMillis()))));

        // 停止刷新，并修改时间，为下次刷新做准备
        mTimeoutXListView.stopRefresh();
        // The timed-out list gets the same stop and label update as the other two.
        SimpleDateFormat vMyDateFormat2 = new SimpleDateFormat(
                "MM/dd/yyyy HH:mm");
        mTimeoutXListView
                .setRefreshTime(getString(R.string.xlistview_header_last_time,
                        vMyDateFormat2.format(new Date(System
                                .currentTimeMillis()))));

    }

    /**
     * Same steps as the reserving case; the playing tab's pull led here.
     */
    private void handleGetCloudDataSuccessPlay() {
        stopXListViewRefresh();
        readDataFromDB();
    }

    /**
     * Same steps as the reserving case; the timed-out tab's pull led here.
     */
    private void handleGetCloudDataSuccessTimeout() {
        stopXListViewRefresh();
        readDataFromDB();
    }

    /**
     * Replaces the three tab lists, on the main thread, with the lists sorted by the reading
     * thread.
     */
    @SuppressWarnings("unchecked")
    private void setReadData(Object obj) {
        // Index 0 is the reserving list, index 1 the playing list and index 2 the timed-out list,
        // the order in which readDataFromDB builds tabBeans.
        List<List<ReservationBean>> tabBeans = (List<List<ReservationBean>>) obj;
        // 清空adapter内的数据
        if (0 != mReservingListViewAdapterBeans.size()) {
            mReservingListViewAdapterBeans.clear();
        }
        if (0 != mPlayingListViewAdapterBeans.size()) {
            mPlayingListViewAdapterBeans.clear();
        }
        if (0 != mTimeoutListViewAdapterBeans.size()) {
            mTimeoutListViewAdapterBeans.clear();
        }
        // Example: a read that sorted two reserving beans, no playing beans and one timed-out bean
        // leaves these three lists with sizes 2, 0 and 1.
        mReservingListViewAdapterBeans.addAll(tabBeans.get(0));
        mPlayingListViewAdapterBeans.addAll(tabBeans.get(1));
        mTimeoutListViewAdapterBeans.addAll(tabBeans.get(2));
    }

    /**
     * Paired with the MobileAppTracker.onResume call in onResume; both run only while
     * MainActivity.isOpenGridSum is true.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // 统计展示子界面
        if (MainActivity.isOpenGridSum) {
            MobileAppTracker.onPause(this);
        }
    }

    /**
     * Runs on the main thread after setReadData. It creates a new adapter for each tab, registers
     * a delete callback for each, computes the three empty flags and then shows either the list or
     * the empty-data layout on each page. The new adapters receive no delete-mode or select-all
     * calls here.
     */
    private void handleReadDataSuccess() {

        // ************处理直播预约Adapter****************//
        mReservingListViewAdapter = new LiveReserveListViewAdapter(this);
        // The status tells the shared adapter class which of the three tabs it is drawing.
        mReservingListViewAdapter
                .setLiveReserveStatus(LiveReserveListViewAdapter.LiveReserveStatus.RESERVE);
        // Called by the adapter after items are deleted. When this tab's list has become empty,
        // the list gives way to the empty-data layout and the tab's empty flag is set.
        mReservingListViewAdapter
                .setDeleteItemCallback(new DeleteAdapterItemCallback() {
                    @Override
                    public void onDeleteItemCallback() {
                        if (mReservingListViewAdapterBeans.size() == 0) {
                            mReservingXListView.setVisibility(View.GONE);
                            mReservingNoDataRelativeLayout
                                    .setVisibility(View.VISIBLE);
                            mIsReservingDataEmpty = true;
                        }

                        // Once all three tabs are empty, edit mode is left: the normal header
                        // comes back and the edit header and the delete bar are hidden, because
                        // nothing is left to select.
                        if (mIsReservingDataEmpty && mIsPlayingDataEmpty
                                && mIsTimeoutDataEmpty) {
                            mIsDeleteItemStatus = false;
                            mShowStatusRelativeLayout
                                    .setVisibility(View.VISIBLE);
                            mEditStatusRelativeLayout
                                    .setVisibility(View.INVISIBLE);
                            mReserveEditLinearLayout
                                    .setVisibility(View.INVISIBLE);
                        }
                    }
                });
        // The adapter receives the field list itself, the same object the delete callback above
        // checks.
        mReservingListViewAdapter.setItems(mReservingListViewAdapterBeans);
        mReservingXListView.setAdapter(mReservingListViewAdapter);
        // Worked example: with sizes 2, 0 and 1, the three empty flags become false, true and
        // false, and only the playing page shows its empty-data layout.
        mIsReservingDataEmpty = mReservingListViewAdapterBeans.size() == 0;

        // ************处理正在直播Adapter****************//
        mPlayingListViewAdapter = new LiveReserveListViewAdapter(this);
        mPlayingListViewAdapter
                .setLiveReserveStatus(LiveReserveListViewAdapter.LiveReserveStatus.PLAYING);
        // Same delete callback as the reserving tab, but it checks the playing list and sets
        // mIsPlayingDataEmpty.
        mPlayingListViewAdapter
                .setDeleteItemCallback(new DeleteAdapterItemCallback() {
                    @Override
                    public void onDeleteItemCallback() {
                        if (mPlayingListViewAdapterBeans.size() == 0) {
                            mPlayingXListView.setVisibility(View.GONE);
                            mPlayingNoDataRelativeLayout
                                    .setVisibility(View.VISIBLE);
                            mIsPlayingDataEmpty = true;
                        }

                        // The all-empty exit from edit mode is repeated in each tab's callback,
                        // because the tab whose deletion empties the last non-empty list is the
                        // one that must leave edit mode.
                        if (mIsReservingDataEmpty && mIsPlayingDataEmpty
                                && mIsTimeoutDataEmpty) {
                            mIsDeleteItemStatus = false;
                            mShowStatusRelativeLayout
                                    .setVisibility(View.VISIBLE);
                            mEditStatusRelativeLayout
                                    .setVisibility(View.INVISIBLE);
                            mReserveEditLinearLayout
                                    .setVisibility(View.INVISIBLE);
                        }
                    }
                });
        mPlayingListViewAdapter.setItems(mPlayingListViewAdapterBeans);
        mPlayingXListView.setAdapter(mPlayingListViewAdapter);
        mIsPlayingDataEmpty = mPlayingListViewAdapterBeans.size() == 0;

        // ************处理过期Adapter****************//
        mTimeoutListViewAdapter = new LiveReserveListViewAdapter(this);
        mTimeoutListViewAdapter
                .setLiveReserveStatus(LiveReserveListViewAdapter.LiveReserveStatus.TIMEOUT);
        // Same delete callback again, for the timed-out list and mIsTimeoutDataEmpty.
        mTimeoutListViewAdapter
                .setDeleteItemCallback(new DeleteAdapterItemCallback() {
                    @Override
                    public void onDeleteItemCallback() {
                        if (mTimeoutListViewAdapterBeans.size() == 0) {
                            mTimeoutXListView.setVisibility(View.GONE);
                            mTimeoutNoDataRelativeLayout
                                    .setVisibility(View.VISIBLE);
                            mIsTimeoutDataEmpty = true;
                        }

                        if (mIsReservingDataEmpty && mIsPlayingDataEmpty
                                && mIsTimeoutDataEmpty) {
                            mIsDeleteItemStatus = false;
                            mShowStatusRelativeLayout
                                    .setVisibility(View.VISIBLE);
                            mEditStatusRelativeLayout
                                    .setVisibility(View.INVISIBLE);
                            mReserveEditLinearLayout
                                    .setVisibility(View.INVISIBLE);
                        }
                    }
                });
        mTimeoutListViewAdapter.setItems(mTimeoutListViewAdapterBeans);
        mTimeoutXListView.setAdapter(mTimeoutListViewAdapter);
        mIsTimeoutDataEmpty = mTimeoutListViewAdapterBeans.size() == 0;

        // Visibility is set in both directions, so a tab that was empty before a refresh shows its
        // list again once the refresh brings it items.
        if (mIsReservingDataEmpty) {
            mReservingXListView.setVisibility(View.GONE);
            mReservingNoDataRelativeLayout.setVisibility(View.VISIBLE);
        } else {
            mReservingXListView.setVisibility(View.VISIBLE);
            mReservingNoDataRelativeLayout.setVisibility(View.GONE);
        }

        if (mIsPlayingDataEmpty) {
            mPlayingXListView.setVisibility(View.GONE);
            mPlayingNoDataRelativeLayout.setVisibility(View.VISIBLE);
        } else {
            mPlayingXListView.setVisibility(View.VISIBLE);
            mPlayingNoDataRelativeLayout.setVisibility(View.GONE);
        }

        if (mIsTimeoutDataEmpty) {
            mTimeoutXListView.setVisibility(View.GONE);
            mTimeoutNoDataRelativeLayout.setVisibility(View.VISIBLE);
        } else {
            mTimeoutXListView.setVisibility(View.VISIBLE);
            mTimeoutNoDataRelativeLayout.setVisibility(View.GONE);
        }

        // Clearing this only after the new data is on screen lets the next pull-to-refresh on any
        // tab start only when the previous refresh has fully finished.
        mIsDataRefresh = false;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme comes before setContentView, so the inflated layout and the theme attributes
        // read in initView use the saved style.
        super.onCreate(savedInstanceState);
        setTheme(getPersistStyle());
        setContentView(R.layout.activity_live_reserve_pager);
        mApplication = (MainApplication) getApplication();

        // initView must run first, because it creates the list views that initAction wires and
        // that the result of initData's background read will fill.
        initView();
        initData();
        initAction();
        // Paints the page 0 header as selected, since the ViewPager starts on its first page and
        // no page-change event fires for it.
        selectReserving();
    }

    /**
     * Returns the style resource id saved under "StyleKey" in the default shared preferences, or
     * ResourceStyle_Black when nothing has been saved.
     */
    private int getPersistStyle() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(LiveReservePagerActivity.this);
        return prefs.getInt("StyleKey", R.style.ResourceStyle_Black);
    }

    /**
     * Login is checked again on every resume, so a user who logs in through AccActivity and comes
     * back sees the prompt hidden and pull-to-refresh enabled.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initLoginOrLogoutView();
        if (isLogin()) {
            mReservingXListView.setPullRefreshEnable(true);
            mPlayingXListView.setPullRefreshEnable(true);
            mTimeoutXListView.setPullRefreshEnable(true);
        } else {
            mReservingXListView.setPullRefreshEnable(false);
            mPlayingXListView.setPullRefreshEnable(false);
            mTimeoutXListView.setPullRefreshEnable(false);
        }

        // 统计展示子界面
        if (MainActivity.isOpenGridSum) {
            MobileAppTracker.onResume(this);
        }
    }

    /**
     * Sets an item click listener on each of the three lists. The listeners differ only in the
     * adapter they read, the action label sent to the tracker and the extra time and title fields
     * passed for timed-out items.
     */
    @Override
    protected void initAction() {

        mReservingXListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            final int position, long id) {
                        // Clicks are ignored in edit mode, where taps on items belong to the
                        // adapter's selection handling.
                        if (mIsDeleteItemStatus) {
                            return;
                        }
                        // A global application flag stops all item navigation while it is set.
                        if (MainApplication.isMonkey) {
                            return;
                        }
                        // Position 0 is not an item, and item n of the adapter sits at position n
                        // + 1. Example: with three items, positions 1 to 3 pass and open items 0
                        // to 2, while 0 and 4 return here.
                        if (position <= 0
                                || position > mReservingListViewAdapter
                                        .getItems().size()) {
                            return;
                        }

                        // Drops the tap when another accepted tap, on any list, happened less than
                        // MSG_CLICK_DURATION ago.
                        if (false == mCanClickBoolean) {
                            return;
                        }
                        // Any pending MSG_CLICK is removed before the new one is sent, so exactly
                        // one re-enable is queued and it comes 2000 ms after the latest accepted
                        // tap.
                        mCanClickBoolean = false;
                        mHandler.removeMessages(MSG_CLICK);
                        mHandler.sendEmptyMessageDelayed(MSG_CLICK,
                                MSG_CLICK_DURATION);

                        // With the click animation on, the intent is built only in
                        // onDoingAnimationEnd, so the item is read from the adapter when the
                        // animation ends, through the final position captured here.
                        if (mIsUseClickAnimation) {
                            View clickAnimationView = view
                                    .findViewById(R.id.click_animation_linear_layout);
                            LemonAnimationUtils
                                    .doingClickAnimation(
                                            clickAnimationView,
                                            new LemonAnimationUtils.DoingAnimationListener() {

                                                @Override
                                                public void onDoingAnimationEnd() {
                                                    // 获取点击item的url，然后传值给视频播放界面
                                                    List<ReservationBean> beans = mReservingListViewAdapter
                                                            .getItems();
                                                    ReservationBean bean = beans
                                                            .get(position - 1);
                                                    Intent intent = new Intent();
                                                    // Copies the bean's playback, share and channel
                                                    // fields into the extras that LivePlayActivity
                                                    // receives.
                                                    intent.putExtra("liveUrl",
                                                            bean.getLiveUrl());
                                                    intent.putExtra("p2pUrl",
                                                            bean.getP2pUrl());
                                                    intent.putExtra("shareURL",
                                                            bean.getShareUrl());
                                                    intent.putExtra(
                                                            "channelTitle",
                                                            bean.getShowChannel());
                                                    intent.putExtra(
                                                            "ChannelUrl",
                                                            bean.getChannelListUrl());
                                                    intent.putExtra("ChannelId",
                                                            bean.getChannel());

                                                    /**同步 点播直播统计 **/
                                                    intent.putExtra("tag",
                                                            "直播预约");
                                                    // The "wch" value is joined from two labels with an
                                                    // underscore between them.
                                                    intent.putExtra("wch",
                                                            "直播"
                                                                    + "_"
                                                                    + "预约");

                                                    // An explicit class target, so the intent goes
                                                    // straight to LivePlayActivity.
                                                    intent.setClass(
                                                            LiveReservePagerActivity.this,
                                                            LivePlayActivity.class);
                                                    startActivity(intent);
                                                    // Must follow startActivity to replace the default
                                                    // transition with the slide-in-from-right pair.
                                                    overridePendingTransition(
                                                            R.anim.task_slide_in_right,
                                                            R.anim.task_slide_out_left);

                                                    // 统计预约观看历史
                                                    MobileAppTracker
                                                            .trackEvent(
                                                                    bean.getShowChannel(),
                                                                    "预约中",
                                                                    "直播预约",
                                                                    0,
                                                                    LiveReservePagerActivity.this);
                                                }
                                            });
                        } else {
                            // 获取点击item的url，然后传值给视频播放界面
                            List<ReservationBean> beans = mReservingListViewAdapter
                                    .getItems();
                            // The same bean lookup and intent as the animated branch, done at once
                            // without waiting for an animation.
                            ReservationBean bean = beans.get(position - 1);
                            Intent intent = new Intent();
                            intent.putExtra("liveUrl", bean.getLiveUrl());
                            intent.putExtra("p2pUrl", bean.getP2pUrl());
                            intent.putExtra("shareURL", bean.getShareUrl());
                            intent.putExtra("channelTitle",
                                    bean.getShowChannel());
                            intent.putExtra("ChannelUrl",
                                    bean.getChannelListUrl());
                            intent.putExtra("ChannelId", bean.getChannel());

                            /**同步 点播直播统计 **/
                            intent.putExtra("tag", "直播预约");
                            intent.putExtra("wch", "直播" + "_"
                                    + "预约");

                            intent.setClass(LiveReservePagerActivity.this,
                                    LivePlayActivity.class);
                            startActivity(intent);
                            overridePendingTransition(
                                    R.anim.task_slide_in_right,
                                    R.anim.task_slide_out_left);

                            // 统计预约观看历史
                            MobileAppTracker
                                    .trackEvent(bean.getShowChannel(), "预约中",
                                            "直播预约", 0,
                                            LiveReservePagerActivity.this);
                        }

                    }
                });

        // Same guards, throttle and intent as the reserving list, reading the playing adapter
        // instead.
        mPlayingXListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            final int position, long id) {
                        if (mIsDeleteItemStatus) {
                            return;
                        }
                        if (MainApplication.isMonkey) {
                            return;
                        }
                        // The same position rule: position n opens item n - 1 of the playing
                        // adapter.
                        if (position <= 0
                                || position > mPlayingListViewAdapter
                                        .getItems().size()) {
                            return;
                        }

                        if (false == mCanClickBoolean) {
                            return;
                        }
                        mCanClickBoolean = false;
                        mHandler.removeMessages(MSG_CLICK);
                        mHandler.sendEmptyMessageDelayed(MSG_CLICK,
                                MSG_CLICK_DURATION);

                        if (mIsUseClickAnimation) {
                            View clickAnimationView = view
                                    .findViewById(R.id.click_animation_linear_layout);
                            LemonAnimationUtils
                                    .doingClickAnimation(
                                            clickAnimationView,
                                            new LemonAnimationUtils.DoingAnimationListener() {

                                                @Override
                                                public void onDoingAnimationEnd() {
                                                    // 获取点击item的url，然后传值给视频播放界面
                                                    List<ReservationBean> beans = mPlayingListViewAdapter
                                                            .getItems();
                                                    ReservationBean bean = beans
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
                                                            bean.getShowChannel());
                                                    intent.putExtra(
                                                            "ChannelUrl",
                                                            bean.getChannelListUrl());
                                                    intent.putExtra("ChannelId",
                                                            bean.getChannel());

                                                    /**同步 点播直播统计 **/
                                                    intent.putExtra("tag",
                                                            "直播预约");
                                                    intent.putExtra("wch",
                                                            "直播"
                                                                    + "_"
                                                                    + "预约");

                                                    intent.setClass(
                                                            LiveReservePagerActivity.this,
                                                            LivePlayActivity.class);
                                                    startActivity(intent);
                                                    overridePendingTransition(
                                                            R.anim.task_slide_in_right,
                                                            R.anim.task_slide_out_left);

                                                    // 统计预约观看历史
                                                    MobileAppTracker
                                                            .trackEvent(
                                                                    bean.getShowChannel(),
                                                                    "直播", "直播预约",
                                                                    0,
                                                                    LiveReservePagerActivity.this);
                                                }
                                            });
                        } else {
                            // 获取点击item的url，然后传值给视频播放界面
                            List<ReservationBean> beans = mPlayingListViewAdapter
                                    .getItems();
                            // Immediate branch for the playing tab, matching its animated branch
                            // above.
                            ReservationBean bean = beans.get(position - 1);
                            Intent intent = new Intent();
                            intent.putExtra("liveUrl", bean.getLiveUrl());
                            intent.putExtra("p2pUrl", bean.getP2pUrl());
                            intent.putExtra("shareURL", bean.getShareUrl());
                            intent.putExtra("channelTitle",
                                    bean.getShowChannel());
                            intent.putExtra("ChannelUrl",
                                    bean.getChannelListUrl());
                            intent.putExtra("ChannelId", bean.getChannel());

                            /**同步 点播直播统计 **/
                            intent.putExtra("tag", "直播预约");
                            intent.putExtra("wch", "直播" + "_"
                                    + "预约");

                            intent.setClass(LiveReservePagerActivity.this,
                                    LivePlayActivity.class);
                            startActivity(intent);
                            overridePendingTransition(
                                    R.anim.task_slide_in_right,
                                    R.anim.task_slide_out_left);

                            // 统计预约观看历史
                            MobileAppTracker.trackEvent(bean.getShowChannel(),
                                    "直播", "直播预约", 0,
                                    LiveReservePagerActivity.this);
                        }

                    }
                });

        // Same flow as the other two lists, except that a timed-out item also passes its start
        // time, end time and title to LivePlayActivity.
        mTimeoutXListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            final int position, long id) {
                        if (mIsDeleteItemStatus) {
                            return;
                        }
                        if (MainApplication.isMonkey) {
                            return;
                        }
                        // The same position rule applies to the timed-out adapter.
                        if (position <= 0
                                || position > mTimeoutListViewAdapter.getItems()
                                        .size()) {
                            return;
                        }

                        if (false == mCanClickBoolean) {
                            return;
                        }
                        mCanClickBoolean = false;
                        mHandler.removeMessages(MSG_CLICK);
                        mHandler.sendEmptyMessageDelayed(MSG_CLICK,
                                MSG_CLICK_DURATION);

                        if (mIsUseClickAnimation) {
                            View clickAnimationView = view
                                    .findViewById(R.id.click_animation_linear_layout);
                            LemonAnimationUtils
                                    .doingClickAnimation(
                                            clickAnimationView,
                                            new LemonAnimationUtils.DoingAnimationListener() {

                                                @Override
                                                public void onDoingAnimationEnd() {
                                                    // 获取点击item的url，然后传值给视频播放界面
                                                    List<ReservationBean> beans = mTimeoutListViewAdapter
                                                            .getItems();
                                                    ReservationBean bean = beans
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
                                                            bean.getShowChannel());
                                                    intent.putExtra(
                                                            "ChannelUrl",
                                                            bean.getChannelListUrl());
                                                    intent.putExtra("ChannelId",
                                                            bean.getChannel());

                                                    /**同步 点播直播统计 **/
                                                    intent.putExtra("tag",
                                                            "直播预约");
                                                    intent.putExtra("wch",
                                                            "直播"
                                                                    + "_"
                                                                    + "预约");

                                                    // Only the timed-out tab passes these three extras,
                                                    // giving the player the programme's time range and
                                                    // title.
                                                    intent.putExtra(
                                                            "ChannelStartTime",
                                                            bean.getStartTime());
                                                    intent.putExtra(
                                                            "ChannelEndTime",
                                                            bean.getEndTime());
                                                    intent.putExtra(
                                                            "ProgramTitle",
                                                            bean.getTitle());

                                                    intent.setClass(
                                                            LiveReservePagerActivity.this,
                                                            LivePlayActivity.class);
                                                    startActivity(intent);
                                                    overridePendingTransition(
                                                            R.anim.task_slide_in_right,
                                                            R.anim.task_slide_out_left);

                                                    // 统计预约观看历史
                                                    MobileAppTracker
                                                            .trackEvent(
                                                                    bean.getShowChannel(),
                                                                    "已过期",
                                                                    "直播预约",
                                                                    0,
                                                                    LiveReservePagerActivity.this);
                                                }
                                            });
                        } else {
                            // 获取点击item的url，然后传值给视频播放界面
                            List<ReservationBean> beans = mTimeoutListViewAdapter
                                    .getItems();
                            // Immediate branch for the timed-out tab, with the same extra time
                            // range and title fields.
                            ReservationBean bean = beans.get(position - 1);
                            Intent intent = new Intent();
                            intent.putExtra("liveUrl", bean.getLiveUrl());
                            intent.putExtra("p2pUrl", bean.getP2pUrl());
                            intent.putExtra("shareURL", bean.getShareUrl());
                            intent.putExtra("channelTitle",
                                    bean.getShowChannel());
                            intent.putExtra("ChannelUrl",
                                    bean.getChannelListUrl());
                            intent.putExtra("ChannelId", bean.getChannel());

                            /**同步 点播直播统计 **/
                            intent.putExtra("tag", "直播预约");
                            intent.putExtra("wch", "直播" + "_"
                                    + "预约");

                            // Same three additional extras as in the animated branch.
                            intent.putExtra("ChannelStartTime",
                                    bean.getStartTime());
                            intent.putExtra("ChannelEndTime", bean.getEndTime());
                            intent.putExtra("ProgramTitle", bean.getTitle());

                            intent.setClass(LiveReservePagerActivity.this,
                                    LivePlayActivity.class);
                            startActivity(intent);
                            overridePendingTransition(
                                    R.anim.task_slide_in_right,
                                    R.anim.task_slide_out_left);

                            // 统计预约观看历史
                            MobileAppTracker.trackEvent(bean.getShowChannel(),
                                    "已过期", "直播预约", 0,
                                    LiveReservePagerActivity.this);
                        }

                    }
                });

    }

    /**
     * Reads the click-animation setting and then starts the first database read. Until that read
     * posts back, the adapters are null and the edit bar buttons return early.
     */
    @Override
    protected void initData() {
        super.initData();
        MainApplication mainApplication = (MainApplication) getApplication();
        mIsUseClickAnimation = mainApplication.ismIsUseClickAnimation();
        readDataFromDB();
    }

    /**
     * Reads every reservation on a new thread. Each one is sorted
     * by its status at mApplication.getCurTime(): RESERVATING goes to the reserving tab, PLAYING
     * to the playing tab and TIMEOUT to the timeout tab. A bean with any other status appears in
     * no tab. The tab lists are replaced and the adapters rebuilt only when MSG_READ_DATA_SUCCESS
     * reaches the handler on the main thread.
     */
    private void readDataFromDB() {
        Thread thread = new Thread() {
            public void run() {
                try {
                    // The DAO is opened and closed within this thread, so the query never runs on
                    // the main thread.
                    MyReservationDao myReservationDao = new MyReservationDao(
                            LiveReservePagerActivity.this);
                    mLiveReservationBeansTogether = myReservationDao
                            .queryInfo();
                    myReservationDao.close();
                    List<ReservationBean> reservingBeans = new ArrayList<ReservationBean>();
                    List<ReservationBean> playingBeans = new ArrayList<ReservationBean>();
                    List<ReservationBean> timeoutBeans = new ArrayList<ReservationBean>();
                    // An empty table gives count 0, and three empty lists are still posted, so
                    // every tab then shows its empty-data layout.
                    int count = mLiveReservationBeansTogether.size();
                    for (int index = 0; index < count; index++) {
                        ReservationBean bean = mLiveReservationBeansTogether
                                .get(index);
                        // Status is computed against the application's current time at the moment
                        // of the read, so a bean moves to another tab only on a later read.
                        ReservationStatus status = bean
                                .getReservationVideoStatus(mApplication
                                        .getCurTime());
                        Log.d("===mApplication.getCurTime()===",
                                Long.toString(mApplication.getCurTime()));
                        // Each bean goes into at most one list; a status other than these three
                        // leaves it out of every tab.
                        if (status == ReservationStatus.RESERVATING) {
                            reservingBeans.add(bean);
                        } else if (status == ReservationStatus.PLAYING) {
                            playingBeans.add(bean);
                        } else if (status == ReservationStatus.TIMEOUT) {
                            timeoutBeans.add(bean);
                        }
                    }
                    // The order of these three adds must match the indexes 0, 1 and 2 that
                    // setReadData reads.
                    List<List<ReservationBean>> tabBeans = new ArrayList<List<ReservationBean>>();
                    tabBeans.add(reservingBeans);
                    tabBeans.add(playingBeans);
                    tabBeans.add(timeoutBeans);
                    // The message is bound to mHandler, so the list update happens on the main
                    // thread and is skipped if the activity has already been finished.
                    mHandler.obtainMessage(MSG_READ_DATA_SUCCESS, tabBeans)
                            .sendToTarget();
                } catch (Exception e) {
                }
            }
        };
        // A new thread is started for every read; a pull-to-refresh result and the first load each
        // start their own.
        thread.start();
    }

    @Override
    protected void initView() {

        // Reads two color attributes from the current theme in one call; index 0 is the selected
        // title color and index 1 the unselected one.
        TypedArray typedArray = getTheme()
                .obtainStyledAttributes(
                        new int[] { R.attr.collection_title_selec_color,
                                R.attr.collection_title_no_color });
        selecColor = typedArray.getColor(0, R.color.black);
        noSelecColor = typedArray.getColor(1, R.color.black);
        // A TypedArray must be recycled after use; the colors have already been copied into
        // fields.
        typedArray.recycle();

        mShowStatusRelativeLayout = (RelativeLayout) findViewById(R.id.show_status_relative_layout);
        mEditStatusRelativeLayout = (RelativeLayout) findViewById(R.id.edit_status_relative_layout);
        mReserveEditLinearLayout = (LinearLayout) findViewById(R.id.liveReserveEditLinearLayout);
        mLoginRelativeLayout = (RelativeLayout) findViewById(R.id.lijirelative);
        mLoginTextView = (TextView) findViewById(R.id.login_liji);
        // Sets the underline paint flag on the link text.
        mLoginTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mLoginTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the login screen with a slide-in transition.
                Intent intent = new Intent(LiveReservePagerActivity.this,
                        AccActivity.class);
                intent.putExtra("denglutype", "2");
                startActivity(intent);
                overridePendingTransition(R.anim.task_slide_in_right,
                        R.anim.task_slide_out_left);
            }
        });
        mLoginButton = (Button) findViewById(R.id.login_delete);
        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check in the end listener is needed because the animation can end after
                // onDestroy has set mLoginRelativeLayout to null.
                LemonAnimationUtils
                        .doingHideAnimation(
                                mLoginRelativeLayout,
                                200L,
                                new LemonAnimationUtils.DoingAnimationListener() {

                                    @Override
                                    public void onDoingAnimationEnd() {
                                        if (null != mLoginRelativeLayout) {
                                            mLoginRelativeLayout
                                                    .setVisibility(View.GONE);
                                        }
                                    }
                                });
            }
        });

        // ******************实现头部返回、编辑、取消按钮的动作******************//
        Button headBackButton = (Button) findViewById(R.id.head_back_button);
        // Back leaves through the overridden finish, which also stops message handling and sets
        // the exit animation.
        headBackButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LiveReservePagerActivity.this.finish();
            }
        });

        // Starts edit mode, but only when at least one tab has items, the adapters exist and edit
        // mode is not already on.
        Button headEditButton = (Button) findViewById(R.id.head_edit_button);
        headEditButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (mIsReservingDataEmpty && mIsPlayingDataEmpty
                            && mIsTimeoutDataEmpty) {
                        return;
                    }
                    if (null == mReservingListViewAdapter) {
                        return;
                    }
                    if (mIsDeleteItemStatus) {
                        return;
                    }

                    // The flag is set before any view changes, so the item click listeners ignore
                    // taps from this point on.
                    mIsDeleteItemStatus = true;
                    // 关闭下拉刷新，同时切换显示状态与编辑状态布局
                    mReservingXListView.setPullRefreshEnable(false);
                    mPlayingXListView.setPullRefreshEnable(false);
                    mTimeoutXListView.setPullRefreshEnable(false);
                    mShowStatusRelativeLayout.setVisibility(View.INVISIBLE);
                    mEditStatusRelativeLayout.setVisibility(View.VISIBLE);
                    mReserveEditLinearLayout.setVisibility(View.VISIBLE);

                    // The delete bar slides up from the bottom as it becomes visible.
                    Animation animationUp = AnimationUtils.loadAnimation(
                            LiveReservePagerActivity.this, R.anim.bottom_up);
                    mReserveEditLinearLayout.startAnimation(animationUp);

                    // All three adapters switch to delete mode, not just the shown one, so swiping
                    // to another page while editing still shows the delete UI.
                    mReservingListViewAdapter.setDeleleItemProperty(true);
                    mReservingListViewAdapter.notifyDataSetChanged();
                    mPlayingListViewAdapter.setDeleleItemProperty(true);
                    mPlayingListViewAdapter.notifyDataSetChanged();
                    mTimeoutListViewAdapter.setDeleleItemProperty(true);
                    mTimeoutListViewAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                }

            }
        });

        // Leaves edit mode; it does nothing before the first load or when edit mode is already
        // off.
        Button headCancelButton = (Button) findViewById(R.id.head_cancel_button);
        headCancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (null == mReservingListViewAdapter) {
                        return;
                    }
                    if (!mIsDeleteItemStatus) {
                        return;
                    }

                    mIsDeleteItemStatus = false;
                    // 切换回显示状态布局，并按登录状态恢复下拉刷新
                    mShowStatusRelativeLayout.setVisibility(View.VISIBLE);
                    mEditStatusRelativeLayout.setVisibility(View.INVISIBLE);
                    // Pull-to-refresh is restored only for a logged-in user, the same rule
                    // onResume applies.
                    if (isLogin()) {
                        mReservingXListView.setPullRefreshEnable(true);
                        mPlayingXListView.setPullRefreshEnable(true);
                        mTimeoutXListView.setPullRefreshEnable(true);
                    } else {
                        mReservingXListView.setPullRefreshEnable(false);
                        mPlayingXListView.setPullRefreshEnable(false);
                        mTimeoutXListView.setPullRefreshEnable(false);
                    }

                    // The bar is hidden only when the slide-down animation ends, so the animation
                    // stays visible; the select-all label is reset at the same moment.
                    Animation animationDown = AnimationUtils.loadAnimation(
                            LiveReservePagerActivity.this, R.anim.bottom_down);

                    animationDown
                            .setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(
                                        Animation animation) {
                                }

                                @Override
                                public void onAnimationRepeat(
                                        Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    mReserveEditLinearLayout
                                            .setVisibility(View.GONE);
                                    // 设置全选的变化为全选
                                    reserveSelectAll.setText("全选");
                                }
                            });
                    // The bar is still VISIBLE here, which lets the slide-down animation play.
                    mReserveEditLinearLayout.startAnimation(animationDown);

                    // Select-all is cleared on all three adapters before they leave delete mode,
                    // so entering edit mode again starts with nothing selected.
                    mReservingListViewAdapter.setSelectAll(false);
                    mPlayingListViewAdapter.setSelectAll(false);
                    mTimeoutListViewAdapter.setSelectAll(false);

                    mReservingListViewAdapter.setDeleleItemProperty(false);
                    mReservingListViewAdapter.notifyDataSetChanged();
                    mPlayingListViewAdapter.setDeleleItemProperty(false);
                    mPlayingListViewAdapter.notifyDataSetChanged();
                    mTimeoutListViewAdapter.setDeleleItemProperty(false);
                    mTimeoutListViewAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                }
            }
        });

        // Toggles select-all on the current page's adapter only, reading that adapter's flag to
        // decide the direction.
        reserveSelectAll = (Button) findViewById(R.id.reserve_select_all);
        reserveSelectAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (null == mReservingListViewAdapter) {
                        return;
                    }

                    // Example: on page 1 with the playing adapter's flag false, the label switches
                    // to the cancel text and every playing item is selected, while the other two
                    // tabs are left as they were.
                    if (mViewPager.getCurrentItem() == 0) {
                        if (mReservingListViewAdapter.getSelectAllFlag()) {
                            reserveSelectAll.setText("全选");
                            mReservingListViewAdapter.setSelectAll(false);
                        } else {
                            reserveSelectAll.setText("取消全选");
                            mReservingListViewAdapter.setSelectAll(true);
                        }
                        mReservingListViewAdapter.notifyDataSetChanged();
                    } else if (mViewPager.getCurrentItem() == 1) {
                        if (mPlayingListViewAdapter.getSelectAllFlag()) {
                            reserveSelectAll.setText("全选");
                            mPlayingListViewAdapter.setSelectAll(false);
                        } else {
                            reserveSelectAll.setText("取消全选");
                            mPlayingListViewAdapter.setSelectAll(true);
                        }
                        mPlayingListViewAdapter.notifyDataSetChanged();
                    } else if (mViewPager.getCurrentItem() == 2) {
                        if (mTimeoutListViewAdapter.getSelectAllFlag()) {
                            reserveSelectAll.setText("全选");
                            mTimeoutListViewAdapter.setSelectAll(false);
                        } else {
                            reserveSelectAll.setText("取消全选");
                            mTimeoutListViewAdapter.setSelectAll(true);
                        }
                        mTimeoutListViewAdapter.notifyDataSetChanged();
                    }


                } catch (Exception e) {
                }
            }
        });

        // Deletes the selected items of the current page only. If nothing is selected, a toast is
        // shown and nothing is deleted.
        Button reserveDeleteButton = (Button) findViewById(R.id.reserve_delete_button);
        reserveDeleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (null == mReservingListViewAdapter) {
                        return;
                    }

                    if (mViewPager.getCurrentItem() == 0) {
                        // isSelectItem decides whether there is anything to delete at all;
                        // isSelectAllItem only chooses the dialog title.
                        if (mReservingListViewAdapter.isSelectItem()) {

                            if (mReservingListViewAdapter.isSelectAllItem()) {
                                DeleteCommitDialog deleteCommitDialog = new DeleteCommitDialog(
                                        LiveReservePagerActivity.this);
                                deleteCommitDialog
                                        .setUserDefinedTitle("确认删除所有预约？");
                                deleteCommitDialog
                                        .setOnCertainButtonClickListener(new DeleteCommitDialog.OnCertainButtonClickListener() {
                                            // Deletion happens only when the dialog's confirm
                                            // button is pressed. Emptied tabs are handled by the
                                            // delete callback registered in handleReadDataSuccess
                                            // when the adapter invokes it.
                                            @Override
                                            public void onCertainButtonClick() {
                                                mReservingListViewAdapter
                                                        .deleteSelec();
                                            }
                                        });
                                deleteCommitDialog.show();
                            } else {
                                DeleteCommitDialog deleteCommitDialog = new DeleteCommitDialog(
                                        LiveReservePagerActivity.this);
                                deleteCommitDialog.setUserDefinedTitle("确认删除预约？");
                                deleteCommitDialog
                                        .setOnCertainButtonClickListener(new DeleteCommitDialog.OnCertainButtonClickListener() {
                                            @Override
                                            public void onCertainButtonClick() {
                                                mReservingListViewAdapter
                                                        .deleteSelec();
                                            }
                                        });
                                deleteCommitDialog.show();
                            }
                        } else {
                            Toast.makeText(LiveReservePagerActivity.this,
                                    "请选择删除项", Toast.LENGTH_SHORT).show();
                        }

                    } else if (mViewPager.getCurrentItem() == 1) {
                        // Same flow for the playing tab.
                        if (mPlayingListViewAdapter.isSelectItem()) {

                            if (mPlayingListViewAdapter.isSelectAllItem()) {
                                DeleteCommitDialog deleteCommitDialog = new DeleteCommitDialog(
                                        LiveReservePagerActivity.this);
                                deleteCommitDialog
                                        .setUserDefinedTitle("确认删除所有预约？");
                                deleteCommitDialog
                                        .setOnCertainButtonClickListener(new DeleteCommitDialog.OnCertainButtonClickListener() {
                                            @Override
                                            public void onCertainButtonClick() {
                                                mPlayingListViewAdapter
                                                        .deleteSelec();
                                            }
                                        });
                                deleteCommitDialog.show();
                            } else {
                                DeleteCommitDialog deleteCommitDialog = new DeleteCommitDialog(
                                        LiveReservePagerActivity.this);
                                deleteCommitDialog.setUserDefinedTitle("确认删除预约？");
                                deleteCommitDialog
                                        .setOnCertainButtonClickListener(new DeleteCommitDialog.OnCertainButtonClickListener() {
                                            @Override
                                            public void onCertainButtonClick() {
                                                mPlayingListViewAdapter
                                                        .deleteSelec();
                                            }
                                        });
                                deleteCommitDialog.show();
                            }
                        } else {
                            Toast.makeText(LiveReservePagerActivity.this,
                                    "请选择删除项", Toast.LENGTH_SHORT).show();
                        }

                    } else if (mViewPager.getCurrentItem() == 2) {
                        // Same flow for the timed-out tab.
                        if (mTimeoutListViewAdapter.isSelectItem()) {

                            if (mTimeoutListViewAdapter.isSelectAllItem()) {
                                DeleteCommitDialog deleteCommitDialog = new DeleteCommitDialog(
                                        LiveReservePagerActivity.this);
                                deleteCommitDialog
                                        .setUserDefinedTitle("确认删除所有预约？");
                                deleteCommitDialog
                                        .setOnCertainButtonClickListener(new DeleteCommitDialog.OnCertainButtonClickListener() {
                                            @Override
                                            public void onCertainButtonClick() {
                                                mTimeoutListViewAdapter
                                                        .deleteSelec();
                                            }
                                        });
                                deleteCommitDialog.show();
                            } else {
                                DeleteCommitDialog deleteCommitDialog = new DeleteCommitDialog(
                                        LiveReservePagerActivity.this);
                                deleteCommitDialog.setUserDefinedTitle("确认删除预约？");
                                deleteCommitDialog
                                        .setOnCertainButtonClickListener(new DeleteCommitDialog.OnCertainButtonClickListener() {
                                            @Override
                                            public void onCertainButtonClick() {
                                                mTimeoutListViewAdapter
                                                        .deleteSelec();
                                            }
                                        });
                                deleteCommitDialog.show();
                            }
                        } else {
                            Toast.makeText(LiveReservePagerActivity.this,
                                    "请选择删除项", Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (Exception e) {
                }

            }
        });

        // The three header buttons share this activity's onClick, which switches pages by index.
        mReservingButton = (Button) findViewById(R.id.reservate_button);
        mReservingButton.setOnClickListener(this);
        mPlayingButton = (Button) findViewById(R.id.playing_button);
        mPlayingButton.setOnClickListener(this);
        mTimeoutButton = (Button) findViewById(R.id.timeout_button);
        mTimeoutButton.setOnClickListener(this);

        mViewPager = (ViewPager) findViewById(R.id.reservation_view_pager);
        // Turns off the overscroll glow for the pager; each list does the same in initViewPager.
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Builds the three pages and their lists. It must run before initAction and before any
        // database read posts back, because both use the list fields it sets.
        initViewPager();
    }

    /**
     * Uses the same test as isLogin: an empty "nicknm" value in the private "user_info"
     * preferences means no user is logged in.
     */
    private void initLoginOrLogoutView() {
        SharedPreferences shared = getSharedPreferences("user_info",
                Activity.MODE_PRIVATE);
        String mNickName = shared.getString("nicknm", "");
        if (StringTools.isEmpty(mNickName)) {
            mLoginRelativeLayout.setVisibility(View.VISIBLE);
        } else {
            mLoginRelativeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A user counts as logged in only when a non-empty nickname is saved under "nicknm"; an absent
     * key reads as the empty default.
     */
    private boolean isLogin() {
        SharedPreferences shared = getSharedPreferences("user_info",
                Activity.MODE_PRIVATE);
        String mNickName = shared.getString("nicknm", "");
        if (StringTools.isEmpty(mNickName)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * One flag shared by all three lists' pull-refresh listeners, so only one cloud refresh runs
     * at a time across the tabs. It is set in onRefresh and cleared at the end of
     * handleReadDataSuccess.
     */
    private boolean mIsDataRefresh = false;

    /**
     * Inflates the same page layout three times and adds the pages in order 0, 1 and 2. That order
     * must match the indexes used by onClick, the page listener and the edit bar buttons.
     */
    private void initViewPager() {
        LayoutInflater inflater = getLayoutInflater();
        List<View> viewList = new ArrayList<View>();

        mReservingLinearLayout = (LinearLayout) inflater.inflate(
                R.layout.pager_live_reserve_item, null);
        mReservingNoDataRelativeLayout = (RelativeLayout) mReservingLinearLayout
                .findViewById(R.id.container_empty_data_relative_layout);
        ImageView reserveIv = (ImageView) mReservingLinearLayout
                .findViewById(R.id.empty_image_view);
        // All three pages show the same empty-data image.
        reserveIv.setImageResource(R.drawable.kong_ru_ye_yuyue);
        mReservingXListView = (XListView) mReservingLinearLayout
                .findViewById(R.id.live_collection_listview);
        // Load-more is off; the only gesture the lists use is pull-to-refresh.
        mReservingXListView.setPullLoadEnable(false);

        SimpleDateFormat vMyDateFormat = new SimpleDateFormat(
                "MM/dd/yyyy HH:mm");
        mReservingXListView
                .setRefreshTime(getString(R.string.xlistview_header_last_time,
                        vMyDateFormat.format(new Date(System
                                .currentTimeMillis()))));

        // Of the listener's methods, only onRefresh does anything.
        mReservingXListView.setXListViewListener(new IXListViewListener() {

            @Override
            public void onRightSlip() {

            }

            @Override
            public void onRefresh() {
                // 从网络刷新播放单元
                if (mIsDataRefresh) {
                    return;
                }
                mIsDataRefresh = true;
                // Alarms are stopped before the local table is replaced and started again after
                // the rewrite, so they follow the downloaded reservations.
                MyAlarmManager.getInstance().stopAllAlarmTime(
                        LiveReservePagerActivity.this);
                CntvCloudReservation cntvCloudReservation = new CntvCloudReservation(
                        LiveReservePagerActivity.this);
                // The UI is never updated inside this callback; it only writes the database and
                // posts a message for the main thread.
                cntvCloudReservation
                        .getReservation(new CloudReservationCallback() {

                            @Override
                            public void addReservationCallback(
                                    CloudReservationData cloudReservationData) {

                            }

                            @Override
                            public void getReservationCallback(
                                    List<CloudReservationData> reservationDataList) {

                                MyReservationDao myReservationDao = new MyReservationDao(
                                        LiveReservePagerActivity.this);
                                // The local table is emptied and refilled from the cloud list, so
                                // afterwards it is a copy of that list. An empty cloud list leaves
                                // it empty, and every tab then shows its empty layout.
                                myReservationDao.deleteAll();

                                int count = reservationDataList.size();
                                for (int index = 0; index < count; index++) {
                                    CloudReservationData reservationDataItem = reservationDataList
                                            .get(index);
                                    myReservationDao
                                            .addCloudInfo(reservationDataItem);
                                }

                                myReservationDao.close();

                                MyAlarmManager.getInstance().startAllAlarmTime(
                                        LiveReservePagerActivity.this);
                                // mHandler is copied and null-checked because onDestroy sets the
                                // field to null while a download may still be pending.
                                Handler handler = mHandler;
                                if (null != handler) {
                                    handler.sendEmptyMessage(MSG_GET_CLOUD_DATA_SUCCESS_RESERVE);
                                }
                            }

                            @Override
                            public void deleteReservationCallback(String result) {

                            }

                            @Override
                            public void deleteAllReservationCallback(
                                    String result) {

                            }

                            @Override
                            public void addReservationSyncCallback(int index,
                                    CloudReservationData reservationData) {

                            }
                        });
            }

            @Override
            public void onLoadMore() {
            }

            @Override
            public void onLeftSlip() {

            }
        });
        mReservingXListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewList.add(mReservingLinearLayout);

        // Page 1 is built the same way as page 0; its refresh posts
        // MSG_GET_CLOUD_DATA_SUCCESS_PLAY.
        mPlayingLinearLayout = (LinearLayout) inflater.inflate(
                R.layout.pager_live_reserve_item, null);
        mPlayingNoDataRelativeLayout = (RelativeLayout) mPlayingLinearLayout
                .findViewById(R.id.container_empty_data_relative_layout);
        ImageView playIv = (ImageView) mPlayingLinearLayout
                .findViewById(R.id.empty_image_view);
        playIv.setImageResource(R.drawable.kong_ru_ye_yuyue);

        mPlayingXListView = (XListView) mPlayingLinearLayout
                .findViewById(R.id.live_collection_listview);
        mPlayingXListView.setPullLoadEnable(false);

        SimpleDateFormat vMyDateFormat1 = new SimpleDateFormat(
                "MM/dd/yyyy HH:mm");
        mPlayingXListView
                .setRefreshTime(getString(R.string.xlistview_header_last_time,
                        vMyDateFormat1.format(new Date(System
                                .currentTimeMillis()))));

        mPlayingXListView.setXListViewListener(new IXListViewListener() {

            @Override
            public void onRightSlip() {

            }

            @Override
            public void onRefresh() {
                // 从网络刷新播放单元
                if (mIsDataRefresh) {
                    return;
                }
                // Uses the same shared flag as the reserving list, so pulls on different tabs
                // cannot overlap.
                mIsDataRefresh = true;

                MyAlarmManager.getInstance().stopAllAlarmTime(
                        LiveReservePagerActivity.this);
                CntvCloudReservation cntvCloudReservation = new CntvCloudReservation(
                        LiveReservePagerActivity.this);
                cntvCloudReservation
                        .getReservation(new CloudReservationCallback() {

                            @Override
                            public void addReservationCallback(
                                    CloudReservationData cloudReservationData) {

                            }

                            @Override
                            public void getReservationCallback(
                                    List<CloudReservationData> reservationDataList) {

                                MyReservationDao myReservationDao = new MyReservationDao(
                                        LiveReservePagerActivity.this);
                                // Same replacement of the local table by the cloud list as on the
                                // reserving page.
                                myReservationDao.deleteAll();

                                int count = reservationDataList.size();
                                for (int index = 0; index < count; index++) {
                                    CloudReservationData reservationDataItem = reservationDataList
                                            .get(index);
                                    myReservationDao
                                            .addCloudInfo(reservationDataItem);
                                }

                                myReservationDao.close();

                                MyAlarmManager.getInstance().startAllAlarmTime(
                                        LiveReservePagerActivity.this);
                                // Same null-checked post, with the playing code.
                                Handler handler = mHandler;
                                if (null != handler) {
                                    handler.sendEmptyMessage(MSG_GET_CLOUD_DATA_SUCCESS_PLAY);
                                }
                            }

                            @Override
                            public void deleteReservationCallback(String result) {

                            }

                            @Override
                            public void deleteAllReservationCallback(
                                    String result) {

                            }

                            @Override
                            public void addReservationSyncCallback(int index,
                                    CloudReservationData reservationData) {

                            }
                        });

            }

            @Override
            public void onLoadMore() {
            }

            @Override
            public void onLeftSlip() {

            }
        });
        mPlayingXListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewList.add(mPlayingLinearLayout);

        // Page 2 is built the same way; its refresh posts MSG_GET_CLOUD_DATA_SUCCESS_TIMEOUT.
        mTimeoutLinearLayout = (LinearLayout) inflater.inflate(
                R.layout.pager_live_reserve_item, null);

        mTimeoutNoDataRelativeLayout = (RelativeLayout) mTimeoutLinearLayout
                .findViewById(R.id.container_empty_data_relative_layout);

        ImageView timeoutIv = (ImageView) mTimeoutLinearLayout
                .findViewById(R.id.empty_image_view);
        timeoutIv.setImageResource(R.drawable.kong_ru_ye_yuyue);

        mTimeoutXListView = (XListView) mTimeoutLinearLayout
                .findViewById(R.id.live_collection_listview);
        mTimeoutXListView.setPullLoadEnable(false);
        SimpleDateFormat vMyDateFormat2 = new SimpleDateFormat(
                "MM/dd/yyyy HH:mm");
        mTimeoutXListView
                .setRefreshTime(getString(R.string.xlistview_header_last_time,
                        vMyDateFormat2.format(new Date(System
                                .currentTimeMillis()))));

        mTimeoutXListView.setXListViewListener(new IXListViewListener() {

            @Override
            public void onRightSlip() {

            }

            @Override
            public void onRefresh() {
                // 从网络刷新播放单元
                if (mIsDataRefresh) {
                    return;
                }
                mIsDataRefresh = true;
                MyAlarmManager.getInstance().stopAllAlarmTime(
                        LiveReservePagerActivity.this);
                CntvCloudReservation cntvCloudReservation = new CntvCloudReservation(
                        LiveReservePagerActivity.this);
                cntvCloudReservation
                        .getReservation(new CloudReservationCallback() {

                            @Override
                            public void addReservationCallback(
                                    CloudReservationData cloudReservationData) {

                            }

                            @Override
                            public void getReservationCallback(
                                    List<CloudReservationData> reservationDataList) {

                                MyReservationDao myReservationDao = new MyReservationDao(
                                        LiveReservePagerActivity.this);
                                // Same replacement of the local table by the cloud list as on the
                                // other pages.
                                myReservationDao.deleteAll();

                                int count = reservationDataList.size();
                                for (int index = 0; index < count; index++) {
                                    CloudReservationData reservationDataItem = reservationDataList
                                            .get(index);
                                    myReservationDao
                                            .addCloudInfo(reservationDataItem);
                                }

                                myReservationDao.close();

                                MyAlarmManager.getInstance().startAllAlarmTime(
                                        LiveReservePagerActivity.this);
                                // Same null-checked post, with the timed-out code.
                                Handler handler = mHandler;
                                if (null != handler) {
                                    handler.sendEmptyMessage(MSG_GET_CLOUD_DATA_SUCCESS_TIMEOUT);
                                }
                            }

                            @Override
                            public void deleteReservationCallback(String result) {

                            }

                            @Override
                            public void deleteAllReservationCallback(
                                    String result) {

                            }

                            @Override
                            public void addReservationSyncCallback(int index,
                                    CloudReservationData reservationData) {

                            }
                        });
            }

            @Override
            public void onLoadMore() {
            }

            @Override
            public void onLeftSlip() {

            }
        });
        mTimeoutXListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewList.add(mTimeoutLinearLayout);

        // The adapter holds the three prebuilt pages for the whole life of the pager.
        MyPagerAdapter adapter = new MyPagerAdapter(viewList);
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * When the page changes, select-all is cleared on every adapter and the label is reset, so the
     * label never shows the state of a tab that is no longer in view; then the header colors are
     * updated.
     */
    private class MyOnPageChangeListener implements OnPageChangeListener {

        @Override
        public void onPageSelected(int index) {
            try {

                reserveSelectAll.setText("全选");
                // Each adapter is checked for null because a page can be swiped before the first
                // database read has built them.
                if (null != mReservingListViewAdapter) {
                    mReservingListViewAdapter.setSelectAll(false);
                    mReservingListViewAdapter.notifyDataSetChanged();
                }
                if (null != mPlayingListViewAdapter) {
                    mPlayingListViewAdapter.setSelectAll(false);
                    mPlayingListViewAdapter.notifyDataSetChanged();
                }
                if (null != mTimeoutListViewAdapter) {
                    mTimeoutListViewAdapter.setSelectAll(false);
                    mTimeoutListViewAdapter.notifyDataSetChanged();
                }

                // Header coloring uses the same 0, 1 and 2 index order as the pages.
                if (index == 0) {
                    selectReserving();
                } else if (index == 1) {
                    selectPlaying();
                } else if (index == 2) {
                    selectTimeout();
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * Paints the reserving button as selected and the other two as unselected.
     */
    @SuppressWarnings("deprecation")
    private void selectReserving() {
        mReservingButton.setTextColor(selecColor);
        mPlayingButton.setTextColor(noSelecColor);
        mTimeoutButton.setTextColor(noSelecColor);
    }

    /**
     * Paints the playing button as selected and the other two as unselected.
     */
    @SuppressWarnings("deprecation")
    private void selectPlaying() {
        mReservingButton.setTextColor(noSelecColor);
        mPlayingButton.setTextColor(selecColor);
        mTimeoutButton.setTextColor(noSelecColor);
    }

    /**
     * Paints the timed-out button as selected and the other two as unselected.
     */
    @SuppressWarnings("deprecation")
    private void selectTimeout() {
        mReservingButton.setTextColor(noSelecColor);
        mPlayingButton.setTextColor(noSelecColor);
        mTimeoutButton.setTextColor(selecColor);
    }

    /**
     * Colors the header at once, then moves the pager. The move can also fire onPageSelected,
     * which colors the header again and clears select-all.
     */
    @Override
    public void onClick(View v) {
        if (v == mReservingButton) {
            selectReserving();
            mViewPager.setCurrentItem(0);
        } else if (v == mPlayingButton) {
            selectPlaying();
            mViewPager.setCurrentItem(1);
        } else if (v == mTimeoutButton) {
            selectTimeout();
            mViewPager.setCurrentItem(2);
        }
    }

    /**
     * mIsActivityAlive is cleared here and in onDestroy. Messages that arrive between finish
     * and destruction, such as the result of a background read, are therefore dropped.
     * overridePendingTransition must follow finish to set the exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        mIsActivityAlive = false;
        overridePendingTransition(R.anim.task_slide_in_left,
                R.anim.task_slide_out_right);
    }

    @Override
    protected void onDestroy() {
        // Turning off mIsActivityAlive here covers destruction that did not pass through finish.
        super.onDestroy();
        mIsActivityAlive = false;
        // The pending throttle message is removed before mHandler is dropped below.
        mHandler.removeMessages(MSG_CLICK);
        mReserveEditLinearLayout = null;
        mReservingButton = null;
        mPlayingButton = null;
        mTimeoutButton = null;
        reserveSelectAll = null;
        mShowStatusRelativeLayout = null;
        mEditStatusRelativeLayout = null;

        // Once this is null, the cloud callbacks' null check keeps them from posting.
        mHandler = null;

        mReservingLinearLayout = null;
        mReservingNoDataRelativeLayout = null;

        mPlayingLinearLayout = null;
        mPlayingNoDataRelativeLayout = null;

        mTimeoutLinearLayout = null;
        mTimeoutNoDataRelativeLayout = null;

        mLoginRelativeLayout = null;
        mLoginTextView = null;
        mLoginButton = null;

        mReservingXListView = null;
        mPlayingXListView = null;
        mTimeoutXListView = null;

        mViewPager = null;
        mReservingListViewAdapter = null;
        // Each tab list is cleared before its field is dropped, so an adapter still holding the
        // same list object sees it empty.
        if (null != mReservingListViewAdapterBeans) {
            mReservingListViewAdapterBeans.clear();
            mReservingListViewAdapterBeans = null;
        }

        mPlayingListViewAdapter = null;
        if (null != mPlayingListViewAdapterBeans) {
            mPlayingListViewAdapterBeans.clear();
            mPlayingListViewAdapterBeans = null;
        }

        mTimeoutListViewAdapter = null;
        if (null != mTimeoutListViewAdapterBeans) {
            mTimeoutListViewAdapterBeans.clear();
            mTimeoutListViewAdapterBeans = null;
        }

        // The full query result is cleared too, if a read ever filled it.
        if (null != mLiveReservationBeansTogether) {
            mLiveReservationBeansTogether.clear();
            mLiveReservationBeansTogether = null;
        }

    }

    /**
     * Pager adapter over a fixed list of already built page views. instantiateItem adds a page's
     * view to the pager and returns that same view, which is why isViewFromObject can compare by
     * identity.
     */
    private static class MyPagerAdapter extends PagerAdapter {

        private List<View> mViews = null;

        public MyPagerAdapter(List<View> views) {
            mViews = views;
        }

        @Override
        public int getCount() {
            // Three pages, as built in initViewPager.
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key object.
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            // Keeps PagerAdapter's default answer, under which pages are treated as unchanged on a
            // data-set change.
            return super.getItemPosition(object);
        }

        /**
         * Removes only the view from the pager; the view stays in mViews and is added again when
         * the page comes back.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mViews.get(position));
        }

        /**
         * Reuses the prebuilt view for this position instead of inflating a new one.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mViews.get(position));
            return mViews.get(position);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // Returns no state, so nothing about the pages is saved by the adapter.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

        @Override
        public void finishUpdate(View arg0) {
        }
    }
}
