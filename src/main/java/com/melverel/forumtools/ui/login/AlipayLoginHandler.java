/*
 * Runs on the handler's thread when the payment-login result arrives. It closes the activity's
 * progress dialog, cuts the status code out of the result text and reports it to trackPageEnd. It
 * then shows a toast for a known failure code, or on "9000" fills the activity's login fields and
 * calls dispatchData(19) to continue the login.
 */
package com.melverel.forumtools.ui.login;

import android.os.Handler;
import android.os.Message;

import com.alipay.android.MobileSecurePayHelper;
import com.melverel.healthlibrary.client.DialogUtil;

/**
 * Handle async alipay validation
 * 
 */
final class AlipayLoginHandler extends Handler {
    final LoginActivity activity;

    AlipayLoginHandler(LoginActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        // The dialog is left alone when the activity is already finishing, and also when it was
        // never created.
        if (activity.progressDialog != null && !activity.isFinishing()) {
            activity.progressDialog.dismiss();
        }
        switch (msg.what) {
        case 543:
            String resultStatus = (String) msg.obj;
            String start = "resultStatus={";
            String end = "};memo=";
            // Takes the text between the two markers, so "resultStatus={9000};memo=..." yields
            // "9000". parseInt below throws NumberFormatException if that text is not a number.
            String status = resultStatus.substring(resultStatus.indexOf(start)
                    + start.length(), resultStatus.indexOf(end));
            activity.trackPageEnd("alipayLogin", Integer.parseInt(status));

            if ("4000".equals(status)) {
                DialogUtil.showToast(activity, "支付登录失败!");
            } else if ("6001".equals(status)) {
                DialogUtil.showToast(activity, "用户中途取消!");
            } else if ("6002".equals(status)) {
                DialogUtil.showToast(activity, "网络连接出错!");
            } else if ("9000".equals(status)) {
                // The user id is read from the whole result text, not from the extracted status.
                activity.userId = MobileSecurePayHelper.getAppUserId(resultStatus);
                activity.loginType = "104";
                activity.username = "支付宝用户";
                activity.password = "";
                activity.displayName = activity.username;
                activity.dispatchData(19);
            }
            break;
        }
    }
}
