/*
 * Sends every link opened in the page through WapActivity.loadUrl, so it loads in the same WebView
 * with the progress dialog; returning true stops WebView's own load.
 */
package com.melverel.forumtools.ui.information;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WapWebViewClient extends WebViewClient {
	private final WapActivity activity;

	WapWebViewClient(WapActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		activity.loadUrl(webView, url);
		return true;
	}
}
