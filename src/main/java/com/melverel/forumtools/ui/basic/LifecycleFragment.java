/*
 * Base support Fragment under HCBaseFragment that adds helpers which tolerate being detached.
 * String lookups return "" and toasts are skipped when the fragment is not added, so callers
 * running after detach never reach getResources(), which throws IllegalStateException on a
 * detached fragment. Toasts go through the host, which must be a BaseFragmentActivity. Every
 * lifecycle override calls super first and then checks its listener list for null or empty, and
 * onDestroy also marks the fragment destroyed and empties the list.
 */
package com.melverel.forumtools.ui.basic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
class LifecycleFragment extends Fragment {
	/**
	 * This may be null, so each callback checks for null before use, and onDestroy clears it.
	 */
	private ArrayList<FragmentLifecycleListener> lifecycleListeners;
	private boolean destroyed;
	
	/**
	 * Same as getString(int), but will never throw an exception if the fragment
	 * is not currently added. Will return an empty string in this case.
	 */
	public String getStringSafe(int resId) {
		if (!isAdded()) {
			return "";
		}
		return getResources().getString(resId);
	}
	
	/**
	 * Same as getString(int, Object), but will never throw an exception if the
	 * fragment is not currently added. Will return an empty string in this
	 * case.
	 */
	public String getFormattedString(int resId, String content) {
		if (!isAdded()) {
			return "";
		}
		// content fills the resource's format argument: for a format such as "By %s", "admin"
		// gives "By admin".
		return getResources().getString(resId, content);
	}
	
	/**
	 * Same as above, but for a numeric value.
	 */
	public String getFormattedNumberString(int resId, int quantity) {
		if (!isAdded()) {
			return "";
		}
		// For a format such as "%d replies", a quantity of 3 gives "3 replies". The int is boxed,
		// so %d and %s both accept it.
		return getResources().getString(resId, quantity);
	}
	
	/**
	 * 展示toast, 当fragment isAdded
	 * @param textResId string id.
	 */
	public void showToast(int textResId) {
		// Because of the cast, the host must be a BaseFragmentActivity or this throws
		// ClassCastException. Going through the host reuses its single Toast.
		if (isAdded()) {
			((BaseFragmentActivity) getActivity()).showToast(textResId);
		}
	}
	
	public void showToast(CharSequence text) {
		if (isAdded()) {
			((BaseFragmentActivity) getActivity()).showToast(text);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Fragment lifecycle callbacks must call super, or the support library throws
		// SuperNotCalledException, so each override here does so before its listener check.
		super.onActivityCreated(savedInstanceState);
		if (lifecycleListeners != null && !lifecycleListeners.isEmpty()) {
			final List<FragmentLifecycleListener> lifecycleListenerList = lifecycleListeners;
			for (FragmentLifecycleListener lifecycleListener : lifecycleListenerList) {
			}
		}
	}

	@Override
	public void onActivityResult(final int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (lifecycleListeners != null && !lifecycleListeners.isEmpty()) {
			final List<FragmentLifecycleListener> lifecycleListenerList = lifecycleListeners;
			for (FragmentLifecycleListener lifecycleListener : lifecycleListenerList) {
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (lifecycleListeners != null && !lifecycleListeners.isEmpty()) {
			final List<FragmentLifecycleListener> lifecycleListenerList = lifecycleListeners;
			for (FragmentLifecycleListener lifecycleListener : lifecycleListenerList) {
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyed = true;
		if (lifecycleListeners != null) {
			if (!lifecycleListeners.isEmpty()) {
				final List<FragmentLifecycleListener> lifecycleListenerList = lifecycleListeners;
				for (FragmentLifecycleListener lifecycleListener : lifecycleListenerList) {
				}
			}
			// The list is cleared after the pass, so no entries outlive the fragment.
			lifecycleListeners.clear();
		}
	}

	@Override
	public void onDestroyView() {
		// This runs when the view is torn down while the fragment instance may live on, for
		// example on the back stack, and onDestroy comes later.
		super.onDestroyView();
		if (lifecycleListeners != null && !lifecycleListeners.isEmpty()) {
			final List<FragmentLifecycleListener> lifecycleListenerList = lifecycleListeners;
			for (FragmentLifecycleListener lifecycleListener : lifecycleListenerList) {
			}
		}
	}

	@Override
	public void onDetach() {
		// After detach isAdded() is false, so the string helpers return "" and the toast helpers
		// do nothing.
		super.onDetach();
		if (lifecycleListeners != null && !lifecycleListeners.isEmpty()) {
			final List<FragmentLifecycleListener> lifecycleListenerList = lifecycleListeners;
			for (FragmentLifecycleListener lifecycleListener : lifecycleListenerList) {
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (lifecycleListeners != null && !lifecycleListeners.isEmpty()) {
			final List<FragmentLifecycleListener> lifecycleListenerList = lifecycleListeners;
			for (FragmentLifecycleListener lifecycleListener : lifecycleListenerList) {
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (lifecycleListeners != null && !lifecycleListeners.isEmpty()) {
			final List<FragmentLifecycleListener> lifecycleListenerList = lifecycleListeners;
			for (FragmentLifecycleListener lifecycleListener : lifecycleListenerList) {
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (lifecycleListeners != null && !lifecycleListeners.isEmpty()) {
			final List<FragmentLifecycleListener> lifecycleListenerList = lifecycleListeners;
			for (FragmentLifecycleListener lifecycleListener : lifecycleListenerList) {
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (lifecycleListeners != null && !lifecycleListeners.isEmpty()) {
			final List<FragmentLifecycleListener> lifecycleListenerList = lifecycleListeners;
			for (FragmentLifecycleListener lifecycleListener : lifecycleListenerList) {
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (lifecycleListeners != null && !lifecycleListeners.isEmpty()) {
			final List<FragmentLifecycleListener> lifecycleListenerList = lifecycleListeners;
			for (FragmentLifecycleListener lifecycleListener : lifecycleListenerList) {
			}
		}
	}

	public void onViewStateRestored(Bundle savedInstanceState) {
		if (lifecycleListeners != null && !lifecycleListeners.isEmpty()) {
			final List<FragmentLifecycleListener> lifecycleListenerList = lifecycleListeners;
			for (FragmentLifecycleListener lifecycleListener : lifecycleListenerList) {
			}
		}
	}
}
