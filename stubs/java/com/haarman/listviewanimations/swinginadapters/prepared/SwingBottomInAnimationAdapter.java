/*
 * Stand-in for the list-animation library's older package (com.haarman), which no registry
 * serves: the served library (com.nhaarman listviewanimations 2.6.0) does the animation; this
 * class only keeps the older setListView name the app calls.
 */
package com.haarman.listviewanimations.swinginadapters.prepared;

import android.widget.BaseAdapter;
import android.widget.ListView;

public class SwingBottomInAnimationAdapter
        extends com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter {

    public SwingBottomInAnimationAdapter(BaseAdapter baseAdapter) {
        super(baseAdapter);
    }

    public void setListView(ListView listView) {
        setAbsListView(listView);
    }
}
