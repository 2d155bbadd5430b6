/*
 * Runs on the UI thread after a registration and refreshes the setting activity's push button.
 */
package com.melverel.forumtools.ui.setting;

final class RegisterUiRunnable implements Runnable {

	final PushRegisterRunnable task;

	@Override
	public void run() {
		task.outer.activity.refreshPushButton();
	}

	RegisterUiRunnable(PushRegisterRunnable task) {
		this.task = task;
	}
}
