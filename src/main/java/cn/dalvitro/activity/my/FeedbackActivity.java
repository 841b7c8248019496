/*
 * Runs the feedback screen: a grid of feedback types fetched from the server, a suggestion box,
 * and phone and email fields, submitted from the title-bar button. initView wires the widgets and
 * queues the type request. The type callback fills mTypeGridViewDatas, and grid clicks then flip
 * the mIsChoosed flags on those same items. On submit, onCommitButtonClicked checks the input and
 * calls sendHttpRequest, which turns the text and the chosen type ids into form pairs and queues a
 * FeedbackCommand. Both callbacks check mIsActivityAlive, which finish() clears, so late replies
 * do not touch a closed screen.
 */
package cn.dalvitro.activity.my;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.dalvitro.R;
import cn.dalvitro.activity.BaseActivity;
import cn.dalvitro.adapter.my.FeedbackTypeAdapter;
import cn.dalvitro.beans.my.FeedbackBean;
import cn.dalvitro.beans.my.FeedbackTypeBean;
import cn.dalvitro.beans.my.FeedbackTypeItem;
import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.command.ICallBack;
import cn.dalvitro.command.my.FeedbackCommand;
import cn.dalvitro.command.my.FeedbackTypeCommand;
import cn.dalvitro.services.MainService;
import cn.dalvitro.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @Description 用户反馈界面
 */
