/*
 * Helpers for Sina Weibo sharing: they map API error codes to user messages, build the post's
 * parameter map, and check whether a stored Sina authorization has not yet expired.
 */
package com.melverel.forumtools.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.melverel.healthlibrary.prefs.SharedPrefs;

import java.util.Date;
import java.util.HashMap;

public final class ShareUtils {

	public static String getErrorMessage(int errorCode) {
		String errorMessage = "操作失败!";
		Log.i("Result", "errorCode:" + errorCode);
		// The bounds are strict, so 10001 to 10024 give the internal-error message, while 10025
		// falls through to the switch. Codes not listed keep the default message.
		if (errorCode > 10000 && errorCode < 10025) {
			errorMessage = "失敗,新浪內部錯誤!";
		} else {
			switch (errorCode) {
			case 20003:
				errorMessage = "失敗,用戶不存在!";
				break;
			case 20005:
				errorMessage = "失敗,图片格式不正确，只支持PG、GIF、PNG!";
				break;
			case 20006:
				errorMessage = "失敗,图片太大!";
				break;
			case 20008:
				errorMessage = "失敗,内容为空!";
				break;
			case 20012:
				errorMessage = "失敗,输入文字太长，请确认不超过140个字符!";
				break;
			case 20016:
				errorMessage = "失敗,发布内容过于频繁!";
				break;
			case 20017:
				errorMessage = "失敗,提交相似的信息!";
				break;
			case 20018:
				errorMessage = "失敗,内容包含非法网址!";
				break;
			case 20019:
				errorMessage = "失敗,提交相同的信息!";
				break;
			case 20020:
				errorMessage = "失敗,包含广告信息!";
				break;
			case 20021:
				errorMessage = "失敗,包含非法内容!";
				break;
			case 20032:
				errorMessage = "失敗,发布成功，目前服务器可能会有延迟，请耐心等待1-2分钟!";
				break;
			}
		}
		return errorMessage;
	}

	public static HashMap<String, String> buildShareParams(String access_token,
			String content, String pic) {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("access_token", access_token);
		// The post is sent with visible "0", the text as status and the picture address as url.
		paramsMap.put("visible", "0");
		paramsMap.put("status", content);
		paramsMap.put("url", pic);
		return paramsMap;
	}

	public static boolean isSinaAuthorized(Context context) {
		SharedPrefs prefs = new SharedPrefs(context);
		String token = prefs.getString("sina_access_token", "");
		String name = prefs.getString("sina_name", "");
		// With no stored time the default "0" makes any current time too late, so the result is
		// false. The value is compared with Date.getTime, so it is epoch milliseconds; non-numeric
		// text throws NumberFormatException.
		String expireTime = prefs.getString("sina_expire_time", "0");
		return !TextUtils.isEmpty(token) && !TextUtils.isEmpty(name)
				&& (new Date().getTime()) < (Long.valueOf(expireTime));
	}
}
