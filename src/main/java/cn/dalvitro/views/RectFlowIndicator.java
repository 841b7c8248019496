/*
 * Draws one square for each item counted by the attached ViewFlow's side buffer, and sizes itself
 * from the square sizes and their spacing. ViewFlow reports each switch through onSwitched, which
 * stores the position and redraws. setProperty and setViewFlow also request a new layout, because
 * they change the measured size. Until setViewFlow is called the count is 0, and nothing is drawn.
 */
package cn.dalvitro.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.dalvitro.R;

/**
 * A row of small squares, one per real item of a ViewFlow (its side buffer); the square of the
 * current item (position modulo that count) is drawn larger and in the active colour.
 */
public class RectFlowIndicator extends View implements FlowIndicator {

    /** Active type 0 fills the current square; 1 only outlines it. */
    public static final int STYLE_FILL = 0;
    public static final int STYLE_STROKE = 1;

    /**
     * Sizes are in pixels; the defaults give 8-pixel squares spaced 12 pixels apart, centre to
     * centre.
     */
    private float mRadius = 4;
    private float mCircleSeparation = 12;
    private float mActiveRadius = 4;
    private boolean mCentered;
    private final Paint mInactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mActivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ViewFlow mViewFlow;
    private int mPosition;

    public RectFlowIndicator(Context context) {
        this(context, null);
    }

    public RectFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInactivePaint.setStyle(Paint.Style.FILL);
        mInactivePaint.setColor(getResources().getColor(R.color.viewflow_indicator_inactive));
        mActivePaint.setColor(getResources().getColor(R.color.viewflow_indicator_active));
        // Both paints start as fills; only setProperty can switch the current square to an
        // outline.
        mActivePaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Half the side of a square, the distance between square centres, half the side of the
     * current square, how the current one is drawn (STYLE_FILL or STYLE_STROKE), and whether the
     * row is centred in the view.
     */
    public void setProperty(float radius, float circleSeparation, float activeRadius, int activeType,
            boolean centered) {
        mRadius = radius;
        mCircleSeparation = circleSeparation;
        mActiveRadius = activeRadius;
        mActivePaint.setStyle(activeType == STYLE_STROKE ? Paint.Style.STROKE : Paint.Style.FILL);
        mCentered = centered;
        // onMeasure reads these size fields, so the view needs a new layout and not only a redraw.
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewFlow(ViewFlow viewFlow) {
        mViewFlow = viewFlow;
        requestLayout();
        invalidate();
    }

    @Override
    public void onSwitched(View view, int position) {
        mPosition = position;
        invalidate();
    }

    private int getCount() {
        return mViewFlow == null ? 0 : mViewFlow.getmSideBuffer();
    }

    /** The square drawn as current: the flow's position taken modulo the number of real items. */
    public int getActiveIndex() {
        int count = getCount();
        // With 3 real items, position 7 gives square 1. With no count, -1 matches no square.
        return count <= 0 ? -1 : mPosition % count;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        float big = Math.max(mRadius, mActiveRadius);
        // The width fits the row of square centres plus the larger square at both ends. Radius 4,
        // separation 12 and 3 items with no padding give 8 + 24 + 1 = 33 pixels wide and 9 high.
        int width = (int) (getPaddingLeft() + getPaddingRight() + 2 * big
                + Math.max(0, count - 1) * mCircleSeparation + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * big + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count <= 0) {
            return;
        }
        float big = Math.max(mRadius, mActiveRadius);
        float rowWidth = 2 * big + (count - 1) * mCircleSeparation;
        // When centred, the row is placed on the whole view width with padding not counted;
        // otherwise it starts at the left padding.
        float left = mCentered ? (getWidth() - rowWidth) / 2 : getPaddingLeft();
        float cy = getPaddingTop() + big;
        int active = getActiveIndex();
        for (int i = 0; i < count; i++) {
            // Centres step by the separation from left + big: with big 4 and left 0 they sit at 4,
            // 16 and 28.
            float cx = left + big + i * mCircleSeparation;
            if (i == active) {
                canvas.drawRect(cx - mActiveRadius, cy - mActiveRadius, cx + mActiveRadius, cy + mActiveRadius,
                        mActivePaint);
            } else {
                canvas.drawRect(cx - mRadius, cy - mRadius, cx + mRadius, cy + mRadius, mInactivePaint);
            }
        }
    }
}
