/*
 * Keeps one platform's access token, openid and expiry time in memory and mirrors them to a
 * private SharedPreferences file: read loads them, while save and clear write them with commit.
 * All access is synchronized on the instance.
 */
package cn.dalvitro.weibo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The OAuth token of one sharing platform, kept in that platform's preferences file. The token
 * counts as valid while it is not empty and its expiry time has not passed.
 */
class Author {

	private final String mPrefsName;
	private String mToken;
	private String mOpenid;
	/** When the token expires, in ms. */
	private long mExpiresAt;

	Author(String prefsName) {
		mPrefsName = prefsName;
	}

	synchronized void read(Context context) {
		SharedPreferences sp = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
		mToken = sp.getString("access_token", "");
		mOpenid = sp.getString("openid", "");
		mExpiresAt = sp.getLong("expires_at", 0);
	}

	/**
	 * @param expiresIn the token's lifetime in seconds from now, as the platform hands it back
	 */
	synchronized void save(String token, String expiresIn, String openid, Context context) {
		// A missing, null or unreadable lifetime counts as 0, which leaves the token already
		// expired; for example, "7200" sets the expiry 7,200,000 ms from now.
		long lifetime;
		try {
			lifetime = Long.parseLong(expiresIn.trim());
		} catch (Exception e) {
			lifetime = 0;
		}
		mToken = token == null ? "" : token;
		mOpenid = openid == null ? "" : openid;
		mExpiresAt = System.currentTimeMillis() + lifetime * 1000;
		context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE).edit()
				.putString("access_token", mToken)
				.putString("openid", mOpenid)
				.putLong("expires_at", mExpiresAt).commit();
	}

	synchronized void clear(Context context) {
		mToken = "";
		mOpenid = "";
		mExpiresAt = 0;
		context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE).edit().clear().commit();
	}

	synchronized boolean isValid() {
		// Before read, or with no saved file, the token is null or empty, or its expiry is 0, so
		// it counts as invalid.
		return mToken != null && mToken.length() > 0 && System.currentTimeMillis() < mExpiresAt;
	}

	synchronized String getToken() {
		return mToken;
	}

	synchronized String getOpenid() {
		return mOpenid;
	}
}
