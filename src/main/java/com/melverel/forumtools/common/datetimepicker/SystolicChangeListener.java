/*
 * Turns a systolic wheel index into its value and stores it on the BPPicker, so getSystolic
 * returns the last change.
 */
package com.melverel.forumtools.common.datetimepicker;

import com.melverel.forumtools.common.datetimepicker.wheelnumtextview.WheelNumTextView;
import com.melverel.forumtools.common.datetimepicker.wheelnumtextview.WheelValueListener;
import com.melverel.healthlibrary.client.Logger;

final class SystolicChangeListener implements WheelValueListener {

	final BPPicker picker;
	
	SystolicChangeListener(BPPicker aPicker) {
		picker = aPicker;
	}

	@Override
	public final void onValueChanged(WheelNumTextView wheel, int oldValue, int newValue) {
		// Index 60 gives 120 because the list starts at 60; the index must lie within the list.
		picker.systolic = picker.systolicValues.get(newValue);
		Logger.debug("BPPicker", "mBP1 wheel oldValue = " + oldValue + " newValue = " + newValue);
	}

}
