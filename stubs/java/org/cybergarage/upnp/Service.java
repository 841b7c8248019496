/*
 * Stand-in for the UPnP library's Service (no registry serves it): a device's service, which hands
 * out the actions to send to it.
 */
package org.cybergarage.upnp;

public class Service {

    private final Device device;

    Service(Device device) {
        this.device = device;
    }

    /** A new action of this name, to fill in and post. */
    public Action getAction(String name) {
        // Any name gives a new action here; the UPnP library returns null for a name the service
        // does not declare.
        return new Action(device, name);
    }
}
