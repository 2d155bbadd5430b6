/*
 * Robolectric tests of the blood pressure screens. Each test first registers a fresh user directly
 * through HttpUtil and saves the user's token in prefs, so the screens see a signed-in user.
 * Readings are seeded and read back over the same API without going through the screens. The
 * screens are then driven by clicks and picker setters, and their asynchronous answers are awaited
 * with Waits.until. Only then are the views, the activities' exposed fields or the server's own
 * list checked. ForumServer is started once for the class, so users and readings stay on the
 * server across tests.
 */
package com.melverel.forumtools.ui.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.melverel.forumtools.R;
import com.melverel.forumtools.bean.BloodPressureInfo;
import com.melverel.forumtools.bean.BloodPressureList;
import com.melverel.forumtools.bean.LoginInfo;
import com.melverel.forumtools.host.ForumTestRunner;
import com.melverel.forumtools.server.ForumServer;
import com.melverel.forumtools.ui.HomePageActivity;
import com.melverel.forumtools.ui.MainActivity;
import com.melverel.healthlibrary.client.HttpUtil;
import com.melverel.healthlibrary.prefs.SharedPrefs;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.Callable;
import com.melverel.forumtools.host.Waits;

/**
 * Blood pressure jobs through the app's screens against the server stand-in: add a reading, browse
 * by month, delete, the weekly charts and the home card.
 */
@RunWith(ForumTestRunner.class)
public class BloodPressureTest {
    /**
     * Every form post in this class goes to an endpoint name appended to this base.
     */
    private static final String API = "http://www.forum-api.example/yao/app/";

    /**
     * The token of the user registered in signIn. It is set again before every test.
     */
    private String token;

    @BeforeClass
    public static void startServer() {
        ForumServer.start();
    }

    /** A new user, signed in the way the app keeps it (access_token in prefs). */
    @Before
    public void signIn() throws Exception {
        LoginInfo info = new LoginInfo();
        // nanoTime makes the name differ in every test, so no two tests share a user or its
        // readings on the server, which lives for the whole class.
        String name = "bp" + System.nanoTime();
        // LoginInfo parses the register answer, and its access token is reused by every later
        // call. The form's remaining fields are sent as empty strings.
        info.setJson(HttpUtil.postForm(params("login_type", "2", "username", name, "password", "pw", "userid", "",
                "nickname", "", "mobile_id", "", "device_tokens", "", "app", "1", "system_type", "1"), API + "register"));
        token = info.getAccess_token();
        // The screens read access_token from prefs, so saving it here signs the app in without
        // going through the login screen.
        new SharedPrefs(RuntimeEnvironment.getApplication()).saveString("access_token", token);
    }

    /**
     * Pairs the arguments as key, value, key, value; for example ("a","1","b","2") gives {a=1,
     * b=2}. An odd count throws ArrayIndexOutOfBoundsException when reading the last key's value.
     */
    private static HashMap<String, String> params(String... kv) {
        HashMap<String, String> p = new HashMap<String, String>();
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        return p;
    }

    /**
     * addtime is sent in whole seconds: getTime() gives milliseconds, and integer division by 1000
     * drops the rest, so 12345 ms becomes 12.
     */
    private void addReading(int high, int low, int pulse, Date when) throws Exception {
        HttpUtil.postForm(params("access_token", token, "high", "" + high, "low", "" + low, "frequency", "" + pulse,
                "addtime", "" + when.getTime() / 1000), API + "addBloodPressure");
    }

    /**
     * The start and end bounds span every reading a test can add, so the list holds all of the
     * user's readings. Tests that check get(0) have added only one reading.
     */
    private BloodPressureList readings() throws Exception {
        BloodPressureList list = new BloodPressureList();
        list.setJson(HttpUtil.postForm(params("access_token", token, "start_time", "20000101", "end_time", "21000101"),
                API + "getBloodPressureList"));
        return list;
    }

