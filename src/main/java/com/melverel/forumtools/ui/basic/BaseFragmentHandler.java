package com.melverel.forumtools.ui.basic;

import android.os.Handler;
import android.os.Message;

import com.melverel.forumtools.R;

/**
 * Handles the same codes as BaseActivityHandler, but failures call onRequestFailed. Its error toasts
 * are skipped while the fragment is detached.
 */
final class BaseFragmentHandler extends Handler {

	final HCBaseFragment fragment;

	BaseFragmentHandler(HCBaseFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {

		while (true) {
			switch (msg.what) {
			case 1:
				// Runs even when the fragment is detached.
				fragment.onMessageReceived(msg.arg1, msg.obj);
				fragment.resetPaging();
				break;

			case 2:
				fragment.showToast(R.string.server_error);
				fragment.onRequestFailed();
				break;

			case 3:
				fragment.showToast(R.string.invalid_token);
				fragment.onRequestFailed();
				break;

			case 4:
				fragment.showToast(R.string.network_error);
				fragment.onRequestFailed();
				break;

			default:
				break;
			}
			return;
		}
	
	}
}
