/*
 * Gives every engine call an immediate fixed answer, so callers can run their normal message
 * handling with no engine behind it. The only state is the main handler from the constructor,
 * which StopHandler can drop. Everything except Start and Play returns a constant or does nothing.
 */
package cn.dalvitro.play.core;

import android.os.Handler;

/**
 * The P2P live engine's wrapper. The native engine is not part of this build, so the engine never
 * starts: Start reports 102 (init failed) to the main handler, and Play reports 202 (play failed,
 * obj "0") to the player's handler, which sends the players to their CDN path. The statistics calls
 * do nothing.
 *
 * Codes for the main handler: 101 init ok, 102 init failed (100 and 103 would ask for a restart).
 * Codes for the player's handler: 200 buffering, 201 ready at createPlayUrl(), 202 failed.
 */
public class CBoxP2P {

    private static final int INIT_FAILED = 102;
    private static final int PLAY_FAILED = 202;
    /** The 202 code for a missing engine; 501 and 504 would mean no copyright. */
    private static final String NO_ENGINE = "0";

    /**
     * Set by the constructor and cleared only by StopHandler; once it is null, Start reports
     * nothing.
     */
    private Handler mainHandler;

    public CBoxP2P(Handler mainHandler) {
        this.mainHandler = mainHandler;
    }

    public void Start() {
        // Read once into a local so the null check and the send use the same reference even if
        // StopHandler runs in between.
        Handler handler = mainHandler;
        if (handler != null) {
            handler.sendEmptyMessage(INIT_FAILED);
        }
    }

    public void Stop() {
    }

    public void Play(String p2pUrl, Handler handler) {
        if (handler != null) {
            // obtainMessage sets what to 202 and obj to "0"; sendMessage queues the message, so
            // the handler sees it on its own looper after Play returns.
            handler.sendMessage(handler.obtainMessage(PLAY_FAILED, NO_ENGINE));
        }
    }

    /** The local address the engine would serve the stream at; none without the engine. */
    public String createPlayUrl() {
        // Always null, so a caller must not build a player address from it.
        return null;
    }

    public void StopChannel() {
    }

    /** Drops the main handler: nothing more is reported to it. */
    public void StopHandler() {
        mainHandler = null;
    }

    public String P2PCoreVN() {
        // Returns the same "0" that Play sends as its failure obj.
        return NO_ENGINE;
    }

    public void P2PBegin(String p2pUrl, String info) {
    }

    public void P2PEnd(String p2pUrl, String info) {
    }

    public void P2PFinish(String p2pUrl) {
    }

    public void P2PSetInfo(String info) {
    }

    public void P2PPlayInfo(String p2pUrl, String info) {
    }

    public void P2PPauseInfo(String p2pUrl, String info) {
    }

    public void P2PLockInfo(String p2pUrl, String info) {
    }

    public void P2PReaginInfo(String p2pUrl, String info) {
    }
}
