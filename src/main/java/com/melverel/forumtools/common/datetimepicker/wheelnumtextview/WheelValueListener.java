/*
 * Invoked synchronously from the wheel's change, after the new index is stored.
 */
package com.melverel.forumtools.common.datetimepicker.wheelnumtextview;

/**
 * Told each time a wheel's current item changes; the values are item indices.
 */
public interface WheelValueListener {

	void onValueChanged(WheelNumTextView wheel, int oldValue, int newValue);

}
