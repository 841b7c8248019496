/*
 * Callbacks that show a loaded bitmap in an ImageView, or show that loading failed.
 */
package cn.dalvitro.bitmap;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface Displayer {

	public void loadCompletedisplay(ImageView imageView, Bitmap bitmap,
			BitmapDisplayConfig config);

	public void loadFailDisplay(ImageView imageView, Bitmap bitmap);

}
