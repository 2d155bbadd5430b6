/*
 * Watches navigation in SinaActivity's web view: each navigation shows the progress bar and a
 * finished page hides it. A navigation to an address starting with REDIRECT_URL is intercepted,
 * and its value is handed to the activity through dispatchData(20, code) instead of being loaded.
 */
package com.melverel.forumtools.ui.login;

import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Custom web view client of sina activity
 * 
 */
final class SinaWebViewClient extends WebViewClient {
    final SinaActivity activity;

    SinaWebViewClient(SinaActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onPageFinished(WebView view, String url) {
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        activity.progressBar.setVisibility(View.VISIBLE);
        Log.i(SinaActivity.TAG, "--->" + url);
        // other links of the sign-in pages (register, help, ...) load as usual
        if (!url.startsWith(SinaActivity.REDIRECT_URL)) {
            return false;
        }
        // Everything after the first '=' is kept, so REDIRECT_URL + "?code=abc" gives "abc", and
        // any later parameters stay attached to the value.
        String code = url.substring(url.indexOf("=") + 1);

        // dispatch the part of the url after the first '='
        activity.dispatchData(20, code);

        // stop loading web page: the app, not the page, handles the redirect
        view.stopLoading();

        return true;
    }

}
