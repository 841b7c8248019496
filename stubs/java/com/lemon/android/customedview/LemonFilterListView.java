/*
 * Stand-in for the Lemon UI library's LemonFilterListView (no registry serves it): a small
 * horizontal list. It shows the adapter's rows side by side, scrolls sideways with a drag, reports
 * a tap on a row to the OnItemClickListener with the row's position, and redraws its rows when the
 * adapter's data changes (a change told while it is asking for its rows is already being drawn).
 */
package com.lemon.android.customedview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class LemonFilterListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /** Pixels scrolled from the left end. */
    private int scrollOffset;
    private int contentWidth;
    private boolean filling;
    private final GestureDetector gestures;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillRows();
        }

        @Override
        public void onInvalidated() {
            fillRows();
        }
    };

    public LemonFilterListView(Context context) {
        this(context, null);
    }

    public LemonFilterListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LemonFilterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                scrollBy((int) dx);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return tapAt((int) e.getX(), (int) e.getY());
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        scrollOffset = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fillRows();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /** Rows are not selectable. */
    @Override
    public void setSelection(int position) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            LayoutParams params = row.getLayoutParams();
            int rowWidthSpec = params.width >= 0
                    ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY) : unspecified;
            row.measure(rowWidthSpec, getChildMeasureSpec(heightMeasureSpec, verticalPadding, params.height));
            width += row.getMeasuredWidth();
            height = Math.max(height, row.getMeasuredHeight());
        }
        contentWidth = width;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + verticalPadding, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        scrollOffset = clamp(scrollOffset);
        int x = getPaddingLeft() - scrollOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            row.layout(x, getPaddingTop(), x + row.getMeasuredWidth(), getPaddingTop() + row.getMeasuredHeight());
            x += row.getMeasuredWidth();
        }
    }

    /** Asks the adapter for every row again, handing back the old rows for reuse. */
    private void fillRows() {
        if (filling) {
            return;
        }
        filling = true;
        try {
            fillRowsNow();
        } finally {
            filling = false;
        }
    }

    private void fillRowsNow() {
        List<View> old = new ArrayList<View>();
        for (int i = 0; i < getChildCount(); i++) {
            old.add(getChildAt(i));
        }
        removeAllViewsInLayout();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View row = adapter.getView(i, i < old.size() ? old.get(i) : null, this);
            LayoutParams params = row.getLayoutParams();
            if (params == null) {
                params = generateDefaultLayoutParams();
            }
            addViewInLayout(row, -1, params, true);
        }
        requestLayout();
        invalidate();
    }

    private void scrollBy(int dx) {
        int offset = clamp(scrollOffset + dx);
        if (offset != scrollOffset) {
            scrollOffset = offset;
            requestLayout();
        }
    }

    private int clamp(int offset) {
        int visible = getWidth() - getPaddingLeft() - getPaddingRight();
        return Math.max(0, Math.min(offset, contentWidth - visible));
    }

    private boolean tapAt(int x, int y) {
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            if (x >= row.getLeft() && x < row.getRight() && y >= row.getTop() && y < row.getBottom()) {
                return performItemClick(row, i, adapter.getItemId(i));
            }
        }
        return false;
    }
}
