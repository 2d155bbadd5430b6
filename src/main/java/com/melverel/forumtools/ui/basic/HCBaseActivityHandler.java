/*
 * Forwards each message to its activity's handleMessage, except code 1, which isInternalMessage
 * claims. The return value is ignored, and the activity is held strongly.
 */
package com.melverel.forumtools.ui.basic;

import android.os.Handler;
import android.os.Message;

final class HCBaseActivityHandler extends Handler {
	private HCBaseActivity activity;
	public HCBaseActivityHandler(HCBaseActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void handleMessage(Message msg) {
		if (!HCBaseActivity.isInternalMessage(msg)) {
			activity.handleMessage(msg);
		}
	}
}
