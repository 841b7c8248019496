/*
 * Keeps a row of tab views in step with a ViewPager both ways: a tap sets the pager's page, and
 * the pager's page changes reselect the tab and scroll it to the middle. setViewPager takes the
 * pager's page-change listener slot and rebuilds the tabs. A caller that needs page events
 * registers through setOnPageChangeListener and gets each one forwarded. Tab i carries i as its
 * tag, which is how a tap finds its page.
 */
package cn.dalvitro.views.indicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalvitro.R;

/**
 * A scrolling strip of tabs, one per page of a ViewPager, titled with the adapter's page titles.
 * Tapping a tab opens its page; the page shown is the selected tab, scrolled into the middle. The
 * tabs take their look from the theme's vpiTabPageIndicatorStyle.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private final LinearLayout mTabLayout;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private Runnable mTabSelector;

    private final OnClickListener mTabClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag set in notifyDataSetChanged is the page index; the pager's onPageSelected
            // then reselects the tab.
            mViewPager.setCurrentItem((Integer) view.getTag());
        }
    };

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // The tab row wraps its content's width, so it can grow past the strip and be scrolled.
        mTabLayout = new LinearLayout(context);
        mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Binds the strip to the pager; called again after the pager's pages change. */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // Replaces any listener already on the pager, which is why events are forwarded to
        // mListener.
        viewPager.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /** Told of every page change the strip sees. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    /**
     * Rebuilds every tab from the adapter. It needs setViewPager first, and a pager with no
     * adapter leaves the strip empty.
     */
    public void notifyDataSetChanged() {
        mTabLayout.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext(), null, R.attr.vpiTabPageIndicatorStyle);
            tab.setText(title == null ? "" : title);
            tab.setTag(i);
            tab.setFocusable(true);
            tab.setOnClickListener(mTabClickListener);
            mTabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        setCurrentItem(mViewPager.getCurrentItem());
        requestLayout();
    }

    public void setCurrentItem(int item) {
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            View tab = mTabLayout.getChildAt(i);
            boolean selected = i == item;
            tab.setSelected(selected);
            if (selected) {
                animateToTab(tab);
            }
        }
    }

    private void animateToTab(final View tab) {
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
        mTabSelector = new Runnable() {
            @Override
            public void run() {
                // Example: a 400 px strip and a 100 px tab at left 500 scroll to 350, which puts
                // the tab's centre at the strip's centre; smoothScrollTo keeps the offset in
                // range.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                mTabSelector = null;
            }
        };
        // Posted rather than run at once, so a tab just added is laid out before its position is
        // read; a newer request removes the pending one.
        post(mTabSelector);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending scroll so it does not run for a detached strip.
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Reselects before forwarding, so the caller sees the new tab already selected.
        setCurrentItem(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
