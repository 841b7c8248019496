/*
 * A single static worker thread, started when the class is first loaded, takes commands from a
 * shared deque and executes them one by one. It then posts each outcome to the main looper. This
 * queue works whether or not the service is running. The service instance only watches
 * connectivity and broadcasts transitions between connection types.
 */
package cn.dalvitro.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingDeque;

import cn.dalvitro.command.AbstractCommand;
import cn.dalvitro.logs.Logs;

/**
 * The heartbeat service: runs queued commands one at a time on its own thread, hands their
 * outcome to the callbacks on the main thread, and tells the screens about network changes.
 */
public class MainService extends Service {

    /**
     * Unbounded and thread-safe, shared by every caller in the process; take blocks the worker
     * while it is empty.
     */
    private static final LinkedBlockingDeque<AbstractCommand<?>> TASKS = new LinkedBlockingDeque<AbstractCommand<?>>();

    static {
        // Runs from the static initializer, so the worker starts on the first use of the class,
        // such as the first addTaskAtFirst call.
        Thread worker = new Thread("MainService") {
            @Override
            public void run() {
                while (true) {
                    try {
                        runTask(TASKS.take());
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        // A daemon thread does not keep the process's VM alive on its own.
        worker.setDaemon(true);
        worker.start();
    }

    /** Queues a command ahead of the commands already waiting. */
    public static void addTaskAtFirst(AbstractCommand<?> command) {
        // Two calls in a row run in reverse order: the second command is taken before the first.
        TASKS.addFirst(command);
    }

    /** Queues a command after the commands already waiting. */
    public static void addTaskAtLast(AbstractCommand<?> command) {
        TASKS.addLast(command);
    }

    private static <T> void runTask(final AbstractCommand<T> command) {
        T result = null;
        Exception error = null;
        try {
            // Commands run strictly one at a time, so a slow command delays every command queued
            // behind it.
            result = command.execute();
        } catch (Exception e) {
            Logs.e("MainService", "task failed: " + e);
            error = e;
        }
        final T finalResult = result;
        final Exception finalError = error;
        // The outcome is handed over on the main thread so callbacks can touch views. When execute
        // threw, the result is null and the exception is passed along.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                command.deliver(finalResult, finalError);
            }
        });
    }

    public class MainServiceBinder extends Binder {
        public MainService getService() {
            return MainService.this;
        }
    }

    private final IBinder mBinder = new MainServiceBinder();

    /** The type of the last active network, -1 for none, null before the first report. */
    private Integer mLastNetworkType;

    private final BroadcastReceiver mNetworkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // -1 stands for no connected network.
            int type = info != null && info.isConnected() ? info.getType() : -1;
            Integer last = mLastNetworkType;
            mLastNetworkType = type;
            // The first report only records the type; registering for this sticky broadcast
            // delivers the current state at once. A repeat of the same type is ignored.
            if (last == null || last == type) {
                return;
            }
            if (type == -1) {
                sendBroadcast(new Intent("nonetwork"));
                return;
            }
            String change;
            // Wi-Fi to mobile gives "wifi3g" and mobile to Wi-Fi gives "3gwifi"; any other pair,
            // such as Wi-Fi to Ethernet, gives "other".
            if (last == ConnectivityManager.TYPE_WIFI && type == ConnectivityManager.TYPE_MOBILE) {
                change = "wifi3g";
            } else if (last == ConnectivityManager.TYPE_MOBILE && type == ConnectivityManager.TYPE_WIFI) {
                change = "3gwifi";
            } else {
                change = "other";
            }
            Intent ok = new Intent("网络通啦！");
            ok.putExtra("changetype", change);
            sendBroadcast(ok);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered in onCreate and removed in onDestroy, so network reports arrive only while
        // the service exists.
        registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mNetworkReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
