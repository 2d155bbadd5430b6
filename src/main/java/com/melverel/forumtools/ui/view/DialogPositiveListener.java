/*
 * Forwards a click on the positive button to the builder's positiveListener with the dialog and
 * BUTTON_POSITIVE; the listener is looked up at click time.
 */
package com.melverel.forumtools.ui.view;

import android.content.DialogInterface;
import android.view.View;

final class DialogPositiveListener implements View.OnClickListener
{
	final CustomDialogBuilder builder ;
	final CustomDialog dialog ;
	
	DialogPositiveListener(CustomDialogBuilder builder, CustomDialog dialog)
	{
		this.builder = builder ;
		this.dialog = dialog ;
	}

	@Override
	public void onClick(View v) 
	{
		this.builder.positiveListener.onClick(this.dialog, DialogInterface.BUTTON_POSITIVE);
	}
}
