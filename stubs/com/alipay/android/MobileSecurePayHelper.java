// Stand-in for the Alipay SDK's sign-in. There is no Alipay client here: login sends the caller's
// handler a message (the given what) whose obj is a result string
//   resultStatus={9000};memo={};result={app_user_id="<id>"}
// with a user id made once per device and kept; getAppUserId reads the id back from such a string.
package com.alipay.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import java.util.Random;

public class MobileSecurePayHelper {
    private static final String USER_ID_START = "app_user_id=\"";

    public static boolean login(Activity activity, Handler handler, int what) {
        SharedPreferences prefs = activity.getSharedPreferences("alipay_stub", Context.MODE_PRIVATE);
        String userId = prefs.getString("app_user_id", null);
        if (userId == null) {
            Random random = new Random();
            StringBuilder id = new StringBuilder("2088");
            for (int i = 0; i < 12; i++) {
                id.append(random.nextInt(10));
            }
            userId = id.toString();
            prefs.edit().putString("app_user_id", userId).commit();
        }
        String result = "resultStatus={9000};memo={};result={" + USER_ID_START + userId + "\"}";
        return handler.sendMessage(handler.obtainMessage(what, result));
    }

    public static String getAppUserId(String result) {
        int start = result.indexOf(USER_ID_START);
        if (start < 0) {
            return "";
        }
        start += USER_ID_START.length();
        return result.substring(start, result.indexOf('"', start));
    }
}
