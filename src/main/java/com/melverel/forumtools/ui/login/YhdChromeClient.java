/*
 * Mirrors the web view's loading progress, from 0 to 100, onto yhdActivity's progress bar; the
 * page title is not used.
 */
package com.melverel.forumtools.ui.login;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Custom web chrome client of one drug store activity
 * 
 */
final class YhdChromeClient extends WebChromeClient {
    final yhdActivity activity;

    YhdChromeClient(yhdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView view, int progress) {
        // update progress bar
        activity.progressBar.setProgress(progress);
    }
}
