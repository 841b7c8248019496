/*
 * Stand-in for the Lemon UI library's LemonAutoScrollViewPager (no registry serves it): a
 * ViewPager that turns to the next page by itself, from the last page back to the first. A touch
 * holds the turning until the finger lifts.
 */
package com.lemon.android.view.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class LemonAutoScrollViewPager extends ViewPager {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long interval = 1500;
    private boolean autoScroll;
    private boolean held;
    private double scrollDurationFactor = 1;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (!autoScroll) {
                return;
            }
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1 && !held) {
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            handler.postDelayed(this, interval);
        }
    };

    public LemonAutoScrollViewPager(Context context) {
        super(context);
        useScaledScroller();
    }

    public LemonAutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        useScaledScroller();
    }

    /** Turns the first page after delayMs, then every interval. */
    public void startAutoScroll(int delayMs) {
        autoScroll = true;
        handler.removeCallbacks(turn);
        handler.postDelayed(turn, delayMs);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(turn);
    }

    public void setInterval(long intervalMs) {
        interval = intervalMs;
    }

    /** Makes each page turn take this many times its usual time. */
    public void setScrollDurationFactor(double factor) {
        scrollDurationFactor = factor;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            held = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            held = false;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) {
            handler.removeCallbacks(turn);
            handler.postDelayed(turn, interval);
        }
    }

    /** ViewPager keeps its page-turn Scroller private; this swaps in one that scales the time. */
    private void useScaledScroller() {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, new ScaledScroller(getContext()));
        } catch (Exception e) {
            // the turns keep their usual time
        }
    }

    private class ScaledScroller extends Scroller {

        ScaledScroller(Context context) {
            super(context, new Interpolator() {
                @Override
                public float getInterpolation(float t) {
                    t -= 1.0f;
                    return t * t * t * t * t + 1.0f;
                }
            });
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, (int) (duration * scrollDurationFactor));
        }
    }
}
