/*
 * The constructor inflates the views, wires the listeners and enters channel mode, which shows
 * that mode's history page. A search comes from the keyboard or a history row. It stores the
 * keyword, shows the loading view and queues a command on MainService; the command's callback runs
 * on the main thread. Each callback first checks that its keyword is still mKeyString and, for a
 * fresh search, that the loading view is still shown. It then reveals exactly one result view
 * through showResult. Content paging uses mPageCount and mSearchByContentUrl, which search,
 * pull-refresh and load-more all share.
 */
package cn.dalvitro.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.activity.live.LivePlayActivity;
import cn.dalvitro.activity.vod.VodPlayActivity;
import cn.dalvitro.adapter.live.LiveListViewAdapter;
import cn.dalvitro.adapter.search.ResultVideoAdapter;
import cn.dalvitro.adapter.search.ResultVideosAdapter;
import cn.dalvitro.adapter.search.SearchHisAdapter;
import cn.dalvitro.beans.live.LiveChannelBean;
import cn.dalvitro.beans.live.LiveHomeBean;
import cn.dalvitro.beans.search.SearchByContentBean;
import cn.dalvitro.beans.search.SearchVideoListBean;
import cn.dalvitro.beans.search.SearchVideosListBean;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.command.ICallBack;
import cn.dalvitro.command.search.SearchByContentCommand;
import cn.dalvitro.db.SearchHisDao;
import cn.dalvitro.services.MainService;
import cn.dalvitro.utils.DialogUtils;
import cn.dalvitro.utils.HideKeyBoardUtils;
import cn.dalvitro.utils.HttpTools;
import cn.dalvitro.utils.ImageRecycleListener;
import cn.dalvitro.views.MyGridview;
import cn.dalvitro.views.MyListView;
import cn.dalvitro.views.XListView;
import cn.dalvitro.views.XListView.IXListViewListener;

import com.gridsum.mobiledissector.MobileAppTracker;
import com.lemon.android.animation.LemonAnimationUtils;
import com.lemon.android.animation.LemonAnimationUtils.DoingAnimationListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The column tab's search popup, in two modes: by channel (the live channels whose name holds the
 * keyword) and by content (the so_url search, as in SearchPopupWindowNew). Each mode keeps its own
 * history of keywords in SearchHisDao (search_type = the mode), shown on the first page; a
 * search adds its keyword there, a history row searches it again.
 */
public class SearchPopupwindow extends PopupWindow {

    public static final String SEARCH_BY_CHANNEL = "channel";

    public static final String SEARCH_BY_CONTENT = "content";

    /**
     * Used twice: built into mSearchUrl as the page size sent to the server, and in
     * getSearchByContent to decide whether another page exists.
     */
    private int PAGE_SIZE = 20;

    private Context context;

    private MainApplication mMainApplication;

    private View mView, mContentHeadView;

    private EditText mInputEditText;

    private Button mSearchCloseButton, btnSearchCancel, mByChannelButton, mByContentButton, mMoreHistoryButton, mClearHistoryButton;

    private LinearLayout mContentScrollView, mLastLoadingLinearLayout;

    private TextView mNoHistoryTextView, mNoResultTextView, mContentVideoCount, mContentVideosCount;

    private ImageView mSearchLineImageView;

    private MyListView mHistoryListView;

    private SearchHisAdapter mSearchHisAdapter;

    private XListView mSearchVideoListContent;

    private MyGridview mContentResultGridview;

    private ResultVideoAdapter mContentResultVideoAdapter;

    private ResultVideosAdapter mContentResultVideosAdapter;

    private ListView mChannelListView;

    private LiveListViewAdapter mChannelAdapter;

    /** SEARCH_BY_CHANNEL or SEARCH_BY_CONTENT. */
    private String mSearchType = SEARCH_BY_CHANNEL;

    /**
     * Built once in the constructor, for example so_url + "pagesize=20&qtext="; search appends the
     * encoded keyword and "&page=".
     */
    private String mSearchUrl;

