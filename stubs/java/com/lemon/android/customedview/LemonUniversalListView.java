/*
 * Stand-in for the Lemon UI library's LemonUniversalListView (no registry serves it): the same
 * small horizontal list as the LemonFilterListView stand-in, used for the rows of the filter panel.
 */
package com.lemon.android.customedview;

import android.content.Context;
import android.util.AttributeSet;

public class LemonUniversalListView extends LemonFilterListView {

    public LemonUniversalListView(Context context) {
        super(context);
    }

    public LemonUniversalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LemonUniversalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
