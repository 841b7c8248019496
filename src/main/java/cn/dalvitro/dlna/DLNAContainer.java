/*
 * A process-wide singleton that shares the found renderers between DLNAService's callbacks and the
 * screens. addDevice and removeDevice change the list first and only then call the single change
 * listener. selectedDevice and the listener are volatile, so a value written on one thread is seen
 * on the others.
 */
package cn.dalvitro.dlna;

import org.cybergarage.upnp.Device;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The renderers DLNAService has found and the one the user chose. The device list is one live
 * list for the whole run: the screens keep a reference to it (MainApplication.mDevices) and see
 * the service's changes through it.
 */
public class DLNAContainer {

    /** Told on the search thread whenever a device is found or lost. */
    public interface DeviceChangeListener {
        void onDeviceChange(Device device);
    }

    private static final DLNAContainer instance = new DLNAContainer();

    /**
     * Copy-on-write, so a screen can iterate over it while the search thread changes it without a
     * ConcurrentModificationException. Each iteration walks a snapshot.
     */
    private final List<Device> devices = new CopyOnWriteArrayList<Device>();
    private volatile Device selectedDevice;
    private volatile DeviceChangeListener deviceChangeListener;

    private DLNAContainer() {
    }

    public static DLNAContainer getInstance() {
        return instance;
    }

    public List<Device> getDevices() {
        return devices;
    }

    public Device getSelectedDevice() {
        return selectedDevice;
    }

    public void setSelectedDevice(Device device) {
        selectedDevice = device;
    }

    public void setDeviceChangeListener(DeviceChangeListener listener) {
        deviceChangeListener = listener;
    }

    void addDevice(Device device) {
        // The lock makes the contains check and the add one step, so two reports of an equal
        // device cannot both add it.
        synchronized (devices) {
            if (devices.contains(device)) {
                return;
            }
            devices.add(device);
        }
        // Outside the lock, and reached only when the device was new, so a repeated report
        // notifies no one.
        notifyChange(device);
    }

    /** A lost device stops being the chosen one. */
    void removeDevice(Device device) {
        // remove returns false for a device not in the list, and then nothing changes and no one
        // is told.
        if (!devices.remove(device)) {
            return;
        }
        // Compared by identity, so the choice is cleared only when the reported object is the
        // chosen one.
        if (selectedDevice == device) {
            selectedDevice = null;
        }
        notifyChange(device);
    }

    private void notifyChange(Device device) {
        // Read once into a local, so a concurrent setDeviceChangeListener(null) cannot null it
        // between the check and the call.
        DeviceChangeListener listener = deviceChangeListener;
        if (listener != null) {
            listener.onDeviceChange(device);
        }
    }
}
