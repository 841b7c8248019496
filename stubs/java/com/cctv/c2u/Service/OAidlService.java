/*
 * Stand-in for the C2U push SDK's OAidlService (no registry serves it): there is no push service
 * to bind to, so no client id is ever handed out. A message reaches the app only when the
 * stand-in push service is handed one (receive): it keeps it and announces it with the
 * "<package>.MESSAGE" broadcast, and getMessage hands over what it keeps.
 */
package com.cctv.c2u.Service;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class OAidlService {

    private static OAidlService instance;

    private final List<byte[]> waiting = new ArrayList<byte[]>();
    private int lastMsgId;

    private OAidlService() {
    }

    public static synchronized OAidlService getInstance() {
        if (instance == null) {
            instance = new OAidlService();
        }
        return instance;
    }

    /** The callback is not used: there is no service to bind to. */
    public void bindAidlService(Context context, Object callback) {
    }

    public String getClientId(Context context) throws RemoteException, IOException {
        throw new IOException("no push service is bound");
    }

    /** The messages received since the last call, oldest first. */
    public synchronized List<byte[]> getMessage(Context context) throws RemoteException {
        List<byte[]> messages = new ArrayList<byte[]>(waiting);
        waiting.clear();
        return messages;
    }

    /** What the push service does when the server sends the app a message. */
    public void receive(Context context, byte[] message) {
        Intent intent = new Intent(context.getPackageName() + ".MESSAGE");
        synchronized (this) {
            waiting.add(message);
            intent.putExtra("msgId", String.valueOf(++lastMsgId));
        }
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
