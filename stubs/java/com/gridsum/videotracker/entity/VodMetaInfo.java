/*
 * Stand-in for the Gridsum video tracker's VodMetaInfo (no registry serves it): the duration the
 * app hands over, in seconds, kept and never sent.
 */
package com.gridsum.videotracker.entity;

public class VodMetaInfo {

    public double videoDuration;
}
