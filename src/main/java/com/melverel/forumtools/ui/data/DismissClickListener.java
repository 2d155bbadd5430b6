/*
 * Dialog button handler whose only effect is dismissing the dialog it belongs to.
 */
package com.melverel.forumtools.ui.data;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

	final BloodPressureListActivity activity;

	DismissClickListener(BloodPressureListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
	}
}
