/*
 * Shows one help page in a WebView. The page URL comes from the "pageUrl" intent extra, and the
 * WebView is created in code and placed at the bottom of the flWebviewHelp frame. The loading
 * overlay is hidden once a page finishes, links open inside the same WebView, and pages with
 * certificate errors are not loaded. onDestroy detaches and destroys the WebView.
 */
package cn.dalvitro.activity.my;

import android.app.Activity;
import android.content.Context;
import android.net.http.SslError;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalvitro.R;

public class HelpListActivity extends Activity {

	private WebView mWebView;
	/**
	 * 作用说明：WebView的容器
	 */
	private FrameLayout mFrameLayout;
	private LinearLayout mLoadingLinearLayout;

	private TextView tv = null;
	private Button bt = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置主题样式
		this.setTheme(getPersistStyle());
		setContentView(R.layout.activity_help_list);
		// mFrameLayout must be found before initView, which adds the WebView to it. initAction in
		// turn needs the bt and mWebView set by initView.
		mFrameLayout = (FrameLayout) findViewById(R.id.flWebviewHelp);
		initView();
		initAction();
		initData();
	}
	/**
	 *设置主题样式
	 */
	private int getPersistStyle() {
		return PreferenceManager.getDefaultSharedPreferences(this).getInt(
				"StyleKey", R.style.ResourceStyle_Black);
	}
	private void initData() {

	}

	private void initAction() {
		bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HelpListActivity.this.finish();

			}
		});
		mWebView.loadUrl(getOauthURL(this));
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (mWebView != null) {
					mWebView.loadUrl(url);
				}
				return true;
			}
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// On any certificate error the load is cancelled instead of proceeding.
				handler.cancel();
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (mLoadingLinearLayout != null) {
					// The null check covers a page finishing when the overlay was never found in
					// the layout.
					mLoadingLinearLayout.setVisibility(View.GONE);
				}
			}

		});
	}

	private void initView() {
		// Index 0 puts the WebView under the frame's other children, so the loading overlay draws
		// on top until it is hidden.
		mWebView = new WebView(getApplicationContext());
		mFrameLayout.addView(mWebView, 0);
		mLoadingLinearLayout = (LinearLayout) findViewById(R.id.loading_help_list);
		tv = (TextView) findViewById(R.id.tvTitle);
		bt = (Button) findViewById(R.id.btnBack);
		tv.setText("帮助");
	}

	/**
	 * @param context
	 * @return 作用说明：获取要加载的网址
	 */
	private String getOauthURL(Context context) {
		// Returns null when the starting intent has no "pageUrl" extra. The context argument is
		// not used.
		String showString = getIntent().getStringExtra("pageUrl");
		return showString;
	}

	/**
	 * 程序恢复运行
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.task_slide_in_left,
				R.anim.task_slide_out_right);
	}

	/**
	 * 销毁该Activity
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// The WebView is removed from the frame before being destroyed. Any exception here is
			// printed and not rethrown.
			mFrameLayout.removeView(mWebView);
			mWebView.removeAllViews();
			mWebView.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
