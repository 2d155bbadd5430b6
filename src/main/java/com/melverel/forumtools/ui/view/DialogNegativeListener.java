/*
 * Forwards a click on the negative button to the builder's negativeListener with the dialog and
 * BUTTON_NEGATIVE; the listener is looked up at click time.
 */
package com.melverel.forumtools.ui.view;

import android.content.DialogInterface;
import android.view.View;

final class DialogNegativeListener implements View.OnClickListener
{
	final CustomDialogBuilder builder ;
	final CustomDialog dialog ;
	
	DialogNegativeListener(CustomDialogBuilder builder, CustomDialog dialog)
	{
		this.builder = builder ;
		this.dialog = dialog ;
	}

	@Override
	public void onClick(View v) 
	{
		this.builder.negativeListener.onClick(this.dialog, DialogInterface.BUTTON_NEGATIVE);
	}
}
