/*
 * Drives the reminder screens end to end under Robolectric: reminders are written through
 * AlarmScheduler into the content provider, then the list, editor, drug picker and home tab are
 * built and checked against both the provider rows and the alarms held by the shadow AlarmManager.
 * Each test starts from an empty alarm table. Rows are saved with save(), looked up by drug name
 * through AlarmRecord, and scheduled() ties a row to its pending alarm through the row id used as
 * request code. Screens load on other threads, so list assertions poll with waitUntil before
 * reading child views.
 */
package com.melverel.forumtools.ui.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.melverel.forumtools.R;
import com.melverel.forumtools.common.alarm.Alarm;
import com.melverel.forumtools.common.alarm.AlarmScheduler;
import com.melverel.forumtools.logic.content.AlarmRecord;
import com.melverel.forumtools.logic.content.AlarmUris;
import com.melverel.forumtools.server.ForumServer;
import com.melverel.forumtools.ui.HomePageActivity;
import com.melverel.forumtools.ui.MainActivity;
import com.melverel.healthlibrary.client.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.Callable;
import com.melverel.forumtools.host.Waits;

/** Reminder screens through the app's activities and the real provider. */
@RunWith(RobolectricTestRunner.class)
public class AlarmScreensTest {
    /**
     * One day in milliseconds, 86,400,000; the trailing L makes the last multiplication long.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    private Application app;

    @Before
    public void setUp() {
        // Every test uses the same Robolectric application, so the provider and its database stay
        // shared between tests.
        app = RuntimeEnvironment.getApplication();
        // The database helper is a process-wide singleton, so rows of earlier tests are dropped.
        app.getContentResolver().delete(AlarmUris.alarmUri, null, null);
    }

    /** Stores a reminder with one row per time, the way the editors do. */
    private void save(String type, String name, int days, long start, long end, int... hourMinutes) {
        // hourMinutes is read as hour/minute pairs, so (19, 0, 7, 0) gives two rows, 19:00 and
        // 07:00, under one name; an odd count throws on the missing minute.
        ArrayList<AlarmRecord> rows = new ArrayList<AlarmRecord>();
        for (int i = 0; i < hourMinutes.length; i += 2) {
            AlarmRecord r = new AlarmRecord();
            r.setType(type);
            r.setDrug(name);
            r.setTitle(name);
            r.setEnabled(1);
            r.setVibrate(1);
            r.setSnooze(5);
            r.setAlert("silent");
            r.setDaysOfWeek(days);
            r.setStartTime(start);
            r.setEndTime(end);
            r.setHour(hourMinutes[i]);
            r.setMinutes(hourMinutes[i + 1]);
            r.setAllAlarmTimes("1");
            rows.add(r);
        }
        // The whole group is stored under the name, and the test fails at once if saveAlarms
        // reports false.
        assertTrue(AlarmScheduler.saveAlarms(app, rows, name));
    }

    /**
     * Waits.until reports whether the condition came true; a false result fails the test here
     * rather than leaving a later assertion to fail on stale views.
     */
    private static void waitUntil(Callable<Boolean> done) throws Exception {
        assertTrue(Waits.until(done));
    }

    /** A tab of the app's main screen. */
    private static Activity openTab(int tabId, Class<? extends Activity> child) {
        // setup() runs the main screen through create, start and resume, so its tab group exists
        // before a tab is checked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getTabGroup().check(tabId);
        // Idling the main looper lets the checked tab start its child activity before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        // Tab children are registered in the LocalActivityManager under the simple class name,
        // which is why the class is passed in; the result is null if no such child started.
        return main.getLocalActivityManager().getActivity(child.getSimpleName());
    }

