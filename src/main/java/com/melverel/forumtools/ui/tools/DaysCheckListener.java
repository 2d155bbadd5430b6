/*
 * Reacts to the repeat checkbox of TakeBpFragment by filling or clearing its seven day boxes. Each
 * day change in turn runs TakeBpFragment.onCheckedChanged, which refreshes the summary.
 */
package com.melverel.forumtools.ui.tools;

import android.widget.CompoundButton;

public final class DaysCheckListener implements CompoundButton.OnCheckedChangeListener {

	final TakeBpFragment fragment;
	
	public DaysCheckListener(TakeBpFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		int count = fragment.countCheckedDays();
		// Fills all days only when repeat is ticked while none or all are ticked, and not while
		// hasDrugName is true.
		if((count == 0 || count == 7) && isChecked && !fragment.hasDrugName) {
			fragment.dayCheck0.setChecked(true);
			fragment.dayCheck1.setChecked(true);
			fragment.dayCheck2.setChecked(true);
			fragment.dayCheck3.setChecked(true);
			fragment.dayCheck4.setChecked(true);
			fragment.dayCheck5.setChecked(true);
			fragment.dayCheck6.setChecked(true);
		} else {
			// This condition reduces to !isChecked: unticking repeat always clears every day.
			if((count > 0 && count < 7 && !isChecked) || isChecked == false) {
				fragment.dayCheck0.setChecked(false);
				fragment.dayCheck1.setChecked(false);
				fragment.dayCheck2.setChecked(false);
				fragment.dayCheck3.setChecked(false);
				fragment.dayCheck4.setChecked(false);
				fragment.dayCheck5.setChecked(false);
				fragment.dayCheck6.setChecked(false);
			}
		}
		fragment.trackPageEnd("bpAlarmRepeatChk", isChecked);
	}

}
