/*
 * Stand-in for the soft player core's CntvMovieView (no registry serves it). No video is decoded:
 * this plain black view takes a path and plays it on the clock, starting by itself. Every stream
 * is LENGTH_MS long. A new path reports PlayingBuffering at once, then after LOAD_MS FirstPlay and
 * BufferingPlay (the first frame is up and playing); a seek buffers the same way; reaching the
 * duration reports CompletePlay. All callbacks run on the main thread.
 */
package com.media;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;

public class CntvMovieView extends View {

    public static final int LENGTH_MS = 60000;
    public static final int LOAD_MS = 100;

    public interface PlayLinstener {
        /** Buffering began. */
        void PlayingBuffering();

        /** The first frame of a new path is up. */
        void FirstPlay();

        /** Buffering ended; playing. */
        void BufferingPlay();

        void CompletePlay();
    }

    private static final int IDLE = 0, LOADING = 1, PLAYING = 2, PAUSED = 3, COMPLETED = 4;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayLinstener listener;
    private int state = IDLE;
    private boolean firstPlayed;
    private int displayMode;
    private int position;
    private long startedAt;

    private final Runnable loaded = new Runnable() {
        @Override
        public void run() {
            state = PLAYING;
            startedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
            if (listener == null) {
                return;
            }
            if (!firstPlayed) {
                firstPlayed = true;
                listener.FirstPlay();
            }
            if (state == PLAYING) {
                listener.BufferingPlay();
            }
        }
    };

    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            position = LENGTH_MS;
            state = COMPLETED;
            if (listener != null) {
                listener.CompletePlay();
            }
        }
    };

    public CntvMovieView(Context context) {
        this(context, null);
    }

    public CntvMovieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CntvMovieView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(Color.BLACK);
    }

    public void setPlayLinstener(PlayLinstener listener) {
        this.listener = listener;
    }

    /** Starts loading the path; an empty path cannot be opened. */
    public void setVideoPath(String path) throws IOException {
        if (path == null || path.trim().length() == 0) {
            throw new IOException("no path to open");
        }
        stopPlayback();
        load();
    }

    public void start() {
        if (state != PAUSED && state != COMPLETED) {
            return;
        }
        if (state == COMPLETED) {
            position = 0;
        }
        state = PLAYING;
        startedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
    }

    public void pause() {
        if (state == LOADING) {
            handler.removeCallbacks(loaded);
            state = PAUSED;
        } else if (state == PLAYING) {
            position = getCurrentPosition();
            state = PAUSED;
            handler.removeCallbacks(complete);
        }
    }

    public void seekTo(int msec) {
        if (state == IDLE) {
            return;
        }
        boolean moving = state == PLAYING || state == LOADING;
        position = Math.max(0, Math.min(msec, LENGTH_MS));
        if (moving) {
            load();
        } else if (state == COMPLETED) {
            state = PAUSED;
        }
    }

    public void stopPlayback() {
        handler.removeCallbacks(loaded);
        handler.removeCallbacks(complete);
        state = IDLE;
        firstPlayed = false;
        position = 0;
    }

    /** Milliseconds into the stream. */
    public int getCurrentPosition() {
        if (state == PLAYING) {
            return (int) Math.min(LENGTH_MS, position + SystemClock.uptimeMillis() - startedAt);
        }
        return position;
    }

    /** Milliseconds, or -1 before the first frame. */
    public int getDuration() {
        return firstPlayed ? LENGTH_MS : -1;
    }

    /** 0 before start, 1 fit to width, 2 fit to height. */
    public void setDisplayMode(int mode) {
        displayMode = mode;
    }

    /** Sizes the view to width x height pixels. */
    public void setVideoScale(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = height;
            setLayoutParams(params);
        }
    }

    private void load() {
        handler.removeCallbacks(complete);
        state = LOADING;
        if (listener != null) {
            listener.PlayingBuffering();
        }
        handler.postDelayed(loaded, LOAD_MS);
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(complete);
        handler.postDelayed(complete, Math.max(0, LENGTH_MS - position));
    }
}
