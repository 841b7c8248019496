/*
 * Holds the QQ Zone sign-in in one static Author keyed "qzone_author", so every caller shares a
 * single token and openid. readAuthor must load it before isValid can answer in a fresh process.
 * saveAuthor stores what the sign-in page returns, and logout clears it. Only login needs the
 * instance; every other member is static.
 */
package cn.dalvitro.weibo;

import android.app.Activity;
import android.content.Context;

/**
 * QQ Zone binding: the user's token and openid, kept in preferences, and the sign-in that fetches
 * them (QQZoneAuthorActivity, answering with result code 200).
 */
public class QQZone {

	static final String AUTHORIZE_URL = "http://graph.qq.example/oauth2.0/authorize";
	static final String REDIRECT_URL = "http://www.media.example/oauth/qzone";
	public static final int RESULT_CODE = 200;

	private static final Author AUTHOR = new Author("qzone_author");
	private static QQZone sInstance;

	private QQZone() {
	}

	/**
	 * Builds the one instance lazily; synchronized, so two threads arriving together cannot each
	 * create one.
	 */
	public static synchronized QQZone getInstance() {
		if (sInstance == null) {
			sInstance = new QQZone();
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

	/** Opens the sign-in page; the token comes back to the activity with result code 200. */
	public void login(Activity activity) {
		// Uses the QQZoneAuthorActivity subclass and its APP_ID as client_id, and asks for the
		// token directly in the redirect (response_type=token) rather than a code to exchange.
		AuthorActivity.start(activity, QQZoneAuthorActivity.class, AUTHORIZE_URL + "?client_id="
				+ QQZoneAuthorActivity.APP_ID + "&response_type=token", REDIRECT_URL, RESULT_CODE);
	}

	public static void logout(Context context) {
		AUTHOR.clear(context);
	}

	/**
	 * @param expiresIn the token's lifetime in seconds
	 */
	public static void saveAuthor(String token, String expiresIn, String openid, Context context) {
		// Unlike SinaWeibo, the openid is passed through and stored beside the token.
		AUTHOR.save(token, expiresIn, openid, context);
	}
}
