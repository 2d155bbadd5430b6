/*
 * Connects the blood-pressure list's date popup to its data. Cancel only closes the popup, and
 * confirm resets the list and reloads it for the chosen months through the activity's
 * package-level fields and static helpers. onCancel tolerates a null datePopup, but onConfirm
 * needs it set, because it reads the picker's date before dismissing.
 */
package com.melverel.forumtools.ui.data;

import com.melverel.forumtools.common.datetimepicker.DatePickerListener;

final class DateSelectListener implements DatePickerListener {

	final BloodPressureListActivity activity;

	DateSelectListener(BloodPressureListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		if (this.activity.datePopup != null) {
			this.activity.datePopup.dismiss();
		}
	}

	@Override
	public void onConfirm() {
		// The groups are cleared and the list refreshed before the picked month range is applied;
		// both pulls are then allowed again, the limits updated and data requested.
		BloodPressureListActivity.resetGroups(activity);
		// 刷新列表展示
		activity.adapter.notifyDataSetChanged();
		BloodPressureListActivity.applyMonthRange(activity, this.activity.datePopup.getPicker().getSelectedDate());
		this.activity.datePopup.dismiss();
		BloodPressureListActivity.resetPullState(activity);
		BloodPressureListActivity.updateMonthLimits(activity);

		activity.requestData();
	}
}
