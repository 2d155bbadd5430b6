/*
 * Overrides setVisibility so that two values draw or clear a compound drawable; these codes do not
 * clash with the platform's own visibility values, which are 0, 4 and 8.
 */
package com.melverel.forumtools.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.melverel.forumtools.R;

/**
 * Tab label with a red unread mark beside its text. setVisibility takes two codes of its own:
 * 1 shows the red mark and 2 hides it; the label itself stays. Other values act as on any view.
 */
public class RedTipTextView extends TextView {

	public RedTipTextView(Context context) {
		super(context);
	}

	public RedTipTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setVisibility(int visibility) {
		if (visibility == 1) {
			setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.red_tip, 0);
		} else if (visibility == 2) {
			// Clears all four compound drawables, not only the red mark.
			setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		} else {
			super.setVisibility(visibility);
		}
	}
}
