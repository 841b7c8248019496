package cn.dalvitro.activity.vod;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.activity.BaseActivity;
import cn.dalvitro.activity.main.MainActivity;
import cn.dalvitro.adapter.vod.VodPlayListViewAdapter;
import cn.dalvitro.adapter.vod.VodPlayRecGridViewAdapter;
import cn.dalvitro.adapter.vod.player.PlayerSelectAdapter;
import cn.dalvitro.beans.vod.VodErjiItemBean;
import cn.dalvitro.beans.vod.VodPlayVideoItem;
import cn.dalvitro.beans.vod.player.VideoAdCallBean;
import cn.dalvitro.beans.vod.player.XiyouListBean;
import cn.dalvitro.beans.vod.player.XyDetailBean;
import cn.dalvitro.beans.vod.player.XyDetailItem;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.command.ICallBack;
import cn.dalvitro.command.vod.XiyouListCommand;
import cn.dalvitro.command.vod.player.XyDetailCommand;
import cn.dalvitro.db.DianboCollectionDao;
import cn.dalvitro.logs.Logs;
import cn.dalvitro.play.core.CBoxTrafficUtil;
import cn.dalvitro.services.MainService;
import cn.dalvitro.utils.DialogUtils;
import cn.dalvitro.utils.MD5;
import cn.dalvitro.views.XListView;
import com.weibo.sdk.android.net.RequestListener;
import java.util.ArrayList;
import java.util.List;

