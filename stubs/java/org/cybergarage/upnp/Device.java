/*
 * Stand-in for the UPnP library's Device (no registry serves it): no network is reached. A device
 * here is a plain media renderer: start() announces it on an in-process stand-in network, where a
 * ControlPoint's search finds it, and stop() takes it off. Its AVTransport service keeps the
 * transport state and records every action it was sent.
 */
package org.cybergarage.upnp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Device {

    public static final String AV_TRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";

    private static final List<Device> network = new CopyOnWriteArrayList<Device>();

    private final String friendlyName;
    private final Service avTransport = new Service(this);
    private final List<Action> received = Collections.synchronizedList(new ArrayList<Action>());

    private String transportUri;
    private String transportState = "NO_MEDIA_PRESENT";
    private String relTime = "00:00:00";

    public Device(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    /** Announces this device on the stand-in network. */
    public void start() {
        if (!network.contains(this)) {
            network.add(this);
        }
    }

    /** Takes this device off the stand-in network. */
    public void stop() {
        network.remove(this);
    }

    /**
     * Only the AVTransport type yields a service here; the UPnP library looks any type up in the
     * device's description.
     */
    public Service getService(String serviceType) {
        return AV_TRANSPORT.equals(serviceType) ? avTransport : null;
    }

    /** The actions this device was sent, oldest first. */
    public List<Action> getReceivedActions() {
        synchronized (received) {
            return new ArrayList<Action>(received);
        }
    }

    public synchronized String getTransportState() {
        return transportState;
    }

    static List<Device> announced() {
        return new ArrayList<Device>(network);
    }

    /** Runs an AVTransport action; false when the renderer refuses it. */
    synchronized boolean perform(Action action) {
        // A refused action gets no UPnP error status here, unlike the UPnP library's Action, which
        // carries the status the device answered with.
        received.add(action);
        String name = action.getName();
        if ("SetAVTransportURI".equals(name)) {
            String uri = action.getArgumentValue("CurrentURI");
            if (uri == null || uri.length() == 0) {
                return false;
            }
            transportUri = uri;
            transportState = "STOPPED";
            relTime = "00:00:00";
            return true;
        }
        if ("GetPositionInfo".equals(name)) {
            action.setArgumentValue("TrackURI", transportUri);
            action.setArgumentValue("RelTime", relTime);
            return true;
        }
        if (transportUri == null) {
            return false;
        }
        if ("Play".equals(name)) {
            transportState = "PLAYING";
            return true;
        }
        if ("Pause".equals(name)) {
            if (!"PLAYING".equals(transportState)) {
                return false;
            }
            transportState = "PAUSED_PLAYBACK";
            return true;
        }
        if ("Stop".equals(name)) {
            transportState = "STOPPED";
            relTime = "00:00:00";
            return true;
        }
        if ("Seek".equals(name)) {
            String target = action.getArgumentValue("Target");
            if (target == null || !target.matches("\\d+:\\d{2}:\\d{2}")) {
                return false;
            }
            relTime = target;
            return true;
        }
        return false;
    }
}
