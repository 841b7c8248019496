/*
 * Gives WebPageActivity its two inputs: the page URL from the starting intent's "url" extra and a
 * fixed title resource.
 */
package cn.dalvitro.activity;

import cn.dalvitro.R;
import cn.dalvitro.weibo.WebPageActivity;

/**
 * Shows the page an ad links to (extra "url"), from the players' ads.
 */
public class AdActivity extends WebPageActivity {

	@Override
	protected String getPageUrl() {
		return getIntent().getStringExtra("url");
	}

	@Override
	protected int getPageTitle() {
		return R.string.ad_page_title;
	}
}
