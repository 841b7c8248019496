/*
 * Entry point for push broadcasts. A boot-completed broadcast only binds the OAidlService. Every
 * other broadcast goes to C2DBaseReceiver.runIntentService, which acquires a shared wake lock,
 * redirects the intent to CCTVPushReceiver and starts it as a service.
 */
package cn.dalvitro.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cctv.c2u.Service.OAidlService;

public class C2DReceiver extends BroadcastReceiver {
	public static final String TAG = "C2DReceiver";
	private static String REBOOT = "android.intent.action.BOOT_COMPLETED";

	@Override
	public void onReceive(Context context, Intent intent) {

		Log.d(TAG, "receiver broadCast");

		if (REBOOT.equals(intent.getAction())) {
			Log.d(TAG, "receiver system reboot event , bind aidlService");
			OAidlService.getInstance().bindAidlService(
					context.getApplicationContext(), null);

		} else {
			C2DBaseReceiver.runIntentService(context, intent);
		}

	}
}
