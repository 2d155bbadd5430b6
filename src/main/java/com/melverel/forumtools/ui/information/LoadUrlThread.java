/*
 * Starts a page load on a worker thread: it signals the loading handler, then queues the URL load
 * onto the WebView.
 */
package com.melverel.forumtools.ui.information;

import android.webkit.WebView;

final class LoadUrlThread extends Thread {
	private final WapActivity activity;
	final WebView webView;
	final String url;

	LoadUrlThread(WapActivity activity, WebView webView, String url) {
		super();
		this.activity = activity;
		this.webView = webView;
		this.url = url;
	}

	@Override
	public void run() {
		// Message 0 makes WapLoadingHandler show the progress dialog.
		activity.handler.sendEmptyMessage(0);
		// WebView may only be used on the UI thread.
		webView.post(() -> webView.loadUrl(url));
	}
}
