/*
 * Receives the push registration result for MainActivity. A non-empty id is saved as the device
 * token and MainActivity refreshes its push binding; an empty id saves only the flag.
 */
package com.melverel.forumtools.ui;

import android.text.TextUtils;

import com.umeng.message.IUmengRegisterCallback;
import com.melverel.forumtools.util.PushHelper;
import com.melverel.healthlibrary.client.Logger;

final class PushRegisterCallback implements IUmengRegisterCallback {

    final MainActivity activity;

    PushRegisterCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRegistered(String registrationId) {
        Logger.info("info", "---------->register-->registrationid：" + registrationId);
        if (!TextUtils.isEmpty(registrationId)) {
            PushHelper.saveDeviceToken(activity, registrationId);
            // Both branches store false here; MainHandler's reply handling can later set it to
            // true.
            PushHelper.savePushEnabled(activity, false);
            activity.refreshPushBinding();
        } else {
            PushHelper.savePushEnabled(activity, false);
        }
    }
}
