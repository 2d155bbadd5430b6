/*
 * Wraps a click listener so the clicked view takes the left button's id before the click is passed
 * on; ViewHelper.setupLeftButton installs it.
 */
package com.melverel.forumtools.util;

import android.view.View;

import com.melverel.forumtools.R;

final class ButtonClickWrapper implements View.OnClickListener {

	final View.OnClickListener wrappedListener;
	
	ButtonClickWrapper(View.OnClickListener clickListener){
		wrappedListener = clickListener;
	}

	@Override
	public final void onClick(View view) {
		// report the click under the left button's id
		view.setId(R.id.base_left_btn);
		wrappedListener.onClick(view);		
	}

}
