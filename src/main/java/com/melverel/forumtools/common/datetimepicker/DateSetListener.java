/*
 * Callback through which a time picker hands its result back to whoever registered it.
 */
package com.melverel.forumtools.common.datetimepicker;

/**
 * Gets DateHourPicker's hour and minute when its done button is pressed.
 */
public interface DateSetListener {

	void onTimeSet(int hourOfDay, int minute);

}
