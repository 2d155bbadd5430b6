/*
 * Signals the end of a page load: at 100 percent progress it sends message 1, which makes
 * WapLoadingHandler hide the progress dialog.
 */
package com.melverel.forumtools.ui.information;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WapChromeClient extends WebChromeClient {
	private final WapActivity activity;

	WapChromeClient(WapActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			activity.handler.sendEmptyMessage(1);
		}
		super.onProgressChanged(view, newProgress);
	}
}
