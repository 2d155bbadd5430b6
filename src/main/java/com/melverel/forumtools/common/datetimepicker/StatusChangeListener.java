/*
 * Wheel listener that only writes each index change to the debug log under the DateHourPicker tag,
 * and never reads or changes the picker it holds. The values are item indices, so a move from the
 * third status item to the fourth logs 2 and 3.
 */
package com.melverel.forumtools.common.datetimepicker;

import com.melverel.forumtools.common.datetimepicker.wheelnumtextview.WheelNumTextView;
import com.melverel.forumtools.common.datetimepicker.wheelnumtextview.WheelValueListener;
import com.melverel.healthlibrary.client.Logger;

/**
 * Listener of DateHourPicker's status wheel. The status wheel only follows the hour and minute
 * wheels and holds no value of its own, so a change is only logged.
 */
final class StatusChangeListener implements WheelValueListener {

	final DateHourPicker picker;

	StatusChangeListener(DateHourPicker aPicker) {
		picker = aPicker;
	}

	@Override
	public final void onValueChanged(WheelNumTextView wheel, int oldValue, int newValue) {
		Logger.debug("DateHourPicker", "status wheel oldValue = " + oldValue + " newValue = " + newValue);
	}

}
