/*
 * Shows a strip of columns, the chosen column's list with a header image pager, and a filter panel
 * that swaps that list for paged search results. Startup runs initView and then initData. The
 * column list comes from the host activity when it already holds one, and from the network
 * otherwise; column 0 and the filter keys are then loaded. Each request is a command queued
 * through MainService, and its callback touches views only while mIsViewEffective is true. The
 * host activity owns the column list and the per-column detail cache. This fragment keeps the
 * chosen index in mCurrentPager and the search paging in mVideoPager, mVideoTotal and
 * mSearchRequestCount. Taps on rows and header images open VodPlayActivity with the item's ids and
 * a tracking path.
 */
package cn.dalvitro.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.activity.BaseFragment;
import cn.dalvitro.activity.my.PlayHistoryActivity;
import cn.dalvitro.activity.vod.VodPlayActivity;
import cn.dalvitro.adapter.lanmu.LanmuDetailAdapter;
import cn.dalvitro.adapter.lanmu.LanmuFilterAdapter;
import cn.dalvitro.adapter.lanmu.LanmuHeadFilterAdapter;
import cn.dalvitro.adapter.lanmu.LanmuSearchDetailAdapter;
import cn.dalvitro.bean.lanmu.LanmuBean;
import cn.dalvitro.bean.lanmu.LanmuDetailBean;
import cn.dalvitro.bean.lanmu.LanmuKeyBean;
import cn.dalvitro.beans.vod.VodDetailItemBean;
import cn.dalvitro.beans.vod.VodDetailNewBean;
import cn.dalvitro.bitmap.FinalBitmap;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.command.ICallBack;
import cn.dalvitro.command.lanmu.LanmuCommand;
import cn.dalvitro.command.lanmu.LanmuDetailCommand;
import cn.dalvitro.command.lanmu.LanmuKeyCommand;
import cn.dalvitro.command.vod.VodDetailNewCommand;
import cn.dalvitro.logs.Logs;
import cn.dalvitro.popupwindow.SearchPopupwindow;
import cn.dalvitro.services.MainService;
import cn.dalvitro.utils.DialogUtils;
import cn.dalvitro.utils.ImageRecycleListener;
import cn.dalvitro.views.MyListView;
import cn.dalvitro.views.XListView;

import com.gridsum.mobiledissector.MobileAppTracker;
import com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.lemon.android.animation.LemonAnimationUtils;
import com.lemon.android.customedview.LemonFilterListView;
import com.lemon.android.view.viewpager.LemonAutoScrollViewPager;
import com.lemon.android.view.viewpager.adapter.LemonViewPagerAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Takes its shared data from the host activity and uses BaseFragment's initView and initData
 * hooks, which onCreateView calls in that order.
 */
public class LanmuPageFragment extends BaseFragment {
	/**
	 * Root view inflated in onCreateView. initView finds every child view in it, and the search
	 * popup is anchored to it.
	 */
	private View mContainer;

	private ImageButton mHeadHistoryImageButton;
	private ImageButton mHeadSearchImageButton;
	/**
	 * Head strip that lists the columns. Its adapter's choice index is set to -1 while the filter
	 * tab or search results hold the screen.
	 */
	private LemonFilterListView mLanmuFilterHeadLemonFilterListView;
	private LinearLayout mFilterContainerLinearLayout;
	/**
	 * Filter panel list inside mFilterContainerLinearLayout. It gets its adapter from the filter
	 * key reply.
	 */
	private MyListView mLanmuFilterMyListView;
	private RelativeLayout mFilterHeadRelativeLayout;
	private TextView mAllFilterHeadTextView;
	/**
	 * True from onCreateView until onDestroyView. Every network callback checks it before it
	 * touches a view.
	 */
	private boolean mIsViewEffective = false;
	/**
	 * Set by openFilter and cleared by both closeFilter forms. A column tap reads it to choose
	 * between loading at once and loading after the close animation.
	 */
	private boolean mIsFilterDisplayed = false;

	private XListView mLanmuDetailXListView;
	/**
	 * Header pager items of the shown column. initViewPager and setHomePoint both size their loops
	 * from this list, so it must be set before setupLanmuDetailData runs.
	 */
	private List<LanmuDetailBean.LanmuDetailHeadPartBean> mLanmuDetailHeadPartBeans;
	private LemonAutoScrollViewPager mLemonAutoScrollViewPager;
	private FinalBitmap mFinalBitmap;
	private LinearLayout mAutoScrollViewPagerContainerLinearLayout;
	private LinearLayout mDotsLinearLayout;
	/**
	 * Rows of the shown column. The row click handler reads position minus 2 from this list, so it
	 * must hold the same items as the adapter.
	 */
	private List<LanmuDetailBean.LanmuDetailNormalPartBean> mLanmuDetailNormalPartBeans;

	private LinearLayout mLoadingLinearLayout;
	/**
	 * Replaced on every setup. The old adapter is first told through setNoNeedToUpdateUI to stop
	 * updating views.
	 */
	private LanmuDetailAdapter mLanmuDetailAdapter;

	private LanmuHeadFilterAdapter mLanmuHeadFilterAdapter;
	private LanmuFilterAdapter mLanmuFilterAdapter;

	/**
	 * Starts at 0, the column that setupLanmuHeadFilterData always loads first.
	 */
	private int mCurrentPager = 0;

	/**
	 * Sent as the "cid" and "adid" extras on every VodPlayActivity launch. mCid is also passed to
	 * each new LanmuDetailAdapter.
	 */
	private String mCid;
	private String mAdid;

	private LanmuFragmentInterface mLanmuFragmentInterface;

	/**
	 * False while a column's data is loading; column head taps are ignored until it is true.
	 */
	private boolean mIsUserCanLanmuButton = false;

	/**
	 * Query part joined into mSearchDetailAddress. Nothing in this class changes it.
	 */
	private String mCidFromIntent = "lanmu=1";

