/*
 * Robolectric tests that drive the alarm package end to end. Each test saves reminders through
 * AlarmScheduler.saveAlarms into the real content provider, then finds what reached the shadow
 * AlarmManager by request code. It fires those alarms or clicks the alert screens and checks the
 * started services and activities, the vibrator, broadcasts and the stored rows. The main looper
 * is idled after each broadcast or fired alarm, so queued work has run before the assertions.
 */
package com.melverel.forumtools.common.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.melverel.forumtools.R;
import com.melverel.forumtools.logic.content.AlarmRecord;
import com.melverel.forumtools.logic.content.AlarmUris;
import com.melverel.healthlibrary.client.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/** Ringing, snooze / dismiss on the alert screen, and re-arming after boot, through the real provider. */
@RunWith(RobolectricTestRunner.class)
public class AlarmRingTest {

    private Application app;
    private AlarmManager am;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The database helper is a process-wide singleton, so rows of earlier tests are dropped.
        app.getContentResolver().delete(AlarmUris.alarmUri, null, null);
    }

    /** Saves a reminder of one time the way the editors do and returns its row id. */
    private long save(String name, String type, int days, long start, long end, int hour, int minute) {
        AlarmRecord r = new AlarmRecord();
        r.setDrug(name);
        r.setTitle(name);
        r.setMessage(name);
        r.setType(type);
        r.setDaysOfWeek(days);
        r.setStartTime(start);
        r.setEndTime(end);
        r.setEnabled(1);
        r.setVibrate(1);
        r.setSnooze(5);
        r.setHour(hour);
        r.setMinutes(minute);
        r.setAlert("silent");
        r.setAllAlarmTimes("1");
        ArrayList<AlarmRecord> list = new ArrayList<AlarmRecord>();
        list.add(r);
        assertTrue(AlarmScheduler.saveAlarms(app, list, name));
        // The row is found again by drug name, so every reminder in one test needs its own name;
        // get(0) takes the first match.
        return AlarmRecord.findEntitiesByDrug(app, name).get(0).getRowId();
    }

    /**
     * Returns the first pending alarm whose PendingIntent has this request code, or null. The
     * tests look up a reminder under its row id cast to int and its snooze under row id + 2457.
     */
    private ShadowAlarmManager.ScheduledAlarm scheduled(int requestCode) {
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            if (shadowOf(a.operation).getRequestCode() == requestCode) {
                return a;
            }
        }
        return null;
    }

    /**
     * Hour of day some hours ahead, wrapping past midnight: at 23:40, hourFromNow(1) gives 0.
     */
    private static int hourFromNow(int hours) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.HOUR_OF_DAY, hours);
        return c.get(Calendar.HOUR_OF_DAY);
    }

    @Test
    public void alarmRingsThroughServiceAndAlertThenSnoozesItself() {
        long id = save("ring", "take_bp", 127, 0, 0, hourFromNow(1), 0);
        ShadowAlarmManager.ScheduledAlarm alarm = scheduled((int) id);
        assertNotNull(alarm);

        // Firing runs the alarm's PendingIntent; idling lets the queued work finish, after which
        // one service start and one activity start must be recorded.
        shadowOf(am).fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(AlarmService.class.getName(), service.getComponent().getClassName());
        assertEquals(id, service.getLongExtra("alarm_data", 0));
        Intent alert = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmAlert.class.getName(), alert.getComponent().getClassName());

        // startCommand(0, 1) passes no flags and start id 1; creating and starting the service is
        // what makes the vibrator run.
        ServiceController<AlarmService> controller = Robolectric.buildService(AlarmService.class, service)
                .create().startCommand(0, 1);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());

        // After 5 s of ringing the service snoozes the reminder and stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The snooze sits under its own request code, id + 2457, beside the reminder's own alarm.
        ShadowAlarmManager.ScheduledAlarm snooze = scheduled((int) id + 2457);
        assertNotNull(snooze);
        // Due at now plus the saved snooze of 5 minutes (300000 ms), with 1000 ms of slack for the
        // time the test itself took.
        assertEquals(System.currentTimeMillis() + 5 * 60 * 1000L, snooze.getTriggerAtMs(), 1000);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }

    @Test
    public void snoozeReArmsAfterSnoozeMinutesAndDismissSchedulesNextDay() {
        long id = save("screen", "take_bp", 127, 0, 0, hourFromNow(2), 15);
        Intent intent = new Intent(app, AlarmAlertFullScreen.class).putExtra("alarm_data", id);

        // setup() runs create, start and resume, so the buttons exist and take clicks; the screen
        // is opened straight from the row id, with no fired alarm.
        AlarmAlertFullScreen screen = Robolectric.buildActivity(AlarmAlertFullScreen.class, intent).setup().get();
        screen.findViewById(R.id.snooze).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(AlarmService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(System.currentTimeMillis() + 5 * 60 * 1000L,
                scheduled((int) id + 2457).getTriggerAtMs(), 1000);

        // A fresh screen is built because the first one is finishing after snooze.
        screen = Robolectric.buildActivity(AlarmAlertFullScreen.class, intent).setup().get();
        screen.findViewById(R.id.dismiss).performClick();
        assertTrue(screen.isFinishing());
        // Dismiss must clear the earlier snooze and leave the reminder armed at its stored next
        // time, which lies ahead of now.
        assertEquals(null, scheduled((int) id + 2457));
        Alarm stored = AlarmRecord.findById(app, id);
        assertEquals(stored.getAlarmTime(), scheduled((int) id).getTriggerAtMs());
        assertTrue(stored.getAlarmTime() > System.currentTimeMillis());
    }

    @Test
    public void alertOpensTheFullScreenOnceTheKeyguardChecksAreSpent() {
        long id = save("alert", "take_bp", 127, 0, 0, hourFromNow(1), 0);
        Intent intent = new Intent(app, AlarmAlert.class).putExtra("alarm_data", id);
        // The screen goes off and the keyguard stays unlocked: after its rechecks the alert opens the full screen.
        ActivityController<AlarmAlert> alert = Robolectric.buildActivity(AlarmAlert.class, intent).setup();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // idleFor advances looper time by 5 s, so every delayed recheck posted within that span
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent full = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmAlertFullScreen.class.getName(), full.getComponent().getClassName());
        assertEquals(id, full.getLongExtra("alarm_data", 0));
        // Once the full screen is started the alert finishes itself; destroy releases it before a
        // second one is built.
        assertTrue(alert.get().isFinishing());
        alert.destroy();

        // The reminder was deleted before its alert came up; then the keyguard locks.
        assertTrue(AlarmScheduler.deleteAlarms(app, AlarmRecord.findEntitiesByDrug(app, "alert")));
        // Built with the id of a row that no longer exists.
        AlarmAlert orphan = Robolectric.buildActivity(AlarmAlert.class, intent).setup().get();
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Unlike the first part, no wait is needed: a plain idle already leads to the full screen
        // and to this alert finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AlarmAlertFullScreen.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(orphan.isFinishing());
    }

    /**
     * Counts every broadcast sent so far in the test whose action is alarm_killed.
     */
    private int killedBroadcasts() {
        int n = 0;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            n += "alarm_killed".equals(i.getAction()) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void aCallStopsTheRingingOnceAndNoLongerReachesTheEndedService() {
        long id = save("call", "take_bp", 127, 0, 0, hourFromNow(1), 0);
        ServiceController<AlarmService> controller = Robolectric.buildService(AlarmService.class,
                new Intent(app, AlarmService.class).putExtra("alarm_data", id)).create().startCommand(0, 1);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Two phone-state broadcasts while no call is ringing; together with the ringing call
        // below they must give exactly one alarm_killed, not one per event.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertEquals(1, killedBroadcasts());
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());

        // After destroy, an idle-then-ringing change must leave the count at 1: nothing from the
        // ended service may still react.
        controller.destroy();
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertEquals(1, killedBroadcasts());
    }

    /**
     * Local-time millis with seconds and milliseconds zeroed by clear(), so results compare
     * exactly. month is 1-based here but Calendar's is 0-based: at(y, 12, d, h, m) sets Calendar
     * month 11.
     */
    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute);
        return c.getTimeInMillis();
    }

    /** The package's System.currentTimeMillis reads Robolectric's clock, which the test sets. */
    @Test
    @Config(instrumentedPackages = "com.melverel.forumtools.common.alarm")
    public void aCourseFromALaterDayRingsOnEachOfItsDaysAndNotPastItsEnd() {
        // Added on 2026-12-15 at 09:00: from 12-16 (the picker keeps the time of day), 3 days, at 07:10.
        SystemClock.setCurrentTimeMillis(at(2026, 12, 15, 9, 0));
        long start = at(2026, 12, 16, 9, 0);
        // End comes from DateUtil.addDaysEndOfDay over 3 days; the loop expects rings only on the
        // 16th, 17th and 18th at 07:10.
        long id = save("course", "take_drugs", 0x9f, start, DateUtil.addDaysEndOfDay(new Date(start), 3).getTime(), 7, 10);
        // Each pass checks that the pending alarm is the next day's 07:10, moves the clock 1 s
        // past it and fires it, so the package plans the next ring from the new now.
        for (int day = 16; day <= 18; day++) {
            ShadowAlarmManager.ScheduledAlarm alarm = scheduled((int) id);
            assertEquals(at(2026, 12, day, 7, 10), alarm.getTriggerAtMs());
            SystemClock.setCurrentTimeMillis(alarm.getTriggerAtMs() + 1000);
            shadowOf(am).fireAlarm(alarm);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After the third ring no later day is left before the end, so the reminder is switched
        // off and nothing stays pending.
        assertFalse(AlarmRecord.findById(app, id).getEnabled());
        assertNull(scheduled((int) id));
    }

    @Test
    public void bootArmsEveryRunningReminderAndSwitchesOffAnEndedCourse() {
        // Four reminders: one 12 hours ahead, one at 08:30, and two take_drugs courses, one lying
        // far in the future and one long ended.
        long once = save("once", "take_bp", 0, 0, 0, hourFromNow(12), 0);
        long daily = save("daily", "take_bp", 127, 0, 0, 8, 30);
        long later = save("later", "take_drugs", 0x9f, at(2099, 12, 17, 0, 0), at(2099, 12, 21, 23, 59), 8, 0);
        long ended = save("ended", "take_drugs", 0x9f, at(2000, 1, 1, 0, 0), at(2000, 1, 5, 23, 59), 8, 0);
        // The phone was off while the daily reminder and the course's last day went by; Android dropped the alarms.
        for (long id : new long[] {daily, ended}) {
            // Only row id, enabled and alarm time are set; update must change exactly one row,
            // leaving both reminders due at a time long past.
            AlarmRecord off = new AlarmRecord();
            off.setRowId(id);
            off.setEnabled(1);
            off.setAlarmTime(at(2000, 1, 5, 8, 0));
            assertEquals(1, off.update(app));
        }
        // Empties the shadow's scheduled list, so every alarm found afterwards was armed in
        // response to the boot broadcast.
        am.cancelAll();

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        // Each running reminder must be enabled again, with a future next time that equals its
        // armed trigger; the daily reminder's past time has moved forward.
        for (long id : new long[] {once, daily, later}) {
            Alarm stored = AlarmRecord.findById(app, id);
            assertTrue(stored.getEnabled());
            assertTrue(stored.getAlarmTime() > System.currentTimeMillis());
            assertEquals(stored.getAlarmTime(), scheduled((int) id).getTriggerAtMs());
        }
        // The future course is armed at 08:00 on its own first day, not today.
        assertEquals(at(2099, 12, 17, 8, 0), scheduled((int) later).getTriggerAtMs());
        assertFalse(AlarmRecord.findById(app, ended).getEnabled());
        assertEquals(null, scheduled((int) ended));
    }
}
