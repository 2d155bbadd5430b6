/*
 * Wraps the Umeng push SDK and keeps push settings in SharedPrefs: the device token under
 * umengDiviceToken and the user's switch under is_push. buildPushParams combines the stored access
 * token and device token into a request map. enablePush and disablePush change the SDK's state,
 * while savePushEnabled and isPushSwitchOn only touch the local flag. pushAgent is a static field
 * that each SDK-facing call reassigns.
 */
package com.melverel.forumtools.util;

import android.content.Context;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.melverel.healthlibrary.client.Logger;
import com.melverel.healthlibrary.prefs.SharedPrefs;

import java.util.HashMap;

public final class PushHelper {

	private static PushAgent pushAgent;

	public static HashMap<String, String> buildPushParams(Context context,
			Boolean is_push, boolean is_system_push) {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		SharedPrefs prefs = new SharedPrefs(context);
		String token = prefs.getString("access_token", "");
		paramsMap.put("access_token", token);
		paramsMap.put("device_tokens", getDeviceToken(context));
		// Sound and vibration are always sent as on.
		paramsMap.put("is_sound", "1");
		paramsMap.put("is_shake", "1");
		// is_push is a Boolean that is unboxed here, so passing null throws NullPointerException.
		paramsMap.put("is_push", is_push ? "1" : "0");
		paramsMap.put("is_system_push", is_system_push ? "1" : "0");
		paramsMap.put("system_type", "1");
		paramsMap.put("app", "1");
		return paramsMap;
	}

	public static void enablePush(Context context, IUmengRegisterCallback cb) {
		pushAgent = PushAgent.getInstance(context);
		// onAppStart is called before the state checks below.
		pushAgent.onAppStart();
		Logger.info("info",
				"--->isRegistered:" + String.valueOf(pushAgent.isRegistered()));
		Logger.info("info",
				"--->isEnable:" + String.valueOf(pushAgent.isEnabled()));
		// Only an SDK that is off is touched: the local flag is set to false and enabling starts
		// with cb. An SDK that is already on is left unchanged.
		if (!pushAgent.isEnabled()) {
			savePushEnabled(context, false);
			pushAgent.enable(cb);
		}

	}

	public static void disablePush(Context context, IUmengUnregisterCallback cb) {
		pushAgent = PushAgent.getInstance(context);
		// Disabling runs if the SDK reports it is enabled or if the device is still registered.
		if (pushAgent.isEnabled() || UmengRegistrar.isRegistered(context)) {
			pushAgent.disable(cb);
		}
	}

	public static void saveDeviceToken(Context context, String deviceToken) {
		SharedPrefs prefs = new SharedPrefs(context);
		// The key spelling must match the one getDeviceToken reads.
		prefs.saveString("umengDiviceToken", deviceToken);
	}

	public static void savePushEnabled(Context context, boolean is_push) {
		SharedPrefs prefs = new SharedPrefs(context);
		prefs.saveBoolean("is_push", is_push);
	}

	public static boolean isPushEnabled(Context context) {
		pushAgent = PushAgent.getInstance(context);
		return pushAgent.isEnabled();
	}

	public static boolean isPushSwitchOn(Context context) {
		SharedPrefs prefs = new SharedPrefs(context);
		// This reads only the local switch, and it defaults to true when nothing has been saved.
		return prefs.getBoolean("is_push", true);
	}

	public static String getDeviceToken(Context context) {
		SharedPrefs prefs = new SharedPrefs(context);
		return prefs.getString("umengDiviceToken", "");
	}
}