    private ListView openList() throws Exception {
        // Built on its own rather than as the main screen's tab: Robolectric gives a tab's child its own
        // AlarmManager, where a device has one.
        Activity activity = Robolectric.buildActivity(AlarmActivity.class, AlarmActivity.newIntent(app)).setup().get();
        // The returned list may still be empty, since rows load later; callers poll its counts
        // first.
        return (ListView) activity.findViewById(R.id.reminder_list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first scheduled alarm whose PendingIntent request code equals the row id cast to
     * int, or null when nothing is scheduled for it, which is how the tests prove an alarm was
     * cancelled.
     */
    private ShadowAlarmManager.ScheduledAlarm scheduled(long id) {
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            if (shadowOf(a.operation).getRequestCode() == (int) id) {
                return a;
            }
        }
        return null;
    }

    private long firstId(String name) {
        // Throws if no row has that drug name; with several time rows it returns whichever the
        // query lists first.
        return AlarmRecord.findEntitiesByDrug(app, name).get(0).getRowId();
    }

    @Test
    public void listShowsOneRowPerReminderAndReloadsOnTheBroadcast() throws Exception {
        // Days value 127 sets all seven day bits, which the row then describes as 每天.
        save("take_bp", "测量血压", 127, 0, 0, 19, 0, 7, 0);
        final ListView list = openList();
        // Count 2 for a single reminder: position 0 is not a reminder row, so the reminder is at
        // position 1 throughout these tests.
        waitUntil(() -> list.getCount() == 2 && list.getChildCount() == 2);
        View row = list.getChildAt(1);
        assertEquals("测量血压", text(row, R.id.names));
        // Times are shown in ascending order, 07:00 then 19:00, although 19:00 was saved first.
        assertEquals("07:00,19:00", text(row, R.id.times));
        assertEquals("每天", text(row, R.id.description_text));

        // A row written past the merged uri changes nothing until the list is told to reload.
        AlarmRecord drug = new AlarmRecord();
        drug.setDrug("阿司匹林");
        drug.setType("take_drugs");
        drug.setAlarmTime(System.currentTimeMillis());
        app.getContentResolver().insert(AlarmUris.alarmUri, drug.toContentValues());
        // The list-refresh action is what makes the list query again; without it the count stays
        // at 2.
        app.sendBroadcast(new Intent("cn.com.weknow.action.NOTIFY_ALARM_LIST"));
        waitUntil(() -> list.getCount() == 3);
    }

    @Test
    public void rowSwitchTurnsAllTimesOffAndOnAndTheContextMenuDeletes() throws Exception {
        // A course starting now and ending five days later, with two daily times.
        save("take_drugs", "阿司匹林", 0x9f, System.currentTimeMillis(), System.currentTimeMillis() + 5 * DAY, 8, 0, 20, 0);
        final long id = firstId("阿司匹林");
        final ListView list = openList();
        waitUntil(() -> list.getChildCount() == 2);
        // Start today plus five more days gives six calendar days, shown as 剩余6天.
        assertEquals("剩余6天", text(list.getChildAt(1), R.id.description_text));

        ((CheckBox) list.getChildAt(1).findViewById(R.id.chk)).performClick();
        // One tap on the row's switch disables every time row of the reminder and cancels each of
        // their alarms.
        for (AlarmRecord r : AlarmRecord.findEntitiesByDrug(app, "阿司匹林")) {
            assertEquals(0, r.getEnabled());
            assertNull(scheduled(r.getRowId()));
        }
        // The checkbox state is re-read after the list reloads, since the click handler also
        // rewrites the rows.
        waitUntil(() -> !((CheckBox) list.getChildAt(1).findViewById(R.id.chk)).isChecked());
        ((CheckBox) list.getChildAt(1).findViewById(R.id.chk)).performClick();
        assertTrue(AlarmRecord.findById(app, id).getEnabled());
        // Switching on reschedules the alarm at exactly the stored alarm time.
        assertEquals(AlarmRecord.findById(app, id).getAlarmTime(), scheduled(id).getTriggerAtMs());

        waitUntil(() -> ((CheckBox) list.getChildAt(1).findViewById(R.id.chk)).isChecked());
        assertTrue(list.showContextMenuForChild(list.getChildAt(1)));
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the row's context menu deletes the reminder; afterwards the drug lookup
        // returns null rather than an empty list, and its alarm is gone.
        shadowOf(menu.getListView()).performItemClick(0);
        assertNull(AlarmRecord.findAlarmsByDrug(app, "阿司匹林"));
        assertNull(scheduled(id));
        waitUntil(() -> list.getCount() == 1);
    }

    @Test
    public void anEndedCourseCannotBeSwitchedOn() throws Exception {
        // A course that began nine days ago and ended two days ago, so it is already over when the
        // list shows it.
        save("take_drugs", "卡托普利", 0x9f, System.currentTimeMillis() - 9 * DAY, System.currentTimeMillis() - 2 * DAY, 8, 0);
        final ListView list = openList();
        waitUntil(() -> list.getChildCount() == 2);
        CheckBox box = (CheckBox) list.getChildAt(1).findViewById(R.id.chk);
        assertFalse(box.isChecked());
        box.performClick();
        // The tap is refused: the box stays unchecked, a toast explains why and the stored row
        // stays disabled.
        assertFalse(box.isChecked());
        assertEquals(app.getString(R.string.alarm_drugs_expired), ShadowToast.getTextOfLatestToast());
        assertFalse(AlarmRecord.findById(app, firstId("卡托普利")).getEnabled());
    }

    @Test
    public void drugReminderIsMadeFromThePickedDrugStartDateDaysAndTime() throws Exception {
        // The drug picker asks the server for its list (42) under a loading dialog, which the answer closes.
        ForumServer.start();
        SelectDrugs picker = Robolectric.buildActivity(SelectDrugs.class, SelectDrugs.newIntent(app, "")).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(() -> !loading.isShowing());
        // No toast means the drug list loaded without an error.
        assertNull(ShadowToast.getTextOfLatestToast());
        // It returns the ticked common drug.
        ListView drugs = (ListView) picker.findViewById(R.id.list);
        // Ticking row 0 and pressing the title-bar button returns the ticked name in the
        // selected_text extra.
        shadowOf(drugs).performItemClick(0);
        picker.findViewById(R.id.base_right_btn).performClick();
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals("硝苯地平", picked.getStringExtra("selected_text"));

        NewAlarmActivity activity = Robolectric.buildActivity(NewAlarmActivity.class,
                NewAlarmActivity.newDrugIntent(app, null)).setup().get();
        TakeDrugsFragment form = (TakeDrugsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        View view = form.getView();

        // Without a drug nothing is saved.
        view.findViewById(R.id.btn_edit).performClick();
        assertEquals(app.getString(R.string.error_choose_drug), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Tapping the name row starts SelectDrugs for a result; the intent captured above is fed
        // back as if the picker answered.
        view.findViewById(R.id.name_item).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SelectDrugs.class.getName(), request.getComponent().getClassName());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, picked);
        assertEquals("硝苯地平", text(view, R.id.drug_name));

        view.findViewById(R.id.start_time_item).performClick();
        form.datePicker.getPicker().findViewById(2131362038).performClick();
        view.findViewById(R.id.days_item).performClick();
        // The days picker takes "3" and the form shows it as 3天.
        form.daysPicker.getPicker().setValue("3");
        form.daysPicker.getPicker().findViewById(2131362038).performClick();
        assertEquals("3天", text(view, R.id.days_text));

        ((ViewGroup) view.findViewById(R.id.bp_item_container)).getChildAt(0).performClick();
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, 23);
        at.set(Calendar.MINUTE, 30);
        form.getHourPicker().setDate(at.getTime());
        form.getHourPicker().findViewById(2131362038).performClick();

        // With a drug, start date, days and time all set, saving closes the editor.
        view.findViewById(R.id.btn_edit).performClick();
        assertTrue(activity.isFinishing());
        ArrayList<Alarm> saved = AlarmRecord.findAlarmsByDrug(app, "硝苯地平");
        assertEquals(1, saved.size());
        Alarm alarm = saved.get(0);
        assertEquals("take_drugs", alarm.getType());
        assertEquals(23, alarm.getHour());
        assertEquals(30, alarm.getMinutes());
        assertTrue(alarm.getEnabled());
        // The saved reminder is scheduled at its stored alarm time, and the last broadcast sent is
        // the list-refresh action.
        assertEquals(alarm.getAlarmTime(), scheduled(alarm.getAlarmId()).getTriggerAtMs());
        assertEquals("cn.com.weknow.action.NOTIFY_ALARM_LIST",
                shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
    }

    @Test
    public void editingADrugReminderKeepsItsCourseLength() throws Exception {
        // A 5-day course from 2099-12-17 as the editor stores it, up to the end of 12-21.
        Calendar start = Calendar.getInstance();
        start.clear();
        start.set(2099, Calendar.DECEMBER, 17);
        // The end is the end of the day five days on from the fixed start, the value the editor
        // itself would store for a 5-day course.
        long end = DateUtil.addDaysEndOfDay(start.getTime(), 5).getTime();
        save("take_drugs", "硝苯地平", 0x9f, start.getTimeInMillis(), end, 8, 0);
        final ListView list = openList();
        waitUntil(() -> list.getChildCount() == 2);
        // The start lies in the future, so the remaining days are the whole course: 5.
        assertEquals("剩余5天", text(list.getChildAt(1), R.id.description_text));

        // Tapping the reminder row starts the editor, which is then built from the intent the list
        // started.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        NewAlarmActivity activity = Robolectric.buildActivity(NewAlarmActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        View view = activity.getSupportFragmentManager().findFragmentById(R.id.content).getView();
        assertNull(ShadowDialog.getLatestDialog()); // nothing loads, so no 请稍候 dialog covers the editor
        assertEquals("5天", text(view, R.id.days_text));
        view.findViewById(R.id.btn_edit).performClick();
        assertTrue(activity.isFinishing());
        // Saving without changes must leave the end time exactly as stored, so the course does not
        // grow or shrink by a day.
        assertEquals(end, AlarmRecord.findById(app, firstId("硝苯地平")).getEndTime());
    }

    @Test
    public void measuringReminderRepeatsOnTheTickedDaysOnly() throws Exception {
        // Starts from a reminder repeating on all seven days (127).
        save("take_bp", "测量血压", 127, 0, 0, 7, 0);
        NewAlarmActivity activity = Robolectric.buildActivity(NewAlarmActivity.class,
                NewAlarmActivity.newBloodPressureIntent(app, "测量血压")).setup().get();
        View view = activity.getSupportFragmentManager().findFragmentById(R.id.content).getView();
        int[] weekdays = {R.id.chk_monday, R.id.chk_tuesday, R.id.chk_wednesday, R.id.chk_thursday, R.id.chk_friday,
                R.id.chk_saturday};
        for (int id : weekdays) {
            view.findViewById(id).performClick();
        }
        // Unticking Monday to Saturday leaves only Sunday, so the summary reads 重复：日.
        assertEquals("重复：日", text(view, R.id.txv_summary));

        view.findViewById(R.id.btn_edit).performClick();
        assertTrue(activity.isFinishing());
        Alarm alarm = AlarmRecord.findById(app, firstId("测量血压"));
        // 127 minus the six cleared bits (1 through 32, total 63) leaves 64, bit 6, the Sunday
        // bit.
        assertEquals(1 << 6, alarm.getDaysOfWeek().getCoded());
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(scheduled(alarm.getAlarmId()).getTriggerAtMs());
        // The next trigger the scheduler chose falls on a Sunday.
        assertEquals(Calendar.SUNDAY, next.get(Calendar.DAY_OF_WEEK));
    }

    @Test
    public void aTappedTimeRowOpensThePickerAtItsOwnTime() throws Exception {
        // A single stored time of 07:45 for the blood-pressure reminder.
        save("take_bp", "测量血压", 127, 0, 0, 7, 45);
        NewAlarmActivity activity = Robolectric.buildActivity(NewAlarmActivity.class,
                NewAlarmActivity.newBloodPressureIntent(app, "测量血压")).setup().get();
        TakeBpFragment form = (TakeBpFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        ViewGroup rows = (ViewGroup) form.getView().findViewById(R.id.bp_item_container);
        // Below the stored time sits an empty row; confirming the picker unchanged keeps the tapped time.
        rows.getChildAt(0).performClick();
        form.getHourPicker().findViewById(2131362038).performClick();
        assertEquals("07:45", text(rows.getChildAt(0), R.id.bp_time_text));
    }

    @Test
    public void unsavedEditorChangesSurviveTheScreenBeingRecreated() throws Exception {
        ActivityController<NewAlarmActivity> controller = Robolectric.buildActivity(NewAlarmActivity.class,
                NewAlarmActivity.newBloodPressureIntent(app, null)).setup();
        controller.get().getSupportFragmentManager().findFragmentById(R.id.content).getView()
                .findViewById(R.id.chk_monday).performClick();
        // recreate() destroys and rebuilds the activity, so the ticked day must come back from
        // saved instance state.
        controller.recreate();
        View view = controller.get().getSupportFragmentManager().findFragmentById(R.id.content).getView();
        assertTrue(((CheckBox) view.findViewById(R.id.chk_monday)).isChecked());
        // After recreation the summary lists Monday (一).
        assertEquals("重复：一", text(view, R.id.txv_summary));
    }

    @Test
    public void homeTodayListShowsTodaysRemindersInTimeOrderAndOpensTheEditor() throws Exception {
        long now = System.currentTimeMillis();
        // The blood-pressure reminder has 19:30 and 07:30 on every day.
        save("take_bp", "测量血压", 127, 0, 0, 19, 30, 7, 30);
        // This course runs from yesterday to tomorrow, so it is due today at 12:00.
        save("take_drugs", "氨氯地平", 0x9f, now - DAY, now + DAY, 12, 0);
        // This course starts in two days, so it must not show in today's list.
        save("take_drugs", "缬沙坦", 0x9f, now + 2 * DAY, now + 5 * DAY, 9, 0);

        Activity home = openTab(R.id.rb_home, HomePageActivity.class);
        ViewGroup items = (ViewGroup) home.findViewById(R.id.todo_list_view_panel);
        // Three items: two blood-pressure times and one drug time; the course that has not started
        // is left out.
        assertEquals(3, items.getChildCount());
        String[] names = {"测量血压", "氨氯地平", "测量血压"};
        String[] times = {"07:30", "12:00", "19:30"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], text(items.getChildAt(i), R.id.todo_list_item_content_txt));
            assertEquals(times[i], text(items.getChildAt(i), R.id.todo_list_time_txt));
        }

        // Item 1 is the 12:00 drug entry; tapping it starts the editor with the reminder's type
        // and drug in extras.
        items.getChildAt(1).performClick();
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(NewAlarmActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("take_drugs", edit.getStringExtra("type"));
        assertEquals("氨氯地平", edit.getStringExtra("drug"));
    }
}
