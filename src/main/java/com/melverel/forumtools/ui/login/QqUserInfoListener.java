/*
 * Handles the QQ user-info reply requested by QqLoginListener. The nickname becomes both display
 * name and user name, and the stored openid becomes the user id. After the login type is set,
 * dispatchData(19) continues the login in the activity. Cancel and error only close the progress
 * dialog and show a toast.
 */
package com.melverel.forumtools.ui.login;

import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.melverel.healthlibrary.client.DialogUtil;

import org.json.JSONObject;

/**
 * QQ user info listener
 * 
 */
final class QqUserInfoListener implements IUiListener {
    final LoginActivity activity;

    QqUserInfoListener(LoginActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onCancel() {
        DialogUtil.dismissProgress();
        DialogUtil.showToast(activity, "获取用户信息被取消");
    }

    @Override
    public final void onComplete(Object response) {
        DialogUtil.dismissProgress();
        Log.i("Result", "userINfo:" + response.toString());
        JSONObject json = (JSONObject) response;
        activity.displayName = json.optString("nickname");
        // Falls back to an empty id if no openid was saved by QqLoginListener.
        activity.userId = activity.prefs.getString("openid", "");
        activity.username = activity.displayName;
        activity.password = "";
        activity.loginType = "102";
        activity.dispatchData(19);
    }

    @Override
    public final void onError(UiError error) {
        DialogUtil.dismissProgress();
        DialogUtil.showToast(activity, "获取用户信息失败，请稍后重试");
    }
}
