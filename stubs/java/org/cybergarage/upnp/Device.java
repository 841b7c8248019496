/*
 * Stand-in for the UPnP library's Device (no registry serves it): a renderer on the network is
 * not rebuilt here; this plain device only carries its name.
 */
package org.cybergarage.upnp;

public class Device {

    private final String friendlyName;

    public Device(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public String getFriendlyName() {
        return friendlyName;
    }
}
