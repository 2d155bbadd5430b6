/*
 * Keeps the context HeadBar was built with and, when that context is an Activity, sends the click
 * to its back handling; any other context does nothing.
 */
package com.melverel.healthlibrary.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * HeadBar's back button until a screen sets its own: the same as the system back key.
 */
final class BackButtonListener implements View.OnClickListener {
	private final Context context;

	BackButtonListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(View v) {
		if (context instanceof Activity) {
			((Activity) context).onBackPressed();
		}
	}
}
