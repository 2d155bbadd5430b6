/*
 * Forwards a click on the neutral button to the builder's neutralListener with the dialog and
 * BUTTON_NEUTRAL; the listener is looked up at click time.
 */
package com.melverel.forumtools.ui.view;

import android.content.DialogInterface;
import android.view.View;

final class DialogNeutralListener implements View.OnClickListener
{
	final CustomDialogBuilder builder ;
	final CustomDialog dialog ;
	
	DialogNeutralListener(CustomDialogBuilder builder, CustomDialog dialog)
	{
		this.builder = builder ;
		this.dialog = dialog ;
	}

	@Override
	public void onClick(View v) 
	{
		this.builder.neutralListener.onClick(this.dialog, DialogInterface.BUTTON_NEUTRAL);
	}
}
