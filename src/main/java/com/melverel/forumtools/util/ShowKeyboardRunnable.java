/*
 * Deferred task, posted by ViewHelper.showKeyboardDelayed, that focuses an EditText, puts the
 * cursor after its last character and asks the input method to show the soft keyboard.
 */
package com.melverel.forumtools.util;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class ShowKeyboardRunnable implements Runnable{

	final Fragment fragment;
	final EditText editText;
	
	ShowKeyboardRunnable(Fragment fragment, EditText editText){
		this.fragment = fragment;
		this.editText = editText;
	}
	
	@Override
	public final void run() {
		// The work is skipped when the fragment is no longer added, because getActivity() could
		// then be null.
		if (this.fragment.isAdded()) {
	        this.editText.requestFocus();
	        this.editText.requestFocusFromTouch();
	        this.editText.setSelection(this.editText.getText().length());
	        ((InputMethodManager) this.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.editText, InputMethodManager.SHOW_IMPLICIT);
	      }
	}

}
