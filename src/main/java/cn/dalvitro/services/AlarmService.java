/*
 * Bound-service stub: onBind returns null, so no client can bind to it.
 */
package cn.dalvitro.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AlarmService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
