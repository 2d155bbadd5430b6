package com.melverel.forumtools.common.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.melverel.healthlibrary.client.Logger;

public class AlarmService$PhoneReceiver extends BroadcastReceiver {

	final AlarmService service;

	public AlarmService$PhoneReceiver(AlarmService service) {
		super();
		this.service = service;
	}

	public void onReceive(Context context, Intent intent) {
		Logger.debug("PhoneReceiver", "action = " + intent.getAction());
		// An outgoing call kills the current alarm and stops the service at once.
		if (intent.getAction().equals(
				Intent.ACTION_NEW_OUTGOING_CALL)) {
			Logger.debug("PhoneReceiver", "call out number = "
					+ intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
			AlarmService.killCurrentAlarm(service);
		} else {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Every other phone-state broadcast registers a new CallStateListener.
			tm.listen(new CallStateListener(this),
					PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

}
