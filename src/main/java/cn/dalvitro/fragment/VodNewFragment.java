/*
 * Runs a tabbed video-on-demand browser in a ViewPager. Page 0 is a recommendation list with an
 * auto-scrolling banner. Each later page belongs to one category of the index bean and shows a hot
 * list, a paged new list and a collapsible filter panel. Data starts with an index request, or the
 * copy cached on MainApplication, then fans out into one request per recommendation section;
 * initViewPager runs once every section has answered, or at once when there are none. Category
 * pages load their hot list, filter groups and new or filtered results through commands queued on
 * MainService. Many fields are handles to the views of whichever page is selected, so most
 * callbacks check mIsDestory and compare the index they captured with cuIndex before touching
 * views.
 */
package cn.dalvitro.fragment;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.activity.BaseFragment;
import cn.dalvitro.activity.main.MainActivity;
import cn.dalvitro.activity.my.PlayHistoryActivity;
import cn.dalvitro.activity.vod.VodPlayActivity;
import cn.dalvitro.adapter.recommend.RecSectionCommand;
import cn.dalvitro.adapter.recommend.RecViewFlowAdapter;
import cn.dalvitro.adapter.recommend.RecommendListAdapter;
import cn.dalvitro.adapter.vod.VodListViewAdapter;
import cn.dalvitro.adapter.vod.VodNewListViewAdapter;
import cn.dalvitro.adapter.vodnew.VodNewFilterAdapter;
import cn.dalvitro.adapter.vodnew.VodTypeAdapter;
import cn.dalvitro.beans.vod.ChannelTypeBean;
import cn.dalvitro.beans.vod.VodDetailCatThrBean;
import cn.dalvitro.beans.vod.VodDetailCatThrItem;
import cn.dalvitro.beans.vod.VodDetailItemBean;
import cn.dalvitro.beans.vod.VodDetailNewBean;
import cn.dalvitro.beans.vod.VodErjiBean;
import cn.dalvitro.beans.vod.VodErjiItemBean;
import cn.dalvitro.beans.vodnew.CategoryListBean;
import cn.dalvitro.beans.vodnew.RecSectionItemBean;
import cn.dalvitro.beans.vodnew.RecommendItemBean;
import cn.dalvitro.beans.vodnew.SectionListBean;
import cn.dalvitro.beans.vodnew.VodNewIndexBean;
import cn.dalvitro.bitmap.FinalBitmap;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.command.ICallBack;
import cn.dalvitro.command.vod.ChannelTypeCommand;
import cn.dalvitro.command.vod.VodDetailCatThrCommand;
import cn.dalvitro.command.vod.VodDetailNewCommand;
import cn.dalvitro.command.vod.VodErJiCommand;
import cn.dalvitro.command.vodnew.VodNewIndexCommand;
import cn.dalvitro.constants.Variables;
import cn.dalvitro.logs.Logs;
import cn.dalvitro.popupwindow.SearchPopupWindowNew;
import cn.dalvitro.services.MainService;
import cn.dalvitro.utils.DialogUtils;
import cn.dalvitro.utils.ImageRecycleListener;
import cn.dalvitro.views.MyListView;
import cn.dalvitro.views.RectFlowIndicator;
import cn.dalvitro.views.ViewFlow;
import cn.dalvitro.views.XListView;
import cn.dalvitro.views.indicator.MyViewPage;
import cn.dalvitro.views.indicator.TabPageIndicator;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.gridsum.mobiledissector.MobileAppTracker;
import com.lemon.android.animation.LemonAnimationUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import taobe.tec.jcc.JChineseConvertor;

/**
 * One set of handle fields (loading views, ad containers, hot and new lists, filter panel) is
 * shared by every category page. initContentView rebinds them to the selected page and
 * clearOtherPager nulls them, so any code that touches them has to cope with null.
 */
public class VodNewFragment extends BaseFragment {

    private View					mRootView;
    private LayoutInflater			mLayoutInflater;
    private MainApplication			mMainApplication;
    private TabPageIndicator		mTabPageIndicator;
    private RelativeLayout			mTabRelativeLayout;
    private MyViewPage				mViewPager;
    /**
     * Built in initViewPager in pager order. Element 0 is the recommendation layout, and element i
     * for i of 1 or more is the category layout that initContentView(i) reads its views from.
     */
    private List<View>				mViewPagerList;
    private MyPagerAdapter			mMyPagerAdapter;
    private TextView				mNoSearchResultTextView;
    private SearchPopupWindowNew	mSearchPopupwindow;
    private LinearLayout			mTopHeadView;

    RelativeLayout					ad;
    private VodTypeAdapter			adapter;

    private Drawable				shaixuanN;
    private Drawable				shaixuanP;
    private Drawable				shaixuanUpPress;

    /**
     * Theme color read from attribute index 0 in initView. It marks the active tab text and the
     * more button while the filter panel is open.
     */
    private int						shaixuanSelect;
    /**
     * initContentData chooses the page size: category 1 uses this value of 20, and every other
     * category uses VIDEOS_COUNT_W, which is 18. The same number goes into the n= query parameter
     * and into the paging arithmetic of setListViewLoadEnable.
     */
    private static final int		VIDEOS_COUNT_H	= 20;																		// 最新列表横屏点播每页几条
    private static final int		VIDEOS_COUNT_W	= 18;																		// 最新列表竖屏点播每页几条

    /**
     * Equals the number of category beans plus one for the recommendation page, or 1 when the
     * index has no category list. It sizes mVodErjiBeans, both ad flag arrays and mHotHeader.
     */
    private int						mPageCount;
    /**
     * Holds the hot-list response for each pager position. A null slot makes initContentData
     * request it again, and a filled slot lets updatePager redraw the page without a network round
     * trip.
     */
    private VodErjiBean[]			mVodErjiBeans;
    /**
     * Holds one flag per pager position, set when the user taps the close image of the bottom
     * banner. initViewPager resets all of them to false.
     */
    private boolean[]				mIsBottomAdAlreadyShown;
    /**
     * Holds one flag per pager position, set when the top banner of that page is closed.
     * openFilter reads it for the current page.
     */
    private boolean[]				mIsTopAdAlreadyShown;
    private VodNewIndexBean			mIndexBean;
    private String					mRecommendUrl;
    private List<String>			sectionTitles	= new ArrayList<String>();
    // 所有大模块的bean
    private HashMap<Integer, List<SectionListBean>>	mSectionBeanMap	= new HashMap<Integer, List<SectionListBean>>();
    /**
     * Counts section responses, including failed ones. When it reaches the number of
     * recommendation items the pager is built. Pull-to-refresh on the recommendation list sets it
     * back to zero.
     */
    private int						mSectionCompleteCount	= 0;

    /**
     * Collects every page of new-list items loaded so far for categories other than 3, so the
     * scroll listener can clear cached images by item position.
     */
    private List<VodDetailItemBean>	mNewListBeans;

    /**
     * Holds the item list of the last category-3 response. The scroll listener uses it in place of
     * mNewListBeans when mCategory is 3.
     */
    private List<VodDetailCatThrItem> mNewCatListBeans;

    /**
     * Hot-list items of the current page. At most one of them is a placeholder whose ismIsRealBean
     * is false. addUnbundleAdvertise appends that placeholder so the adapter can render the ad
     * row, and updatePager removes it before rebinding.
     */
    private List<VodErjiItemBean>	mHotListBeans;

    private int						mFilterCount	= 0;

    /**
     * Theme color read from attribute index 1 in initView. It is used for inactive tab text and
     * for the more button in its resting state.
     */
    private int						shaixuanNomar;
    private LinearLayout			mLoadingLinearLayout;
    private LinearLayout			mLoadingMiddleLinearLayout;
    private AdView					adViewTop;
    private AdView					adViewBig;
    private String					mAdid;
    private FrameLayout				mAdTopContainerFrameLayout;
    private RelativeLayout			mAdTopRelativeLayout;
    private RelativeLayout			mAdBottomRalativeLayout;
    private LinearLayout			mHotNewLinearLayout;
    private TextView				mTvHotTextView;
    private TextView				mTvNewTextView;

    private TextView mMoreButton;
    private MyListView				mTypeListView;
    private VodNewFilterAdapter		mTypeListViewAdapter;
    private TextView				mTitleTextView;
    private TextView				mUpdateTextView;
    private TextView				mJujiTextView;
    private ImageView				mBigImageView;
    private FrameLayout				mHotFrameLayout;
    private XListView				mHotListView;
    private VodListViewAdapter		mHotListViewAdapter;
    private XListView				mNewListView;
    private String					mServerAddress;
    /**
     * Appended to mServerAddress after an ampersand when the new-list URLs are built, so it takes
     * part in every new-list request of the page.
     */
    private String					mCid;
    private VodDetailNewBean		mVodDetailNewBean;
    private VodNewListViewAdapter	mVodNewListViewAdapter;
    private String					mHotListUrl;
    /**
     * openFilter and the filter callback set this to 0, page selection and a hot tap set it to 1,
     * and a new tap sets it to 2. The scroll listener, getNewInfo and getCatThrInfo branch on it.
     */
    private int						mFliterFlag		= 1;																			// 1代表最热页面状态,2代表最新页面状态，0代表筛选内容页面状态

    /**
     * Total item count that the first page of a new-list response reports. setListViewLoadEnable
     * compares it with the number of items loaded so far.
     */
    private int						mNewVodsTotal	= 0;
    /**
     * Number of new-list pages loaded so far. The next request asks for page mNewVodsCount + 1,
     * and any path that sets it back to 0 makes getNewInfo rebuild the adapter on the next
     * response.
     */
    public int						mNewVodsCount	= 0;
    private int						mVideosCount;																					// 最新列表每页显示几条
    private int						mCategory;
    /**
     * Base new-list URL without a page parameter. The filter callback appends its search
     * parameters to it.
     */
    public String					mNewHeaderUrl;

    /**
     * For categories other than 3 this ends in "&p=", and the page number is appended at request
     * time. For category 3 it holds a complete URL that is requested as-is.
     */
    public String					mNewUrl;

    private String					mFilterUrl;
    private AdView					adViewBottom;
    private RelativeLayout			adBottomRalativeLayout;
    /**
     * First visible row seen by the last scroll event. The scroll listener compares it with the
     * new value to tell the direction of scrolling.
     */
    private int						lastVisibleItemPosition;
    public String					mHeadTitle;
    private TextView				mViewFlowTitle;

