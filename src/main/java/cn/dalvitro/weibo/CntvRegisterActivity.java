/*
 * Shows the address in the starting intent's data under the shared web page title; with no data,
 * the null URL makes the base screen close.
 */
package cn.dalvitro.weibo;

import android.net.Uri;

import cn.dalvitro.R;

/**
 * Shows the web page given as the intent's data (the recommendation pages' outside links).
 */
public class CntvRegisterActivity extends WebPageActivity {

	@Override
	protected String getPageUrl() {
		Uri data = getIntent().getData();
		return data == null ? null : data.toString();
	}

	@Override
	protected int getPageTitle() {
		return R.string.web_page_title;
	}
}
