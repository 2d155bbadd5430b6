/*
 * Contract the wheel reads afresh on every draw and touch, so an implementation may change its
 * items at any time.
 */
package com.melverel.forumtools.common.datetimepicker.wheelnumtextview;

/**
 * Items shown by a WheelNumTextView; index 0 is the first item.
 */
public interface WheelAdapter {

	int getItemCount();

	String getItem(int index);

	int getMaxLength();

}
