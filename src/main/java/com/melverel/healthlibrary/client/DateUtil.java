/*
 * Formats dates and times with fixed SimpleDateFormat patterns held in static fields, computes
 * calendar-day spans, and turns times into relative text. Every formatter uses the default locale
 * and time zone. Inputs differ by method: formatRelativeTime takes seconds since the epoch, while
 * the format and day-of methods take milliseconds or Date objects. formatRelativeTime reads its
 * localized phrases from the string resources behind StringIds, so it needs a Context for the
 * relative cases.
 */
package com.melverel.healthlibrary.client;

import android.content.Context;

import com.melverel.healthlibrary.StringIds;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * util of date
 */
public final class DateUtil {
    private static final SimpleDateFormat fullFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S Z");

    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private static final SimpleDateFormat dayFormat = new SimpleDateFormat("MM-dd");
    private static final SimpleDateFormat dayTimeFormat = new SimpleDateFormat("MM-dd HH:mm");
    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private static final SimpleDateFormat slashFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static final SimpleDateFormat weekFormat = new SimpleDateFormat("MM月dd日 E");
    private static final SimpleDateFormat weekDateFormat = new SimpleDateFormat("E （MM月dd日） ");
    private static final SimpleDateFormat chineseDateFormat = new SimpleDateFormat("MM月dd日 ");
    private static final SimpleDateFormat minuteSecondFormat = new SimpleDateFormat("mm:ss");
    private static final SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");
    private static final SimpleDateFormat chineseDateTimeFormat = new SimpleDateFormat("MM月dd日 HH:mm");

    private static final ThreadLocal<SimpleDateFormat> threadFormat = new ThreadLocal<SimpleDateFormat>();

    /**
     * Converts the seconds that formatRelativeTime receives into milliseconds for Calendar.
     */
    private static final long SECOND = 1000L;

    /**
     * Counts calendar days, not 24-hour periods, from s to edate, with s first raised to cdate
     * when it is earlier. When s is after edate it returns -1. When the raised s passes edate,
     * both calendars end up at s and the result is 0. The day-of-year difference is corrected by
     * adding each whole year's length. Example: s on day 364 of a 365-day year and edate on day 2
     * of the next gives year 1, days 2-364 = -362, then -362 + 365 = 3.
     */
    public static int daysBetween(Date s, Date cdate, Date edate) {
        if (s.compareTo(edate) > 0) {
            return -1;
        }
        if (s.compareTo(cdate) < 0) {
            s = cdate;
        }

        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        c1.setTime(s);
        c2.setTime(edate);
        if (c1.after(c2)) {
            c2.setTime(s);
            c1 = c2;
        }
        int year = c2.get(Calendar.YEAR) - c1.get(Calendar.YEAR);
        int days = c2.get(Calendar.DAY_OF_YEAR) - c1.get(Calendar.DAY_OF_YEAR);
        for (int i = 0; i < year; i++) {
            days += c1.getActualMaximum(Calendar.DAY_OF_YEAR);
            c1.set(Calendar.YEAR, c1.get(Calendar.YEAR) + 1);
        }
        return days;
    }

    /**
     * Returns the epoch millis of hour:minute:00.000 on the same local calendar day as time, so
     * the result can lie before time.
     */
    public static long timeOfDayMillis(long time, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.setTime(new Date(time));
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime().getTime();
    }

    public static String formatFull(long millis) {
        return fullFormat.format(new Date(millis));
    }

    /**
     * The future branch says "tomorrow" only when the day-of-year is exactly one ahead. Otherwise
     * it shows HH:mm for today, MM-dd HH:mm for the same year, or the full date. The past branch
     * picks seconds under 60, minutes under 60, hours under 24, then a date. Example: 5400 s ago
     * gives min_diff 90 and hour_diff 1, so the output is the hours-ago text with 1.
     */
    public static String formatRelativeTime(Context context, long secondsOfTime) {
        Calendar cal = Calendar.getInstance();
        long nowMillis = cal.getTimeInMillis();

        Calendar timeCal = Calendar.getInstance();
        timeCal.setTimeInMillis(new Date(SECOND * secondsOfTime).getTime());

        long now_seconds = nowMillis / SECOND;

        String txt = "";
        if (secondsOfTime > now_seconds) {
            int today = cal.get(Calendar.DAY_OF_YEAR);
            int time = timeCal.get(Calendar.DAY_OF_YEAR);
            int sub = time - today;
            if (sub == 1) {
                txt = context != null ? context.getString(StringIds.tomorrowTime, timeFormat.format(timeCal.getTime())) :
                        "";
            } else {
                if (cal.get(Calendar.YEAR) != timeCal.get(Calendar.YEAR)) {
                    txt = dateTimeFormat.format(timeCal.getTime());
                } else {
                    if (cal.get(Calendar.MONTH) == timeCal.get(Calendar.MONTH)
                            && cal.get(Calendar.DAY_OF_MONTH) == timeCal.get(Calendar.DAY_OF_MONTH)) {
                        txt = timeFormat.format(timeCal.getTime());
                    } else {
                        txt = dayTimeFormat.format(timeCal.getTime());
                    }
                }
            }
        } else {
            long timediff = now_seconds - secondsOfTime;
            long min_diff = timediff / 60;
            long hour_diff = min_diff / 60;
            if (timediff < 1) {
                txt = context.getResources().getString(StringIds.justNow);
            } else if (timediff >= 1 && timediff < 60) {
                txt = context != null ? context.getResources().getString(StringIds.secondsAgo, (int) timediff)
                        : "";
            } else if (min_diff >= 1 && min_diff < 60) {
                txt = context != null ? context.getResources().getString(StringIds.minutesAgo, (int) min_diff)
                        : "";
            } else if (hour_diff >= 1 && hour_diff < 24) {
                txt = context != null ? context.getResources().getString(StringIds.hoursAgo, (int) hour_diff)
                        : "";
            } else {
                if (cal.get(Calendar.YEAR) != timeCal.get(Calendar.YEAR)) {
                    txt = dateTimeFormat.format(timeCal.getTime());
                } else {
                    txt = dayTimeFormat.format(timeCal.getTime());
                }
            }
        }
        return txt;
    }

    public static String formatDate(Date date) {
        return dateFormat.format(date);
    }

    /**
     * Moves forward days - 1 days, so a days value of 1 or less keeps the same day. It then sets
     * the last millisecond of that day. Example: days 3 yields two days later at 23:59:59.999. A
     * day-of-month past the month's end rolls into the next month because Calendar is lenient by
     * default.
     */
    public static Date addDaysEndOfDay(Date d, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        for (int i = 1; i < days; i++) {
            c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + 1);
        }
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);
        return c.getTime();
    }

    public static String formatDateTime(long milliseconds) {
        return dateTimeFormat.format(new Date(milliseconds));
    }

    public static String formatTime(Date date) {
        return timeFormat.format(date);
    }

    /**
     * Integer division truncates toward zero, so 1999 ms gives 1.
     */
    public static long toSeconds(long milliseconds) {
        return milliseconds / 1000;
    }

    public static String formatWeek(Date date) {
        return weekFormat.format(date);
    }

    public static String formatChineseDateTime(Date date) {
        return chineseDateTimeFormat.format(date);
    }

}
