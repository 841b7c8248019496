/*
 * Shows a focusable search popup over the given Activity and runs two server queries from it.
 * Submitting a non-empty keyword from the keyboard builds a paged URL from the application's
 * "so_url" path and runs a SearchByContentCommand. When the flag ends in "ok", the callback fills
 * a header grid of video sets and a paged XListView of single videos. Any other outcome runs a
 * SearchByRecommendCommand that fills a second XListView with recommended sets, live channels and
 * hot videos. mPageCount, mSearchByContentUrl, mVideoTotal and mLastPageIndex are shared by the
 * editor action, the pull gestures, the command callbacks and the back button, and every item
 * click opens a player activity with extras.
 */
package cn.dalvitro.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.activity.live.LivePlayActivity;
import cn.dalvitro.activity.vod.VodPlayActivity;
import cn.dalvitro.adapter.live.LiveListViewAdapter;
import cn.dalvitro.adapter.search.RecommendVideoAdapter;
import cn.dalvitro.adapter.search.RecommendVideoSetAdapter;
import cn.dalvitro.adapter.search.ResultVideoAdapter;
import cn.dalvitro.adapter.search.ResultVideosAdapter;
import cn.dalvitro.beans.live.LiveChannelBean;
import cn.dalvitro.beans.search.SearchByContentBean;
import cn.dalvitro.beans.search.SearchByRecommendBean;
import cn.dalvitro.beans.search.SearchByRecommendBean.RecommendVideoBean;
import cn.dalvitro.beans.search.SearchByRecommendBean.RecommendVideoSetBean;
import cn.dalvitro.beans.search.SearchVideoListBean;
import cn.dalvitro.beans.search.SearchVideosListBean;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.command.ICallBack;
import cn.dalvitro.command.search.SearchByContentCommand;
import cn.dalvitro.command.search.SearchByRecommendCommand;
import cn.dalvitro.logs.Logs;
import cn.dalvitro.services.MainService;
import cn.dalvitro.utils.DialogUtils;
import cn.dalvitro.utils.HideKeyBoardUtils;
import cn.dalvitro.utils.ImageRecycleListener;
import cn.dalvitro.views.MyGridview;
import cn.dalvitro.views.MyListView;
import cn.dalvitro.views.XListView;
import cn.dalvitro.views.XListView.IXListViewListener;

import com.gridsum.mobiledissector.MobileAppTracker;
import com.lemon.android.animation.LemonAnimationUtils;
import com.lemon.android.animation.LemonAnimationUtils.DoingAnimationListener;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import taobe.tec.jcc.JChineseConvertor;

/**
 * Extends PopupWindow, so the caller shows it with the platform's show methods and dismiss()
 * closes it. Every view, adapter and listener is created in the constructor.
 */
public class SearchPopupWindowNew extends PopupWindow {

    private Context context;

    /**
     * Rows requested per page. It goes into the search URL and is also used by
     * getSearchByContent's callback to decide whether another page exists.
     */
    private int PAGE_SIZE = 20;

    private MainApplication mMainApplication;

    private LayoutInflater mInflater;

    /**
     * mView is the popup's inflated root. The other three are inflated in initResultView and only
     * later attached as list header and footer in initViewBottom, so initResultView must run
     * first.
     */
    private View mView, mContentHeadView, mContentRecommendHead, mContentRecommendFoot;

    private EditText mInputEditText;

    private Button mSearchCloseButton, btnSearchCancel;

    /**
     * mSearchVideoListContent holds search results and supports refresh and load-more.
     * mContentTypeRecommendXListView holds the fallback recommendations with both gestures
     * disabled. Each command callback makes one of them visible and hides the other.
     */
    private XListView mSearchVideoListContent, mContentTypeRecommendXListView;

    private ImageView mSearchLineImageView;

    private LinearLayout mLastLoadingLinearLayout;

    /**
     * The initial value is built from PAGE_SIZE, which is declared above and so is already 20
     * here. The constructor replaces it with the "so_url" path plus the same page-size and query
     * parameters, so the keyword always follows "qtext=" directly.
     */
    private String mSearchUrl = "http://search.example/service/port.php?pagesize=" + PAGE_SIZE + "&qtext=";

    /**
     * Query URL for the current keyword, ending in "&page=", so callers append only the page
     * number, as in mSearchByContentUrl + mPageCount. It is null until the first keyword is
     * submitted.
     */
    private String mSearchByContentUrl;

    /**
     * Last submitted keyword. It is passed to every player intent as the "tag" extra and to the
     * tracker.
     */
    private String mKeyString;

    /**
     * Channel label for keyword-search results. It is set when a keyword is submitted and passed
     * as "wch" by result clicks; recommendation clicks build their own label from the item title
     * instead.
     */
    private String mWch;

    /**
     * Total single-video count parsed from a result. Only page 1 with a non-null video list
     * updates it, and the load-more check compares against it.
     */
    private int mVideoTotal = 0;

    // 搜索结果
    // 1、视频集视频
    private MyGridview mContentResultGridview,
    // 4、推荐专辑视频
    mContentRecommendHeadGridView;

    private TextView mContentVideoCount;

    private TextView mContentVideosCount;

    /**
     * Next page number to request. A new keyword or a refresh resets it to 1, and each successful
     * response increments it, so after page 1 loads it is 2 and load-more asks for page 2. While
     * the callback runs, a value of 1 means replace the lists rather than append.
     */
    private int mPageCount = 1;

