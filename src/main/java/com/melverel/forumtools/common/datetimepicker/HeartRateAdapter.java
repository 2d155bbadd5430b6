/*
 * Adapts a shared list of integers for a wheel: each item is the number as decimal text, and the
 * width is the digit count of the largest value.
 */
package com.melverel.forumtools.common.datetimepicker;

import android.content.Context;

import com.melverel.forumtools.common.datetimepicker.wheelnumtextview.WheelAdapter;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Shows HeartRatePicker's value list as wheel items; the list is shared, so changes to it show on
 * the wheel.
 */
final class HeartRateAdapter implements WheelAdapter {

	final HeartRatePicker picker;
	private Context context;
	private ArrayList<Integer> values;

	HeartRateAdapter(HeartRatePicker aPicker, Context context, ArrayList<Integer> values) {
		picker = aPicker;
		this.context = context;
		this.values = values;
	}

	@Override
	public final int getItemCount() {
		return values.size();
	}

	@Override
	public final String getItem(int index) {
		return String.valueOf(values.get(index));
	}

	@Override
	public final int getMaxLength() {
		// Collections.max throws NoSuchElementException on an empty list, so the list must hold a
		// value whenever the wheel asks. For values 40 to 180 this returns 3.
		return String.valueOf(Collections.max(values)).length();
	}

}
