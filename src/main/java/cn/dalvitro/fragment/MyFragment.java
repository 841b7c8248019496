/*
 * Shows a list of entries for the user's own section. onCreateView inflates the layout, hides the
 * two header image buttons, sets the title, and fills an XListView that has pull-to-refresh and
 * load-more turned off. The list adapter is told whether to include the app-recommend row and is
 * then wrapped in a swing-in animation adapter. A tap first plays a click animation on the tapped
 * row. Only when that animation ends is the clicked position mapped to one of six activities, an
 * analytics event logged, and the activity started with a slide transition.
 */
package cn.dalvitro.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.activity.BaseFragment;
import cn.dalvitro.activity.my.AccActivity;
import cn.dalvitro.activity.my.LiveReservePagerActivity;
import cn.dalvitro.activity.my.MyPagerCollectionActivity;
import cn.dalvitro.activity.my.PlayHistoryActivity;
import cn.dalvitro.activity.my.RecommendActivity;
import cn.dalvitro.activity.my.SettingActivity;
import cn.dalvitro.adapter.my.MyFragmentListAdapter;
import cn.dalvitro.views.XListView;

import com.gridsum.mobiledissector.MobileAppTracker;
import com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.lemon.android.animation.LemonAnimationUtils;

/**
 * * <dl> <dt>包名:</dt <dd>cn.dalvitro.fragment</dd <dt>类名:</dt>
 * MyFragment</dl> <p/>
 * </p>
 *
 *
 *
 */
public class MyFragment extends BaseFragment {

	/** root view */
	private View mRootView;

	/** App recommend show */
	private static final String SHOW_APP_RECOMMEND = "1";

	/** x pull list view */
	private XListView mXListView;

	/**
	 * ListView item for AccActivity
	 */
	private static final int ACC_ACTTIVITY_ITEM = 1;

	/**
	 * ListView item for MyPagerCollectionActivity
	 */
	private static final int MY_CONNECT_ACTIVITY_ITEM = 2;

	/**
	 * ListView item for PlayHistoryActivity
	 */
	private static final int PLAY_HISTORY_ACTIVITY_ITEM = 3;

	/**
	 * ListView item for LiveReservePagerActivity
	 */
	private static final int LIVE_RESERVE_ACTIVITY_ITEM = 4;

	/**
	 * ListView item for SettingActivity
	 */
	private static final int MY_SETTING_ACTIVITY_ITEM = 5;

	/**
	 * ListView item for RecommendActivity
	 */
	private static final int RECOMMEND_ACTIVITY_ITEM = 6;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * [释放引用]
	 */
	@Override
	public void onDestroy() {
		mRootView = null;
		super.onDestroy();
	}

	/**
	 * The call order matters: initView assigns mXListView, which initData and initAction then
	 * dereference, so calling either of them first would throw a NullPointerException.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 渲染界面和初始化界面
		mRootView = inflater.inflate(R.layout.my_fragment, container, false);
		// 设置view
		initView();
		// 设置数据
		initData();
		// 设置action
		initAction();
		return mRootView;
	}

	/**
	 * [设置view,setOnClick事件的设置再initAction()里面]
	 */
	@Override
	protected void initView() {
		super.initView();
		// 移除分类按钮
		ImageButton hisImageButton = (ImageButton) mRootView.findViewById(R.id.catogory_image_button);
		hisImageButton.setVisibility(View.GONE);
		// 移除搜索按钮
		ImageButton searchImageButton = (ImageButton) mRootView.findViewById(R.id.search_image_button);
		searchImageButton.setVisibility(View.GONE);
		// 设置标题
		TextView headTitleTextView = (TextView) mRootView.findViewById(R.id.head_title);
		headTitleTextView.setText(R.string.my_title);

		// 初始化cbox账号ListView
		mXListView = (XListView) mRootView.findViewById(R.id.lvMy);
		// Both pull gestures are disabled and over-scroll effects are suppressed, so the list only
		// scrolls within its contents.
		mXListView.setPullRefreshEnable(false);
		mXListView.setPullLoadEnable(false);
		mXListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	@Override
	protected void initData() {
		super.initData();
		// The recommend row is enabled only when the "is_show" entry of the application's paths is
		// exactly "1". Calling equals on the constant means a null value yields false rather than
		// throwing.
		MainApplication mainApplication = (MainApplication) getActivity().getApplication();
		String showString = mainApplication.getPaths().get("is_show");
		boolean isShowAppRecommend = SHOW_APP_RECOMMEND.equals(showString);

		MyFragmentListAdapter adapter = new MyFragmentListAdapter(getActivity());
		adapter.setShowAppRecommend(isShowAppRecommend);

		// The real adapter is wrapped so rows animate in from the bottom. The wrapper is given the
		// list through setListView before it is installed as the list's adapter.
		SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(adapter);

		swingBottomInAnimationAdapter.setListView(mXListView);

		mXListView.setAdapter(swingBottomInAnimationAdapter);
	}

	@Override
	protected void initAction() {
		super.initAction();
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

				// The animation runs on the row's inner click_animation_linear_layout child rather
				// than the whole row. Navigation waits for its end callback, and position is final
				// so that callback can read it.
				View clickAnimationView = view.findViewById(R.id.click_animation_linear_layout);
				LemonAnimationUtils.doingClickAnimation(clickAnimationView,
						new LemonAnimationUtils.DoingAnimationListener() {
							@Override
							public void onDoingAnimationEnd() {
								Intent intent = new Intent();
								// Positions 1 to 6 each select one activity and one analytics
								// label. For example, position 3 logs "播放历史2" and opens
								// PlayHistoryActivity.
								switch (position) {
									case ACC_ACTTIVITY_ITEM:
										MobileAppTracker.trackEvent("账号管理", "", "我的cbox", 0, getActivity());
										intent.setClass(getActivity(), AccActivity.class);
										break;
									case MY_CONNECT_ACTIVITY_ITEM:
										MobileAppTracker.trackEvent("我的收藏", "", "我的cbox", 0, getActivity());
										intent.setClass(getActivity(), MyPagerCollectionActivity.class);
										break;
									case PLAY_HISTORY_ACTIVITY_ITEM:
										MobileAppTracker.trackEvent("播放历史2", "", "我的cbox", 0, getActivity());
										intent.setClass(getActivity(), PlayHistoryActivity.class);
										break;
									case LIVE_RESERVE_ACTIVITY_ITEM:
										MobileAppTracker.trackEvent("直播预约", "", "我的cbox", 0, getActivity());
										intent.setClass(getActivity(), LiveReservePagerActivity.class);
										break;
									case MY_SETTING_ACTIVITY_ITEM:
										MobileAppTracker.trackEvent("设置", "", "我的cbox", 0, getActivity());
										intent.setClass(getActivity(), SettingActivity.class);
										break;
									case RECOMMEND_ACTIVITY_ITEM:
										MobileAppTracker.trackEvent("应用推荐2", "", "我的cbox", 0, getActivity());
										intent.setClass(getActivity(), RecommendActivity.class);
										break;
									// Any other position, such as 0, returns before startActivity,
									// so the tap plays its animation but opens nothing.
									default:
										return;
								}
								startActivity(intent);
								// The slide transition is set right after startActivity so that it
								// replaces the default animation for this launch.
								getActivity().overridePendingTransition(R.anim.task_slide_in_right,
										R.anim.task_slide_out_left);

							}
						});

			}
		});
	}
}
