/*
 * Stand-in for the Gridsum video tracker's VideoInfo (no registry serves it): the fields the app
 * fills in, kept and never sent.
 */
package com.gridsum.videotracker.entity;

public class VideoInfo {

    public String VideoID;
    public String VideoName;
    public String VideoOriginalName;
    public String VideoUrl;
    public String VideoTag;
    public String VideoWebChannel;
    public String Cdn;
    public String extendProperty1;
    public String extendProperty2;
    public String extendProperty3;
    public String extendProperty4;
    public String extendProperty5;
    public String extendProperty6;

    public VideoInfo(String videoId) {
        VideoID = videoId;
    }
}
