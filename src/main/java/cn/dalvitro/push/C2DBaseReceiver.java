package cn.dalvitro.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.RemoteException;
import android.util.Log;

import com.cctv.c2u.Service.OAidlService;

import java.io.IOException;
import java.util.List;

/**
 * Dispatches push intents by action to the subclass callbacks. Each intent is handled while
 * holding the shared wake lock taken in runIntentService.
 */
public abstract class C2DBaseReceiver extends IntentService {

	private static final String WAKELOCK_KEY = "C2D_LIB";
	private static PowerManager.WakeLock mWakeLock;
	private final static String TAG = "C2DBaseReceiver";
	private String ACTION_BIND = null;
	private String ACTION_MESSAGE = null;
	private Context context = null;

	public C2DBaseReceiver() {
		super("appId");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		// Action names come from the package name: package "a.b" gives "a.b.REGISTRATION" and
		// "a.b.MESSAGE". Other actions are ignored but still release the lock.
		context = getApplicationContext();
		ACTION_BIND = context.getPackageName() + ".REGISTRATION";
		ACTION_MESSAGE = context.getPackageName() + ".MESSAGE";
		try {
			if (ACTION_BIND.equals(intent.getAction())) {
				handleRegistration(context, intent);
			} else if (ACTION_MESSAGE.equals(intent.getAction())) {
				handlerMessage(intent);
			}
		} catch (Exception e) {
		} finally {
			// Release the power lock, so phone can get back to sleep.
			// The lock is reference counted by default, so multiple
			// messages are ok.
			mWakeLock.release();
		}
	}

	/**
	 * An error takes precedence over unregistration. An "unregistered" extra other than "1" falls
	 * through to registration, so onUnRegistered only ever receives true.
	 */
	private void handleRegistration(final Context context, Intent intent) {
		String error = intent.getStringExtra("error");
		String unregistered = intent.getStringExtra("unregistered");

		// Registration failed
		if (error != null) {
			onError(context, error);

		} else if (unregistered != null && unregistered.equals("1")) {

			onUnRegistered(context, unregistered.equals("1"));

			// 获取client_id
		} else {
			try {
				String clientId = OAidlService.getInstance().getClientId(
						context);
				onRegistered(context, clientId);
				Log.d(TAG, clientId);
			} catch (RemoteException e) {
				Log.e(TAG, e.toString());
			} catch (IOException e) {
				Log.e(TAG, e.toString());
			}

		}

	}

	/**
	 * A RemoteException leaves the list null, so no message is delivered. msgId is only logged.
	 */
	private void handlerMessage(Intent intent) {

		final String msgId = intent.getStringExtra("msgId");
		Log.d(TAG, "msgId is :" + msgId);
		List<byte[]> arrayList = null;
		try {

			arrayList = OAidlService.getInstance().getMessage(context);
			Log.d(TAG, "message list count:" + arrayList.size());
		} catch (RemoteException e) {
			Log.e(TAG, "getArrayList error =>" + e.toString());
		}
		if (arrayList != null) {
			for (byte[] message : arrayList) {

				onMessage(context, message);
			}
		}

	}

	/**
	 * The lock is created once and shared statically. Each call acquires it once, and
	 * onHandleIntent releases it once per handled intent. The intent is redirected by class name
	 * to CCTVPushReceiver, so that class must keep this name.
	 */
	public static void runIntentService(Context context, Intent intent) {
		if (mWakeLock == null) {
			// This is called from BroadcastReceiver, there is no init.
			PowerManager pm = (PowerManager) context
					.getSystemService(Context.POWER_SERVICE);
			mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
					WAKELOCK_KEY);
		}
		mWakeLock.acquire();

		String receiver = "cn.dalvitro.push.CCTVPushReceiver";
		intent.setClassName(context, receiver);
		context.startService(intent);

	}

	/**
	 * Called on registration error. Override to provide better error messages.
	 * 
	 * This is called in the context of a service - no dialog or UI.
	 */
	public abstract void onError(Context context, String errorId);

	/**
	 * Called when a cloud message has been received.
	 */
	protected abstract void onMessage(Context context, byte[] message);

	/**
	 * Called when a registration token has been received.
	 */
	public abstract void onRegistered(Context context, String registrationId)
			throws IOException;

	/**
	 * Called when the device has been unregistered.
	 */
	public abstract void onUnRegistered(Context context, boolean boo);

}
