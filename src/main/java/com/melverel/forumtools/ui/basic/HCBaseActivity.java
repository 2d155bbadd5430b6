/*
 * Base plain Activity on top of LifecycleActivity that gives subclasses a Handler.Callback
 * handleMessage. Its private handler forwards every message except code 1 there, and the default
 * returns false. onDestroy unregisters finishReceiver from the app-wide LocalBroadcastManager when
 * it is set and then nulls it, so a repeated call does nothing.
 */
package com.melverel.forumtools.ui.basic;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

public class HCBaseActivity extends LifecycleActivity implements Handler.Callback {

	private FinishReceiver finishReceiver;

	private final HCBaseActivityHandler handler = new HCBaseActivityHandler(this);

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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (finishReceiver != null) {
			LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(finishReceiver);
			finishReceiver = null;
		}
	}
}
