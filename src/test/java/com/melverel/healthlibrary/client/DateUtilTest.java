/*
 * Checks DateUtil's relative time strings against the current clock. It also checks course end
 * dates and day counts across a year boundary, with every input given in seconds or as a Date
 * built from a cleared Calendar.
 */
package com.melverel.healthlibrary.client;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static long nowSeconds() {
        return System.currentTimeMillis() / 1000L;
    }

    @Test
    public void relativeTimesReadTheirStrings() {
        long now;
        String justNow;
        do { // the same second before and after the call
            now = nowSeconds();
            justNow = DateUtil.formatRelativeTime(context, now);
        } while (now != nowSeconds());
        assertEquals("刚刚", justNow);
        assertEquals("5分钟前", DateUtil.formatRelativeTime(context, now - 5 * 60));
        // Three hours and ten seconds still reads as 3 hours: the count is rounded down.
        assertEquals("3小时前", DateUtil.formatRelativeTime(context, now - 3 * 3600 - 10));
    }

    @Test
    public void anEarlierYearIsDatedWithItsYear() {
        Calendar then = Calendar.getInstance();
        // clear() zeroes seconds and milliseconds, so the expected instant is exact.
        then.clear();
        then.set(2020, Calendar.MARCH, 5, 8, 15);
        // A time in an earlier year is shown with its full date and minutes.
        assertEquals("2020-03-05 08:15", DateUtil.formatRelativeTime(context, then.getTimeInMillis() / 1000L));
    }

    @Test
    public void aCourseEndsAtTheEndOfItsLastDayAndCountsItsDaysAcrossTheNewYear() {
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(2027, Calendar.DECEMBER, 15, 15, 30); // the start as picked, at the time of day it was picked
        Date start = day.getTime();
        day.set(2027, Calendar.DECEMBER, 15, 23, 59, 59);
        // A one-day course ends on the start day itself, at 23:59:59.999.
        assertEquals(day.getTimeInMillis() + 999, DateUtil.addDaysEndOfDay(start, 1).getTime());

        // 20 days end on 2028-01-03: 2027, the year left, has 365 days (the editor and the list count them back)
        Date end = DateUtil.addDaysEndOfDay(start, 20);
        day.set(2028, Calendar.JANUARY, 3, 23, 59, 59);
        assertEquals(day.getTimeInMillis() + 999, end.getTime());
        // December 15 to January 3 is 19 days apart, 16 to the end of December plus 3, which
        // matches a 20-day course counted inclusively.
        assertEquals(19, DateUtil.daysBetween(start, start, end));
    }
}
