/*
 * Applies a push registration result. A non-empty token is saved and the activity toggles push,
 * while an empty token records push as disabled. In both cases the push button is then refreshed
 * on the UI thread.
 */
package com.melverel.forumtools.ui.setting;

import android.text.TextUtils;

import com.melverel.forumtools.util.PushHelper;
import com.melverel.healthlibrary.client.Logger;

final class PushRegisterRunnable implements Runnable {

	final PushRegisterCallback outer;

	final String token;

	@Override
	public void run() {
		Logger.info("info", "---------->register-->registrationid："
				+ token);
		if (!TextUtils.isEmpty(token)) {
			PushHelper.saveDeviceToken(outer.activity, token);
			outer.activity.togglePush();
		} else {
			PushHelper.savePushEnabled(outer.activity, false);
		}
		outer.activity.runOnUiThread(new RegisterUiRunnable(this));
	}

	PushRegisterRunnable(PushRegisterCallback outer, String token) {
		this.outer = outer;
		this.token = token;
	}
}
