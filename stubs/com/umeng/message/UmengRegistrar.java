// Stand-in for the Umeng push SDK: whether this device holds a registration id (set by
// PushAgent.enable).
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

    public static boolean isRegistered(Context context) {
        return PushAgent.getInstance(context).isRegistered();
    }
}
