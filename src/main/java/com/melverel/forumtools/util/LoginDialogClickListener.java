/*
 * A dialog button listener that dismisses the dialog and then starts LoginActivity from the
 * context stored at construction. Starting an activity from a non-Activity context requires
 * FLAG_ACTIVITY_NEW_TASK.
 */
package com.melverel.forumtools.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.melverel.forumtools.ui.login.LoginActivity;

final class LoginDialogClickListener implements DialogInterface.OnClickListener {

	final Context context;

	LoginDialogClickListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}

}
