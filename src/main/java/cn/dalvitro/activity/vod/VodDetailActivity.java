/*
 * Shows a VOD category with its filter rows (loaded from filterUrl) above the list. For every
 * category but 3 the list is paged: each request is mNewUrl plus a page number, mNewVodsCount
 * counts the pages loaded, and load-more stays on while the reported total exceeds pages times
 * page size. A category-3 list comes whole from a URL taken from the filter rows, through
 * getCatThrInfo. Tapping "new" clears the filters and reloads through loadNewest, and
 * pull-to-refresh resets the page count so the answer replaces the list. Every callback returns
 * early once onDestroy has set mIsDestory.
 */
package cn.dalvitro.activity.vod;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.dalvitro.R;
import cn.dalvitro.activity.BaseActivity;
import cn.dalvitro.adapter.vod.ChannelTypeAdapter;
import cn.dalvitro.adapter.vod.VodNewListViewAdapter;
import cn.dalvitro.beans.vod.ChannelTypeBean;
import cn.dalvitro.beans.vod.VodDetailCatThrBean;
import cn.dalvitro.beans.vod.VodDetailNewBean;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.command.ICallBack;
import cn.dalvitro.command.vod.ChannelTypeCommand;
import cn.dalvitro.command.vod.VodDetailCatThrCommand;
import cn.dalvitro.command.vod.VodDetailNewCommand;
import cn.dalvitro.services.MainService;
import cn.dalvitro.utils.DialogUtils;
import cn.dalvitro.utils.ImageRecycleListener;
import cn.dalvitro.views.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * One VOD category's newest sets, with its filter rows above them (ChannelTypeAdapter, which
 * sets the public fields below and calls getNewInfo, getCatThrInfo and reSetNewHot). Extras:
 * "category" (int; 3 = lists named by the filter rows), "cid", "adid", "listUrl" (the category's
 * hot list), "filterUrl", "title".
 */
public class VodDetailActivity extends BaseActivity {

    private static final int VIDEOS_COUNT_H = 20; // 横屏点播每页几条
    private static final int VIDEOS_COUNT_W = 18; // 竖屏点播每页几条

    /**
     * Pages of the new list loaded so far. Zero means the next response replaces the list.
     */
    public int mNewVodsCount = 0;

    /** vset_url with the category's cid and page size; filter parameters are appended to it. */
    public String mNewHeaderUrl;

    /**
     * For categories other than 3, a paged URL ending in "&p="; for category 3, a complete list
     * URL.
     */
    public String mNewUrl;

    /**
     * Given to the next list adapter only while mIsGetNewInfoFromChannleTypeAdapter is true.
     */
    public String mFromFilterAdapterString;
    public String mFromFilterKey;

    /** Set by the filter rows; handed to the next list adapter, then reset. */
    public boolean mIsGetNewInfoFromChannleTypeAdapter = false;

    private int mCategory;
    private int mVideosCount;
    /**
     * The total reported by the first page, or that page's item count when the total is not a
     * number.
     */
    private int mNewVodsTotal = 0;
    private String mCid;
    private String mAdid;
    private String mHotUrl;
    private String mHeadTitle;
    private boolean mIsUseClickAnimation = false;
    /**
     * Set in onDestroy. Commands still deliver their results afterwards, and the callbacks check
     * this flag before touching views.
     */
    private boolean mIsDestory = false;

    private int mNewSelectColor;
    private int mNewNormalColor;

    private TextView mTvNewTextView;
    private TextView mNoSearchResultTextView;
    private LinearLayout mLoadingLinearLayout;
    private ListView mTypeListView;
    private XListView mNewListView;

