package com.melverel.forumtools.common.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melverel.healthlibrary.client.Logger;

/**
 * Reschedules the alarms when a system broadcast is received.
 */
public class AlarmInitReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.debug("AlarmInitReceiver", "action = " + action);
        // Clear all snoozed alarms after boot.
        if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            AlarmScheduler.cancelAllSnoozes(context);
        }
        // Runs for every received action, not only boot: expired alarms are cancelled before the
        // next alarm is looked up.
        AlarmScheduler.cancelExpiredAlarms(context);
        AlarmScheduler.findNextAlarm(context);
    }
}
