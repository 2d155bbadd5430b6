/*
 * Handles the start-date popup of TakeDrugsFragment: a confirmed date that is not in the past goes
 * into the fragment's start-time label and into the start-time item's tag, which the fragment
 * reads back when saving.
 */
package com.melverel.forumtools.ui.tools;

import com.melverel.forumtools.R;
import com.melverel.forumtools.common.datetimepicker.DatePickerListener;
import com.melverel.healthlibrary.client.DateUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * 吃药开始时间选择界面的事件监听
 * 
 */
final class TakeDrugsDateListener implements DatePickerListener {

	private final TakeDrugsFragment owner;
	
	TakeDrugsDateListener(TakeDrugsFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onConfirm() {
	    Date d = owner.datePicker.getPicker().getDate();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 0);
        // The picked day is moved to 23:59:59.000, so today is accepted and only earlier days are
        // refused; for example, picking yesterday gives a time before now, which shows the toast
        // and leaves the popup open.
        if (System.currentTimeMillis() > calendar.getTime().getTime()) {
            owner.showToast(owner.getStringSafe(R.string.toast_choose_correct_time));
        } else {
            owner.datePicker.dismiss();
            owner.startTimeText.setText(DateUtil.formatDate(d));
            // The tag keeps the picked Date itself, not the end-of-day copy.
            owner.startTimeItem.setTag(d);
        }
	}

	
	@Override
	public void onCancel() {
		owner.datePicker.dismiss();
	}

}
