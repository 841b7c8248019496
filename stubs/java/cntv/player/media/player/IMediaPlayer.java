/*
 * Stand-in for the system player core's IMediaPlayer (no registry serves it): the player handed to
 * the listeners that the stand-in VideoView calls.
 */
package cntv.player.media.player;

public interface IMediaPlayer {

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }
}
