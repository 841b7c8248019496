/*
 * Holds the Sina Weibo sign-in in one static Author keyed "sina_author", so every caller sees the
 * same token. login opens the generic AuthorActivity with APP_KEY as client_id and result code
 * 300. saveAuthor stores the token and its lifetime, readAuthor reloads them before isValid or
 * getToken are asked in a fresh process, and logout clears them. No openid is kept for this
 * service. Only login needs the instance.
 */
package cn.dalvitro.weibo;

import android.app.Activity;
import android.content.Context;

/**
 * Sina Weibo binding: the user's token, kept in preferences, and the sign-in that fetches it
 * (AuthorActivity, answering with result code 300).
 */
public class SinaWeibo {

	/** The app key is a placeholder: no Weibo app is registered for this build. */
	public static final String APP_KEY = "YOUR_SINA_APP_KEY";
	public static final String UPDATE_URL = "http://api.weibo.example/2/statuses/update.json";
	static final String AUTHORIZE_URL = "http://api.weibo.example/oauth2/authorize";
	static final String REDIRECT_URL = "http://www.media.example/oauth/sina";
	/**
	 * Differs from QQZone's 200 and TencentWeibo's 100, which keeps a returned sign-in result from
	 * being taken for another service's.
	 */
	public static final int RESULT_CODE = 300;

	private static final Author AUTHOR = new Author("sina_author");
	private static SinaWeibo sInstance;

	private SinaWeibo() {
	}

	/**
	 * Lazy and synchronized, so concurrent first calls still end up with one shared instance.
	 */
	public static synchronized SinaWeibo getInstance() {
		if (sInstance == null) {
			sInstance = new SinaWeibo();
		}
		return sInstance;
	}

	/** Loads the stored token, so that isValid() answers for it. */
	public static void readAuthor(Context context) {
		AUTHOR.read(context);
	}

	public static boolean isValid() {
		return AUTHOR.isValid();
	}

	public static String getToken() {
		return AUTHOR.getToken();
	}

	/** Opens the sign-in page; the token comes back to the activity with result code 300. */
	public void login(Activity activity) {
		// The generic AuthorActivity is used here, not a subclass; response_type=token asks for
		// the token in the redirect to REDIRECT_URL.
		AuthorActivity.start(activity, AuthorActivity.class, AUTHORIZE_URL + "?client_id=" + APP_KEY
				+ "&response_type=token", REDIRECT_URL, RESULT_CODE);
	}

	public static void logout(Context context) {
		AUTHOR.clear(context);
	}

	/**
	 * @param expiresIn the token's lifetime in seconds
	 */
	public static void saveAuthor(String token, String expiresIn, Context context) {
		// Sina returns no openid, so null is stored in its place and the Author's openid stays
		// empty for this service.
		AUTHOR.save(token, expiresIn, null, context);
	}
}
