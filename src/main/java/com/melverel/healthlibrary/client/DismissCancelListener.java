/*
 * Ties a dialog to a RequestTask: dismissing the dialog calls cancel(true), which interrupts the
 * work and stops onPostExecute from running.
 */
package com.melverel.healthlibrary.client;

import android.content.DialogInterface;

final class DismissCancelListener implements DialogInterface.OnDismissListener {
	@Override
	public final void onDismiss(DialogInterface dialog) {
		task.cancel(true);
	}

	DismissCancelListener(RequestTask requesttask) {
		super();
		task = requesttask;
	}

	final RequestTask task;
}
