/*
 * Delivers login replies to WelcomeLoginActivity on the handler's looper. Each message dismisses
 * any open login dialog first, whatever its what value.
 */
package com.melverel.forumtools.ui;

import android.os.Handler;
import android.os.Message;

import com.melverel.forumtools.R;

final class WelcomeLoginHandler extends Handler {

    final WelcomeLoginActivity activity;

    WelcomeLoginHandler(WelcomeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.loginDialog != null) {
            activity.loginDialog.dismiss();
        }
        switch (msg.what) {
            case 1:
                // What 1 passes the request code in arg1 and the payload in obj to handleResponse.
                activity.handleResponse(msg.arg1, msg.obj);
                break;
            // Values 2 to 4 each show their own error text through showErrorAndLogin; any other
            // value only dismisses the dialog.
            case 2:
                activity.showErrorAndLogin(activity.getResources().getString(R.string.invalid_user));
                break;
            case 3:
                activity.showErrorAndLogin(activity.getResources().getString(R.string.data_parse_error));
                break;
            case 4:
                activity.showErrorAndLogin(activity.getResources().getString(R.string.conn_time_out_error));
                break;
            default:
                break;
        }
    }
}
