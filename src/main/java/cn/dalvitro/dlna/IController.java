/*
 * Declares the remote-control calls a screen makes on a chosen renderer. Each boolean tells
 * whether the renderer accepted the request, and getPositionInfo returns the time text it reports.
 * goon combines a seek with resumed play.
 */
package cn.dalvitro.dlna;

import org.cybergarage.upnp.Device;

/**
 * Remote control of a DLNA renderer. Times are "HH:mm:ss". The calls block on the network, so the
 * screens make them off the main thread. A null device does nothing and gives false (or null).
 */
public interface IController {

    /** Sets the renderer's media to url and plays it. */
    boolean play(Device device, String url);

    boolean pause(Device device);

    boolean stop(Device device);

    /** Moves the renderer's media to the time given. */
    boolean seek(Device device, String targetTime);

    /** Moves to startTime and plays on. */
    boolean goon(Device device, String startTime);

    /** The renderer's position, or null when it cannot tell. */
    String getPositionInfo(Device device);
}
