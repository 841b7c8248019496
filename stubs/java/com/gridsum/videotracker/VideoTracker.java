/*
 * Stand-in for the Gridsum video tracker (no registry serves it): it hands out play sessions that
 * record nothing and send nothing.
 */
package com.gridsum.videotracker;

import android.content.Context;

import com.gridsum.videotracker.entity.VideoInfo;
import com.gridsum.videotracker.play.VodPlay;
import com.gridsum.videotracker.provider.IVodInfoProvider;

public class VideoTracker {

    private static VideoTracker instance;

    private VideoTracker() {
    }

    public static synchronized VideoTracker getInstance(String msId, String ssId, Context context) {
        if (instance == null) {
            instance = new VideoTracker();
        }
        return instance;
    }

    public static void setSamplingRate(double rate) {
    }

    public static void setChip(String chip) {
    }

    public VodPlay newVodPlay(VideoInfo info, IVodInfoProvider provider) {
        return new VodPlay(info, provider);
    }
}
