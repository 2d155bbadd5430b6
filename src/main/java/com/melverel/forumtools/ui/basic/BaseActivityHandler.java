/*
 * Turns request outcome codes into calls on its BaseFragmentActivity. Code 1 passes arg1 and obj
 * to onMessageReceived and then calls resetPaging, while codes 2, 3 and 4 show the server, token
 * or network error toast and then call onRequestFailed.
 */
package com.melverel.forumtools.ui.basic;

import android.os.Handler;
import android.os.Message;

import com.melverel.forumtools.R;

final class BaseActivityHandler extends Handler {

	final BaseFragmentActivity activity;

	BaseActivityHandler(BaseFragmentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {

		while (true) {
			switch (msg.what) {
			case 1:
				activity.onMessageReceived(msg.arg1, msg.obj);
				activity.resetPaging();
				break;

			case 2:
				activity.showToast(R.string.server_error);
				activity.onRequestFailed();
				break;

			case 3:
				activity.showToast(R.string.invalid_token);
				activity.onRequestFailed();
				break;

			case 4:
				activity.showToast(R.string.network_error);
				activity.onRequestFailed();
				break;

			default:
				continue;
			}
			return;
		}
	}
}