    private LinearLayout			mRecPagerLinearLayout;
    /**
     * Holds the hot-list header view of every category page. Pager page i uses element i - 1, so
     * the last element is never filled.
     */
    private View[]					mHotHeader;
    private View					mRecommendHeadView;

    private RecViewFlowAdapter picAdapter;

    private ViewFlow				mViewFlow;
    private XListView				mRecListView;
    private LinearLayout			mRecLoadingLayout;

    /**
     * Caches filter groups by pager position. getFilterListInfo may store null here, and because
     * updatePager tests the entry for null, a failed load is requested again the next time the
     * page is shown.
     */
    private HashMap<Integer,List<ChannelTypeBean>>	mTypeMap		= new HashMap<Integer, List<ChannelTypeBean>>();

    private int						exIndex			= 0;																				// 负责记录久页面所位于的页数
    /**
     * Every page-specific callback compares the index it captured with cuIndex and drops its
     * response once the user has moved to another tab.
     */
    private int						cuIndex			= 0;																				// 负责记录现页面所位于的页数
    
    /**
     * Counts null index responses. After the first and second failures the index is requested
     * again; the third failure shows a timeout toast instead, so there are at most three attempts.
     */
    private int mIndexTryCount = 0;

    /**
     * Set to false in onCreateView and to true in onDestroyView. Every network and ad callback
     * checks it first and returns early once the view is gone.
     */
    private Boolean mIsDestory = false;
    
    /**
     * Page selection and the hot and new taps set this to true. The filter callback sets it to
     * false, so that a later openFilter does not replace the user's filtered list with the default
     * request.
     */
    private boolean isNeedGetData = true;//负责标识是否需要重新发送第一个请求，取新数据

    private VodDetailCatThrBean		mCatThrBean;

    /**
     * The filter adapter calls this when the user changes the selection. It restarts paging,
     * switches to filter mode and requests the first page of the filtered list for the current
     * page.
     */
    private VodNewFilterAdapter.VodNewFilterAdapterCallback mVodNewFilterAdapterCallback = new VodNewFilterAdapter.VodNewFilterAdapterCallback() {

		@Override
		public void onVodNewFilterSelectorCallback(String mSearchParams,String key1,String key2) {
			// With the count back at 0, getNewInfo treats the coming response as a first page: it
			// rereads the total and builds a new adapter.
			mNewVodsCount = 0;
			isNeedGetData = false;
            // A null or empty parameter string only hides the top loading view. No request is sent
            // and the current list stays as it is.
            if (mSearchParams == null || mSearchParams.equals("")) {
                mLoadingLinearLayout.setVisibility(View.GONE);
            } else {
            	
            	// The next getNewInfo or getCatThrInfo response reads this flag and the two filter
            	// strings, passes them to the new adapter and then clears the flag.
            	mIsGetNewInfoFromChannleTypeAdapter = true;
            	Log.e("jsx==", "onLanmuFilterSelectorCallback : mSearchParams = "+mSearchParams);
            	mFromFilterAdapterString = key1;
            	mFromFilterKey = key2;
                mTvNewTextView.setTextColor(shaixuanNomar);
                mTvHotTextView.setTextColor(shaixuanNomar);
                mFliterFlag = 0;
                // Category 3 receives a complete URL from the adapter. Other categories build
                // header + params + "&p=" and request page 1; with header H and params S the
                // request goes to H + S + "&p=1".
                if (mCategory == 3) {
                    mNewUrl = mSearchParams;
                    getCatThrInfo(mNewUrl, true, cuIndex);
                } else {
                    mNewUrl = mNewHeaderUrl + mSearchParams + "&p=";
                    getNewInfo(mNewUrl+1, true, cuIndex);
                }
            }
        }

    };
    
    /**
     * True only while the new list is flinging, because AbsListView reports fling as scroll state
     * 2. It is forced to false in new mode and on every page switch, and it gates the image
     * clearing and panel toggling in onScroll.
     */
    private boolean scrollFlag = false;//标记是否滑动
    
    /**
     * Copied from MainApplication in initData. It decides whether a tap on the big image waits for
     * LemonAnimationUtils to finish before it opens the player.
     */
    private boolean mIsUseClickAnimation = false;

    /**
     * 负责显示底部广告
     */
    private void loadBottomAdmob(int index) {

        // Clears the previous banner and close image first, so repeated calls do not stack ads in
        // the same container.
        mAdBottomRalativeLayout.removeAllViews();
        adViewBottom = new AdView(getActivity(), AdSize.BANNER, "/8962/cntv_cbox/aphone/dianboerjiye_yedibanner");
        adViewBottom.setAdListener(new AdListener() {

            @Override
            public void onReceiveAd(Ad ad) {
                // Drops a late ad once the view is destroyed or the user has switched pages, so
                // the container of another page is not shown.
                if (mIsDestory || cuIndex != index) {
                    return;
                }
                if (mAdBottomRalativeLayout != null) {
                    mAdBottomRalativeLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPresentScreen(Ad ad) {
                Logs.e("jsx==onPresentScreen", "onPresentScreen");
            }

            @Override
            public void onLeaveApplication(Ad ad) {
                Logs.e("jsx==onLeaveApplication", "onLeaveApplication");
            }

            @Override
            public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
                if (mIsDestory || cuIndex != index) {
                    return;
                }
                // 此时显示背景
                if (mAdBottomRalativeLayout != null) {
                    mAdBottomRalativeLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onDismissScreen(Ad ad) {
                Logs.e("jsx==onDismissScreen", "onDismissScreen");
            }
        });

        // The banner fills the width of the container and is centred in it. The container itself
        // stays hidden until onReceiveAd.
        RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        adViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mAdBottomRalativeLayout.addView(adViewBottom, adViewParams);

        AdRequest request = new AdRequest();
        // Both requests send the ad id of the current category under p1 and an empty p2.
        request.addExtra("p1", mAdid);
        request.addExtra("p2", "");

        adViewBottom.loadAd(request);

        // The close image is added after the AdView. RelativeLayout draws later children on top,
        // so the image sits over the banner at its right edge.
        ImageView closeImageView = new ImageView(getActivity());
        closeImageView.setBackgroundResource(R.drawable.banner_btn_close);

        RelativeLayout.LayoutParams closeImageViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeImageViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        closeImageViewParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        mAdBottomRalativeLayout.addView(closeImageView, closeImageViewParams);

        closeImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mAdBottomRalativeLayout.setVisibility(View.GONE);
                // Records the closed banner for the page that is current when the tap happens,
                // which is cuIndex and not the index the banner was loaded for.
                mIsBottomAdAlreadyShown[cuIndex] = true;

            }
        });

    }

