/*
 * Adds nothing to ViewPager; both constructors pass straight through, so it behaves exactly as the
 * plain pager.
 */
package cn.dalvitro.views.indicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The pager under a TabPageIndicator. */
public class MyViewPage extends ViewPager {

    public MyViewPage(Context context) {
        super(context);
    }

    public MyViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
