/*
 * Installed on an AbsListView as its recycler listener, it is called once for each row moved to
 * the scrap heap.
 */
package cn.dalvitro.utils;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

/** Clears the pictures of a row's image views (by id) when the list puts the row aside for reuse. */
public class ImageRecycleListener implements AbsListView.RecyclerListener {

    private final int[] mImageIds;

    public ImageRecycleListener(int imageId) {
        this(new int[] {imageId});
    }

    public ImageRecycleListener(int[] imageIds) {
        // The array is kept as passed, not copied, so later changes to it change which ids are
        // cleared.
        mImageIds = imageIds;
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        for (int id : mImageIds) {
            View image = view.findViewById(id);
            if (image instanceof ImageView) {
                ((ImageView) image).setImageDrawable(null);
            }
        }
    }
}
