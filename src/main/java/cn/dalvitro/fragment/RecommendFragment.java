/*
 * Builds the pager's pages once, one for each child of the tab group. Two listeners keep the tab
 * group and the pager in step, each moving the other. The first tab is checked at the start to
 * match the pager's first page.
 */
package cn.dalvitro.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.dalvitro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The app-recommend pages: one page per tab of app_tab_radio_group, in app_recommend_view_pager.
 * Choosing a tab turns to its page and turning a page chooses its tab. The recommended apps came
 * from an app-exchange service this build does not have, so each page shows that there is no
 * recommendation. Shown as a tab of MainActivity and inside RecommendActivity.
 */
public class RecommendFragment extends Fragment {

	private RadioGroup mTabRadioGroup;
	private ViewPager mViewPager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_recommend, container, false);
		mTabRadioGroup = (RadioGroup) rootView.findViewById(R.id.app_tab_radio_group);
		mViewPager = (ViewPager) rootView.findViewById(R.id.app_recommend_view_pager);

		// The page count follows the group's child count, and every child is expected to be a
		// RadioButton, as the casts below require.
		final List<View> pages = new ArrayList<View>();
		for (int i = 0; i < mTabRadioGroup.getChildCount(); i++) {
			pages.add(inflater.inflate(R.layout.app_recommend_page, mViewPager, false));
		}
		// The pager hands out the prebuilt views themselves; destroyItem only detaches one, and
		// the list keeps it for the next instantiateItem.
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});

		mTabRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps the checked id to the button's position in the group; an id with no child
				// gives -1 and is ignored.
				int page = group.indexOfChild(group.findViewById(checkedId));
				// Turning a page checks its button and comes back here with page equal to the
				// current item, so this test ends the round trip.
				if (page >= 0 && page != mViewPager.getCurrentItem()) {
					mViewPager.setCurrentItem(page);
				}
			}
		});
		// Position i checks child i; pages were built one per child, so that child always exists.
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				((RadioButton) mTabRadioGroup.getChildAt(position)).setChecked(true);
			}
		});
		((RadioButton) mTabRadioGroup.getChildAt(0)).setChecked(true);
		return rootView;
	}
}
