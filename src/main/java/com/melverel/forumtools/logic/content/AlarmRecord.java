/*
 * Reads and writes drug alarm rows through content URIs, using RowBase helpers to query, count and
 * close cursors. Static finders build selections on _id, drug or enabled. They turn each row into
 * an Alarm with AlarmScheduler.alarmFromCursor and, for the record lists, into an AlarmRecord with
 * AlarmScheduler.entityFromAlarm. An instance holds one row's columns, with -1 or null marking a
 * column as unset. fillValues writes only the columns a caller set, and doUpdate sends them to the
 * merged alarm URI for the row with this id.
 */
package com.melverel.forumtools.logic.content;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.melverel.forumtools.common.alarm.Alarm;
import com.melverel.forumtools.common.alarm.AlarmScheduler;
import com.melverel.healthlibrary.client.StringUtil;

import java.util.ArrayList;

/**
 * {@link RowBase} for drug alarms.
 */
public final class AlarmRecord extends RowBase {

    /**
     * Column list for single-table reads; PROJECTION_WITH_TIMES below is this same list with
     * allAlarmTimes appended at the end.
     */
    public static final String[] PROJECTION = {"_id",
            "hour", "minutes",
            "daysofweek", "alarmtime",
            "enabled", "vibrate",
            "message", "alert", "drug",
            "snooze", "repeatType", "order_time",
            "title", "type", "startTime",
            "endTime"};

    /**
     * Used only by queryAllByDays against the merged alarm URI; allAlarmTimes is read through it,
     * but fillValues never writes it back.
     */
    public static final String[] PROJECTION_WITH_TIMES = {"_id",
            "hour", "minutes",
            "daysofweek", "alarmtime",
            "enabled", "vibrate",
            "message", "alert", "drug",
            "snooze", "repeatType", "order_time",
            "title", "type", "startTime",
            "endTime", "allAlarmTimes"};

    /**
     * The finders and counters query this URI, while queryAllByDays and doUpdate use
     * AlarmUris.mergeAlarmUri instead.
     */
    private static final Uri CONTENT_URI = AlarmUris.alarmUri;
    /**
     * Row id; it is not among the written values but selects the target row in doUpdate.
     */
    private long id;
    /**
     * Every numeric column starts at -1, meaning unset, and fillValues skips it. A column whose
     * real value is -1 therefore can't be written through these fields.
     */
    private long hour = -1;
    private long minutes = -1;
    private int daysOfWeek = -1;
    private long alarmTime = -1;
    private int enabled = -1;
    private int vibrate = -1;
    private int snooze = -1;
    private int repeatType = -1;
    private long orderTime = -1;
    private long startTime = -1;
    private long endTime = -1;
    /**
     * String columns use null as the unset mark in the same way the numeric ones use -1.
     */
    private String message;
    private String alert;
    private String drug;
    private String title;
    private String type;
    private String allAlarmTimes;

    /**
     * Returns the alarm with this _id, or null when no row matches. The id is a long, so it is
     * concatenated into the selection rather than bound. The cursor is closed before returning in
     * both cases.
     */
    public static Alarm findById(Context context, long id) {
        Cursor cursor = query(context, CONTENT_URI, PROJECTION, "_id"
                + "=" + id, null);
        Alarm a = hasFirstRow(cursor) ? AlarmScheduler.alarmFromCursor(cursor, false) : null;
        closeCursor(cursor);
        return a;
    }

    /**
     * True when one row has both this _id and this drug name; the name is bound as a selection
     * argument while the numeric id is inlined.
     */
    public static boolean existsByIdAndDrug(Context context, long id, String anyName) {
        return hasPositiveCount(queryWithArgs(context,
                CONTENT_URI, COUNT_PROJECTION, "_id" + "="
                        + id + " AND " + "drug" + "=?", new String[]{anyName}));
    }

    public static boolean existsByDrug(Context context, String anyName) {
        return hasPositiveCount(queryWithArgs(context,
                 CONTENT_URI, COUNT_PROJECTION,
                 "drug" + "=?", new String[]{anyName}));
    }

    /**
     * Number of alarms whose drug column equals the given name, read from a COUNT_PROJECTION
     * query.
     */
    public static int countByDrug(Context context, String anyName) {
        return readCount(queryWithArgs(context,
                CONTENT_URI, COUNT_PROJECTION,
                "drug" + "=?", new String[]{anyName}));
    }

    /**
     * Returns an open cursor over the merged alarm URI, ordered by daysofweek ascending; the
     * caller owns it and must close it.
     */
    public static Cursor queryAllByDays(Context context) {
        return query(context,
                AlarmUris.mergeAlarmUri,
                PROJECTION_WITH_TIMES, null, "daysofweek" + " asc");
    }

