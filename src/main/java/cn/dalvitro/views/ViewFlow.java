/*
 * Keeps up to three child views, for the positions before, at and after mCurrent. All three are
 * rebuilt from the adapter whenever the position or the data changes, and the old views are reused
 * as convert views. onLayout places the children one width apart, so only the current one is
 * inside the bounds, and a drag just translates them until the finger lifts. Moves go through
 * setSelection, which rebuilds and then reports. The auto-flow timer runs on the main looper and
 * pauses during a drag and while the view is detached.
 */
package cn.dalvitro.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;

import java.util.LinkedList;

import cn.dalvitro.R;

/**
 * A horizontal flow of adapter views, one screen each: swiping or the auto-flow timer moves to the
 * next or previous position, and each switch is reported to the indicator and the listener. Only
 * the current view and its two neighbours are kept; the others go back to the adapter as
 * convert views.
 */
public class ViewFlow extends ViewGroup {

    /** Told the view and the adapter position after each switch. */
    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }

    private Adapter mAdapter;
    /**
     * Any data change rebuilds the shown views, so the position is clamped to the new count and
     * the neighbours are fetched again.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };
    /**
     * Adapter position of the view on screen, kept between 0 and count - 1, and 0 when the adapter
     * is empty.
     */
    private int mCurrent;
    /** Views for positions mCurrent-1, mCurrent, mCurrent+1; null where there is none. */
    private final View[] mShown = new View[3];
    private final LinkedList<View> mRecycled = new LinkedList<View>();

    /**
     * Real item count for the indicator, read from the sidebuffer attribute with 1 as the default.
     * Paging in this class never reads it.
     */
    private int mSideBuffer;
    private FlowIndicator mIndicator;
    private ViewSwitchListener mListener;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mTimeSpan = 3000;
    private boolean mAutoFlow;
    private final Runnable mAutoFlowRunnable = new Runnable() {
        @Override
        public void run() {
            // Reposts itself only while the flag is set. At the last position showNext does
            // nothing, so the timer keeps firing without moving.
            if (mAutoFlow) {
                showNext();
                mHandler.postDelayed(this, mTimeSpan);
            }
        }
    };

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewFlow);
        mSideBuffer = a.getInt(R.styleable.ViewFlow_sidebuffer, 1);
        a.recycle();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // A new adapter always starts at position 0. No switch is reported here, so the indicator
        // and the listener learn of it only at the next selection.
        mCurrent = 0;
        rebuild();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    /** The number of real items behind the adapter's positions; the indicator shows that many. */
    public void setmSideBuffer(int sideBuffer) {
        mSideBuffer = sideBuffer;
        // The indicator's width depends on this count, so it is asked to measure again.
        if (mIndicator instanceof View) {
            ((View) mIndicator).requestLayout();
        }
    }

    public int getmSideBuffer() {
        return mSideBuffer;
    }

    /** The auto-flow timer's period in milliseconds. */
    public void setTimeSpan(long timeSpan) {
        mTimeSpan = timeSpan;
    }

    public void setSelection(int position) {
        // Calls out of range or without an adapter are ignored. Selecting the current position
        // still rebuilds and reports.
        if (mAdapter == null || position < 0 || position >= mAdapter.getCount()) {
            return;
        }
        mCurrent = position;
        rebuild();
        reportSwitch();
    }

    public int getSelectedItemPosition() {
        return mCurrent;
    }

    public View getSelectedView() {
        return mShown[1];
    }

    public void setFlowIndicator(FlowIndicator indicator) {
        mIndicator = indicator;
        // The indicator is told at once, so it shows the current position without waiting for a
        // switch; the indicator must not be null.
        mIndicator.setViewFlow(this);
        mIndicator.onSwitched(mShown[1], mCurrent);
    }

    public void setOnViewSwitchListener(ViewSwitchListener listener) {
        mListener = listener;
    }

    public void startAutoFlowTimer() {
        mAutoFlow = true;
        // Removing the pending post first keeps repeated starts from queuing several runnables.
        mHandler.removeCallbacks(mAutoFlowRunnable);
        mHandler.postDelayed(mAutoFlowRunnable, mTimeSpan);
    }

    public void stopAutoFlowTimer() {
        mAutoFlow = false;
        mHandler.removeCallbacks(mAutoFlowRunnable);
    }

    public void showNext() {
        // There is no wrap-around: at the last position, or with no adapter, nothing happens.
        if (mAdapter != null && mCurrent + 1 < mAdapter.getCount()) {
            setSelection(mCurrent + 1);
        }
    }

    public void showPrevious() {
        if (mCurrent > 0) {
            setSelection(mCurrent - 1);
        }
    }

    private void reportSwitch() {
        if (mIndicator != null) {
            mIndicator.onSwitched(mShown[1], mCurrent);
        }
        if (mListener != null) {
            mListener.onSwitched(mShown[1], mCurrent);
        }
    }

    private void rebuild() {
        for (int i = 0; i < mShown.length; i++) {
            if (mShown[i] != null) {
                mRecycled.add(mShown[i]);
                mShown[i] = null;
            }
        }
        // The InLayout variants change children without each change requesting its own layout; a
        // single requestLayout follows at the end.
        removeAllViewsInLayout();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        // Clamping keeps the position valid after the data shrinks: position 4 of 5 items becomes
        // 2 when only 3 remain, and an empty adapter gives 0.
        if (mCurrent >= count) {
            mCurrent = Math.max(0, count - 1);
        }
        for (int i = 0; i < mShown.length; i++) {
            // Slots 0, 1 and 2 map to mCurrent - 1, mCurrent and mCurrent + 1. At position 0 of 5,
            // slot 0 stays empty and slots 1 and 2 get positions 0 and 1.
            int position = mCurrent + i - 1;
            if (position < 0 || position >= count) {
                continue;
            }
            // poll hands out an old view, or null once the list runs out, and null makes the
            // adapter build a new view.
            View view = mAdapter.getView(position, mRecycled.poll(), this);
            LayoutParams lp = view.getLayoutParams();
            addViewInLayout(view, -1, lp != null ? lp : generateDefaultLayoutParams(), true);
            mShown[i] = view;
        }
        // Old views that were not reused are dropped, so the list is empty between rebuilds.
        mRecycled.clear();
        requestLayout();
        invalidate();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // An exact height is passed on as given. Otherwise each child gets the parent's bound
            // in the same mode, and the tallest child decides the height.
            child.measure(childWidthSpec, heightMode == MeasureSpec.EXACTLY ? heightMeasureSpec
                    : MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), heightMode));
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        int height = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : maxHeight;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < mShown.length; i++) {
            View view = mShown[i];
            if (view != null) {
                // Slot 0 sits one width to the left, slot 1 at 0 and slot 2 one width to the
                // right.
                int left = (i - 1) * width;
                view.layout(left, 0, left + width, view.getMeasuredHeight());
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mDownX = ev.getX();
            mDownY = ev.getY();
            mDragging = false;
            break;
        case MotionEvent.ACTION_MOVE:
            float dx = ev.getX() - mDownX;
            // A drag starts only past the slop and only when the move is more sideways than
            // vertical, which leaves vertical scrolling alone.
            if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                startDrag();
            }
            break;
        default:
            break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mDownX = ev.getX();
            mDownY = ev.getY();
            return true;
        case MotionEvent.ACTION_MOVE:
            if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                startDrag();
            }
            if (mDragging) {
                // The offset follows the finger from where it went down: dragging 100 pixels left
                // shifts all three views by -100.
                setDragOffset(ev.getX() - mDownX);
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            float dx = ev.getX() - mDownX;
            boolean wasDragging = mDragging;
            mDragging = false;
            // The offset is cleared before any switch, so the rebuilt views start at their
            // laid-out places.
            setDragOffset(0);
            // A quarter of the width is enough to move on; less snaps back.
            if (wasDragging && ev.getAction() == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 4) {
                // A finger moving left (negative dx) brings in the next position; on a view 1080
                // pixels wide it must travel more than 270 pixels.
                if (dx < 0) {
                    showNext();
                } else {
                    showPrevious();
                }
            }
            if (mAutoFlow) {
                // startDrag removed the pending post, so the timer restarts with a full period
                // after the gesture.
                startAutoFlowTimer();
            }
            return true;
        default:
            return true;
        }
    }

    private void startDrag() {
        mDragging = true;
        // Holds the timer while the finger is down, and keeps parents from taking the swipe.
        mHandler.removeCallbacks(mAutoFlowRunnable);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void setDragOffset(float offset) {
        for (View view : mShown) {
            if (view != null) {
                view.setTranslationX(offset);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the pending post is removed and mAutoFlow stays set, so onAttachedToWindow resumes
        // the flow.
        mHandler.removeCallbacks(mAutoFlowRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoFlow) {
            startAutoFlowTimer();
        }
    }
}
