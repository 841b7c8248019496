/*
 * onAttach takes the host as the data store before onCreateView builds the views and either shows
 * the kept index or fetches it. showSections turns the index into radio tabs. showSection then
 * shows a tab's kept channels or calls loadChannels. That answer is stored if not null, but drawn
 * only while its section is still current. Every fetch answer checks mIsViewEffective first, since
 * it can arrive after the view is gone. mShownAdapter decides which row a click opens and whether
 * a failure shows the timeout text. A handler loop, run while the tab is visible, redraws rows
 * after the image token changes.
 */
package cn.dalvitro.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.activity.BaseFragment;
import cn.dalvitro.activity.live.LivePlayActivity;
import cn.dalvitro.adapter.MyBaseAdapter;
import cn.dalvitro.adapter.live.CctvLiveListViewAdapter;
import cn.dalvitro.adapter.live.LiveListViewAdapter;
import cn.dalvitro.beans.live.LiveChannelBean;
import cn.dalvitro.beans.live.LiveHomeBean;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.command.ICallBack;
import cn.dalvitro.command.live.LiveChannelCammand;
import cn.dalvitro.command.live.LiveHomeCommand;
import cn.dalvitro.services.MainService;
import cn.dalvitro.utils.DialogUtils;
import cn.dalvitro.views.XListView;

import com.gridsum.mobiledissector.MobileAppTracker;

import java.util.List;

/**
 * The live tab. It loads the live index (zhibo_index) into one tab per section, and a section's
 * channels through LiveChannelCammand when the section is first shown. Index and channel lists
 * are kept in the host activity through LiveFragment.LiveFragmentListener, so a new view of the
 * tab shows them without fetching; pulling the list down fetches both again. Section 0 is the
 * CCTV list, shown with CctvLiveListViewAdapter, the others with LiveListViewAdapter. A row opens
 * LivePlayActivity on its channel. While the tab is shown, the snapshots follow the
 * application's image token, which MainApplication renews every imgrf_time seconds.
 */
public class LiveNewFragment extends BaseFragment {

	/** How often, in ms, the shown tab checks whether the image token changed. */
	private static final int SNAPSHOT_CHECK_INTERVAL = 5000;
	/**
	 * The one message kind the handler acts on; any other goes to the default handling.
	 */
	private static final int MSG_SNAPSHOT_CHECK = 1;
	/** Section i's tab gets the id SECTION_ID_BASE + i inside the tab group. */
	private static final int SECTION_ID_BASE = 0x5ec0;

	private View mRootView;
	private RadioGroup mSectionRadioGroup;
	private XListView mChannelXListView;
	private TextView mNoDataTextView;
	private LinearLayout mLoadingLinearLayout;

	private MainApplication mMainApplication;
	/**
	 * Set in onAttach, before onCreateView runs, and shared by every view the fragment builds,
	 * which is how a new view finds lists fetched for an earlier one.
	 */
	private LiveFragment.LiveFragmentListener mLiveFragmentListener;
	/** Cleared in onDestroyView; replies that arrive later touch no view. */
	private boolean mIsViewEffective = false;
	/**
	 * Kept across views of the tab, so a rebuilt view checks the same section again; showSections
	 * falls back to 0 when the index has fewer sections.
	 */
	private int mCurrentSection = 0;

	private CctvLiveListViewAdapter mCctvAdapter;
	private LiveListViewAdapter mLiveAdapter;
	/** The adapter the list shows, one of the two above. */
	private MyBaseAdapter mShownAdapter;
	/** The image token the shown snapshots were loaded with. */
	private String mShownRandom;