public class FeedbackActivity extends BaseActivity {
	private GridView mTypeGridView;
	private FeedbackTypeAdapter mFeedbackTypeAdapter;
	private EditText mEmailEditText;// 邮箱
	private EditText mSuggestEditText;// 用户反馈
	private EditText mPhoneEditText;// 电话
	private ArrayList<FeedbackTypeItem> mTypeGridViewDatas;
	private boolean mIsActivityAlive = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置主题样式
		this.setTheme(getPersistStyle());
		// The theme is applied before the layout is inflated so the inflated views pick it up.
		setContentView(R.layout.activity_feedback);
		initView();
		initAction();
	}

	/**
	 * 设置主题样式
	 */
	private int getPersistStyle() {
		// Falls back to ResourceStyle_Black when no "StyleKey" int has been stored.
		return PreferenceManager.getDefaultSharedPreferences(this).getInt(
				"StyleKey", R.style.ResourceStyle_Black);
	}

	/**
	 * 作用说明：初始化布局控件 initView
	 * 
	 */
	@Override
	protected void initView() {
		// 设置标题
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(R.string.user_feedback_new);
		Button headBackButton = (Button) findViewById(R.id.btnBack);
		headBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				FeedbackActivity.this.finish();
			}
		});

		// 反馈类型显示
		mTypeGridView = (GridView) findViewById(R.id.question_my_grid_view);
		// A tap toggles the tapped type, and choosing one clears the rest. For example, with B
		// chosen among [A, B, C], tapping C leaves only C chosen, and tapping C again leaves none
		// chosen.
		mTypeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					FeedbackTypeItem item = (FeedbackTypeItem) mTypeGridViewDatas
							.get(position);
					if (item.ismIsChoosed()) {
						// 作用说明：设置为没有选择状态
						item.setmIsChoosed(false);
					} else {
						// 作用说明：设置为选择状态
						item.setmIsChoosed(true);
						// 作用说明：设置其他为没有选择状态
						int count = mTypeGridViewDatas.size();
						// The loop skips the tapped position, so only the newly chosen item keeps
						// its flag.
						for (int i = 0; i < count; i++) {
							item = (FeedbackTypeItem) mTypeGridViewDatas.get(i);
							if (i != position) {
								item.setmIsChoosed(false);
							}
						}
					}
					// The adapter reads the same item objects, so this redraw shows the new flags.
					mFeedbackTypeAdapter.notifyDataSetChanged();
				} catch (Exception e) {

				}

			}
		});
		// 作用说明：反馈内容文本框
		mSuggestEditText = (EditText) findViewById(R.id.suggest_edit_text);
		// 作用说明：手机号码文本框
		mPhoneEditText = (EditText) findViewById(R.id.phone_edit_text);
		// 作用说明：邮箱文本框
		mEmailEditText = (EditText) findViewById(R.id.email_edit_text);
		// 作用说明：发送反馈意见按钮
		Button commitButton = (Button) findViewById(R.id.btnTopOption);
		// The shared title-bar option button is shown and restyled here as a text-only "submit"
		// button with no background.
		commitButton.setVisibility(View.VISIBLE);
		commitButton.setText("提交");
		commitButton.setTextSize(18);
		commitButton.setHeight(50);
		commitButton.setWidth(70);
		commitButton.setBackgroundDrawable(null);
		commitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onCommitButtonClicked();
			}
		});
		getTypeGridViewData();
	}

	/**
	 * The suggestion must be at least 10 characters after trimming, and at least one of phone or
	 * email must be non-empty. For example, a 9-character suggestion is rejected before the
	 * contact fields are looked at. Only when both checks pass is the "sending" toast shown and
	 * the request queued.
	 */
	private void onCommitButtonClicked() {
		try {
			String context = mSuggestEditText.getText().toString().trim();
			// 作用说明：电话
			String phone = mPhoneEditText.getText().toString().trim();
			// 作用说明：邮箱
			String email = mEmailEditText.getText().toString().trim();
			// 作用说明:表示字符串长度小于10个字，不符合要求，不能提交反馈意见
			if (context.length() < 10) {
				DialogUtils.getInstance().showToast(FeedbackActivity.this,
						R.string.advice_requist);
			} else if ((email.length() > 0 || phone.length() > 0)) {
				DialogUtils.getInstance().showToast(FeedbackActivity.this,
						R.string.feedback_send);
				sendHttpRequest(context, email, phone);
			} else {
				// 作用说明：提醒用户邮箱或者电话号码
				DialogUtils.getInstance().showToast(FeedbackActivity.this,
						R.string.phone_email_empty);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 作用说明：抖动ViewGroup，发警告提示用户
	 */
	private void shakeViewToNotifyUser(View view) {
		// Moves the view from 0 to 15 px horizontally, and CycleInterpolator(3) repeats the
		// movement three times within 300 ms, so the view shakes sideways.
		Animation shake = new TranslateAnimation(0.0f, 15.0f, 0.0f, 0.0f);
		shake.setInterpolator(new CycleInterpolator(3f));
		shake.setDuration(300);
		view.startAnimation(shake);
	}

	/**
	 * 获取反馈类型数据
	 */
	private void getTypeGridViewData() {
		final String type_url = application.getPaths().get(
				"newfb_type");
		// Appends "&source=2" to the stored "newfb_type" path, so that path is expected to already
		// contain a query string.
		FeedbackTypeCommand mFeedbackTypeCommand = new FeedbackTypeCommand(type_url+"&source=2");
		mFeedbackTypeCommand.addCallBack("feedbackTypeCallback",
				new ICallBack<FeedbackTypeBean>() {

					public void callBack(
							AbstractCommand<FeedbackTypeBean> command,
							FeedbackTypeBean results, Exception ex) {
						// An empty or failed reply leaves mTypeGridViewDatas null and the grid
						// without an adapter. sendHttpRequest then sends no type ids.
						if (mIsActivityAlive && results != null
								&& results.getData() != null
								&& results.getData().size() != 0) {
							// The list from the reply becomes the shared selection state that the
							// grid click handler and sendHttpRequest both read.
							mTypeGridViewDatas = (ArrayList<FeedbackTypeItem>) results
									.getData();
							mFeedbackTypeAdapter = new FeedbackTypeAdapter(
									FeedbackActivity.this);
							mFeedbackTypeAdapter
									.setItems(mTypeGridViewDatas);
							mTypeGridView.setAdapter(mFeedbackTypeAdapter);
						}
					}
				});
		MainService.addTaskAtLast(mFeedbackTypeCommand);
	}

	/**
	 * 作用说明：发送反馈意见
	 * 
	 * @param context
	 *            反馈意见
	 * @param email
	 *            邮箱
	 * @param phone
	 *            电话
	 */
	private void sendHttpRequest(String context, String email, String phone) {
		// Builds the form for the "newfb_up" path: content, tel, email, appplat, one "typeid[]"
		// pair per chosen type, phonemodel, appversion, phoneversion and source=2. tel and email
		// are always sent, as empty strings when not given.
		try {
			final String feedback_url = application.getPaths()
					.get("newfb_up");
			FeedbackCommand mFeedbackCommand = new FeedbackCommand(feedback_url);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// 作用说明：反馈意见内容
			params.add(new BasicNameValuePair("content", context));
			if (phone != null && !phone.equals("")) {
				// 作用说明：电话
				params.add(new BasicNameValuePair("tel", phone));
			} else {
				params.add(new BasicNameValuePair("tel", ""));
			}
			if (email != null && !email.equals("")) {
				// 作用说明：邮箱
				params.add(new BasicNameValuePair("email", email));
			} else {
				params.add(new BasicNameValuePair("email", ""));
			}
			// 作用说明：app所在的平台
			params.add(new BasicNameValuePair("appplat", "android"));
			// 作用说明：反馈类型未加载成功时不带类型
			int count = mTypeGridViewDatas == null ? 0 : mTypeGridViewDatas.size();
			// 作用说明：拼接数据
			for (int i = 0; i < count; i++) {
				FeedbackTypeItem item = (FeedbackTypeItem) mTypeGridViewDatas
						.get(i);
				// 作用说明：如果选择
				if (item.ismIsChoosed() && (item.getId() != null)
						&& (!item.getId().equals(""))) {
					// 作用说明：反馈意见类型
					params.add(new BasicNameValuePair("typeid[]", item.getId()));
				}
			}
			// 作用说明：手机型号
			String phonemodel = android.os.Build.MODEL;
			params.add(new BasicNameValuePair("phonemodel", phonemodel));
			// 作用说明：App版本信息
			String appversion = "5.0.0";
			// versionName is looked up for the fixed package "cn.dalvitro". If that package is not
			// found, the "5.0.0" default is sent.
			PackageManager pm = getPackageManager();
			PackageInfo pinfo;
			String packageName = "cn.dalvitro";
			try {
				pinfo = pm.getPackageInfo(packageName,
						PackageManager.GET_CONFIGURATIONS);
				appversion = pinfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {

			}
			params.add(new BasicNameValuePair("appversion", appversion));
			// 作用说明：手机平台版本
			String phoneversion = "android " + android.os.Build.VERSION.RELEASE;
			params.add(new BasicNameValuePair("phoneversion", phoneversion));
			params.add(new BasicNameValuePair("source", "2"));
			mFeedbackCommand.setNameValuePairs(params);
			mFeedbackCommand.addCallBack("feedbackCallback",
					new ICallBack<FeedbackBean>() {

						public void callBack(
								AbstractCommand<FeedbackBean> command,
								FeedbackBean results, Exception ex) {
							if (mIsActivityAlive && results != null) {
								// An errtype of "0" means success: the screen shows a toast and
								// closes. Any other errtype string is shown to the user as the
								// message.
								if ("0".equals(results.getErrtype())) {
									// 作用说明：发送成功，提醒用户
									DialogUtils.getInstance().showToast(
											FeedbackActivity.this,
											R.string.feedback_success);
									FeedbackActivity.this.finish();
								} else {
									// 作用说明：发送失败，提醒用户
									DialogUtils.getInstance().showToast(
											FeedbackActivity.this,
											results.getErrtype());
								}

							}
						}
					});
			MainService.addTaskAtLast(mFeedbackCommand);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 作用说明：判断输入的邮箱是否正确
	 * 
	 * @param emial
	 * @return
	 */
	private boolean isEmail(String emial) {
		String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(emial);
		return m.matches();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.task_slide_in_left,
				R.anim.task_slide_out_right);
		// Clearing the flag here, rather than in onDestroy, stops callbacks from acting as soon as
		// the screen starts closing.
		mIsActivityAlive = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mSuggestEditText = null;
		mEmailEditText = null;
	}

}
