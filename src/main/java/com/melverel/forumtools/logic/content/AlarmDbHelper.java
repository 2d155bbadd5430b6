/*
 * Creates and migrates the alarm SQLite database Main.db at schema version 5 through one shared
 * helper. A new database gets the full Alarm table and three disabled default alarms; older ones
 * are upgraded step by step, adding each missing column after checking the table's stored CREATE
 * statement. Any upgrade from below version 5 empties the table and inserts the defaults again.
 */
package com.melverel.forumtools.logic.content;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.media.RingtoneManager;

import com.melverel.forumtools.R;
import com.melverel.forumtools.common.alarm.Alarm;
import com.melverel.forumtools.common.alarm.AlarmScheduler;
import com.melverel.healthlibrary.client.Logger;

/**
 * Helper Class for Opening Db Connection
 * 
 */
public class AlarmDbHelper extends SQLiteOpenHelper {
    private static final String TAG = "DBHelper";

    /**
     * volatile lets the double-checked locking in getInstance publish the fully built helper to
     * other threads.
     */
    private static volatile AlarmDbHelper instance;
    private Context context;

    @Override
    public void onCreate(SQLiteDatabase db) {
        String alarmSql = "CREATE TABLE IF NOT EXISTS Alarm(_id INTEGER PRIMARY KEY AUTOINCREMENT,hour INTEGER,minutes INTEGER,daysofweek INTEGER,alarmtime INTEGER,enabled INTEGER,vibrate INTEGER,message TEXT,alert TEXT,drug TEXT,snooze INTEGER,repeatType INTEGER,order_time INTEGER,title TEXT,type TEXT,startTime INTEGER,endTime INTEGER)";

        db.execSQL(alarmSql);
        // Defaults are inserted here only when the database file is new; existing databases get
        // them through the version 5 step of onUpgrade.
        insertDefaultAlarms(db);
    }

    /**
     * Builds a default alarm at half past the given hour.
     */
    private AlarmRecord buildDefaultAlarm(int hour) {
        AlarmRecord alarm = new AlarmRecord();
        alarm.setTitle(getDefaultLabel());
        alarm.setMessage(getDefaultLabel());
        alarm.setDrug(getDefaultLabel());
        alarm.setType("take_bp");

        // The same DaysOfWeek value sets the stored day code and feeds the next-time calculation
        // below, so both agree.
        Alarm.DaysOfWeek daysOfWeek = new Alarm.DaysOfWeek(127);
        alarm.setDaysOfWeek(daysOfWeek.getCoded());
        alarm.setEnabled(0);//默认不开启
        alarm.setVibrate(1);
        alarm.setAlert(RingtoneManager.getDefaultUri(
                RingtoneManager.TYPE_ALARM).toString());
        alarm.setSnooze(5);
        alarm.setHour(hour);
        alarm.setMinutes(30L);
        // The stored alarm time is the Calendar from AlarmScheduler.nextAlarmTime for hour:30 and
        // the same days, converted to milliseconds.
        long nextTime = AlarmScheduler.nextAlarmTime(hour, 30L, daysOfWeek).getTimeInMillis();
        alarm.setAlarmTime(nextTime);
        return alarm;
    }

    private String getDefaultLabel(){
        return context.getString(R.string.alarm);
    }

    private void insertDefaultAlarms(SQLiteDatabase db) {
        AlarmRecord alarm1 = buildDefaultAlarm(8);
        db.insert("Alarm", null, alarm1.toContentValues());
        AlarmRecord alarm2 = buildDefaultAlarm(12);
        db.insert("Alarm", null, alarm2.toContentValues());
        AlarmRecord alarm3 = buildDefaultAlarm(19);
        db.insert("Alarm", null, alarm3.toContentValues());
        
    }

    /**
     * 判断某个表中是否存在对应列，不存在则添加
     * 
     * @param db
     * @param table
     * @param column
     * @param definition
     */
    private static void addColumnIfMissing(SQLiteDatabase db, String table, String column, String definition) {
    	final String sql = "SELECT * FROM sqlite_master WHERE type='table' AND name=? AND sql LIKE ?";
		boolean colExsisted = false;
		// For column drug the pattern is %,drug %, matched against the table's stored CREATE
		// statement; the check relies on the column text appearing as a comma, the name and a
		// space.
		Cursor cursor = db.rawQuery(sql, new String[] { table, String.format("%%%s%%", "," + column + " ") });
		if (cursor != null) {
			colExsisted = (cursor.getCount() > 0);
			Logger.debug(TAG, "Check column[table:" + table + ", name:" + column + "] existed: " + colExsisted);
			cursor.close();
		} else {
			Logger.logError(TAG, "cursor can't be Null when addColumn.");
			// A null cursor aborts the upgrade by throwing rather than assuming the column is
			// absent.
			throw new RuntimeException("cursor can't be Null when addColumn.");
		}

		if (!colExsisted) {
			final String alterSql = String.format("ALTER TABLE %1$s ADD COLUMN %2$s", table,
                    definition);
			db.execSQL(alterSql);
		}
    }

    private AlarmDbHelper(Context context, String name) {
        super(context, name, null, 5);
        this.context = context;
    }

    public static AlarmDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AlarmDbHelper.class) {
                if (instance == null) {
                    // Only the first call's context is kept; later calls get this same instance
                    // whatever context they pass.
                    instance = new AlarmDbHelper(context, "Main.db");
                }
            }
        }
        return instance;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Steps are cumulative: a version 3 database skips the first two blocks and runs the
        // version 4 and version 5 steps in order.
        if (oldVersion < 2) {
        	// 添加需要更新的字段说明
        	addColumnIfMissing(db, "Alarm", "drug", "drug TEXT");
        	addColumnIfMissing(db, "Alarm", "snooze", "snooze INTEGER");
        	addColumnIfMissing(db, "Alarm", "repeatType", "repeatType INTEGER");
        	addColumnIfMissing(db, "Alarm", "order_time", "order_time INTEGER");
        }
        if (oldVersion < 3) {
        	addColumnIfMissing(db, "Alarm", "title", "title TEXT");
        }
        if (oldVersion < 4) {
        	addColumnIfMissing(db, "Alarm", "type", "type TEXT");
        }
        //更新默认的数据
        if (oldVersion < 5) {
            db.execSQL("DELETE FROM Alarm");
            addColumnIfMissing(db, "Alarm", "startTime", "startTime INTEGER");
            addColumnIfMissing(db, "Alarm", "endTime", "endTime INTEGER");
            insertDefaultAlarms(db);
        }
    }
}
