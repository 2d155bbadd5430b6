/*
 * Wheel source backed by the picker's current string array. A null array counts as zero items, so
 * the wheel draws nothing and turns down touches.
 */
package com.melverel.forumtools.common.datetimepicker;

import android.content.Context;

import com.melverel.forumtools.common.datetimepicker.wheelnumtextview.WheelAdapter;

/**
 * Shows NumberPicker's string array as wheel items; the array is read from the picker each time.
 */
final class NumberAdapter implements WheelAdapter {

	final NumberPicker picker;
	private Context context;

	NumberAdapter(NumberPicker aPicker, Context context) {
		picker = aPicker;
		this.context = context;
	}

	@Override
	public final int getItemCount() {
		String[] values = picker.getValues();
		return values == null ? 0 : values.length;
	}

	@Override
	public final String getItem(int index) {
		// A null array would throw here, but the wheel never asks for an item while the count is
		// 0.
		return picker.getValues()[index];
	}

	@Override
	public final int getMaxLength() {
		return getItemCount();
	}

}
