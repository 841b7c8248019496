/*
 * Base for adapter-backed views that keeps one item-click listener. Subclasses supply the adapter
 * and call performItemClick when an item is tapped, which passes the view, position and id
 * straight to the listener.
 */
package cn.dalvitro.views.multicolumn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

/** A view whose items come from an adapter and report taps with their adapter position. */
public abstract class PLA_AdapterView<T extends Adapter> extends FrameLayout {

    /** Told of a tapped item: the view that shows it and its adapter position and id. */
    public interface OnItemClickListener {
        void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * Replaced by each setOnItemClickListener call; null means taps go unreported.
     */
    private OnItemClickListener mOnItemClickListener;

    public PLA_AdapterView(Context context) {
        super(context);
    }

    public PLA_AdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract T getAdapter();

    public abstract void setAdapter(T adapter);

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    /** Reports a tap to the listener; true if there was one. */
    public boolean performItemClick(View view, int position, long id) {
        if (mOnItemClickListener == null) {
            return false;
        }
        mOnItemClickListener.onItemClick(this, view, position, id);
        return true;
    }
}
