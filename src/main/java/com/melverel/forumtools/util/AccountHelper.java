/*
 * Builds the login request map and saves or clears the logged-in user's data in SharedPrefs.
 * saveLoginInfo copies a server login result into prefs under fixed keys and sets the push switch
 * through PushHelper. clearLoginInfo overwrites those keys with empty values, turns auto login off
 * and sets the push switch back to on. logoutTencent ends the Tencent SDK session.
 */
package com.melverel.forumtools.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.tauth.Tencent;
import com.melverel.forumtools.bean.LoginInfo;
import com.melverel.healthlibrary.prefs.SharedPrefs;

import java.util.HashMap;

public final class AccountHelper {

	public static HashMap<String, String> buildLoginParams(Context context,
			String type, String userName, String password, String id,
			String nickname) {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("login_type", type);
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId needs the READ_PHONE_STATE permission on Android.
		String imei = telephonyManager.getDeviceId();
		paramsMap.put("mobile_id", imei);
		paramsMap.put("username", userName);
		paramsMap.put("password", password);
		paramsMap.put("userid", id);
		paramsMap.put("nickname", nickname);
		// This is an empty string if PushHelper.saveDeviceToken has never stored a token.
		paramsMap.put("device_tokens", PushHelper.getDeviceToken(context));
		paramsMap.put("app", "1");
		paramsMap.put("system_type", "1");
		return paramsMap;
	}

	public static void logoutTencent(Context context) {
		Tencent mTencent = Tencent.createInstance("YOUR_TENCENT_APP_ID",
				context);
		// The logout uses the application context, so it does not hold on to the caller's context.
		if (mTencent != null)
			mTencent.logout(context.getApplicationContext());
	}

	public static void saveLoginInfo(LoginInfo loginInfo, Context context) {
		// A null result saves nothing and leaves the previous values in place.
		if (loginInfo == null)
			return;
		Log.i("Result", "loginInfo:" + loginInfo.toString());
		SharedPrefs prefs = new SharedPrefs(context);
		prefs.saveString("access_token", loginInfo.getAccess_token());
		// Numeric fields are stored as strings by appending "", so an answer count of 5 is saved
		// as "5".
		prefs.saveString("answer_count", loginInfo.getAnswerCount() + "");
		prefs.saveString("question_count", loginInfo.getQuestionCount() + "");
		prefs.saveString("avatar", loginInfo.getAvatar());
		prefs.saveString("gender", loginInfo.getGender() + "");
		prefs.saveString("sightml", loginInfo.getSightml());
		prefs.saveString("threads", loginInfo.getThreads() + "");
		prefs.saveString("unread_post", loginInfo.getPost() + "");
		prefs.saveString("unread_system", loginInfo.getSystem() + "");
		prefs.saveString("nick_name", loginInfo.getNickname());
		prefs.saveBoolean("is_bind_umeng_push", loginInfo.isBindUmeng());
		// Push is switched on when is_push is "1" or null, and off for "" or any other value such
		// as "0".
		if (!TextUtils.isEmpty(loginInfo.getIs_push()) && "1".equals(loginInfo.getIs_push())||loginInfo.getIs_push()==null) {
			PushHelper.savePushEnabled(context, true);
		} else {
			PushHelper.savePushEnabled(context, false);
		}
	}

	public static void clearLoginInfo(Context context) {
		SharedPrefs prefs = new SharedPrefs(context);
		// These are the same keys saveLoginInfo writes, plus the username, userid and auto-login
		// entries.
		prefs.saveString("username", "");
		prefs.saveString("userid", "");
		prefs.saveString("access_token", "");
		prefs.saveBoolean("is_auto_login", false);
		prefs.saveString("answer_count", "");
		prefs.saveString("question_count", "");
		prefs.saveString("avatar", "");
		prefs.saveString("gender", "");
		prefs.saveString("sightml", "");
		prefs.saveString("threads", "");
		prefs.saveString("unread_post", "");
		prefs.saveString("unread_system", "");
		prefs.saveBoolean("is_bind_umeng_push", false);
		// Setting true here matches the default that PushHelper.isPushSwitchOn reads when the key
		// is absent.
		prefs.saveBoolean("is_push", true);
	}
}
