/*
 * Stand-in for the Gridsum video tracker's VodPlay session (no registry serves it): the calls the
 * app makes are accepted and nothing is recorded or sent.
 */
package com.gridsum.videotracker.play;

import com.gridsum.videotracker.entity.VideoInfo;
import com.gridsum.videotracker.entity.VodMetaInfo;
import com.gridsum.videotracker.provider.IVodInfoProvider;

public class VodPlay {

    private int nextEventId;

    public VodPlay(VideoInfo info, IVodInfoProvider provider) {
    }

    public void setVideoInfo(VideoInfo info) {
    }

    public void beginPerparing() {
    }

    public void endPerparing(boolean success, VodMetaInfo meta) {
    }

    public void onStateChanged(String state) {
    }

    public void setVisibility(boolean visible) {
    }

    /** Returns an id for endEvent. */
    public synchronized int beginEvent(String name) {
        return ++nextEventId;
    }

    public void endEvent(int eventId) {
    }

    public void endPlay() {
    }
}
