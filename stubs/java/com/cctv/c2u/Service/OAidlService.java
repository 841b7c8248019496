/*
 * Stand-in for the C2U push SDK's OAidlService (no registry serves it): there is no push service
 * to bind to, so no client id is ever handed out and no message ever arrives.
 */
package com.cctv.c2u.Service;

import android.content.Context;
import android.os.RemoteException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class OAidlService {

    private static OAidlService instance;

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

    public List<byte[]> getMessage(Context context) throws RemoteException {
        return new ArrayList<byte[]>();
    }
}
