/*
 * Turns vertical drags at the list's ends into pull-to-refresh and pull-to-load gestures, and
 * reports sideways swipes. dispatchTouchEvent sees every touch first. On a move it grows the
 * header container's height or the footer content's bottom margin by the finger travel divided by
 * OFFSET_RATIO. On release it starts a refresh or load when the pull passed its threshold, then
 * animates the pull back. The owner's IXListViewListener does the work and must call stopRefresh
 * or stopLoadMore when done, which clears the working flags and resets the hints. The caller's
 * scroll listener is chained behind the list's own, so the item count used to find the footer
 * stays current.
 */
package cn.dalvitro.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.dalvitro.R;

/**
 * A ListView with a pull-to-refresh header and a load-more footer. The header is the list's first
 * header (position 0), so a caller that adds one header of its own reads its rows from position 2.
 * The footer is added with the first adapter.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** What the list asks its owner to do. The slip calls report a clear sideways swipe. */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();

        void onRightSlip();

        void onLeftSlip();
    }

    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_WORKING = 2;

    private static final int SCROLL_DURATION = 400;
    /** A finger move of 1.8 px pulls the header or footer by 1 px. */
    private static final float OFFSET_RATIO = 1.8f;

    /**
     * The caller's scroll listener; the list keeps itself registered with the platform and
     * forwards each callback here.
     */
    private OnScrollListener mScrollListener;
    private IXListViewListener mListViewListener;
    private ValueAnimator mHeaderAnimator;
    private ValueAnimator mFooterAnimator;

    /**
     * Raw Y of the last touch seen, or -1 when no gesture is being followed; with -1 the next move
     * only re-seeds it.
     */
    private float mLastY = -1;
    /**
     * Raw position of the last ACTION_DOWN, kept apart from mLastY so the release can measure the
     * whole swipe.
     */
    private float mDownX;
    private float mDownY;

    private View mHeaderContainer;
    private View mHeaderContent;
    private ImageView mHeaderArrow;
    private ProgressBar mHeaderProgress;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    /**
     * A pull taller than this many pixels is ready to refresh, and a refreshing header settles
     * back to this height.
     */
    private final int mHeaderHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing;

    private View mFooterView;
    private View mFooterContent;
    private ProgressBar mFooterProgress;
    private TextView mFooterHint;
    /**
     * Footer bottom margin beyond which a release starts loading.
     */
    private final int mPullLoadDelta;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    /**
     * Guards setAdapter so the footer view is added only once, however often the adapter is
     * replaced.
     */
    private boolean mFooterReady;
    private boolean mNeedFootBlack;

    private final int mSlipDistance;
    /** Set when a row (a flow or pager in a header) has taken the gesture for itself. */
    private boolean mChildHolds;
    /**
     * Item count from the last onScroll, which counts the header and footer rows too, so its last
     * index is the footer's position.
     */
    private int mTotalItemCount;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Registers through super because setOnScrollListener is overridden to only store the
        // caller's listener; without this, onScroll would never run and mTotalItemCount would stay
        // 0.
        super.setOnScrollListener(this);
        mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.xlistview_header_height);
        mPullLoadDelta = getResources().getDimensionPixelSize(R.dimen.xlistview_pull_load_delta);
        mSlipDistance = getResources().getDimensionPixelSize(R.dimen.xlistview_slip_distance);

        LayoutInflater inflater = LayoutInflater.from(context);
        View header = inflater.inflate(R.layout.xlistview_header, this, false);
        mHeaderContainer = header.findViewById(R.id.xlistview_header_container);
        mHeaderContent = header.findViewById(R.id.xlistview_header_content);
        mHeaderArrow = (ImageView) header.findViewById(R.id.xlistview_header_arrow);
        mHeaderProgress = (ProgressBar) header.findViewById(R.id.xlistview_header_progressbar);
        mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
        mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
        // Added without data and not selectable, so it fills position 0 but cannot be picked as an
        // item.
        addHeaderView(header, null, false);

        mFooterView = inflater.inflate(R.layout.xlistview_footer, this, false);
        mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
        mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
        mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
        // Tapping the footer loads too; startLoadMore ignores the tap while loading is off or
        // already running.
        mFooterContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Pull-load starts off, so the footer content begins hidden and unclickable.
        applyFooterEnabled();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, after the caller's own headers and before the adapter.
        if (!mFooterReady) {
            mFooterReady = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // Only the hint content is hidden. A drag still opens the header container, but with the
        // flag off the header never turns ready or refreshes.
        mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // Turning loading off also drops a load in progress, so that load does not block a later
        // startLoadMore.
        if (!enable) {
            mPullLoading = false;
        }
        setFooterState(STATE_NORMAL);
        applyFooterEnabled();
    }

    /** With pull-load off, keeps the footer's height as a blank strip at the list's end. */
    public void setNeedFootBlack(boolean needFootBlack) {
        mNeedFootBlack = needFootBlack;
        applyFooterEnabled();
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText(time);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setHeaderState(STATE_NORMAL);
            // Runs after the flag is cleared, so resetHeaderHeight closes the header to 0 instead
            // of holding it open.
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        // The footer already snapped back on release, so only the hint and progress change here.
        if (mPullLoading) {
            mPullLoading = false;
            setFooterState(STATE_NORMAL);
        }
    }

    private void applyFooterEnabled() {
        if (mEnablePullLoad) {
            mFooterContent.setVisibility(View.VISIBLE);
            mFooterContent.setClickable(true);
        } else {
            // INVISIBLE keeps the footer's space as a blank strip; GONE removes it.
            mFooterContent.setVisibility(mNeedFootBlack ? View.INVISIBLE : View.GONE);
            mFooterContent.setClickable(false);
        }
    }

    /**
     * Callers check the pull threshold and flags; this only marks the header busy and tells the
     * listener.
     */
    private void startRefresh() {
        mPullRefreshing = true;
        setHeaderState(STATE_WORKING);
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Keeps a tap and a release from starting a second load before stopLoadMore.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        setFooterState(STATE_WORKING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    /**
     * The container's layout height is the pulled distance. It never goes below 0, because every
     * write goes through setHeaderVisibleHeight.
     */
    private int getHeaderVisibleHeight() {
        return mHeaderContainer.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        lp.height = Math.max(0, height);
        mHeaderContainer.setLayoutParams(lp);
    }

    /**
     * Example: a finger move of 90 px gives delta 50, so the header grows 50 px. Once it passes
     * mHeaderHeight the hint turns ready, and shrinking below turns it back. setSelection(0) pins
     * the list to the top, so the header pushes the rows down rather than scrolling them.
     */
    private void updateHeaderHeight(float delta) {
        setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
        if (mEnablePullRefresh && !mPullRefreshing) {
            setHeaderState(getHeaderVisibleHeight() > mHeaderHeight ? STATE_READY : STATE_NORMAL);
        }
        setSelection(0);
    }

    /**
     * Animates from the current height to 0, or to mHeaderHeight while refreshing. For example, a
     * refreshing header pulled to 250 px with mHeaderHeight 150 slides back to 150 over
     * SCROLL_DURATION ms. The animator is kept so the next touch can cancel it.
     */
    private void resetHeaderHeight() {
        int height = getHeaderVisibleHeight();
        // While refreshing the header stays fully shown; otherwise it closes.
        if (height == 0 || (mPullRefreshing && height <= mHeaderHeight)) {
            return;
        }
        int target = mPullRefreshing ? mHeaderHeight : 0;
        mHeaderAnimator = ValueAnimator.ofInt(height, target).setDuration(SCROLL_DURATION);
        mHeaderAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderVisibleHeight((Integer) animation.getAnimatedValue());
            }
        });
        mHeaderAnimator.start();
    }

    /**
     * The footer's pull distance is stored as its content's bottom margin, so the layout must give
     * that content MarginLayoutParams.
     */
    private int getFooterBottomMargin() {
        return ((ViewGroup.MarginLayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
    }

    private void setFooterBottomMargin(int margin) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mFooterContent.getLayoutParams();
        lp.bottomMargin = Math.max(0, margin);
        mFooterContent.setLayoutParams(lp);
    }

    /**
     * Grows the margin by delta, and the hint turns ready past mPullLoadDelta; unlike the header,
     * nothing re-pins the list here.
     */
    private void updateFooterHeight(float delta) {
        setFooterBottomMargin((int) delta + getFooterBottomMargin());
        if (mEnablePullLoad && !mPullLoading) {
            setFooterState(getFooterBottomMargin() > mPullLoadDelta ? STATE_READY : STATE_NORMAL);
        }
    }

    /**
     * The footer always closes fully; loading is shown only by its hint and progress bar.
     */
    private void resetFooterHeight() {
        int margin = getFooterBottomMargin();
        if (margin > 0) {
            mFooterAnimator = ValueAnimator.ofInt(margin, 0).setDuration(SCROLL_DURATION);
            mFooterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setFooterBottomMargin((Integer) animation.getAnimatedValue());
                }
            });
            mFooterAnimator.start();
        }
    }

    /**
     * The arrow flips 180 degrees when ready and gives way to the spinner while working.
     */
    private void setHeaderState(int state) {
        mHeaderArrow.setVisibility(state == STATE_WORKING ? View.INVISIBLE : View.VISIBLE);
        mHeaderArrow.setRotation(state == STATE_READY ? 180f : 0f);
        mHeaderProgress.setVisibility(state == STATE_WORKING ? View.VISIBLE : View.INVISIBLE);
        mHeaderHint.setText(state == STATE_WORKING ? R.string.xlistview_header_hint_loading
                : state == STATE_READY ? R.string.xlistview_header_hint_ready
                : R.string.xlistview_header_hint_normal);
    }

    private void setFooterState(int state) {
        mFooterProgress.setVisibility(state == STATE_WORKING ? View.VISIBLE : View.GONE);
        mFooterHint.setText(state == STATE_WORKING ? R.string.xlistview_footer_hint_loading
                : state == STATE_READY ? R.string.xlistview_footer_hint_ready
                : R.string.xlistview_footer_hint_normal);
    }

    /** Follows every touch here, before a row under the finger or the list's own scrolling takes it. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // A new pull takes over from a header or footer still closing.
            cancelAnimator(mHeaderAnimator);
            cancelAnimator(mFooterAnimator);
            mChildHolds = false;
            mLastY = ev.getRawY();
            mDownX = ev.getRawX();
            mDownY = ev.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            // With no down seen, or a row holding the gesture, the list only follows the finger,
            // so a later move measures from here and not from a stale point.
            if (mLastY == -1 || mChildHolds) {
                mLastY = ev.getRawY();
                break;
            }
            float deltaY = ev.getRawY() - mLastY;
            mLastY = ev.getRawY();
            // The header takes the move when the top row is in view and either the header is
            // already open or the finger moves down; an upward move then shrinks an open header
            // before the list scrolls.
            if (getFirstVisiblePosition() == 0 && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                updateHeaderHeight(deltaY / OFFSET_RATIO);
            } else if (getLastVisiblePosition() == mTotalItemCount - 1
                    && (getFooterBottomMargin() > 0 || deltaY < 0)) {
                // At the end of the list the sign is flipped, so an upward move of 36 px adds 20
                // px of margin.
                updateFooterHeight(-deltaY / OFFSET_RATIO);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mLastY = -1;
            // startRefresh runs before resetHeaderHeight so the refreshing flag makes the header
            // settle at mHeaderHeight instead of closing.
            if (getFirstVisiblePosition() == 0) {
                if (mEnablePullRefresh && !mPullRefreshing && getHeaderVisibleHeight() > mHeaderHeight) {
                    startRefresh();
                }
                resetHeaderHeight();
            }
            if (getLastVisiblePosition() == mTotalItemCount - 1) {
                // startLoadMore only changes the footer's hint; the margin still springs back to 0
                // below.
                if (mEnablePullLoad && getFooterBottomMargin() > mPullLoadDelta) {
                    startLoadMore();
                }
                resetFooterHeight();
            }
            // Swipes are reported only on a real release, not a cancel, and not when a row held
            // the gesture.
            if (ev.getActionMasked() == MotionEvent.ACTION_UP && !mChildHolds) {
                reportSlip(ev.getRawX() - mDownX, ev.getRawY() - mDownY);
            }
            break;
        default:
            break;
        }
        // Always passed on, so rows and the list's own scrolling still get every event alongside
        // the pulls.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        // Rows call this when they claim a gesture. The flag stays set until the next down clears
        // it before super sees the event, or until a call with false.
        mChildHolds = disallow;
        super.requestDisallowInterceptTouchEvent(disallow);
    }

    private static void cancelAnimator(ValueAnimator animator) {
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * A swipe counts when its sideways travel is at least mSlipDistance and at least twice the
     * vertical travel. Example with mSlipDistance 100: dx -150 and dy 60 passes (150 ≥ 120) and
     * reports a left slip, while dy 80 fails (150 < 160).
     */
    private void reportSlip(float dx, float dy) {
        if (mListViewListener == null || Math.abs(dx) < mSlipDistance || Math.abs(dx) < 2 * Math.abs(dy)) {
            return;
        }
        if (dx > 0) {
            mListViewListener.onRightSlip();
        } else {
            mListViewListener.onLeftSlip();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Stored before forwarding, so the next touch compares positions against the current
        // count.
        mTotalItemCount = totalItemCount;
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
