/*
 * Dialog confirm action that unbinds the Weibo account. It closes the dialog, saves blank values
 * for the stored name, access token and uid, and then refreshes the activity's Weibo binding
 * display.
 */
package com.melverel.forumtools.ui.setting;

import android.content.DialogInterface;

final class SinaLogoutClickListener implements DialogInterface.OnClickListener {

	final SettingActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.prefs.saveString("sina_name", "");
		activity.prefs.saveString("sina_access_token", "");
		activity.prefs.saveString("sina_uid", "");
		activity.refreshWeiboBinding();
	}

	SinaLogoutClickListener(SettingActivity activity) {
		this.activity = activity;
	}
}