    /**
     * mSearchUrl + encoded keyword + "&page=", set by a content search; each request appends a
     * page number, so page 3 ends in "&page=3".
     */
    private String mSearchByContentUrl;

    /**
     * Keyword of the latest search; callbacks compare their own keyword with it and drop their
     * result when it differs.
     */
    private String mKeyString;

    /**
     * Mode and trigger of the latest search, e.g. "搜索~按频道~输入搜索"; passed to the players as the
     * "wch" extra.
     */
    private String mWch;

    /**
     * Total video count from page 1, compared with PAGE_SIZE * mPageCount to enable load-more.
     */
    private int mVideoTotal = 0;

    /** Next page of the content search, from 1. */
    private int mPageCount = 1;

    /** 0: history page, 1: a result page (back returns to the history). */
    private int mLastPageIndex = 0;

    /**
     * Read once from the application here, so a later change to that setting does not reach an
     * open popup.
     */
    private boolean mIsUseClickAnimation = false;

    /**
     * The context must be an Activity: opening a result casts it for the transition.
     */
    public SearchPopupwindow(Context context) {
        super(context);
        this.context = context;
        // Requires the application object to be a MainApplication, or this cast throws.
        mMainApplication = (MainApplication) context.getApplicationContext();
        mView = LayoutInflater.from(context).inflate(R.layout.search_popup_window_layout, null);
        setContentView(mView);
        mSearchUrl = mMainApplication.getPaths().get("so_url") + "pagesize=" + PAGE_SIZE + "&qtext=";
        // A focusable popup can take keyboard input into the EditText; with outside touches off,
        // tapping outside does not dismiss it.
        setFocusable(true);
        setOutsideTouchable(false);
        setAnimationStyle(R.style.xinPopupAnimation);
        mIsUseClickAnimation = mMainApplication.ismIsUseClickAnimation();
        // The order matters: listeners attach to views found in initView, and setSearchType
        // touches the mode buttons and history adapter, so it must come last.
        initView();
        initAction();
        setSearchType(mSearchType);
    }

    private void initView() {
        mInputEditText = (EditText) mView.findViewById(R.id.etInput);
        // Sets the input type to the no-suggestions flag alone, so the keyboard offers no word
        // suggestions for the keyword.
        mInputEditText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        mSearchCloseButton = (Button) mView.findViewById(R.id.btnSearchClose);
        btnSearchCancel = (Button) mView.findViewById(R.id.btnSearchCancel);
        mByChannelButton = (Button) mView.findViewById(R.id.btnByChannel);
        mByContentButton = (Button) mView.findViewById(R.id.btnByContent);
        mLastLoadingLinearLayout = (LinearLayout) mView.findViewById(R.id.loding_view_top);
        mContentScrollView = (LinearLayout) mView.findViewById(R.id.svFirstView);
        mNoResultTextView = (TextView) mView.findViewById(R.id.tvNoResult);

        // 搜索历史
        mNoHistoryTextView = (TextView) mView.findViewById(R.id.tvNoHistory);
        mMoreHistoryButton = (Button) mView.findViewById(R.id.btnMoreHistory);
        mClearHistoryButton = (Button) mView.findViewById(R.id.btnClearHistory);
        mHistoryListView = (MyListView) mView.findViewById(R.id.lvSearchHistory);
        // The adapter reports the remaining row count after a deletion, so the empty text and
        // buttons follow it without a reload.
        mSearchHisAdapter = new SearchHisAdapter(context, new SearchHisAdapter.SeachHistoryDeleteCallback() {
            @Override
            public void onSeachHistoryDeleteCallback(int mItemCount, boolean isCompleted) {
                showHistoryButtons(mItemCount);
            }
        });
        mHistoryListView.setAdapter(mSearchHisAdapter);

        // 按内容：视频集阵列和单视频列表
        mContentHeadView = LayoutInflater.from(context).inflate(R.layout.search_result_listview_header, null);
        mContentResultGridview = (MyGridview) mContentHeadView.findViewById(R.id.mgvResultVideos);
        mContentResultGridview.setRecyclerListener(new ImageRecycleListener(R.id.ivVideoImage));
        mContentVideoCount = (TextView) mContentHeadView.findViewById(R.id.tvResultVideoCount);
        mContentVideosCount = (TextView) mContentHeadView.findViewById(R.id.tvResultVideosCount);
        mSearchLineImageView = (ImageView) mContentHeadView.findViewById(R.id.search_line_image_view);
        mContentResultVideosAdapter = new ResultVideosAdapter(context);
        mContentResultGridview.setAdapter(mContentResultVideosAdapter);
        mSearchVideoListContent = (XListView) mView.findViewById(R.id.lvSearchVideoList);
        mSearchVideoListContent.setRecyclerListener(new ImageRecycleListener(R.id.ivPic));
        // The header is added before setAdapter, which older ListView versions require; it holds
        // the set grid and the two count labels.
        mSearchVideoListContent.addHeaderView(mContentHeadView);
        mContentResultVideoAdapter = new ResultVideoAdapter(context);
        mSearchVideoListContent.setAdapter(mContentResultVideoAdapter);
        // Pull-to-refresh is always on; pull-load is switched after each page in
        // getSearchByContent.
        mSearchVideoListContent.setPullRefreshEnable(true);

        // 按频道：直播频道列表
        mChannelListView = (ListView) mView.findViewById(R.id.lvSearchChannelList);
        mChannelListView.setRecyclerListener(new ImageRecycleListener(new int[] {
                R.id.tv_picture_image_view, R.id.tv_channel_picture_image_view
        }));
        mChannelAdapter = new LiveListViewAdapter(context);
        mChannelListView.setAdapter(mChannelAdapter);
    }

