// Stand-in for the Umeng SDK's log helper (obfuscated class name the app calls directly).
package com.umeng.a.a;

import android.util.Log;

public class b_2 {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
