/*
 * Stand-in for the Gridsum video tracker's IVodInfoProvider (no registry serves it): what the app
 * reports about the playing video.
 */
package com.gridsum.videotracker.provider;

public interface IVodInfoProvider {

    double getBitrate();

    double getPosition();

    double getFramesPerSecond();
}
