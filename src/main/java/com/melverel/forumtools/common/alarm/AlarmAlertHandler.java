/*
 * Handler that passes each message's object, cast to KeyguardManager, to the owning alert's
 * keyguard check.
 */
package com.melverel.forumtools.common.alarm;

import android.app.KeyguardManager;
import android.os.Handler;
import android.os.Message;

final class AlarmAlertHandler extends Handler {
	
	final AlarmAlert alert;

	AlarmAlertHandler(AlarmAlert alert) {
		super();
		this.alert = alert;
	}

	public final void handleMessage(Message msg) {
		// A message whose obj is not a KeyguardManager fails this cast.
		alert.checkKeyguard((KeyguardManager) msg.obj);
	}
}
