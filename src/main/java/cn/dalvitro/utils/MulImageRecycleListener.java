/*
 * Walks a recycled row's whole view tree depth first and checks every view against one id, so
 * matching views nested inside item views are found too.
 */
package cn.dalvitro.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

/**
 * The recycler listener of a multi-column list: a recycled row holds several item views, so every
 * image view with the id in the row is cleared, not only the first.
 */
public class MulImageRecycleListener implements AbsListView.RecyclerListener {

    private final int mImageId;

    public MulImageRecycleListener(int imageId) {
        mImageId = imageId;
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        clear(view);
    }

    private void clear(View view) {
        // The row itself is checked as well, so a row that is a single matching ImageView is also
        // cleared.
        if (view.getId() == mImageId && view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                clear(group.getChildAt(i));
            }
        }
    }
}
