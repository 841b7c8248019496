/*
 * Stand-in for the UPnP library's ControlPoint (no registry serves it): no network is reached. A
 * search looks at the devices announced on the in-process stand-in network (Device.start) and
 * tells the listeners which ones are new and which are gone.
 */
package org.cybergarage.upnp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cybergarage.upnp.device.DeviceChangeListener;

public class ControlPoint {

    private final List<DeviceChangeListener> listeners = new CopyOnWriteArrayList<DeviceChangeListener>();
    private final List<Device> known = new ArrayList<Device>();
    private boolean started;

    public void addDeviceChangeListener(DeviceChangeListener listener) {
        listeners.add(listener);
    }

    public synchronized boolean start() {
        started = true;
        return true;
    }

    public synchronized void stop() {
        started = false;
        known.clear();
    }

    /** False when the control point is not started. */
    public boolean search() {
        // Devices are reported only from a search here, and a gone one only at the next search;
        // the UPnP library also reports announcements and byebye notices as they arrive.
        List<Device> added = new ArrayList<Device>();
        List<Device> removed = new ArrayList<Device>();
        synchronized (this) {
            if (!started) {
                return false;
            }
            List<Device> now = Device.announced();
            for (Device device : now) {
                if (!known.contains(device)) {
                    added.add(device);
                }
            }
            for (Device device : known) {
                if (!now.contains(device)) {
                    removed.add(device);
                }
            }
            known.clear();
            known.addAll(now);
        }
        for (Device device : added) {
            for (DeviceChangeListener listener : listeners) {
                listener.deviceAdded(device);
            }
        }
        for (Device device : removed) {
            for (DeviceChangeListener listener : listeners) {
                listener.deviceRemoved(device);
            }
        }
        return true;
    }
}
