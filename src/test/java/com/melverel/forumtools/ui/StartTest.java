/*
 * Robolectric tests that drive the app's start screens and main screen end to end. Each test
 * builds an activity with Robolectric and, where the path depends on saved state, seeds
 * SharedPrefs first. It then checks which activity is started next, what prefs hold afterwards, or
 * what views show. Requests the screens make are answered by the server that startServer launches
 * once for the whole class. Answers that arrive asynchronously are awaited with Waits.until, while
 * delayed or posted work is pushed along by idling the main looper.
 */
package com.melverel.forumtools.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melverel.forumtools.host.Waits;
import com.melverel.forumtools.R;
import com.melverel.forumtools.ui.data.BloodPressureChartActivity;
import com.melverel.forumtools.ui.tools.AlarmActivity;
import com.melverel.forumtools.ui.tools.NewAlarmActivity;
import com.melverel.forumtools.ui.login.LoginActivity;
import com.melverel.forumtools.ui.login.RegisterActivity;
import com.melverel.forumtools.ui.setting.SettingActivity;
import com.melverel.forumtools.util.StoragePaths;
import com.melverel.healthlibrary.client.DialogUtil;
import com.melverel.healthlibrary.prefs.SharedPrefs;
import com.melverel.forumtools.receiver.PushMessageService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.io.FileOutputStream;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;


