// Stand-in for the Umeng analytics SDK (obfuscated class name the app calls directly):
// page and event counting calls, logged only; nothing is sent anywhere.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class e_2 {
    static final String TAG = "MobclickAgent";

    /** Page start. */
    public static void a(String page) {
        Log.d(TAG, "page start " + page);
    }

    /** Page end. */
    public static void b(String page) {
        Log.d(TAG, "page end " + page);
    }

    /** Session pause. */
    public static void a(Context context) {
        Log.d(TAG, "pause " + name(context));
    }

    /** Session resume. */
    public static void b(Context context) {
        Log.d(TAG, "resume " + name(context));
    }

    /** Event count. */
    public static void a(Context context, String event) {
        Log.d(TAG, "event " + event);
    }

    /** Event with attributes and a duration in milliseconds. */
    public static void a(Context context, String event, Map<String, String> attributes, int duration) {
        Log.d(TAG, "event " + event + " " + attributes + " " + duration + "ms");
    }

    static String name(Context context) {
        return context == null ? "null" : context.getClass().getName();
    }
}
