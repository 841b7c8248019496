/*
 * Shows a plain adapter as a grid by feeding an inner ListView a row adapter. Row r holds items
 * r*columns to r*columns+columns-1, each in an equal-width cell. A data set observer on the
 * caller's adapter passes changes on to the row adapter, so the inner list refreshes without the
 * caller touching it. Each cell reuses its previous item view when the view type matches, and
 * reports taps through performItemClick with the item's adapter position.
 */
package cn.dalvitro.views.multicolumn;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.dalvitro.R;

/**
 * A list laid out in columns: item i sits in row i / columns, column i % columns (attribute
 * plaColumnNumber, two by default). Positions reported to the item click listener are the
 * adapter's own, with no header offset.
 */
public class MultiColumnListView extends PLA_AdapterView<ListAdapter> {

    private final ListView mList;
    private final int mColumns;
    private ListAdapter mAdapter;
    private final RowAdapter mRowAdapter = new RowAdapter();
    /**
     * Registered only on the current adapter; setAdapter moves it from the old adapter to the new
     * one.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mRowAdapter.notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            mRowAdapter.notifyDataSetInvalidated();
        }
    };

    public MultiColumnListView(Context context) {
        this(context, null);
    }

    public MultiColumnListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiColumnListView);
        // At least 1, so a zero or negative attribute cannot cause a division by zero in getCount.
        mColumns = Math.max(1, a.getInt(R.styleable.MultiColumnListView_plaColumnNumber, 2));
        a.recycle();
        mList = new ListView(context);
        // Rows sit flush against each other, with no divider.
        mList.setDivider(null);
        mList.setAdapter(mRowAdapter);
        addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public int getColumnNumber() {
        return mColumns;
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistered from the old adapter so its later changes stop refreshing this list.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        mRowAdapter.notifyDataSetChanged();
    }

    public void setSelector(Drawable selector) {
        mList.setSelector(selector);
    }

    /** Told of each row put aside for reuse; a row holds up to one item view per column. */
    public void setRecyclerListener(AbsListView.RecyclerListener listener) {
        mList.setRecyclerListener(listener);
    }

    private class RowAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            int items = mAdapter == null ? 0 : mAdapter.getCount();
            // Rounds up: 7 items in 2 columns make 4 rows, the last holding one item and one empty
            // cell.
            return (items + mColumns - 1) / mColumns;
        }

        @Override
        public Object getItem(int row) {
            return row;
        }

        @Override
        public long getItemId(int row) {
            return row;
        }

        @Override
        public View getView(int row, View convertView, ViewGroup parent) {
            // The inner list sees a single row view type, so a recycled row is always one built
            // here with mColumns cells, but its cells may hold items of any type.
            LinearLayout rowLayout = (LinearLayout) convertView;
            if (rowLayout == null) {
                rowLayout = new LinearLayout(getContext());
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                for (int c = 0; c < mColumns; c++) {
                    FrameLayout cell = new FrameLayout(getContext());
                    // Width 0 with weight 1 splits the row evenly between the columns.
                    rowLayout.addView(cell, new LinearLayout.LayoutParams(0,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
                }
            }
            for (int c = 0; c < mColumns; c++) {
                bindCell((FrameLayout) rowLayout.getChildAt(c), row * mColumns + c);
            }
            return rowLayout;
        }

        private void bindCell(FrameLayout cell, final int position) {
            // Cells past the last item are emptied and made unclickable.
            if (position >= mAdapter.getCount()) {
                cell.removeAllViews();
                cell.setOnClickListener(null);
                cell.setClickable(false);
                return;
            }
            // The old item view is offered back only to an item of the same view type.
            View old = cell.getChildCount() > 0 ? cell.getChildAt(0) : null;
            int type = mAdapter.getItemViewType(position);
            // Example: a cell that last showed a type-1 view and is now bound to a type-0 item
            // offers null, so the adapter builds a new view.
            if (old != null && !Integer.valueOf(type).equals(cell.getTag())) {
                old = null;
            }
            final View item = mAdapter.getView(position, old, cell);
            if (item != old) {
                cell.removeAllViews();
                // A view can have only one parent, so a view the adapter hands back from elsewhere
                // is detached first.
                if (item.getParent() instanceof ViewGroup) {
                    ((ViewGroup) item.getParent()).removeView(item);
                }
                cell.addView(item);
            }
            cell.setTag(type);
            // A new listener on each bind captures this position and view; otherwise a reused cell
            // would report the item it held before.
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    performItemClick(item, position, mAdapter.getItemId(position));
                }
            });
        }
    }
}
