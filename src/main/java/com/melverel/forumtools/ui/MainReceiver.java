/*
 * Dispatches three app broadcasts for MainActivity. A login-data update refreshes login data. The
 * device-info action sends push request 63 or 61 through sendRequest. The push update action, sent
 * by PushMessageHandler, refreshes unread badges on MainActivity and on the MoreActivity held in
 * its LocalActivityManager.
 */
package com.melverel.forumtools.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.melverel.forumtools.util.PushHelper;
import com.melverel.healthlibrary.client.Logger;

final class MainReceiver extends BroadcastReceiver {

    final MainActivity activity;

    MainReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.melverel.forumtools.updateLoginData".equals(action)) {
            MainActivity.refreshLoginData(activity);
        } else if("com.melverel.forumtools.setUmengDeviceInfo".equals(action)){
            // Without extras, isSystemPush defaults to true and is_push to the stored switch
            // state, so a bare intent acts as a system push with the current setting.
            boolean isSystemPush = intent.getBooleanExtra("isSystemPush", true);
            boolean ispush = intent.getBooleanExtra("is_push", PushHelper.isPushSwitchOn(activity));
            // A system push with is_push false falls through both branches and does nothing.
            if (isSystemPush && ispush) {
                Logger.info("info", "---->ispush:" + ispush + ",pushtoos:"
                        + PushHelper.getDeviceToken(activity));
                String token = activity.preferences.getString("access_token", "");
                // Request 63 needs a saved access token; with none, the broadcast is ignored.
                if (!TextUtils.isEmpty(token)) {
                    activity.sendRequest(63);
                }

            } else if (!isSystemPush) {
                // Set before request 61 so that MainHandler stores false for the reply.
                activity.pushPending = true;
                String token = intent.getStringExtra("access_token");
                activity.sendRequest(61, ispush, isSystemPush, token);
            }
        } else if ("com.melverel.forumtools.push.updatedata".equals(action)) {
            activity.updateUnreadBadge();
            // MoreActivity is looked up using its simple class name as the id in the
            // LocalActivityManager.
            MoreActivity moreActivity = (MoreActivity) activity.getLocalActivityManager().getActivity(MoreActivity.class.getSimpleName());
            moreActivity.updateUnreadBadge();
        }
    }
}
