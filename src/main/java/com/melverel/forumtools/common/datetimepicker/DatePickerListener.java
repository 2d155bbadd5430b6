/*
 * Callbacks that let a picker's owner close it, or close it and apply its current selection.
 */
package com.melverel.forumtools.common.datetimepicker;

/**
 * Told when a picker's cancel or done button is pressed (PickerBase.onClick).
 */
public interface DatePickerListener {

	void onCancel();

	void onConfirm();

}
