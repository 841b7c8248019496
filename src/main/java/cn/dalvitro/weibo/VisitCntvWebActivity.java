/*
 * Shows the page named by the intent's "ish5url" extra under the shared web title; if the extra is
 * absent, the base screen closes.
 */
package cn.dalvitro.weibo;

import android.content.Intent;

import cn.dalvitro.R;
import cn.dalvitro.activity.LogoActivity;
import cn.dalvitro.constants.Constants;

/**
 * Shows the web page of an h5 push message (extra "ish5url"). Opened from a push (extra
 * "ish5push") while the main screen is not running, closing it starts the app.
 */
public class VisitCntvWebActivity extends WebPageActivity {

	@Override
	protected String getPageUrl() {
		return getIntent().getStringExtra("ish5url");
	}

	@Override
	protected int getPageTitle() {
		return R.string.web_page_title;
	}

	@Override
	public void finish() {
		// Only when opened from a push and with Constants.MAINACTIVITY null is LogoActivity
		// started before closing, so leaving the page lands in the app's start screen.
		if (getIntent().getBooleanExtra(Constants.IS_h5_PUSH, false) && Constants.MAINACTIVITY == null) {
			startActivity(new Intent(this, LogoActivity.class));
		}
		super.finish();
	}
}