    /**
     * Default area that btnListener shows again when leaving a result page; both command callbacks
     * hide it.
     */
    private LinearLayout mContentScrollView;

    private LiveListViewAdapter mContentTypeRecommendLiveAdapter;

    private RecommendVideoSetAdapter mContentRecommendVideoSetAdapter;
    private RecommendVideoAdapter mContentRecommendVideoAdapter;

    private MyListView mContentRecommendVideoMyListView;

    private ResultVideoAdapter mContentResultVideoAdapter;

    private ResultVideosAdapter mContentResultVideosAdapter;

    /**
     * Replaced in initData by the application's "hotwords_url" path entry.
     */
    private String mContentHotURl = "http://serv.example/json/sousuo/yidongkehuduan/nrrc/index.json";

    // 0:默认页面 1:结果或推荐页面
    private int mLastPageIndex = 0;

    /**
     * Read from MainApplication in initData. Each item click checks it at click time to decide
     * whether to launch right away or after LemonAnimationUtils finishes the click animation.
     */
    private boolean mIsUseClickAnimation = false;

    /**
     * context must be an Activity whose application object is a MainApplication, because the
     * constructor casts getApplicationContext() and every item click casts context to Activity for
     * its transition. The init calls must keep their order, since initView finds the views that
     * initAction wires up.
     */
    public SearchPopupWindowNew(Context context) {
        super(context);
        this.context = context;
        // 设置上下文环境
        mMainApplication = (MainApplication) context.getApplicationContext();
        // 初始化LayoutInflater
        mInflater = LayoutInflater.from(context);
        // 设置popup内容视图
        mView = mInflater.inflate(R.layout.search_popup_window_new_layout, null);
        // setFocusable(true) below lets the EditText inside the popup take keyboard input, and
        // outside touches are not treated as dismissal. The content view is set again after
        // mSearchUrl is rebuilt.
        setContentView(mView);
        // 重新设置搜索url
        mSearchUrl = mMainApplication.getPaths().get("so_url") + "pagesize=" + PAGE_SIZE + "&qtext=";
        // 设置内容视图
        setContentView(mView);
        // 设置可以获取焦点
        setFocusable(true);
        // 设置是否点击外部推出
        setOutsideTouchable(false);
        // 设置弹出动画
        setAnimationStyle(R.style.xinPopupAnimation);
        // 初始化视图
        initView();
        // 初始化事件
        initAction();
        // 初始化数据
        initData();
    }

