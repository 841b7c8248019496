/*
 * Wraps BitmapFactory decoding so callers get back either a drawable or null, never a bitmap.
 */
package cn.dalvitro.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class ImageUtil {

    /** Decodes image bytes (e.g. a captcha picture) into a drawable; null when they are no image. */
    public static Drawable byteToDrawable(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // decodeByteArray returns null for bytes it cannot decode, and that null is passed on
        // instead of being wrapped.
        return bitmap == null ? null : new BitmapDrawable(bitmap);
    }
}
