/*
 * Receiver for the full-screen alarm that closes the screen: a dismiss action closes it with
 * false, and any other action closes it with true, but only when the intent's alarm id matches the
 * alarm on screen.
 */
package com.melverel.forumtools.common.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melverel.forumtools.logic.content.AlarmRecord;

final class AlarmFullScreenReceiver extends BroadcastReceiver {
	final AlarmAlertFullScreen screen;

	AlarmFullScreenReceiver(AlarmAlertFullScreen screen) {
		super();
		this.screen = screen;
	}

	public final void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		if (action.equals("cn.com.alarm.ALARM_DISMISS")) {
			screen.dismiss(false);
		} else {
			// A missing extra reads as id 0 and goes through the same lookup.
			long alarmId = intent.getLongExtra("alarm_data", 0);
			Alarm alarm = AlarmRecord.findById(screen.getApplicationContext(),
					alarmId);
			// An id with no stored alarm leaves the screen as it is.
			if (alarm == null) {
				return;
			}
			// Only the alarm shown on this screen is handled here
			if (screen.alarm.alarmId == alarm.alarmId) {
				screen.dismiss(true);
			}
		}
	}
}
