/*
 * Handles a fired alarm: it ignores killed-alarm broadcasts, loads the alarm by id and re-enables
 * it through AlarmScheduler. During a call, or when an alarm screen is already on top, it
 * schedules a snooze alert instead. Otherwise it drops alarms over 30 minutes late, takes a wake
 * lock, closes system dialogs, starts AlarmService for sound and opens an alert activity.
 */
package com.melverel.forumtools.common.alarm;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.melverel.forumtools.logic.content.AlarmRecord;
import com.melverel.healthlibrary.client.Logger;
import com.melverel.healthlibrary.client.StringUtil;

import java.util.List;

/**
 * 闹钟接收器
 */
public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(final Context context, final Intent intent) {
		final String action = intent.getAction();
		Logger.debug("AlarmReceiver","onReceive action = "+action);
		if ("alarm_killed".equals(action)) {
			return;
		}
		// This receiver reads alarm_raw_data, while the service and activity started below are
		// given the id as alarm_data.
		long alarmId = intent.getLongExtra("alarm_raw_data", 0);
	
		final Alarm alarm = AlarmRecord.findById(context, alarmId);
		if (alarm == null) {
			Logger.debug("AlarmReceiver","Failed to parse the alarm from the intent.");
			return;
		}
		// Runs before the call check, so the alarm is re-enabled on both branches.
		AlarmScheduler.enableAlarm(context, alarm);

		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		int callState = tm.getCallState();
		// Check if a telephony call is in progress.
		String clsName ="";
		// The top task is looked up only when no call is active; during a call clsName stays empty
		// and the call state alone decides.
		if (callState == TelephonyManager.CALL_STATE_IDLE) {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
			List<RunningTaskInfo> rti = am.getRunningTasks(1);
			// From API 21 the list holds only this app's tasks, and is empty when it has none.
			ComponentName cn = rti.isEmpty() ? null : rti.get(0).topActivity;
			if (cn!=null)
				clsName = cn.getShortClassName();
			Logger.debug("AlarmReceiver"," className = "+clsName);
		}
		// A call in progress or an alarm screen already on top means the
		// alarm is not shown now.
		boolean isInTelephony = callState != TelephonyManager.CALL_STATE_IDLE
				|| ".common.alarm.AlarmAlertFullScreen".equals(clsName)
				|| ".common.alarm.AlarmAlert".equals(clsName);
		
		if (isInTelephony) {
			Logger.warn("AlarmReceiver","telephony call " + ".or.fullscreen.or.cancel_snooze action");

			AlarmScheduler.enableSnoozeAlert(context, alarm);
		} else {
			// Filter out notifications that are more than a half hour old.
			if (System.currentTimeMillis() > alarm.alarmTime + 30 * 60 * 1000) {
				Logger.debug("AlarmReceiver", "ignoring stale alarm");
				return;
			}

			AlarmWakeLock.acquire(context);

			context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

			KeyguardManager km = (KeyguardManager) context.
			getSystemService(Context.KEYGUARD_SERVICE); 

			// True while the lock screen blocks input, so a locked device gets
			// AlarmAlertFullScreen and an unlocked one gets AlarmAlert.
			boolean restrictedKeyguard = km.inKeyguardRestrictedInputMode();

			Intent newIntent;
			if (restrictedKeyguard) {
				newIntent = new Intent(context,AlarmAlertFullScreen.class);
			} else {
				newIntent = new Intent(context, AlarmAlert.class);
			}

			Intent sendIntent = new Intent("cn.com.alarm.ALARM_SERVICE");
			sendIntent.setClass(context, AlarmService.class);
			sendIntent.putExtra("alarm_data", alarm.getAlarmId());
			// Only the id is passed, and the service loads the alarm again itself before playing
			// it.
			context.startService(sendIntent);

			String title = null;
			String type = null;
			// Title and type reach the activity only when present and not empty by
			// StringUtil.isEmpty.
			if (intent.hasExtra("alarm_title")) {
				title = intent.getStringExtra("alarm_title");
			}
			if (intent.hasExtra("alarm_type")) {
				type = intent.getStringExtra("alarm_type");
			}

			newIntent.putExtra("alarm_data", alarm.getAlarmId());
			if (!StringUtil.isEmpty(title)) {
				newIntent.putExtra("alarm_title", title);
			}
			if (!StringUtil.isEmpty(type)) {
				newIntent.putExtra("alarm_type", type);
			}
			// NEW_TASK is required to start an activity from a receiver's context.
			newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			context.startActivity(newIntent);// 启动Activity,拉起界面
		}
	}
}
