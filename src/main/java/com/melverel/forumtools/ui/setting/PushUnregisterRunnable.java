/*
 * Records the result of a push unregistration, logs the resulting switch state, and then refreshes
 * the push button on the UI thread.
 */
package com.melverel.forumtools.ui.setting;

import android.text.TextUtils;

import com.melverel.forumtools.util.PushHelper;
import com.melverel.healthlibrary.client.Logger;

final class PushUnregisterRunnable implements Runnable {

	final PushUnregisterCallback outer;

	final String token;

	@Override
	public void run() {
		Logger.info("info", "---------->unregister-->registrationid："
				+ token);
		// A non-empty id counts as a finished unregister, so push is saved as off. An empty id
		// counts as a failure, so push is saved as still on.
		if (!TextUtils.isEmpty(token)) {
			PushHelper.savePushEnabled(outer.activity, false);
		} else {
			PushHelper.savePushEnabled(outer.activity, true);
		}
		Logger.info("info", "reg:" + PushHelper.isPushSwitchOn(outer.activity));
		outer.activity.runOnUiThread(new PushUnregisterUiRunnable(this));
	}

	PushUnregisterRunnable(PushUnregisterCallback outer, String token) {
		this.outer = outer;
		this.token = token;
	}
}
