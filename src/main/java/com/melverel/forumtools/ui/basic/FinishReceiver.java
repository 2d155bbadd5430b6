/*
 * Finishes its activity on any broadcast it receives, whatever the intent holds. The weak
 * reference keeps the receiver from holding the activity alive, and an activity that has already
 * been collected is skipped.
 */
package com.melverel.forumtools.ui.basic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

final class FinishReceiver extends BroadcastReceiver {

	private WeakReference<Activity> activityRef;

	FinishReceiver(Activity activity) {
		activityRef = new WeakReference<Activity>(activity);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {

		final Activity activity = activityRef.get();
		if (activity != null) {
			activity.finish();
		}
	}
}