public class VodPlayActivity extends BaseActivity implements View.OnClickListener,
        RequestListener {

    private String adid;
    private AudioManager audioMgr;
    private int colorSelect;
    private String columnSo;
    private String dbId;
    private Boolean isJiShuBoolean;
    private String listUrl;
    private List<String> mAdPlayUrls;
    private int mAdTotal;
    private MainApplication mApplication;
    private RelativeLayout mBottom;
    private TextView mBufferSpeed;
    private int mCat;
    private String mCid;
    private String mErjiTitle;
    private String mHotUrl;
    private ArrayList<String> mItems;
    private Button mJxButton;
    private LinearLayout mLoadingLinearLayout;
    int mMaxVolume;
    private Button mMoreListButton;
    private SeekBar mNewSeekBar;
    private String mPid;
    private String mPidHead;
    private TextView mPlayBigTitle;
    private List<VodPlayVideoItem> mPlayVideoItems;
    private List<VodErjiItemBean> mRecBeans;
    private Button mSelecButton;
    PlayerSelectAdapter mSelectAdapter;
    private String mTag;
    private TextView mTitleTextView;
    private RelativeLayout mTop;
    private CBoxTrafficUtil mTrafficUtil;
    private VideoAdCallBean[] mVideoAdBeans;
    private String mVideoTitle;
    private long mVideosNetworkNum;
    private VodPlayListViewAdapter mVodListViewAdapter;
    private VodPlayRecGridViewAdapter mVodRecGridViewAdapter;
    int mVolume;
    private String mWch;
    private XListView mXListView1;
    private Button mXdhCollectButton;
    private Button mXdhShareButton;
    private String mYijiTitle;
    private String vsetIdString;
    private String vsetPageid;
    private String vsetType;
    private boolean mIsBaiduPush = false;
    private boolean mIsAppOn = false;
    private boolean mIsShowTimeSearch = false;
    private int mNSizevideo = 20;
    private int mCountXJ = 0;
    private int mTotalXJ = 0;
    private Boolean mIsPlayAd = false;
    private Boolean mAdEnd = false;
    private Boolean isSingleVideo = false;
    private Boolean isFromHis = false;
    private int mPageSize = 4;
    private boolean mIsDestory = false;
    private Boolean mIsClickListview = false;
    private int exZeroVolume = 0;

    @Override
    protected void initData(){
        if(MainActivity.isOpenGridSumVd){
            getAppSR();
        }

        int[] attrs = {R.attr.live_play_list_bg_p};
        TypedArray typedArray = getTheme().obtainStyledAttributes(attrs);
        colorSelect = typedArray.getColor(0,R.color.white);
        // Styled attributes are recycled once the color has been read.
        typedArray.recycle();

        mAdPlayUrls = mApplication.getVodAdCallUrl();
        // Without ad URLs the count is 0 and mVideoAdBeans stays null. Otherwise there is one slot
        // per ad URL.
        if(mAdPlayUrls != null){
            mAdTotal = mAdPlayUrls.size();
            mVideoAdBeans = new VideoAdCallBean[mAdTotal];
        }else{
            mAdTotal = 0;
        }
        isJiShuBoolean = false;
        mTrafficUtil = new CBoxTrafficUtil();

        mXdhCollectButton.setEnabled(false);
        mXdhShareButton.setEnabled(false);
        audioMgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mVolume = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Keeps the starting music-stream volume in a second field as well as mVolume.
        exZeroVolume = mVolume;
        mMaxVolume = audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The seek bar spans 0 to the stream's maximum volume and starts at the current level.
        mNewSeekBar.setMax(mMaxVolume);
        mNewSeekBar.setProgress(mVolume);
        // Prefix for building a play URL; the pid is appended after "pid=".
        mPidHead = mApplication.getPaths().get("dianbo_url") + "pid=";
        mBufferSpeed.setVisibility(View.VISIBLE);
        playHandler.sendEmptyMessage(1000);
        Intent intent = getIntent();
        mIsBaiduPush = intent.getBooleanExtra("baidu", false);
        mIsAppOn = intent.getBooleanExtra("appon", false);
        Logs.e("jsx=mIsBaiduPush=mIsBaiduPush====", mIsBaiduPush+"");
        mWch = intent.getStringExtra("wch");
        mTag = intent.getStringExtra("tag");
        Logs.e("jsx=wch=====", mWch+"");
        Logs.e("jsx=tag=====", mTag+"");
        vsetIdString = intent.getStringExtra("vsetid");
        adid = intent.getStringExtra("adid");
        listUrl = intent.getStringExtra("listUrl");
        mCat = intent.getIntExtra("category", 2);
        // Category 3 keys the collection entry by the MD5 of the list URL, and every other
        // category uses the vsetid. initCollectBtn looks up this key.
        if(mCat == 3){
            dbId = MD5.Md5(listUrl);
        }else{
            dbId = vsetIdString;
        }
        mCid = intent.getStringExtra("cid");
        mHotUrl = "";
        vsetType = intent.getStringExtra("vsetType");
        columnSo = intent.getStringExtra("columnSo");
        vsetPageid = intent.getStringExtra("vsetPageid");
        isSingleVideo = intent.getBooleanExtra("singleVideo", false);
        mErjiTitle = intent.getStringExtra("erjiTitle");
        mYijiTitle = intent.getStringExtra("yijiTitle");
        // Falls back to a default first-level title when none is given or it is empty.
        if(mYijiTitle == null || mYijiTitle.equals("")){
            mYijiTitle = "点播";
        }
        mVideoTitle = intent.getStringExtra("title");
        mPid = intent.getStringExtra("pid");
        isFromHis = intent.getBooleanExtra("fromHis", false);
        // The orientation requested by the caller. A single video overrides it to sensor landscape
        // further down.
        Boolean isLandscape = intent.getBooleanExtra("ScreenOrientation", false);
        if(isLandscape){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if(MainActivity.isOpenSenor){
            startListener();
        }
        String tpShow = (String) application.getPaths().get("tp_show");
        // Monkey runs never play ads. Otherwise ads play only when the "tp_show" path equals "1".
        if(MainApplication.isMonkey){
            mIsPlayAd = false;
        }else{
            if (tpShow != null && tpShow.equals("1")) {
                mIsPlayAd = true;
            } else {
                mIsPlayAd = false;
            }
        }

        // A single video skips the episode list: the selection and list buttons are hidden, the
        // bottom area is removed and playback starts at once.
        if(isSingleVideo){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            setTextViewToUnSimpleOrSimple(mPlayBigTitle, mVideoTitle + "");
            mSelecButton.setVisibility(View.GONE);
            mJxButton.setVisibility(View.GONE);
            mMoreListButton.setVisibility(View.GONE);
            mAdEnd = false;
            initVideoTj();
            hideZTL();
            mBottom.setVisibility(View.GONE);
            mLoadingLinearLayout.setVisibility(View.GONE);
            // The top area is sized to the full display in pixels with no top margin, so the
            // player fills the screen.
            RelativeLayout.LayoutParams rlLayout = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels,
                    getResources().getDisplayMetrics().heightPixels);
            rlLayout.topMargin = 0;
            mTop.setLayoutParams(rlLayout);
            playVideo();
            initLock();
        }else{
            // Time search is shown only when columnSo is "1" and a page id is present.
            if(columnSo != null && !"".equals(columnSo) && columnSo.equals("1")){
                if(vsetPageid != null && !"".equals(vsetPageid)){
                    mIsShowTimeSearch = true;
                }else{
                    mIsShowTimeSearch = false;
                }
            }else{
                mIsShowTimeSearch = false;
            }
            Logs.e("jsx=listUrl", listUrl+"");
            Logs.e("jsx=mcat", mCat+"");
            // mHotUrl is always "" at this point.
            getRecommendInfo(mHotUrl);
            this.mVodRecGridViewAdapter = new VodPlayRecGridViewAdapter(this, mCat);
            initCollectBtn();
            initLock();
        }
    }
    /**
     * Shows the pressed collect background when dbId is already stored in the collection database,
     * and the normal one otherwise. The DAO is closed before returning.
     */
    private void initCollectBtn() {
        DianboCollectionDao mDianboCollectionDao = new DianboCollectionDao(this);
        TypedArray typedArrayXdh = getTheme().obtainStyledAttributes(new int[]{
                R.attr.vod_xdh_collect_p,
                R.attr.vod_xdh_collect_n
        });

        Drawable mXiyouDrawPressed = typedArrayXdh.getDrawable(0);
        Drawable mXiyouDrawNormal = typedArrayXdh.getDrawable(1);
        // Both drawables are read before the typed array is recycled.
        typedArrayXdh.recycle();
        if(mDianboCollectionDao.hasInfo(dbId)){
            mXdhCollectButton.setBackgroundDrawable(mXiyouDrawPressed);
        }else{
            mXdhCollectButton.setBackgroundDrawable(mXiyouDrawNormal);
        }
        mDianboCollectionDao.close();
    }


    /**
     * Loads the first page of episodes. num tags this request so that a result from an older
     * request can be recognised and dropped.
     */
    private void getAixiyouInfo(final String url, long num) {
        Logs.e("jsx==getAixiyouInfo=", url+"");
        // Captures the request number at call time. The callback compares it with
        // mVideosNetworkNum, so only the most recently started list request is applied.
        final long videosNetworkNum = num;
        XiyouListCommand mXiyouListCommand = new XiyouListCommand(url);
        mXiyouListCommand.addCallBack("VideoAxiyouCallBack", new ICallBack<XiyouListBean>() {

            @Override
            public void callBack(AbstractCommand<XiyouListBean> command, XiyouListBean result,
                                 Exception ex) {
                // Results that arrive after the activity is destroyed are dropped, so no view or
                // field is touched once it is gone.
                if(!mIsDestory){
                    // a newer request has been started since this one; ignore the stale result
                    if(videosNetworkNum != mVideosNetworkNum){
                        Logs.e("jsx==getXuanJiInfo==","mVideosNetworkNum2 != mVideosNetworkNum");
                        return;
                    }

                    // Hidden before the null check, so the loading view also goes away when the
                    // request fails.
                    mLoadingLinearLayout.setVisibility(View.GONE);

                    if (result != null) {
                        mTotalXJ = result.getTotal();
                        // Replaces the whole list. Later pages are appended to this same list by
                        // getAxiyouInfoMore.
                        mPlayVideoItems = new ArrayList<VodPlayVideoItem>();
                        mPlayVideoItems.addAll(result.getPlayVideoItems());
                        if (mSelectAdapter != null) {
                            mSelectAdapter.notifyDataSetChanged();
                        }

                        String url = mApplication.getPaths().get("xiyou22_url") + "&" + "albumid"
                                + "=" + vsetIdString;
                        getAxyDetail(url);
                        // Counts the first page. The paging check in getAxiyouInfoMore then
                        // compares the total against every page loaded so far, this one included.
                        mCountXJ++;
                        mItems = new ArrayList<String>();
                        // The selection tab and its button appear only when at least one episode
                        // came back.
                        if(mPlayVideoItems != null && mPlayVideoItems.size() > 0){
                            mItems.add(getString(R.string.play_xuanji));
                            mSelecButton.setVisibility(View.VISIBLE);
                        }else{
                            mSelecButton.setVisibility(View.GONE);
                        }
                        mIsClickListview = false;
                        mPageSize = 3;

                        // The details tab is always present. The recommendation tab is added only
                        // if recommendations have already been loaded.
                        mItems.add(getString(R.string.play_xiangqing));
                        if (mRecBeans != null) {
                            mItems.add(getString(R.string.play_tuijian));

                        }
                        addButtonToItems(mItems);
                        // Collect and share stay disabled from initData until the episode list has
                        // arrived.
                        mXdhCollectButton.setEnabled(true);
                        mXdhShareButton.setEnabled(true);
                        // A history entry keeps the pid passed in the intent. Otherwise the first
                        // episode is played, and when the list is empty nothing starts.
                        if (isFromHis) {
                            initViewPage(false);
                            initVideoTj();
                            playVideo();
                            setTextViewToUnSimpleOrSimple(mTitleTextView, mVideoTitle + "");
                            setTextViewToUnSimpleOrSimple(mPlayBigTitle, mVideoTitle + "");
                        } else {
                            if(mPlayVideoItems.size() > 0){
                                mPid = mPlayVideoItems.get(0).getVid();
                                initViewPage(false);
                                initVideoTj();
                                playVideo();
                            }
                        }

                    } else {
                        // No result shows a timeout toast and leaves the episode list and buttons
                        // as they were.
                        DialogUtils.getInstance().showToast(VodPlayActivity.this,
                                R.string.network_link_timeout);
                    }
                }

            }
        });
        MainService.addTaskAtFirst(mXiyouListCommand);

    }

    private String mVideosTitle;
    private String dbImgUrl;
    private XyDetailBean mXyDetailBean;

    /**
     * Keeps the image URL and name of the first detail item for later use. Results after destroy
     * are ignored.
     */
    private void getAxyDetail(final String url) {
        Logs.e("jsx==getAxyDetail==url==", url+"");
        XyDetailCommand mXyDetailCommand = new XyDetailCommand(url);
        mXyDetailCommand.addCallBack("axyDetailXuanJinewCallBack",
                new ICallBack<XyDetailBean>() {

                    @Override
                    public void callBack(AbstractCommand<XyDetailBean> command, XyDetailBean result,
                                         Exception ex) {

                        if(!mIsDestory){
                            if (result != null) {
                                mXyDetailBean = result;
                                if(mXyDetailBean != null && mXyDetailBean.getXyDetailItems() != null){
                                    dbImgUrl = ((XyDetailItem) mXyDetailBean.getXyDetailItems().get(0)).getImgurl();
                                    mVideosTitle = ((XyDetailItem) mXyDetailBean.getXyDetailItems().get(0)).getName();
                                }
                            }
                        }
                    }
                });
        MainService.addTaskAtFirst(mXyDetailCommand);
    }
    /**
     * Appends the next page of episodes. The first page must have been loaded already, because
     * this adds to mPlayVideoItems and mVodListViewAdapter.
     */
    protected void getAxiyouInfoMore(String url) {
        Logs.e("jsx==getAixiyouInfo=", url+"");
        XiyouListCommand mXiyouListCommand = new XiyouListCommand(url);
        mXiyouListCommand.addCallBack("VideoAxiyouMoreCallBack", new ICallBack<XiyouListBean>() {

            @Override
            public void callBack(AbstractCommand<XiyouListBean> command, final XiyouListBean result,
                                 Exception ex) {
                if(!mIsDestory){
                    if (result != null) {
                        mTotalXJ = result.getTotal();
                        // The new items go both into mPlayVideoItems and into the list view
                        // adapter, so both views show the same episodes.
                        mPlayVideoItems.addAll(result.getPlayVideoItems());
                        if (mSelectAdapter != null) {
                            mSelectAdapter.notifyDataSetChanged();
                        }
                        mCountXJ++;
                        // Pull-to-load stops once the pages fetched cover the total. For example,
                        // with a total of 45 and 20 per page, the third page makes 20 * 3 = 60,
                        // which is at least 45, so loading is disabled.
                        if (mTotalXJ <= mNSizevideo * mCountXJ) {
                            mXListView1.setPullLoadEnable(false);
                        }
                        mVodListViewAdapter.addItems(result.getPlayVideoItems());
                        mVodListViewAdapter.notifyDataSetChanged();

                    } else {
                        DialogUtils.getInstance().showToast(VodPlayActivity.this,
                                R.string.network_link_timeout);
                    }
                }

            }
        });
        MainService.addTaskAtFirst(mXiyouListCommand);
    }

}
