/*
 * Forwards the web view's loading progress to SinaActivity's progress bar and each page title to
 * its head bar. Both therefore follow whatever page the view currently shows.
 */
package com.melverel.forumtools.ui.login;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Custom web chrome client of sina activity
 * 
 */
final class SinaChromeClient extends WebChromeClient {
    final SinaActivity activity;

    SinaChromeClient(SinaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView view, int progress) {
        // update loading progress bar
        activity.progressBar.setProgress(progress);
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);

        // update head's title as received web view's title
        activity.headBar.setTitle(title);
    }
}
