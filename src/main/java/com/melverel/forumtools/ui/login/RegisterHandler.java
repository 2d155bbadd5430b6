/*
 * Delivers the results of RegisterActivity's background work on the handler's thread. The progress
 * dialog is always dismissed first, then msg.what picks the path. A value of 1 passes arg1 and obj
 * to processRequestComplete, and 2 to 4 each show a different string resource as a toast.
 */
package com.melverel.forumtools.ui.login;

import android.os.Handler;
import android.os.Message;

import com.melverel.forumtools.R;
import com.melverel.healthlibrary.client.DialogUtil;

/**
 * Handle async request register
 * 
 */
final class RegisterHandler extends Handler {
    final RegisterActivity activity;

    RegisterHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        activity.progressDialog.dismiss();
        // Any other what value only dismisses the dialog.
        switch (msg.what) {
            case 1:
                activity.processRequestComplete(msg.arg1, msg.obj);
                break;
            case 2:
                DialogUtil.showToast(activity, activity.getResources().getString(
                        R.string.request_failed));
                break;
            case 3:
                DialogUtil.showToast(activity, activity.getResources().getString(
                        R.string.auto_login_failed));
                break;
            case 4:
                DialogUtil.showToast(activity, activity.getResources().getString(
                        R.string.rsa_failed));
                break;
        }
    }
}
