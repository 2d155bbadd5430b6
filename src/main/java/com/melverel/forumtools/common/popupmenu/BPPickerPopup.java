/*
 * Wraps a BPPicker, inflated from a layout, in a PopupMenu. The constructor builds both, and show
 * and dismiss only forward to the popup. Callers reach the picker through getPicker to set it up
 * or read its selection, and they must do so before dismissing if they need its state.
 */
package com.melverel.forumtools.common.popupmenu;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.melverel.forumtools.R;
import com.melverel.forumtools.common.datetimepicker.BPPicker;

public final class BPPickerPopup  {

	private PopupMenu popup;
	private BPPicker picker;

	public BPPickerPopup(Context context, View anchorView) {

		View contentView = LayoutInflater.from(context).inflate(R.layout.popup_date_picker_layout, null);
		
		picker = (BPPicker)contentView.findViewById(R.id.bppicker);
		// Fills the screen with no background, shown centred through code 17.
		popup = new PopupMenu(context, contentView, anchorView, true);
		popup.setBackgroundEnabled(false);
		
		
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int screenHeight = dm.heightPixels;
		// Body height is the full screen height in pixels, not the popup's measured height.
		picker.setBodyHeight(screenHeight);
		
	}

	public final BPPicker getPicker(){
		
		return picker;
	}
	
	public final void show() {

		popup.showAt(Gravity.CENTER);
	}

	public final void dismiss(){
		
		popup.dismiss();
	}
}
