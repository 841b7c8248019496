/*
 * Turns a fixed list of drawables into inflated guide pages in the listed order; each call builds
 * new views and a new list for the caller to show.
 */
package cn.dalvitro.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import cn.dalvitro.R;

public class GuidePageUtil {

    /**
     * The order here is the page order, and the page for the last entry is the one that shows the
     * start button.
     */
    private static final int[] PAGES = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};

    /**
     * The guide's pages, one per guide picture (ImageView imgPage). Only the last shows its start
     * button (btnStart), whose click goes to the activity when it listens for clicks.
     */
    public static List<View> getPageList(Activity activity) {
        List<View> pages = new ArrayList<View>();
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (int i = 0; i < PAGES.length; i++) {
            // Inflated with no parent, so the item layout's root size attributes are not applied
            // until the page is added to a container.
            View page = inflater.inflate(R.layout.guide_page_item, null);
            ((ImageView) page.findViewById(R.id.imgPage)).setImageResource(PAGES[i]);
            View start = page.findViewById(R.id.btnStart);
            if (i == PAGES.length - 1) {
                start.setVisibility(View.VISIBLE);
                // An activity that is not a click listener still gets a visible start button,
                // which then does nothing when tapped.
                if (activity instanceof View.OnClickListener) {
                    start.setOnClickListener((View.OnClickListener) activity);
                }
            } else {
                start.setVisibility(View.GONE);
            }
            pages.add(page);
        }
        return pages;
    }
}
