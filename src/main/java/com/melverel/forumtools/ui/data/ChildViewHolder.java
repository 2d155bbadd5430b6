/*
 * Holds the views of one record row so the expandable adapter can rebind a recycled row without
 * searching for its views again.
 */
package com.melverel.forumtools.ui.data;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 血压记录信息条目Holder
 */
final class ChildViewHolder {

	/** 血压测量时间 */
	TextView timeText;
	/** 血压测量数据 */
	TextView highText;
	/** 脉率 */
	TextView frequencyText;
	/** 血压数据的显示标注 */
	ImageView flagImage;

	final BloodPressureExpandableAdapter adapter;

	ChildViewHolder(BloodPressureExpandableAdapter adapter) {
		this.adapter = adapter;
	}
}
