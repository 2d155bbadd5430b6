/*
 * Full date picker with three cyclic wheels for year (1900 to 2900), month and day. Each wheel
 * change stores its value as the wheel index plus an offset. Year and month changes also resize
 * the day wheel by swapping in one of four prebuilt day lists, taking the other of the two values
 * from that wheel's current index. setDate moves all three wheels to a Date and fills the fields,
 * and getDate and getSelectedDate read those fields back.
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePicker extends PickerBase implements View.OnClickListener, WheelValueListener {

	protected WheelNumTextView yearWheel;
	protected WheelNumTextView monthWheel;
	protected WheelNumTextView dayWheel;
	
	protected NumberRangeAdapter days31Range;
	protected NumberRangeAdapter days30Range;
	protected NumberRangeAdapter days29Range;
	protected NumberRangeAdapter days28Range;
	
	/**
	 * Year, month 1 to 12 and day 1 to 31. They stay 0 until setDate runs or a wheel reports a
	 * change.
	 */
	protected int year;
	protected int month;
	protected int day;
	
	public DatePicker(Context context) {
		super(context);
		initViews();
		initRanges();
	}
	
	public DatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
		initRanges();
	}
	
	private static WheelNumTextView createWheel(View parent, int wheelId, WheelValueListener valueListener, Resources res) {
		WheelNumTextView wheel = (WheelNumTextView) parent.findViewById(wheelId);
		wheel.setTextSize(res.getDimensionPixelSize(R.dimen.picker_text_size));
		wheel.setCyclic(false);
		wheel.setValueListener(valueListener);
		wheel.setCenterTextColor(res.getColor(R.color.picker_center_text));
		wheel.setItemTextColor(res.getColor(R.color.picker_item_text));
		return wheel;
	}
	
	private void initViews() {
		setOrientation(LinearLayout.VERTICAL);
		View v = inflate(getContext(), R.layout.picker_date_wheels, null);
		getContentContainer().addView(v);
		
		Resources res = getResources();
		
		yearWheel = createWheel(v, R.id.wheel_first, this, res);
		monthWheel = createWheel(v, R.id.wheel_second, this, res);
		dayWheel = createWheel(v, R.id.wheel_third, this, res);
		
		yearWheel.setCyclic(true);
		monthWheel.setCyclic(true);
		dayWheel.setCyclic(true);
	}
	
	private void initRanges() {
		days31Range = new NumberRangeAdapter(1, 31);
		days30Range = new NumberRangeAdapter(1, 30);
		days29Range = new NumberRangeAdapter(1, 29);
		days28Range = new NumberRangeAdapter(1, 28);
		
		// Year index 0 is 1900, so index = year - 1900; onValueChanged and setDate use the same
		// offset.
		NumberRangeAdapter yearRange = new NumberRangeAdapter(1900, 2900);
		yearWheel.setAdapter(yearRange);
		NumberRangeAdapter monthRange = new NumberRangeAdapter(1, 12);
		monthWheel.setAdapter(monthRange);
		dayWheel.setAdapter(days31Range);
	}

	
	public final Date getDate() {	
		// Only year, month and day are set, so the result keeps the current time of day; Calendar
		// months are zero-based, hence month - 1.
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month - 1, day);
		return calendar.getTime();	
	}
	
	/**
	 * The picked date as yyyyMMdd, e.g. 20240305.
	 */
	public final String getSelectedDate() {
		return new SimpleDateFormat("yyyyMMdd").format(getDate());
	}
	
	@Override
	public final void onValueChanged(WheelNumTextView wheel, int oldValue, int newValue) {
		if (wheel == yearWheel) {
			year = newValue + 1900;
			// Resizes the day wheel using the month wheel's current index rather than the month
			// field.
			updateDayWheel(monthWheel.getCurrentItem() + 1, year, dayWheel);
		} else if (wheel == monthWheel) {
			this.month = newValue + 1;
			updateDayWheel(month, yearWheel.getCurrentItem() + 1900, dayWheel);
		} else if (wheel == dayWheel) {
			this.day = newValue + 1;
		}
	}
	
	/**
	 * Picks the day list for the given month and year. The clamp test reads the day field and
	 * moves the wheel to the list's last entry. For example, day 31 with February 2023 moves the
	 * wheel to index 27, which is day 28.
	 */
	private void updateDayWheel(int month, int year, WheelNumTextView wheel) {
		boolean longMonth = (month == 1 || month == 3 || month == 5
				|| month == 7 || month == 8 ||month == 10
				|| month == 12);
		if (longMonth) {
			wheel.setAdapter(days31Range);
		} else if (month == 4 || month == 6 || month == 9 || month == 11) {
			wheel.setAdapter(days30Range);
			if (day > 30) {
				wheel.setCurrentItem(29);
			}
		} else if (((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)) {
			wheel.setAdapter(days29Range);
			if (day > 29) {
				wheel.setCurrentItem(28);
			}
		} else {
			wheel.setAdapter(days28Range);
			if (day > 28) {
				wheel.setCurrentItem(27);
			}
		}
	}
	
	/**
	 * date must not be null. Date.getYear counts from 1900 and getMonth from 0, so 5 March 2024
	 * gives year 2024, month 3 and day 5, with wheel indexes 124, 2 and 4.
	 */
	public final void setDate(Date date) {
		year = date.getYear() + 1900;
		month = date.getMonth() + 1;
		day = date.getDate();
		yearWheel.setCurrentItem(year - 1900);
		monthWheel.setCurrentItem(month - 1);
		dayWheel.setCurrentItem(day - 1);
	}

	
}
