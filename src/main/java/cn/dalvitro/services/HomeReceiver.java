/*
 * Reacts only to a close-system-dialogs broadcast whose "reason" extra is the home-key value, and
 * then sets a shared static flag. Any other action or reason, or a missing extra, leaves the flag
 * alone. This receiver only sets the flag to true and never clears it.
 */
package cn.dalvitro.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.dalvitro.constants.Variables;

/**
 * MainActivity registers it for Intent.ACTION_CLOSE_SYSTEM_DIALOGS. The system sends that action
 * with the extra "reason" = "homekey" when the home key is pressed; that sets
 * Variables.isHomeDown.
 */
public class HomeReceiver extends BroadcastReceiver {

    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                && SYSTEM_DIALOG_REASON_HOME_KEY.equals(intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY))) {
            Variables.isHomeDown = true;
        }
    }
}
