/*
 * Builds a ShareToPopupWindow with null first and last arguments and false second, adding no
 * behaviour of its own beyond this constructor.
 */
package cn.dalvitro.popupwindow;

import android.app.Activity;

/**
 * The full-screen players' share popup: the same platforms and sharing as ShareToPopupWindow,
 * for a title, a picture and the link to share (empty when sharing links is switched off).
 * The players call initAction() again to hook the platforms up once playback resumes.
 */
public class SharePoupWindow extends ShareToPopupWindow {

	public SharePoupWindow(Activity activity, String title, String imgUrl, String shareUrl) {
		super(null, false, activity, title, imgUrl, shareUrl, null);
	}
}