    /**
     * Returns one AlarmRecord per alarm of this drug, or null (not an empty list) when none match,
     * so callers need a null check.
     */
    public static ArrayList<AlarmRecord> findEntitiesByDrug(Context context, String name) {
        Cursor c = queryWithArgs(context,
                CONTENT_URI, PROJECTION,
                "drug" + "=?", new String[]{name});
        ArrayList<AlarmRecord> entities  = null;
        if (rowCount(c) > 0) {
            entities = new ArrayList<AlarmRecord>();
            // Each row is first read as an Alarm and then converted to a record, so both
            // AlarmScheduler mappings apply to every entry.
            while (c.moveToNext()) {
                entities.add(AlarmScheduler.entityFromAlarm(AlarmScheduler.alarmFromCursor(c, false)));
            }
        }
        closeCursor(c);
        return entities;
    }

    /**
     * Same shape as findEntitiesByDrug but selects rows with enabled=1, latest alarmtime first,
     * and also returns null when no alarm is enabled.
     */
    public static ArrayList<AlarmRecord> findEnabledByAlarmTime(Context context) {
        Cursor c = query(context,
                CONTENT_URI, PROJECTION, "enabled" + "=1", "alarmtime" + " desc");
        ArrayList<AlarmRecord> entities  = null;
        if (rowCount(c) > 0) {
            entities = new ArrayList<AlarmRecord>();
            while (c.moveToNext()) {
                entities.add(AlarmScheduler.entityFromAlarm(AlarmScheduler.alarmFromCursor(c, false)));
            }
        }
        closeCursor(c);
        return entities;
    }

    /**
     * Same query as findEntitiesByDrug, but returns Alarm objects without converting them to
     * records. Also returns null when empty. A null name (a new reminder) finds nothing rather
     * than binding null, which SQLite refuses.
     */
    public static ArrayList<Alarm> findAlarmsByDrug(Context context, String name) {
        Cursor c = queryWithArgs(context,
                CONTENT_URI, PROJECTION,
                "drug" + "=?" , new String[]{StringUtil.nullToEmpty(name)});
        ArrayList<Alarm> alarms  = null;
        if (rowCount(c) > 0) {
            alarms = new ArrayList<Alarm>();
            while (c.moveToNext()) {
                alarms.add(AlarmScheduler.alarmFromCursor(c, false));
            }
        }
        closeCursor(c);
        return alarms;
    }

    @Override
    public final long getRowId() {
        return this.id;
    }

    @Override
    public final void setRowId(long id) {
        this.id = id;
    }

    /**
     * Adds only the set columns, so an update built from these values leaves every other column of
     * the row unchanged. Example: a record on which only setHour(8) and setEnabled(0) were called
     * puts just hour=8 and enabled=0. Neither id nor allAlarmTimes is ever added.
     */
    @Override
    public final void fillValues(ContentValues values) {
        if (hour != -1){
            values.put("hour", hour);
        }
        if (minutes != -1){
            values.put("minutes", minutes);
        }
        if (daysOfWeek != -1) {
            values.put("daysofweek", daysOfWeek);
        }
        if (alarmTime != -1) {
            values.put("alarmtime", alarmTime);
        }
        if (enabled != -1) {
            values.put("enabled", enabled);
        }
        if (vibrate != -1) {
            values.put("vibrate", vibrate);
        }
        if (message != null) {
            values.put("message", message);
        }
        if (alert != null) {
            values.put("alert", alert);
        }
        if (drug != null) {
            values.put("drug", drug);
        }
        if (snooze != -1) {
            values.put("snooze", snooze);
        }
        if (repeatType != -1) {
            values.put("repeatType", repeatType);
        }
        if (orderTime != -1) {
            values.put("order_time", orderTime);
        }
        if (title != null) {
            values.put("title", title);
        }
        if (type != null) {
            values.put("type", type);
        }
        if (startTime != -1) {
            values.put("startTime", startTime);
        }
        if (endTime != -1) {
            values.put("endTime", endTime);
        }
    }

    /**
     * Writes this record's values to the row with its _id through the merged alarm URI. Returns
     * the number of rows the resolver reports as changed, which is 0 when no row has that id.
     */
    @Override
    protected final int doUpdate(Context context) {
        return context.getContentResolver().update(AlarmUris.mergeAlarmUri,
                toContentValues(),
                "_id" + "=" + id, null);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public void setHour(long hour) {
        this.hour = hour;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public long getHour() {
        return hour;
    }

    public void setVibrate(int vibrate) {
        this.vibrate = vibrate;
    }

    public void setMinutes(long minutes) {
        this.minutes = minutes;
    }

    public void setDrug(String drug) {
        this.drug = drug;
    }

    public long getMinutes() {
        return minutes;
    }

    public void setSnooze(int snooze) {
        this.snooze = snooze;
    }

    public void setAlarmTime(long alarmTime) {
        this.alarmTime = alarmTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDaysOfWeek() {
        return daysOfWeek;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getAlarmTime() {
        return alarmTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setAllAlarmTimes(String allAlarmTimes) {
        this.allAlarmTimes = allAlarmTimes;
    }

    public int getEnabled() {
        return enabled;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getVibrate() {
        return vibrate;
    }

    public int getSnooze() {
        return snooze;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public void setDaysOfWeek(int daysOfWeek) {
        this.daysOfWeek = daysOfWeek;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getMessage() {
        return message;
    }

    public String getAlert() {
        return alert;
    }

    public String getDrug() {
        return drug;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getAllAlarmTimes() {
        return allAlarmTimes;
    }
}
