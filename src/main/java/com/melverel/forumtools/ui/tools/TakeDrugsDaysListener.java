/*
 * Handles the day-count popup of TakeDrugsFragment, storing the confirmed count as a String in the
 * days item's tag, which the fragment parses with Integer.parseInt when saving.
 */
package com.melverel.forumtools.ui.tools;

import com.melverel.forumtools.R;
import com.melverel.forumtools.common.datetimepicker.DatePickerListener;

/**
 * 吃药天数选择界面的事件监听
 * 
 */
final class TakeDrugsDaysListener implements DatePickerListener {

	private final TakeDrugsFragment owner;
	
	TakeDrugsDaysListener(TakeDrugsFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onConfirm() {
		owner.daysPicker.dismiss();
        String days = owner.daysPicker.getPicker().getValue();
        owner.daysText.setText(owner.getFormattedString(R.string.format_days, days));
        owner.daysItem.setTag(days);
	}
	
	@Override
	public void onCancel() {
		owner.daysPicker.dismiss();
	}

}
