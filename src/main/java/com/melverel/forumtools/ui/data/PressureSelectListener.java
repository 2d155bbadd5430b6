/*
 * Handles the blood pressure popup for the add screen. Cancel dismisses it. Confirm reads the
 * systolic and diastolic values from the picker and, when they are in order, copies them into the
 * activity's fields, preferences and button label.
 */
package com.melverel.forumtools.ui.data;

import com.melverel.forumtools.common.datetimepicker.DatePickerListener;
import com.melverel.healthlibrary.client.DialogUtil;

final class PressureSelectListener implements DatePickerListener {
    
    final AddBloodPressureActivity activity;
    
    PressureSelectListener(AddBloodPressureActivity addBloodPressureActivity) {
        activity = addBloodPressureActivity;
    }
    
    @Override
    public final void onCancel() {
        if (activity.pressurePopup != null) {
            activity.pressurePopup.dismiss();
        }
    }
    
    @Override
    public final void onConfirm() {
        int high = activity.pressurePopup.getPicker().getSystolic();
        int low = activity.pressurePopup.getPicker().getDiastolic();
        // A diastolic value above the systolic one only shows a toast and leaves the popup open
        // with nothing stored. Equal values pass: 80/80 is accepted, while 80/90 is rejected.
        if (low > high) {
            DialogUtil
                    .showToast(activity, "高压值不应低于低压值");
        }
        else {
            activity.highPressure = String.valueOf(high);
            activity.lowPressure = String.valueOf(low);
            // Saved values become the picker defaults the next time the add screen opens. The
            // label set on pressureButton is what the save check reads.
            activity.preferences.saveString("last_bloodpressure_high", activity.highPressure);
            activity.preferences.saveString("last_bloodpressure_low", activity.lowPressure);
            activity.pressureButton.setText(activity.highPressure + "mmHg/" + activity.lowPressure + "mmHg");
            activity.pressurePopup.dismiss();
        }
    }
}
