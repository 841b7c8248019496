/*
 * Checks that RecommendActivity keeps its tab RadioGroup and its ViewPager in step in both
 * directions. There is one page per tab, and the first tab is checked at start. Checking tab 1
 * turns the pager to page 1, and moving the pager to page 0 checks the first tab again.
 */
package cn.dalvitro.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.dalvitro.R;
import cn.dalvitro.activity.my.RecommendActivity;

@RunWith(RobolectricTestRunner.class)
public class RecommendFragmentTest {

    @Test
    public void aTabTurnsToItsPageAndAPageChoosesItsTab() {
        RecommendActivity activity = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.app_tab_radio_group);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.app_recommend_view_pager);
        // Equal counts mean that tab index i corresponds to page i, which the two checks below
        // rely on.
        assertEquals(tabs.getChildCount(), pager.getAdapter().getCount());
        assertTrue(((RadioButton) tabs.getChildAt(0)).isChecked());

        ((RadioButton) tabs.getChildAt(1)).setChecked(true);
        assertEquals(1, pager.getCurrentItem());

        pager.setCurrentItem(0);
        assertTrue(((RadioButton) tabs.getChildAt(0)).isChecked());
    }
}
