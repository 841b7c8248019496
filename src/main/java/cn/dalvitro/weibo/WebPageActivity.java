/*
 * Builds the common header screen around a WebView created in code and loads the subclass's
 * getPageUrl into it. Every link is routed through handleUrl first and otherwise loaded in the
 * same view. The loading overlay hides on the first finished page. A null or empty URL shows a
 * toast and finishes at once. Back steps through the WebView's history before closing. onDestroy
 * detaches and destroys the view, and nulls the field that onBackPressed checks.
 */
package cn.dalvitro.weibo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalvitro.R;
import cn.dalvitro.utils.DialogUtils;

/**
 * A screen that shows one web page under the common header, as HelpListActivity does: links open
 * in the same WebView, and the loading view stays until the first page has finished. Subclasses
 * give the page and the title, and may take over a link (handleUrl).
 */
public abstract class WebPageActivity extends Activity {

	protected WebView mWebView;
	private FrameLayout mFrameLayout;
	private LinearLayout mLoadingLinearLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The skin the user chose, if any.
		int style = PreferenceManager.getDefaultSharedPreferences(this).getInt("StyleKey", 0);
		// A stored 0 means no skin was chosen, so the manifest theme stays; setTheme has to run
		// before setContentView to affect the inflated views.
		if (style != 0) {
			setTheme(style);
		}
		setContentView(R.layout.activity_help_list);
		mFrameLayout = (FrameLayout) findViewById(R.id.flWebviewHelp);
		mLoadingLinearLayout = (LinearLayout) findViewById(R.id.loading_help_list);
		((TextView) findViewById(R.id.tvTitle)).setText(getPageTitle());
		((Button) findViewById(R.id.btnBack)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Built from the application context rather than the activity, and inserted at index 0 so
		// the loading view, a later child of the same frame, draws over it until onPageFinished
		// hides it.
		mWebView = new WebView(getApplicationContext());
		mFrameLayout.addView(mWebView, 0);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true keeps every link in this view: it is loaded here only when no
				// subclass took it over.
				if (!handleUrl(url)) {
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// A redirect to a link a subclass takes over may start without a prior override.
				if (!handleUrl(url)) {
					super.onPageStarted(view, url, favicon);
				}
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Any certificate error cancels that load, so pages with certificate problems are
				// never shown.
				handler.cancel();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Runs for every finished page; after the first, the loading view is already gone
				// and this is a no-op.
				mLoadingLinearLayout.setVisibility(View.GONE);
			}
		});

		String url = getPageUrl();
		// Checked only after the WebView is built and attached, so onDestroy still finds a view to
		// tear down when the screen closes here.
		if (url == null || url.length() == 0) {
			DialogUtils.getInstance().showToast(this, R.string.web_page_no_url);
			finish();
			return;
		}
		mWebView.loadUrl(url);
	}

	/** The page to show; null or empty closes the screen. */
	protected abstract String getPageUrl();

	/** The header's title. */
	protected abstract int getPageTitle();

	/**
	 * @return true if the link was taken over here and must not be loaded
	 */
	protected boolean handleUrl(String url) {
		// The default takes over nothing, so every URL loads normally.
		return false;
	}

	@Override
	public void onBackPressed() {
		// The null check covers a back press arriving after onDestroy has released the view.
		if (mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mWebView != null) {
			// Removed from its parent before destroy; nulling the field makes onBackPressed fall
			// through to finish.
			mFrameLayout.removeView(mWebView);
			mWebView.removeAllViews();
			mWebView.destroy();
			mWebView = null;
		}
	}
}
