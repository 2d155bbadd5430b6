/*
 * Closes the notice detail screen. It reports RESULT_OK with an empty intent only when the
 * activity's handled flag is set, and otherwise leaves the result unchanged.
 */
package com.melverel.forumtools.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class NoticeDetailClickListener implements View.OnClickListener {
	final NoticeDetailActivity activity;
	
	NoticeDetailClickListener(NoticeDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		if (activity.handled) {
			activity.setResult(Activity.RESULT_OK, new Intent());
		}
		activity.finish();
	}
}