	/**
	 * Handling MSG_SNAPSHOT_CHECK compares tokens at once and queues the same message
	 * SNAPSHOT_CHECK_INTERVAL later, so the check repeats every 5 s until stopSnapshotCheck
	 * removes the pending message.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_SNAPSHOT_CHECK) {
				refreshSnapshots();
				sendEmptyMessageDelayed(MSG_SNAPSHOT_CHECK, SNAPSHOT_CHECK_INTERVAL);
			} else {
				super.handleMessage(msg);
			}
		}
	};

	/**
	 * The host activity must implement LiveFragment.LiveFragmentListener, or this cast throws
	 * ClassCastException.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mLiveFragmentListener = (LiveFragment.LiveFragmentListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Set before initData, so answers to the fetches started there are allowed to update this
		// view.
		mIsViewEffective = true;
		mMainApplication = (MainApplication) getActivity().getApplication();
		mRootView = inflater.inflate(R.layout.fragment_live_new, container, false);
		// initView must run first, because initData and the paths it reaches use the views it
		// finds.
		initView();
		initData();
		return mRootView;
	}

	@Override
	protected void initView() {
		super.initView();
		mSectionRadioGroup = (RadioGroup) mRootView.findViewById(R.id.live_section_radio_group);
		mNoDataTextView = (TextView) mRootView.findViewById(R.id.live_no_data_text_view);
		mLoadingLinearLayout = (LinearLayout) mRootView.findViewById(R.id.loading_linear_layout);
		mChannelXListView = (XListView) mRootView.findViewById(R.id.live_channel_xlistview);
		// Only pull-down refresh is on; the load-more, right-slip and left-slip callbacks below do
		// nothing.
		mChannelXListView.setPullLoadEnable(false);
		mChannelXListView.setPullRefreshEnable(true);
		mChannelXListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// A pull refetches the index and then the current section's channels, without the
				// loading panel.
				loadHome(true);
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
		mChannelXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list's own header (pull to refresh) comes before the rows.
				int index = position - mChannelXListView.getHeaderViewsCount();
				// Example: with one header, position 3 is row 2; the header itself gives -1, and
				// it is ignored like any position outside the rows.
				if (mShownAdapter != null && index >= 0 && index < mShownAdapter.getCount()) {
					openChannel((LiveChannelBean) mShownAdapter.getItem(index));
				}
			}
		});
	}

	/** Shows the index kept in the activity, or fetches it. */
	@Override
	protected void initData() {
		List<LiveHomeBean> liveHomeBeans = mLiveFragmentListener.getLiveHomeData();
		// An empty kept list counts as none, which also keeps showSections from reading section 0
		// of an empty list.
		if (liveHomeBeans != null && !liveHomeBeans.isEmpty()) {
			showSections();
		} else {
			loadHome(false);
		}
	}

	/**
	 * Fetches the index. A refresh keeps the list shown until the answers come, and fetches the
	 * shown section's channels again; the other sections' lists are dropped and fetched when next
	 * shown.
	 */
	private void loadHome(final boolean isRefresh) {
		if (!isRefresh) {
			mNoDataTextView.setVisibility(View.GONE);
			mLoadingLinearLayout.setVisibility(View.VISIBLE);
		}
		LiveHomeCommand liveHomeCommand = new LiveHomeCommand(mMainApplication.getPaths().get("zhibo_index"));
		liveHomeCommand.addCallBack("LiveHomeCallBack", new ICallBack<List<LiveHomeBean>>() {
			@Override
			public void callBack(AbstractCommand<List<LiveHomeBean>> command, List<LiveHomeBean> result,
					Exception error) {
				// The view may have been destroyed while the fetch ran; then nothing is updated
				// and the answer is not stored either.
				if (!mIsViewEffective) {
					return;
				}
				// The error argument is not read: a null or empty index counts as failure, and the
				// index kept before stays in the activity.
				if (result == null || result.isEmpty()) {
					showFailure();
					return;
				}
				mLiveFragmentListener.setLiveHomeData(result);
				// Kept channel lists are dropped only after a refresh succeeds, so a failed
				// refresh keeps every loaded section.
				if (isRefresh) {
					for (int i = 0; i < result.size(); i++) {
						// With these cleared, showSections below reaches showSection with no list
						// for the current section, which fetches it again.
						mLiveFragmentListener.setLiveChannelBeans(i, null);
					}
				}
				showSections();
			}
		});
		MainService.addTaskAtFirst(liveHomeCommand);
	}

