/*
 * Serves a fixed list of ready-made views as ViewPager pages. Each page is the list's view at its
 * position: it is attached to the pager when instantiated and detached when destroyed, so the view
 * itself is the key object.
 */
package cn.dalvitro.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** A PagerAdapter over a fixed list of page views. */
public class GuidePageAdapter extends PagerAdapter {

    private final List<View> mPages;

    public GuidePageAdapter(List<View> pages) {
        mPages = pages;
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager.
        return mPages == null ? 0 : mPages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = mPages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
