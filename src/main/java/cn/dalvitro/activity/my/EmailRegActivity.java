/*
 * Gives WebPageActivity the address and title of the e-mail registration page; the loading and
 * display are done by the parent.
 */
package cn.dalvitro.activity.my;

import cn.dalvitro.R;
import cn.dalvitro.weibo.WebPageActivity;

/**
 * Registration by e-mail: the sign-in service's e-mail registration page.
 */
public class EmailRegActivity extends WebPageActivity {

	private static final String EMAIL_REG_URL = "http://client.login.example/reg/email";

	@Override
	protected String getPageUrl() {
		return EMAIL_REG_URL;
	}

	@Override
	protected int getPageTitle() {
		return R.string.email_reg_title;
	}
}