	/**
	 * Search base URL without filter or page params, built once in onCreateView.
	 */
	private String mSearchDetailAddress;
	private XListView mSearchDetailXListView;
	/**
	 * Total item count on the server for the current search. It is read only from a first-page
	 * reply, and later pages keep the stored value.
	 */
	private int mVideoTotal = 0;
	/**
	 * Page size. It is sent as n= in the search URL and used for the load-more check, so both
	 * change together.
	 */
	private int mPerVideosCount = 20;
	/**
	 * The number of search pages loaded so far, 0 before the first reply.
	 */
	private int mVideoPager = 0;
	private LinearLayout mSearchLoadingLinearLayout;
	/**
	 * Null until the first search reply, which is why onResume checks it. A new search's first
	 * page replaces it, and later pages append to it.
	 */
	private LanmuSearchDetailAdapter mSearchDetailXListViewAdapter;
	/** Counts the search requests; only the latest one's reply is shown. */
	private int mSearchRequestCount = 0;

	/**
	 * Filter params from the last non-empty filter choice. Refresh and load more reuse them with a
	 * new page number.
	 */
	private String mSearchParams;
	/**
	 * Tracking tag built from the filter strings. A search row tap sends it in the event label and
	 * as the "tag" extra.
	 */
	private String mSearchParamsTj;
	// popupwindow
	private SearchPopupwindow mSearchPopupwindow;

	/**
	 * Contract the host activity must fulfil. The column list and each column's detail live behind
	 * these methods, so they survive a rebuild of this view.
	 */
	public interface LanmuFragmentInterface {
		String getFilter();

		List<LanmuBean.LanmuChildBean> getLanmuRcList();

		void setLanmuRcList(
				List<LanmuBean.LanmuChildBean> lanmuRcList, String filter);

		/**
		 * Returns the detail stored for a column index. getLanmuDetailData treats null as "not
		 * cached" and fetches from the network instead.
		 */
		LanmuDetailBean getLanmuDetailBean(int index);

		void setLanmuDetailBean(LanmuDetailBean lanmuDetailBean, int index);
	}

	/**
	 * Redraws both lists on return, for example from VodPlayActivity, without fetching anything.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Adapters stay null until their first data arrives. These checks keep onResume from
		// touching them before then.
		if (mLanmuDetailAdapter != null) {
			mLanmuDetailAdapter.notifyDataSetChanged();
		}
		if (mSearchDetailXListViewAdapter != null) {
			mSearchDetailXListViewAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Pull-to-load stays on only while items remain on the server. With a total of 45 and 20 per
	 * page: after 2 pages 45 > 40, so it is on; after 3 pages 45 > 60 is false, so it is off.
	 */
	private void setSearchDetailXListViewLoadEnable() {
		if ((mVideoTotal > (mVideoPager * mPerVideosCount))) {
			mSearchDetailXListView.setPullLoadEnable(true);
		} else {
			mSearchDetailXListView.setPullLoadEnable(false);
		}
	}

