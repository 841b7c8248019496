package cn.dalvitro.activity.live;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.activity.BaseActivity;
import cn.dalvitro.activity.main.MainActivity;
import cn.dalvitro.adapter.live.LiveChannelListViewAdapter;
import cn.dalvitro.beans.live.ReservationBean;
import cn.dalvitro.beans.live.player.ChannelInfoBean;
import cn.dalvitro.beans.live.player.CopyRightBean;
import cn.dalvitro.beans.live.player.LiveRestrictBean;
import cn.dalvitro.beans.live.player.ProgramBean;
import cn.dalvitro.cloud.reservation.CloudReservationData;
import cn.dalvitro.cloud.reservation.CntvCloudReservation;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.command.ICallBack;
import cn.dalvitro.command.live.player.ChannelInfoListCommand;
import cn.dalvitro.command.vod.player.CopyRightCommand;
import cn.dalvitro.constants.Variables;
import cn.dalvitro.db.LiveChannelDao;
import cn.dalvitro.db.MyReservationDao;
import cn.dalvitro.logs.Logs;
import cn.dalvitro.services.MainService;
import cn.dalvitro.services.MyAlarmManager;
import cn.dalvitro.utils.DialogUtils;

import com.gridsum.mobiledissector.MobileAppTracker;
import com.weibo.sdk.android.net.RequestListener;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description:直播播放 主要 为 左边 栏目表listview，播放界面 ， 播放工具条，
 */
public class LivePlayActivity extends BaseActivity implements View.OnClickListener, RequestListener {
    private MainApplication mApplication;
    /* 是否被锁频 */
    private boolean mIsUserLock = false;
    /* 节目epg地址 */
    private String epgUrl;

    /* 分享连接 */
    private String mShareUrl;
    private LinearLayout titleLinearLayout;

    /* 节目单获取失败提示 */
    private LinearLayout mNotifyLinearLayout;

    /**
     * The arrays sized 7 run in parallel, one slot per day page, with the same index everywhere.
     */
    private LinearLayout[] mLoadingsLinearLayout = new LinearLayout[7];

    /** 节目栏目表listview */
    private ListView[] mPlayColumnListView = new ListView[7];
    /** 按钮ECP */
    private Button mEcpButton;
    /** 栏目表Adapter */
    private LiveChannelListViewAdapter[] mLiveChannelListViewAdapter = new LiveChannelListViewAdapter[7];
    private CustomedOnItemClickListener[] onItemClickListeners = new CustomedOnItemClickListener[7];
    private LongItemClickLister[] onItemLongClickListeners = new LongItemClickLister[7];
    /** 收藏按钮 */
    private Button mXdhCollectButton;
    /** 锁屏 */
    private Button mLockButton;

    /** 锁频中间的图标 */
    private ImageView mLockMiddleImageView;

    /** 按键长点提示 */
    private ImageView mPressLongHitImageView;

    /** 日期按钮 */
    private Button[] mDaysButton = new Button[7];
    // 7个ViewPage
    private ViewPager mDaysViewPager;
    // 7天日期
    private String[] mDaysDate = new String[7];
    // 上一个选中的日期
    private int mPrePagerIndexSelected = -1;
    // 7天的节目信息
    private ChannelInfoBean[] mChannelInfoBeans = new ChannelInfoBean[7];

    private String sp = "GSD-200016";
    private boolean isSpacerPlay = false;

    private String mChannelTitle;
    private ProgramBean mBackPlayBean;
    /**
     * This is compared against the token captured when a request starts.
     */
    private long mCallNetworkNum;
    private String mChannelId;
    private String mChannelUrl;
    private String mLiveURl;
    private String mP2pUrl;
    private String mPlayingTitle;
    private String mVdnUrlHead;
    private Boolean mIsSecondVdn = false;
    private boolean mIsPlaying = false;
    private int mLivingPosition = -1;
    private boolean mIsDestory = false;
    private boolean mIsYuyuePlayBack = false;
    private boolean mIsShowGQ = false;
    private int mClickIndex = 3;