    /**
     * 初始化View
     */
    private void initView() {
        // 搜索框
        mInputEditText = (EditText) mView.findViewById(R.id.etInput);
        // 重置inputType属性
        mInputEditText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        // 设置输入时监听
        mInputEditText.addTextChangedListener(new TextWatcher() {

            // Shows the clear button only while the box holds text. mSearchCloseButton is looked
            // up after this watcher is registered; this works because text changes, including
            // setText(null) from btnListener, arrive only after the constructor has finished.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 当输入框输入值的大小，不为0显示关闭按钮
                if (null != s && 0 != s.length()) {
                    mSearchCloseButton.setVisibility(View.VISIBLE);
                } else {
                    mSearchCloseButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 搜索关闭按钮
        mSearchCloseButton = (Button) mView.findViewById(R.id.btnSearchClose);

        // 返回按钮
        btnSearchCancel = (Button) mView.findViewById(R.id.btnSearchCancel);

        // 初始化搜索结果视图
        initResultView();
        // 底部视图
        initViewBottom();
    }

    /**
     * 初始化底部的视图
     */
    private void initViewBottom() {
        // 加载中视图
        mLastLoadingLinearLayout = (LinearLayout) mView.findViewById(R.id.loding_view_top);
        mContentScrollView = (LinearLayout) mView.findViewById(R.id.svFirstView);

        // 搜索建议
        // 直播、新闻数据适配器
        mContentTypeRecommendXListView = (XListView) mView.findViewById(R.id.search_recommend_x_list_view);
        // 清理列表图片
        mContentTypeRecommendXListView.setRecyclerListener(new ImageRecycleListener(new int[] {
                R.id.tv_picture_image_view, R.id.tv_channel_picture_image_view
        }));

        // Live-channel adapter for the body of the recommendation list; getNoReusltList fills it.
        mContentTypeRecommendLiveAdapter = new LiveListViewAdapter(context);
        // Header and footer are added before setAdapter, which older Android list views require.
        // The recommended video-set grid sits above the channels and the hot-video list sits below
        // them.
        mContentTypeRecommendXListView.addHeaderView(mContentRecommendHead);
        mContentTypeRecommendXListView.addFooterView(mContentRecommendFoot);
        mContentTypeRecommendXListView.setAdapter(mContentTypeRecommendLiveAdapter);
        mContentTypeRecommendXListView.setOnItemClickListener(new OnItemClickListener() {

            // Worked example: position 2 maps to adapter item 0. A click on the footer maps past
            // the end of the adapter and is dropped by the null check or the catch.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // 列表前有两个header，position需要-2
                if (position >= 2) {
                    // Both branches build the same intent; the animated branch only waits for
                    // onDoingAnimationEnd. position is final, so the delayed callback still sees
                    // the clicked row.
                    if (mIsUseClickAnimation) {
                        LemonAnimationUtils.doingClickAnimation(view, new DoingAnimationListener() {
                            @Override
                            public void onDoingAnimationEnd() {
                                LiveChannelBean model;
                                try {
                                    // A null item, or any exception from the lookup such as an
                                    // index past the adapter's end, ends the click without
                                    // launching anything.
                                    model = (LiveChannelBean) mContentTypeRecommendLiveAdapter.getItem(position - 2);
                                    if (model == null) {
                                        return;
                                    }
                                } catch (Exception e) {
                                    return;
                                }
                                Intent intent = new Intent();
                                intent.putExtra("liveUrl", model.getLiveUrl());
                                intent.putExtra("p2pUrl", model.getP2pUrl());
                                intent.putExtra("shareURL", model.getShareUrl());
                                intent.putExtra("channelTitle", model.getTitle());
                                // Channel list URL stored in the app's shared preferences under
                                // "url", or an empty string if none was saved.
                                intent.putExtra("ChannelUrl", context.getSharedPreferences("cntvlisturl", Context.MODE_PRIVATE).getString("url", ""));
                                intent.putExtra("ChannelId", model.getChannelId());
                                // Channel label: a fixed search-recommendation prefix followed by
                                // the channel title.
                                intent.putExtra("wch", "搜索~搜索推荐~" + model.getTitle());
                                intent.putExtra("tag", mKeyString);
                                intent.setClass(context, LivePlayActivity.class);
                                // The transition override comes right after startActivity so the
                                // slide animations apply to this launch. It casts context to
                                // Activity.
                                context.startActivity(intent);
                                ((Activity) context).overridePendingTransition(R.anim.task_slide_in_right, R.anim.task_slide_out_left);
                                // Records the click with the tracker, passing the title, two fixed
                                // labels and 0.
                                MobileAppTracker.trackEvent(model.getTitle(), "搜索推荐", "搜索结果页", 0, context);
                            }
                        });

                    } else {
                        // Same lookup and launch as the animated branch, run at once.
                        LiveChannelBean model;
                        try {
                            model = (LiveChannelBean) mContentTypeRecommendLiveAdapter.getItem(position - 2);
                            if (model == null) {
                                return;
                            }
                        } catch (Exception e) {
                            return;
                        }
                        Intent intent = new Intent();
                        intent.putExtra("liveUrl", model.getLiveUrl());
                        intent.putExtra("p2pUrl", model.getP2pUrl());
                        intent.putExtra("shareURL", model.getShareUrl());
                        intent.putExtra("channelTitle", model.getTitle());
                        intent.putExtra("ChannelUrl", context.getSharedPreferences("cntvlisturl", Context.MODE_PRIVATE).getString("url", ""));
                        intent.putExtra("ChannelId", model.getChannelId());
                        intent.putExtra("wch", "搜索~搜索推荐~" + model.getTitle());
                        intent.putExtra("tag", mKeyString);
                        intent.setClass(context, LivePlayActivity.class);
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.task_slide_in_right, R.anim.task_slide_out_left);
                        MobileAppTracker.trackEvent(model.getTitle(), "搜索推荐", "搜索结果页", 0, context);
                    }
                }
            }
        });
        // 直播－新闻设置上啦、下拉
        mContentTypeRecommendXListView.setPullLoadEnable(false);
        // Both pull gestures are off here; paging happens only in mSearchVideoListContent.
        mContentTypeRecommendXListView.setPullRefreshEnable(false);

        // 搜索内容列表
        mSearchVideoListContent = (XListView) mView.findViewById(R.id.lvSearchVideoList);
        // 清理列表图片
        mSearchVideoListContent.setRecyclerListener(new ImageRecycleListener(R.id.ivPic));

        // Single-video result adapter. In getSearchByContent, page 1 replaces its items and later
        // pages append to them.
        mContentResultVideoAdapter = new ResultVideoAdapter(context);
        // The result header holds the video-set count, the grid and the divider; it is added
        // before setAdapter.
        mSearchVideoListContent.addHeaderView(mContentHeadView);
        mSearchVideoListContent.setAdapter(mContentResultVideoAdapter);
        mSearchVideoListContent.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position1, long id) {
                // Same offset rule as the recommendation list: positions below 2 are ignored and
                // position1 - 2 indexes getItems(), so position 2 opens the first video.
                if (position1 >= 2) {
                    if (mIsUseClickAnimation) {
                        LemonAnimationUtils.doingClickAnimation(view, new DoingAnimationListener() {
                            public void onDoingAnimationEnd() {
                                List<SearchVideoListBean> beans;
                                beans = mContentResultVideoAdapter.getItems();
                                SearchVideoListBean bean;
                                try {
                                    // An index past the end of the list, for example a footer row,
                                    // throws and is swallowed by the catch; a null entry also ends
                                    // the click.
                                    bean = beans.get(position1 - 2);
                                    if (bean == null) {
                                        return;
                                    }
                                } catch (Exception e) {
                                    return;
                                }

                                Intent intent = new Intent();

                                // Opens the player in single-video mode with the result's id,
                                // title, share page and image, plus the search label, the keyword
                                // and an orientation flag.
                                intent.putExtra("pid", bean.getDETAILSIDl());
                                intent.putExtra("title", bean.getDretitle());
                                intent.putExtra("shareUrl", bean.getPAGELINK());
                                intent.putExtra("imgUrl", bean.getIMAGELINK());
                                intent.putExtra("singleVideo", true);
                                intent.putExtra("wch", mWch);
                                intent.putExtra("tag", mKeyString);
                                intent.putExtra("ScreenOrientation", true);
                                intent.setClass(context, VodPlayActivity.class);
                                context.startActivity(intent);
                                ((Activity) context).overridePendingTransition(R.anim.task_slide_in_right, R.anim.task_slide_out_left);
                                MobileAppTracker.trackEvent(bean.getDretitle(), "按内容", "搜索结果页", 0, context);

                            }
                        });
                    } else {
                        List<SearchVideoListBean> beans;
                        beans = mContentResultVideoAdapter.getItems();

                        SearchVideoListBean bean;
                        try {
                            bean = beans.get(position1 - 2);
                            if (bean == null) {
                                return;
                            }
                        } catch (Exception e) {
                            return;
                        }
                        Intent intent = new Intent();

                        intent.putExtra("pid", bean.getDETAILSIDl());
                        intent.putExtra("title", bean.getDretitle());
                        intent.putExtra("shareUrl", bean.getPAGELINK());
                        intent.putExtra("imgUrl", bean.getIMAGELINK());
                        intent.putExtra("singleVideo", true);
                        intent.putExtra("wch", mWch);
                        intent.putExtra("tag", mKeyString);
                        intent.putExtra("ScreenOrientation", true);
                        intent.setClass(context, VodPlayActivity.class);
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.task_slide_in_right, R.anim.task_slide_out_left);
                        MobileAppTracker.trackEvent(bean.getDretitle(), "按内容", "搜索结果页", 0, context);
                    }

                }
            }
        });

        // Left and right slips do nothing. Refresh and load-more both reuse mSearchByContentUrl
        // with isRefresh true, so the loading overlay stays hidden during pulls.
        mSearchVideoListContent.setXListViewListener(new IXListViewListener() {

            @Override
            public void onRightSlip() {

            }

            @Override
            public void onRefresh() {
                // Refresh starts paging over: mPageCount goes back to 1 so the callback replaces
                // the list rather than appending, then page 1 is requested.
                mPageCount = 1;
                getSearchByContent(mSearchByContentUrl + 1, true);
            }

            // Load-more requests the page in mPageCount, which the previous successful callback
            // already advanced; for example, it requests 3 after pages 1 and 2 have loaded.
            @Override
            public void onLoadMore() {
                // 直播、新闻、节目
                getSearchByContent(mSearchByContentUrl + mPageCount, true);
            }

            @Override
            public void onLeftSlip() {

            }
        });

    }

    /**
     * 初始化搜索结果的对应的列表listView
     */
    private void initResultView() {
        // Inflated without a parent so it can be added as a list header later in initViewBottom.
        // It carries the video-set grid, both count labels and the divider.
        mContentHeadView = LayoutInflater.from(context).inflate(R.layout.search_result_listview_header, null);
        // 结果--视频阵列Gridview
        mContentResultGridview = (MyGridview) mContentHeadView.findViewById(R.id.mgvResultVideos);
        // 清理列表图片
        mContentResultGridview.setRecyclerListener(new ImageRecycleListener(R.id.ivVideoImage));
        // 结果--视频阵列个数
        mContentVideoCount = (TextView) mContentHeadView.findViewById(R.id.tvResultVideoCount);
        // 结果--视频阵列
        mContentVideosCount = (TextView) mContentHeadView.findViewById(R.id.tvResultVideosCount);
        // 线
        mSearchLineImageView = (ImageView) mContentHeadView.findViewById(R.id.search_line_image_view);
        // Video-set adapter for the result grid; it is filled only from page 1 of a search.
        mContentResultVideosAdapter = new ResultVideosAdapter(context);
        mContentResultGridview.setAdapter(mContentResultVideosAdapter);

        // Recommendation header with its own grid. Its grid shares the id mgvResultVideos, but the
        // lookup is scoped to this inflated view, so it finds this header's grid and not the
        // result header's.
        mContentRecommendHead = LayoutInflater.from(context).inflate(R.layout.search_result_listview_recommend_header, null);
        // 结果-推荐节目阵列Gridview
        mContentRecommendHeadGridView = (MyGridview) mContentRecommendHead.findViewById(R.id.mgvResultVideos);
        // 清理列表图片
        mContentRecommendHeadGridView.setRecyclerListener(new ImageRecycleListener(R.id.ivVideoImage));
        // 推荐专辑视频
        mContentRecommendVideoSetAdapter = new RecommendVideoSetAdapter(context);
        mContentRecommendHeadGridView.setAdapter(mContentRecommendVideoSetAdapter);
        // Grid clicks carry no offset: position indexes the video-set list directly, so position 0
        // opens the first set.
        mContentRecommendHeadGridView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (mIsUseClickAnimation) {
                    LemonAnimationUtils.doingClickAnimation(view, new DoingAnimationListener() {
                        @Override
                        public void onDoingAnimationEnd() {
                            List<RecommendVideoSetBean> beans;
                            beans = mContentRecommendVideoSetAdapter.getItems();
                            RecommendVideoSetBean bean;
                            try {
                                bean = beans.get(position);
                                if (bean == null) {
                                    return;
                                }
                            } catch (Exception e) {
                                return;
                            }
                            Intent intent = new Intent();

                            intent.putExtra("vsetid", bean.getVsetId());
                            // Opens the player for a whole set: the vset id, a fixed column flag,
                            // the set's search column and page id, plus a label built from the set
                            // title.
                            intent.putExtra("cid", "lanmu=1");
                            intent.putExtra("wch", "搜索~搜索推荐~" + bean.getTitle());
                            intent.putExtra("tag", mKeyString);
                            intent.putExtra("columnSo", bean.getColumnSo());
                            intent.putExtra("vsetPageid", bean.getVsetPageid());
                            intent.setClass(context, VodPlayActivity.class);
                            context.startActivity(intent);
                            MobileAppTracker.trackEvent(bean.getTitle(), "搜索推荐", "搜索结果页", 0, context);
                            ((Activity) context).overridePendingTransition(R.anim.task_slide_in_right, R.anim.task_slide_out_left);
                        }
                    });
                } else {
                    // Non-animated copy of the same launch.
                    List<RecommendVideoSetBean> beans;
                    beans = mContentRecommendVideoSetAdapter.getItems();
                    RecommendVideoSetBean bean;
                    try {
                        bean = beans.get(position);
                        if (bean == null) {
                            return;
                        }
                    } catch (Exception e) {
                        return;
                    }
                    Intent intent = new Intent();

                    intent.putExtra("vsetid", bean.getVsetId());
                    intent.putExtra("cid", "lanmu=1");
                    intent.putExtra("wch", "搜索~搜索推荐~" + bean.getTitle());
                    intent.putExtra("tag", mKeyString);
                    intent.putExtra("columnSo", bean.getColumnSo());
                    intent.putExtra("vsetPageid", bean.getVsetPageid());
                    intent.setClass(context, VodPlayActivity.class);
                    context.startActivity(intent);
                    MobileAppTracker.trackEvent(bean.getTitle(), "搜索推荐", "搜索结果页", 0, context);
                    ((Activity) context).overridePendingTransition(R.anim.task_slide_in_right, R.anim.task_slide_out_left);
                }
            }
        });
        // 推荐-热点视频
        mContentRecommendFoot = LayoutInflater.from(context).inflate(R.layout.search_recommend_listview_foot, null);
        // 推荐-热点视频--ListView
        mContentRecommendVideoMyListView = (MyListView) mContentRecommendFoot.findViewById(R.id.recommend_video_my_list_view);
        // 清理列表图片
        mContentRecommendVideoMyListView.setRecyclerListener(new ImageRecycleListener(R.id.ivPic));
        // 推荐热点视频
        mContentRecommendVideoAdapter = new RecommendVideoAdapter(context);

        mContentRecommendVideoMyListView.setAdapter(mContentRecommendVideoAdapter);
        // Hot-video clicks also index getItems() directly by position, since no headers are added
        // to this MyListView.
        mContentRecommendVideoMyListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (mIsUseClickAnimation) {
                    LemonAnimationUtils.doingClickAnimation(view, new DoingAnimationListener() {
                        public void onDoingAnimationEnd() {
                            List<RecommendVideoBean> beans;
                            beans = mContentRecommendVideoAdapter.getItems();
                            RecommendVideoBean bean;
                            try {
                                bean = beans.get(position);
                                if (bean == null) {
                                    return ;
                                }
                            } catch (Exception e) {
                                return ;
                            }

                            Intent intent = new Intent();

                            // Single-video launch like the result list, but the label comes from
                            // the recommendation title rather than mWch.
                            intent.putExtra("pid", bean.getPid());
                            intent.putExtra("title", bean.getTitle());
                            intent.putExtra("shareUrl", bean.getShareUrl());
                            intent.putExtra("imgUrl", bean.getImgUrl());
                            intent.putExtra("singleVideo", true);
                            intent.putExtra("ScreenOrientation", true);
                            intent.putExtra("wch", "搜索~搜索推荐~" + bean.getTitle());
                            intent.putExtra("tag", mKeyString);
                            intent.setClass(context, VodPlayActivity.class);
                            context.startActivity(intent);
                            MobileAppTracker.trackEvent(bean.getTitle(), "搜索推荐", "搜索结果页", 0, context);
                            ((Activity) context).overridePendingTransition(R.anim.task_slide_in_right, R.anim.task_slide_out_left);

                        }
                    });
                } else {

                    // Non-animated copy of the same launch.
                    List<RecommendVideoBean> beans;
                    beans = mContentRecommendVideoAdapter.getItems();
                    RecommendVideoBean bean;
                    try {
                        bean = beans.get(position);
                        if (bean == null) {
                            return;
                        }
                    } catch (Exception e) {
                        return;
                    }

                    Intent intent = new Intent();

                    intent.putExtra("pid", bean.getPid());
                    intent.putExtra("title", bean.getTitle());
                    intent.putExtra("shareUrl", bean.getShareUrl());
                    intent.putExtra("imgUrl", bean.getImgUrl());
                    intent.putExtra("singleVideo", true);
                    intent.putExtra("ScreenOrientation", true);
                    intent.putExtra("wch", "搜索~搜索推荐~" + bean.getTitle());
                    intent.putExtra("tag", mKeyString);
                    intent.setClass(context, VodPlayActivity.class);
                    context.startActivity(intent);
                    MobileAppTracker.trackEvent(bean.getTitle(), "搜索推荐", "搜索结果页", 0, context);
                    ((Activity) context).overridePendingTransition(R.anim.task_slide_in_right, R.anim.task_slide_out_left);
                }
            }
        });
        // 初始化事件
        initResultAciton();
    }

    /**
     * 初始化搜索结果事件
     */
    private void initResultAciton() {
        // Result-grid clicks open a whole video set; position indexes the adapter list directly.
        mContentResultGridview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (mIsUseClickAnimation) {
                    LemonAnimationUtils.doingClickAnimation(view, new DoingAnimationListener() {
                        @Override
                        public void onDoingAnimationEnd() {
                            List<SearchVideosListBean> beans;
                            beans = mContentResultVideosAdapter.getItems();
                            SearchVideosListBean bean;
                            try {
                                bean = beans.get(position);
                                if (bean == null) {
                                    return;
                                }
                            } catch (Exception e) {
                                return;
                            }

                            Intent intent = new Intent();
                            // The set id comes from getSOURCEDB_ID(), and the label is mWch as set
                            // by the keyword search.
                            intent.putExtra("vsetid", bean.getSOURCEDB_ID());
                            intent.putExtra("cid", "lanmu=1");
                            intent.putExtra("wch", mWch);
                            intent.putExtra("tag", mKeyString);
                            intent.putExtra("columnSo", bean.getColumnSo());
                            intent.putExtra("vsetPageid", bean.getVsetPageid());
                            intent.setClass(context, VodPlayActivity.class);
                            context.startActivity(intent);
                            // Logs the set id at error level before tracking.
                            Logs.e("jsx===Constants.VOD_VSETID==", bean.getSOURCEDB_ID() + "");
                            MobileAppTracker.trackEvent(bean.getDRETITLE(), "按内容", "搜索结果页", 0, context);
                            ((Activity) context).overridePendingTransition(R.anim.task_slide_in_right, R.anim.task_slide_out_left);
                        }
                    });
                } else {
                    // Non-animated copy of the same launch.
                    List<SearchVideosListBean> beans;
                    beans = mContentResultVideosAdapter.getItems();
                    SearchVideosListBean bean;
                    try {
                        bean = beans.get(position);
                        if (bean == null) {
                            return;
                        }
                    } catch (Exception e) {
                        return;
                    }

                    Intent intent = new Intent();
                    intent.putExtra("vsetid", bean.getSOURCEDB_ID());
                    intent.putExtra("cid", "lanmu=1");
                    intent.putExtra("wch", mWch);
                    intent.putExtra("tag", mKeyString);
                    intent.putExtra("columnSo", bean.getColumnSo());
                    intent.putExtra("vsetPageid", bean.getVsetPageid());
                    intent.setClass(context, VodPlayActivity.class);
                    context.startActivity(intent);
                    Logs.e("jsx===Constants.VOD_VSETID==", bean.getSOURCEDB_ID() + "");
                    MobileAppTracker.trackEvent(bean.getDRETITLE(), "按内容", "搜索结果页", 0, context);
                    ((Activity) context).overridePendingTransition(R.anim.task_slide_in_right, R.anim.task_slide_out_left);
                }
            }
        });
    }

    /**
     * <p>
     * 功能描述：当前语言是否为繁体（zh_TW）
     * 返回类型：boolean
     */
    protected boolean isUnSimple() {
        // The full locale string is compared exactly, so only "zh_TW" counts; "zh_HK" or a locale
        // with a script or variant returns false.
        Configuration config = context.getResources().getConfiguration();
        String unsimple = config.locale.toString();
        if ("zh_TW".equals(unsimple)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * <p>
     * 功能描述：按当前语言设置繁体或简体文字
     * 输入参数：textView 需要设置繁简体的控件，simpleString 要设置的简体内容
     */
    protected void setTextViewToUnSimpleOrSimple(TextView textView, String simpleString) {
        // A null string skips conversion and is set as is.
        if (isUnSimple() && null != simpleString) {
            try {
                // Converts simplified text to traditional; if the converter throws IOException,
                // the simplified text is shown instead.
                String unsimple = JChineseConvertor.getInstance().s2t(simpleString);
                textView.setText(unsimple);
            } catch (IOException e) {
                textView.setText(simpleString);
            }
        } else {
            textView.setText(simpleString);
        }
    }

    /**
     * 点击事件的监听器
     */
    private OnClickListener btnListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both buttons share this listener and are told apart by view id.
            if (v.getId() == mSearchCloseButton.getId()) {
                // 搜索关闭
                mInputEditText.setText(null);
            } else if (v.getId() == btnSearchCancel.getId()) {
                // 返回
                if (mLastPageIndex == 0) {
                    // 关闭弹出框
                    dismiss();
                } else {
                    // 退回到第一页
                    mLastPageIndex = 0;
                    // Clearing the text also hides the clear button through the TextWatcher in
                    // initView.
                    mInputEditText.setText(null);
                    // 设置隐藏
                    mSearchVideoListContent.setVisibility(View.GONE);
                    // Both result lists are hidden and the default area is shown, which undoes
                    // what either command callback switched on.
                    mContentTypeRecommendXListView.setVisibility(View.GONE);
                    // 显示默认的热门搜索
                    mContentScrollView.setVisibility(View.VISIBLE);
                    // 隐藏加载中视图
                    mLastLoadingLinearLayout.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * 初始化事件
     */
    private void initAction() {
        // 设置关闭按钮和取消按钮的点击监听器
        mSearchCloseButton.setOnClickListener(btnListener);
        // Must run after initView, which assigns both buttons.
        btnSearchCancel.setOnClickListener(btnListener);

        // 设置搜索框键盘监听器
        mInputEditText.setOnEditorActionListener(new OnEditorActionListener() {

            // Handles the keyboard's search action and IME_NULL, which Enter on a hardware
            // keyboard reports. Other actions return false and fall through to default handling.
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // actionId 为搜索键或回车键时触发
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    // 搜索内容对应的关键字大小
                    if (mInputEditText.getText().toString().length() > 0) {
                        // Whitespace counts as text, so a keyword made only of spaces is still
                        // searched.
                        mKeyString = mInputEditText.getText().toString();
                        // 隐藏输入键盘
                        HideKeyBoardUtils.hideKeyBoard(context);
                        // 默认分页为1
                        mPageCount = 1;
                        // 重置搜索地址
                        try {
                            // The keyword is encoded so that spaces and non-ASCII characters
                            // survive in the query. Java always supports UTF-8, so the catch is
                            // not reached in practice.
                            mSearchByContentUrl = mSearchUrl + URLEncoder.encode(mKeyString, "UTF-8") + "&page=";
                        } catch (UnsupportedEncodingException e) {
                        }
                        // Label passed as "wch" by result clicks for this search.
                        mWch = "搜索~按内容~输入搜索";
                        // Example: with mSearchUrl ending in "pagesize=20&qtext=" and the keyword
                        // "news", this requests "...pagesize=20&qtext=news&page=1". The keyword is
                        // URL-encoded.
                        getSearchByContent(mSearchByContentUrl + mPageCount, false);
                        // 输入关键字统计
                        MobileAppTracker.trackEvent(mKeyString, "输入搜索", "搜索_按内容", 0, context);
                    }
                    // Returns true for search and Enter even when the box is empty, so the key is
                    // consumed and nothing else happens.
                    return true;
                }
                return false;
            }
        });
    }

    // 初始化数据
    private void initData() {
        // 是否启用点击的响应效果
        mIsUseClickAnimation = mMainApplication.ismIsUseClickAnimation();
        // 搜索建议地址
        mContentHotURl = mMainApplication.getPaths().get("hotwords_url");
    }

    /**
     * 获取搜索内容的数据
     */
    private void getSearchByContent(String url, final boolean isRefresh) {
        // isRefresh is false only for a new keyword, which shows the loading overlay; pull
        // gestures rely on the list's own indicator instead.
        if (!isRefresh) {
            mLastLoadingLinearLayout.setVisibility(View.VISIBLE);
        }
        // Each call creates a fresh command whose callback receives either a parsed bean or null.
        // An exception object is also passed but is not inspected here.
        SearchByContentCommand serchByContentCommand = new SearchByContentCommand(url);
        serchByContentCommand.addCallBack("searchbycontentCallBack", new ICallBack<SearchByContentBean>() {
            public void callBack(AbstractCommand<SearchByContentBean> command, SearchByContentBean result, Exception ex) {
                // A null result and a flag not ending in "ok" both fall back to getNoReusltList,
                // which shows recommendations.
                if (result != null) {
                    // 搜索返回的结果
                    if (result.getFlag().endsWith("ok")) {
                        // 切换视图
                        mSearchVideoListContent.setVisibility(View.VISIBLE);
                        mContentTypeRecommendXListView.setVisibility(View.GONE);
                        mContentScrollView.setVisibility(View.GONE);
                        mLastLoadingLinearLayout.setVisibility(View.GONE);
                        // Marks that a result page is showing, so the back button returns to the
                        // default area instead of dismissing.
                        mLastPageIndex = 1;
                        // 显示结果
                        if (mPageCount == 1) {
                            // Here mPageCount is still the number of the page just loaded. A value
                            // of 1 means a fresh search or a refresh, so the header and the list
                            // are replaced.
                            if (result.getVideosItem() != null) {
                                // 结果--视频阵列个数
                                mContentVideosCount.setText(String.format(context.getString(R.string.videos_count), result.getPlaylist_num()));
                                // The set count shown is getPlaylist_num(), formatted into the
                                // videos_count string.
                                mContentVideosCount.setVisibility(View.VISIBLE);
                                // 结果--视频阵列
                                mContentResultGridview.setVisibility(View.VISIBLE);
                                // 线
                                mSearchLineImageView.setVisibility(View.VISIBLE);
                                // Page 1 replaces the grid items; later pages never touch the
                                // grid.
                                mContentResultVideosAdapter.setItems(result.getVideosItem());
                                mContentResultVideosAdapter.notifyDataSetChanged();
                            } else {
                                // 结果--视频阵列个数
                                mContentVideosCount.setVisibility(View.GONE);
                                // 结果--视频阵列
                                mContentResultGridview.setVisibility(View.GONE);
                                // 线
                                mSearchLineImageView.setVisibility(View.GONE);
                            }
                            // A null video list on page 1 hides the count and empties the list,
                            // and mVideoTotal then keeps its previous value.
                            if (result.getVideoItems() != null) {
                                // 总计多少个..
                                mVideoTotal = Integer.parseInt(result.getTotal());
                                // 结果--视频阵列个数
                                mContentVideoCount.setVisibility(View.VISIBLE);
                                // mVideoTotal was just parsed from getTotal() with
                                // Integer.parseInt, so a non-numeric total throws
                                // NumberFormatException out of the callback; the number fills the
                                // video_count string.
                                mContentVideoCount.setText(String.format(context.getString(R.string.video_count), mVideoTotal));
                                // Replaces the single-video list with this page's items.
                                mContentResultVideoAdapter.setItems(result.getVideoItems());
                                mContentResultVideoAdapter.notifyDataSetChanged();
                            } else {
                                mContentVideoCount.setVisibility(View.GONE);
                                // 清空视频列表
                                mContentResultVideoAdapter.setItems(new ArrayList<SearchVideoListBean>());
                            }
                        } else {
                            // Pages after the first append only the single-video items.
                            mContentResultVideoAdapter.addItems(result.getVideoItems());
                            mContentResultVideoAdapter.notifyDataSetChanged();
                        }
                        // 搜索列表停止刷新
                        mSearchVideoListContent.stopRefresh();
                        // 重置刷新时间
                        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("MM/dd/yyyy HH:mm");
                        // Stamps the refresh header with the current time in month/day/year
                        // hours:minutes form.
                        mSearchVideoListContent.setRefreshTime(context.getString(R.string.xlistview_header_last_time, simpleDateFormat2.format(new Date(System
                                .currentTimeMillis()))));
                        // 直播、新闻、节目,小于总数，显示加载更多
                        if (PAGE_SIZE * mPageCount < mVideoTotal) {
                            // Load-more stays on while the rows loaded so far (PAGE_SIZE times the
                            // page just loaded) are below mVideoTotal, and mPageCount is then
                            // advanced. With 45 results, page 1 gives 20 and page 2 gives 40, both
                            // below 45, so load-more stays on; page 3 gives 60, which is not below
                            // 45, so it turns off.
                            mSearchVideoListContent.setPullLoadEnable(true);
                        } else {
                            // Once every row is loaded, load-more is switched off, so further
                            // pulls stop requesting pages.
                            mSearchVideoListContent.setPullLoadEnable(false);
                        }
                        // 分页加1
                        mPageCount++;
                    } else {
                        // 无结果展示：热点视频和推荐内容
                        getNoReusltList();
                    }
                } else {
                    // 无结果展示：热点视频和推荐内容
                    getNoReusltList();
                    return;
                }
            }
        });
        // Hands the command to MainService through addTaskAtFirst; the callback above receives its
        // outcome.
        MainService.addTaskAtFirst(serchByContentCommand);
    }

    /**
     * 当搜索没有结果的时候显示搜索推荐信息
     */
    private void getNoReusltList() {
        // The recommendation URL is the application's "sotj_url" path entry and does not depend on
        // the keyword.
        String articleUrl = mMainApplication.getPaths().get("sotj_url");
        SearchByRecommendCommand searchByRecommendCommand = new SearchByRecommendCommand(articleUrl);
        searchByRecommendCommand.addCallBack("searchByRecommend", new ICallBack<SearchByRecommendBean>() {
            @Override
            public void callBack(AbstractCommand<SearchByRecommendBean> command, SearchByRecommendBean result, Exception ex) {
                // A null result shows the network-timeout toast and leaves every view as it was.
                if (result == null) {
                    // 连接超时，提示
                    DialogUtils.getInstance().showToast(context, R.string.network_link_timeout);
                } else {

                    // Switches to the recommendation list, hiding the default area, the result
                    // list and the loading overlay.
                    mContentScrollView.setVisibility(View.GONE);
                    mSearchVideoListContent.setVisibility(View.GONE);
                    mLastLoadingLinearLayout.setVisibility(View.GONE);

                    // 显示推荐列表
                    mContentTypeRecommendXListView.setVisibility(View.VISIBLE);
                    // Lets the back button return to the default area.
                    mLastPageIndex = 1;
                    // 专辑视频
                    if (result.getmRecommendVideoSetBeansList() != null) {
                        result.getmRecommendVideoSetBeansList().size();
                        // Each of the three sections is replaced only when its list is non-null; a
                        // null list leaves the previous items in place.
                        mContentRecommendVideoSetAdapter.setItems(result.getmRecommendVideoSetBeansList());
                        mContentRecommendVideoSetAdapter.notifyDataSetChanged();
                    }
                    // 一级页面的直播、新闻数据
                    if (result.getmLiveChannelBeansList() != null) {
                        // Live channels fill the body of the recommendation list, between the
                        // set-grid header and the hot-video footer.
                        mContentTypeRecommendLiveAdapter.setItems(result.getmLiveChannelBeansList());
                        mContentTypeRecommendLiveAdapter.notifyDataSetChanged();
                    }
                    // 节目视频
                    if (result.getmRecommendVideoBeansList() != null) {
                        // Hot videos fill the footer list.
                        mContentRecommendVideoAdapter.setItems(result.getmRecommendVideoBeansList());
                        mContentRecommendVideoAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        MainService.addTaskAtFirst(searchByRecommendCommand);
    }

    protected void release() {

    }
}
