/*
 * Activity with no visible work that turns "pushid" and "pushurl" extras into a launch of the
 * matching screen, then closes itself. The id selects the target much as
 * CCTVPushReceiver.onMessage does, but case 5 only passes the url through Constants keys. It
 * neither parses the url to an int nor sets Variables fields, so a non-numeric url does not throw
 * here. isBackground also differs from the receiver's version.
 */
package cn.dalvitro.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.dalvitro.activity.LogoActivity;
import cn.dalvitro.activity.live.LivePlayActivity;
import cn.dalvitro.activity.main.MainActivity;
import cn.dalvitro.activity.vod.VodPlayActivity;
import cn.dalvitro.constants.Constants;
import cn.dalvitro.constants.Variables;

import java.util.List;

public class PushHelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent;

		String pushurl = getIntent().getStringExtra("pushurl");
		String pushid_string = getIntent().getStringExtra("pushid");

		// A missing or non-numeric "pushid" extra makes Integer.valueOf throw, which maps to 0 and
		// takes the default branch.
		int pushid = 0;
		try {
			pushid = Integer.valueOf(pushid_string);
			System.out.println("------------->"+pushid);
		} catch (Exception e) {
			pushid = 0;
		}
		// There is no case 4 here, so an id of 4 takes the default branch. Case 5 targets
		// MainActivity with the special-page keys and leaves the main activity open.
		switch (pushid) {
		case 1:
			// With no main activity recorded, LogoActivity receives the same extras the player
			// would have received.
			if (Constants.MAINACTIVITY == null) {
				intent = new Intent(PushHelpActivity.this, LogoActivity.class);
			} else {
				if (Variables.activityLive != null)
					Variables.activityLive.finish();
				if (Variables.activityVod != null)
					Variables.activityVod.finish();
				intent = new Intent(PushHelpActivity.this, VodPlayActivity.class);
			}
			Bundle bundle = new Bundle();
			bundle.putString("vsetid", pushurl);
			bundle.putInt("category", 2);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtras(bundle);
			intent.putExtra("isNotify", "pushvod");
			// setFlags overwrites the NEW_TASK | CLEAR_TOP set just above, leaving only
			// FLAG_ACTIVITY_PREVIOUS_IS_TOP. Starting from an Activity context does not need
			// NEW_TASK.
			intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
			break;
		case 2:
			if (Constants.MAINACTIVITY == null) {
				intent = new Intent(PushHelpActivity.this, LogoActivity.class);
			} else {
				if (Variables.activityLive != null)
					Variables.activityLive.finish();
				if (Variables.activityVod != null)
					Variables.activityVod.finish();
				intent = new Intent(PushHelpActivity.this, LivePlayActivity.class);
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
				intent = new Intent(PushHelpActivity.this, LogoActivity.class);
			} else {
				if (Variables.activityLive != null)
					Variables.activityLive.finish();
				if (Variables.activityVod != null)
					Variables.activityVod.finish();
				intent = new Intent(PushHelpActivity.this, VodPlayActivity.class);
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
		case 5:
			if (Constants.MAINACTIVITY == null) {
				intent = new Intent(PushHelpActivity.this, LogoActivity.class);
			} else {
				if (Variables.activityLive != null)
					Variables.activityLive.finish();
				if (Variables.activityVod != null)
					Variables.activityVod.finish();
				intent = new Intent(PushHelpActivity.this, MainActivity.class);
			}
			Bundle diyibundle2 = new Bundle();
			diyibundle2.putString(Constants.IS_ZHUANQU_ID, pushurl);
			diyibundle2.putInt("category", 2);
			diyibundle2.putBoolean(Constants.IS_ZHUANQU_PUSH, true);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtras(diyibundle2);
			intent.putExtra("isNotify", "pushzhuanquye");
			intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
			break;
		default:
			if (Constants.MAINACTIVITY == null) {
				intent = new Intent(PushHelpActivity.this, LogoActivity.class);
			} else {
				if (isBackground(PushHelpActivity.this)) {
					intent = new Intent(PushHelpActivity.this, MainActivity.class);
				} else {
					intent = new Intent();
				}
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
			break;
		}
		// The default branch in the foreground names no target, and opens nothing.
		if (intent.getComponent() != null) {
			startActivity(intent);
		}
		// Runs on every path, so this activity never stays on the stack.
		finish();
	}

	/**
	 * Returns true only when this app's process reports exactly IMPORTANCE_BACKGROUND. That is
	 * stricter than CCTVPushReceiver.isBackground: a process at IMPORTANCE_SERVICE, for example,
	 * counts as background there but returns false here.
	 */
	public boolean isBackground(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The first process whose name equals the package name decides the result; if none
			// matches, the method returns false.
			if (appProcess.processName.equals(context.getPackageName())) {
				if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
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
