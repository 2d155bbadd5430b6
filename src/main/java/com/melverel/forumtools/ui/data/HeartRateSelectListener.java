/*
 * Handles the heart rate popup. Cancel dismisses it. Confirm copies the picked rate into the add
 * screen's heartRate field, saves it as the next default under last_heart_rate, and labels the
 * button with a bpm suffix so the save check finds a value; then it dismisses the popup.
 */
package com.melverel.forumtools.ui.data;

import com.melverel.forumtools.common.datetimepicker.DatePickerListener;

final class HeartRateSelectListener implements DatePickerListener {
    
    final AddBloodPressureActivity activity;
    
    HeartRateSelectListener(AddBloodPressureActivity addBloodPressureActivity) {
        activity = addBloodPressureActivity;
    }
    
    @Override
    public final void onCancel() {
        if (activity.heartRatePopup != null) {
            activity.heartRatePopup.dismiss();
        }
    }
    
    @Override
    public final void onConfirm() {
        activity.heartRate = String.valueOf(activity.heartRatePopup.getPicker().getHeartRate());
        activity.preferences.saveString("last_heart_rate", activity.heartRate);
        activity.heartRateButton.setText(activity.heartRate + "bpm");
        activity.heartRatePopup.dismiss();
    }
}
