/*
 * Orders alarm records by time of day, ignoring the date: each record's hour and minute are placed
 * on a Calendar for the current date with seconds and milliseconds cleared, and the resulting
 * instants are compared.
 */
package com.melverel.forumtools.ui.view;

import com.melverel.forumtools.logic.content.AlarmRecord;

import java.util.Calendar;
import java.util.Comparator;

final class ToDoTimeComparator implements Comparator 
{
	final ToDoView view;

	ToDoTimeComparator(ToDoView view)
	{
		this.view = view;
	}

	public final int compare(Object o1, Object o2) 
	{
		AlarmRecord alarmData1 = (AlarmRecord) o1;
		AlarmRecord alarmData2 = (AlarmRecord) o2;
		long hour1 = alarmData1.getHour();
		long minute1 = alarmData1.getMinutes();
		long hour2 = alarmData2.getHour();
		long minute2 = alarmData2.getMinutes();
		// For example 08:30 against 14:05 compares an earlier instant with a later one, so the
		// 08:30 alarm sorts first.
		Calendar calendar1 = Calendar.getInstance();
		calendar1.set(Calendar.HOUR_OF_DAY, (int) hour1);
		calendar1.set(Calendar.MINUTE, (int) minute1);
		calendar1.set(Calendar.SECOND, 0);
		calendar1.set(Calendar.MILLISECOND, 0);
		Calendar calendar2 = Calendar.getInstance();
		calendar2.set(Calendar.HOUR_OF_DAY, (int) hour2);
		calendar2.set(Calendar.MINUTE, (int) minute2);
		calendar2.set(Calendar.SECOND, 0);
		calendar2.set(Calendar.MILLISECOND, 0);
		// Returns 1 when the first alarm is later, -1 when earlier and 0 at the same time of day.
		return Long.compare(calendar1.getTime().getTime(), calendar2.getTime().getTime());
	}
}
