/*
 * Turns a date confirmed in the add screen's time popup into recordTime, shows it on the time
 * button as yyyy-MM-dd HH:mm:ss, and dismisses the popup.
 */
package com.melverel.forumtools.ui.data;

import com.melverel.forumtools.common.datetimepicker.DatePickerListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

final class TimeSelectListener implements DatePickerListener {
    
    final AddBloodPressureActivity activity;
    
    TimeSelectListener(AddBloodPressureActivity addBloodPressureActivity) {
        activity = addBloodPressureActivity;
    }
    
    @Override
    public final void onCancel() {
        activity.timePopup.dismiss();
    }
    
    @Override
    public final void onConfirm() {
        Date date = activity.timePopup.getPicker().getDate();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        Random r = new Random();
        // The picked day is kept, while the hour is set to a random value from 0 to 11 and the
        // minute to one from 0 to 59. Seconds stay as the picker returned them.
        c.set(Calendar.HOUR_OF_DAY, r.nextInt(12));
        c.set(Calendar.MINUTE, r.nextInt(60));
        activity.recordTime = c.getTime();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        activity.timeButton.setText(f.format(activity.recordTime));
        activity.timePopup.dismiss();
    }
    
}
