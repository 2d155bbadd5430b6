/*
 * Runs on the UI thread after an unregistration and refreshes the setting activity's push button.
 */
package com.melverel.forumtools.ui.setting;

final class PushUnregisterUiRunnable implements Runnable {

	final PushUnregisterRunnable task;

	@Override
	public void run() {
		task.outer.activity.refreshPushButton();
	}

	PushUnregisterUiRunnable(PushUnregisterRunnable task) {
		this.task = task;
	}
}
