/*
 * Builds the user's page from a fixed layout of six clickable rows. Each row opens one activity
 * after logging an analytics event, then applies a slide transition. All rows share one debounce:
 * a click is acted on only while mCanClickBoolean is true. The click clears the flag, and a
 * delayed Handler message sets it back after MSG_CLICK_DURATION milliseconds. Whether a click
 * first plays an animation depends on mIsUseClickAnimation, which initData reads from the
 * application. initView runs before initData, so the listeners exist before that setting is read,
 * but they consult it only when a click arrives.
 */
package cn.dalvitro.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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

import com.gridsum.mobiledissector.MobileAppTracker;
import com.lemon.android.animation.LemonAnimationUtils;

/**
 * * <dl> <dt>包名:</dt> <dd>cn.dalvitro.fragment</dd> <dt>类名:</dt>
 * MyFragmentNew</dl> <p/> </p>
 *
 *
 *
 */
public class MyFragmentNew extends BaseFragment {

	private View mRootView;

	/** use click animation */
	private boolean mIsUseClickAnimation = false;

	/** App recommend show */
	private static final String SHOW_APP_RECOMMEND = "1";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 渲染界面和初始化界面
		mRootView = inflater.inflate(R.layout.my_fragment_new, null);
		// 设置view
		initView();
		// 设置数据
		initData();
		// 设置action
		initAction();
		// 返回界面
		return mRootView;
	}

	/**
	 * The listeners installed in initView read mIsUseClickAnimation at click time, so the value
	 * stored here is the one every later click uses.
	 */
	@Override
	protected void initData() {
		// 设置是否采用点击动画
		MainApplication mainApplication = (MainApplication) getActivity().getApplication();
		// 是否采用点击特效
		mIsUseClickAnimation = mainApplication.ismIsUseClickAnimation();
		// monkey 测试时延长防重复点击的间隔
		if (MainApplication.isMonkey) {

			// MSG_CLICK_DURATION is static, so the value chosen here applies to every instance of
			// this fragment. With 500 ms, a second tap 300 ms after an accepted one is ignored,
			// and a tap at 600 ms goes through.
			MSG_CLICK_DURATION = 2000;
		} else {

			MSG_CLICK_DURATION = 500;
		}
	}

	@Override
	protected void initView() {
		super.initView();
		MainApplication mainApplication = (MainApplication) getActivity().getApplication();
		String showString = mainApplication.getPaths().get("is_show");
		// Only the exact string "1" makes the recommend row visible. A null value or any other
		// value hides it further down.
		boolean isShowAppRecommend = SHOW_APP_RECOMMEND.equals(showString);

		// 移除分类按钮
		ImageButton hisImageButton = (ImageButton) mRootView.findViewById(R.id.catogory_image_button);
		hisImageButton.setVisibility(View.GONE);
		// 移除搜索按钮
		ImageButton searchImageButton = (ImageButton) mRootView.findViewById(R.id.search_image_button);
		searchImageButton.setVisibility(View.GONE);
		// 设置标题
		TextView headTitleTextView = (TextView) mRootView.findViewById(R.id.head_title);
		headTitleTextView.setText(R.string.my_title);

		// 我的账号
		LinearLayout myLogin = (LinearLayout) mRootView.findViewById(R.id.my_login);
		myLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// The first click clears the flag. Calling removeMessages before
				// sendEmptyMessageDelayed keeps at most one re-enable message pending, so the flag
				// returns to true MSG_CLICK_DURATION ms after the accepted click. Because the flag
				// is shared, a tap on any other row inside that window is ignored too.
				if (mCanClickBoolean) {
					mCanClickBoolean = false;
					mHandler.removeMessages(MSG_CLICK);
					mHandler.sendEmptyMessageDelayed(MSG_CLICK, MSG_CLICK_DURATION);
					if (mIsUseClickAnimation) {
						// With animation on, navigation is deferred to the animation's end
						// callback, while the debounce window is counted from the click itself,
						// not from the end of the animation.
						LemonAnimationUtils.doingClickAnimation(v, new LemonAnimationUtils.DoingAnimationListener() {
							@Override
							public void onDoingAnimationEnd() {
								// 我的账号
								Intent intent = new Intent();
								MobileAppTracker.trackEvent("账号管理", "", "我的cbox", 0, getActivity());
								intent.setClass(getActivity(), AccActivity.class);
								startActivity(intent);
								getActivity().overridePendingTransition(R.anim.task_slide_in_right,
										R.anim.task_slide_out_left);
							}
						});

					} else {
						// 我的账号
						Intent intent = new Intent();
						// Without animation, the same event, target and transition are applied at
						// once.
						MobileAppTracker.trackEvent("账号管理", "", "我的cbox", 0, getActivity());
						intent.setClass(getActivity(), AccActivity.class);
						startActivity(intent);
						getActivity().overridePendingTransition(R.anim.task_slide_in_right, R.anim.task_slide_out_left);
					}
				}

			}
		});

		// 我的预定
		LinearLayout myOrder = (LinearLayout) mRootView.findViewById(R.id.my_order);
		// Same debounce and animation pattern as the account row. Only the event label and the
		// target activity differ.
		myOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (mCanClickBoolean) {
					mCanClickBoolean = false;
					mHandler.removeMessages(MSG_CLICK);
					mHandler.sendEmptyMessageDelayed(MSG_CLICK, MSG_CLICK_DURATION);
					if (mIsUseClickAnimation) {
						LemonAnimationUtils.doingClickAnimation(v, new LemonAnimationUtils.DoingAnimationListener() {
							@Override
							public void onDoingAnimationEnd() {
								// 我的预订界面
								Intent intent = new Intent();
								MobileAppTracker.trackEvent("我的预约", "", "我的cbox", 0, getActivity());
								intent.setClass(getActivity(), LiveReservePagerActivity.class);
								startActivity(intent);
								getActivity().overridePendingTransition(R.anim.task_slide_in_right,
										R.anim.task_slide_out_left);
							}
						});
					} else {
						// 我的预订界面
						Intent intent = new Intent();
						MobileAppTracker.trackEvent("我的预约", "", "我的cbox", 0, getActivity());
						intent.setClass(getActivity(), LiveReservePagerActivity.class);
						startActivity(intent);
						getActivity().overridePendingTransition(R.anim.task_slide_in_right, R.anim.task_slide_out_left);
					}
				}

			}
		});

		// 播放记录
		LinearLayout myPlayRecord = (LinearLayout) mRootView.findViewById(R.id.my_play_record);
		// Same pattern again; this row logs "播放记录" and opens PlayHistoryActivity.
		myPlayRecord.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (mCanClickBoolean) {
					mCanClickBoolean = false;
					mHandler.removeMessages(MSG_CLICK);
					mHandler.sendEmptyMessageDelayed(MSG_CLICK, MSG_CLICK_DURATION);
					if (mIsUseClickAnimation) {
						LemonAnimationUtils.doingClickAnimation(v, new LemonAnimationUtils.DoingAnimationListener() {
							@Override
							public void onDoingAnimationEnd() {
								// 播放记录界面
								Intent intent = new Intent();
								MobileAppTracker.trackEvent("播放记录", "", "我的cbox", 0, getActivity());
								intent.setClass(getActivity(), PlayHistoryActivity.class);
								startActivity(intent);
								getActivity().overridePendingTransition(R.anim.task_slide_in_right,
										R.anim.task_slide_out_left);
							}
						});
					} else {
						// 播放记录界面
						Intent intent = new Intent();
						MobileAppTracker.trackEvent("播放记录", "", "我的cbox", 0, getActivity());
						intent.setClass(getActivity(), PlayHistoryActivity.class);
						startActivity(intent);
						getActivity().overridePendingTransition(R.anim.task_slide_in_right, R.anim.task_slide_out_left);
					}
				}

			}
		});

		// 我的收藏
		LinearLayout myCollection = (LinearLayout) mRootView.findViewById(R.id.my_collection);
		// Same pattern; this row logs "我的收藏" and opens MyPagerCollectionActivity.
		myCollection.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (mCanClickBoolean) {
					mCanClickBoolean = false;
					mHandler.removeMessages(MSG_CLICK);
					mHandler.sendEmptyMessageDelayed(MSG_CLICK, MSG_CLICK_DURATION);
					if (mIsUseClickAnimation) {
						LemonAnimationUtils.doingClickAnimation(v, new LemonAnimationUtils.DoingAnimationListener() {
							@Override
							public void onDoingAnimationEnd() {
								// 我的收藏界面
								Intent intent = new Intent();
								MobileAppTracker.trackEvent("我的收藏", "", "我的cbox", 0, getActivity());
								intent.setClass(getActivity(), MyPagerCollectionActivity.class);
								startActivity(intent);
								getActivity().overridePendingTransition(R.anim.task_slide_in_right,
										R.anim.task_slide_out_left);
							}
						});
					} else {
						// 我的收藏界面
						Intent intent = new Intent();
						MobileAppTracker.trackEvent("我的收藏", "", "我的cbox", 0, getActivity());
						intent.setClass(getActivity(), MyPagerCollectionActivity.class);
						startActivity(intent);
						getActivity().overridePendingTransition(R.anim.task_slide_in_right, R.anim.task_slide_out_left);
					}
				}

			}
		});

		// 设置
		LinearLayout mySetting = (LinearLayout) mRootView.findViewById(R.id.my_setting);
		// Same pattern; this row logs "设置" and opens SettingActivity.
		mySetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (mCanClickBoolean) {
					mCanClickBoolean = false;
					mHandler.removeMessages(MSG_CLICK);
					mHandler.sendEmptyMessageDelayed(MSG_CLICK, MSG_CLICK_DURATION);
					if (mIsUseClickAnimation) {
						LemonAnimationUtils.doingClickAnimation(v, new LemonAnimationUtils.DoingAnimationListener() {
							@Override
							public void onDoingAnimationEnd() {
								// 设置界面
								Intent intent = new Intent();
								MobileAppTracker.trackEvent("设置", "", "我的cbox", 0, getActivity());
								intent.setClass(getActivity(), SettingActivity.class);
								startActivity(intent);
								getActivity().overridePendingTransition(R.anim.task_slide_in_right,
										R.anim.task_slide_out_left);
							}
						});
					} else {
						// 设置界面
						Intent intent = new Intent();
						MobileAppTracker.trackEvent("设置", "", "我的cbox", 0, getActivity());
						intent.setClass(getActivity(), SettingActivity.class);
						startActivity(intent);
						getActivity().overridePendingTransition(R.anim.task_slide_in_right, R.anim.task_slide_out_left);
					}
				}

			}
		});

		// 应用推荐
		LinearLayout myRecommend = (LinearLayout) mRootView.findViewById(R.id.my_recommend);

		// 根据配置显示或隐藏应用推荐
		if (isShowAppRecommend) {
			myRecommend.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE hides the row but, unlike GONE, keeps its space in the layout, so the
			// other rows do not shift. The click listener below is attached in either case.
			myRecommend.setVisibility(View.INVISIBLE);
		}
		myRecommend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (mCanClickBoolean) {
					mCanClickBoolean = false;
					mHandler.removeMessages(MSG_CLICK);
					mHandler.sendEmptyMessageDelayed(MSG_CLICK, MSG_CLICK_DURATION);
					if (mIsUseClickAnimation) {
						LemonAnimationUtils.doingClickAnimation(v, new LemonAnimationUtils.DoingAnimationListener() {
							@Override
							public void onDoingAnimationEnd() {
								// 应用推荐界面
								Intent intent = new Intent();
								MobileAppTracker.trackEvent("应用推荐2", "", "我的cbox", 0, getActivity());
								intent.setClass(getActivity(), RecommendActivity.class);
								startActivity(intent);
								getActivity().overridePendingTransition(R.anim.task_slide_in_right,
										R.anim.task_slide_out_left);
							}
						});
					} else {
						// 应用推荐界面
						Intent intent = new Intent();
						MobileAppTracker.trackEvent("应用推荐2", "", "我的cbox", 0, getActivity());
						intent.setClass(getActivity(), RecommendActivity.class);
						startActivity(intent);
						getActivity().overridePendingTransition(R.anim.task_slide_in_right, R.anim.task_slide_out_left);
					}
				}

			}
		});
	}

	/** message click duration */
	private static int MSG_CLICK_DURATION = 2000;

	/** message for click to prevent double */
	private static final int MSG_CLICK = 55523;

	/** button can action */
	private Boolean mCanClickBoolean = true;

	/** handler that re-enables clicks after the delay */
	private Handler mHandler = new Handler() {
		// The Handler is built with the no-argument constructor, so it handles messages on the
		// Looper of the thread that creates this fragment instance. MSG_CLICK is the only message
		// this code sends.
		@Override
		public void handleMessage(Message msg) {
			if ((mHandler != null)) {
				switch (msg.what) {
				case MSG_CLICK:
					// This is the only place the flag becomes true again after a click clears it.
					mCanClickBoolean = true;
					break;
				default:
					// Any other message goes to the base Handler, whose handleMessage does
					// nothing.
					super.handleMessage(msg);
					break;
				}

			}
		}
	};

}
