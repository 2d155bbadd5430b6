package com.melverel.forumtools.ui.view;

import com.melverel.forumtools.logic.content.AlarmRecord;

import java.util.Calendar;
import java.util.Comparator;

/**
 * Orders alarms by time of day using today's date for both.
 */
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
		long d1 = alarmData1.getHour();
		long m1 = alarmData1.getMinutes();
		long d2 = alarmData2.getHour();
		long m2 = alarmData2.getMinutes();
		// Fields 11 to 14 are Calendar.HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND.
		Calendar calendar1 = Calendar.getInstance();
		calendar1.set(11, (int) d1);
		calendar1.set(12, (int) m1);
		calendar1.set(13, 0);
		calendar1.set(14, 0);
		Calendar calendar2 = Calendar.getInstance();
		calendar2.set(11, (int) d2);
		calendar2.set(12, (int) m2);
		calendar2.set(13, 0);
		calendar2.set(14, 0);
		// Returns 1 when the first alarm is later, -1 when earlier and 0 at the same time of day.
		return Long.compare(calendar1.getTime().getTime(), calendar2.getTime().getTime());
	}
}
