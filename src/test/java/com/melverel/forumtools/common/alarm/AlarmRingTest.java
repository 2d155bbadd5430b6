package com.melverel.forumtools.common.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;

import com.melverel.forumtools.R;
import com.melverel.forumtools.logic.content.AlarmRecord;
import com.melverel.forumtools.logic.content.AlarmUris;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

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

    /** Saves a daily measuring reminder the way the editor does and returns its row id. */
    private long saveDaily(String name, int hour, int minute) {
        AlarmRecord r = new AlarmRecord();
        r.setDrug(name);
        r.setTitle(name);
        r.setMessage(name);
        r.setType("take_bp");
        r.setDaysOfWeek(127);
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
        return AlarmRecord.findEntitiesByDrug(app, name).get(0).getRowId();
    }

    private ShadowAlarmManager.ScheduledAlarm scheduled(int requestCode) {
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            if (shadowOf(a.operation).getRequestCode() == requestCode) {
                return a;
            }
        }
        return null;
    }

    private static int hourFromNow(int hours) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.HOUR_OF_DAY, hours);
        return c.get(Calendar.HOUR_OF_DAY);
    }

    @Test
    public void alarmRingsThroughServiceAndAlertThenSnoozesItself() {
        long id = saveDaily("ring", hourFromNow(1), 0);
        ShadowAlarmManager.ScheduledAlarm alarm = scheduled((int) id);
        assertNotNull(alarm);

        shadowOf(am).fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(AlarmService.class.getName(), service.getComponent().getClassName());
        assertEquals(id, service.getLongExtra("alarm_data", 0));
        Intent alert = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmAlert.class.getName(), alert.getComponent().getClassName());

        ServiceController<AlarmService> controller = Robolectric.buildService(AlarmService.class, service)
                .create().startCommand(0, 1);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());

        // After 5 s of ringing the service snoozes the reminder and stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ShadowAlarmManager.ScheduledAlarm snooze = scheduled((int) id + 2457);
        assertNotNull(snooze);
        assertEquals(System.currentTimeMillis() + 5 * 60 * 1000L, snooze.getTriggerAtMs(), 1000);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }

    @Test
    public void snoozeReArmsAfterSnoozeMinutesAndDismissSchedulesNextDay() {
        long id = saveDaily("screen", hourFromNow(2), 15);
        Intent intent = new Intent(app, AlarmAlertFullScreen.class).putExtra("alarm_data", id);

        AlarmAlertFullScreen screen = Robolectric.buildActivity(AlarmAlertFullScreen.class, intent).setup().get();
        screen.findViewById(R.id.snooze).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(AlarmService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(System.currentTimeMillis() + 5 * 60 * 1000L,
                scheduled((int) id + 2457).getTriggerAtMs(), 1000);

        screen = Robolectric.buildActivity(AlarmAlertFullScreen.class, intent).setup().get();
        screen.findViewById(R.id.dismiss).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(null, scheduled((int) id + 2457));
        Alarm stored = AlarmRecord.findById(app, id);
        assertEquals(stored.getAlarmTime(), scheduled((int) id).getTriggerAtMs());
        assertTrue(stored.getAlarmTime() > System.currentTimeMillis());
    }

    @Test
    public void bootDisablesPassedRemindersAndArmsTheNextOne() {
        long passed = saveDaily("passed", hourFromNow(1), 0);
        long later = saveDaily("later", hourFromNow(3), 0);
        // The device was off while the first reminder's time went by; its alarms are gone.
        AlarmRecord gone = new AlarmRecord();
        gone.setRowId(passed);
        gone.setAlarmTime(System.currentTimeMillis() - 60 * 1000L);
        assertEquals(1, gone.getResultCode(app));
        am.cancelAll();

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(AlarmRecord.findById(app, passed).getEnabled());
        assertEquals(null, scheduled((int) passed));
        assertEquals(AlarmRecord.findById(app, later).getAlarmTime(), scheduled((int) later).getTriggerAtMs());
    }
}