    /**
     * 负责仅显示筛选列表的广告
     */
    private void loadTopAdmob(int index) {
        mAdTopRelativeLayout.removeAllViews();
        adViewTop = new AdView(getActivity(), AdSize.BANNER, "/8962/cntv_cbox/aphone/dianboerjiye_shuaixuanbanner");
        adViewTop.setAdListener(new AdListener() {

            @Override
            public void onReceiveAd(Ad ad) {
                if (cuIndex != index) {
                    return;
                }
                mAdTopRelativeLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPresentScreen(Ad ad) {

            }

            @Override
            public void onLeaveApplication(Ad ad) {

            }

            @Override
            public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
                if (cuIndex != index) {
                    return;
                }
                mAdTopRelativeLayout.setVisibility(View.GONE);
            }

            @Override
            public void onDismissScreen(Ad ad) {

            }
        });

        RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(
                                                      RelativeLayout.LayoutParams.FILL_PARENT,
                                                      RelativeLayout.LayoutParams.WRAP_CONTENT);
        adViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mAdTopRelativeLayout.addView(adViewTop, adViewParams);

        AdRequest request = new AdRequest();
        request.addExtra("p1", mAdid);
        request.addExtra("p2", "");

        adViewTop.loadAd(request);

        ImageView closeImageView = new ImageView(getActivity());
        closeImageView.setBackgroundResource(R.drawable.banner_btn_close);

        RelativeLayout.LayoutParams closeImageViewParams = new RelativeLayout.LayoutParams(
                                                              RelativeLayout.LayoutParams.WRAP_CONTENT,
                                                              RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeImageViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        closeImageViewParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        mAdTopRelativeLayout.addView(closeImageView, closeImageViewParams);

        closeImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mAdTopRelativeLayout.setVisibility(View.GONE);
                // Remembers that the top banner of page index was closed; openFilter reads this
                // flag through cuIndex.
                mIsTopAdAlreadyShown[index] = true;
            }
        });

    }

    /**
     * 额外广告项的添加
     * 
     * @param index 主要功能在于判断是否是现在所显示的l列表，防止数据时差造成的和现id的差异，造成跳转重复。
     * 
     */
    private void addUnbundleAdvertise(final int index) {
        adBottomRalativeLayout = new RelativeLayout(getActivity());
        adBottomRalativeLayout.removeAllViews();

        // Category 1 requests one fixed ad size and every other category another, each with its
        // own ad unit.
        if (mCategory == 1) {
            adViewBig = new AdView(getActivity(), new AdSize(144, 184), "/8962/cntv_cbox/aphone/dianboerjiye_icon_shu");
        } else {
            adViewBig = new AdView(getActivity(), new AdSize(145, 90), "/8962/cntv_cbox/aphone/dianboerjiye_icon_heng");
        }

        adViewBig.setAdListener(new AdListener() {

            @Override
            public void onReceiveAd(Ad ad) {
                // 判 断 点 播 二 级 是 否 切 换
                if (index != cuIndex) {
                    return;
                }
                try {
                    // Scans the list for an existing placeholder, so one placeholder at most is
                    // ever appended, even if several ads arrive for the same page.
                    boolean hasAd = false;
                    for (int i = 0; i < mHotListBeans.size(); i++) {
                        if (!mHotListBeans.get(i).ismIsRealBean()) {
                            hasAd = true;
                            break;
                        }
                    }
                    if (!hasAd) {
                        VodErjiItemBean fakeBean = new VodErjiItemBean();
                        fakeBean.setmIsRealBean(false);
                        mHotListBeans.add(fakeBean);
                        // The adapter receives the container before the new list is set and
                        // notified, so the placeholder row has a view to show when it first
                        // renders.
                        mHotListViewAdapter.setAdRelativeLayout(adBottomRalativeLayout);
                        mHotListViewAdapter.setItems(mHotListBeans);
                        mHotListViewAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onPresentScreen(Ad ad) {

            }

            @Override
            public void onLeaveApplication(Ad ad) {

            }

            @Override
            public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
            }

            @Override
            public void onDismissScreen(Ad ad) {

            }
        });

        RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(
                                                      RelativeLayout.LayoutParams.FILL_PARENT,
                                                      RelativeLayout.LayoutParams.WRAP_CONTENT);
        adViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        adBottomRalativeLayout.addView(adViewBig, adViewParams);

        AdRequest request = new AdRequest();
        request.addExtra("p1", mAdid);
        request.addExtra("p2", "");

        adViewBig.loadAd(request);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	int theme = 0;
    	// The black resource style is also the default that getPersistStyle returns, so a user
    	// with no stored preference gets the _2 indicator theme.
    	if(getPersistStyle()==R.style.ResourceStyle_Black)
    	{
    		theme = R.style.MyTheme_StyledIndicators_2;
    	}else
    	{
    		theme = R.style.MyTheme_StyledIndicators;
    	}
        // Reset here so that callbacks arriving after the view has been recreated are accepted
        // again.
        mIsDestory = false;
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(),theme);
        mLayoutInflater = inflater.cloneInContext(contextThemeWrapper);
        mMainApplication = (MainApplication) getActivity().getApplication();
        mRootView = mLayoutInflater.inflate(R.layout.fragment_vod_new, container, false);
        initView();
        initAction();
        initData();
        return mRootView;
    }

    @Override
    protected void initView() {
        initTopView();
        mTabRelativeLayout = (RelativeLayout) mRootView.findViewById(R.id.rllindicator);
        mTabPageIndicator = (TabPageIndicator) mRootView.findViewById(R.id.indicator);

        mViewPager = (MyViewPage) mRootView.findViewById(R.id.pager);
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Keeps one page on each side of the current one alive; the adapter's instantiateItem and
        // destroyItem handle the rest.
        mViewPager.setOffscreenPageLimit(1);

        mNoSearchResultTextView = (TextView) mRootView.findViewById(R.id.tvNoResultSearch);
        mRecLoadingLayout = (LinearLayout) mRootView.findViewById(R.id.loading_linear_layout);

        // getColor and getDrawable refer to entries by position in this array: 0 gives
        // shaixuanSelect, 1 gives shaixuanNomar, 2 shaixuanN, 3 shaixuanP and 4 shaixuanUpPress.
        // Reordering the array would change which value each field gets.
        TypedArray typedArray = getActivity().getTheme().obtainStyledAttributes(new int[] {
                R.attr.live_play_list_bg_p,
                R.attr.vod_newhot_n_color,
                R.attr.vod_shaixuan_normal,
                R.attr.vod_shaixuan_p_down,
                R.attr.vod_shaixuan_p_up });
        shaixuanNomar = typedArray.getColor(1, R.color.white);
        shaixuanSelect = typedArray.getColor(0, R.color.white);
        shaixuanN = typedArray.getDrawable(2);
        shaixuanP = typedArray.getDrawable(3);
        shaixuanUpPress = typedArray.getDrawable(4);
        // The TypedArray is recycled as soon as it has been read; the fields keep the colors and
        // drawables taken from it.
        typedArray.recycle();

    }

    @Override
    protected void initData() {
        mRecommendUrl = mMainApplication.getPaths().get("tjindex_url");
        mServerAddress = mMainApplication.getPaths().get("vset_url");

        mIsUseClickAnimation = mMainApplication.ismIsUseClickAnimation();

        if (mMainApplication.getVodNewIndexBean() != null && mMainApplication.getSectionBeanMap() != null) {
            mIndexBean = mMainApplication.getVodNewIndexBean();
            //分页数量控制
            if (mIndexBean.getmCategoryListBeans() != null) {
                // Adds one slot for the recommendation page. For example, five categories give
                // mPageCount = 6, with pages 1 to 5 mapped to categories 0 to 4.
                mPageCount = mIndexBean.getmCategoryListBeans().size() + 1;
            } else {
                mPageCount = 1;
            }
            mVodErjiBeans = new VodErjiBean[mPageCount];
            //大模块推荐列表头设置
            sectionTitles.clear();
            // The titles are added in the same order as the keys of the section map, which
            // RecommendListAdapter receives together with the titles.
            for (int i = 0; i < mIndexBean.getmRecommendItemBeans().size(); i++) {
                RecommendItemBean bean = mIndexBean.getmRecommendItemBeans().get(i);
                sectionTitles.add(bean.getTitle());
            }
            mSectionBeanMap = mMainApplication.getSectionBeanMap();
            mRecLoadingLayout.setVisibility(View.GONE);
            //设置点播适配器
            initViewPager();
        } else {
            getVodNewIndexInfo(mRecommendUrl);
        }

    }

    /**
     * 初始化viewpager
     */
    private void initViewPager() {

        mViewPagerList = new ArrayList<View>();

        // One flag per pager page, so the flags of a previous pager do not carry over when the
        // pager is rebuilt after a refresh.
        mIsBottomAdAlreadyShown = new boolean[mPageCount];
        for (int i = 0; i < mIsBottomAdAlreadyShown.length; i++) {
            mIsBottomAdAlreadyShown[i] = false;
        }

        mIsTopAdAlreadyShown = new boolean[mPageCount];
        for (int i = 0; i < mIsTopAdAlreadyShown.length; i++) {
            mIsTopAdAlreadyShown[i] = false;
        }

        // The array has mPageCount slots, but only slots 0 to mPageCount - 2 are filled, because
        // page i stores its header at i - 1.
        mHotHeader = new View[mPageCount];
        for (int i = 0, length = mPageCount; i < length; i++) {
            LinearLayout mLayout;
            if (i == 0) {
                RelativeLayout rl_main = (RelativeLayout) mLayoutInflater.inflate(R.layout.vodnew_viewpage_recommend_item,
                                                                                  null);
                mViewPagerList.add(rl_main);
                mRecPagerLinearLayout = (LinearLayout) rl_main.findViewById(R.id.recPagerLL);
                initRecommendView();//推荐列表页面设置
            } else {
                mLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.vodnew_viewpage_nomal_item,
                                                                 null);
                // Each pass overwrites mHotListView. After the loop it refers to the last page's
                // list until initContentView binds the selected page.
                mHotListView = (XListView) mLayout.findViewById(R.id.lvVodName);
                mHotListView.setNeedFootBlack(true);
                mHotHeader[i - 1] = LayoutInflater.from(getActivity()).inflate(
                                        R.layout.activity_vod_listview_header,
                                        null);
                mHotListView.addHeaderView(mHotHeader[i - 1]);

                mViewPagerList.add(mLayout);
            }

        }

        mMyPagerAdapter = new MyPagerAdapter(mViewPagerList);
        mViewPager.setAdapter(mMyPagerAdapter);
        // The listener is set on the indicator, which is bound to the pager in the line before; no
        // listener is set on the pager directly.
        mTabPageIndicator.setViewPager(mViewPager);
        mTabPageIndicator.setVisibility(View.VISIBLE);
        mTabRelativeLayout.setVisibility(View.VISIBLE);
        
        mTabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int index)
            {
                try{
                    //以下为广告设置部分
                    if( adViewTop!=null)
                    {
                        mAdTopRelativeLayout.removeAllViews();
                        // The old banners are destroyed before cuIndex changes; any ad callback
                        // still pending compares its index with the new cuIndex and returns.
                        adViewTop.destroy();
                        adViewTop = null;
                    }
                    
                    if( adViewBottom!=null)
                    {
                        mAdBottomRalativeLayout.removeAllViews();
                        adViewBottom.destroy();
                        adViewBottom = null;
                    }
                    
                    if( adViewBig !=null)
                    {
                        adBottomRalativeLayout.removeAllViews();
                        adViewBig.destroy();
                        adViewBig= null;
                    }
                    // cuIndex must be updated before initContentView runs, because the requests it
                    // starts capture cuIndex and their callbacks compare against it later.
                    exIndex = cuIndex;
                    cuIndex = index;

                    // The new page starts in hot mode with fresh paging. The filter adapter, hot
                    // adapter and cached category-3 result are dropped so nothing from the old
                    // page is reused.
                    mFliterFlag = 1;
                    isNeedGetData = true;
                    mVodDetailNewBean = null;
                    mCatThrBean = null;
                    mTypeListViewAdapter = null;
                    mHotListViewAdapter = null;
                    mFromFilterAdapterString = null;
                    mFromFilterKey = null;
                    mNoSearchResultTextView.setVisibility(View.GONE);

                    try{
                        // When the old page was a category page its handles are still bound, so
                        // its loading views are shown and its pull gestures stopped before
                        // clearOtherPager nulls them.
                        if (exIndex != 0) {
                            mLoadingLinearLayout.setVisibility(View.VISIBLE);
                            mNewListView.setVisibility(View.GONE);
                            mLoadingMiddleLinearLayout.setVisibility(View.VISIBLE);
                            mNewListView.stopRefresh();
                            mNewListView.stopLoadMore();
                            mHotListView.stopRefresh();
                        }

                        // Any page after 0 is a category page. The banner is stopped and the
                        // recommendation header is removed before the category views are bound.
                        if (index > 0) {
                            mRecPagerLinearLayout.setVisibility(View.VISIBLE);
                            stopViewFlow();//停止大模块推荐页面的viewflow滑动
                            clearRecommend();//清除之前存过的一些东西
                            clearOtherPager();
                            scrollFlag = false;
                            initContentView(index);
                            if(mIndexBean!=null&&mIndexBean.getmCategoryListBeans()!=null)
                            {
                                // index is below mPageCount, so index % mPageCount - 1 equals
                                // index - 1. For example index 3 with mPageCount 6 gives 3 % 6 - 1
                                // = 2, the third category.
                                mHeadTitle = mIndexBean.getmCategoryListBeans().get(index%mPageCount - 1).getTitle();
                            }
                            //广告方面控制
                            mAdTopRelativeLayout.setVisibility(View.GONE);
                            mAdBottomRalativeLayout.setVisibility(View.GONE);
                            // Indexed by the new page, and reset only when initViewPager runs
                            // again.
                            if (!mIsBottomAdAlreadyShown[index]) {
                                if(MainActivity.isOpenGoogleAd)
                                {
                                    //暂时的其他栏目下的广告已经去掉
                                }
                                
                            }

                        } else {
                            // Returning to page 0 unbinds the category handles, rebuilds the
                            // recommendation header and list, and takes its title from the index
                            // bean.
                            clearOtherPager();
                            initRecommendView();
                            mHeadTitle = mIndexBean.getTitle();
                        }
                    }catch (Exception e) {
                    }

                    //统计
                    MobileAppTracker.trackEvent(mHeadTitle,"", "点播",0,getActivity());
                }catch (Exception e) {
                }

            }
        });
    }

    
    /**
     * 主页面上部推荐列表的viewflow加载及设置
     */
    private void initRecommendView() {

        if (mRecLoadingLayout != null) {
            mRecLoadingLayout.setVisibility(View.GONE);
            mRecPagerLinearLayout.setVisibility(View.GONE);
            mRecListView = (XListView) mViewPagerList.get(0).findViewById(
                               R.id.xlvListVodNew);
            mRecListView.setNeedFootBlack(true);
            mRecListView.setVisibility(View.VISIBLE);
            // The recommendation list supports only pull-to-refresh; load-more is switched off and
            // its callback does nothing.
            mRecListView.setPullLoadEnable(false);
                mRecommendHeadView = LayoutInflater.from(getActivity()).inflate(
                                         R.layout.recommend_viewflow,
                                         null);
                mRecListView.addHeaderView(mRecommendHeadView);
                RecommendListAdapter recommendListAdapter = new RecommendListAdapter(getActivity());
                recommendListAdapter.setTitle(sectionTitles);
                // The adapter receives the titles, the section map and the recommendation items.
                // All three are keyed or ordered by recommendation position.
                recommendListAdapter.setSectionBeanMap(mSectionBeanMap);
                recommendListAdapter.setRecommendItemBeans(mIndexBean.getmRecommendItemBeans());
                mRecListView.setAdapter(recommendListAdapter);
                mRecListView.setXListViewListener(new XListView.IXListViewListener() {

                    @Override
                    public void onRefresh() {
                        // Refresh fetches the whole index again and sets the section counter back
                        // to zero, so the new round of section responses can reach the completion
                        // threshold again.
                        getVodNewIndexInfo(mRecommendUrl);
                        mSectionCompleteCount = 0;
                    }

                    @Override
                    public void onLoadMore() {

                    }

                    @Override
                    public void onRightSlip() {

                    }

                    @Override
                    public void onLeftSlip() {

                    }
                });
                
                mViewFlow = (ViewFlow) mRecommendHeadView.findViewById(R.id.vfHomeGallery);// viewFlow
                                
                RectFlowIndicator viewflowindic = null;
                LinearLayout viewflowindiclay = (LinearLayout) mRecommendHeadView.findViewById(R.id.viewflowindiclay);
                mViewFlowTitle = (TextView) mRecommendHeadView.findViewById(R.id.tvBannerTitle);
                // The first banner title is shown at once; 0 % size selects the first image bean.
                setTextViewToUnSimpleOrSimple(mViewFlowTitle, mIndexBean.getmRecommendBigImgBeans().get(0
                        % mIndexBean.getmRecommendBigImgBeans().size())
                        .getTitle());

                // 设置滚动条
                viewflowindiclay.removeAllViews();
                picAdapter = new RecViewFlowAdapter(getActivity());
                picAdapter.setItems(mIndexBean.getmRecommendBigImgBeans());
                mViewFlow.setAdapter(picAdapter);

                // The side buffer equals the real image count, and the start position is that
                // count times 1000, so the banner can be swiped a long way in both directions.
                // With 4 images it starts at 4000, and 4000 % 4 = 0 is the first image.
                mViewFlow.setmSideBuffer(mIndexBean.getmRecommendBigImgBeans().size()); // 实际图片张数
                // The timer interval is 5000 ms, so the banner advances about every five seconds
                // while the timer runs. stopViewFlow and startViewFlow let the host pause and
                // resume it.
                mViewFlow.setTimeSpan(5000);
                mViewFlow.setSelection(mIndexBean.getmRecommendBigImgBeans().size() * 1000); // 设置初始位置
                // 启动自动播放
                mViewFlow.stopAutoFlowTimer();
                mViewFlow.startAutoFlowTimer();

                viewflowindic = new RectFlowIndicator(getActivity());
                viewflowindic.setPadding(2, 2, 2, 2);

                // The indicator takes its radius, separation and active radius from dimension
                // resources. It is added to the header container and then attached to the
                // ViewFlow, which updates it as the banner moves.
                viewflowindic.setProperty(getResources().getDimension(R.dimen.radius),
                                          getResources().getDimension(R.dimen.circleSeparation),
                                          getResources().getDimension(R.dimen.activeRadius),
                                          0, false);
                try {
                    viewflowindiclay.addView(viewflowindic);
                } catch (Exception e) {
                }
                mViewFlow.setFlowIndicator(viewflowindic);

                mViewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
                    @Override
                    public void onSwitched(View view, int position) {
                        // Maps the virtual position back to a real image. With 4 images, position
                        // 4005 gives 4005 % 4 = 1, the second title.
                        try {
                            setTextViewToUnSimpleOrSimple(mViewFlowTitle, mIndexBean.getmRecommendBigImgBeans()
                                    .get(position
                                            % mIndexBean.getmRecommendBigImgBeans().size())
                                    .getTitle());
                        } catch (Exception e) {
                        }
                    }
                });

        }

    }

    /**
     * 切换时候清除其他页面的一些对象
     */
    protected void clearOtherPager() {
        mLoadingLinearLayout  = null ;
        mLoadingMiddleLinearLayout = null;
        mAdTopContainerFrameLayout = null;
        mAdTopRelativeLayout = null;
        mAdBottomRalativeLayout = null;
        mHotNewLinearLayout = null;
        mTvHotTextView = null;
        mTvNewTextView = null;
        mMoreButton = null;
        mTypeListView = null;
        mTitleTextView = null;
        mUpdateTextView = null;
        mJujiTextView =  null;
        mBigImageView = null;
        mHotFrameLayout = null;
        mHotListView = null;
        mNewListView = null;
        mHotNewLinearLayout = null;
    }

    /**
     * 清除推荐列表的一些设置
     */
    public void clearRecommend() {
        if (mRecListView != null) {// 若不等于null再设置，不然容易报错
            mRecListView.removeHeaderView(mRecommendHeadView);
            mRecListView.setVisibility(View.GONE);
        }
        mRecommendHeadView = null;
        mRecListView = null;
        mViewFlow = null;
        mViewFlowTitle = null;
        picAdapter = null;
    }

    /**
     * 设置各分页的控件及其内容初始化
     */
    @SuppressWarnings("deprecation")
    protected void initContentView(int index) {
        View mpagerLinearLayout;
        try {
            mpagerLinearLayout = mViewPagerList.get(index);
        } catch (Exception e) {
            return;
        }
        mLoadingLinearLayout = (LinearLayout) mpagerLinearLayout
                .findViewById(R.id.loading_view_top);
        mLoadingMiddleLinearLayout = (LinearLayout) mpagerLinearLayout
                .findViewById(R.id.loading_view_middle);
        mAdTopContainerFrameLayout = (FrameLayout) mpagerLinearLayout
                .findViewById(R.id.filter_frame_layout);
        mAdTopRelativeLayout = (RelativeLayout)mpagerLinearLayout.findViewById(R.id.ad_top_relative_layout);
        mAdBottomRalativeLayout = (RelativeLayout)mpagerLinearLayout.findViewById(R.id.ad_bottom_relative_layout);
        mHotNewLinearLayout = (LinearLayout) mpagerLinearLayout.findViewById(R.id.llNewHot);
        mTvHotTextView = (TextView) mpagerLinearLayout.findViewById(R.id.tvHot);
        mTvNewTextView = (TextView) mpagerLinearLayout.findViewById(R.id.tvNew);
        mMoreButton = (TextView) mpagerLinearLayout.findViewById(R.id.all_filter_head_image_button);
        // setCompoundDrawables draws a drawable only inside its bounds, so the bounds are set to
        // the drawable's minimum size each time before use.
        shaixuanN.setBounds(0, 0, shaixuanN.getMinimumWidth(), shaixuanN.getMinimumHeight());
        mMoreButton.setCompoundDrawables(null, null, shaixuanN, null);
        mMoreButton.setTextColor(shaixuanNomar);

        mTypeListView = (MyListView) mpagerLinearLayout.findViewById(R.id.lvType);
        // The filter panel starts hidden. openFilter and the scroll listener show it, and the
        // close methods hide it.
        mTypeListView.setVisibility(View.GONE);

        mTitleTextView = (TextView) mHotHeader[index - 1].findViewById(R.id.tvTitle);
        mUpdateTextView = (TextView) mHotHeader[index - 1].findViewById(R.id.tvUpdateTitle);
        mJujiTextView = (TextView) mHotHeader[index - 1].findViewById(R.id.tvJuji);
        mBigImageView = (ImageView) mHotHeader[index - 1].findViewById(R.id.ivVideoImage);

        mHotFrameLayout = (FrameLayout) mpagerLinearLayout.findViewById(R.id.flHot);
        mHotListView = (XListView) mpagerLinearLayout.findViewById(R.id.lvVodName);
        mNewListView = (XListView) mpagerLinearLayout.findViewById(R.id.lvVodNew);

        mNewListView.setNeedFootBlack(true);
        mUpdateTextView.setVisibility(View.VISIBLE);

        mJujiTextView.setVisibility(View.GONE);
        // The hot/new bar stays hidden until updatePager or getFilterListInfo finds filter data
        // for the page.
        mHotNewLinearLayout.setVisibility(View.GONE);

        initContentAction();
        initContentData(index);

    }

    /**
     * 初始化content的事件监听。
     */
    private void initContentAction() {
        mNewListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //2为最新 0筛选 1最热
                if( mFliterFlag != 2)
                {
                    if( scrollState == 2)
                    {
                        scrollFlag  = true;
                    }else
                    {
                        scrollFlag = false;
                    }
                }
                
            }
            
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // A larger first visible row means the content moved up. A smaller one means it
                // moved down, and then the filter panel is shown again.
                if(mFliterFlag != 2&&scrollFlag){
                    //最新列表向上滑动
                    if (firstVisibleItem > lastVisibleItemPosition){
                        
                        try{
                        //清空前两页的图标
                        
                        int length = 0;
                        if( mCategory==3)
                        {
                            length = mNewCatListBeans.size();
                        }else
                        {
                            length =  mNewListBeans.size();
                        }
                        
                        // Clears cached images for the first firstVisibleItem * 2 items, matching
                        // the two image views per row registered in initContentData. For example,
                        // firstVisibleItem 5 clears items 0 to 9, or fewer if the list is shorter.
                        for( int i=0;i<firstVisibleItem*2&&i<length;i++)
                        {
                            if( mCategory==3)
                            {
                                FinalBitmap.create(getActivity()).clearCache(mNewCatListBeans.get(i).getImgUrl());
                            }else
                            {
                                FinalBitmap.create(getActivity()).clearCache(mNewListBeans.get(i).getImg());
                            }
                        }
                        } catch (Exception e) {
                        }
                        
                        try{
                        //隐藏筛选界面
                        mTypeListView.setVisibility(View.GONE);
                        shaixuanP.setBounds(0, 0, shaixuanP.getMinimumWidth(), shaixuanP.getMinimumHeight());
                        mMoreButton.setCompoundDrawables(null, null, shaixuanP, null);
                        }catch (Exception e) {
                            return;
                        }

                    }
                    //滑动筛选界面
                    if( firstVisibleItem < lastVisibleItemPosition)
                    {
                        try{
                        int length = 0;
                        if( mCategory==3)
                        {
                            length = mNewCatListBeans.size();
                        }else
                        {
                            length =  mNewListBeans.size();
                        }
                        // Clears items below the visible window, from (first + visible) * 2 up to
                        // the smaller of totalItemCount * 2 and the list size. With first 2,
                        // visible 4, total 20 and 36 items, it clears items 12 to 35.
                        for( int i=(firstVisibleItem+visibleItemCount)*2;i<totalItemCount*2&&i<length;i++)
                        {
                            if( mCategory==3)
                            {
                                FinalBitmap.create(getActivity()).clearCache(mNewCatListBeans.get(i).getImgUrl());
                            }else
                            {
                                FinalBitmap.create(getActivity()).clearCache(mNewListBeans.get(i).getImg());
                            }
                        }
                        }catch (Exception e) {
                        }
                        
                        try{
                        //显示筛选界面
                        mTypeListView.setVisibility(View.VISIBLE);
                        shaixuanUpPress.setBounds(0, 0, shaixuanUpPress.getMinimumWidth(), shaixuanUpPress.getMinimumHeight());
                        mMoreButton.setCompoundDrawables(null, null, shaixuanUpPress, null);
                        }catch (Exception e) {
                            return;
                        }
                    }
                    //记录当前首个可见条目
                    if( firstVisibleItem != lastVisibleItemPosition)
                    {
                        lastVisibleItemPosition = firstVisibleItem;
                    }
                    
                }
                
            }
        });
        // The tap toggles the filter panel. It opens only when a filter adapter exists for the
        // page, and closeFilterNormal also switches the icon back.
        mMoreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(mTypeListView!=null)
                {
                    
                if (mTypeListView.getVisibility() == View.GONE) {

                    if (mTypeListViewAdapter != null) {
                        openFilter();
                    }

                } else {
                    closeFilterNormal();
                }
                }
            }
        });

        // Acts only when the page is not already in hot mode. It clears the filter checks and
        // switches back to the hot list. The hot list is fetched again only when mHotListBeans is
        // null; otherwise the existing list is just shown again.
        mTvHotTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try{
                if( mTypeListViewAdapter!=null)
                {
                    mTypeListViewAdapter.resetCheckLogs();//列表的点击状态
                }

                if (mFliterFlag != 1) {
                    mNoSearchResultTextView.setVisibility(View.GONE);
                    isNeedGetData = true;//重新开始分步加载
                    closeFilter();
                    reSetFliter();

                    mFliterFlag = 1;
                    mNewListView.setVisibility(View.GONE);
                    mHotListView.setVisibility(View.VISIBLE);
                    mHotFrameLayout.setVisibility(View.VISIBLE);
                    mTvHotTextView.setTextColor(shaixuanSelect);
                    mTvNewTextView.setTextColor(shaixuanNomar);
                    mHotListView.setPullLoadEnable(false);
                    if (mHotListBeans == null) {
                        getVodsInfo(mHotListUrl, cuIndex);
                    }

                }
                }catch (Exception e) {
                }

            }
        });

        // The whole body runs only when mTypeListViewAdapter is non-null, so the new tab does
        // nothing until filter data has been bound for this page.
        mTvNewTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try{
                if( mTypeListViewAdapter!=null)
                {
                    mTypeListViewAdapter.resetCheckLogs();//列表的点击状态

                if (mFliterFlag != 2) {
                    mNoSearchResultTextView.setVisibility(View.GONE);
                    isNeedGetData = true;
                    closeFilter();
                    reSetFliter();
                    mFliterFlag = 2;
                    mLoadingMiddleLinearLayout.setVisibility(View.VISIBLE);

                    mNewListView.setVisibility(View.VISIBLE);
                    mHotListView.setVisibility(View.GONE);
                    mHotFrameLayout.setVisibility(View.GONE);
                    mTvNewTextView.setTextColor(shaixuanSelect);
                    mTvHotTextView.setTextColor(shaixuanNomar);
                    // Category 3 uses the first list URL of the first filter group. If that lookup
                    // fails a toast is shown and the previous mNewUrl is requested. Other
                    // categories rebuild both URLs and request page 1; with address A, cid C and
                    // 18 per page that is A&C&n=18&p=1.
                    if (mCategory == 3) {
                        ChannelTypeBean bean = (ChannelTypeBean) mTypeListViewAdapter
                                                   .getItem(0);
                        try {
                            mNewUrl = bean.getListUrlItems().get(0);
                        } catch (Exception e) {
                            // 发送不成功的处理
                            DialogUtils.getInstance().showToast(getActivity(), R.string.network_link_timeout);
                        }
                        getCatThrInfo(mNewUrl, false, cuIndex);
                    } else {
                        mNewHeaderUrl = mServerAddress + "&" + mCid + "&n="
                                        + mVideosCount;
                        mNewUrl = mServerAddress + "&" + mCid + "&n="
                                  + mVideosCount + "&p=";
                        mNewVodsCount = 0;
                        getNewInfo(mNewUrl + 1, false, cuIndex);
                    }
                }
                }
                }catch (Exception e) {
                }

            }
        });

        mNewListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Refresh always goes back to page 1, or to the category-3 URL, and sets the
                // counter to 0 so that getNewInfo replaces the items instead of appending to them.
                mNewVodsCount = 0;
                if (mCategory == 3) {
                    getCatThrInfo(mNewUrl, false, cuIndex);
                } else {
                    getNewInfo(mNewUrl + 1, false, cuIndex);
                }
            }

            @Override
            public void onLoadMore() {
                // Requests the page after the last one loaded. After two successful pages,
                // mNewVodsCount is 2 and p=3 is requested.
                int loadCount = mNewVodsCount + 1;
                getNewInfo(mNewUrl + loadCount, false, cuIndex);
            }

            @Override
            public void onRightSlip() {

            }

            @Override
            public void onLeftSlip() {

            }
        });

        mHotListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Refresh of the hot list refetches the whole category response, and updatePager
                // then redraws the page from it.
                getVodsInfo(mHotListUrl, cuIndex);
            }

            @Override
            public void onLoadMore() {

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
     * 设置每个content的信息。
     */
    private void initContentData(int index) {
        try{
            
        CategoryListBean listBean = mIndexBean.getmCategoryListBeans().get(index - 1);
        mCategory = Integer.valueOf(listBean.getCategory());
        mAdid = listBean.getAdid();

        mHotListUrl = listBean.getListUrl();
        mCid = listBean.getCid();
        
        //特殊栏目不需要最新数据
        if( mCategory==3)
        {
            mNewListView.setPullLoadEnable(false);
            mTvNewTextView.setVisibility(View.GONE);
        }else
        {
            mNewListView.setPullLoadEnable(true);
            mTvNewTextView.setVisibility(View.VISIBLE);
        }
        
        mHotListViewAdapter = new VodListViewAdapter(getActivity(), mCategory,mCid,mHotListUrl,mAdid,mIsUseClickAnimation);
        mHotListViewAdapter.setHeadTitle(mHeadTitle);

        mHotListViewAdapter
                .setAddAdvertiseCallback(new VodListViewAdapter.AddAdvertiseCallback() {

                    @Override
                    public void addAdvertiseCallBack(View view) {

                    }
                });

        if (mCategory == 1) {
            mVideosCount = VIDEOS_COUNT_H;
        } else {
            mVideosCount = VIDEOS_COUNT_W;
        }
        mNewHeaderUrl = mServerAddress + "&" + mCid + "&n="
                        + mVideosCount;
        mNewUrl = mServerAddress + "&" + mCid + "&n="
                  + mVideosCount + "&p=";

        int[] resIds = { R.id.ivVideoImage1, R.id.ivVideoImage2 };
        // Both lists get a recycler listener for the two image view ids of a row, the same pairing
        // the scroll listener's × 2 relies on.
        mHotListView.setRecyclerListener(new ImageRecycleListener(resIds));
        mNewListView.setRecyclerListener(new ImageRecycleListener(resIds));
        mHotListView.setPullLoadEnable(false);
        // 设置分页的内容
        if (mVodErjiBeans[index] == null) {
                getVodsInfo(mHotListUrl, index);
        } else {
            updatePager(index);
        }
            
        }catch (Exception e) {
        }
    }

    /**
     * Sets the header title and two buttons. The history button opens PlayHistoryActivity with a
     * slide transition and tracks an event. The search button creates a full-screen popup only
     * when none is open, and clearing the reference on dismiss lets the next tap create a fresh
     * one.
     */
    private void initTopView() {
        TextView titleTextView = (TextView) mRootView.findViewById(R.id.head_title);
        titleTextView.setText(R.string.lanmu_head_title);

		mTopHeadView = (LinearLayout) mRootView
				.findViewById(R.id.vod_new_top);
		ImageButton hisImageButton = (ImageButton) mRootView
				.findViewById(R.id.catogory_image_button);
		hisImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
		        Intent intent = new Intent();
		        intent.setClass(getActivity(), PlayHistoryActivity.class);
		        startActivity(intent);
		        getActivity().overridePendingTransition(
			        R.anim.task_slide_in_right,
			        R.anim.task_slide_out_left);
		        
		        //统计
		        MobileAppTracker.trackEvent("播放历史1","", "我的cbox",0,getActivity());
            }
        });
		ImageButton searchImageButton = (ImageButton) mRootView
				.findViewById(R.id.search_image_button);
		searchImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mSearchPopupwindow == null) {
					mSearchPopupwindow = new SearchPopupWindowNew(
							getActivity());
					mSearchPopupwindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
					mSearchPopupwindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
					// The background is an ARGB black whose alpha byte is below 0xff, so the
					// content behind the popup stays partly visible.
					mSearchPopupwindow.setBackgroundDrawable(new ColorDrawable(
							0xaf000000));
					// The negative y offset equal to the header's height places the popup over the
					// header instead of below it.
					mSearchPopupwindow.showAsDropDown(mTopHeadView, 0,
							-mTopHeadView.getHeight());
					mSearchPopupwindow
							.setOnDismissListener(new PopupWindow.OnDismissListener() {
								@Override
								public void onDismiss() {
									mSearchPopupwindow = null;
								}
							});
				}
			}
		});
    }

    /**
     * 获取点播二级、三级页面的上半部分数据.
     */
    @SuppressWarnings("rawtypes")
    private void getVodsInfo(String url, final int index) {
        VodErJiCommand vodErJiCommand = new VodErJiCommand(url);
        vodErJiCommand.addCallBack("VodErJiCallBack", new ICallBack<VodErjiBean>() {

            @Override
            public void callBack(AbstractCommand<VodErjiBean> command, VodErjiBean result, Exception ex) {
                // A null mHotListView means the handles were cleared by a page switch or by
                // clearAll. The response is then dropped without being cached.
                if (mIsDestory || mHotListView == null) // 页面是否被销毁
                {
                    return;
                }
                try {
                    mVodErjiBeans[index] = result;
                    if (index != cuIndex) {
                        return;
                    }
                    if (result == null) {
                        DialogUtils.getInstance().showToast(getActivity(), R.string.network_link_timeout);
                    } else {
                    	mMainApplication.setmVodHeadTitle(mHeadTitle);
                        updatePager(index);

                        // The refresh label shows month/day/year and 24-hour time in the default
                        // locale.
                        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm");
                        // 设置日期
                        String dateString = format.format(new Date(System
                                                                       .currentTimeMillis()));
                        mHotListView.setRefreshTime(getString(R.string.xlistview_header_last_time,
                                                              dateString));
                    }
                    mHotListView.stopRefresh();
                } catch (Exception e) {
                }
            }

        });
        MainService.addTaskAtFirst(vodErJiCommand);
    }

    // 更新点播二级、三级页面的上半部分数据
    protected void updatePager(final int index) {
        try{
        if (mHotNewLinearLayout != null) {
            VodErjiBean bean = mVodErjiBeans[index];
            mFilterUrl = bean.getFilterUrl();

            Logs.e("jsx==filterurl==", mFilterUrl+"");

            // A null or empty filter URL means the page has no filter, so the hot/new bar is
            // hidden and the adapter is told not to show the hot marker.
            if (bean.getFilterUrl() == null || bean.getFilterUrl().equals("")) {
                mHotNewLinearLayout.setVisibility(View.GONE);
                mHotListViewAdapter.setHotShow(false);
            } else {
                if (mTypeMap.get(index) != null) {
                    mHotNewLinearLayout.setVisibility(View.VISIBLE);

                    mTypeListViewAdapter = new VodNewFilterAdapter(
                        getActivity(),
                        mCategory,mVodNewFilterAdapterCallback);
                    mTypeListViewAdapter.setItems(mTypeMap.get(index));

                    mTypeListViewAdapter.initCheckLogs();
                    mTypeListView.setAdapter(mTypeListViewAdapter);
                    mHotListViewAdapter.setHotShow(true);
                } else {
                    // No cached groups, or a cached null, triggers a request; the response
                    // rebuilds the filter adapter if the page is still current.
                    getFilterListInfo(bean.getFilterUrl(), index);
                }

            }

            mLoadingLinearLayout.setVisibility(View.GONE);
            mHotListBeans = mVodErjiBeans[index].getItemList();

            // Removes only the first placeholder. The break also avoids skipping an element after
            // remove shifts the list.
            for(int i=0;i<mHotListBeans.size();i++)
            {
                if(!mHotListBeans.get(i).ismIsRealBean())
                {
                    mHotListBeans.remove(i);
                    break;
                }
            }

            if(MainActivity.isOpenGoogleAd)
            {
                //暂时的其他栏目下的广告已经去掉
            }

            mHotListViewAdapter.setItems(mHotListBeans);
            mHotListViewAdapter.setHeadTitle(mHeadTitle);
            mHotListView.setAdapter(mHotListViewAdapter);

            mHotListView.setVisibility(View.VISIBLE);
            mHotFrameLayout.setVisibility(View.VISIBLE);
            mNewListView.setVisibility(View.GONE);

            mTvNewTextView.setTextColor(shaixuanNomar);
            mTvHotTextView.setTextColor(shaixuanSelect);

            // Without a big item the image is hidden and no click handler is set; otherwise only
            // the first big item is used.
            if (mVodErjiBeans[index].getBigItemList() == null
                    || mVodErjiBeans[index].getBigItemList().size() <= 0) {
                mBigImageView.setVisibility(View.GONE);
            } else {
                mBigImageView.setVisibility(View.VISIBLE);
                final VodErjiItemBean bigBean = mVodErjiBeans[index]
                                                    .getBigItemList().get(0);

                setTextViewToUnSimpleOrSimple(mUpdateTextView,
                                              bigBean.getTitle());

                // Only category 1 shows the vsetType label. For other categories the label stays
                // hidden, as initContentView left it.
                if (mCategory == 1) {
                    if (bigBean.getVsetType() != null) {
                        mJujiTextView.setVisibility(View.VISIBLE);
                        setTextViewToUnSimpleOrSimple(mJujiTextView,
                                                      bigBean.getVsetType());
                    } else {
                        mJujiTextView.setVisibility(View.GONE);
                    }
                }

                FinalBitmap.create(getActivity()).display(mBigImageView, bigBean.getBigImgUrl());
                
                mBigImageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View view) {
                        // In monkey mode, taps within 2000 ms of the shared Variables.exTime are
                        // ignored. With a last tap at 10000 and a new one at 11500 the difference
                        // is 1500, so the tap returns.
                        if (MainApplication.isMonkey) {
                            long currentTime = System.currentTimeMillis();
                            if (currentTime - Variables.exTime < 2000) {
                                return;
                            }
                            Variables.exTime = currentTime;
                        }
                        // With click animation on, the player starts only when the animation ends.
                        // Both branches send the same extras and track the same event.
                        if(mIsUseClickAnimation)
                        {
                            LemonAnimationUtils.doingClickAnimation(view, new LemonAnimationUtils.DoingAnimationListener() {
                                
                                @Override
                                public void onDoingAnimationEnd() {
                                    Intent intent = new Intent();
                                    intent.putExtra("vsetid", bigBean.getVsetId());
                                    intent.putExtra("adid", mAdid); // 广告id
                                    intent.putExtra("listUrl", bigBean.getListUrl());
                                    intent.putExtra("category", mCategory);// 这是作为各类别之间的区分量
                                    intent.putExtra("cid", mCid); // 这个cid是用来获得最新列表的
                                    intent.putExtra("hotUrl", mHotListUrl);
                                    intent.putExtra("vsetType", bigBean.getVsetType());
                                    intent.putExtra("erjiTitle", mHeadTitle);
                                    intent.putExtra("yijiTitle", getResources().getString(R.string.vod_title));
                                    intent.putExtra("wch", "点播~"+mHeadTitle+"~大图推荐~"+bigBean.getTitle());
                                    intent.putExtra("columnSo", bigBean.getColumnSo());
                                    intent.putExtra("vsetPageid", bigBean.getVsetPageid());
                                    intent.setClass(getActivity(), VodPlayActivity.class);
                                    startActivity(intent);
                                    getActivity().overridePendingTransition(
                                        R.anim.task_slide_in_right,
                                        R.anim.task_slide_out_left);
                                    String btnString = "点播";
                                    // The tracking label depends on whether the hot/new bar is
                                    // visible, which tells a filterable page from one without
                                    // filters.
                                    if( mHotNewLinearLayout!=null)
                                    {
                                        if( mHotNewLinearLayout.getVisibility()==View.VISIBLE)
                                        {
                                            MobileAppTracker.trackEvent(bigBean.getTitle(),"最热_大图推荐", btnString,0,getActivity());
                                        }else
                                        {
                                            MobileAppTracker.trackEvent(bigBean.getTitle(), "大图推荐",btnString,0,getActivity());
                                        }
                                    }
                                }
                            });
                        }else
                        {
                            Intent intent = new Intent();
                            intent.putExtra("vsetid", bigBean.getVsetId());
                            intent.putExtra("adid", mAdid); // 广告id
                            intent.putExtra("listUrl", bigBean.getListUrl());
                            intent.putExtra("category", mCategory);// 这是作为各类别之间的区分量
                            intent.putExtra("cid", mCid); // 这个cid是用来获得最新列表的
                            intent.putExtra("hotUrl", mHotListUrl);
                            intent.putExtra("vsetType",bigBean.getVsetType());
                            intent.putExtra("erjiTitle", mHeadTitle);
                            intent.putExtra("yijiTitle", getResources().getString(R.string.vod_title));
                            intent.putExtra("wch", "点播~"+mHeadTitle+"~大图推荐~"+bigBean.getTitle());
                            intent.putExtra("columnSo", bigBean.getColumnSo());
                            intent.putExtra("vsetPageid", bigBean.getVsetPageid());
                            intent.setClass(getActivity(), VodPlayActivity.class);
                            startActivity(intent);
                            getActivity().overridePendingTransition(
                                R.anim.task_slide_in_right,
                                R.anim.task_slide_out_left);
                            String btnString = "点播";
                            if( mHotNewLinearLayout!=null)
                            {
                                if( mHotNewLinearLayout.getVisibility()==View.VISIBLE)
                                {
                                    MobileAppTracker.trackEvent(bigBean.getTitle(),"最热_大图推荐", btnString,0,getActivity());
                                }else
                                {
                                    MobileAppTracker.trackEvent(bigBean.getTitle(), "大图推荐",btnString,0,getActivity());
                                }
                            }
                        }

                    }
                });
            }

        }
        }catch (Exception e) {
    }
    }

    // 获取筛选列表数据
    @SuppressWarnings("rawtypes")
    private void getFilterListInfo(String filterUrl, final int index) {

        ChannelTypeCommand channelTypeCommand = new ChannelTypeCommand(filterUrl);
        channelTypeCommand.addCallBack("typeCallBack", new ICallBack<List<ChannelTypeBean>>() {

            @Override
            public void callBack(AbstractCommand<List<ChannelTypeBean>> command, List<ChannelTypeBean> result, Exception ex) {
                if (mIsDestory) {
                    return;
                }

                if (cuIndex != index) {
                    Logs.e("jsx==getFilterListInfo==", "cuIndex != index");
                    return;
                }
                
                try{

                    mTypeMap.put(index, result);
  
                    if (result != null) {
                        mTypeListViewAdapter = new VodNewFilterAdapter(
                            getActivity(),
                            mCategory,mVodNewFilterAdapterCallback);
                        mTypeListViewAdapter.setItems(result);

                        mTypeListViewAdapter.initCheckLogs();
                        mTypeListView.setAdapter(mTypeListViewAdapter);
                        mHotNewLinearLayout.setVisibility(View.VISIBLE);
                        mHotListViewAdapter.setHotShow(true);
                    } else {
                        mHotNewLinearLayout.setVisibility(View.GONE);
                        mHotListViewAdapter.setHotShow(false);
                    }
                }catch (Exception e) {
                }
                
            }
        });
        MainService.addTaskAtFirst(channelTypeCommand);

    }
    
    //首页数据更新
    @SuppressWarnings("rawtypes")
    public void getVodNewIndexInfo(String url)
    {
        
        VodNewIndexCommand vodNewIndexCommand = new VodNewIndexCommand(url);
        vodNewIndexCommand.addCallBack("VodErJiCallBack", new ICallBack<VodNewIndexBean>() {

            @Override
            public void callBack(AbstractCommand<VodNewIndexBean> command, VodNewIndexBean result, Exception ex) {
                if (mIsDestory) // 页面是否被销毁
                {
                    return;
                }
                try {
                    mMainApplication.setVodNewIndexBean(result);
                    if (result != null) {
                        mIndexBean = result;
                        if (mIndexBean.getmCategoryListBeans() != null) {
                            mPageCount = mIndexBean.getmCategoryListBeans().size() + 1;
                        } else {
                            mPageCount = 1;
                        }
                        mVodErjiBeans = new VodErjiBean[mPageCount];

                        sectionTitles.clear();
                        if (mIndexBean.getmRecommendItemBeans() != null
                                && mIndexBean.getmRecommendItemBeans().size() != 0) {
                            for (int i = 0; i < mIndexBean
                                    .getmRecommendItemBeans().size(); i++) {
                                RecommendItemBean bean = mIndexBean
                                                             .getmRecommendItemBeans().get(i);
                                sectionTitles.add(bean.getTitle());
                                // The loop position becomes the section key, which ties each
                                // response to its title in sectionTitles whatever the order in
                                // which the responses arrive.
                                getSectionInfo(bean.getListUrl(), i);
                            }
                        } else {
                            mRecLoadingLayout.setVisibility(View.GONE);
                            initViewPager();
                            mMainApplication.setSectionBeanMap(mSectionBeanMap);
                            mRecListView.stopRefresh();
                            SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm");
                            // 设置日期
                            String dateString = format.format(new Date(System
                                                                           .currentTimeMillis()));
                            mRecListView.setRefreshTime(getString(R.string.xlistview_header_last_time,
                                                                  dateString));
                        }
                    } else {
                        mIndexTryCount++;
                        if(mIndexTryCount<3)
                        {
                            getVodNewIndexInfo(mRecommendUrl);
                        }else
                        {
                            DialogUtils.getInstance().showToast(getActivity(), R.string.network_link_timeout);
                            if(mRecListView!=null)
                            {
                                mRecListView.stopRefresh();
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

        });
        MainService.addTaskAtFirst(vodNewIndexCommand);

    }
    

    @SuppressWarnings("rawtypes")
    public void getSectionInfo(String url, final int order) {
        RecSectionCommand recSectionCommand = new RecSectionCommand(url);
        recSectionCommand.addCallBack("RecSectionItemBeanCallBack", new ICallBack<RecSectionItemBean>() {

            @Override
            public void callBack(AbstractCommand<RecSectionItemBean> command, RecSectionItemBean result, Exception ex) {

                if (mIsDestory) // 页面是否被销毁
                {
                    return;
                }
                try {
                    if (result != null) {
                        mSectionBeanMap.put(order,
                                            result.getSectionListBeans());
                    } else {
                        DialogUtils.getInstance().showToast(getActivity(), R.string.network_link_timeout);
                        mSectionBeanMap.put(order,
                                            new ArrayList<SectionListBean>());
                    }
                    mSectionCompleteCount++;
                    // The pager is built only when the count equals the item count exactly. A
                    // refresh must start the count again from zero, or it would skip past this
                    // value.
                    if (mSectionCompleteCount == mIndexBean
                            .getmRecommendItemBeans().size()) {
                        initViewPager();
                        mMainApplication.setSectionBeanMap(mSectionBeanMap);
                        mRecListView.stopRefresh();
                        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm");
                        // 设置日期
                        String dateString = format.format(new Date(System
                                                                       .currentTimeMillis()));
                        mRecListView.setRefreshTime(getString(R.string.xlistview_header_last_time,
                                                              dateString));

                    }
                } catch (Exception e) {
                }
            }
        });
        MainService.addTaskAtFirst(recSectionCommand);

    }
    
    @SuppressWarnings("rawtypes")
    public void getCatThrInfo(String url,final boolean isShowDialog,final int index){

        VodDetailCatThrCommand catCommand = new VodDetailCatThrCommand(url);
        catCommand.addCallBack("VodErJiCatThrCallBack", new ICallBack<VodDetailCatThrBean>() {

            @Override
            public void callBack(AbstractCommand<VodDetailCatThrBean> command, VodDetailCatThrBean result, Exception ex) {
                if (mIsDestory) // 页面是否被销毁
                {
                    return;
                }
                // A null loading handle means the page's views are unbound; a different cuIndex
                // means the user has moved on. Either way the response is dropped.
                if (mLoadingMiddleLinearLayout == null || cuIndex!=index) {
                    return;
                }
                if (mLoadingMiddleLinearLayout.getVisibility() != View.GONE) {
                    mLoadingMiddleLinearLayout.setVisibility(View.GONE);
                }
                try {
                    if (result == null || result.getItems()==null) {
                        mNewListView.stopRefresh();
                        DialogUtils.getInstance().showToast( getActivity(), R.string.network_link_timeout);
                    } else {

                        mVodNewListViewAdapter = new VodNewListViewAdapter(
                            getActivity(), mCategory, mCid,
                            mHotListUrl, mAdid,mIsUseClickAnimation);
                        mVodNewListViewAdapter.setNewInfoDataFromAdapter(mIsGetNewInfoFromChannleTypeAdapter);
                        if(mIsGetNewInfoFromChannleTypeAdapter)
                        {
                            mVodNewListViewAdapter.setFromFilterAdapterString(mFromFilterAdapterString);
                            mVodNewListViewAdapter.setFromFilterKey(mFromFilterKey);
                        }
                        else{
                            mCatThrBean = result;
                        }
                        mNewCatListBeans = result.getItems();

                        mVodNewListViewAdapter.setHotShow(false);

                        // The flag is cleared right after the adapter has read it, so a later
                        // unfiltered load is not labelled as coming from the filter.
                        mIsGetNewInfoFromChannleTypeAdapter = false;//恢复默认
                        mVodNewListViewAdapter.setItems(result.getItems());
                        mVodNewListViewAdapter.setHeadTitle(mHeadTitle);
                        mNewListView.setAdapter(mVodNewListViewAdapter);
                        if (mFliterFlag != 1) {
                            mNewListView.setVisibility(View.VISIBLE);
                            mHotListView.setVisibility(View.GONE);
                            mHotFrameLayout.setVisibility(View.GONE);
                        }
                        mNewListView.stopRefresh();
                        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm");
                        // 设置日期
                        String dateString = format.format(new Date(System
                                .currentTimeMillis()));
                        mNewListView.setRefreshTime(getString(R.string.xlistview_header_last_time,
                                dateString));
                    }
                } catch (Exception e) {
                }

            }
        });
        MainService.addTaskAtFirst(catCommand);
    }

    @SuppressWarnings("rawtypes")
    public void getNewInfo(String url, final boolean isShowDialog, final int index) {

        VodDetailNewCommand eecLoadCommand = new VodDetailNewCommand(url);

        eecLoadCommand.addCallBack(
                "VodErJiCallBack",
                new ICallBack<VodDetailNewBean>() {

                    @Override
                    public void callBack(AbstractCommand<VodDetailNewBean> command, VodDetailNewBean result, Exception ex) {
                        if (mIsDestory) {
                            return;
                        }

                        if (cuIndex != index) {
                            return;
                        }
                        
                        try {

                            if (mLoadingMiddleLinearLayout
                                    .getVisibility() != View.GONE) {
                                mLoadingMiddleLinearLayout
                                        .setVisibility(View.GONE);
                            }
                            mNoSearchResultTextView.setVisibility(View.GONE);
                            if (result != null && result.getDetaiItems() != null) {
                                if (mNewVodsCount == 0) {
                                    // The total is parsed only from the first page. A value that
                                    // is not numeric throws, and the whole response is swallowed
                                    // by the catch.
                                    mNewVodsTotal = Integer.parseInt(result.getTotal());

                                    mVodNewListViewAdapter = new VodNewListViewAdapter(
                                        getActivity(), mCategory, mCid,
                                        mHotListUrl, mAdid,mIsUseClickAnimation);
                                    
                                    mVodNewListViewAdapter.setNewInfoDataFromAdapter(mIsGetNewInfoFromChannleTypeAdapter);
                                    if(mIsGetNewInfoFromChannleTypeAdapter)
                                    {
                                        mVodNewListViewAdapter.setFromFilterAdapterString(mFromFilterAdapterString);
                                        mVodNewListViewAdapter.setFromFilterKey(mFromFilterKey);
                                    }
                                    // The adapter shows the hot marker only in new mode; filtered
                                    // results, with the flag at 0, get a plain list.
                                    if(mFliterFlag==2)
                                    {
                                        mVodNewListViewAdapter.setHotShow(true);
                                    }else
                                    {
                                        mVodNewListViewAdapter.setHotShow(false);
                                    }
                                    mIsGetNewInfoFromChannleTypeAdapter = false;//恢复默认
                                    // A fresh list is created on every first page, so appending
                                    // later pages never mixes items from an older query.
                                    mNewListBeans = null;
                                    mNewListBeans = new ArrayList<VodDetailItemBean>();
                                    mNewListBeans.addAll(result.getDetaiItems());
                                    
                                    mVodNewListViewAdapter.setItems(result.getDetaiItems());
                                    mVodNewListViewAdapter.setHeadTitle(mHeadTitle);
                                    mNewListView.setAdapter(mVodNewListViewAdapter);
                                } else {

                                    mNewListBeans.addAll(result.getDetaiItems());
                                    
                                    mVodNewListViewAdapter.addItems(result.getDetaiItems());
                                    mVodNewListViewAdapter.notifyDataSetChanged();

                                }

                                if (mFliterFlag != 1) {
                                    mNewListView.setVisibility(View.VISIBLE);
                                    mHotListView.setVisibility(View.GONE);
                                    mHotFrameLayout.setVisibility(View.GONE);
                                }

                                // The counter goes up only after a successful page, so a failed
                                // load-more asks for the same page number again.
                                mNewVodsCount++;
                                setListViewLoadEnable();
                                mNewListView.stopRefresh();
                                SimpleDateFormat format = new SimpleDateFormat(
                                    "MM/dd/yyyy HH:mm");
                                 // 设置日期
                                 String dateString = format.format(new Date(
                                 System.currentTimeMillis()));
                                 mNewListView
                                 .setRefreshTime(
                                 getString(R.string.xlistview_header_last_time,
                                 dateString));

                            } else {
                                if(result!=null&&result.getErrcode()!=null){
                                    //无条目返回的状态
                                    mNewListView.stopRefresh();
                                    mNoSearchResultTextView.setVisibility(View.VISIBLE);
                                    mNewListView.setVisibility(View.GONE);
                                }else{
                                    mNewListView.stopRefresh();
                                    DialogUtils.getInstance().showToast(getActivity(), R.string.network_link_timeout);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                });
        MainService.addTaskAtFirst(eecLoadCommand);

    }

    /**
     * Allows load-more while the total exceeds the number of items loaded so far. With total 50
     * and 18 per page, 2 pages give 50 > 36 and stay enabled, while 3 pages give 50 > 54, which is
     * false, and load-more is turned off.
     */
    private void setListViewLoadEnable() {
        if (mNewListView != null) {
            if (mNewVodsTotal > mNewVodsCount * mVideosCount) {
                mNewListView.setPullLoadEnable(true);
            } else {
                mNewListView.setPullLoadEnable(false);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mIsDestory = true;
        mViewPager = null;
        mTabPageIndicator = null;
        mVodErjiBeans = null;
        mHotHeader = null;
        mIsBottomAdAlreadyShown = null;
        mIsTopAdAlreadyShown = null;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Opens the filter panel with the top_down animation and switches to filter mode. When
     * isNeedGetData is set, it joins the first item of each filter group with underscores to build
     * the key; for groups starting with A, B and C the key is A_B_C, and the adapter string adds a
     * fixed label and an underscore in front. It then requests the default filtered list.
     */
    private void openFilter() {
        try{
        shaixuanUpPress.setBounds(0, 0, shaixuanUpPress.getMinimumWidth(), shaixuanUpPress.getMinimumHeight());
        mMoreButton.setCompoundDrawables(null, null, shaixuanUpPress, null);

        mMoreButton.setTextColor(shaixuanSelect);

        mTvNewTextView.setTextColor(shaixuanNomar);
        mTvHotTextView.setTextColor(shaixuanNomar);
        mFliterFlag = 0;
        mTypeListView.setVisibility(View.VISIBLE);
        Animation animationDown = AnimationUtils.loadAnimation(getActivity(), R.anim.top_down);
        mTypeListView.startAnimation(animationDown);
        
        mIsGetNewInfoFromChannleTypeAdapter = true;
        mTvNewTextView.setTextColor(shaixuanNomar);
        mTvHotTextView.setTextColor(shaixuanNomar);
        mFliterFlag = 0;
        // 开始加载
        if( !mIsTopAdAlreadyShown[cuIndex])
        {
            if(MainActivity.isOpenGoogleAd)
            {
                //暂时的其他栏目下的广告已经去掉
            }
        }
        // Only the first opening after a page or tab change requests data. Once the filter
        // callback has run, reopening the panel keeps the user's results.
        if( isNeedGetData)//第一次的时候就启用分步加载
        {
            
            List<ChannelTypeBean>  result = mTypeMap.get(cuIndex);
            String tjString = "";
            for (int j = 0; j < result.size(); j++) {
                ChannelTypeBean bean = result.get(j);
                if (j == 0) {
                    tjString = bean.getItems().get(0).toString();
                } else {
                    tjString = tjString + "_"
                        + bean.getItems().get(0).toString();
                }
            }
            
            mFromFilterAdapterString =  "筛选_"+tjString;
            mFromFilterKey = tjString;
            
            // Category 3 uses the first list URL of the first filter group. Other categories
            // restart paging at page 1 on freshly built URLs.
            if (mCategory == 3) {
                mNewUrl = mTypeListViewAdapter
                              .getItems().get(0).getListUrlItems().get(0);
               getCatThrInfo(mNewUrl, true, cuIndex);

            } else {
                mNewHeaderUrl =                     mServerAddress+"&"+mCid+"&n="
                                + mVideosCount;

                mNewUrl =                     mServerAddress+"&"+mCid+"&n="
                          + mVideosCount + "&p=";

                mNewVodsCount = 0;
                getNewInfo(mNewUrl + 1 , false, cuIndex);
            }
            
            
        }
        }catch (Exception e) {
        }
    }

    /**
     * Hides the filter panel with the top_up animation and makes it GONE only when the animation
     * ends. It does not touch the more button; callers reset that with reSetFliter.
     */
    private void closeFilter() {
        if(mTypeListView!=null){
            if (mTypeListView.getVisibility() != View.GONE) {

        Animation animationUp = AnimationUtils.loadAnimation(getActivity(), R.anim.top_up);
        animationUp.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The handle may have been nulled by a page switch while the animation ran, so it
                // is checked again here.
                if (mTypeListView != null) {
                    mTypeListView.setVisibility(View.GONE);
                }
            }
        });
        mTypeListView.startAnimation(animationUp);

            }
        }
    }

    /**
     * Like closeFilter, but it also sets the shaixuanP icon and the selected color on the more
     * button, which is how the more button's own toggle closes the panel.
     */
    private void closeFilterNormal() {
        if(mTypeListView!=null){
            if (mTypeListView.getVisibility() != View.GONE) {

        shaixuanP.setBounds(0, 0, shaixuanP.getMinimumWidth(), shaixuanP.getMinimumHeight());
        mMoreButton.setCompoundDrawables(null, null, shaixuanP, null);

        mMoreButton.setTextColor(shaixuanSelect);

        Animation animationUp = AnimationUtils.loadAnimation(getActivity(), R.anim.top_up);
        animationUp.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mTypeListView != null) {
                    mTypeListView.setVisibility(View.GONE);
                }
            }
        });
        mTypeListView.startAnimation(animationUp);

            }
        }
    }

    /**
     * Puts the more button back to the shaixuanN icon and the normal color. Any failure, such as
     * null handles, is ignored.
     */
    private void reSetFliter()
    {
        try{
        shaixuanN.setBounds(0, 0, shaixuanN.getMinimumWidth(), shaixuanN.getMinimumHeight());
        mMoreButton.setCompoundDrawables(null, null, shaixuanN, null);
        mMoreButton.setTextColor(shaixuanNomar);
        }catch (Exception e) {
        }
    }

    /**
     * Pager adapter over a fixed list of views built once per initViewPager. Each view is its own
     * key, so instantiateItem adds the view at that position, destroyItem removes it, and
     * saveState keeps nothing.
     */
    private class MyPagerAdapter extends PagerAdapter {

        private List<View>	mViews	= null;

        public MyPagerAdapter(List<View> views) {
            mViews = views;
        }

        @Override
        public int getCount() {
            int count = 0;
            try{
                // If mViews is null the exception is caught and the pager sees zero pages.
                count = mViews.size();
            }catch (Exception e) {
            }
            return count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mViews.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The default title is kept when any lookup below throws, for example when mIndexBean
            // is null.
            String title = "cntv";
            try{
            // Position 0 takes the index title and every other position takes the category title
            // at position - 1. When isUnSimple() is true the title goes through
            // JChineseConvertor.s2t, and the raw title is used if that throws IOException.
            if (position % mPageCount == 0) {

                if (isUnSimple() && mIndexBean.getTitle() != null) {
                    try {
                        title = JChineseConvertor.getInstance().s2t(mIndexBean.getTitle());
                    } catch (IOException e) {
                        title = mIndexBean.getTitle();
                    }
                } else {
                    title = mIndexBean.getTitle();
                }
            } else {
                if (isUnSimple()
                        && mIndexBean.getmCategoryListBeans()
                                .get(position % mPageCount - 1).getTitle() != null) {
                    try {
                        title = JChineseConvertor.getInstance().s2t(
                                    mIndexBean.getmCategoryListBeans()
                                            .get(position % mPageCount - 1).getTitle());
                    } catch (IOException e) {
                        title = mIndexBean.getmCategoryListBeans()
                                    .get(position % mPageCount - 1).getTitle();
                    }
                } else {
                    title = mIndexBean.getmCategoryListBeans()
                                .get(position % mPageCount - 1).getTitle();
                }

            }
            }catch (Exception e) {
            }
            return title;

        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mViews.get(position));
            return mViews.get(position);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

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
     * Public so the host can pause the banner timer; both this and startViewFlow do nothing while
     * the recommendation view is cleared.
     */
    public void stopViewFlow() {
        if (mViewFlow != null) {
            mViewFlow.stopAutoFlowTimer();
        }

    }

    public void startViewFlow() {
        if (mViewFlow != null) {
            mViewFlow.startAutoFlowTimer();
        }
    }

    /**
     * Drops all handles of both the category page and the recommendation page.
     */
    public void clearAll() {
        clearOtherPager();
        clearRecommend();
    }
    
    /**
     * Reads the int under "StyleKey" from the default SharedPreferences and falls back to the
     * black resource style when the key is missing.
     */
    private int getPersistStyle()
    {
    	return PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("StyleKey",R.style.ResourceStyle_Black);
    }
    
    /**
     * The filter callback and openFilter set this and mFromFilterKey, page selection clears both,
     * and a new-list adapter receives them only while mIsGetNewInfoFromChannleTypeAdapter is true.
     */
    public String				mFromFilterAdapterString;
    public String				mFromFilterKey;
    /**
     * Cleared by the getNewInfo first-page response and by a successful getCatThrInfo response,
     * right after the new adapter has read it.
     */
    public boolean				mIsGetNewInfoFromChannleTypeAdapter		= false;												// 标识是否是从分步请求框架中得到的信息
	
}
