/*
 * Keeps the title view of one group row so the adapter can reuse it.
 */
package com.melverel.forumtools.ui.data;

import android.widget.TextView;

/**
 * 月份标题的Holder
 */
final class GroupViewHolder {

	/** 月份标题 */
	TextView titleText;

	final BloodPressureExpandableAdapter adapter;

	GroupViewHolder(BloodPressureExpandableAdapter adapter) {
		this.adapter = adapter;
	}

}
