/*
 * Push registration callback that passes the reported id to the setting activity's pushHandler
 * inside a PushRegisterRunnable, doing no other work on the calling thread.
 */
package com.melverel.forumtools.ui.setting;

import com.umeng.message.IUmengRegisterCallback;

final class PushRegisterCallback implements IUmengRegisterCallback {

	final SettingActivity activity;

	@Override
	public void onRegistered(String registrationId) {
		activity.pushHandler.post(new PushRegisterRunnable(this, registrationId));
	}

	PushRegisterCallback(SettingActivity activity) {
		this.activity = activity;
	}
}
