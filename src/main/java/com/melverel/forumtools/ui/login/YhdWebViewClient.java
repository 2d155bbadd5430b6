/*
 * Watches navigation in yhdActivity's web view, showing the progress bar on each navigation and
 * hiding it when a page finishes. When the address contains the auth-success path, it reads uid
 * into activity.userId. It calls dispatchData(19) only when both uid and ts are non-empty, and
 * otherwise shows a login-failed toast. Navigation is always left to the default handling.
 */
package com.melverel.forumtools.ui.login;

import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melverel.healthlibrary.client.DialogUtil;
import com.melverel.healthlibrary.client.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Custom web view client of yhd activity
 * 
 */
final class YhdWebViewClient extends WebViewClient {
    final yhdActivity activity;

    YhdWebViewClient(yhdActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onPageFinished(WebView view, String url) {
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean isGo = false;
        activity.progressBar.setVisibility(View.VISIBLE);
        Log.i("URL", "--->" + url);
        // redirected to the auth success page after login
        if (url.contains("http://passport.111.com.cn/interfaces/userAuthSuccess/joint/yihaodian")) {
            try {
                // Pieces split on '&', then each on '='. For example, "...?a=1&uid=42&ts=9" gives
                // uid "42" and ts "9". A piece with no '=' throws, and the exception is caught
                // below.
                String[] splits = url.split("&");
                Map<String, String> params = new HashMap<String, String>();
                for (String split : splits) {
                    String[] ss = split.split("=");
                    params.put(ss[0], ss[1]);
                }

                activity.userId = params.get("uid");
                String ts = params.get("ts");
                if (!StringUtil.isEmpty(activity.userId) && !StringUtil.isEmpty(ts)) {
                    isGo = true;
                    activity.dispatchData(19);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // finally covers both a thrown parse error and missing values, so either one ends
                // in the same toast.
                if (isGo == false) {
                    DialogUtil.showToast(activity, "登录失败，请稍后...");
                }
            }
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
