/*
 * Receiver that, for any broadcast it gets, fetches the system KeyguardManager and hands it to the
 * owning alert's keyguard check.
 */
package com.melverel.forumtools.common.alarm;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AlarmAlertKeyguardReceiver extends BroadcastReceiver {
	
	final AlarmAlert alert;

	AlarmAlertKeyguardReceiver(AlarmAlert alert) {
		super();
		this.alert = alert;
	}

	/**
	 * The intent's action is not read, so every registered broadcast triggers the same check.
	 */
	public final void onReceive(Context context, Intent intent) {
		final KeyguardManager km = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);
		this.alert.checkKeyguard(km);
	}
}
