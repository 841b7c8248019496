/*
 * Holds the Tencent Weibo sign-in in one static Author keyed "tencent_weibo_author", so every
 * caller sees a single token and openid. login opens the generic AuthorActivity with APP_KEY as
 * client_id and result code 100. saveAuthor stores the returned token, lifetime and openid,
 * readAuthor reloads them before isValid, getToken or getOpenid are asked in a fresh process, and
 * logout clears them. Only login needs the instance.
 */
package cn.dalvitro.weibo;

import android.app.Activity;
import android.content.Context;

/**
 * Tencent Weibo binding: the user's token and openid, kept in preferences, and the sign-in that
 * fetches them (AuthorActivity, answering with result code 100).
 */
public class TencentWeibo {

	/** The app key is a placeholder: no Tencent Weibo app is registered for this build. */
	public static final String APP_KEY = "YOUR_TENCENT_WEIBO_APP_KEY";
	public static final String ADD_URL = "http://open.t.qq.example/api/t/add";
	static final String AUTHORIZE_URL = "http://open.t.qq.example/cgi-bin/oauth2/authorize";
	static final String REDIRECT_URL = "http://www.media.example/oauth/tencent";
	/**
	 * Kept apart from SinaWeibo's 300 and QQZone's 200, so a returned result can be matched to
	 * this service.
	 */
	public static final int RESULT_CODE = 100;

	private static final Author AUTHOR = new Author("tencent_weibo_author");
	private static TencentWeibo sInstance;

	private TencentWeibo() {
	}

	/**
	 * Lazy and synchronized, so concurrent first calls cannot create two instances.
	 */
	public static synchronized TencentWeibo getInstance() {
		if (sInstance == null) {
			sInstance = new TencentWeibo();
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

	/**
	 * Unlike SinaWeibo, this service keeps an openid beside the token: whatever saveAuthor last
	 * stored, or what readAuthor loaded.
	 */
	public static String getOpenid() {
		return AUTHOR.getOpenid();
	}

	/** Opens the sign-in page; the token comes back to the activity with result code 100. */
	public void login(Activity activity) {
		// Same request shape as SinaWeibo's: client_id is APP_KEY, and the token comes back in the
		// redirect to REDIRECT_URL.
		AuthorActivity.start(activity, AuthorActivity.class, AUTHORIZE_URL + "?client_id=" + APP_KEY
				+ "&response_type=token", REDIRECT_URL, RESULT_CODE);
	}

	public static void logout(Context context) {
		AUTHOR.clear(context);
	}

	/**
	 * @param expiresIn the token's lifetime in seconds
	 */
	public static void saveAuthor(String token, String expiresIn, String openid, Context context) {
		AUTHOR.save(token, expiresIn, openid, context);
	}
}
