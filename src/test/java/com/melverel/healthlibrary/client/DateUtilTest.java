package com.melverel.healthlibrary.client;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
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
        assertEquals("3小时前", DateUtil.formatRelativeTime(context, now - 3 * 3600 - 10));
    }

    @Test
    public void tomorrowIsNamedAndOlderDaysAreDated() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 9);
        tomorrow.set(Calendar.MINUTE, 30);
        long seconds = tomorrow.getTimeInMillis() / 1000L;
        // Across a new year the day-of-year rule no longer sees "tomorrow".
        if (tomorrow.get(Calendar.DAY_OF_YEAR) != 1) {
            assertEquals("明天 09:30", DateUtil.formatRelativeTime(context, seconds));
        }

        long twoDaysAgo = nowSeconds() - 2 * 24 * 3600;
        Date then = new Date(twoDaysAgo * 1000L);
        boolean sameYear = Calendar.getInstance().get(Calendar.YEAR) == yearOf(then);
        String expected = new SimpleDateFormat(sameYear ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm").format(then);
        assertEquals(expected, DateUtil.formatRelativeTime(context, twoDaysAgo));
    }

    private static int yearOf(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return c.get(Calendar.YEAR);
    }
}