    /**
     * Decides whether the current area is covered by a restriction on mChannelId. It also sets
     * mIsShowGQ from the entry's sd flag ("1" turns it on), and does so before the lb check. Any
     * exception yields false, for example a null area or a string with fewer than four "|" fields.
     */
    private boolean dealLbRestrict() {
        try {
            String ip = MainApplication.getIpArea();
            List<LiveRestrictBean> beans = MainApplication.getLiveRestrictBeans();
            for (int i = 0; i < beans.size(); i++) {
                LiveRestrictBean bean = beans.get(i);
                if (bean != null && bean.getChannel() != null && bean.getChannel().equals(mChannelId)) {
                    Logs.e("jsx=dealLbRestrict", "找到了该频道" + mChannelId);
                    if (bean.getSd() != null && bean.getSd().equals("1")) {
                        mIsShowGQ = true;
                    } else {
                        mIsShowGQ = false;
                    }
                    if (bean.getLb() == null) {
                        return false;
                    }
                    if (bean.getLb().equals("0")) {
                        return false;
                    }
                    // Only lb "1" checks areas. A null lb, "0" or any other value returns false at
                    // once for this channel.
                    if (bean.getLb().equals("1")) {

                        List<String> lists = bean.getLbAreaItem();
                        // 区域以"|"分隔
                        String ip1 = ip.split("\\|")[0];
                        String ip2 = ip.split("\\|")[1];
                        String ip3 = ip.split("\\|")[2];
                        String ip4 = ip.split("\\|")[3];
                        for (int j = 0; j < lists.size(); j++) {
                            String list = lists.get(j);
                            String a1 = list.split("\\|")[0];
                            String a2 = list.split("\\|")[1];
                            String a3 = list.split("\\|")[2];
                            String a4 = list.split("\\|")[3];

                            // An entry of "NULL|NULL|NULL|NULL" matches every area.
                            if (a1.equals("NULL") && a2.equals("NULL") && a3.equals("NULL") && a4.equals("NULL")) {
                                return true;
                            }
                            // The first field must match exactly. "NULL" in the lower fields acts
                            // as a wildcard. For example, the area "A|B|C|D" matches
                            // "A|NULL|NULL|NULL", "A|B|NULL|NULL" and "A|x|y|D".
                            if (a1.equals(ip1)) {
                                if (a2.equals("NULL") && a3.equals("NULL") && a4.equals("NULL")) {
                                    return true;
                                }
                                if (a2.equals(ip2) && a3.equals("NULL") && a4.equals("NULL")) {
                                    return true;
                                }
                                if (a3.equals(ip3) && a4.equals("NULL")) {
                                    return true;
                                }
                                if (a4.equals(ip4)) {
                                    return true;
                                }
                            }
                        }

                    } else {
                        return false;
                    }
                }
            }
            // Reached when no entry matches. If a channel has lb "1" and none of its areas match,
            // the loop goes on and a later entry for the same channel can still return true.
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void initCollectBtn() {
        LiveChannelDao dao = new LiveChannelDao(this);

        TypedArray a = getTheme().obtainStyledAttributes(
                new int[] { R.attr.vod_xdh_collect_p, R.attr.vod_xdh_collect_n });
        // Index 0 is used when the channel is already in the collection, and index 1 when it is
        // not.
        Drawable d = a.getDrawable(0);
        Drawable dn = a.getDrawable(1);
        if (dao.hasInfo(mChannelId)) {
            mXdhCollectButton.setBackgroundDrawable(d);
        } else {
            mXdhCollectButton.setBackgroundDrawable(dn);
        }
        // The TypedArray is recycled only after both drawables have been read.
        a.recycle();
        dao.close();
        mLockButton.setVisibility(View.VISIBLE);
        if (mIsUserLock) {
            mLockMiddleImageView.setBackgroundResource(R.drawable.suoping_middle);
            mLockButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.suoping));
        } else {
            mLockMiddleImageView.setBackgroundResource(R.drawable.jiesuo_middle);
            mLockButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.jiesuo));

        }
    }


    /**
     * The url argument is not used. This only builds the pager.
     */
    private void getInfoFromService(String url) {

        initViewPager();

    }

    @SuppressWarnings("deprecation")
    private void selectButtonChoose(int index, boolean isYuyueLiveBack) {

        try {
            if (titleLinearLayout != null) {
                titleLinearLayout.setVisibility(View.GONE);
            }

            // Selecting the page that is already selected does nothing except hide the title. This
            // stops the pager callback and a button click from fetching twice.
            if (mPrePagerIndexSelected == index) {
                return;
            }

            for (int i = 0; i < mDaysDate.length; i++) {
                mDaysButton[i].setBackgroundColor(getResources().getColor(R.color.transparent));
            }
            int[] attrs = { R.attr.live_play_tab_p };
            TypedArray a = getTheme().obtainStyledAttributes(attrs);
            Drawable d = a.getDrawable(0);
            a.recycle();
            mDaysButton[index].setBackgroundDrawable(d);
            mPrePagerIndexSelected = index;
            mDaysViewPager.setCurrentItem(index);
            // For example, epgUrl + "&c=" + id + "&d=" + date gives "...&c=<channel>&d=<date of
            // page index>".
            String url = epgUrl + "&c=" + mChannelId + "&d=" + mDaysDate[index];

            // Each day is fetched at most once. A successful result is cached in
            // mChannelInfoBeans.
            if (mChannelInfoBeans[index] == null) {
                getEpgByDate(url, mPrePagerIndexSelected, isYuyueLiveBack);
            }

        } catch (Exception e) {
        }

    }

    // 获得指定日期的节目表
    private void getEpgByDate(String url, final int index, final boolean isYuyueBack) {
        ChannelInfoListCommand cmd = new ChannelInfoListCommand(url, mChannelId);
        cmd.addCallBack("getEpgByDateCallBack", new ICallBack<ChannelInfoBean>() {
            @Override
            public void callBack(AbstractCommand<ChannelInfoBean> command, ChannelInfoBean result, Exception ex) {
                try {

                    // Responses that arrive after the activity is destroyed are ignored, so no
                    // views get touched.
                    if (mIsDestory) {
                        return;
                    }
                    if (mLoadingsLinearLayout[index] != null && mLoadingsLinearLayout[index].getVisibility() != View.GONE) {
                        mLoadingsLinearLayout[index].setVisibility(View.GONE);
                    }
                    // A null result or a null programme list leaves mChannelInfoBeans[index]
                    // empty. The page can then be fetched again on the next selection.
                    if (result != null && result.getPrograms() != null) {
                        mChannelInfoBeans[index] = result;
                        mLiveChannelListViewAdapter[index].setItems(result.getPrograms());
                        // Page 3 is the one selected by default, and only its result controls the
                        // ECP button.
                        if (index == 3) {
                            if (mChannelInfoBeans[3] == null || mChannelInfoBeans[3].getPrograms() == null) {
                                mEcpButton.setVisibility(View.GONE);
                            } else {
                                mEcpButton.setVisibility(View.VISIBLE);
                            }
                        }

                        mPlayColumnListView[index].setAdapter(mLiveChannelListViewAdapter[index]);
                        if (isYuyueBack) {
                            for (int i = 0; i < result.getPrograms().size(); i++) {

                                ProgramBean bean = result.getPrograms().get(i);

                                // The reserved playback programme is found by exact start and end
                                // times. If no programme matches, nothing is highlighted and
                                // mLivingPosition keeps its old value.
                                if (mBackPlayBean.getSt() == bean.getSt() && mBackPlayBean.getEt() == bean.getEt()) {

                                    mLiveChannelListViewAdapter[index].setCurrentPlayItemPosition(i);
                                    mLiveChannelListViewAdapter[index].setClickItemType(2);
                                    Logs.e("jsx=epg=find=yuyue=position===11111111======", i + "");
                                    mPlayingTitle = bean.getT();
                                    // The selection is set one row above the matched programme so
                                    // the previous item stays visible. Row 0 has nothing above it.
                                    if (i == 0) {
                                        mPlayColumnListView[index].setSelection(i);

                                    } else {
                                        mPlayColumnListView[index].setSelection(i - 1);
                                    }
                                    mLiveChannelListViewAdapter[index].notifyDataSetChanged();
                                    mLivingPosition = i;
                                    break;
                                }

                            }
                        } else {
                            if (index == 3) {
                                handlePressLongHit();
                                for (int i = 0; i < result.getPrograms().size(); i++) {
                                    ProgramBean bean = result.getPrograms().get(i);
                                    // The bounds are strict. A programme whose start equals the
                                    // current time is not taken as the live one.
                                    if (mApplication.getCurTime() > bean.getSt() && mApplication.getCurTime() < bean.getEt()) {
                                        // The live row is highlighted only while mClickIndex is
                                        // still 3. mPlayingTitle and the scroll position are
                                        // updated either way.
                                        if (mClickIndex == 3) {
                                            mLiveChannelListViewAdapter[index].setCurrentPlayItemPosition(i);
                                        }

                                        mPlayingTitle = bean.getT();
                                        // 列表定位
                                        if (i == 0) {
                                            mPlayColumnListView[index].setSelection(i);

                                        } else {
                                            mPlayColumnListView[index].setSelection(i - 1);
                                        }
                                        mLivingPosition = i;
                                        if (i + 1 < result.getPrograms().size()) {
                                            ProgramBean nextProgram = result.getPrograms().get(i + 1);
                                            // Start and current times are in seconds, which is why
                                            // the delay is multiplied by 1000. If the next
                                            // programme starts 1800 s from now, message 12392 is
                                            // posted after 1,800,000 ms. Nothing is posted for the
                                            // last programme of the day.
                                            long time = nextProgram.getSt() - mApplication.getCurTime();
                                            Logs.e("jsx===MSG_LIVE_REFREASH==time==", time + "");
                                            playHandler.sendEmptyMessageDelayed(12392, time * 1000);
                                        }
                                        break;
                                    }
                                }

                            }

                        }

                    } else {
                        mEcpButton.setVisibility(View.GONE);
                        mNotifyLinearLayout.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                }
            }
        });
        MainService.addTaskAtFirst(cmd);
    }

    /**
     * This is a counter stored in preferences. 0 becomes 1 with no hint shown; 1 becomes 2, shows
     * the long-press hint and posts message 7094 after 3000 ms; 2 and above do nothing. The hint
     * therefore appears only on the second qualifying load.
     */
    protected void handlePressLongHit() {
        try {
            SharedPreferences sp = getSharedPreferences("guide_player", 0);
            int count = sp.getInt("press_long_hit", 0);
            Logs.e("jsx=handlePressLongHit=", count + "");
            if (count == 1) {
                sp.edit().putInt("press_long_hit", 2).commit();
                mPressLongHitImageView.setVisibility(View.VISIBLE);
                playHandler.sendEmptyMessageDelayed(7094, 3000);
            } else if (count == 0) {
                sp.edit().putInt("press_long_hit", 1).commit();
            }
        } catch (Exception e) {
        }
    }
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            selectButtonChoose(arg0, false);
        }

    }

    private void initViewPager() {
        LayoutInflater inflater = getLayoutInflater();
        List<View> viewList = new ArrayList<View>();
        int length = mPlayColumnListView.length;
        for (int i = 0; i < length; ++i) {
            LinearLayout view = (LinearLayout) inflater.inflate(R.layout.live_play_view_pager_item, null);
            mPlayColumnListView[i] = (ListView) view.findViewById(R.id.play_column_list_view);
            mPlayColumnListView[i].setOverScrollMode(ListView.OVER_SCROLL_NEVER);
            mLoadingsLinearLayout[i] = (LinearLayout) view.findViewById(R.id.loading_view_top);
            mLiveChannelListViewAdapter[i] = new LiveChannelListViewAdapter(this, mChannelId, false);

            onItemClickListeners[i] = new CustomedOnItemClickListener(i);
            onItemLongClickListeners[i] = new LongItemClickLister(i);

            mPlayColumnListView[i].setOnItemClickListener(onItemClickListeners[i]);
            mPlayColumnListView[i].setOnItemLongClickListener(onItemLongClickListeners[i]);
            // Scroll listeners are left out in monkey mode.
            if (!MainApplication.isMonkey) {
                mPlayColumnListView[i].setOnScrollListener(new ScrollListener(i));
            }
            viewList.add(view);
        }

        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(viewList);

        mDaysViewPager.setAdapter(myPagerAdapter);
        // Seven offscreen pages keep every day's list and adapter alive, so the arrays indexed by
        // page stay valid.
        mDaysViewPager.setOffscreenPageLimit(7);
        mDaysViewPager.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        mDaysViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

        // Reservation playback picks its own page, so the default page 3 is not selected here.
        if (!mIsYuyuePlayBack) {
            selectButtonChoose(3, false);
        }

        getPlayLiveUrlFirst(mVdnUrlHead + mP2pUrl + "&client=androidapp");
    }

    private void getCopyRightInfo(String url, ProgramBean bean, final long num) {
        Logs.e("jsx==getCopyRightInfo=url=", String.valueOf(url));
        // Removing pending messages first keeps at most one message 1000 in the queue.
        playHandler.removeMessages(1000);
        playHandler.sendEmptyMessage(1000);
        CopyRightCommand cmd = new CopyRightCommand(url);
        cmd.addCallBack("getEpgByDateCallBack", new ICallBack<CopyRightBean>() {
            @Override
            public void callBack(AbstractCommand<CopyRightBean> command,
                                 CopyRightBean result, Exception ex) {
                if (mIsDestory) {
                    return;
                }
                // mCallNetworkNum works as a request token. Responses from an older request are
                // dropped, so a late reply cannot start playback on a channel that has been
                // switched away from.
                if (mCallNetworkNum != num) {
                    Logs.e("jsx==getCopyRightInfo", "mCallNetworkNum != num-----mCallNetworkNum != num-----mCallNetworkNum != num-----mCallNetworkNum != num");
                    return;
                }
                if (result != null) {
                    if (result.getAck() != null && result.getAck().equals("yes") && "0".equals(result.get_public())) {// 禁止分发
                        isSpacerPlay = true;
                        CdnPlay(result.getCopyright_url());
                    } else {
                        mIsSecondVdn = true;
                        getPlayLiveUrl(mVdnUrlHead + mP2pUrl
                                + "&client=androidapp", num, false);
                    }
                } else {
                    Logs.e("jsx==getCopyRightInfo=url=", "111111");
                    mIsSecondVdn = true;
                    getPlayLiveUrl(mVdnUrlHead + mP2pUrl
                            + "&client=androidapp", num, false);
                }
            }
        });
        MainService.addTaskAtFirst(cmd);
    }

    @Override
    public void finish() {
        super.finish();
        // Clears the static reference to this activity when it finishes.
        Variables.activityLive = null;
        mIsPlaying = false;
        overridePendingTransition(R.anim.task_slide_in_left, R.anim.task_slide_out_right);
    }

    /**
     * Toggles the reservation for Temple. The b flag only decides whether the tracking event is
     * sent. mPrePagerIndexSelected must already point at a page; at its initial -1 the date lookup
     * throws.
     */
    private void dealYuYue( ProgramBean Temple, int position, boolean b) {
        ReservationBean vo = new ReservationBean();
        vo.setShowChannel(mChannelTitle);
        vo.setChannel(mChannelId);
        vo.setShowDate(mDaysDate[mPrePagerIndexSelected]);
        vo.setShowTime(Temple.getShowTime());
        vo.setTitle(Temple.getT());
        vo.setP2pUrl(mP2pUrl);
        vo.setUrl(mLiveURl);
        vo.setStartTime(Temple.getSt());
        vo.setEndTime(Temple.getEt());
        vo.setLiveUrl(mLiveURl);
        vo.setShareUrl(mShareUrl);
        vo.setChannelListUrl(mChannelUrl);
        MyReservationDao dao = new MyReservationDao(this);
        // 如果已经预约，则从数据库中删除，删除闹钟
        if (dao.hasInfo(mChannelId, String.valueOf(Temple.getSt()))) {
            if (b) {
                MobileAppTracker.trackEvent(Temple.getT(), "取消预约", "直播_" + mChannelTitle, 0, this);
            }
            DialogUtils.getInstance().showToast(this, "取消预约");
            if (MainActivity.isOpenCloud) {
                ReservationBean updatedReservationBean = dao.getInfo(mChannelId, String.valueOf(Temple.getSt()));
                // The cloud copy is deleted only when the local row holds a positive cloud id.
                if (updatedReservationBean != null && updatedReservationBean.getEpg_subscribe_id() > 0) {
                    CntvCloudReservation cntvCloudReservation = new CntvCloudReservation(LivePlayActivity.this);
                    cntvCloudReservation.deleteReservation(updatedReservationBean.getEpg_subscribe_id());
                }
            }
            // The alarm is cancelled using vo, which is built from the current channel fields,
            // before the row is removed.
            MyAlarmManager.getInstance().stopSigleAlarmTime(this, vo);
            dao.deleteInfo(vo);
            dao.close();
        } else {// 如果没有预约，则添加到数据库中，添加闹钟
            if (b) {
                MobileAppTracker.trackEvent(Temple.getT(), "预约", "直播_" + mChannelTitle, 0, this);
            }
            DialogUtils.getInstance().showToast(this, "已预约");

            dao.addInfo(Temple, mChannelId, mLiveURl, mP2pUrl, mChannelTitle, mDaysDate[mPrePagerIndexSelected],
                    mShareUrl, mChannelUrl);
            // The DAO is closed before the cloud call. The callback opens its own DAO to store the
            // cloud result on the row.
            dao.close();
            if (MainActivity.isOpenCloud) {
                // 在云存储上添加预约
                CloudReservationData cloudReservationData = new CloudReservationData();
                cloudReservationData.setEpg_subscribe_date(Temple.getSt());
                cloudReservationData.setEpg_channe_id(mChannelId);
                cloudReservationData.setEpg_channe_name(mChannelTitle);
                cloudReservationData.setItem_begin(Temple.getSt());
                cloudReservationData.setItem_end(Temple.getEt());
                cloudReservationData.setItem_title(Temple.getT());
                cloudReservationData.setObject_url(mP2pUrl);
                cloudReservationData.setLive_url(mLiveURl);
                CntvCloudReservation cloudReservation = new CntvCloudReservation(LivePlayActivity.this);
				cloudReservation.addReservation(cloudReservationData, new CntvCloudReservation.CloudReservationCallback() {
					
					@Override
					public void addReservationSyncCallback(int responseCode,
							CloudReservationData cloudReservationData) {				
					}
					
					@Override
					public void addReservationCallback(
							CloudReservationData cloudReservationData) {
						MyReservationDao myReservationDao = new MyReservationDao(
								LivePlayActivity.this);
						// Writes the cloud data returned by the add back into the local
						// reservation.
						myReservationDao.updateInfo(cloudReservationData);
						myReservationDao.close();
					}

					@Override
					public void deleteAllReservationCallback(String result) {
						//no need to implement
						
					}

					@Override
					public void deleteReservationCallback(String result) {
						
					}

					@Override
					public void getReservationCallback(
							List<CloudReservationData> reservationDataList) {
						//no need to implement
						
					}					
				});
            }
            MyAlarmManager.getInstance().startSigleAlarmTime(this, vo);
        }
    }
    /**
     * Hides the title bar whenever a day list starts or stops scrolling. mPagerIndex is stored but
     * never read.
     */
    private class ScrollListener implements AbsListView.OnScrollListener {
        private final int mPagerIndex;

        public ScrollListener(int i) {
            mPagerIndex = i;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if(titleLinearLayout != null) {
                titleLinearLayout.setVisibility(View.GONE);
            }
        }
    }

}
