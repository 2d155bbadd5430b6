/*
 * Time picker with cyclic hour and minute wheels and a third status wheel whose position is
 * derived from them. Hour and minute changes come back through onValueChanged, which stores the
 * wheel index as the value and then moves the status wheel by a fixed rule. Status wheel changes
 * go to a StatusChangeListener instead. The done button reports the stored hour and minute to a
 * DateSetListener, then lets PickerBase notify its own listener.
 */
package com.melverel.forumtools.common.datetimepicker;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.melverel.forumtools.R;
import com.melverel.forumtools.common.datetimepicker.wheelnumtextview.NumberRangeAdapter;
import com.melverel.forumtools.common.datetimepicker.wheelnumtextview.WheelNumTextView;
import com.melverel.forumtools.common.datetimepicker.wheelnumtextview.WheelValueListener;

import java.util.Date;

public class DateHourPicker extends PickerBase implements View.OnClickListener, WheelValueListener {

	protected WheelNumTextView hourWheel;
	protected WheelNumTextView minuteWheel;
	protected WheelNumTextView statusWheel;
	/**
	 * Kept apart from the listener PickerBase holds; setListener below is an overload taking
	 * DateSetListener, so the two listeners are set independently.
	 */
	private DateSetListener listener;
	protected int hour;
	protected int minute;
	
	public DateHourPicker(Context context) {
		super(context);
		initView();
		initAdapters();
	}
	
	public DateHourPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		initAdapters();
	}
	
	private static WheelNumTextView createWheel(View parent, int wheelId, WheelValueListener valueListener, Resources res) {
		WheelNumTextView wheel = (WheelNumTextView) parent.findViewById(wheelId);
		wheel.setTextSize(res.getDimensionPixelSize(R.dimen.picker_text_size));
		wheel.setCyclic(false);
		wheel.setCenterTextColor(res.getColor(R.color.picker_center_text));
		wheel.setItemTextColor(res.getColor(R.color.picker_item_text));
		wheel.setValueListener(valueListener);
		return wheel;
	}
	
	private void initView() {
		setOrientation(LinearLayout.VERTICAL);
		View v = inflate(getContext(), R.layout.picker_date_hour_wheels, null);
		getContentContainer().addView(v);
		
		Resources res = getResources();
		
		hourWheel = createWheel(v, R.id.wheel_hour, this, res);
		minuteWheel = createWheel(v, R.id.wheel_minute, this, res);
		statusWheel = createWheel(v, R.id.wheel_status, this, res);
		hourWheel.setDisplayMode(2);
		minuteWheel.setDisplayMode(1);
		statusWheel.setDefaultDisplayMode();
		hourWheel.setCyclic(true);
		minuteWheel.setCyclic(true);
		statusWheel.setCyclic(true);
	}
	
	private void initAdapters() {
		// Hours 0 to 23 in order, so a wheel index equals the hour.
		NumberRangeAdapter hourAdapter = new NumberRangeAdapter(0, 23);
		hourWheel.setAdapter(hourAdapter);
		MinuteAdapter minuteAdapter = new MinuteAdapter(this);
		minuteWheel.setAdapter(minuteAdapter);
		// Replaces this picker as the status wheel's listener that createWheel set, so status
		// changes never reach onValueChanged.
		StatusChangeListener statusListener = new StatusChangeListener(this);
		statusWheel.setValueListener(statusListener);
	}
	
	public final void setListener(DateSetListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final void onValueChanged(WheelNumTextView wheel, int oldValue, int newValue) {
		// Only the reporting wheel's field is refreshed; the other keeps its last stored value for
		// the status rule below.
		if (wheel == hourWheel) {
			hour = hourWheel.getCurrentItem();
		} else if (wheel == minuteWheel) {
			minute = minuteWheel.getCurrentItem();
		}
		
		// Checks run top to bottom and the first match wins. Hour 22 with minute 1 gives item 1,
		// hour 10 with minute 58 gives 3, and hour 10 with minute 30 gives 2.
		if (hour == 0 || minute == 0) {
			statusWheel.setCurrentItem(0);
		} else if (hour == 1 || minute == 1) {
			statusWheel.setCurrentItem(1);
		} else if (hour == 22 || minute == 58) {
			statusWheel.setCurrentItem(3);
		} else if (hour == 23 || minute == 59) {
			statusWheel.setCurrentItem(4);
		} else {
			statusWheel.setCurrentItem(2);
		}
	}
	
	/**
	 * A null date means now. setDate itself puts the status wheel on item 2 rather than applying
	 * the rule in onValueChanged.
	 */
	public final void setDate(Date date) {
		if (date == null) {
			date = new Date();
		}
		minute = date.getMinutes();
		hour = date.getHours();
		hourWheel.setCurrentItem(hour);
		minuteWheel.setCurrentItem(minute);	
		statusWheel.setCurrentItem(2);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// done button
		case R.id.btn_picker_done:
			if (listener != null) {
				listener.onTimeSet(hour, minute);
			}
			break;
		default:
			break;
		}
		super.onClick(v);		
	}

	
	
	
}
