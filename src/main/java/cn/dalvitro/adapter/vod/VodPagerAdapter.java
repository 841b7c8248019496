/*
 * Serves a fixed list of views as pager pages, attaching each view on demand and detaching it when
 * the pager discards the page.
 */
package cn.dalvitro.adapter.vod;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the VOD player's lower part (episodes, highlights, details, recommendations): a fixed
 * list of views, one per page.
 */
public class VodPagerAdapter extends PagerAdapter {
	private List<View> mViews;

	public VodPagerAdapter(List<View> views) {
		mViews = views;
	}

	@Override
	public int getCount() {
		return mViews == null ? 0 : mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position);
		// A view that still has a parent is not added again, since ViewGroup.addView throws for a
		// child that already has one.
		if (view.getParent() == null) {
			container.addView(view);
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
