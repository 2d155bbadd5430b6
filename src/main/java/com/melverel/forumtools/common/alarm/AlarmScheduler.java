/*
 * Keeps stored alarm rows and the system AlarmManager in step. Save, update and delete go through
 * ContentProvider batches on mergeAlarmUri; after a fully successful batch, the affected alarms
 * are rescheduled or cancelled and observers are notified. setNextAlert is the common step: it
 * recomputes the next time with computeNextTime, writes time and enabled state back through
 * AlarmRecord.update, cancels old PendingIntents and, if still enabled, sets an RTC_WAKEUP
 * broadcast to AlarmReceiver. An alarm's id is its PendingIntent request code, and id plus 2457 is
 * its snooze request code. The mapping helpers convert between Alarm and AlarmRecord in both
 * directions.
 */
package com.melverel.forumtools.common.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;

import com.melverel.forumtools.logic.content.AlarmRecord;
import com.melverel.forumtools.logic.content.AlarmUris;
import com.melverel.forumtools.logic.content.HCProvider;
import com.melverel.healthlibrary.client.DateUtil;
import com.melverel.healthlibrary.client.Logger;
import com.melverel.healthlibrary.client.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 用于闹钟时间的转换和计算等等.
 */
public final class AlarmScheduler {

    /**
     * Returns only rows with enabled=1, in provider order; callers must close the cursor.
     */
    private static Cursor queryEnabledAlarms(ContentResolver resolver) {
        String selection = "enabled=1";
        return resolver.query(AlarmUris.alarmUri, AlarmRecord.PROJECTION, selection, null, null);
    }

