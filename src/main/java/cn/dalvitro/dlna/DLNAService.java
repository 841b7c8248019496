/*
 * The ControlPoint made in onCreate forwards device-found and device-lost events to DLNAContainer.
 * onStartCommand starts a single search thread that starts the control point, searches repeatedly
 * and stops the control point on exit. onDestroy interrupts that thread, which ends the loop.
 */
package cn.dalvitro.dlna;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.cybergarage.upnp.ControlPoint;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.device.DeviceChangeListener;

import cn.dalvitro.logs.Logs;

/**
 * Searches the network for renderers while it runs, on its own thread, and keeps DLNAContainer's
 * list up to date: a search at start and then every SEARCH_INTERVAL_MS. Started and stopped by the
 * play screens. Stopping ends the search; the devices found stay in the container.
 */
public class DLNAService extends Service {

    private static final long SEARCH_INTERVAL_MS = 10000;

    /**
     * Created once per service instance. After onStartCommand only the search thread starts,
     * searches and stops it.
     */
    private ControlPoint controlPoint;
    private Thread searchThread;

    @Override
    public void onCreate() {
        super.onCreate();
        controlPoint = new ControlPoint();
        controlPoint.addDeviceChangeListener(new DeviceChangeListener() {
            @Override
            public void deviceAdded(Device device) {
                DLNAContainer.getInstance().addDevice(device);
            }

            @Override
            public void deviceRemoved(Device device) {
                DLNAContainer.getInstance().removeDevice(device);
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // While a thread exists, further start requests do nothing, so repeated starts never add a
        // second search.
        if (searchThread == null) {
            // Copied into a final local because the anonymous thread needs an effectively final
            // value.
            final ControlPoint cp = controlPoint;
            searchThread = new Thread("DLNAService") {
                @Override
                public void run() {
                    cp.start();
                    try {
                        // The flag is checked between rounds. An interrupt during sleep throws
                        // instead, and either way the loop ends, at most one interval after
                        // onDestroy.
                        while (!isInterrupted()) {
                            cp.search();
                            Thread.sleep(SEARCH_INTERVAL_MS);
                        }
                    } catch (InterruptedException e) {
                        // stopped
                    } finally {
                        // In finally, so the control point is stopped however the loop ends, even
                        // when search throws a runtime exception (then the log line below is
                        // skipped).
                        cp.stop();
                    }
                    Logs.e("DLNAService", "search stopped");
                }
            };
            searchThread.start();
        }
        // Not sticky: if the process is killed, the system does not restart the service, so
        // searching resumes only when a screen starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (searchThread != null) {
            searchThread.interrupt();
            // onDestroy does not wait for the thread, which finishes after the interrupt on its
            // own.
            searchThread = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound, so binding is refused.
        return null;
    }
}