	/**
	 * One tab per section of the index kept in the activity; the section shown before stays
	 * chosen if it still exists. Also hands the CCTV list (section 0) to the search popup, whose
	 * live rows play with it as their channel list.
	 */
	private void showSections() {
		List<LiveHomeBean> liveHomeBeans = mLiveFragmentListener.getLiveHomeData();
		// Callers only get here with a non-empty index, so section 0 exists; commit writes the
		// preference before returning.
		getActivity().getSharedPreferences("cntvlisturl", Context.MODE_PRIVATE).edit()
				.putString("url", liveHomeBeans.get(0).getChannelListUrl()).commit();

		// With the listener removed, neither removing the old tabs nor check() below calls
		// showSection; it is called once, explicitly, at the end.
		mSectionRadioGroup.setOnCheckedChangeListener(null);
		mSectionRadioGroup.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		for (int i = 0; i < liveHomeBeans.size(); i++) {
			RadioButton sectionButton = (RadioButton) inflater.inflate(R.layout.live_section_tab_item,
					mSectionRadioGroup, false);
			// Ids map back to sections by subtraction: section 2 gets SECTION_ID_BASE + 2, and
			// onCheckedChanged turns that id back into 2.
			sectionButton.setId(SECTION_ID_BASE + i);
			setTextViewToUnSimpleOrSimple(sectionButton, liveHomeBeans.get(i).getTitle());
			mSectionRadioGroup.addView(sectionButton);
		}
		// Example: after a refresh shrinks the index from 5 sections to 3, a current section of 4
		// falls back to section 0.
		if (mCurrentSection >= liveHomeBeans.size()) {
			mCurrentSection = 0;
		}
		mSectionRadioGroup.check(SECTION_ID_BASE + mCurrentSection);
		mSectionRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				showSection(checkedId - SECTION_ID_BASE, false);
			}
		});
		showSection(mCurrentSection, false);
	}

	/** Shows a section's channels kept in the activity, or fetches them. */
	private void showSection(int index, boolean mustLoad) {
		// Set before the fetch, so loadChannels can later tell whether its answer is still for the
		// shown section.
		mCurrentSection = index;
		List<LiveChannelBean> channels = mLiveFragmentListener.getLiveChannelBeans(index);
		// mustLoad forces a fetch even when a list is kept; an empty kept list is still shown, as
		// the no-data text.
		if (channels != null && !mustLoad) {
			showChannels(index, channels);
			return;
		}
		// The loading panel covers only an empty list; otherwise the rows of the section shown
		// before stay until the answer arrives.
		if (mShownAdapter == null || mShownAdapter.getCount() == 0) {
			mNoDataTextView.setVisibility(View.GONE);
			mLoadingLinearLayout.setVisibility(View.VISIBLE);
		}
		loadChannels(index);
	}

	/** Fetches a section's channels; an answer for a section no longer shown is only kept. */
	private void loadChannels(final int index) {
		LiveHomeBean section = getSection(index);
		// A section index that is not loaded or out of range starts no fetch and leaves the view
		// as it is.
		if (section == null) {
			return;
		}
		LiveChannelCammand liveChannelCammand = new LiveChannelCammand(section.getChannelListUrl());
		liveChannelCammand.addCallBack("LiveChannelCallBack", new ICallBack<List<LiveChannelBean>>() {
			@Override
			public void callBack(AbstractCommand<List<LiveChannelBean>> command, List<LiveChannelBean> result,
					Exception error) {
				if (!mIsViewEffective) {
					return;
				}
				// A null answer is not stored, so the section stays unloaded and is fetched again
				// the next time it is shown.
				if (result != null) {
					mLiveFragmentListener.setLiveChannelBeans(index, result);
				}
				// Example: the user opens section 1, then section 2 before 1 answers; the answer
				// for 1 is kept for later but not drawn over section 2.
				if (index != mCurrentSection) {
					return;
				}
				// Unlike the index, an empty channel list is a valid answer and is shown with the
				// no-data text.
				if (result == null) {
					showFailure();
				} else {
					showChannels(index, result);
				}
			}
		});
		MainService.addTaskAtFirst(liveChannelCammand);
	}

	/** Section 0 (CCTV) has its own rows, without the channel name. */
	private void showChannels(int index, List<LiveChannelBean> channels) {
		mChannelXListView.stopRefresh();
		mLoadingLinearLayout.setVisibility(View.GONE);
		// Restores the no-data wording, which showFailure may have replaced with the timeout
		// message.
		mNoDataTextView.setText(R.string.no_data);
		mNoDataTextView.setVisibility(channels.isEmpty() ? View.VISIBLE : View.GONE);

		MyBaseAdapter adapter;
		// The token the rows are drawn with is recorded here, and refreshSnapshots compares the
		// application's current token against it.
		mShownRandom = mMainApplication.getCurrentRandom();
		// Each adapter is built once per view and reused, so moving between two non-CCTV sections
		// only swaps the items and leaves the list's adapter in place.
		if (index == 0) {
			if (mCctvAdapter == null) {
				mCctvAdapter = new CctvLiveListViewAdapter(getActivity());
			}
			mCctvAdapter.setCurrentRandom(mShownRandom);
			adapter = mCctvAdapter;
		} else {
			if (mLiveAdapter == null) {
				mLiveAdapter = new LiveListViewAdapter(getActivity());
			}
			mLiveAdapter.setCurrentRandom(mShownRandom);
			adapter = mLiveAdapter;
		}
		adapter.setItems(channels);
		if (adapter != mShownAdapter) {
			mShownAdapter = adapter;
			mChannelXListView.setAdapter(adapter);
		}
	}

	/** A failed fetch leaves what is shown; with nothing shown it says the network timed out. */
	private void showFailure() {
		mChannelXListView.stopRefresh();
		mLoadingLinearLayout.setVisibility(View.GONE);
		if (mShownAdapter == null || mShownAdapter.getCount() == 0) {
			mNoDataTextView.setText(R.string.network_link_timeout);
			mNoDataTextView.setVisibility(View.VISIBLE);
		}
		// The toast appears on every failure, even when the earlier rows stay shown.
		DialogUtils.getInstance().showToast(getActivity(), R.string.network_link_timeout);
	}

	private LiveHomeBean getSection(int index) {
		List<LiveHomeBean> liveHomeBeans = mLiveFragmentListener.getLiveHomeData();
		// Gives null, rather than an exception, for an index not loaded yet or a section out of
		// range.
		if (liveHomeBeans == null || index < 0 || index >= liveHomeBeans.size()) {
			return null;
		}
		return liveHomeBeans.get(index);
	}

	private void openChannel(LiveChannelBean bean) {
		LiveHomeBean section = getSection(mCurrentSection);
		// With no current section, the section title and list address come from the channel
		// itself.
		String sectionTitle = section != null ? section.getTitle() : bean.getChannelCat();
		String channelListUrl = section != null ? section.getChannelListUrl() : bean.getChannelListUrl();
		Intent intent = new Intent(getActivity(), LivePlayActivity.class);
		intent.putExtra("liveUrl", bean.getLiveUrl());
		intent.putExtra("p2pUrl", bean.getP2pUrl());
		intent.putExtra("shareURL", bean.getShareUrl());
		intent.putExtra("channelTitle", bean.getTitle());
		intent.putExtra("ChannelId", bean.getChannelId());
		intent.putExtra("ChannelUrl", channelListUrl);
		intent.putExtra("ChannelCat", sectionTitle);
		// This extra joins the fixed prefix, the section title and the channel title with ~ signs.
		intent.putExtra("wch", "直播~" + sectionTitle + "~" + bean.getTitle());
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.task_slide_in_right, R.anim.task_slide_out_left);
		MobileAppTracker.trackEvent(bean.getTitle(), sectionTitle, "直播", 0, getActivity());
	}

	/** Reloads the shown snapshots when the application's image token has changed. */
	private void refreshSnapshots() {
		String random = mMainApplication.getCurrentRandom();
		// Nothing happens while no list is shown or while the token still matches the one the rows
		// were drawn with.
		if (mShownAdapter == null || random.equals(mShownRandom)) {
			return;
		}
		mShownRandom = random;
		// Both adapters take the new token, so the other one is current too when a section switch
		// brings it back; only the shown one is redrawn.
		if (mCctvAdapter != null) {
			mCctvAdapter.setCurrentRandom(random);
		}
		if (mLiveAdapter != null) {
			mLiveAdapter.setCurrentRandom(random);
		}
		mShownAdapter.notifyDataSetChanged();
	}

	private void startSnapshotCheck() {
		// Removing first keeps a single loop: onResume followed by an unhide would otherwise queue
		// two messages, and each would keep requeuing itself.
		mHandler.removeMessages(MSG_SNAPSHOT_CHECK);
		mHandler.sendEmptyMessage(MSG_SNAPSHOT_CHECK);
	}

	private void stopSnapshotCheck() {
		mHandler.removeMessages(MSG_SNAPSHOT_CHECK);
	}

	@Override
	public void onResume() {
		super.onResume();
		// A tab resumed while hidden behind another tab starts no checks; onHiddenChanged starts
		// them when it is shown.
		if (!isHidden()) {
			startSnapshotCheck();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		stopSnapshotCheck();
	}

	/** MainActivity hides the tab rather than removing it when another tab is chosen. */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			stopSnapshotCheck();
		} else {
			startSnapshotCheck();
		}
	}

	@Override
	public void onDestroyView() {
		mIsViewEffective = false;
		stopSnapshotCheck();
		// Adapters belong to one view, and the next onCreateView builds new ones; with
		// mShownAdapter null, that view's first section load shows the loading panel and a failure
		// shows the timeout text.
		if (mCctvAdapter != null) {
			mCctvAdapter.setNoNeedToUpdateUI();
			mCctvAdapter = null;
		}
		if (mLiveAdapter != null) {
			mLiveAdapter.setNoNeedToUpdateUI();
			mLiveAdapter = null;
		}
		mShownAdapter = null;
		super.onDestroyView();
	}
}
