/*
 * Click handler that forwards a tap to the list activity's onBackPressed, the same action as the
 * system back key.
 */
package com.melverel.forumtools.ui.data;

import android.view.View;

/**
 * 后退
 * <p>
 * 回到上一个界面
 * </p>
 */
final class BackClickListener implements View.OnClickListener {

	final BloodPressureListActivity activity;

	BackClickListener(BloodPressureListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.onBackPressed();
	}
}
