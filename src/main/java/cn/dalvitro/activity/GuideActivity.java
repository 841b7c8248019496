/*
 * Shows a paged introduction whose pages come from GuidePageUtil and are bound to a ViewPager
 * through GuidePageAdapter. onCreate runs initView, initData and initAction in that order: views
 * are looked up first, then the page list is loaded and the adapter set, then the page-change
 * listener is attached. The caller's "prePage" extra decides what the start button does. FIRST
 * continues to MainActivity, and HELP just closes the guide with a slide-back animation. onDestroy
 * detaches the page images' drawables and clears its fields before the base class runs.
 */
package cn.dalvitro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.dalvitro.R;
import cn.dalvitro.activity.main.MainActivity;
import cn.dalvitro.adapter.GuidePageAdapter;
import cn.dalvitro.utils.GuidePageUtil;

import java.util.List;

public class GuideActivity extends BaseActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {
	// 记录前一个界面，嵌套从哪个子页面进入当前页面的。
	private String mPrePage = "";

	// 首次启动时前一个页面
	public static final String PRE_PAGE_FIRST = "FIRST";
	// 帮助指南前一个页面
	public static final String PRE_PAGE_HELP = "HELP";

	// 翻页
	private ViewPager mViewPager;

	// 点的数量
	private int mDotCount;
	// 点图片视图数组
	private ImageView[] mDotImageViews;
	// 点线性布局
	private LinearLayout mDotLinearLayout;
	// 页面列表
	private List<View> mPageList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);

		initView();

		initData();

		initAction();
	}

	/**
	 * Does not call super.initView, so the base class's activity field stays null in this screen.
	 */
	protected void initView() {

		mViewPager = (ViewPager) findViewById(R.id.vp_guide);
		mDotLinearLayout = (LinearLayout) findViewById(R.id.layout_dotView);
	}

	protected void initData() {

		// A missing extra leaves this null, and onClick and finish call equals on it, so callers
		// must pass PRE_PAGE_FIRST or PRE_PAGE_HELP.
		mPrePage = getIntent().getStringExtra("prePage");
		mPageList = GuidePageUtil.getPageList(this);
		// The dot count equals the page count; e.g. a list of three pages gives three dots, and
		// onDestroy loops over the same count.
		mDotCount = mPageList.size();

		setPageSelect();

	}

	protected void initAction() {

		// 每一页有对应事件
		mViewPager.setOnPageChangeListener(this);

	}

	/**
	 * 初始化点视图
	 */
	private void initDots() {

		// Builds one dot per page, green for the first and white for the rest, each with 7-pixel
		// side margins. An addView failure is swallowed for that dot.
		mDotImageViews = new ImageView[mDotCount];
		for (int i = 0; i < mDotCount; ++i) {
			ImageView dotView = new ImageView(this);
			if (i == 0) {
				dotView.setBackgroundResource(R.drawable.dot_green);
			} else {
				dotView.setBackgroundResource(R.drawable.dot_white);
			}

			// 记录实例
			mDotImageViews[i] = dotView;

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(7, 0, 7, 0);
			dotView.setLayoutParams(params);

			try {
				mDotLinearLayout.addView(dotView);
			} catch (Exception e) {
			}

		}
	}

	private void setPageSelect() {
		GuidePageAdapter pageAdapter = new GuidePageAdapter(mPageList);
		mViewPager.setAdapter(pageAdapter);
	}

	@Override
	public void onClick(View v) {
		// Only the view with id btnStart reacts, and a prePage value other than the two constants
		// does nothing.
		if (v.getId() == R.id.btnStart) {
			// 首次启动
			if (mPrePage.equals(GuideActivity.PRE_PAGE_FIRST)) {
				Intent intent = new Intent();
				intent.setClass(this, MainActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
				finish();
			}
			// 帮助指南
			else if (mPrePage.equals(GuideActivity.PRE_PAGE_HELP)) {
				finish();
			}
		}
	}

	@Override
	public void finish() {

		super.finish();
		// Only HELP gets the reverse slide here; FIRST sets its own slide in onClick before
		// calling finish.
		if (mPrePage.equals(GuideActivity.PRE_PAGE_HELP)) {
			overridePendingTransition(R.anim.task_slide_in_left,
					R.anim.task_slide_out_right);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int index) {

		for (int i = 0; i < mDotCount; ++i) {
		}
	}

	@Override
	protected void onDestroy() {

		// Clears each page image's drawable callback and content, so the drawables no longer refer
		// back to views that are about to be dropped.
		for (int i = 0; i < mDotCount; i++) {
			ImageView imageView = (ImageView) mPageList.get(i).findViewById(
					R.id.imgPage);
			if (imageView != null) {
				if (imageView.getDrawable() != null) {
					imageView.getDrawable().setCallback(null);
				}
				imageView.setImageDrawable(null);
			}
		}

		mPageList.clear();
		mPageList = null;
		mViewPager = null;
		mDotImageViews = null;
		mDotLinearLayout = null;
		mPrePage = null;
		// Runs last, after this class's fields are cleared.
		super.onDestroy();
	}

}
