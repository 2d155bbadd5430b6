/*
 * Handles replies to MainActivity's push requests, keyed by the request code in msg.arg1. msg.obj
 * is used only as the PushInfo for code 63.
 */
package com.melverel.forumtools.ui;

import android.os.Handler;
import android.os.Message;

import com.melverel.forumtools.bean.PushInfo;
import com.melverel.forumtools.util.PushHelper;

final class MainHandler extends Handler {

    final MainActivity activity;

    MainHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Object result = msg.obj;
        int code = msg.arg1;
        // With what 1: code 63 hands the PushInfo to MainActivity, code 61 stores a flag chosen by
        // pushPending, code 62 breaks out to store true, and any other code does nothing. With any
        // other what, codes 61 and 62 store true and the rest return.
        switch (msg.what) {
            case 1:
                if (62 != code) {
                    if (63 == code) {
                        PushInfo pushInfo = (PushInfo) result;
                        MainActivity.handlePushInfo(activity, pushInfo);
                        return;
                    }
                    if (61 == code) {
                        // 注册从后台返回的结果
                        if (activity.pushPending) {
                            // MainReceiver sets pushPending before sending request 61 for a
                            // non-system change; clearing it here makes the next 61 reply store
                            // true.
                            activity.pushPending = false;
                            PushHelper.savePushEnabled(activity, false);
                        } else {
                            PushHelper.savePushEnabled(activity, true);
                        }
                    }
                    return;
                }
                break;
            default:
                if (62 != code && 61 != code) {
                    return;
                }
                break;
        }
        PushHelper.savePushEnabled(activity, true);
    }

}