	/**
	 * Shows the filtered search list in place of the column list. isNeedToShowLoading is false for
	 * pull refresh and load more, because the list header already shows progress.
	 */
	private void getSearchDetailData(String url,
			final boolean isNeedToShowLoading) {
		Logs.e("lmf===urllanm===", url + "");
		// The column list is hidden on every call, including load more and refresh, because the
		// search results take its place.
		mLanmuDetailXListView.setVisibility(View.GONE);
		if (isNeedToShowLoading) {
			mSearchLoadingLinearLayout.setVisibility(View.VISIBLE);
			mSearchDetailXListView.setVisibility(View.GONE);
		}
		// Each call takes the next number. For example, if filter A and then filter B are sent,
		// request is 1 and then 2; A's reply sees 1 != 2 and is dropped, while B's reply is shown.
		final int request = ++mSearchRequestCount;
		VodDetailNewCommand vodDetailNewCommand = new VodDetailNewCommand(url);
		vodDetailNewCommand.addCallBack("VodSearchDetailCallBack",
				new ICallBack<VodDetailNewBean>() {
					@Override
					public void callBack(
							AbstractCommand<VodDetailNewBean> task,
							VodDetailNewBean result, Exception exception) {
						// The request may finish after onDestroyView. The flag keeps the callback
						// from touching views that are gone.
						if (mIsViewEffective && request == mSearchRequestCount) {
							// The list is shown and the loader hidden before the result is
							// checked, so a failure also leaves the list on screen.
							mSearchDetailXListView.setVisibility(View.VISIBLE);
							mSearchLoadingLinearLayout
									.setVisibility(View.GONE);

							if (result != null&& result.getDetaiItems() != null) {
								// mVideoPager is the count of pages already loaded. At 0 this
								// reply is page 1, so it sets the total and replaces the adapter
								// instead of appending.
								if (mVideoPager == 0) { // first data
									mVideoTotal = Integer.parseInt(result.getTotal());
									// A new adapter is built instead of clearing the old one, so
									// rows from an earlier filter are dropped along with it.
									mSearchDetailXListViewAdapter = new LanmuSearchDetailAdapter(
											getActivity());
									mSearchDetailXListViewAdapter
											.setItems(result.getDetaiItems());
									mSearchDetailXListView
											.setAdapter(mSearchDetailXListViewAdapter);
								} else {
									mSearchDetailXListViewAdapter
											.addItems(result.getDetaiItems());
									mSearchDetailXListViewAdapter
											.notifyDataSetChanged();
								}
								// The page count grows only on a successful reply, so a failed
								// load-more asks for the same page again.
								mVideoPager += 1;
								// Paging is evaluated after the count is increased. For a total of
								// 15 and a page size of 20, the first reply makes the pager 1, and
								// 15 > 20 is false, so load more is turned off.
								setSearchDetailXListViewLoadEnable();

								mSearchDetailXListView.stopRefresh();
								SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
										"MM/dd/yyyy HH:mm");
								mSearchDetailXListView
										.setRefreshTime(getString(
												R.string.xlistview_header_last_time,
												simpleDateFormat
														.format(new Date(System
																.currentTimeMillis()))));
							} else if (result != null&& result.getErrcode() != null) {
								mSearchDetailXListView.stopRefresh();
								SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
										"MM/dd/yyyy HH:mm");
								mSearchDetailXListView
										.setRefreshTime(getString(
												R.string.xlistview_header_last_time,
												simpleDateFormat
														.format(new Date(System
																.currentTimeMillis()))));
								DialogUtils
										.getInstance()
										.showToast(
												getActivity(),
												R.string.vod_filter_nodata);
							} else {
								mSearchDetailXListView.stopRefresh();
								SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
										"MM/dd/yyyy HH:mm");
								mSearchDetailXListView
										.setRefreshTime(getString(
												R.string.xlistview_header_last_time,
												simpleDateFormat
														.format(new Date(System
																.currentTimeMillis()))));
								DialogUtils
										.getInstance()
										.showToast(
												getActivity(),
												R.string.network_link_timeout);
							}
						}
					}
				});

		MainService.addTaskAtFirst(vodDetailNewCommand);
	}

	/**
	 * The host activity must implement LanmuFragmentInterface, or this cast throws
	 * ClassCastException. The activity holds the column list and the per-column cache, so they
	 * outlive this view.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mLanmuFragmentInterface = (LanmuFragmentInterface) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Set before any request starts so that callbacks may update the views. onDestroyView
		// clears it.
		mIsViewEffective = true;
		mContainer = inflater.inflate(R.layout.fragment_category, container,
				false);
		// Must exist before initData runs, because the cached path reaches initViewPager at once,
		// and initViewPager uses it to load header images.
		mFinalBitmap = FinalBitmap.create(getActivity());
		// Views must exist before initData, because the cached-data path fills them at once.
		initView();
		initData();

		MainApplication mainApplication = (MainApplication) getActivity()
				.getApplication();
		String vodUrl = mainApplication.getPaths().get("vset_url");

		// Base URL for filtered searches. Callbacks append the filter params and "&p=N". With
		// mPerVideosCount at 20 this ends in "&lanmu=1&n=20".
		mSearchDetailAddress = vodUrl + "&" + mCidFromIntent + "&n="
				+ mPerVideosCount;

		return mContainer;
	}

	@Override
	protected void initView() {
		// Every view lookup happens in this method, and later methods assume these fields are set.
		mHeadHistoryImageButton = (ImageButton) mContainer
				.findViewById(R.id.catogory_image_button);
		mHeadHistoryImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onHeadHistoryImageButtonClicked();
			}
		});

		mHeadSearchImageButton = (ImageButton) mContainer
				.findViewById(R.id.search_image_button);
		mHeadSearchImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onHeadSearchImageButtonClicked();
			}
		});

		mFilterHeadRelativeLayout = (RelativeLayout) mContainer
				.findViewById(R.id.filter_head_relative_layout);

		// filter head
		mLanmuFilterHeadLemonFilterListView = (LemonFilterListView) mContainer
				.findViewById(R.id.lanmu_filter_head_list_view);

		mAllFilterHeadTextView = (TextView) mContainer
				.findViewById(R.id.all_filter_head_text_view);

		mAllFilterHeadTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onfilterButtonClicked();
			}
		});
		mFilterContainerLinearLayout = (LinearLayout) mContainer
				.findViewById(R.id.filter_container_linear_layout);

		mLanmuFilterMyListView = (MyListView) mContainer
				.findViewById(R.id.type_filter_my_list_view);

		// xlistview
		mLanmuDetailXListView = (XListView) mContainer
				.findViewById(R.id.lanmu_detail_xlistview);
		// Rows that scroll away are passed to ImageRecycleListener together with the
		// video_picture_imageview id.
		mLanmuDetailXListView.setRecyclerListener(new ImageRecycleListener(
				R.id.video_picture_imageview));
		// A column arrives as a single reply, so only pull refresh is turned on, and onLoadMore
		// below does nothing.
		mLanmuDetailXListView.setPullLoadEnable(false);
		mLanmuDetailXListView.setPullRefreshEnable(true);
		mLanmuDetailXListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// A refresh refetches the chosen column by its list URL. isRefresh set to true
				// bypasses the activity's cache.
				LanmuBean.LanmuChildBean item = mLanmuFragmentInterface
						.getLanmuRcList().get(mCurrentPager);
				String listUrl = item.getListUrl();
				getLanmuDetailData(listUrl, mCurrentPager, true);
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
		mLanmuDetailXListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(
							AdapterView<?> adapterView,
							View view,
							final int position, long l) {
						// the first two rows are list headers
						if (position >= 2) {
							// The launch runs only after the click animation ends.
							LemonAnimationUtils.doingClickAnimation(
									view,
									new LemonAnimationUtils.DoingAnimationListener() {
										@Override
										public void onDoingAnimationEnd() {
											// For example, position 5 reads row 3 of
											// mLanmuDetailNormalPartBeans.
											LanmuDetailBean.LanmuDetailNormalPartBean normalPartBean = mLanmuDetailNormalPartBeans
													.get(position - 2);
											MobileAppTracker.trackEvent(normalPartBean.getTitle(), "列表", "栏目", 0, getActivity());
											
											// The extras carry the row's ids, the column ids,
											// category "2", the chosen column's list URL as
											// hotUrl, and a "wch" path.
											Intent goVodPlayActivityIntent = new Intent();
											goVodPlayActivityIntent
													.putExtra(
															"vsetid",
															normalPartBean
																	.getVsetId());
											goVodPlayActivityIntent.putExtra(
													"adid", mAdid);
											goVodPlayActivityIntent.putExtra(
													"cid", mCid);
											goVodPlayActivityIntent.putExtra(
													"category", "2");
											LanmuBean.LanmuChildBean lanmuChildBean = mLanmuFragmentInterface
													.getLanmuRcList().get(
															mCurrentPager);
											String lanmuHotListVodUrl = lanmuChildBean
													.getListUrl();
											goVodPlayActivityIntent.putExtra(
													"hotUrl", lanmuHotListVodUrl);
											
											goVodPlayActivityIntent.putExtra("vsetType", normalPartBean.getVsetType());

											goVodPlayActivityIntent.putExtra(
													"erjiTitle",
													normalPartBean.getTitle());
											goVodPlayActivityIntent.putExtra("columnSo", normalPartBean.getColumnSo());
											goVodPlayActivityIntent.putExtra("vsetPageid", normalPartBean.getVsetPageid());
											
											goVodPlayActivityIntent.putExtra(
													"yijiTitle",
													getResources()
															.getString(
																	R.string.lanmu_title));
											// For a column titled X and a row titled Y, this
											// builds "栏目~X~列表~Y".
											goVodPlayActivityIntent
													.putExtra(
															"wch",
															"栏目~"
																	+ lanmuChildBean
																			.getTitle()
																	+ "~列表~"
																	+ normalPartBean
																			.getTitle());
											goVodPlayActivityIntent
													.setClass(
															getActivity(),
															VodPlayActivity.class);
											getActivity().startActivity(
													goVodPlayActivityIntent);
											getActivity()
													.overridePendingTransition(
															R.anim.task_slide_in_right,
															R.anim.task_slide_out_left);
										}
									});
						}
					}
				});
		mLanmuFilterMyListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mLoadingLinearLayout = (LinearLayout) mContainer
				.findViewById(R.id.loading_linear_layout);
		// Stays visible until the first column's data, cached or fetched, is shown.
		mLoadingLinearLayout.setVisibility(View.VISIBLE);

		mSearchLoadingLinearLayout = (LinearLayout) mContainer
				.findViewById(R.id.search_loading_linear_layout);
		// Shown only by a filtered search that asks for it with isNeedToShowLoading.
		mSearchLoadingLinearLayout.setVisibility(View.GONE);

		// search xlistview
		mSearchDetailXListView = (XListView) mContainer
				.findViewById(R.id.search_detail_xlistview);
		mSearchDetailXListView
				.setPullRefreshEnable(true);
		// Starts on. setSearchDetailXListViewLoadEnable turns it off once every item is loaded.
		mSearchDetailXListView.setPullLoadEnable(true);
		mSearchDetailXListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// A refresh restarts paging, so the reply replaces the list instead of appending
				// to it.
				mVideoPager = 0;
				getSearchDetailData(mSearchDetailAddress
						+ mSearchParams  + "&p=1", false);
			}

			@Override
			public void onLoadMore() {
				// Asks for the page after the pages already loaded; page numbers in the URL start
				// at 1.
				int curPager = mVideoPager + 1;
				getSearchDetailData(mSearchDetailAddress
						+ mSearchParams  + "&p=" + curPager, false);
			}
			@Override
			public void onRightSlip() {
			}

			@Override
			public void onLeftSlip() {
			}

		});
		mSearchDetailXListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(
							AdapterView<?> adapterView,
							View view,
							final int position, long l) {
						// Position 0 is skipped. The item is read through the list's getAdapter()
						// with the raw position, while the column list subtracts its header rows
						// itself.
						if (position >= 1) {
							LemonAnimationUtils.doingClickAnimation(
									view,
									new LemonAnimationUtils.DoingAnimationListener() {
										@Override
										public void onDoingAnimationEnd() {
											VodDetailItemBean item = (VodDetailItemBean) mSearchDetailXListView
													.getAdapter().getItem(
															position);
											// The event label joins a fixed prefix with
											// mSearchParamsTj, the same tag that is sent below as
											// the "tag" extra.
											MobileAppTracker.trackEvent(item.getName(), "筛选_" + mSearchParamsTj, "栏目", 0, getActivity());
											Intent goVodPlayActivityIntent = new Intent();
											goVodPlayActivityIntent.putExtra(
													"vsetid", item.getVsid());
											goVodPlayActivityIntent.putExtra(
													"adid", mAdid);
											goVodPlayActivityIntent.putExtra(
													"cid", mCid);
											// A search row sends its own URL as listUrl, where a
											// column row sends the column's URL as hotUrl.
											goVodPlayActivityIntent.putExtra(
													"listUrl", item.getUrl());
											goVodPlayActivityIntent.putExtra(
													"category", "2");
											goVodPlayActivityIntent.putExtra(
													"erjiTitle", item.getName());
											goVodPlayActivityIntent
													.putExtra(
															"yijiTitle",
															getResources()
																	.getString(
																			R.string.lanmu_title));
											// The title comes from mCurrentPager, the column last
											// chosen, even though the head shows no selection
											// during a search.
											LanmuBean.LanmuChildBean lanmuChildBean = mLanmuFragmentInterface
													.getLanmuRcList().get(
															mCurrentPager);
											goVodPlayActivityIntent
													.putExtra(
															"wch",
															"栏目~"
																	+ lanmuChildBean
																			.getTitle()
																	+ "~筛选~"
																	+ item.getName());
											goVodPlayActivityIntent.putExtra("tag", mSearchParamsTj);
											goVodPlayActivityIntent
													.setClass(
															getActivity(),
															VodPlayActivity.class);
											getActivity().startActivity(
													goVodPlayActivityIntent);
											getActivity()
													.overridePendingTransition(
															R.anim.task_slide_in_right,
															R.anim.task_slide_out_left);
										}
									});
						}
					}
				});
	}

	@Override
	protected void initData() {
		// Only the column index is requested here. Column details and filter keys follow from what
		// getLanmuData gets.
		MainApplication mainApplication = (MainApplication) getActivity()
				.getApplication();
		String lanmuIndexUrl = mainApplication.getPaths().get("lmindex_url");
		getLanmuData(lanmuIndexUrl);
	}

	/**
	 * Column lists kept by the activity are reused, so the network is asked only when the activity
	 * holds none. mCid and mAdid are set only in the network branch.
	 */
	private void getLanmuData(String url) {
		// Both branches run the same two steps, head setup and then the filter keys. They differ
		// in the animation flag and in whether the column reply must be fetched first.
		if (mLanmuFragmentInterface.getLanmuRcList() != null
				&& mLanmuFragmentInterface.getLanmuRcList().size() != 0) {
			setupLanmuHeadFilterData(true);
			// The filter keys are requested on every call, even when the columns are reused from
			// the activity.
			getFilterData(mLanmuFragmentInterface.getFilter());
		} else {
			LanmuCommand lanmuCommand = new LanmuCommand(url);
			lanmuCommand.addCallBack("LanmuCallback",
					new ICallBack<LanmuBean>() {
						@Override
						public void callBack(AbstractCommand<LanmuBean> task,
								LanmuBean result, Exception e) {
							if (mIsViewEffective) {
								if (result != null) {
									mCid = result.getCid();
									mAdid = result.getAdid();

									String filter = result.getFilterUrl();
									// The list is stored in the activity before setup, because
									// setupLanmuHeadFilterData reads it back through the
									// interface.
									mLanmuFragmentInterface.setLanmuRcList(
											result.getRcList(), filter);
									setupLanmuHeadFilterData(false);
									getFilterData(mLanmuFragmentInterface
											.getFilter());
								} else {
									// On a null reply the head stays unfilled, and nothing here
									// retries.
									DialogUtils.getInstance().showToast(
											getActivity(),
											R.string.network_link_timeout);
								}
							}
						}
					});
			MainService.addTaskAtFirst(lanmuCommand);
		}
	}

	/**
	 * Fills the head strip from the activity's column list and loads column 0; a null or empty
	 * list shows a no-data toast instead. isDataAlready is true when the list was reused rather
	 * than fetched.
	 */
	private void setupLanmuHeadFilterData(boolean isDataAlready) {
		if (mLanmuFragmentInterface.getLanmuRcList() != null
				&& mLanmuFragmentInterface.getLanmuRcList().size() != 0) {
			mLanmuHeadFilterAdapter = new LanmuHeadFilterAdapter(getActivity());
			mLanmuHeadFilterAdapter.setItems(mLanmuFragmentInterface
					.getLanmuRcList());
			mLanmuFilterHeadLemonFilterListView
					.setAdapter(mLanmuHeadFilterAdapter);
			mLanmuFilterHeadLemonFilterListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> adapterView,
								View view, int position, long l) {
							// Column taps are ignored while a column's data is loading. The flag
							// is cleared before each load and set again when data arrives.
							if (mIsUserCanLanmuButton) {
								// Any accepted tap restores the filter tab's icon and white text,
								// undoing the blue look that the filter button set.
								mAllFilterHeadTextView
										.setCompoundDrawablesWithIntrinsicBounds(
												null,
												null,
												getResources()
														.getDrawable(
																R.drawable.saixuan),
												null);
								mAllFilterHeadTextView
										.setTextColor(getResources().getColor(
												R.color.white));

								int currentChoiceIndex = mLanmuHeadFilterAdapter
										.getCurrentChoiceIndex();
								// Tapping the column already selected only clears the filter
								// checks; nothing is reloaded.
								if (currentChoiceIndex == position) { // 重复点击之前选定的栏目
									if (mLanmuFilterAdapter != null) {
										mLanmuFilterAdapter.resetCheckLogs();
									}
								} else { // 点击另外栏目
									// The head choice changes at once, before any data arrives, so
									// the strip shows the new column while it loads.
									mLanmuHeadFilterAdapter
											.setCurrentChoiceIndex(position);
									mLanmuHeadFilterAdapter
											.notifyDataSetChanged();

									// While the filter panel is open, the column is loaded only
									// after the close animation ends.
									if (mIsFilterDisplayed) {
										closeFilter(position);
									} else {
										mLoadingLinearLayout
												.setVisibility(View.VISIBLE);
										// Further column taps are blocked until this column's
										// cached or fetched data is shown.
										mIsUserCanLanmuButton = false;
										chooseLanmuClickData(position);
									}

									// When the column changes, the filter adapter is told to reset
									// its states.
									if (mLanmuFilterAdapter != null) {
										mLanmuFilterAdapter.setIsRestStates(true);
									}
								}
							}
						}
					});

			mFilterHeadRelativeLayout.setVisibility(View.VISIBLE);
			// The slide-in animation runs only when the columns have just come from the network,
			// not when they are reused from the activity.
			if (!isDataAlready) {
				Animation openAnimation = AnimationUtils.loadAnimation(
						getActivity(), R.anim.top_down);
				mFilterHeadRelativeLayout.startAnimation(openAnimation);
			}
			// Column 0 is always loaded first once the head is filled.
			chooseLanmuClickData(0);
		} else {
			DialogUtils.getInstance().showToast(getActivity(), R.string.no_data);
		}
	}

	/**
	 * Sets mCurrentPager, the index of the selected column in the activity's list (not a page
	 * number), which the click handlers read later.
	 */
	private void chooseLanmuClickData(int index) {
		// Clears any checked filter marks before the switch. If the filter keys have not loaded
		// yet, this step is skipped.
		if (mLanmuFilterAdapter != null) {
			mLanmuFilterAdapter.resetCheckLogs();
		}
		mCurrentPager = index;
		LanmuBean.LanmuChildBean lanmuChildBean = mLanmuFragmentInterface
				.getLanmuRcList().get(index);
		// Logs a view event with the column's title before its data is requested.
		MobileAppTracker.trackEvent(lanmuChildBean.getTitle(), "栏目查看", "栏目", 0, getActivity());
		String listUrl = lanmuChildBean.getListUrl();
		getLanmuDetailData(listUrl, index, false);
	}

	/**
	 * Column data is cached per index in the activity. Non-refresh calls use the cache when it is
	 * present; a pull refresh always refetches.
	 */
	private void getLanmuDetailData(final String lanmuDetailListUrl,
			final int index, boolean isRefresh) {
		if (!isRefresh
				&& mLanmuFragmentInterface.getLanmuDetailBean(index) != null) { // 数据已经存在，直接进行数据的设置
			// The cached path does at once what the network callback does later: it hides the
			// loader and the search list, shows the column list and unblocks the head.
			mLoadingLinearLayout.setVisibility(View.GONE);
			mSearchDetailXListView.setVisibility(View.GONE);
			mLanmuDetailXListView.setVisibility(View.VISIBLE);
			mIsUserCanLanmuButton = true;
			mLanmuDetailHeadPartBeans = mLanmuFragmentInterface
					.getLanmuDetailBean(index).getBigImg();
			mLanmuDetailNormalPartBeans = mLanmuFragmentInterface
					.getLanmuDetailBean(index).getItemList();
			setupLanmuDetailData(true);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"MM/dd/yyyy HH:mm");
			mLanmuDetailXListView.setRefreshTime(getString(
					R.string.xlistview_header_last_time, simpleDateFormat
							.format(new Date(System.currentTimeMillis()))));
		} else { // request the list from the network
			// Pull refresh shows progress in the list header, so the full loading layout is shown
			// only for a column switch.
			if (!isRefresh) {
				mLoadingLinearLayout.setVisibility(View.VISIBLE);
			}
			// isRefresh set to true always reaches this branch, and the loading layout is left as
			// it is.
			LanmuDetailCommand lanmuDetailCommand = new LanmuDetailCommand(
					lanmuDetailListUrl);
			lanmuDetailCommand.addCallBack("lanmuDetailCallback",
					new ICallBack<LanmuDetailBean>() {
						@Override
						public void callBack(
								AbstractCommand<LanmuDetailBean> task,
								LanmuDetailBean result, Exception e) {
							if (mIsViewEffective) {
								// A reply for a column that is no longer selected is only cached.
								if (index != mCurrentPager) {
									if (result != null) {
										mLanmuFragmentInterface.setLanmuDetailBean(
												result, index);
									}
									mLanmuDetailXListView.stopRefresh();
									return;
								}
								// Column buttons are re-enabled even when the request fails, so
								// the user is never locked out.
								mIsUserCanLanmuButton = true;
								
								mLoadingLinearLayout.setVisibility(View.GONE);
								mSearchDetailXListView.setVisibility(View.GONE);
								
								if (result != null) {
									// The cache is written first, and the lists below are read
									// back from it.
									mLanmuFragmentInterface.setLanmuDetailBean(
											result, index);
									
									// For column 0 only the first big image is put in the header
									// pager; other columns show all of them.
									if (index == 0) {
										mLanmuDetailHeadPartBeans = new ArrayList<LanmuDetailBean.LanmuDetailHeadPartBean>();
										mLanmuDetailHeadPartBeans
												.add(mLanmuFragmentInterface
														.getLanmuDetailBean(
																index)
														.getBigImg().get(0));
									} else {
										mLanmuDetailHeadPartBeans = mLanmuFragmentInterface
												.getLanmuDetailBean(index)
												.getBigImg();
									}
									mLanmuDetailNormalPartBeans = mLanmuFragmentInterface
											.getLanmuDetailBean(index)
											.getItemList();
									setupLanmuDetailData(false);
								} else {
									DialogUtils.getInstance().showToast(
											getActivity(),
											R.string.network_link_timeout);
								}
								// The list is shown after both success and failure. A failed load
								// keeps the previous adapter, so the earlier rows stay on screen.
								mLanmuDetailXListView
										.setVisibility(View.VISIBLE);
								mLanmuDetailXListView.stopRefresh();
								SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
										"MM/dd/yyyy HH:mm");
								mLanmuDetailXListView
										.setRefreshTime(getString(
												R.string.xlistview_header_last_time,
												simpleDateFormat
														.format(new Date(System
																.currentTimeMillis()))));
							}
						}
					});
			MainService.addTaskAtFirst(lanmuDetailCommand);
		}
	}

	// headContentView list head view
	private View mHeadContentView;

	/**
	 * The list header is inflated and added only once. Later calls stop and drop the old pager and
	 * clear its container, so a second pager is never stacked.
	 */
	private void setupLanmuDetailData(boolean getDateAlready) {
		if (mHeadContentView == null) {
			mHeadContentView = LayoutInflater.from(getActivity()).inflate(
					R.layout.lanmu_xlistview_head_layout, null);
			mAutoScrollViewPagerContainerLinearLayout = (LinearLayout) mHeadContentView
					.findViewById(R.id.head_view_pager_container);
			mDotsLinearLayout = (LinearLayout) mHeadContentView.findViewById(R.id.dots_linear_layout);
			mLanmuDetailXListView.addHeaderView(mHeadContentView);
		} else {
			if (mLemonAutoScrollViewPager != null) {
				// The old pager's auto-scroll is stopped before the reference is dropped;
				// initViewPager then builds a new pager.
				mLemonAutoScrollViewPager.stopAutoScroll();
				mLemonAutoScrollViewPager = null;
			}
			if (mAutoScrollViewPagerContainerLinearLayout != null) {
				mAutoScrollViewPagerContainerLinearLayout.removeAllViews();
			}
			// The dots are cleared as well, because initViewPager adds one per item and
			// setHomePoint indexes them from 0.
			if (mDotsLinearLayout != null) {
				mDotsLinearLayout.removeAllViews();
			}
		}
		initViewPager();
		// The old adapter is told to stop updating the UI before it is replaced.
		if (mLanmuDetailAdapter != null) {
			mLanmuDetailAdapter.setNoNeedToUpdateUI();
		}
		mLanmuDetailAdapter = new LanmuDetailAdapter(getActivity(),mCid);
		mLanmuDetailAdapter.setItems(mLanmuDetailNormalPartBeans);
		// Freshly fetched data gets the swing-in animation; cached data is shown directly.
		if (!getDateAlready) {
			SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(
					mLanmuDetailAdapter);
			// Assign the ListView to the AnimationAdapter
			swingBottomInAnimationAdapter.setListView(mLanmuDetailXListView);
			mLanmuDetailXListView.setAdapter(swingBottomInAnimationAdapter);
		} else {
			mLanmuDetailXListView.setAdapter(mLanmuDetailAdapter);
		}
	}

	/**
	 * Builds one pager page and one dot per head item.
	 */
	private void initViewPager() {
		// A fresh pager is inflated on every call, into a container that setupLanmuDetailData has
		// just emptied.
		mLemonAutoScrollViewPager = (LemonAutoScrollViewPager) LayoutInflater
				.from(getActivity()).inflate(
						R.layout.lanmu_xlistview_head_view_pager, null);
		ArrayList<View> views = new ArrayList<View>();
		final int size = mLanmuDetailHeadPartBeans.size();
		// For example, three head items give three pages and three visible dots, while one item
		// gives one page and one invisible dot.
		for (int i = 0; i < size; ++i) {
			final LanmuDetailBean.LanmuDetailHeadPartBean headPartBean = mLanmuDetailHeadPartBeans
					.get(i);
			LinearLayout itemLinearLayout = (LinearLayout) LayoutInflater
					.from(getActivity()).inflate(
							R.layout.lanmu_xlistview_head_pagerview_item_layout,
							null);

			ImageView headImageView = (ImageView) itemLinearLayout
					.findViewById(R.id.head_image_view);
			headImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LemonAnimationUtils.doingClickAnimation(v,
							new LemonAnimationUtils.DoingAnimationListener() {
								@Override
								public void onDoingAnimationEnd() {
									// Logs the item title with the big-image label, then opens the
									// player with the item's ids.
									MobileAppTracker.trackEvent(headPartBean.getTitle(), "大图推荐", "栏目", 0, getActivity());
									Intent goVodPlayIntent = new Intent();
									goVodPlayIntent.putExtra("vsetid",
											headPartBean.getVsetId());
									goVodPlayIntent.putExtra("adid", mAdid);
									goVodPlayIntent.putExtra("cid", mCid);
									goVodPlayIntent.putExtra("vsetType", headPartBean.getVsetType());
									goVodPlayIntent.putExtra("erjiTitle",
											headPartBean.getTitle());
									goVodPlayIntent.putExtra("columnSo", headPartBean.getColumnSo());
									goVodPlayIntent.putExtra("vsetPageid", headPartBean.getVsetPageid());
									
									goVodPlayIntent.putExtra("yijiTitle",
											getResources().getString(
													R.string.lanmu_title));
									// The column title is read when the tap happens, so it follows
									// mCurrentPager at that moment, not when the page was built.
									goVodPlayIntent
											.putExtra(
													"wch",
													"栏目~"
															+ mLanmuFragmentInterface
																	.getLanmuRcList()
																	.get(mCurrentPager)
																	.getTitle()
															+ "~大图推荐~"
															+ headPartBean
																	.getTitle());
									goVodPlayIntent.setClass(getActivity(),
											VodPlayActivity.class);
									// Started through the fragment, whereas list rows start
									// through the activity.
									startActivity(goVodPlayIntent);
									getActivity()
											.overridePendingTransition(
													R.anim.task_slide_in_right,
													R.anim.task_slide_out_left);
								}
							});
				}
			});
			mFinalBitmap.display(headImageView, headPartBean.getImgUrl());
			TextView titleTextView = (TextView) itemLinearLayout
					.findViewById(R.id.title_textview);
			titleTextView.setText(headPartBean.getTitle());

			TextView briefTextView = (TextView) itemLinearLayout
					.findViewById(R.id.brief_textview);
			briefTextView.setText(headPartBean.getBrief());

			views.add(itemLinearLayout);
			LinearLayout dotLineartiveLayout = (LinearLayout) LayoutInflater
					.from(getActivity()).inflate(
							R.layout.lanmu_xlistview_head_viewpager_dot_item,
							null);
			ImageView dotImageView = (ImageView) dotLineartiveLayout
					.findViewById(R.id.dot_image_view);
			dotImageView.setBackgroundResource(R.drawable.lanmu_lunbo_normal);
			// One item gets no visible dots; INVISIBLE keeps the dot row's space.
			if (size < 2) {
				dotLineartiveLayout.setVisibility(View.INVISIBLE);
			} else {
				dotLineartiveLayout.setVisibility(View.VISIBLE);
			}
			mDotsLinearLayout.addView(dotLineartiveLayout);
		}
		// Pages are handed over in loop order, so page i matches dot i in setHomePoint.
		mLemonAutoScrollViewPager.setAdapter(new LemonViewPagerAdapter(views));
		mLemonAutoScrollViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				setHomePoint(arg0);
			}
		});
		mAutoScrollViewPagerContainerLinearLayout
				.addView(mLemonAutoScrollViewPager);

		// The first dot is marked by hand, because onPageSelected does not fire for the page shown
		// at start.
		setHomePoint(0);
		// Auto-scroll runs only when there are at least two pages to cycle through.
		if (views.size() >= 2) {
			mLemonAutoScrollViewPager.startAutoScroll(4000);
			mLemonAutoScrollViewPager.setInterval(5000);
			mLemonAutoScrollViewPager.setScrollDurationFactor(2);
		}
	}

	/**
	 * Marks the dot at the given index as chosen and all others as normal. This needs one dot
	 * child per head item.
	 */
	private void setHomePoint(int arg0) {
		int size = mLanmuDetailHeadPartBeans.size();
		ImageView curImv;
		for (int i = 0; i < size; i++) {
			// Child i is the dot layout added for head item i, and the image is looked up inside
			// it.
			curImv = (ImageView) mDotsLinearLayout.getChildAt(i)
					.findViewById(R.id.dot_image_view);
			if (i == arg0) {
				curImv.setBackgroundResource(R.drawable.lanmu_lunbo_choose);
			} else {
				curImv.setBackgroundResource(R.drawable.lanmu_lunbo_normal);
			}
		}
	}

	/**
	 * Loads the filter keys for the filter panel. Until this succeeds mLanmuFilterAdapter stays
	 * null, and the filter button does nothing.
	 */
	private void getFilterData(String url) {
		LanmuKeyCommand lanmuKeyCommand = new LanmuKeyCommand(url);
		lanmuKeyCommand.addCallBack("lanmuKeyCallBack",
				new ICallBack<List<LanmuKeyBean>>() {
					@Override
					public void callBack(
							AbstractCommand<List<LanmuKeyBean>> task,
							List<LanmuKeyBean> result, Exception e) {
						if (mIsViewEffective) {
							if (result != null) {
								// Each reply builds a new adapter that replaces any earlier one.
								// The adapter gets the field callback that starts or clears the
								// search.
								mLanmuFilterAdapter = new LanmuFilterAdapter(
										getActivity(),
										2,
										true, mLanmuFilterAdapterCallback);
								mLanmuFilterAdapter.setItems(result);
								mLanmuFilterAdapter.initCheckLogs(); // 只初始化代表key的check标记
								mLanmuFilterMyListView
										.setAdapter(mLanmuFilterAdapter);
							} else {
								DialogUtils.getInstance().showToast(
										getActivity(),
										R.string.network_link_timeout);
							}

						}
					}
				});
		MainService.addTaskAtFirst(lanmuKeyCommand);
	}

	/**
	 * Nothing happens without a filter URL or before the filter keys have loaded.
	 */
	private void onfilterButtonClicked() {
		if (mLanmuFragmentInterface.getFilter() == null
				|| mLanmuFragmentInterface.getFilter().equals("")
				|| mLanmuFilterAdapter == null) {
			return;
		}

		// -1 leaves no column selected while the "all" filter tab is active.
		mLanmuHeadFilterAdapter.setCurrentChoiceIndex(-1);
		mLanmuHeadFilterAdapter.notifyDataSetChanged();
		// The tab turns blue. A later column tap turns it white again.
		mAllFilterHeadTextView.setTextColor(getResources()
				.getColor(R.color.blue));
		// The same button opens and closes the panel. Closing here uses the no-argument form,
		// which loads nothing.
		if (!mIsFilterDisplayed) {
			openFilter();
		} else {
			closeFilter();
		}
	}

	/**
	 * Opens the panel and switches the tab arrow to its up icon. The panel is made visible first
	 * so that the top_down animation plays on it.
	 */
	private void openFilter() {
		mIsFilterDisplayed = true;
		mAllFilterHeadTextView.setCompoundDrawablesWithIntrinsicBounds(null,
				null, getResources().getDrawable(R.drawable.saixuan_up_press),
				null);
		mFilterContainerLinearLayout.setVisibility(View.VISIBLE);
		Animation openAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.top_down);
		mFilterContainerLinearLayout.startAnimation(openAnimation);
	}

	/**
	 * Closing here is part of a column switch. The new column's loading starts in onAnimationEnd,
	 * so the panel is gone before the list changes.
	 */
	private void closeFilter(final int position) {
		mIsFilterDisplayed = false;
		Animation closeAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.top_up);
		closeAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mFilterContainerLinearLayout.setVisibility(View.GONE);
				// The tab icon is not changed here, because the column tap handler has already
				// reset it.
				mLoadingLinearLayout.setVisibility(View.VISIBLE);
				mIsUserCanLanmuButton = false;
				chooseLanmuClickData(position);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		mFilterContainerLinearLayout.startAnimation(closeAnimation);
	}

	/**
	 * A plain toggle close from the filter button; only the panel and its arrow icon change.
	 */
	private void closeFilter() {
		mIsFilterDisplayed = false;
		mAllFilterHeadTextView.setCompoundDrawablesWithIntrinsicBounds(null,
				null, getResources().getDrawable(R.drawable.saixuan_press),
				null);
		Animation closeAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.top_up);
		closeAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The panel is hidden only after the animation, so the animation plays on a
				// visible view.
				mFilterContainerLinearLayout.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		mFilterContainerLinearLayout.startAnimation(closeAnimation);
	}

	/**
	 * Opens the play history screen with the slide transition and then logs a tracking event.
	 */
	private void onHeadHistoryImageButtonClicked() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), PlayHistoryActivity.class);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.task_slide_in_right,
				R.anim.task_slide_out_left);
				MobileAppTracker.trackEvent("播放历史", "", "栏目", 0, getActivity());
	}

	private void onHeadSearchImageButtonClicked() {
		// Only one popup at a time. The dismiss listener clears the field so the next tap builds a
		// new one.
		if (mSearchPopupwindow == null) {
			mSearchPopupwindow = new SearchPopupwindow(getActivity());
			mSearchPopupwindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			mSearchPopupwindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			mSearchPopupwindow.setBackgroundDrawable(new ColorDrawable(0xaf000000));
			// The popup fills the screen and is placed at the top of the root view.
			mSearchPopupwindow.showAtLocation(mContainer, Gravity.TOP, 0, 0);
			mSearchPopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					mSearchPopupwindow = null;
				}
			});
		}
	}

	/**
	 * Called by the filter adapter when the user commits a filter choice. An empty or null params
	 * string means no filter, so the column list returns. Anything else starts a new search from
	 * page 1.
	 */
	private LanmuFilterAdapter.LanmuFilterAdapterCallback mLanmuFilterAdapterCallback = new LanmuFilterAdapter.LanmuFilterAdapterCallback() {
		@Override
		public void onLanmuFilterSelectorCallback(
		String params,String[] mFilterStringsTj) {
			if (params == null || params.equals("")) {
				// No filter is active, so the current column is reselected in the head and its
				// list is shown again.
				mLanmuHeadFilterAdapter.setCurrentChoiceIndex(mCurrentPager);
				mLanmuHeadFilterAdapter.notifyDataSetChanged();
				mLanmuDetailXListView
				.setVisibility(View.VISIBLE);
				mLoadingLinearLayout
				.setVisibility(View.GONE);
				mSearchDetailXListView.setVisibility(View.GONE);
				mSearchLoadingLinearLayout
				.setVisibility(View.GONE);
			} else {
				// -1 clears the head selection while search results are on screen.
				mLanmuHeadFilterAdapter.setCurrentChoiceIndex(-1);
				mLanmuHeadFilterAdapter.notifyDataSetChanged();
				
				// Builds the tracking tag from the non-empty filter strings. Slots 0 and 1 replace
				// the tag, and later slots append with "_". For example, {"a", "b", "c"} gives
				// "b_c", and {"", "", "c"} gives "_c".
				mSearchParamsTj = "";
				for(int i=0;i<mFilterStringsTj.length;i++){
					if(mFilterStringsTj[i]!=null&&!mFilterStringsTj[i].equals("")){
						if(i!=0&&i!=1){
							mSearchParamsTj += "_" +  mFilterStringsTj[i];
						}else{
							mSearchParamsTj = mFilterStringsTj[i];
						}
					}
				}
				Logs.e("lmf==mSearchParamsTj===", mSearchParamsTj+"");
				// Kept so that later refresh and load-more calls can reuse it with new page
				// numbers.
				mSearchParams = params;
				// Resetting the page count makes the callback treat the reply as first data: it
				// makes a new adapter and rereads the total.
				mVideoPager = 0;
				getSearchDetailData(mSearchDetailAddress
						+ mSearchParams + "&p=1", true);
			}
		}
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Callbacks still queued will now skip their UI work.
		mIsViewEffective = false;
		if (mLanmuDetailAdapter != null) {
			// The adapter is told to stop updating views, because its list is about to go away.
			mLanmuDetailAdapter.setNoNeedToUpdateUI();
		}
		// The header belongs to the old list; a new view gets its own.
		mHeadContentView = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
