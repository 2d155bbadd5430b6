/*
 * Click listener that makes a view click behave like pressing Back on the notice list activity.
 */
package com.melverel.forumtools.ui.setting;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

	private final NoticeListActivity activity;

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}

	BackClickListener(NoticeListActivity activity) {
		this.activity = activity;
	}
}
