/*
 * Loads a platform's authorisation page and watches each URL the page moves to for the redirect
 * address passed in at start. The first URL that begins with that address is parsed once for the
 * token fields. A complete token is stored through the matching platform's saveAuthor and returned
 * in the result intent, and then the page finishes.
 */
package cn.dalvitro.weibo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import cn.dalvitro.R;

/**
 * The sign-in page of a sharing platform. When the platform sends the browser on to the redirect
 * address, the token it carries (access_token, expires_in and openid, in the fragment or the
 * query) is stored for the platform and handed back to the caller under the platform's result
 * code; a redirect without a token cancels.
 */
public class AuthorActivity extends WebPageActivity {

	private static final String EXTRA_URL = "url";
	private static final String EXTRA_REDIRECT = "redirect_uri";
	private static final String EXTRA_RESULT = "result_code";

	/**
	 * Set at the first redirect, so the redirect is answered once only and never parsed again.
	 */
	private boolean mAnswered;

	/**
	 * Opens the sign-in page of a platform for a result.
	 *
	 * @param authorizeUrl the platform's authorisation address with its query, without the redirect
	 */
	static void start(Activity activity, Class<? extends AuthorActivity> screen, String authorizeUrl,
			String redirectUri, int resultCode) {
		Intent intent = new Intent(activity, screen);
		// Joined with &, so the authorisation address must already carry a query. The result code
		// also serves as the request code.
		intent.putExtra(EXTRA_URL, authorizeUrl + "&redirect_uri=" + Uri.encode(redirectUri));
		intent.putExtra(EXTRA_REDIRECT, redirectUri);
		intent.putExtra(EXTRA_RESULT, resultCode);
		activity.startActivityForResult(intent, resultCode);
	}

	@Override
	protected String getPageUrl() {
		return getIntent().getStringExtra(EXTRA_URL);
	}

	@Override
	protected int getPageTitle() {
		return R.string.author_title;
	}

	@Override
	protected boolean handleUrl(String url) {
		String redirect = getIntent().getStringExtra(EXTRA_REDIRECT);
		if (mAnswered || url == null || redirect == null || !url.startsWith(redirect)) {
			// Returns the flag for URLs that are not the redirect, so after the answer every URL
			// is reported as handled.
			return mAnswered;
		}
		mAnswered = true;
		// The implicit grant puts the token in the fragment; read it as a query.
		Uri uri = Uri.parse(url.replaceFirst("#", url.indexOf('?') < 0 ? "?" : "&"));
		String token = uri.getQueryParameter("access_token");
		String expiresIn = uri.getQueryParameter("expires_in");
		String openid = uri.getQueryParameter("openid");
		int resultCode = getIntent().getIntExtra(EXTRA_RESULT, RESULT_CANCELED);
		// openid may be missing; only the token and its lifetime are required.
		if (token == null || token.length() == 0 || expiresIn == null) {
			setResult(RESULT_CANCELED);
		} else {
			// Stored here as well, so that a sign-in started from a screen that does not handle
			// the result keeps its token.
			if (resultCode == SinaWeibo.RESULT_CODE) {
				SinaWeibo.saveAuthor(token, expiresIn, this);
			} else if (resultCode == TencentWeibo.RESULT_CODE) {
				TencentWeibo.saveAuthor(token, expiresIn, openid, this);
			} else if (resultCode == QQZone.RESULT_CODE) {
				QQZone.saveAuthor(token, expiresIn, openid, this);
			}
			Intent data = new Intent();
			data.putExtra("access_token", token);
			data.putExtra("expires_in", expiresIn);
			data.putExtra("openid", openid);
			setResult(resultCode, data);
		}
		finish();
		return true;
	}
}
