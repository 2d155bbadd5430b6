/*
 * Receives the outcome of a QQ sign-in from the Tencent SDK. On success it parses the openid,
 * token and lifetime, and hands them to activity.tencent. It then stores them in the activity's
 * preferences and starts a user-info request whose answer goes to activity.qqUserInfoListener.
 * Cancel and error close the progress dialog, show a toast and record the outcome.
 */
package com.melverel.forumtools.ui.login;

import android.content.SharedPreferences;
import android.util.Log;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.melverel.healthlibrary.client.DialogUtil;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ login listener
 * 
 */
final class QqLoginListener implements IUiListener {
    final LoginActivity activity;

    QqLoginListener(LoginActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onCancel() {
        DialogUtil.dismissProgress();
        DialogUtil.showToast(activity, "登录被取消");
        activity.trackLoginCanceled("qqLogin");
    }

    @Override
    public final void onComplete(Object loginResult) {
        activity.trackPageStart("qqLogin");
        Log.i("Result", "loginResult received");
        try {
            JSONObject returnResult = new JSONObject(loginResult.toString());
            String openId = returnResult.getString("openid");
            String access_token = returnResult.getString("access_token");
            String expires_in = returnResult.getString("expires_in");
            activity.tencent.setOpenId(openId);
            activity.tencent.setAccessToken(access_token, expires_in);
            SharedPreferences.Editor editor = activity.prefs.edit();
            // Stored lower-cased under "openid"; QqUserInfoListener later reads this key as the
            // user id.
            editor.putString("openid", openId.toLowerCase(Locale.getDefault()));
            editor.putString("access_token", access_token);
            // expires_in is a lifetime in seconds, turned here into an absolute expiry in epoch
            // milliseconds. For example, "7776000" saved at time T becomes T + 7,776,000,000.
            editor.putLong("expires_in", System.currentTimeMillis()
                    + Long.parseLong(expires_in) * 1000L);
            // commit writes the changes to storage synchronously on this thread.
            editor.commit();
            
            DialogUtil.dismissProgress();
            // Replaces the sign-in progress with one shown while the nickname is fetched.
            // QqUserInfoListener dismisses it in every one of its callbacks.
            DialogUtil.showProgress(activity, "获取登录用户信息中");
            UserInfo userInfo = new UserInfo(activity, activity.tencent.getQQToken());
            userInfo.getUserInfo(activity.qqUserInfoListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(UiError error) {
        DialogUtil.dismissProgress();
        DialogUtil.showToast(activity, "登录失败，请稍后重试");
        activity.trackLoginFailed("qqLogin");
    }
}
