/*
 * Holds the maximum width and height FinalBitmap decodes to. Both start at 0, which FinalBitmap's
 * sample-size loop treats as no limit on that side.
 */
package cn.dalvitro.bitmap;

/** The size a bitmap is decoded to for display. */
public class BitmapDisplayConfig {

    private int bitmapWidth;
    private int bitmapHeight;

    public int getBitmapWidth() {
        return bitmapWidth;
    }

    public void setBitmapWidth(int bitmapWidth) {
        this.bitmapWidth = bitmapWidth;
    }

    public int getBitmapHeight() {
        return bitmapHeight;
    }

    public void setBitmapHeight(int bitmapHeight) {
        this.bitmapHeight = bitmapHeight;
    }
}
