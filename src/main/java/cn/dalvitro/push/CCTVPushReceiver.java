package cn.dalvitro.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import cn.dalvitro.R;
import cn.dalvitro.activity.LogoActivity;
import cn.dalvitro.activity.live.LivePlayActivity;
import cn.dalvitro.activity.main.MainActivity;
import cn.dalvitro.activity.vod.VodPlayActivity;
import cn.dalvitro.constants.Constants;
import cn.dalvitro.constants.Variables;
import cn.dalvitro.logs.Logs;
import cn.dalvitro.utils.StringTools;
import cn.dalvitro.weibo.VisitCntvWebActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CCTVPushReceiver extends C2DBaseReceiver {

	public static final String TAG = "CCTVPushReceiver";

	private Context mContext;

	@Override
	public void onError(Context context, String errorId) {
		Log.e(TAG, errorId);
	}

	private Handler notificationHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 9530:
				NotificationManager manager = (NotificationManager) mContext
						.getSystemService(Context.NOTIFICATION_SERVICE);
				manager.cancel(0);
				break;

			}
		}
	};

	@Override
	protected void onMessage(Context context, byte[] message) {
		Log.d(TAG, "context:" + context + " message:" + new String(message));
		Logs.e("jsx---onMessage", "context:" + context + " message:" + new String(message));
		String value = new String(message);
		
		String type = null;
		String msg = null;
		String pushurl = null;
		mContext = context;
		// A JSONException stops parsing where it occurs, but fields read before it keep their
		// values. For example, a payload with "id" and "url" but no "aps" object keeps type and
		// pushurl, and msg falls back to "cbox".
		try {
			JSONObject json = new JSONObject(value);
			
			if(json.has("id")){
				type = json.getString("id");
			}
			if(json.has("url")){
				pushurl = json.getString("url");
				Logs.e("jsx---onMessage", "context:=" + pushurl);
				System.out.println("---------cctvpushreceiver--------->"+pushurl);
			}
			JSONObject json2 = json.getJSONObject("aps");
			msg = json2.getString("alert");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (msg == null) {
			msg = "cbox";
		}
		
		int pushid = 0;
		// A missing "id" leaves type null, and Integer.valueOf then throws; that, like any
		// non-numeric id, maps to 0 and takes the default branch.
		try {
			pushid = Integer.valueOf(type);
		} catch (Exception e) {
			pushid = 0;
		}
		Intent intent;
		// Ids 1 to 5 each build a target with its own extras. If Constants.MAINACTIVITY is null,
		// the target is LogoActivity carrying those extras; otherwise any open live and vod
		// activities are finished before the player or web target is chosen.
		switch (pushid) {
		case 1:
			
			if (Constants.MAINACTIVITY == null) {
				intent = new Intent(context, LogoActivity.class);
 			} else {
				if (Variables.activityLive != null)
					Variables.activityLive.finish();
				if (Variables.activityVod != null)
					Variables.activityVod.finish();
				intent = new Intent(context, VodPlayActivity.class);
			}
			Bundle bundle = new Bundle();
			bundle.putString("vsetid", pushurl);
			bundle.putInt("category", 2);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtras(bundle);
			intent.putExtra("isNotify", "pushvod");
			// setFlags replaces rather than adds, so the intent ends up carrying only
			// FLAG_ACTIVITY_PREVIOUS_IS_TOP; the same holds in every branch.
			intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
			break;
		case 2:
			if (Constants.MAINACTIVITY == null) {
				intent = new Intent(context, LogoActivity.class);
			} else {
				if (Variables.activityLive != null)
					Variables.activityLive.finish();
				if (Variables.activityVod != null)
					Variables.activityVod.finish();
				intent = new Intent(context, LivePlayActivity.class);
			}
			String p2pUrl = "pa://cctv_p2p_hd" + pushurl;
			String liveUrl = "http://live-api.example/api/getLiveUrlCommonApi.do?channel="
					+ p2pUrl + "&type=iphone";
			Bundle diyibundle = new Bundle();
			diyibundle.putString("liveUrl", liveUrl);
			diyibundle.putString("p2pUrl", p2pUrl);
			diyibundle.putString("ChannelId", pushurl);
			diyibundle.putString("channelTitle", pushurl);

			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtras(diyibundle);
			intent.putExtra("isNotify", "pushlive");
			intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
			break;
		case 3:
			if (Constants.MAINACTIVITY == null) {
				intent = new Intent(context, LogoActivity.class);
			} else {
				if (Variables.activityLive != null)
					Variables.activityLive.finish();
				if (Variables.activityVod != null)
					Variables.activityVod.finish();
				intent = new Intent(context, VodPlayActivity.class);
			}
			Bundle diyibundle1 = new Bundle();
			diyibundle1.putString("pid", pushurl);
			diyibundle1.putInt("category", 2);
			diyibundle1.putBoolean("singleVideo", true);

			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtras(diyibundle1);
			intent.putExtra("isNotify", "pushvodsingle");
			intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
			break;
		case 4:
			if (Constants.MAINACTIVITY == null) {
				intent = new Intent(context, LogoActivity.class);
			} else {
				if (Variables.activityLive != null)
					Variables.activityLive.finish();
				if (Variables.activityVod != null)
					Variables.activityVod.finish();
				intent = new Intent(context, VisitCntvWebActivity.class);
			}
			Bundle diyibundle3 = new Bundle();
			diyibundle3.putString("ish5url", pushurl);
			// The url is kept in Variables.pushUrl as well as in the bundle.
			Variables.pushUrl = pushurl;
			System.out.println("--------------------------------再次打印url------"+pushurl);
			diyibundle3.putBoolean("ish5push", true);

			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtras(diyibundle3);
			intent.putExtra("isNotify", "h5push");
			intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
			break;
		case 5:
			if (Constants.MAINACTIVITY == null) {
				intent = new Intent(context, LogoActivity.class);
			} else {
				if (Variables.activityLive != null)
					Variables.activityLive.finish();
				if (Variables.activityVod != null)
					Variables.activityVod.finish();
				// Unlike the other cases, the main activity is finished too, and both branches
				// relaunch LogoActivity.
				Constants.MAINACTIVITY.finish();
				intent = new Intent(context, LogoActivity.class);
			}
			Bundle diyibundle2 = new Bundle();
			diyibundle2.putString("iszhuanquid", pushurl);
			// parseInt throws on a null or non-numeric url; the exception leaves onMessage, is
			// swallowed in C2DBaseReceiver.onHandleIntent, and no notification is posted for that
			// message.
			Variables.zhuanqu = Integer.parseInt(pushurl);
			diyibundle2.putInt("category", 2);
			diyibundle2.putBoolean("iszhuanqupush", true);
			Variables.ispusht = true;
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtras(diyibundle2);
			intent.putExtra("isNotify", "pushzhuanquye");
			intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
			break;
		default:
			if (Constants.MAINACTIVITY == null) {
				intent = new Intent(context, LogoActivity.class);
			} else {
				// In the foreground the intent names no component, so tapping the notification
				// opens nothing.
				if (isBackground(context)) {
					intent = new Intent(context, MainActivity.class);
				} else {
					intent = new Intent();
				}
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
			break;
		}
		tipMessage(context, msg, intent);
	}

	/**
	 * Posts the notification under id 0. Each push therefore replaces the one before it, and the
	 * 9530 message in notificationHandler cancels whichever is current.
	 */
	private void tipMessage(Context mContext, String msg, Intent intent) {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) mContext
				.getSystemService(ns);

		int icon = R.drawable.icon;
		CharSequence tickerText = msg;
		long when = System.currentTimeMillis();

		Context context = mContext.getApplicationContext();
		CharSequence contentTitle = "CNTV";
		CharSequence contentText = msg;
		// Request code 0 with FLAG_UPDATE_CURRENT reuses the same pending intent, replacing its
		// extras with this push's.
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification notification = new Notification(icon, tickerText, when);
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		// This is an assignment, so FLAG_AUTO_CANCEL is the only flag and the notification
		// disappears once tapped.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_SOUND;
		// The pattern alternates off and on durations in milliseconds: no delay, 100 on, 200 off,
		// then 300 on.
		notification.vibrate = new long[] { 0, 100, 200, 300 };
		RemoteViews contentView;
		// API level 14 and above use notification_layout; lower levels use
		// notification_layout_lower.
		if (Build.VERSION.SDK_INT > 13) {
			contentView = new RemoteViews(context.getPackageName(),
					R.layout.notification_layout);
		} else {
			contentView = new RemoteViews(context.getPackageName(),
					R.layout.notification_layout_lower);
		}
		contentView.setImageViewResource(R.id.notify_icon, icon);
		contentView.setTextViewText(R.id.title, contentTitle);
		contentView.setTextViewText(R.id.text, contentText);
		// when is in milliseconds, so dividing by 1000 passes seconds to getTimeString.
		contentView.setTextViewText(R.id.time,
				StringTools.getTimeString(when / 1000));

		notification.contentView = contentView;
		notification.contentIntent = contentIntent;

		mNotificationManager.notify(0, notification);

		// Clear the notification again after five minutes
		notificationHandler.removeMessages(9530);
		// Removing any pending 9530 message first restarts the timer on every push, so the cancel
		// fires 5 * 60 * 1000 = 300000 ms after the latest post.
		notificationHandler.sendEmptyMessageDelayed(9530, 5 * 60 * 1000);
	}

	@Override
	public void onRegistered(Context context, String clientId) {
		Log.d(TAG, clientId);
	}

	@Override
	public void onUnRegistered(Context context, boolean boo) {
		Log.d(TAG, boo + "");
	}

	/**
	 * Returns true only when this app's process is found with an importance other than
	 * IMPORTANCE_FOREGROUND or IMPORTANCE_VISIBLE. Those two, or no matching process, yield false.
	 */
	public boolean isBackground(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The first process whose name equals the package name decides the result.
			if (appProcess.processName.equals(context.getPackageName())) {
				if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
						&& appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
					Log.i("后台", appProcess.processName);
					return true;
				} else {
					Log.i("前台", appProcess.processName);
					return false;
				}
			}
		}
		return false;
	}
}
