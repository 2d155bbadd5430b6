/*
 * Fixed 60-item wheel source whose text depends only on the index.
 */
package com.melverel.forumtools.common.datetimepicker;

import com.melverel.forumtools.common.datetimepicker.wheelnumtextview.WheelAdapter;

/**
 * The minutes of DateHourPicker: index i is minute i, shown with two digits (00 to 59).
 */
final class MinuteAdapter implements WheelAdapter {

	final DateHourPicker picker;

	MinuteAdapter(DateHourPicker aPicker) {
		picker = aPicker;
	}

	@Override
	public final int getItemCount() {
		return 60;
	}

	@Override
	public final String getItem(int index) {
		// Pads one-digit minutes with a leading zero, so 7 shows as 07 and every item is two
		// characters wide.
		return index < 10 ? "0" + index : String.valueOf(index);
	}

	@Override
	public final int getMaxLength() {
		return 2;
	}

}
