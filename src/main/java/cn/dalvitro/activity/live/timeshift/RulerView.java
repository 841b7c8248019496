/*
 * Draws the time scale that sits above the time-shift bar. It shades the part of the scale up to
 * the current time, then draws a tick and an "HH:mm" label at each whole step of the local clock
 * between begin and the visible end. Both use the seconds-per-pixel value of the shared
 * TimeShiftParams. A self-posting runnable on the main looper invalidates the view once a second,
 * so the shaded part keeps growing. The constructor starts that loop and only stopRun ends it.
 */
package cn.dalvitro.activity.live.timeshift;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;

/**
 * The time scale above the time-shift bar: one pixel per dpToDate seconds from begin, a tick and
 * an "HH:mm" label at every whole step of the clock, the time already broadcast shaded up to now.
 * It redraws every second so the shading follows the clock, until stopRun.
 */
public class RulerView extends View {

    /** Label steps in seconds; the first one at least MIN_STEP_DP wide is used. */
    private static final int[] STEPS = {300, 600, 1800, 3600, 7200, 10800, 21600, 43200};
    /**
     * The minimum spacing in dp between labels; it is multiplied by the screen density, so labels
     * never crowd each other on dense screens.
     */
    private static final int MIN_STEP_DP = 64;
    private static final long REDRAW_MILLIS = 1000;

    private final int mHeight;
    private final int mWidth;
    private final Date mBegin;
    private final Date mEnd;
    private final TimeShiftParams mParams;
    private final Paint mTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPastPaint = new Paint();
    private final SimpleDateFormat mFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private final float mDensity;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mRunning = true;
    /**
     * Reposts itself after every redraw, so the view is invalidated once a second for as long as
     * mRunning stays true.
     */
    private final Runnable mRedraw = new Runnable() {
        @Override
        public void run() {
            if (mRunning) {
                invalidate();
                mHandler.postDelayed(this, REDRAW_MILLIS);
            }
        }
    };

    public RulerView(Context context, int h, int w, Date begin, Date end, TimeShiftParams params) {
        super(context);
        mHeight = h;
        mWidth = w;
        mBegin = begin;
        mEnd = end;
        mParams = params;
        mDensity = getResources().getDisplayMetrics().density;
        setBackgroundColor(getResources().getColor(R.color.time_shift_ruler_bg));
        mTickPaint.setColor(getResources().getColor(R.color.time_shift_ruler_tick));
        mTickPaint.setStrokeWidth(Math.max(1, mDensity));
        mTextPaint.setColor(getResources().getColor(R.color.time_shift_ruler_tick));
        mTextPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        mPastPaint.setColor(getResources().getColor(R.color.time_shift_ruler_past));
        // Starts the redraw loop as soon as the view exists, whether or not it is attached yet.
        mHandler.postDelayed(mRedraw, REDRAW_MILLIS);
    }

    /** Stops the periodic redraw; the view stays as last drawn. */
    public void stopRun() {
        // removeCallbacks drops the pending pass, and the flag keeps any pass that still runs from
        // posting again.
        mRunning = false;
        mHandler.removeCallbacks(mRedraw);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is fixed by the constructor's arguments and the parent's measure specs are
        // ignored.
        setMeasuredDimension(mWidth, mHeight);
    }

    /** The step between labels, in seconds, for this scale. */
    int stepSeconds() {
        for (int step : STEPS) {
            // Compares a step's width in pixels with the minimum. For example, at 3 s per pixel
            // and density 2 the minimum is 128 px: 300 s gives 100 px, which is too narrow, and
            // 600 s gives 200 px, so labels fall every ten minutes.
            if (step / mParams.dpToDate >= MIN_STEP_DP * mDensity) {
                return step;
            }
        }
        // At coarse scales, where even the largest step is narrower than the minimum, the largest
        // step is used anyway.
        return STEPS[STEPS.length - 1];
    }

    /**
     * Uses the application's clock when the app is a MainApplication; getCurTime is taken as
     * seconds, hence the factor of 1000. Any other context uses the device clock.
     */
    private long nowMillis() {
        Context app = getContext().getApplicationContext();
        if (app instanceof MainApplication) {
            return ((MainApplication) app).getCurTime() * 1000L;
        }
        return System.currentTimeMillis();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long beginSec = mBegin.getTime() / 1000;
        // The last time to label is capped at what the width can show. For example, 1000 px at 3 s
        // per pixel ends 3000 s after begin, even when mEnd is later.
        long endSec = Math.min(mEnd.getTime() / 1000, beginSec + (long) mWidth * mParams.dpToDate);
        // The shaded width in pixels. It is negative when now is before begin, so nothing is
        // shaded, and it is clamped to the view's width when now is past the visible end.
        float past = (nowMillis() / 1000 - beginSec) / (float) mParams.dpToDate;
        if (past > 0) {
            canvas.drawRect(0, 0, Math.min(past, mWidth), mHeight, mPastPaint);
        }
        int step = stepSeconds();
        // Ticks sit on whole steps of the local clock: the first one at or after begin.
        long zone = TimeZone.getDefault().getOffset(mBegin.getTime()) / 1000;
        // Rounds begin up to a whole step in local time, then converts back. With a one-hour step
        // and begin at 02:46:40 local, 10000 s becomes 10800 s, so the first tick is at 03:00. A
        // begin that lies exactly on a step keeps its own tick.
        long first = ((beginSec + zone + step - 1) / step) * step - zone;
        float textY = mHeight - 4 * mDensity;
        for (long t = first; t <= endSec; t += step) {
            float x = (t - beginSec) / (float) mParams.dpToDate;
            // The tick is a third of the view's height; the label starts 2 dp to its right, with
            // its baseline 4 dp above the bottom.
            canvas.drawLine(x, 0, x, mHeight / 3f, mTickPaint);
            canvas.drawText(mFormat.format(new Date(t * 1000)), x + 2 * mDensity, textY, mTextPaint);
        }
    }
}
