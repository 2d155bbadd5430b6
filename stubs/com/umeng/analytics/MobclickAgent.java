// Stand-in for the Umeng analytics SDK entry point: the named calls the app makes, each joined to
// the obfuscated form it also calls (e_2); logged only, nothing is sent anywhere.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent extends e_2 {

    public static void onResume(Context context) {
        b(context);
    }

    public static void onPause(Context context) {
        a(context);
    }

    public static void onPageStart(String page) {
        a(page);
    }

    public static void onPageEnd(String page) {
        b(page);
    }

    public static void onEvent(Context context, String event) {
        a(context, event);
    }
}