/**
 * The start and the main screen, through the manifest's MainApp and the app's own screens:
 * Splash, the first-run guide, the welcome screen, MainActivity's tabs, the home page and push.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Runs once before any test in the class, so every test talks to the same server and the
     * accounts it holds, such as the one for laowang.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    /**
     * Builds a new SharedPrefs over the current test's application, so it reads and writes the
     * same store the screens under test use. Robolectric resets shared preferences between tests,
     * so values saved here do not reach the next test.
     */
    private static SharedPrefs prefs() {
        return new SharedPrefs(RuntimeEnvironment.getApplication());
    }

    /**
     * Pops one entry off the activity's queue of started intents and returns its class name, or
     * null when nothing was started. Because each call consumes an entry, two calls in a row check
     * two different starts.
     */
    private static String nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** J1: the first run (no initdata) goes to the guide. */
    @Test
    public void firstRunOpensGuide() {
        // setup() runs create, start and resume. With no initdata saved, the guide is started
        // during setup itself, without any looper idling.
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(GuideViewActivity.class.getName(), nextStarted(splash));
        assertTrue(splash.isFinishing());
    }

    /** J1: a later run without auto-login waits about 3 s, then opens MainActivity. */
    @Test
    public void laterRunOpensMainAfterDelay() {
        prefs().saveString("initdata", "yes");
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Nothing is started right after setup, which shows the start to MainActivity is delayed
        // rather than immediate.
        assertEquals(null, nextStarted(splash));
        // Advancing the paused main looper by three seconds runs the delayed post. With a shorter
        // idle the next assertion would still see null.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), nextStarted(splash));
        assertTrue(splash.isFinishing());
    }

    /**
     * J1 with auto-login on and no token: Splash logs in with the saved username and password (17)
     * and opens MainActivity; there the push registration binds the device to the user (63, 62)
     * and the profile tab shows the user, its unread notices and a new avatar.
     */
    @Test
    public void autoLoginOpensMainAndBindsPush() throws Exception {
        // Splash reads these four saved values to choose auto-login, and the username and password
        // must match an account the server knows.
        prefs().saveString("initdata", "yes");
        prefs().saveBoolean("is_auto_login", true);
        prefs().saveString("username", "laowang");
        prefs().saveString("pwd", "laowang");
        final Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // A one-element array lets the lambda store the intent it saw, since a lambda may only
        // capture effectively final locals.
        final Intent[] next = new Intent[1];
        // The login answer comes back asynchronously, so a single check right after setup would
        // find nothing started; Waits.until repeats the check until it holds.
        assertTrue(Waits.until(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null));
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // The nickname and token from the login answer are saved to prefs before MainActivity is
        // started, so both are already present here.
        assertEquals("老王", prefs().getString("nick_name", ""));
        assertFalse(prefs().getString("access_token", "").isEmpty());

        // Passing the intent Splash produced builds MainActivity with the same extras Splash
        // launched it with.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        MainActivity main = controller.get();
        // The push binding's result is recorded as is_push in prefs, so waiting on that flag waits
        // for the binding to finish.
        assertTrue(Waits.until(() -> prefs().getBoolean("is_push", false)));
        // Tabs are child activities of the LocalActivityManager, looked up by the id they were
        // started under.
        final MoreActivity more = (MoreActivity) main.getLocalActivityManager().getActivity("MoreActivity");
        assertEquals("老王", ((TextView) more.findViewById(R.id.personal_nick_name)).getText().toString());

        // J13: back from the message centre the profile tab shows and the report (44) brings the
        // unread system notice the server keeps for the user
        final View badge = main.findViewById(R.id.main_unread_dots);
        // Proving the badge is hidden first shows that the later VISIBLE state comes from the
        // report fetched after the new intent.
        assertEquals(View.GONE, badge.getVisibility());
        // newIntent delivers onNewIntent to the running activity, as returning from the message
        // centre would, instead of building a second MainActivity.
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("from", "NoticeListActivity"));
        assertEquals(R.id.rb_mine, main.getTabGroup().getCheckedRadioButtonId());
        assertTrue(Waits.until(() -> badge.getVisibility() == View.VISIBLE));
        // The unread system count is kept in prefs as a string, so it compares to "1" rather than
        // to an int.
        assertEquals("1", prefs().getString("unread_system", ""));
        assertEquals(View.VISIBLE, more.findViewById(R.id.notice_unread_dots).getVisibility());

        // J15: a camera photo becomes the avatar (54), as the next report (44) tells
        more.findViewById(R.id.personal_head_iv).performClick();
        // The avatar tap opens an item dialog, and item 0 is taken as the camera choice whose
        // photo the next lines write.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        // No camera runs under Robolectric, so the test writes the photo itself to the file the
        // app reads under StoragePaths.rootDir. mkdirs covers a test file system where that
        // directory does not exist yet.
        File shot = new File(StoragePaths.rootDir, "camera_tmep.jpg");
        shot.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(shot);
        // An 8 by 8 bitmap compressed to JPEG at quality 80 is a decodable image that keeps the
        // upload tiny.
        Bitmap.createBitmap(8, 8, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
        // Calling onActivityResult directly delivers the camera result with request code 300 and a
        // null data intent. The photo is therefore found through the file, not the intent.
        more.onActivityResult(300, Activity.RESULT_OK, null);
        // The upload shows DialogUtil's progress dialog, so its closing marks the end of the
        // upload.
        assertTrue(Waits.until(() -> !DialogUtil.progressDialog.isShowing()));
        // A new report fetch is needed for prefs to pick up the avatar address the server now
        // holds for the user.
        more.requestUserReport();
        assertTrue(Waits.until(() -> prefs().getString("avatar", "").startsWith("http://www.forum-api.example/")));
    }

    /** J1: a refused auto-login shows the server's message and opens LoginActivity. */
    @Test
    public void refusedAutoLoginOpensLogin() throws Exception {
        prefs().saveString("initdata", "yes");
        prefs().saveBoolean("is_auto_login", true);
        prefs().saveString("username", "laowang");
        // The same account with a wrong password makes the server refuse the login.
        prefs().saveString("pwd", "wrong");
        final Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        final Intent[] next = new Intent[1];
        assertTrue(Waits.until(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null));
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        // The launch extra "main" goes with LoginActivity here, as it does from the guide and the
        // welcome screen.
        assertEquals("main", next[0].getStringExtra("launch"));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // the request's log line names the user but not the password
        String logged = ShadowLog.getLogsForTag("request").get(0).msg;
        assertTrue(logged.contains("username=laowang"));
        // The password value "wrong" must not appear anywhere in that line, not even as part of
        // another field.
        assertFalse(logged.contains("wrong"));
    }

    /** J2: the guide's last page: "look around" marks the guide as seen and opens MainActivity. */
    @Test
    public void guideLastPageButtons() {
        GuideViewActivity guide = Robolectric.buildActivity(GuideViewActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
        // The guide has four pages, so index 3 is the last one, where both buttons sit.
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        guide.findViewById(R.id.registerButton).performClick();
        Intent register = shadowOf(guide).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("main", register.getStringExtra("launch"));
        // Register leaves the guide open, unlike "look around" below, which finishes it.
        assertFalse(guide.isFinishing());
        guide.findViewById(R.id.casualLookButton).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(guide));
        assertTrue(guide.isFinishing());
        // initdata "yes" is the flag that makes Splash skip the guide on later runs, as the first
        // two tests show.
        assertEquals("yes", prefs().getString("initdata", "no"));
    }

    /** J4: the welcome screen's buttons. */
    @Test
    public void welcomeButtons() {
        WelcomeLoginActivity welcome = Robolectric.buildActivity(WelcomeLoginActivity.class).setup().get();
        welcome.findViewById(R.id.login_button).performClick();
        Intent login = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("main", login.getStringExtra("launch"));
        // Unlike the guide's register button, login from the welcome screen finishes the screen.
        assertTrue(welcome.isFinishing());
    }

    /**
     * The main screen: tabs show their screens, the home page its weather (J28); the guest
     * profile's settings button and blood-pressure row (J14).
     */
    @Test
    public void mainTabsSwitch() throws Exception {
        // No token is saved, so MainActivity opens as a guest, and the home page is the first
        // current child.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity home = main.getLocalActivityManager().getCurrentActivity();
        assertTrue(home instanceof HomePageActivity);
        // J28: the home page's weather for the located city (55)
        final TextView weather = (TextView) home.findViewById(R.id.report_text);
        // The weather text comes from a server answer, so it is awaited and must match that
        // answer's text exactly.
        assertTrue(Waits.until(() -> "30℃~19℃ 南风".equals(weather.getText().toString())));
        main.getTabGroup().check(R.id.rb_mine);
        MoreActivity more = (MoreActivity) main.getLocalActivityManager().getCurrentActivity();
        // Without a login, the profile shows the guest name instead of a nickname.
        assertEquals("游客", ((TextView) more.findViewById(R.id.personal_nick_name)).getText().toString());
        assertEquals(View.VISIBLE, more.getWindow().getDecorView().getVisibility());
        more.findViewById(R.id.btn_right).performClick();
        // The start made from the tab's child activity is read from the application's shadow
        // rather than from MoreActivity's.
        assertEquals(SettingActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // This row switches the main screen's tab group instead of starting an activity, so both
        // the checked button and the current child change.
        more.findViewById(R.id.personal_bp_layout).performClick();
        assertEquals(R.id.rb_health, main.getTabGroup().getCheckedRadioButtonId());
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof BloodPressureChartActivity);
        main.getTabGroup().check(R.id.rb_medication_reminder);
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof AlarmActivity);
        main.getTabGroup().check(R.id.rb_square);
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof SquareActivity);
    }

    /** J28: the home page's weather menu lists its two actions; "添加提醒" opens a new reminder. */
    @Test
    public void homePageWeatherMenu() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs work posted during setup before the test touches the home page's views.
        shadowOf(Looper.getMainLooper()).idle();
        Activity home = main.getLocalActivityManager().getCurrentActivity();
        home.findViewById(R.id.id_home_weather_menu_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The application's shadow remembers the last popup window shown, which here is the
        // weather menu.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView items = (ListView) popup.getContentView().findViewById(R.id.lv_category_menu);
        assertEquals(2, items.getAdapter().getCount());
        assertEquals("添加提醒", items.getAdapter().getItem(1));
        // Item 1 is the second of the two rows. performItemClick with a null view still calls the
        // list's item click listener, with position 1 and id 1.
        items.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The menu dismisses itself on selection, as well as starting the new reminder screen.
        assertFalse(popup.isShowing());
        assertEquals(NewAlarmActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * J28: the first-run tip covers the home page until tapped (first_load_data kept); the user
     * menu shows a guest the login row, which opens LoginActivity.
     */
    @Test
    public void homePageFirstRunTipAndUserMenu() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // After idling, the first-run tip is the latest popup window.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        tip.getContentView().findViewById(R.id.ll_first_load_popup_layout).performClick();
        assertFalse(tip.isShowing());
        // The saved value equals its own key. Reading it through a new PrefStringStore shows the
        // mark was persisted, not only held in memory.
        assertEquals("first_load_data", new com.melverel.forumtools.logic.PrefStringStore(main, "first_load_data").getValue());

        // The user menu's popup now replaces the tip as the latest popup window.
        main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.switch_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        // For a guest this row shows the login label where a username would go.
        assertEquals("登录", ((TextView) menu.getContentView().findViewById(R.id.tv_username_upload)).getText().toString());
        menu.getContentView().findViewById(R.id.ll_logout_item_menu).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** J28: the home page hosted by its own activity (no parent) shows the first-run tip too. */
    @Test
    public void homePageAloneShowsFirstRunTip() {
        // Built without MainActivity, the home page has no parent, and the tip must still show
        // from its own window.
        Robolectric.buildActivity(HomePageActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    /** J27: the home dashboard shows the server's navigation data (57). */
    @Test
    public void homeShowsNavigationData() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final TextView online = (TextView) home.findViewById(R.id.home_thread_online_text);
        // The online count varies, so only the fixed suffix is compared.
        assertTrue(Waits.until(() -> online.getText().toString().endsWith(" 人在线")));
        ViewGroup threads = (ViewGroup) home.findViewById(R.id.home_thread_container);
        // At least one thread row must be built from the server's data, and the first row's
        // subject is checked next.
        assertTrue(threads.getChildCount() > 0);
        assertEquals("坚持散步三个月，血压降下来了",
                ((TextView) threads.getChildAt(0).findViewById(R.id.home_subject_text)).getText().toString());
        assertEquals("高血压患者夏季注意事项",
                ((TextView) home.findViewById(R.id.home_headline_title)).getText().toString());
    }

    /**
     * J25: a push message (through the manifest's PushMessageService) stores the unread counts and
     * lights the main screen's badge; tapping its notification opens the app.
     */
    @Test
    public void pushMessageLightsUnreadBadge() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.findViewById(R.id.main_unread_dots).getVisibility());
        // The body is JSON whose extra.unread is itself a JSON string, hence the double escaping.
        // The service has to parse that inner string again to find post = "2".
        Intent push = new Intent().putExtra("body",
                "{\"title\":\"新回复\",\"text\":\"有人回复了你的帖子\",\"extra\":{\"type\":\"post\",\"unread\":\"{\\\"post\\\":\\\"2\\\"}\"}}");
        PushMessageService service = Robolectric.setupService(PushMessageService.class);
        // onHandleIntent is protected in IntentService, so it is called by reflection. This runs
        // the handler on the test thread instead of a worker thread.
        ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ClassParameter.from(Intent.class, push));
        // Idling lets the badge update, posted to the main looper, run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", prefs().getString("unread_post", ""));
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_unread_dots).getVisibility());

        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification is the one posted by the push. Sending its PendingIntent plays
        // the user's tap on it.
        shadowOf(nm).getAllNotifications().get(0).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // A PendingIntent does not start from an activity, so the start is read from the
        // application's shadow.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }
}
