/*
 * Turns a diastolic wheel index into its value and stores it on the BPPicker, so getDiastolic
 * returns the last change.
 */
package com.melverel.forumtools.common.datetimepicker;

import com.melverel.forumtools.common.datetimepicker.wheelnumtextview.WheelNumTextView;
import com.melverel.forumtools.common.datetimepicker.wheelnumtextview.WheelValueListener;
import com.melverel.healthlibrary.client.Logger;

final class DiastolicChangeListener implements WheelValueListener {

	final BPPicker picker;

	DiastolicChangeListener(BPPicker aPicker) {
		picker = aPicker;
	}

	@Override
	public final void onValueChanged(WheelNumTextView wheel, int oldValue, int newValue) {
		// Index 50 gives 80 because the list starts at 30; the index must lie within the list.
		picker.diastolic = picker.diastolicValues.get(newValue);
		Logger.debug("BPPicker", "mBP2 wheel oldValue = " + oldValue + " newValue = " + newValue);
	}

}
