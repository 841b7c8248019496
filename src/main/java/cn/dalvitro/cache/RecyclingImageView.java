/*
 * Declares an ImageView subtype that adds no behaviour of its own. Its three constructors pass
 * straight to ImageView's, so it can be built in code or inflated from a layout, with or without a
 * default style.
 */
package cn.dalvitro.cache;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The ImageView of rows and flow pages whose pictures FinalBitmap loads. It keeps its picture while
 * detached (pager pages come back without being bound again); the lists' recycler listeners
 * (utils.ImageRecycleListener) clear it when a row goes to the scrap heap.
 */
public class RecyclingImageView extends ImageView {

    public RecyclingImageView(Context context) {
        super(context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
