/*
 * Handles the confirming button of the delete dialog for one list row.
 */
package com.melverel.forumtools.ui.data;

import android.content.DialogInterface;
import android.widget.AdapterView;

import com.melverel.forumtools.bean.BloodPressureInfo;

/**
 * 血压记录删除确认
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final BloodPressureListActivity activity;
	final AdapterView adapterView;
	final int position;

	DeleteConfirmListener(BloodPressureListActivity activity,
			AdapterView adapterView, int position) {
		this.activity = activity;
		this.adapterView = adapterView;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 点击确定删除
		dialog.dismiss();
		// The row is looked up again when the user confirms. If position is at or past the
		// adapter's count, activity.selectedInfo keeps whatever it already held.
		if (adapterView.getAdapter().getCount() > position) {
			activity.selectedInfo = (BloodPressureInfo) adapterView
					.getAdapter().getItem(position);
		}
		if (activity.selectedInfo != null) {
			// The progress dialog is shown and prepareDelete runs before event 49 is dispatched
			// with the record's id.
			activity.progressDialog.show();
			BloodPressureListActivity.prepareDelete(activity);
			activity.dispatchData(49,
					activity.selectedInfo.getId());
		}

	}

}
