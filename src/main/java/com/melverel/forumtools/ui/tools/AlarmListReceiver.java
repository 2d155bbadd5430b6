/*
 * Holds the fragment it reloads and, on any intent delivered to it, restarts that fragment's
 * loader 0, which drops the old result and queries again.
 */
package com.melverel.forumtools.ui.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the reminder list when "cn.com.weknow.action.NOTIFY_ALARM_LIST" is broadcast.
 */
final class AlarmListReceiver extends BroadcastReceiver {

	final AlarmFragment fragment;

	AlarmListReceiver(AlarmFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.getLoaderManager().restartLoader(0, null, fragment);
	}
}
