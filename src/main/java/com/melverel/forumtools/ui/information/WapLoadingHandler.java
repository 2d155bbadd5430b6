/*
 * Shows and hides WapActivity's progress dialog: message 0 from LoadUrlThread shows it, and
 * message 1 from WapChromeClient hides it.
 */
package com.melverel.forumtools.ui.information;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

final class WapLoadingHandler extends Handler {
	private final WapActivity activity;

	WapLoadingHandler(WapActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!Thread.currentThread().isInterrupted()) {
			switch (msg.what) {
			case 0:
				// Skipped while the activity is finishing, so no dialog opens on a closing screen.
				if (!((Activity) activity.context).isFinishing()) {
					activity.progressDialog.show();// 显示进度对话框
				}
				break;
			case 1:
				activity.progressDialog.hide();// 隐藏进度对话框
				break;
			}
		}
		super.handleMessage(msg);
	}
}
