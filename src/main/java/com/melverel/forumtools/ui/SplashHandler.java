/*
 * Runs the splash screen's login replies on the handler's looper. Each message first dismisses any
 * open login dialog, then its what value chooses between processing the response and showing an
 * error.
 */
package com.melverel.forumtools.ui;

import android.os.Handler;
import android.os.Message;

import com.melverel.forumtools.R;

final class SplashHandler extends Handler {

    final Splash splash;

    SplashHandler(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void handleMessage(Message msg) {
        // The dismissal happens before the switch, so it also runs for unrecognised what values
        // that the switch ignores.
        if (splash.loginDialog != null) {
            splash.loginDialog.dismiss();
        }
        switch (msg.what) {
            // What 1 passes arg1 and obj to handleResponse. Values 2 to 4 show an error and
            // return to login.
            case 1:
                splash.handleResponse(msg.arg1, msg.obj);
                break;
            case 2:
                splash.showErrorAndLogin(splash.getResources().getString(R.string.invalid_user));
                break;
            case 3:
                splash.showErrorAndLogin(splash.getResources().getString(R.string.data_parse_error));
                break;
            case 4:
                splash.showErrorAndLogin(splash.getResources().getString(R.string.conn_time_out_error));
                break;
            default:
                break;
        }
    }
}
