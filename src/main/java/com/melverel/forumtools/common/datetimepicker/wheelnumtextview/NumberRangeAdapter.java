package com.melverel.forumtools.common.datetimepicker.wheelnumtextview;

/**
 * The numbers from min to max, both included: index i shows min + i.
 */
public class NumberRangeAdapter implements WheelAdapter {

	private int min;
	private int max;

	public NumberRangeAdapter(int min, int max) {
		this.min = min;
		this.max = max;
	}

	@Override
	public int getItemCount() {
		// With min 0 and max 59 this returns 60. A min above max gives zero or a negative count,
		// which the wheel treats as empty.
		return max - min + 1;
	}

	@Override
	public String getItem(int index) {
		return String.valueOf(min + index);
	}

	@Override
	public int getMaxLength() {
		// The width includes a minus sign: for -10 to 5 it is 3, taken from "-10".
		return Math.max(String.valueOf(min).length(), String.valueOf(max).length());
	}

}
