/*
 * Dialog button listener that starts an APK download through ApkUpdater. It reads the setting
 * activity's context and update URL when the button is clicked, not when the listener is built.
 */
package com.melverel.forumtools.ui.setting;

import android.content.DialogInterface;

import com.melverel.healthlibrary.client.ApkUpdater;

final class ConfirmClickListener implements DialogInterface.OnClickListener {

	final SettingActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new ApkUpdater(activity.context).showDownloadDialog(activity.updateUrl);
	}

	ConfirmClickListener(SettingActivity activity) {
		this.activity = activity;
	}
}
