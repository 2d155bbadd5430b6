/*
 * Passes each message to its HCBaseFragmentActivity's handleMessage unless isInternalMessage
 * claims it, which it does for code 1. The activity is held strongly, and the return value is
 * ignored.
 */
package com.melverel.forumtools.ui.basic;

import android.os.Handler;
import android.os.Message;

final class HCBaseFragmentActivityHandler extends Handler {
	private HCBaseFragmentActivity activity;

	public HCBaseFragmentActivityHandler(HCBaseFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (!HCBaseFragmentActivity.isInternalMessage(msg)) {
			activity.handleMessage(msg);
		}
	}
}
