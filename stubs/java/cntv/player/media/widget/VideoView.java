/*
 * Stand-in for the system player core's VideoView (no registry serves it). No video is decoded:
 * this plain black view takes a URI and plays it on the clock. Every stream is LENGTH_MS long. The
 * URI is prepared after PREPARE_MS (onPrepared); the first frame, VIDEO_WIDTH x VIDEO_HEIGHT, comes
 * FIRST_FRAME_MS after the first start (doMyThings); completion comes when the position reaches
 * the duration (onCompletion). All callbacks run on the main thread.
 */
package cntv.player.media.widget;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cntv.player.media.player.IMediaPlayer;

public class VideoView extends View {

    public static final int LENGTH_MS = 60000;
    public static final int PREPARE_MS = 100;
    public static final int FIRST_FRAME_MS = 100;
    public static final int VIDEO_WIDTH = 640;
    public static final int VIDEO_HEIGHT = 360;

    /** The first frame of a new URI has been shown. */
    public interface MySizeChangeLinstener {
        void doMyThings();
    }

    private static final int IDLE = 0, PREPARING = 1, PREPARED = 2, PLAYING = 3, PAUSED = 4, COMPLETED = 5;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IMediaPlayer player = new IMediaPlayer() {
    };
    private IMediaPlayer.OnPreparedListener preparedListener;
    private IMediaPlayer.OnCompletionListener completionListener;
    private MySizeChangeLinstener sizeChangeListener;

    private Uri uri;
    private int state = IDLE;
    private boolean startWhenPrepared;
    private boolean frameShown;
    private int videoWidth;
    private int videoHeight;
    /** Position when playback last started or stopped moving. */
    private int position;
    private long startedAt;

    private final Runnable prepare = new Runnable() {
        @Override
        public void run() {
            state = PREPARED;
            if (preparedListener != null) {
                preparedListener.onPrepared(player);
            }
            if (startWhenPrepared && state == PREPARED) {
                start();
            }
        }
    };

    private final Runnable firstFrame = new Runnable() {
        @Override
        public void run() {
            frameShown = true;
            videoWidth = VIDEO_WIDTH;
            videoHeight = VIDEO_HEIGHT;
            if (sizeChangeListener != null) {
                sizeChangeListener.doMyThings();
            }
        }
    };

    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            position = LENGTH_MS;
            state = COMPLETED;
            if (completionListener != null) {
                completionListener.onCompletion(player);
            }
        }
    };

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(Color.BLACK);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setMySizeChangeLinstener(MySizeChangeLinstener listener) {
        sizeChangeListener = listener;
    }

    public void setVideoURI(Uri uri) {
        stopPlayback();
        this.uri = uri;
        state = PREPARING;
        handler.postDelayed(prepare, PREPARE_MS);
    }

    public void start() {
        if (state == PREPARING) {
            startWhenPrepared = true;
            return;
        }
        if (state != PREPARED && state != PAUSED && state != COMPLETED) {
            return;
        }
        if (state == COMPLETED) {
            position = 0;
        }
        state = PLAYING;
        startedAt = SystemClock.uptimeMillis();
        if (!frameShown) {
            handler.postDelayed(firstFrame, FIRST_FRAME_MS);
        }
        scheduleCompletion();
    }

    public void pause() {
        if (state == PREPARING) {
            startWhenPrepared = false;
        }
        if (state != PLAYING) {
            return;
        }
        position = getCurrentPosition();
        state = PAUSED;
        handler.removeCallbacks(complete);
    }

    public void seekTo(int msec) {
        if (state == IDLE) {
            return;
        }
        position = Math.max(0, Math.min(msec, LENGTH_MS));
        if (state == PLAYING) {
            startedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
        } else if (state == COMPLETED) {
            state = PAUSED;
        }
    }

    public void stopPlayback() {
        handler.removeCallbacks(prepare);
        handler.removeCallbacks(firstFrame);
        handler.removeCallbacks(complete);
        uri = null;
        state = IDLE;
        startWhenPrepared = false;
        frameShown = false;
        videoWidth = 0;
        videoHeight = 0;
        position = 0;
    }

    /** Stops and lets go of the listeners, before the owner drops this player. */
    public void setPlayNull() {
        stopPlayback();
        preparedListener = null;
        completionListener = null;
        sizeChangeListener = null;
    }

    /** Milliseconds into the stream. */
    public int getCurrentPosition() {
        if (state == PLAYING) {
            long now = SystemClock.uptimeMillis();
            return (int) Math.min(LENGTH_MS, position + now - startedAt);
        }
        return position;
    }

    /** Milliseconds, or -1 while no URI is prepared. */
    public int getDuration() {
        return state == IDLE || state == PREPARING ? -1 : LENGTH_MS;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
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

    private void scheduleCompletion() {
        handler.removeCallbacks(complete);
        handler.postDelayed(complete, Math.max(0, LENGTH_MS - position));
    }
}
