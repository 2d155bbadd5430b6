package com.melverel.forumtools.ui.setting;

import android.view.View;

final class FeedbackClickListener implements View.OnClickListener {
	final FeedbackActivity activity;
	
	FeedbackClickListener(FeedbackActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Request type 52 is passed on as dispatchData's single parameter.
		this.activity.dispatchData(52);
	}
}
