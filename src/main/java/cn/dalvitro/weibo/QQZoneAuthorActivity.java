package cn.dalvitro.weibo;

/**
 * The QQ Zone sign-in page (see AuthorActivity); APP_ID is the app's id with the QQ services.
 */
public class QQZoneAuthorActivity extends AuthorActivity {

	/** A placeholder: no QQ app is registered for this build. */
	public static String APP_ID = "YOUR_QQ_APP_ID";
}