    private void initAction() {
        mInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE rather than GONE keeps the field's layout steady as the button appears
                // and disappears.
                mSearchCloseButton.setVisibility(s != null && s.length() != 0 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mInputEditText.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL covers an Enter key that sends no IME action. Both cases are consumed
                // even with an empty keyword, so nothing else acts on the key.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    String key = mInputEditText.getText().toString().trim();
                    if (key.length() > 0) {
                        // The second argument labels the trigger; it goes into mWch and the
                        // tracking event.
                        search(key, "输入搜索");
                    }
                    return true;
                }
                return false;
            }
        });

        OnClickListener btnListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == mSearchCloseButton) {
                    // Clearing the text fires onTextChanged with length 0, which hides this
                    // button.
                    mInputEditText.setText(null);
                } else if (v == btnSearchCancel) {
                    // Cancel acts as back: from a result page it returns to the history page, and
                    // from the history page it closes the popup.
                    if (mLastPageIndex == 0) {
                        dismiss();
                    } else {
                        showFirstPage();
                    }
                } else if (v == mByChannelButton) {
                    setSearchType(SEARCH_BY_CHANNEL);
                } else if (v == mByContentButton) {
                    setSearchType(SEARCH_BY_CONTENT);
                } else if (v == mMoreHistoryButton) {
                    // Expands the history to all rows; loadHistory collapses it again on the next
                    // reload.
                    mSearchHisAdapter.setmIsShowCompletedItems(true);
                    mSearchHisAdapter.notifyDataSetChanged();
                    mMoreHistoryButton.setVisibility(View.GONE);
                } else if (v == mClearHistoryButton) {
                    // Deletes only the current mode's history, then reloads so the "no history"
                    // text and buttons update.
                    SearchHisDao dao = new SearchHisDao(context);
                    dao.deleteAll(mSearchType);
                    dao.close();
                    loadHistory();
                }
            }
        };
        mSearchCloseButton.setOnClickListener(btnListener);
        btnSearchCancel.setOnClickListener(btnListener);
        mByChannelButton.setOnClickListener(btnListener);
        mByContentButton.setOnClickListener(btnListener);
        mMoreHistoryButton.setOnClickListener(btnListener);
        mClearHistoryButton.setOnClickListener(btnListener);

        mHistoryListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // History rows are plain keyword strings; the keyword is also put in the field so
                // the user sees what is being searched.
                String key = (String) mSearchHisAdapter.getItem(position);
                mInputEditText.setText(key);
                search(key, "历史搜索");
            }
        });

        // The XListView's own header is row 0 and the result header row 1.
        mSearchVideoListContent.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Position 2 is adapter item 0. Positions below 2 and any row past the last item
                // are ignored.
                if (position < 2 || position - 2 >= mContentResultVideoAdapter.getCount()) {
                    return;
                }
                final SearchVideoListBean bean = (SearchVideoListBean) mContentResultVideoAdapter.getItem(position - 2);
                // The bean is captured as final because the intent is built later, possibly after
                // the click animation ends.
                onClicked(view, new Runnable() {
                    public void run() {
                        Intent intent = new Intent();
                        intent.putExtra("pid", bean.getDETAILSIDl());
                        intent.putExtra("title", bean.getDretitle());
                        intent.putExtra("shareUrl", bean.getPAGELINK());
                        intent.putExtra("imgUrl", bean.getIMAGELINK());
                        // Marks the target as a single video, unlike the grid, which sends a set
                        // id.
                        intent.putExtra("singleVideo", true);
                        intent.putExtra("wch", mWch);
                        intent.putExtra("tag", mKeyString);
                        intent.putExtra("ScreenOrientation", true);
                        open(intent, VodPlayActivity.class, bean.getDretitle());
                    }
                });
            }
        });
        mContentResultGridview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid has no header rows, so its position is the adapter index directly.
                final SearchVideosListBean bean = (SearchVideosListBean) mContentResultVideosAdapter.getItem(position);
                onClicked(view, new Runnable() {
                    public void run() {
                        Intent intent = new Intent();
                        intent.putExtra("vsetid", bean.getSOURCEDB_ID());
                        intent.putExtra("cid", "lanmu=1");
                        intent.putExtra("wch", mWch);
                        intent.putExtra("tag", mKeyString);
                        intent.putExtra("columnSo", bean.getColumnSo());
                        intent.putExtra("vsetPageid", bean.getVsetPageid());
                        open(intent, VodPlayActivity.class, bean.getDRETITLE());
                    }
                });
            }
        });
        mSearchVideoListContent.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the callback replace the lists instead of appending.
                mPageCount = 1;
                getSearchByContent(mSearchByContentUrl + 1, true);
            }

            @Override
            public void onLoadMore() {
                // mPageCount already holds the next page, because each successful page increments
                // it; after a failed page it is unchanged, so the same page is asked again.
                getSearchByContent(mSearchByContentUrl + mPageCount, true);
            }

            @Override
            public void onRightSlip() {
            }

            @Override
            public void onLeftSlip() {
            }
        });

        mChannelListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final LiveChannelBean model = (LiveChannelBean) mChannelAdapter.getItem(position);
                onClicked(view, new Runnable() {
                    public void run() {
                        Intent intent = new Intent();
                        intent.putExtra("liveUrl", model.getLiveUrl());
                        intent.putExtra("p2pUrl", model.getP2pUrl());
                        intent.putExtra("shareURL", model.getShareUrl());
                        intent.putExtra("channelTitle", model.getTitle());
                        // The channel list address comes from the "cntvlisturl" preferences under
                        // "url", or an empty string if unset.
                        intent.putExtra("ChannelUrl", context.getSharedPreferences("cntvlisturl", Context.MODE_PRIVATE).getString("url", ""));
                        intent.putExtra("ChannelId", model.getChannelId());
                        intent.putExtra("wch", mWch);
                        intent.putExtra("tag", mKeyString);
                        open(intent, LivePlayActivity.class, model.getTitle());
                    }
                });
            }
        });
    }

    /** Runs the click's work, after the press animation when that is on. */
    private void onClicked(View view, final Runnable work) {
        // With the animation on, the work waits for the press animation to end; otherwise it runs
        // during the click.
        if (mIsUseClickAnimation) {
            LemonAnimationUtils.doingClickAnimation(view, new DoingAnimationListener() {
                @Override
                public void onDoingAnimationEnd() {
                    work.run();
                }
            });
        } else {
            work.run();
        }
    }

    private void open(Intent intent, Class<?> screen, String title) {
        intent.setClass(context, screen);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.task_slide_in_right, R.anim.task_slide_out_left);
        // The item title is the event name, labelled with the current mode.
        MobileAppTracker.trackEvent(title, SEARCH_BY_CHANNEL.equals(mSearchType) ? "按频道" : "按内容", "搜索结果页", 0, context);
    }

    /**
     * Switches the mode: its button is marked, its history shown, and the first page comes back.
     */
    private void setSearchType(String type) {
        mSearchType = type;
        mByChannelButton.setSelected(SEARCH_BY_CHANNEL.equals(type));
        mByContentButton.setSelected(SEARCH_BY_CONTENT.equals(type));
        // The adapter is told the type so its own history actions use the same mode as
        // loadHistory.
        mSearchHisAdapter.setSearchType(type);
        // Switching mode always returns to the history page and clears the text, even while a
        // search is loading.
        showFirstPage();
    }

    /** The history page of the current mode, with the text cleared. */
    private void showFirstPage() {
        mLastPageIndex = 0;
        mInputEditText.setText(null);
        mSearchVideoListContent.setVisibility(View.GONE);
        mChannelListView.setVisibility(View.GONE);
        mNoResultTextView.setVisibility(View.GONE);
        // Hiding the loading view here makes a still-pending fresh search drop its result when it
        // arrives.
        mLastLoadingLinearLayout.setVisibility(View.GONE);
        mContentScrollView.setVisibility(View.VISIBLE);
        loadHistory();
    }

    private void loadHistory() {
        SearchHisDao dao = new SearchHisDao(context);
        List<String> keys = dao.queryInfos(mSearchType);
        dao.close();
        // A null list from the DAO is treated as empty, so the "no history" text shows.
        if (keys == null) {
            keys = new ArrayList<String>();
        }
        // The list is collapsed before the items are set, so every reload starts short;
        // showHistoryButtons then asks the adapter whether the more button is needed.
        mSearchHisAdapter.setmIsShowCompletedItems(false);
        mSearchHisAdapter.setItems(keys);
        mSearchHisAdapter.notifyDataSetChanged();
        showHistoryButtons(keys.size());
    }

    private void showHistoryButtons(int count) {
        // With zero rows, the "no history" text shows and the clear button hides; otherwise the
        // reverse.
        mNoHistoryTextView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        mClearHistoryButton.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        mMoreHistoryButton.setVisibility(mSearchHisAdapter.showMoreButtonOrNot() ? View.VISIBLE : View.GONE);
    }

    /**
     * Keeps the keyword in the mode's history and searches it in that mode.
     */
    private void search(String key, String how) {
        // Set first, so callbacks of earlier searches with a different keyword fail their key
        // check. A repeat of the same keyword does not invalidate an earlier pending request.
        mKeyString = key;
        HideKeyBoardUtils.hideKeyBoard(context);
        SearchHisDao dao = new SearchHisDao(context);
        dao.addInfos(key, mSearchType);
        dao.close();
        // A visible loading view marks a fresh search in progress; the callbacks require it, and
        // showResult or showFirstPage hide it.
        mLastLoadingLinearLayout.setVisibility(View.VISIBLE);
        if (SEARCH_BY_CHANNEL.equals(mSearchType)) {
            mWch = "搜索~按频道~" + how;
            getSearchByChannel(key);
            MobileAppTracker.trackEvent(key, how, "搜索_按频道", 0, context);
        } else {
            mWch = "搜索~按内容~" + how;
            // A new content search starts at page 1, so its callback replaces both lists.
            mPageCount = 1;
            try {
                // URLEncoder turns spaces into "+", so "cctv 5" gives "...qtext=cctv+5&page=".
                // UTF-8 must be supported on every Java platform, so the catch is not reached.
                mSearchByContentUrl = mSearchUrl + URLEncoder.encode(key, "UTF-8") + "&page=";
            } catch (UnsupportedEncodingException e) {
            }
            getSearchByContent(mSearchByContentUrl + mPageCount, false);
            MobileAppTracker.trackEvent(key, how, "搜索_按内容", 0, context);
        }
    }

    /** A result page: only the given view shows. */
    private void showResult(View result) {
        // Setting 1 makes cancel return to the history page. Hiding the loading view makes later
        // fresh-search callbacks skip, while refresh and load-more still pass.
        mLastPageIndex = 1;
        mContentScrollView.setVisibility(View.GONE);
        mLastLoadingLinearLayout.setVisibility(View.GONE);
        mSearchVideoListContent.setVisibility(result == mSearchVideoListContent ? View.VISIBLE : View.GONE);
        mChannelListView.setVisibility(result == mChannelListView ? View.VISIBLE : View.GONE);
        mNoResultTextView.setVisibility(result == mNoResultTextView ? View.VISIBLE : View.GONE);
    }

    private void getSearchByChannel(final String key) {
        // The index address is read on the main thread before queuing, so the command only needs
        // the final strings.
        final String indexUrl = mMainApplication.getPaths().get("zhibo_index");
        AbstractCommand<List<LiveChannelBean>> command = new AbstractCommand<List<LiveChannelBean>>() {
            @Override
            public List<LiveChannelBean> execute() throws Exception {
                // execute runs on MainService's worker thread, so the blocking requests in
                // findChannels stay off the main thread.
                return findChannels(indexUrl, key);
            }
        };
        command.addCallBack("searchbychannelCallBack", new ICallBack<List<LiveChannelBean>>() {
            @Override
            public void callBack(AbstractCommand<List<LiveChannelBean>> command, List<LiveChannelBean> result, Exception ex) {
                // Runs on the main thread via MainService. The result is dropped if a newer
                // keyword replaced this one, or if the loading view is gone because the user left
                // the page or switched mode.
                if (!key.equals(mKeyString) || mLastLoadingLinearLayout.getVisibility() != View.VISIBLE) {
                    // A later search, or the user went back meanwhile.
                    return;
                }
                // MainService passes a null result when execute threw, so null means the requests
                // failed. The loading view hides and the page underneath stays.
                if (result == null) {
                    mLastLoadingLinearLayout.setVisibility(View.GONE);
                    DialogUtils.getInstance().showToast(context, R.string.network_link_timeout);
                } else if (result.isEmpty()) {
                    showResult(mNoResultTextView);
                } else {
                    mChannelAdapter.setItems(result);
                    mChannelAdapter.notifyDataSetChanged();
                    showResult(mChannelListView);
                }
            }
        });
        // Queued ahead of waiting commands, so the search runs next rather than behind queued
        // background work.
        MainService.addTaskAtFirst(command);
    }

    /**
     * The channels of every live section whose name holds the keyword, ignoring case, each once
     * (by channel id), in the index's order.
     */
    static List<LiveChannelBean> findChannels(String indexUrl, String key) throws Exception {
        // Locale.ROOT keeps the case folding independent of the device locale; the Turkish dotted
        // and dotless i would otherwise break matching.
        String lowerKey = key.toLowerCase(Locale.ROOT);
        List<LiveChannelBean> found = new ArrayList<LiveChannelBean>();
        Set<String> ids = new HashSet<String>();
        // One request for the index, then one per section, made in order on the calling thread;
        // any failed request throws out of the whole search.
        for (LiveHomeBean section : LiveHomeBean.convertFromJsonObject(HttpTools.post(indexUrl))) {
            for (LiveChannelBean channel : LiveChannelBean.convertFromJsonObject(HttpTools.post(section.getChannelListUrl()))) {
                String title = channel.getTitle();
                // Key "cctv" matches a title "CCTV-5". ids.add runs last, so only matching
                // channels are recorded, and a channel listed in two sections is kept once from
                // the first.
                if (title != null && title.toLowerCase(Locale.ROOT).contains(lowerKey) && ids.add(String.valueOf(channel.getChannelId()))) {
                    found.add(channel);
                }
            }
        }
        return found;
    }

    /**
     * One page of the content search: page 1 replaces the results, later pages add videos.
     */
    private void getSearchByContent(String url, final boolean isRefresh) {
        // Captured at request time so the callback can tell whether a newer search has replaced
        // it.
        final String key = mKeyString;
        SearchByContentCommand command = new SearchByContentCommand(url);
        command.addCallBack("searchbycontentCallBack", new ICallBack<SearchByContentBean>() {
            public void callBack(AbstractCommand<SearchByContentBean> command, SearchByContentBean result, Exception ex) {
                // Refresh and load-more skip the loading-view check, because on a result page that
                // view is already hidden.
                if (!key.equals(mKeyString) || (!isRefresh && mLastLoadingLinearLayout.getVisibility() != View.VISIBLE)) {
                    return;
                }
                // Both spinners are stopped whatever started the request, so neither stays
                // spinning after a failure.
                mSearchVideoListContent.stopRefresh();
                mSearchVideoListContent.stopLoadMore();
                if (result == null) {
                    mLastLoadingLinearLayout.setVisibility(View.GONE);
                    DialogUtils.getInstance().showToast(context, R.string.network_link_timeout);
                    return;
                }
                // Only a flag ending in "ok" counts as results; anything else, including a missing
                // flag, shows the no-result text.
                if (result.getFlag() == null || !result.getFlag().endsWith("ok")) {
                    showResult(mNoResultTextView);
                    return;
                }
                showResult(mSearchVideoListContent);
                // Page 1, from a new search or a refresh, replaces the set grid, its count and
                // divider, and the video list; later pages only append videos.
                if (mPageCount == 1) {
                    boolean hasSets = result.getVideosItem() != null;
                    mContentVideosCount.setVisibility(hasSets ? View.VISIBLE : View.GONE);
                    mContentResultGridview.setVisibility(hasSets ? View.VISIBLE : View.GONE);
                    mSearchLineImageView.setVisibility(hasSets ? View.VISIBLE : View.GONE);
                    if (hasSets) {
                        mContentVideosCount.setText(String.format(context.getString(R.string.videos_count), result.getPlaylist_num()));
                        mContentResultVideosAdapter.setItems(result.getVideosItem());
                    } else {
                        mContentResultVideosAdapter.setItems(new ArrayList<SearchVideosListBean>());
                    }
                    mContentResultVideosAdapter.notifyDataSetChanged();
                    if (result.getVideoItems() != null) {
                        // The total comes as a string and sets how far load-more may go.
                        mVideoTotal = Integer.parseInt(result.getTotal());
                        mContentVideoCount.setVisibility(View.VISIBLE);
                        mContentVideoCount.setText(String.format(context.getString(R.string.video_count), mVideoTotal));
                        mContentResultVideoAdapter.setItems(result.getVideoItems());
                    } else {
                        mVideoTotal = 0;
                        mContentVideoCount.setVisibility(View.GONE);
                        mContentResultVideoAdapter.setItems(new ArrayList<SearchVideoListBean>());
                    }
                } else {
                    mContentResultVideoAdapter.addItems(result.getVideoItems());
                }
                mContentResultVideoAdapter.notifyDataSetChanged();
                // The pull header shows when the list was last loaded, in the device's default
                // locale.
                SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm");
                mSearchVideoListContent.setRefreshTime(context.getString(R.string.xlistview_header_last_time, format.format(new Date(System.currentTimeMillis()))));
                // With PAGE_SIZE 20 and a total of 45: after page 1, 20 < 45 allows more; after
                // page 2, 40 < 45 still allows more; after page 3, 60 < 45 turns it off.
                mSearchVideoListContent.setPullLoadEnable(PAGE_SIZE * mPageCount < mVideoTotal);
                // Incremented only after a successful page, so it always names the next page to
                // load.
                mPageCount++;
            }
        });
        MainService.addTaskAtFirst(command);
    }
}
