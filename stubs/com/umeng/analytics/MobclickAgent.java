// Stand-in for the Umeng analytics SDK entry point: the page, session and event calls the app makes,
// logged only; nothing is sent anywhere.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    static final String TAG = "MobclickAgent";

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + name(context));
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + name(context));
    }

    public static void onPageStart(String page) {
        Log.d(TAG, "page start " + page);
    }

    public static void onPageEnd(String page) {
        Log.d(TAG, "page end " + page);
    }

    public static void onEvent(Context context, String event) {
        Log.d(TAG, "event " + event);
    }

    /** Event with attributes and a duration in milliseconds. */
    public static void onEventDuration(Context context, String event, Map<String, String> attributes, int duration) {
        Log.d(TAG, "event " + event + " " + attributes + " " + duration + "ms");
    }

    static String name(Context context) {
        return context == null ? "null" : context.getClass().getName();
    }
}
