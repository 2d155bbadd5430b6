/*
 * Month-and-day picker with two cyclic wheels that also works out which year the pick falls in. A
 * month change builds a date for the picked month and day in the current year and compares its day
 * of year with today's: an earlier date goes to next year, otherwise this year. The month and that
 * year then choose a 31-, 30-, 29- or 28-day list for the day wheel. A day past the new end is
 * pulled back to the last day. A day change stores the day and reruns the month step.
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
import com.melverel.healthlibrary.client.Logger;

import java.util.Calendar;

public class DateMonthPicker extends PickerBase implements View.OnClickListener, WheelValueListener{

	protected WheelNumTextView monthWheel;
	protected WheelNumTextView dayWheel;
	
	/**
	 * Four fixed day lists, built once and swapped onto the day wheel on each month change.
	 */
	protected NumberRangeAdapter days31Range;
	protected NumberRangeAdapter days30Range;
	protected NumberRangeAdapter days29Range;
	protected NumberRangeAdapter days28Range;
	
	/**
	 * Wheel indexes are zero-based, so month and day hold index + 1; year changes only inside
	 * onValueChanged.
	 */
	protected int year;
	protected int month;
	protected int day;

	
	public DateMonthPicker(Context context) {
		super(context);
		initView();
		initRanges();
	}
	
	public DateMonthPicker(Context context,
            AttributeSet attrs) {
		super(context, attrs);
		initView();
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
	
	private void initView() {
		setOrientation(LinearLayout.VERTICAL);
		View v = inflate(getContext(), R.layout.picker_date_month_wheels, null);
		getContentContainer().addView(v);		
		Resources res = getResources();
		
		monthWheel = createWheel(v, R.id.wheel_first, this, res);
		dayWheel = createWheel(v, R.id.wheel_second, this, res);
		
		monthWheel.setCyclic(true);
		dayWheel.setCyclic(true);
	}
	
	private void initRanges() {
		days31Range = new NumberRangeAdapter(1, 31);
		days30Range = new NumberRangeAdapter(1, 30);
		days29Range = new NumberRangeAdapter(1, 29);
		days28Range = new NumberRangeAdapter(1, 28);
		NumberRangeAdapter monthRange = new NumberRangeAdapter(1, 12);
		monthWheel.setAdapter(monthRange);
		dayWheel.setAdapter(days31Range);
	}
	
	@Override
	public final void onValueChanged(WheelNumTextView wheel, int oldValue, int newValue) {
		if (wheel == monthWheel) {
			this.month = newValue + 1;

			// Starts from now, so only month and day are replaced and the year stays the current
			// one.
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.MONTH,month-1);
			calendar.set(Calendar.DATE,day);
			Calendar nowCalendar =  Calendar.getInstance(); 
			nowCalendar.setTimeInMillis(System.currentTimeMillis());
			// Shadows the day field and holds the day of the year. For example, 5 February gives
			// 36 and 10 March in a non-leap year gives 69, so picking 5 February on 10 March sets
			// the year to next year.
			int  day = calendar.get(Calendar.DAY_OF_YEAR);
			int  nowDay = nowCalendar.get(Calendar.DAY_OF_YEAR);
			int  nowYear = nowCalendar.get(Calendar.YEAR);
			//所选日期早于今天,视为明年
			if(day<nowDay){
				year = nowYear+1;
			}
			else{
				year = nowYear;
			}
			Logger.debug("DateMonthPicker", " day = "+day+" nowDay = "+nowDay+" year = "+year);  
		} else if (wheel == dayWheel) {
			// A day change works the year out again through the month wheel's branch.
			this.day = newValue + 1;
			onValueChanged(monthWheel, monthWheel.getCurrentItem(), monthWheel.getCurrentItem());
			return;
		} else {
			// Any other wheel is ignored, and the day wheel is left as it is.
			return;
		}
		
		// These months always take 31 days; the leap-year test below only matters for February.
		boolean longMonth = (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 ||month == 10 || month == 12);
		if (longMonth) {
			dayWheel.setAdapter(days31Range);
		} else if (month == 4 || month == 6 || month == 9 || month == 11) {
			dayWheel.setAdapter(days30Range);
			if (day > 30) {
				// Index 29 is day 30, the last entry of the 30-day list, so a day of 31 picked
				// before switching to June moves the wheel to 30.
				dayWheel.setCurrentItem(29);
			}
		} else if (((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)) {
			dayWheel.setAdapter(days29Range);
			if (day > 29) {
				dayWheel.setCurrentItem(28);
			}
		} else {
			dayWheel.setAdapter(days28Range);
			if (day > 28) {
				dayWheel.setCurrentItem(27);
			}
		}
	}

}
