/*
 * Keeps one process-wide wake lock in a static field. acquire builds and takes it, and release
 * gives it back and clears the field so the next acquire builds a new one. However many acquire
 * calls come first, one release ends it.
 */
package com.melverel.forumtools.common.alarm;

import android.content.Context;
import android.os.PowerManager;

import com.melverel.healthlibrary.client.Logger;

/**
 * Holds the wake lock that keeps the device awake while an alarm starts and rings.
 */
final class AlarmWakeLock {

	private static PowerManager.WakeLock wakeLock;

	/**
	 * Wakes the screen and takes the lock; does nothing while it is already held.
	 */
	static void acquire(Context context) {
		if (wakeLock != null) {
			return;
		}
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.ON_AFTER_RELEASE, "AlarmWakeLock");
		// The lock is taken with no timeout, so it stays held until release runs; ON_AFTER_RELEASE
		// keeps the screen lit a little longer after that.
		wakeLock.acquire();
		Logger.debug("AlarmWakeLock", "acquire");
	}

	static void release() {
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
			Logger.debug("AlarmWakeLock", "release");
		}
	}
}
