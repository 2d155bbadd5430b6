/*
 * Push unregistration callback that passes the reported id to the setting activity's pushHandler
 * inside a PushUnregisterRunnable.
 */
package com.melverel.forumtools.ui.setting;

import com.umeng.message.IUmengUnregisterCallback;

final class PushUnregisterCallback implements IUmengUnregisterCallback {

	final SettingActivity activity;

	@Override
	public void onUnregistered(String registrationId) {
		activity.pushHandler.post(new PushUnregisterRunnable(this, registrationId));
	}

	PushUnregisterCallback(SettingActivity activity) {
		this.activity = activity;
	}
}
