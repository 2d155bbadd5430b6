/*
 * Dialog button listener whose only action is to dismiss its own dialog; it never reads the
 * activity reference it holds.
 */
package com.melverel.forumtools.ui.setting;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

	final SettingActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	DismissDialogListener(SettingActivity activity) {
		this.activity = activity;
	}
}
