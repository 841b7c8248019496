/*
 * Static push register, unregister, start and stop entry points whose bodies are empty, so each
 * call returns without effect.
 */
package cn.dalvitro.push;

import android.content.Context;

public class AfmobiUtil {
	public static void afmobiRegister(Context app) {
	}
	
	public static void afmobiUnRegister(Context app) {
	}

	public static void startPushService(Context app) {
	}

	public static void stopPushService(Context app) {
	}	
}
