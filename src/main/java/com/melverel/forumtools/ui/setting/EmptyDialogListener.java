/*
 * Dialog button listener that ignores the click; it never reads the activity reference it holds.
 */
package com.melverel.forumtools.ui.setting;

import android.content.DialogInterface;

final class EmptyDialogListener implements DialogInterface.OnClickListener {

	final SettingActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) { }

	EmptyDialogListener(SettingActivity activity) {
		this.activity = activity;
	}
}
