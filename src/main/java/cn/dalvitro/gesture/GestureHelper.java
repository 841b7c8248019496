/*
 * Tracks one stroke at a time: ACTION_DOWN records where and when it began, ACTION_UP measures it
 * against three tests, and ACTION_CANCEL drops it. Raw screen coordinates are used, so the stroke
 * measures the same even if the touched view moves.
 */
package cn.dalvitro.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Watches a screen's touches for a sideways fling: a quick stroke, mostly horizontal and at least
 * the fling distance long. A stroke to the right is reported as OnFlingRight, to the left as
 * OnFlingLeft.
 */
public class GestureHelper {

    /** Told of each sideways fling. */
    public interface OnFlingListener {
        void OnFlingRight();

        void OnFlingLeft();
    }

    /** The shortest fling, in dp. */
    private static final int FLING_DISTANCE_DP = 80;

    private final int mMinDistance;
    private final int mMinVelocity;
    private OnFlingListener mListener;
    private float mDownX;
    private float mDownY;
    private long mDownTime;
    private boolean mDown;

    public GestureHelper(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Example: on a density 2 screen the shortest fling is 80 × 2 = 160 px.
        mMinDistance = (int) (FLING_DISTANCE_DP * density);
        mMinVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public void setOnFlingListener(OnFlingListener listener) {
        mListener = listener;
    }

    /** Feeds one touch event; true when it ended a fling that was reported. */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mDown = true;
            mDownX = event.getRawX();
            mDownY = event.getRawY();
            mDownTime = event.getEventTime();
            return false;
        case MotionEvent.ACTION_UP:
            // An up with no recorded down, such as one after a cancel, is ignored.
            if (!mDown) {
                return false;
            }
            mDown = false;
            float dx = event.getRawX() - mDownX;
            float dy = event.getRawY() - mDownY;
            // At least 1 ms, so a down and an up with equal times cannot divide by zero.
            long millis = Math.max(1, event.getEventTime() - mDownTime);
            // Speed in px per second: 300 px in 150 ms gives 2000.
            float velocity = Math.abs(dx) * 1000f / millis;
            // Rejects short strokes, slow ones, and any more than one part vertical to two
            // horizontal; 300 px across and 100 down passes the angle test, but 300 across and 200
            // down does not.
            if (Math.abs(dx) < mMinDistance || Math.abs(dx) < 2 * Math.abs(dy) || velocity < mMinVelocity) {
                return false;
            }
            if (mListener != null) {
                if (dx > 0) {
                    mListener.OnFlingRight();
                } else {
                    mListener.OnFlingLeft();
                }
            }
            // True even with no listener set, since the stroke still counted as a fling.
            return true;
        case MotionEvent.ACTION_CANCEL:
            mDown = false;
            return false;
        default:
            return false;
        }
    }
}