    /** Runs the main looper until the app's request has come back. */
    private static void await(Callable<Boolean> done) throws Exception {
        // On timeout the assertion fails with this message instead of a bare false.
        assertTrue("the screen got no answer", Waits.until(done));
    }

    /** Lays the list out on a phone's screen (the test's window gives it no height). */
    private static void layOut(View list) {
        // Exact 480 by 800 specs give the list a real size, so it creates child rows. Without them
        // getChildAt finds no row for the pull gesture to start on.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    /**
     * Sets the day to the 10th before going back, so Calendar.add never clamps the day. From a
     * 31st, going back to a 30-day month or to February would otherwise change the day, and every
     * month has a 10th.
     */
    private static Date monthsAgo(int months) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 10);
        c.add(Calendar.MONTH, -months);
        return c.getTime();
    }

    /**
     * Formats a date the same way the list's group titles do, so titles compare as plain strings.
     */
    private static String day(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd").format(d);
    }

    @Test
    public void addReadingThroughThePickersSavesItAndTellsTheHomePage() throws Exception {
        final AddBloodPressureActivity activity = Robolectric.buildActivity(AddBloodPressureActivity.class).setup().get();
        activity.findViewById(R.id.btn_highPressure).performClick();
        // The picker values are set directly instead of by scrolling, and the done button then
        // confirms them.
        activity.pressurePopup.getPicker().setSystolic(135);
        activity.pressurePopup.getPicker().setDiastolic(85);
        activity.pressurePopup.getPicker().findViewById(R.id.btn_picker_done).performClick();
        activity.findViewById(R.id.btn_heart_rate).performClick();
        activity.heartRatePopup.getPicker().setHeartRate(72);
        activity.heartRatePopup.getPicker().findViewById(R.id.btn_picker_done).performClick();
        // After both pickers are done, the pressure button shows systolic and diastolic joined
        // with a slash.
        assertEquals("135mmHg/85mmHg", ((TextView) activity.findViewById(R.id.btn_highPressure)).getText().toString());

        activity.findViewById(R.id.btn_save).performClick();
        // The save posts to the server, and the activity finishes only after the answer, so
        // finishing marks completion.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The fresh user has only this one reading, so get(0) is the reading just saved.
        BloodPressureInfo saved = readings().getInfos().get(0);
        assertEquals("135", saved.getHigh());
        assertEquals("85", saved.getLow());
        assertEquals("72", saved.getFrequency());
        assertEquals("135", new SharedPrefs(activity).getString("last_bloodpressure_high", ""));
        // The first broadcast in this test is the one the home page listens for to reload its
        // card.
        Intent sent = shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("home_page_bp_data", sent.getAction());
    }

    @Test
    public void aDiastolicAboveTheSystolicIsRefusedAndThePopupStays() {
        AddBloodPressureActivity activity = Robolectric.buildActivity(AddBloodPressureActivity.class).setup().get();
        activity.findViewById(R.id.btn_highPressure).performClick();
        activity.pressurePopup.getPicker().setSystolic(90);
        activity.pressurePopup.getPicker().setDiastolic(100);
        activity.pressurePopup.getPicker().findViewById(R.id.btn_picker_done).performClick();
        // A diastolic above the systolic leaves the button's text empty.
        assertEquals("", ((TextView) activity.findViewById(R.id.btn_highPressure)).getText().toString());
        activity.findViewById(R.id.btn_save).performClick();
        // With no value set, save does nothing and the activity stays open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void browseMonthsBackByLoadMoreAndByPickingAMonth() throws Exception {
        // last year's February, shorter than today's day on the 29th to 31st, and the months around it
        int february = Calendar.getInstance().get(Calendar.MONTH) + 11;
        addReading(128, 82, 70, monthsAgo(0));
        addReading(150, 95, 88, monthsAgo(1));
        addReading(118, 76, 64, monthsAgo(february));
        // february - 1 is the March after that February (newer), and february + 1 the January
        // before it (older).
        addReading(122, 80, 68, monthsAgo(february - 1));
        addReading(132, 84, 66, monthsAgo(february + 1));
        final BloodPressureListActivity activity = Robolectric.buildActivity(BloodPressureListActivity.class).setup()
                .get();
        await(new Callable<Boolean>() {
            public Boolean call() {
                // firstLoad is cleared once the first answer has been handled.
                return !activity.firstLoad;
            }
        });
        // The first load shows only the current month's group.
        assertEquals(1, activity.groupTitles.size());
        assertEquals(day(monthsAgo(0)), activity.groupTitles.get(0));

        // the list's footer asks for the month before
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.listView);
        // The adapter's last position is the footer. Building its view and clicking it fires the
        // load without a real layout.
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return activity.groupTitles.size() == 2;
            }
        });
        assertEquals(day(monthsAgo(1)), activity.groupTitles.get(1));

        // the month picker (head bar's right button) shows only the month picked; the extra button given
        // art and no listener stays hidden
        assertEquals(View.GONE, activity.headBar.getExtraButton().getVisibility());
        activity.headBar.getRightButton().performClick();
        // The date picker takes February's date, and done replaces the list with that month alone.
        activity.datePopup.getPicker().setDate(monthsAgo(february));
        activity.datePopup.getPicker().findViewById(R.id.btn_picker_done).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                // loading turns false once the picked month's answer has been handled.
                return !activity.loading;
            }
        });
        assertEquals(1, activity.groupTitles.size());
        assertEquals(day(monthsAgo(february)), activity.groupTitles.get(0));
        // Group 0's first child is the February reading, with a systolic of 118.
        assertEquals("118", activity.groups.get(0).get(0).getHigh());

        // pulled down from its top row, the list puts the month after on top, opened like the rest
        list.setSelection(0);
        layOut(list);
        int y = list.getChildAt(list.getHeaderViewsCount()).getTop() + 5;
        // Pressing 5 px inside that row and dragging 400 px down before lifting forms the
        // pull-down gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, y + 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, y + 400, 0));
        await(new Callable<Boolean>() {
            public Boolean call() {
                return activity.groupTitles.size() == 2;
            }
        });
        layOut(list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a second after the finger lifts
        // The pulled-in March group now sits on top of February.
        assertEquals(day(monthsAgo(february - 1)), activity.groupTitles.get(0));
        assertTrue(list.isGroupExpanded(0) && list.isGroupExpanded(1));

        // and the footer then asks for the month before February
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return activity.groupTitles.size() == 3;
            }
        });
        // January lands at index 2, after March and February.
        assertEquals(day(monthsAgo(february + 1)), activity.groupTitles.get(2));
    }

    @Test
    public void longPressAReadingAndConfirmDeletesIt() throws Exception {
        addReading(140, 90, 80, new Date());
        final BloodPressureListActivity activity = Robolectric.buildActivity(BloodPressureListActivity.class).setup()
                .get();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !activity.firstLoad;
            }
        });
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.listView);
        int row = 0;
        // Positions hold group headers before their children, so the scan skips rows until the
        // first BloodPressureInfo child.
        while (!(list.getItemAtPosition(row) instanceof BloodPressureInfo)) {
            row++;
        }
        View rowView = list.getAdapter().getView(row, null, list);
        // The listener is called directly, with the built row as the view and the row index as
        // both position and id.
        list.getOnItemLongClickListener().onItemLongClick(list, rowView, row, row);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // In this dialog, negativeButton is the confirming button.
        dialog.findViewById(R.id.negativeButton).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The progress dialog closes once the delete's answer has been handled.
                return !activity.progressDialog.isShowing();
            }
        });
        // The group stays in the list but holds no children.
        assertTrue(activity.groups.get(0).isEmpty());
        assertTrue(readings().getInfos().isEmpty());
        activity.onBackPressed();
        // After a delete, going back reports RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** MainActivity (the app's main screen) with its tab opened. */
    private static Activity openTab(int tabId, Class<? extends Activity> child) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getTabGroup().check(tabId);
        shadowOf(Looper.getMainLooper()).idle();
        // Child activities are registered under their class's simple name, so the lookup uses
        // getSimpleName.
        return main.getLocalActivityManager().getActivity(child.getSimpleName());
    }

    @Test
    public void weeklyChartsCountPulsesAndAnEmptyWeekLeadsToAdding() throws Exception {
        addReading(130, 85, 72, new Date());
        // Pulses of 72 and 110 give one reading counted as normal and one as fast in this week's
        // labels.
        addReading(145, 92, 110, new Date());
        final BloodPressureChartActivity activity = (BloodPressureChartActivity) openTab(R.id.rb_health,
                BloodPressureChartActivity.class);
        // Fragment pager tags are "android:switcher:" plus the pager id, a colon and the position,
        // so position 0 is this week and 1 is last week.
        final View thisWeek = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager
                + ":0").getView();
        final View lastWeek = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager
                + ":1").getView();
        // The two week pages load on their own, so the wait holds until both loading bars are
        // gone.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return thisWeek.findViewById(R.id.loadingbar).getVisibility() == View.GONE
                        && lastWeek.findViewById(R.id.loadingbar).getVisibility() == View.GONE;
            }
        });
        assertEquals("过快 1次", ((TextView) thisWeek.findViewById(R.id.fast_label)).getText().toString());
        assertEquals("正常 1次", ((TextView) thisWeek.findViewById(R.id.normal_label)).getText().toString());
        assertEquals(View.GONE, thisWeek.findViewById(R.id.empty_layout).getVisibility());
        assertEquals(1, ((ViewGroup) thisWeek.findViewById(R.id.linechart_container)).getChildCount());
        // No "info" log line may contain the user's token.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("info")) {
            assertFalse("the token is logged: " + item.msg, item.msg.contains(token));
        }

        // signed out, a reload shows the empty view; signed in again, it opens the add screen
        new SharedPrefs(activity).saveString("access_token", "");
        activity.refreshAll();
        assertEquals(View.VISIBLE, thisWeek.findViewById(R.id.empty_layout).getVisibility());
        // The token is restored before the click, so the empty view opens the add screen instead
        // of leading elsewhere.
        new SharedPrefs(activity).saveString("access_token", token);
        thisWeek.findViewById(R.id.empty_layout).performClick();
        assertEquals(AddBloodPressureActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeCardShowsTheLatestReadingAndReloadsOnTheBroadcast() throws Exception {
        // The reading is dated an hour back, so the one added later with the current time is the
        // newest.
        addReading(150, 80, 70, new Date(System.currentTimeMillis() - 3600000));
        Activity home = openTab(R.id.rb_home, HomePageActivity.class);
        final TextView high = (TextView) home.findViewById(R.id.bp_high_text);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return high.getText().length() > 0;
            }
        });
        assertEquals("150 mmHg", high.getText().toString());
        // The gap is systolic minus diastolic: 150 - 80 = 70.
        assertEquals("70", ((TextView) home.findViewById(R.id.bp_gap_text)).getText().toString());
        assertEquals("脉压差偏大", ((TextView) home.findViewById(R.id.bp_level_text)).getText().toString());

        addReading(126, 84, 66, new Date());
        // This is the same action AddBloodPressureActivity broadcasts after a save, and it makes
        // the home card reload.
        home.sendBroadcast(new Intent("home_page_bp_data"));
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The card must show the newest reading, 126 over 84.
                return high.getText().toString().startsWith("126");
            }
        });
        assertEquals("84 mmHg", ((TextView) home.findViewById(R.id.bp_low_text)).getText().toString());
    }
}
