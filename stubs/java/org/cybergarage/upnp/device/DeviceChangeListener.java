/*
 * Stand-in for the UPnP library's device.DeviceChangeListener (no registry serves it): told when a
 * search finds a device or finds it gone.
 */
package org.cybergarage.upnp.device;

import org.cybergarage.upnp.Device;

public interface DeviceChangeListener {

    void deviceAdded(Device device);

    void deviceRemoved(Device device);
}
