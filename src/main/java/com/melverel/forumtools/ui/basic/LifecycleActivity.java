/*
 * Base Activity under HCBaseActivity that overrides the result, new-intent, state and lifecycle
 * callbacks in one pattern. Each callback runs the framework implementation first, then checks its
 * listener list for null or empty before iterating it. onDestroy also marks the activity destroyed
 * and empties the list after the pass.
 */
package com.melverel.forumtools.ui.basic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

abstract class LifecycleActivity extends Activity {

	/**
	 * This may be null, so every callback checks for null before touching it, and onDestroy clears
	 * it.
	 */
	private ArrayList<ActivityLifecycleListener> lifecycleListeners;
	private boolean destroyed;

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (lifecycleListeners != null && !lifecycleListeners.isEmpty()) {
			final List<ActivityLifecycleListener> lifecycleListenerList = lifecycleListeners;
			for (ActivityLifecycleListener lifecycleListener : lifecycleListenerList) {
			}
		}

	}

	@Override
	protected void onDestroy() {
		// Activity lifecycle callbacks must call through to super, or the framework throws
		// SuperNotCalledException. Every override here does so first, and subclasses that override
		// them must keep calling super.
		super.onDestroy();
		destroyed = true;
		if (lifecycleListeners != null) {
			if (!lifecycleListeners.isEmpty()) {
				final List<ActivityLifecycleListener> lifecycleListenerList = lifecycleListeners;
				for (ActivityLifecycleListener lifecycleListener : lifecycleListenerList) {
				}
			}
			// The list is cleared after the pass, so the destroyed activity keeps no listener
			// entries.
			lifecycleListeners.clear();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// This runs when an existing activity is handed a new intent instead of being recreated,
		// and getIntent() keeps returning the old intent unless setIntent is called.
		super.onNewIntent(intent);
		if (lifecycleListeners != null && !lifecycleListeners.isEmpty()) {
			final List<ActivityLifecycleListener> lifecycleListenerList = lifecycleListeners;
			for (ActivityLifecycleListener lifecycleListener : lifecycleListenerList) {
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (lifecycleListeners != null && !lifecycleListeners.isEmpty()) {
			final List<ActivityLifecycleListener> lifecycleListenerList = lifecycleListeners;
			for (ActivityLifecycleListener lifecycleListener : lifecycleListenerList) {
			}
		}
	}

	@Override
	protected void onRestart() {
		// This runs only when a stopped activity starts again, before onStart, and not on first
		// launch.
		super.onRestart();
		if (lifecycleListeners != null && !lifecycleListeners.isEmpty()) {
			final List<ActivityLifecycleListener> lifecycleListenerList = lifecycleListeners;
			for (ActivityLifecycleListener lifecycleListener : lifecycleListenerList) {
			}
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// This is called after onStart, and only when there is saved state to restore.
		super.onRestoreInstanceState(savedInstanceState);
		if (lifecycleListeners != null && !lifecycleListeners.isEmpty()) {
			final List<ActivityLifecycleListener> lifecycleListenerList = lifecycleListeners;
			for (ActivityLifecycleListener lifecycleListener : lifecycleListenerList) {
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (lifecycleListeners != null && !lifecycleListeners.isEmpty()) {
			final List<ActivityLifecycleListener> lifecycleListenerList = lifecycleListeners;
			for (ActivityLifecycleListener lifecycleListener : lifecycleListenerList) {
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// By this point super has already written the view hierarchy state into outState.
		super.onSaveInstanceState(outState);
		if (lifecycleListeners != null && !lifecycleListeners.isEmpty()) {
			final List<ActivityLifecycleListener> lifecycleListenerList = lifecycleListeners;
			for (ActivityLifecycleListener lifecycleListener : lifecycleListenerList) {
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (lifecycleListeners != null && !lifecycleListeners.isEmpty()) {
			final List<ActivityLifecycleListener> lifecycleListenerList = lifecycleListeners;
			for (ActivityLifecycleListener lifecycleListener : lifecycleListenerList) {
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (lifecycleListeners != null && !lifecycleListeners.isEmpty()) {
			final List<ActivityLifecycleListener> lifecycleListenerList = lifecycleListeners;
			for (ActivityLifecycleListener lifecycleListener : lifecycleListenerList) {
			}
		}
	}

}
