/*
 * Adds Handler.Callback-style handling to BaseFragmentActivity. Its private
 * HCBaseFragmentActivityHandler forwards every message except code 1 to handleMessage, which
 * returns false unless a subclass overrides it. The class also records whether the activity is
 * paused, and on destroy it unregisters finishReceiver from the LocalBroadcastManager.
 */
package com.melverel.forumtools.ui.basic;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MenuItem;

public class HCBaseFragmentActivity extends BaseFragmentActivity implements Handler.Callback {

	/**
	 * True from onPause until the next onResume.
	 */
	private boolean paused = false;

	private final HCBaseFragmentActivityHandler handler = new HCBaseFragmentActivityHandler(this);

	private FinishReceiver finishReceiver;

	// message code 1 is consumed here and not passed on to handleMessage
	static boolean isInternalMessage(Message msg) {
		switch (msg.what) {
		case 1:
			return true;
		}
		return false;
	}

	@Override
	public boolean handleMessage(Message msg) {

		return false;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return super.onCreateDialog(id);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		// The receiver is unregistered only when it is set, and the field is nulled so a second
		// pass does nothing.
		if (finishReceiver != null) {
			LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(finishReceiver);
			finishReceiver = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
	}

	@Override
	protected void onResume() {
		super.onResume();

		paused = false;
	}
}