    private ChannelTypeAdapter mTypeListViewAdapter;
    private VodNewListViewAdapter mVodNewListViewAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Black is the fallback when no skin has been stored. The theme must be set before the
        // layout is inflated.
        this.setTheme(PreferenceManager.getDefaultSharedPreferences(this).getInt("StyleKey", R.style.ResourceStyle_Black));
        setContentView(R.layout.activity_vod_detail);
        initView();
        initData();
        // The order matters. initData uses the views found by initView, and the listeners in
        // initAction call into the adapter that initData creates.
        initAction();
    }

    @Override
    protected void initView() {
        mTvNewTextView = (TextView) findViewById(R.id.tvNew);
        mNoSearchResultTextView = (TextView) findViewById(R.id.tvNoResultSearch);
        mLoadingLinearLayout = (LinearLayout) findViewById(R.id.loading_linear_layout);
        mTypeListView = (ListView) findViewById(R.id.lvType);
        mNewListView = (XListView) findViewById(R.id.lvVodNew);
        mNewListView.setPullRefreshEnable(true);
        mNewListView.setRecyclerListener(new ImageRecycleListener(new int[] { R.id.ivVideoImage1, R.id.ivVideoImage2 }));

        // 0 is the selected text color, 1 the normal one, as on the VOD tab.
        TypedArray typedArray = getTheme().obtainStyledAttributes(new int[] { R.attr.live_play_list_bg_p, R.attr.vod_newhot_n_color });
        // White is the fallback when the theme does not define an attribute.
        mNewSelectColor = typedArray.getColor(0, getResources().getColor(R.color.white));
        mNewNormalColor = typedArray.getColor(1, getResources().getColor(R.color.white));
        typedArray.recycle();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // With no extra, the category is 1, which also selects the 20-per-page size below.
        mCategory = intent.getIntExtra("category", 1);
        mCid = intent.getStringExtra("cid");
        mAdid = intent.getStringExtra("adid");
        mHotUrl = intent.getStringExtra("listUrl");
        mHeadTitle = intent.getStringExtra("title");
        ((TextView) findViewById(R.id.head_title)).setText(mHeadTitle);
        mIsUseClickAnimation = application.ismIsUseClickAnimation();

        // Category 1 gets 20 items per page; every other category gets 18.
        mVideosCount = mCategory == 1 ? VIDEOS_COUNT_H : VIDEOS_COUNT_W;
        // With a page size of 20, mNewUrl becomes vset_url + "&" + cid + "&n=20&p=", and page 1 is
        // that string with "1" added.
        mNewHeaderUrl = application.getPaths().get("vset_url") + "&" + mCid + "&n=" + mVideosCount;
        mNewUrl = mNewHeaderUrl + "&p=";
        // Load-more turns on once a first page shows that more exist; category 3 lists come whole.
        mNewListView.setPullLoadEnable(false);

        mTypeListViewAdapter = new ChannelTypeAdapter(this, mCategory);
        mTypeListView.setAdapter(mTypeListViewAdapter);
        String filterUrl = intent.getStringExtra("filterUrl");
        // Category 3 without a filterUrl has no source for a list, so the spinner is simply
        // hidden.
        if (filterUrl != null) {
            getFilterInfo(filterUrl);
        } else if (mCategory == 3) {
            mLoadingLinearLayout.setVisibility(View.GONE);
        }
        if (mCategory != 3) {
            // String concatenation appends the digit, which gives the "&p=1" page.
            getNewInfo(mNewUrl + 1, false);
        }
        mTvNewTextView.setTextColor(mNewSelectColor);
    }

    @Override
    protected void initAction() {
        ((Button) findViewById(R.id.head_back_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Back to the unfiltered newest list.
        mTvNewTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // resetCheckLogs is only called when rows have loaded.
                if (mTypeListViewAdapter.getCount() > 0) {
                    mTypeListViewAdapter.resetCheckLogs();
                }
                // Clearing the handoff makes sure the next adapter is built without filter
                // context.
                mIsGetNewInfoFromChannleTypeAdapter = false;
                mFromFilterAdapterString = null;
                mFromFilterKey = null;
                mTvNewTextView.setTextColor(mNewSelectColor);
                mLoadingLinearLayout.setVisibility(View.VISIBLE);
                loadNewest();
            }
        });

        mNewListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // With the count at zero the answer replaces the list and the total is read again.
                mNewVodsCount = 0;
                if (mCategory == 3) {
                    getCatThrInfo(mNewUrl, false);
                } else {
                    getNewInfo(mNewUrl + 1, false);
                }
            }

            // mNewUrl ends in "&p=": after two pages this asks for "...&p=3".
            @Override
            public void onLoadMore() {
                getNewInfo(mNewUrl + (mNewVodsCount + 1), false);
            }

            @Override
            public void onRightSlip() {
            }

            @Override
            public void onLeftSlip() {
            }
        });
    }

    /**
     * The unfiltered list: page 1 of the category, or for category 3 the first list of its first
     * filter row.
     */
    private void loadNewest() {
        // A zero count makes the next answer replace the current list.
        mNewVodsCount = 0;
        if (mCategory == 3) {
            List<ChannelTypeBean> rows = mTypeListViewAdapter.getItems();
            // When there is no first row, or that row has no list URLs, the spinner is hidden and
            // the list is left as it is.
            if (rows == null || rows.isEmpty() || rows.get(0).getListUrlItems() == null || rows.get(0).getListUrlItems().isEmpty()) {
                mLoadingLinearLayout.setVisibility(View.GONE);
                return;
            }
            // mNewUrl now holds a complete URL, so a later pull-to-refresh asks for this same
            // list.
            mNewUrl = rows.get(0).getListUrlItems().get(0);
            getCatThrInfo(mNewUrl, false);
        } else {
            // Restores the paged base, which a filter row may have replaced.
            mNewUrl = mNewHeaderUrl + "&p=";
            getNewInfo(mNewUrl + 1, false);
        }
    }

    private void getFilterInfo(String filterUrl) {
        ChannelTypeCommand typeCommand = new ChannelTypeCommand(filterUrl);
        typeCommand.addCallBack("VodDetailTypeCallBack", new ICallBack<List<ChannelTypeBean>>() {
            @Override
            public void callBack(AbstractCommand<List<ChannelTypeBean>> command, List<ChannelTypeBean> result, Exception ex) {
                if (mIsDestory) {
                    return;
                }
                // A failed filter request leaves the other categories' lists in place; only
                // category 3 reports it, below.
                if (result == null) {
                    // Category 3 has no list without its filter rows.
                    if (mCategory == 3) {
                        mLoadingLinearLayout.setVisibility(View.GONE);
                        DialogUtils.getInstance().showToast(VodDetailActivity.this, R.string.network_link_timeout);
                    }
                    return;
                }
                mTypeListViewAdapter.setItems(result);
                mTypeListViewAdapter.initCheckLogs(-1);
                mTypeListViewAdapter.notifyDataSetChanged();
                // Category 3 can only load its list once the rows, which hold its URLs, have
                // arrived.
                if (mCategory == 3) {
                    loadNewest();
                }
            }
        });
        MainService.addTaskAtFirst(typeCommand);
    }

    /**
     * The newest-list tab stops being the current one once a filter row chose the list.
     */
    public void reSetNewHot() {
        mTvNewTextView.setTextColor(mNewNormalColor);
    }

    /**
     * Shows a category-3 list (one request, no paging).
     */
    public void getCatThrInfo(String url, final boolean isShowDialog) {
        // Pass false when the spinner is already showing or a pull-to-refresh header is in use.
        if (isShowDialog) {
            mLoadingLinearLayout.setVisibility(View.VISIBLE);
        }
        VodDetailCatThrCommand catCommand = new VodDetailCatThrCommand(url);
        catCommand.addCallBack("VodDetailCatThrCallBack", new ICallBack<VodDetailCatThrBean>() {
            @Override
            public void callBack(AbstractCommand<VodDetailCatThrBean> command, VodDetailCatThrBean result, Exception ex) {
                if (mIsDestory) {
                    return;
                }
                // The spinner and the refresh header are stopped on success and on failure alike.
                mLoadingLinearLayout.setVisibility(View.GONE);
                mNewListView.stopRefresh();
                // On failure the current list stays on screen and only a toast appears.
                if (result == null || result.getItems() == null) {
                    DialogUtils.getInstance().showToast(VodDetailActivity.this, R.string.network_link_timeout);
                    return;
                }
                mNoSearchResultTextView.setVisibility(View.GONE);
                mNewListView.setVisibility(View.VISIBLE);
                // A new adapter is built every time, because a category-3 answer always replaces
                // the whole list.
                mVodNewListViewAdapter = newListAdapter();
                mVodNewListViewAdapter.setItems(result.getItems());
                mNewListView.setAdapter(mVodNewListViewAdapter);
                setRefreshTime();
            }
        });
        MainService.addTaskAtFirst(catCommand);
    }

    /**
     * Shows a page of the new list: page 1 replaces the list, later pages are appended.
     */
    public void getNewInfo(String url, final boolean isShowDialog) {
        if (isShowDialog) {
            mLoadingLinearLayout.setVisibility(View.VISIBLE);
        }
        VodDetailNewCommand newCommand = new VodDetailNewCommand(url);
        newCommand.addCallBack("VodDetailNewCallBack", new ICallBack<VodDetailNewBean>() {
            @Override
            public void callBack(AbstractCommand<VodDetailNewBean> command, VodDetailNewBean result, Exception ex) {
                if (mIsDestory) {
                    return;
                }
                mLoadingLinearLayout.setVisibility(View.GONE);
                mNewListView.stopRefresh();
                mNewListView.stopLoadMore();
                // With no items the list is left alone. An error code counts as an empty filter
                // result, and anything else counts as a network failure.
                if (result == null || result.getDetaiItems() == null) {
                    // An error code with no items means the filter matched nothing.
                    if (result != null && result.getErrcode() != null) {
                        mNoSearchResultTextView.setVisibility(View.VISIBLE);
                        mNewListView.setVisibility(View.GONE);
                    } else {
                        DialogUtils.getInstance().showToast(VodDetailActivity.this, R.string.network_link_timeout);
                    }
                    return;
                }
                mNoSearchResultTextView.setVisibility(View.GONE);
                mNewListView.setVisibility(View.VISIBLE);
                // Only the first page sets the total. For example, a total of "" falls back to the
                // 20 items on the page, and 20 > 1*20 is false, so load-more stays off.
                if (mNewVodsCount == 0) {
                    try {
                        mNewVodsTotal = Integer.parseInt(result.getTotal());
                    } catch (NumberFormatException e) {
                        mNewVodsTotal = result.getDetaiItems().size();
                    }
                    mVodNewListViewAdapter = newListAdapter();
                    mVodNewListViewAdapter.setItems(result.getDetaiItems());
                    mNewListView.setAdapter(mVodNewListViewAdapter);
                } else {
                    // Later pages go onto the current adapter, which keeps the list's scroll
                    // position.
                    mVodNewListViewAdapter.addItems(result.getDetaiItems());
                    mVodNewListViewAdapter.notifyDataSetChanged();
                }
                // The count grows only on success, so a failed load-more asks for the same page
                // again.
                mNewVodsCount++;
                // With a total of 50 and pages of 20, load-more is on after page 1 (50 > 20) and
                // after page 2 (50 > 40), and off after page 3 (50 > 60 is false).
                mNewListView.setPullLoadEnable(mNewVodsTotal > mNewVodsCount * mVideosCount);
                setRefreshTime();
            }
        });
        MainService.addTaskAtFirst(newCommand);
    }

    /** A list adapter that carries the filter choice once, as the VOD tab's does. */
    private VodNewListViewAdapter newListAdapter() {
        VodNewListViewAdapter adapter = new VodNewListViewAdapter(this, mCategory, mCid, mHotUrl, mAdid, mIsUseClickAnimation);
        adapter.setNewInfoDataFromAdapter(mIsGetNewInfoFromChannleTypeAdapter);
        if (mIsGetNewInfoFromChannleTypeAdapter) {
            adapter.setFromFilterAdapterString(mFromFilterAdapterString);
            adapter.setFromFilterKey(mFromFilterKey);
        }
        // The flag is reset once it has been handed over, so later pages and refreshes build
        // unfiltered adapters.
        mIsGetNewInfoFromChannleTypeAdapter = false;
        adapter.setHotShow(false);
        adapter.setHeadTitle(mHeadTitle);
        return adapter;
    }

    private void setRefreshTime() {
        // The format is built on every call, and the result becomes the "last updated" time in the
        // pull header.
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm");
        mNewListView.setRefreshTime(getString(R.string.xlistview_header_last_time, format.format(new Date(System.currentTimeMillis()))));
    }

    @Override
    protected void onDestroy() {
        // The flag is set before super.onDestroy, so any callback that comes in later skips its
        // view updates.
        mIsDestory = true;
        super.onDestroy();
    }
}
