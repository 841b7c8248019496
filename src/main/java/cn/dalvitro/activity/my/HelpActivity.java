/*
 * Shows the help FAQ list. initData reads the "faq_url" path, and the FaqIndexCommand callback
 * flattens the reply into two parallel lists: helpItem holds the row maps and type holds "0" for a
 * category header or "1" for a question. FaqListAdapter picks a row layout from type. A tap on a
 * question row, limited to one every two seconds, plays a click animation and then opens
 * HelpListActivity with that question's page URL. mIsDestory and the handler being nulled keep
 * late replies and delayed messages from touching a destroyed screen.
 */
package cn.dalvitro.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.activity.BaseActivity;
import cn.dalvitro.activity.main.MainActivity;
import cn.dalvitro.beans.faq.FaqBeans;
import cn.dalvitro.beans.faq.FaqIndexBean;
import cn.dalvitro.beans.faq.FaqItemsBean;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.command.ICallBack;
import cn.dalvitro.command.faq.FaqIndexCommand;
import cn.dalvitro.services.MainService;
import cn.dalvitro.views.XListView;

import com.gridsum.mobiledissector.MobileAppTracker;
import com.lemon.android.animation.LemonAnimationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HelpActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * What MSG_CLICK carries is the re-enabling of taps, posted MSG_CLICK_DURATION ms (2 s) after
	 * an accepted tap.
	 */
	private static final int MSG_CLICK = 55523;
	private static final int MSG_CLICK_DURATION = 2000;
	private boolean mIsDestory = false;
	/**
	 * 作用说明：存放帮助条目的类型
	 */
	List<String> type = null;
	/**
	 * 作用说明：存放帮助界面内容的集合
	 */
	List<Map<String, Object>> helpItem = null;
	/**
	 * 获取Pulllist
	 */
	private XListView mXListView;
	/**
	 * 加载布局
	 */
	private LinearLayout mLoadLinearLayout;
	/**
	 * 创建一个handler
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// onDestroy nulls mHandler, so a delayed message that arrives afterwards is ignored.
			if (mHandler == null) {
				return;
			}
			switch (msg.what) {
			case MSG_CLICK:
				mCanClickBoolean = true;
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}

	};
	/**
	 * 作用说明：判断点击是否超过一次
	 */
	private Boolean mCanClickBoolean = true;

	@Override
	protected void onPause() {
		super.onPause();
		// The tracker is only paused and resumed when MainActivity.isOpenGridSum is set.
		if (MainActivity.isOpenGridSum) {
			MobileAppTracker.onPause(this);
		}
	}

	/**
	 * 程序恢复运行
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (MainActivity.isOpenGridSum) {
			MobileAppTracker.onResume(this);
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置主题样式
		this.setTheme(getPersistStyle());
		this.setContentView(R.layout.activity_help_interface);
		// initView must run before initData, because the request callback shows and fills views
		// that initView looks up.
		initView();
		initData();
	}

	/**
	 * 设置主题样式
	 */
	private int getPersistStyle() {
		return PreferenceManager.getDefaultSharedPreferences(this).getInt(
				"StyleKey", R.style.ResourceStyle_Black);
	}

	@Override
	public void initView() {
		// /设置标题
		Button headBackButton = (Button) findViewById(R.id.btnBack);
		headBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HelpActivity.this.finish();
			}

		});
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("帮助");
		// 加载布局
		mLoadLinearLayout = (LinearLayout) findViewById(R.id.loading_help_linear_layout);
		// 加载ListView
		mXListView = (XListView) findViewById(R.id.listview_help);
		// 禁用上拉刷新和下拉刷新
		mXListView.setPullLoadEnable(false);
		mXListView.setPullRefreshEnable(false);
	}

	@Override
	public void initData() {
		MainApplication MainApplication = (MainApplication) getApplication();
		final String faq_url = MainApplication.getPaths().get(
				"faq_url");
		getHelpInfo(faq_url);
	}

	/**
	 * 作用说明：获取help信息
	 * 
	 */
	private void getHelpInfo(String Url) {
		FaqIndexCommand fCmd = new FaqIndexCommand(Url);
		fCmd.addCallBack("FaqCallBack", new ICallBack<FaqBeans>() {
			public void callBack(AbstractCommand<FaqBeans> command,
					FaqBeans results, Exception ex) {
				// mIsDestory is set in finish() and onDestroy(), so a late response leaves the views
				// alone. The loading view is hidden and the list shown even when results is null,
				// which leaves an empty list.
				if (!mIsDestory) {
					if (results != null) {
						initListView(results);
					}
					mLoadLinearLayout.setVisibility(View.GONE);
					mXListView.setVisibility(View.VISIBLE);
				}
			}
		});
		MainService.addTaskAtFirst(fCmd);
	}

	/**
	 * 作用说明：填充listView
	 * 
	 * @param mFaqBean
	 *            内容
	 */
	private void initListView(FaqBeans mFaqBean) {
		// Each index entry with a non-empty title adds a header row, followed by one row per
		// detail. For example, A with [q1, q2] and B with none give helpItem [A, q1, q2, B] and
		// type ["0","1","1","0"]. Detail rows get "detaiUrl" and "key" only when their index entry
		// has a non-empty detail URL.
		helpItem = new ArrayList<Map<String, Object>>();
		type = new ArrayList<String>();
		if (mFaqBean != null && mFaqBean.getFaqIndexBeans() != null) {
			for (int i = 0; i < mFaqBean.getFaqIndexBeans().size(); i++) {
				if ( mFaqBean.getFaqIndexBeans().get(i) != null &&
						!"".equals(mFaqBean.getFaqIndexBeans().get(i).getTitle())) {
					Map<String, Object> hMap = new HashMap<String, Object>();
					hMap.put("title", mFaqBean.getFaqIndexBeans().get(i).getTitle());
					helpItem.add(hMap);
					type.add("0");
					if (mFaqBean.getFaqIndexBeans().get(i).getmDatailListBeans() != null
							&& mFaqBean.getFaqIndexBeans().get(i)
									.getmDatailListBeans().size() > 0) {
						for (int j = 0; j < mFaqBean.getFaqIndexBeans().get(i)
								.getmDatailListBeans().size(); j++) {
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("title", mFaqBean.getFaqIndexBeans().get(i)
									.getmDatailListBeans().get(j).getDetail());
							if (mFaqBean.getFaqIndexBeans().get(i).getDatailUrl() != null
									&& !"".equals(mFaqBean.getFaqIndexBeans().get(i).getDatailUrl())) {
								map.put("detaiUrl", mFaqBean.getFaqIndexBeans().get(i).getDatailUrl());
								map.put("key", mFaqBean.getFaqIndexBeans().get(i).getmDatailListBeans().get(j).getOrder());
							}
							helpItem.add(map);
							type.add("1");
						}
					}
				}
			}
			// The adapter and click listener are only set when the reply has a non-null index
			// list.
			FaqListAdapter myAdapter = new FaqListAdapter(this, helpItem, type);
			mXListView.setAdapter(myAdapter);
			mXListView.setOnItemClickListener(this);
			return;
		}
	}

	/**
	 * List positions are one higher than the indexes into helpItem and type, so position 1 maps to
	 * entry 0.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, final int position,
			long id) {
		try {
			if (mCanClickBoolean) {
				// Any accepted tap, on a header or a question, blocks further taps until MSG_CLICK
				// arrives 2 s later. Any pending MSG_CLICK is removed first, so only one is ever
				// queued.
				mCanClickBoolean = false;
				mHandler.removeMessages(MSG_CLICK);
				mHandler.sendEmptyMessageDelayed(MSG_CLICK,
						MSG_CLICK_DURATION);
				if (type.get(position - 1).equals("1")) {
					// The page URL is the entry's "detaiUrl" with "?order=" and its "key"
					// appended.
					final String pageUrl = (String) helpItem.get(
							position - 1).get("detaiUrl")
							+ "?order="
							+ (String) helpItem.get(position - 1).get(
									"key");
					View clickView = view
							.findViewById(R.id.about_linear_layout);
					// The new screen opens only after the click animation ends on the row's
					// about_linear_layout.
					LemonAnimationUtils.doingClickAnimation(clickView, new LemonAnimationUtils.DoingAnimationListener() {
						
						@Override
						public void onDoingAnimationEnd() {
							try {
								Intent intent = new Intent(
										HelpActivity.this,
										HelpListActivity.class);
								intent.putExtra("pageUrl", pageUrl);
								startActivity(intent);
								overridePendingTransition(
										R.anim.task_slide_in_right,
										R.anim.task_slide_out_left);
								String mTitles = (String) helpItem.get(
										position - 1).get("title");
								String mTitle = ""; 

								if (mTitles != null) {
									try {
										// The event label is the title cut to its first 6
										// characters. For example, "Account settings" becomes
										// "Accoun", and shorter titles are used whole.
										mTitle = (mTitles.length() < 6) ? mTitles : mTitles.substring(0,
												6);
									} catch (Exception e) {

									}
								}
								MobileAppTracker.trackEvent(mTitle, "",
										"帮助",
										0,
										HelpActivity.this);

							} catch (Exception e) {

							}

						}
					});
					
				}
			}	
		} catch (Exception e) {

		}
	}

	public void finish() {
		super.finish();
		// Set here as well as in onDestroy, so the FAQ callback stops updating views once
		// finishing starts.
		mIsDestory = true;
		overridePendingTransition(R.anim.task_slide_in_left,
				R.anim.task_slide_out_right);
	}

	/**
	 * list and type are the parallel lists from initListView. The entry at an index in one
	 * describes the same row in the other.
	 */
	private class FaqListAdapter extends BaseAdapter {
		private List<Map<String, Object>> list = null;

		private Context context;

		private List<String> type = null;

		public FaqListAdapter(Context context,
				List<Map<String, Object>> hashMap, List<String> type) {
			this.context = context;
			this.list = hashMap;
			this.type = type;
		}

		/**
		 * Only the header at position 0 uses the help_item_modify layout. Every later header uses
		 * help_item.
		 */
		private int FIRST_ITEM_INDEX = 0;

		@Override
		public int getCount() {
			try {
				return list.size();
			} catch (Exception e) {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			try {
				return list.get(position);
			} catch (Exception e) {

			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh view is inflated on every call, and convertView is not reused.
			View view = null;
			LayoutInflater mInflater = LayoutInflater.from(context);
			if (type.get(position).equals("0")) {
				// 类型为0表示分类标题
				if (position == FIRST_ITEM_INDEX) {
					view = mInflater.inflate(R.layout.help_item_modify, null);
				} else
					view = mInflater.inflate(R.layout.help_item, null);
				String faqString = (String) list.get(position).get("title");
				TextView textView = (TextView) view
						.findViewById(R.id.tv_helpItem);
				textView.setText(faqString);
				view.setFocusable(false);
			} else if (type.get(position).equals("1")) {
				view = mInflater.inflate(R.layout.help_item_b, null);
				String fqaString = (String) list.get(position).get("title");
				TextView tView = (TextView) view.findViewById(R.id.tv_helpItem);
				tView.setText(fqaString);

			}
			return view;
		}
	}

	/**
	 * 销毁该Activity
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling mHandler makes any still-queued MSG_CLICK a no-op. The lists are cleared and
		// dropped along with the views.
		mHandler = null;
		mIsDestory = true;
		mLoadLinearLayout = null;
		mXListView = null;
		if (type != null) {
			type.clear();
			type = null;
		}
		if (helpItem != null) {
			helpItem.clear();
			helpItem = null;
		}

	}
}
