/*
 * Stand-in for the Lemon UI library's LemonAnimationUtils (no registry serves it): a small
 * replacement of the press and hide animations the app calls. The listener is called on the main
 * thread when the animation ends.
 */
package com.lemon.android.animation;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

public class LemonAnimationUtils {

    /** Each half of the press: shrink, then back. */
    public static final long CLICK_HALF_MS = 80;

    private static final float PRESSED_SCALE = 0.9f;

    public interface DoingAnimationListener {
        void onDoingAnimationEnd();
    }

    /**
     * Shrinks the view a little and back, then calls the listener. The listener's call is timed
     * on the main thread apart from the drawing, so it comes even for a view not on screen.
     */
    public static void doingClickAnimation(final View view, final DoingAnimationListener listener) {
        view.animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(CLICK_HALF_MS)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        view.animate().scaleX(1f).scaleY(1f).setDuration(CLICK_HALF_MS);
                    }
                });
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDoingAnimationEnd();
                }
            }
        }, 2 * CLICK_HALF_MS);
    }

    /**
     * Fades the view out over the time given, then calls the listener (which hides the view) and
     * gives the view its opacity back for when it shows again.
     */
    public static void doingHideAnimation(final View view, long durationMs, final DoingAnimationListener listener) {
        view.animate().alpha(0f).setDuration(durationMs);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDoingAnimationEnd();
                }
                view.animate().cancel();
                view.setAlpha(1f);
            }
        }, durationMs);
    }

    /** Lets a list's children fade and slide in one after another. */
    public static LayoutAnimationController getAnimationController() {
        AnimationSet set = new AnimationSet(true);
        Animation fade = new AlphaAnimation(0f, 1f);
        fade.setDuration(200);
        set.addAnimation(fade);
        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f);
        slide.setDuration(200);
        set.addAnimation(slide);
        return new LayoutAnimationController(set, 0.3f);
    }
}