    /**
     * Walks every enabled alarm and returns the one with the earliest next time, or null when
     * there is none or the query gives no cursor. Every enabled alarm is rescheduled on the way,
     * each under its own id, so several AlarmManager entries can be rewritten in one call.
     */
    public static Alarm findNextAlarm(Context context) {
        Alarm alarm = null;

        // Starts at the largest long so that any real time compares lower and the first
        // rescheduled alarm becomes the minimum.
        long minTime = Long.MAX_VALUE;

        long curTime = System.currentTimeMillis();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = queryEnabledAlarms(resolver);
        // have alarms.
        if (cursor != null) {
            boolean moved = cursor.moveToFirst();
            if (moved) {
                do {
                    Alarm temp = alarmFromCursor(cursor, false);
                    long nextTime = temp.getAlarmTime();
                    // A stored time of 0 is computed here. A stored time already in the past
                    // disables the alarm and skips it; continue in a do-while still runs
                    // moveToNext in the loop condition.
                    if (nextTime == 0L) {
                        nextTime = computeNextTime(temp);
                    } else if (nextTime < curTime) {
                        disableAlarm(context, temp);
                        continue;
                    }

                    // setNextAlert recomputes and stores the time again, but the minimum below is
                    // judged on the stored or freshly computed nextTime, not on that rescheduled
                    // value.
                    setNextAlert(context, temp, true);
                    if (nextTime < minTime) {
                        minTime = nextTime;
                        alarm = temp;
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return alarm;
    }

    /**
     * 计算下次闹钟的时间
     */
    public static Calendar nextAlarmTime(long hour, long minute,
            Alarm.DaysOfWeek daysOfWeek) {
        Calendar nowTime = Calendar.getInstance();
        nowTime.setTimeInMillis(System.currentTimeMillis());

        int nowHour = nowTime.get(Calendar.HOUR_OF_DAY);
        int nowMinute = nowTime.get(Calendar.MINUTE);

        Calendar alarmTime = Calendar.getInstance();
        // Example: at 10:30, an alarm for 9:00, or for 10:30 itself, starts from tomorrow, while
        // one for 10:45 stays today. The day is moved before the hour and minute are set, so the
        // date change keeps the current time of day until then.
        if (hour < nowHour || hour == nowHour && minute <= nowMinute) {
            alarmTime.add(Calendar.DAY_OF_YEAR, 1);
        }

        alarmTime.set(Calendar.HOUR_OF_DAY, (int) hour);
        alarmTime.set(Calendar.MINUTE, (int) minute);
        alarmTime.set(Calendar.SECOND, 0);
        alarmTime.set(Calendar.MILLISECOND, 0);
        // DaysOfWeek.getNextAlarm gets the prepared calendar, and its result is added as extra
        // days only when above zero; zero or less keeps the date found above.
        int addDays = daysOfWeek.getNextAlarm(alarmTime);
        if (addDays > 0) {
            alarmTime.add(Calendar.DAY_OF_WEEK, addDays);
        }
        return alarmTime;
    }

    /**
     * 提醒数据改变.
     */
    private static void notifyChange(ContentResolver resolver, Uri uri) {
        Logger.debug("AlarmManager", "notifyChange(" + uri + ")");
        // With a null observer argument, every registered observer of the uri is told, including
        // the caller's own.
        resolver.notifyChange(uri, null);
    }

    /**
     * 移除一闹钟.
     */
    private static void cancelAlert(Context context, long alarmId) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // For AlarmManager.cancel to find the pending alarm, this intent must match the one built
        // when the alarm was set: same receiver class, action and request code. Extras do not take
        // part in that match.
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("cn.com.alarm.ALARM_RECEIVER");
        PendingIntent sender = PendingIntent.getBroadcast(context, (int) alarmId, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        am.cancel(sender);
        Logger.debug("AlarmManager", "disableAlert.alarm cancel. ");
    }

    /**
     * Same as applyAlarm with next true, so any pending snooze for the alarm is cancelled as well.
     */
    public static void enableAlarm(Context context, Alarm alarm) {
        applyAlarm(context, alarm, true);
    }

    /**
     * 闹钟启用.
     */
    public static void applyAlarm(Context context, Alarm alarm, boolean next) {
        if (alarm != null) {
            final String type = alarm.getType();
            final long endTime = alarm.getEndTime();
            final long now = System.currentTimeMillis();
            final Alarm.DaysOfWeek daysOfWeek = alarm.getDaysOfWeek();

            // 如果数据志故结束时间的话，就把它直接禁用.
            boolean needDisable;
            // 测量一次. 或者  已经过超时时间.
            needDisable = "take_bp".equals(type) && !daysOfWeek.isRepeatSet();
            // && binds tighter than ||, so the alarm is switched off when it is a take_bp alarm
            // with no repeat days, or a take_drugs alarm whose end time has passed. Either way
            // setNextAlert still runs, which stores the disabled state and cancels the pending
            // alert without setting a new one.
            needDisable = needDisable || "take_drugs".equals(type) && (now > endTime);
            if (needDisable) {
                alarm.setEnabled(false);
            }

            setNextAlert(context, alarm, next);
        }
    }

    /**
     * 闹钟删除.
     */
    public static boolean deleteAlarms(Context context, ArrayList<AlarmRecord> records) {
        // uptimeMillis only times the batch for the debug log.
        final long startTime = SystemClock.uptimeMillis();
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        addDeleteOperations(context, ops, records);
        boolean result = true;
        try {
            ContentResolver resolver = context.getContentResolver();
            ContentProviderResult[] results = resolver.applyBatch("com.melverel.forumtools", ops);
            // Success needs exactly one result per operation and HCProvider.allSucceeded to accept
            // them. Otherwise, or on any exception, nothing is cancelled and false is returned.
            if (results != null && results.length == ops.size()
                    && HCProvider.allSucceeded(results)) {
                if (records != null && !records.isEmpty()) {
                    // Both the main alert and the snooze are cancelled for every record passed in,
                    // including records that produced no delete operation.
                    for (AlarmRecord record : records) {
                        int id = (int) record.getRowId();
                        cancelAlert(context, id);
                        cancelSnoozeAlert(context, id);
                    }
                }
                notifyChange(resolver, AlarmUris.mergeAlarmUri);
                Logger.debug("AlarmManager",
                        "deleteAlarmOperation cost " + (SystemClock.uptimeMillis() - startTime)
                                + "ms.");
            } else {
                Logger.warn("AlarmManager", "deleteAlarmOperation failed.");
                result = false;
            }
        } catch (final Exception e) {
            result = false;
            Logger.error("AlarmManager", "deleteAlarmOperation error.", e);
        } finally {
            // Runs on every path; the list is local, so clearing it only drops references.
            ops.clear();
        }
        return result;
    }

    /**
     * 闹钟新增或者更新.
     */
    public static boolean saveAlarms(Context context, ArrayList<AlarmRecord> records, String name) {
        final long startTime = SystemClock.uptimeMillis();
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        // Each record's getAllAlarmTimes value decides whether it becomes an insert, an update, a
        // delete or nothing; see addSaveOperations.
        addSaveOperations(context, ops, records);
        boolean result = true;
        try {
            ContentResolver resolver = context.getContentResolver();
            ContentProviderResult[] results = resolver.applyBatch("com.melverel.forumtools", ops);
            if (results != null && results.length == ops.size()
                    && HCProvider.allSucceeded(results)) {
                // Rows are read back from storage by drug name rather than taken from the records
                // list, and each returned row is rescheduled. No alert is cancelled here for rows
                // the batch deleted.
                ArrayList<AlarmRecord> saved = AlarmRecord.findEntitiesByDrug(context, name);
                if (saved != null && !saved.isEmpty()) {
                    for (AlarmRecord record : saved) {
                        setNextAlert(context, alarmFromEntity(record), true);
                    }
                }

                notifyChange(resolver, AlarmUris.mergeAlarmUri);
                Logger.debug("AlarmManager",
                        "saveAlarmOperation cost " + (SystemClock.uptimeMillis() - startTime)
                                + "ms.");
            } else {
                Logger.warn("AlarmManager", "saveAlarmOperation failed.");
                result = false;
            }
        } catch (final Exception e) {
            result = false;
            Logger.error("AlarmManager", "saveAlarmOperation error.", e);
        } finally {
            ops.clear();
        }
        return result;
    }

    /**
     * compute the next time for the alarm.
     */
    private static long computeNextTime(Alarm alarm) {
        long result;
        // take_drugs alarms ring daily from the start day up to endTime; every other type follows
        // the weekday rule in nextAlarmTime.
        if ("take_drugs".equals(alarm.getType())) {
            // The start time is passed through DateUtil.timeOfDayMillis with hour and minute 0
            // before comparing, while endTime is compared as stored.
            long startTime = DateUtil.timeOfDayMillis(alarm.getStartTime(), 0, 0);
            long endTime = alarm.getEndTime();
            final long now = System.currentTimeMillis();
            // Before the start, the result is the alarm's hour and minute applied to the start
            // time. After endTime, that time is applied to the end time and the alarm is switched
            // off, so setNextAlert will not schedule it.
            if (now < startTime || now > endTime) {
                if (now < startTime) {
                    result = DateUtil.timeOfDayMillis(startTime, (int) alarm.getHour(),
                            (int) alarm.getMinutes());
                } else {
                    result = DateUtil.timeOfDayMillis(endTime, (int) alarm.getHour(),
                            (int) alarm.getMinutes());
                    alarm.setEnabled(false);
                }
            } else {
                result = DateUtil.timeOfDayMillis(now, (int) alarm.getHour(),
                        (int) alarm.getMinutes());
                // Example: now 20:00 and an alarm at 08:00 gives today 08:00, which has passed, so
                // one day (86 400 000 ms) is added, giving tomorrow 08:00. On the course's last day
                // the passed time stays and the alarm is switched off, as past the end above.
                if (now > result) {
                    if (result + 86400000L <= endTime) {
                        result += 86400000L;
                    } else {
                        alarm.setEnabled(false);
                    }
                }
            }
            Logger.debug(
                    "AlarmManager",
                    " alarm startTime = " + DateUtil.formatChineseDateTime(new Date(startTime))
                            + " alarmTime = " + DateUtil.formatChineseDateTime(new Date(result)));
        } else {
            // Other types use the repeating weekday rule.
            Calendar calendar = nextAlarmTime(alarm.getHour(), alarm.getMinutes(),
                    alarm.getDaysOfWeek());
            // Milliseconds of the calendar from nextAlarmTime; this branch never changes the
            // enabled flag.
            result = calendar.getTimeInMillis();
        }
        return result;
    }

    /**
     * 取消过期药品提醒和更新后面的时间值.
     */
    public static void cancelExpiredAlarms(Context context) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = queryEnabledAlarms(resolver);
        final long now = System.currentTimeMillis();
        // Only enabled rows whose stored time is nonzero and already past are handed on; all
        // others are left as they are.
        if (cursor.moveToFirst()) {
            do {
                Alarm alarm = alarmFromCursor(cursor, false);
                long nextTime = alarm.getAlarmTime();

                // 如果是程序第一次运行的话, 缓存的闹铃时间为 0, 此时应查询的时间不能忽略它(需要它的初始时间来查询当前有效的下次时间).
                if (nextTime != 0L && nextTime < now) {
                    // applyAlarm may switch the alarm off first (one-shot take_bp, ended
                    // take_drugs), and then setNextAlert recomputes, stores and reschedules it.
                    applyAlarm(context, alarm, true);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * 取消稍后提醒.
     */
    private static void cancelSnoozeAlert(Context context, long id) {
        // The snooze request code is the alarm id plus 2457, the same offset used by
        // enableSnoozeAlert and cancelAllSnoozes; cancelAlert rebuilds the matching intent from
        // it.
        cancelAlert(context, 2457L + id);
        Logger.debug("AlarmManager", "disableSnoozeAlert.alarm cancel.");
    }

    /**
     * 设置稍后提醒闹钟.
     */
    public static void enableSnoozeAlert(Context context, Alarm alarm) {
        if (alarm != null) {
            long alarmId = alarm.getAlarmId();
            int snoozeMin = alarm.getSnoozeMinutes();

            // Clears any snooze already pending for this alarm before the new one is set.
            cancelAlert(context, 2457L + alarmId);

            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Context appContext = context.getApplicationContext();
            Intent intent = new Intent(appContext, AlarmReceiver.class);
            intent.setAction("cn.com.alarm.ALARM_RECEIVER");
            // The extra carries the alarm id as a long, for AlarmReceiver to read.
            intent.putExtra("alarm_raw_data", alarmId);
            Calendar c = Calendar.getInstance();
            // Example: 10 snooze minutes gives 10 * 60 * 1000 = 600 000 ms after now. The product
            // is computed in int arithmetic before being added to the long current time.
            c.setTimeInMillis(System.currentTimeMillis() + snoozeMin * 60 * 1000);
            PendingIntent sender = PendingIntent.getBroadcast(appContext, (int) (alarmId
                    + 2457L), intent, PendingIntent.FLAG_CANCEL_CURRENT);
            // A one-shot alarm in wall-clock time that wakes the device when it fires.
            am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), sender);
            Logger.debug("AlarmManager",
                    "enableSnoozeAlert.alarm snooze time = " + DateUtil.formatFull(c.getTimeInMillis())
                            + " long time = " + c.getTimeInMillis());
        }
    }

    /**
     * 闹铃闹钟提醒.
     */
    private static void setNextAlert(Context context, Alarm alarm, boolean next) {
        if (alarm != null) {
            // Recomputes from hour, minute, type and dates rather than trusting the stored alarm
            // time; computeNextTime can itself switch the alarm off.
            long nextTime = computeNextTime(alarm);
            alarm.setAlarmTime(nextTime);
            boolean enabled = alarm.getEnabled();
            // A time already in the past also turns the alarm off, so it is stored disabled and
            // not scheduled.
            if (nextTime < System.currentTimeMillis()) {
                enabled = false;
            }

            alarm.setEnabled(enabled);

            final long alarmId = alarm.getAlarmId();

            // The row is written before AlarmManager is touched, so the stored time and enabled
            // flag follow this computation even when nothing is scheduled. The update result only
            // goes to the log.
            boolean result = updateAlarmState(context, alarm);

            // The main alert is always cancelled, but the snooze is cancelled only when next is
            // true, so a call with next false keeps any pending snooze.
            cancelAlert(context, alarmId);
            if (next) {
                cancelSnoozeAlert(context, alarmId);
            }

            Logger.debug("AlarmManager", "setNextAlert. alarm update state = " + result);
            Logger.debug("AlarmManager", "setNextAlert. alarm time = " + DateUtil.formatDateTime(nextTime));
            if (enabled) {
                final long id = alarm.getAlarmId();
                // Uses the same request code (the id) with FLAG_CANCEL_CURRENT, so the new
                // PendingIntent replaces any earlier one for this alarm.
                cancelAlert(context, id);
                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Context ct = context.getApplicationContext();
                Intent intent = new Intent(ct, AlarmReceiver.class);
                intent.setAction("cn.com.alarm.ALARM_RECEIVER");
                intent.putExtra("alarm_raw_data", id);
                PendingIntent sender = PendingIntent.getBroadcast(ct, (int) id, intent,
                        PendingIntent.FLAG_CANCEL_CURRENT);
                am.set(AlarmManager.RTC_WAKEUP, nextTime, sender);
                Logger.debug("AlarmManager", "enableAlert.alarm next time = "
                        + DateUtil.formatFull(nextTime) + " long time = " + nextTime);
            }
        }
    }

    /**
     * 闹钟更新.
     */
    public static boolean updateAlarms(Context context, ArrayList<AlarmRecord> records) {
        final long startTime = SystemClock.uptimeMillis();
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        // Only records whose id and drug already exist produce an update. After a successful batch
        // every record passed in is still rescheduled, from the record's own values rather than a
        // fresh read.
        addUpdateOperations(context, ops, records);
        boolean result = true;
        try {
            ContentResolver resolver = context.getContentResolver();
            ContentProviderResult[] results = resolver.applyBatch("com.melverel.forumtools", ops);
            if (results != null && results.length == ops.size()
                    && HCProvider.allSucceeded(results)) {
                if (records != null && !records.isEmpty()) {
                    for (AlarmRecord record : records) {
                        setNextAlert(context, alarmFromEntity(record), true);
                    }
                }
                notifyChange(resolver, AlarmUris.mergeAlarmUri);
                Logger.debug("AlarmManager",
                        "deleteAlarmOperation cost " + (SystemClock.uptimeMillis() - startTime)
                                + "ms.");
            } else {
                Logger.warn("AlarmManager", "deleteAlarmOperation failed.");
                result = false;
            }
        } catch (final Exception e) {
            result = false;
            Logger.error("AlarmManager", "deleteAlarmOperation error.", e);
        } finally {
            ops.clear();
        }
        return result;
    }

    /**
     * 添加闹钟的更新操作.
     */
    private static void addUpdateOperations(Context context,
            ArrayList<ContentProviderOperation> operations, ArrayList<AlarmRecord> records) {
        ContentValues values = null;
        String whereClause = null;
        if (records != null && !records.isEmpty()) {
            for (AlarmRecord record : records) {
                final long id = record.getRowId();
                final String drug = record.getDrug();
                // Records with an empty drug, or with no stored row for that id and drug, are
                // skipped.
                if (StringUtil.isEmpty(drug) || !AlarmRecord.existsByIdAndDrug(context, id, drug)) {
                    continue;
                }
                // The id is written into the selection text and the drug bound as an argument, so
                // the update touches only a row matching both.
                whereClause = "_id= " + id + " AND drug=?";
                values = new ContentValues();
                // A new ContentValues is filled per record, so no values carry over between
                // operations.
                record.fillValues(values);
                operations.add(ContentProviderOperation.newUpdate(AlarmUris.mergeAlarmUri)
                        .withValues(values)
                        .withSelection(whereClause, new String[] {
                            drug
                        }).build());
            }
        }
    }

    /**
     * 取消所有闹钟的稍后提醒.
     */
    public static void cancelAllSnoozes(Context context) {
        ContentResolver resolver = context.getContentResolver();
        // Queries all alarms, enabled or not, ordered by hour then minutes; the order does not
        // affect the cancellations.
        Cursor cursor = resolver.query(AlarmUris.alarmUri, AlarmRecord.PROJECTION, null, null,
                "hour, minutes ASC");
        int count = cursor != null ? cursor.getCount() : 0;
        if (count > 0) {
            // A fresh cursor sits before the first row, so moveToNext starts at row one.
            while (cursor.moveToNext()) {
                Alarm alarm = alarmFromCursor(cursor, false);
                if (alarm != null) {
                    cancelAlert(context, alarm.getAlarmId() + 2457L);
                }
            }
        }

        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Reads by fixed column index, so the indices must follow the AlarmRecord.PROJECTION order.
     * Column 17 (note) is read only when showNote is true. An alert of "silent" leaves the alert
     * null and sets silent. An empty alert, or one that does not parse, falls back to the default
     * alarm ringtone.
     */
    public static Alarm alarmFromCursor(Cursor c, boolean showNote) {
        Alarm alarm = new Alarm();
        // Column indexes: 0 id, 1 hour, 2 minutes, 3 coded days, 4 stored time, 5 enabled, 6
        // vibrate, 7 label, 8 alert, 9 drug names, 10 snooze, 11 repeat, 12 expiry, 13 title, 14
        // type, 15 start, 16 end, 17 note. The enabled and vibrate flags are true only for the
        // value 1.
        alarm.setAlarmId(c.getInt(0));
        alarm.setEnabled(c.getInt(5) == 1);
        alarm.setHour(c.getInt(1));
        alarm.setMinutes(c.getInt(2));
        alarm.setDaysOfWeek(new Alarm.DaysOfWeek(c.getInt(3)));
        alarm.setAlarmTime(c.getLong(4));
        alarm.setVibrate(c.getInt(6) == 1);
        alarm.setLabel(c.getString(7));
        alarm.setDrugNames(c.getString(9));
        alarm.setSnoozeMinutes(c.getInt(10));
        alarm.setRepeatCount(c.getInt(11));
        alarm.setExpiryTime(c.getLong(12));
        alarm.setTitle(c.getString(13));
        final String alertString = c.getString(8);
        alarm.setType(c.getString(14));
        alarm.setStartTime(c.getLong(15));
        alarm.setEndTime(c.getLong(16));
        if (showNote) {
            alarm.setNote(c.getString(17));
        }
        // A silent alarm keeps a null alert. entityFromAlarm writes a null alert back as "silent",
        // so a round trip keeps the marker.
        boolean silent = "silent".equals(alertString);
        Uri alert = null;
        if (!silent) {
            if (alertString != null && alertString.length() != 0) {
                alert = Uri.parse(alertString);
            }

            // If the database alert is null or it failed to parse,
            // use the
            // default alert.
            if (alert == null) {
                alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            }
        }
        alarm.setSilent(silent);
        alarm.setAlert(alert);
        return alarm;
    }

    /**
     * Same field mapping as alarmFromCursor, taken from an AlarmRecord.
     */
    public static Alarm alarmFromEntity(AlarmRecord entity) {
        Alarm alarm = new Alarm();
        // No note is set here, unlike alarmFromCursor with showNote true.
        alarm.setAlarmId(entity.getRowId());
        alarm.setEnabled(entity.getEnabled() == 1);
        alarm.setHour(entity.getHour());
        alarm.setMinutes(entity.getMinutes());
        alarm.setDaysOfWeek(new Alarm.DaysOfWeek(entity.getDaysOfWeek()));
        alarm.setAlarmTime(entity.getAlarmTime());
        alarm.setVibrate(entity.getVibrate() == 1);
        alarm.setLabel(entity.getMessage());
        alarm.setDrugNames(entity.getDrug());
        alarm.setSnoozeMinutes(entity.getSnooze());
        alarm.setRepeatCount(entity.getRepeatType());
        alarm.setExpiryTime(entity.getOrderTime());
        alarm.setTitle(entity.getTitle());
        final String alertString = entity.getAlert();
        alarm.setType(entity.getType());
        alarm.setStartTime(entity.getStartTime());
        alarm.setEndTime(entity.getEndTime());
        boolean silent = "silent".equals(alertString);
        Uri alert = null;
        if (!silent) {
            if (alertString != null && alertString.length() != 0) {
                alert = Uri.parse(alertString);
            }

            // If the database alert is null or it failed to parse,
            // use the
            // default alert.
            if (alert == null) {
                alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            }
        }
        alarm.setSilent(silent);
        alarm.setAlert(alert);
        return alarm;
    }

    /**
     * Reverse of alarmFromEntity. The note is not copied, and silence is carried only by a null
     * alert becoming "silent".
     */
    public static AlarmRecord entityFromAlarm(Alarm alarm) {
        AlarmRecord entity = new AlarmRecord();
        entity.setRowId(alarm.getAlarmId());
        entity.setHour(alarm.getHour());
        entity.setMinutes(alarm.getMinutes());
        entity.setAlarmTime(alarm.getAlarmTime());
        // Days are stored in the coded int form from DaysOfWeek.getCoded, the same form the
        // DaysOfWeek constructor reads back.
        entity.setDaysOfWeek(alarm.getDaysOfWeek().getCoded());
        entity.setEnabled(alarm.getEnabled() ? 1 : 0);
        entity.setVibrate(alarm.getVibrate() ? 1 : 0);
        entity.setMessage(alarm.getLabel());
        entity.setAlert(alarm.getAlert() == null ? "silent" : alarm.getAlert()
                .toString());
        entity.setDrug(alarm.getDrugNames());
        entity.setSnooze(alarm.getSnoozeMinutes());
        entity.setRepeatType(alarm.getRepeatCount());
        entity.setOrderTime(alarm.getExpiryTime());
        entity.setTitle(alarm.getTitle());
        entity.setType(alarm.getType());
        entity.setStartTime(alarm.getStartTime());
        entity.setEndTime(alarm.getEndTime());
        return entity;
    }

    /**
     * 新增闹钟提醒数据.
     */
    private static void addSaveOperations(Context context,
            ArrayList<ContentProviderOperation> operations, ArrayList<AlarmRecord> records) {
        ContentValues values = null;
        String whereClause = null;
        if (records != null && !records.isEmpty()) {
            for (AlarmRecord record : records) {
                values = new ContentValues();
                record.fillValues(values);
                final long id = record.getRowId();
                final String drug = record.getDrug();
                // getAllAlarmTimes acts as a command. With "d", an existing row with this id and
                // drug is deleted. With "1", the row is updated if it exists and inserted if not.
                // Any other value adds nothing.
                final String starts = record.getAllAlarmTimes();
                if ("d".equals(starts)) {
                    if (AlarmRecord.existsByIdAndDrug(context, id, drug)) {
                        // The delete selects on the id only; the drug is checked just by the
                        // existence test above.
                        whereClause = "_id= " + id;
                        operations.add(ContentProviderOperation
                                .newDelete(AlarmUris.mergeAlarmUri)
                                .withSelection(whereClause, null).build());
                    }
                } else if ("1".equals(starts)) {
                    // With an empty drug name, "1" adds no operation.
                    if (!StringUtil.isEmpty(drug)) {
                        if (AlarmRecord.existsByIdAndDrug(context, id, drug)) {
                            whereClause = "_id= " + id + " AND drug=?";
                            operations.add(ContentProviderOperation.newUpdate(AlarmUris.mergeAlarmUri)
                                    .withValues(values).withSelection(whereClause, new String[] {
                                        drug
                                    }).build());
                        } else {
                            // An insert is added only while fewer than three rows exist for the
                            // drug. The count is read from storage as each operation is built, so
                            // inserts queued earlier in the same batch are not included.
                            int count = AlarmRecord.countByDrug(context, drug);
                            if (count < 3) {
                                operations.add(ContentProviderOperation
                                        .newInsert(AlarmUris.mergeAlarmUri).withValues(values)
                                        .build());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 禁用闹钟和更新其时间值.
     */
    private static void disableAlarm(Context context, Alarm alarm) {
        if (alarm != null) {
            // Cancels only the snooze alert here, then stores the recomputed time with enabled
            // false.
            alarm.setEnabled(false);
            cancelSnoozeAlert(context, alarm.getAlarmId());
            // computeNextTime never sets enabled back to true, so the stored row stays disabled
            // while getting a fresh time.
            long nextTime = computeNextTime(alarm);
            alarm.setAlarmTime(nextTime);
            boolean result = updateAlarmState(context, alarm);
            Logger.debug("AlarmManager", " alarm update state = " + result);
        }
    }

    /**
     * 更新闹钟数据.
     */
    private static boolean updateAlarmState(Context context, Alarm alarm) {
        AlarmRecord entity = entityFromAlarm(alarm);
        // Returns true when AlarmRecord.update reports at least one changed row.
        int count = entity.update(context);
        return count > 0;
    }

    /**
     * 添加关于闹铃的删除操作.
     */
    private static void addDeleteOperations(Context context,
            ArrayList<ContentProviderOperation> operations, ArrayList<AlarmRecord> records) {
        String whereClause = null;
        if (records != null && !records.isEmpty()) {
            for (AlarmRecord record : records) {
                final long id = record.getRowId();
                final String drug = record.getDrug();
                // Records with an empty drug, or with no stored row for that id and drug, add no
                // delete.
                if (StringUtil.isEmpty(drug) || !AlarmRecord.existsByIdAndDrug(context, id, drug)) {
                    continue;
                }
                // The id is written into the selection text and the drug bound as an argument, so
                // only a row matching both is deleted.
                whereClause = "_id= " + id + " AND drug=?";
                operations.add(ContentProviderOperation.newDelete(AlarmUris.mergeAlarmUri)
                        .withSelection(whereClause, new String[] {
                            drug
                        }).build());
            }
        }
    }
}
