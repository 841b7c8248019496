/*
 * Holds the zoom of the time-shift bar as two numbers: how many hours the bar spans and how many
 * seconds each pixel stands for. The views that draw the bar read these public fields directly.
 * The three set methods switch between the zoom levels, and the finest one is applied on
 * construction.
 */
package cn.dalvitro.activity.live.timeshift;

import android.content.Context;
import android.widget.HorizontalScrollView;

/**
 * The time-shift bar's scale. The bar covers hourToCanvas hours; one pixel stands for dpToDate
 * seconds and one SeekBar unit for seekPoint seconds (always 1: the player code counts progress
 * in seconds).
 */
public class TimeShiftParams {

    /** Hours the bar covers; more than 24 reaches back into the day before. */
    public int hourToCanvas;
    /** Seconds per pixel. */
    public int dpToDate;
    /** Seconds per SeekBar unit. */
    public int seekPoint = 1;

    private final Context context;
    private final HorizontalScrollView scrollView;

    public TimeShiftParams(Context context, HorizontalScrollView scrollView) {
        this.context = context;
        this.scrollView = scrollView;
        // New instances start at the finest zoom, three seconds per pixel.
        setSecond();
    }

    /** Zoom 3001: yesterday and today fitted into the bar's visible width. */
    public void setDay() {
        hourToCanvas = 48;
        // Before layout the scroll view's width is 0, so the screen width is used instead.
        int width = scrollView != null && scrollView.getWidth() > 0 ? scrollView.getWidth()
                : SystemUtil.screenWidth(context);
        // 48 hours is 172800 s; on a 1080 px bar that gives 160 s per pixel. The outer max keeps
        // the result at least 1 when the width exceeds 172800, and the inner one prevents division
        // by zero.
        dpToDate = Math.max(1, hourToCanvas * 3600 / Math.max(1, width));
    }

    /** Zoom 3002: today, a minute per pixel. */
    public void setHour() {
        hourToCanvas = 24;
        // 86400 s at 60 s per pixel makes the bar 1440 px long.
        dpToDate = 60;
    }

    /** Zoom 3003: today, three seconds per pixel. */
    public void setSecond() {
        hourToCanvas = 24;
        // 86400 s at 3 s per pixel makes the bar 28800 px long, much wider than the screen, so it
        // has to be scrolled.
        dpToDate = 3;
    }
}
