/*
 * LinearLayout that can act as a checked item. The check state and its linked Checkable live in
 * CheckableDelegate, and this view forwards setCheckable, isChecked, setChecked and toggle to it.
 * When checked, it adds CHECKED_STATE to its drawable state.
 */
package com.melverel.forumtools.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class CheckableLinearLayout extends LinearLayout implements CheckableView {

	protected CheckableDelegate checkDelegate = new CheckableDelegate(this);

	
	public CheckableLinearLayout(Context context) {
        super(context);
    }
	
    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	@Override
	public final void setCheckable(Checkable view) {
        checkDelegate.setCheckable(view);
    }
	
    @Override
    public boolean isChecked() {
        return checkDelegate.isChecked();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState;

        // checkDelegate is still null while the LinearLayout constructor runs, because field
        // initializers run after super(); the check keeps a drawable-state call made then from
        // failing. When checked, one extra slot is reserved for the merged state.
        if (checkDelegate != null && this.isChecked()) {
            drawableState = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(drawableState, CHECKED_STATE);
        } else {
            drawableState = super.onCreateDrawableState(extraSpace);
        }

        return drawableState;
    }

    /** {@inheritDoc} */
    @Override
    public void setChecked(boolean checked) {
        checkDelegate.setChecked(checked);
    }

    /** {@inheritDoc} */
    @Override
    public void toggle() {
        checkDelegate.toggle();
    }


}
