/*
 * Wheel adapter that shows the systolic list as text, one entry per wheel index, over the same
 * list object that BPPicker fills.
 */
package com.melverel.forumtools.common.datetimepicker;

import com.melverel.forumtools.common.datetimepicker.wheelnumtextview.WheelAdapter;

import java.util.ArrayList;
import java.util.Collections;

final class SystolicAdapter implements WheelAdapter {
	
	final BPPicker picker;
	private ArrayList<Integer> values;
	
	
	protected SystolicAdapter(BPPicker aPicker, ArrayList values) {
		picker = aPicker;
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
		// Character width of the largest value, 3 for 210. The list must not be empty, since
		// Collections.max throws on an empty collection.
		return String.valueOf(Collections.max(values)).length();
	}


}
