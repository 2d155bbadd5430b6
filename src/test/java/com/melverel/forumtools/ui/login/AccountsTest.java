/*
 * Drives account flows through the app's real screens under Robolectric: registration, password
 * login, logout, and the Weibo, QQ, Alipay and yhd sign-ins, all against the ForumServer that is
 * started once for the class. Each test builds an activity, types into its fields and clicks a
 * button. Because the requests answer asynchronously, the test then runs the main looper through
 * Waits until the screen finishes or a toast appears. Outcomes are read back from SharedPrefs keys
 * such as access_token, username, pwd and is_auto_login, and from the next started activity that
 * the Robolectric shadows record. User names end in System.nanoTime() so that tests sharing one
 * server never collide on a name.
 */
package com.melverel.forumtools.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.melverel.forumtools.R;
import com.melverel.forumtools.server.ForumServer;
import com.melverel.forumtools.ui.MainActivity;
import com.melverel.forumtools.ui.setting.SettingActivity;
import com.melverel.forumtools.ui.setting.SettingsJobsTest;
import com.melverel.forumtools.util.PushHelper;
import com.melverel.forumtools.util.ShareUtils;
import com.melverel.healthlibrary.prefs.SharedPrefs;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.melverel.forumtools.host.ForumTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.melverel.forumtools.host.Waits;


/** Accounts through the app's own screens against the server stand-in. */
@RunWith(ForumTestRunner.class)
public class AccountsTest {
    /**
     * Rebuilt for each test over the application context; the tests read through it whatever the
     * screens saved.
     */
    private SharedPrefs prefs;

    /**
     * One server serves every test in the class, so accounts made by an earlier test still exist
     * later; this is why each test picks a fresh name.
     */
    @BeforeClass
    public static void startServer() {
        ForumServer.start();
    }

    @Before
    public void setUp() throws Exception {
        // Granted before any screen is built, so screens that check the phone-state permission
        // find it allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        prefs = new SharedPrefs(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper until the screen is finishing (the request has come back). */
    private static void waitFinishing(Activity activity) throws Exception {
        // The boolean from Waits.until is ignored here, so a screen that never finishes is caught
        // by the caller's later assertions rather than by this call.
        Waits.until(activity::isFinishing);
    }

    /** Runs the main looper until a toast shows. */
    private static String waitToast() throws Exception {
        // Any non-null toast ends the wait, so a toast left over from earlier in the same test
        // satisfies it at once; callers reset ShadowToast first when that matters.
        Waits.until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Sets the text directly, without key events, which is enough for screens that read the field
     * on click.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Registers through the screen and returns the token it saved, or "" if the response saved
     * none; the screen finishing marks the response as handled.
     */
    private String register(String name, String pwd) throws Exception {
        // as the guide and the welcome screen open it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)
                .putExtra("launch", "main");
        // setup() takes the activity through create, start and resume, so its views exist before
        // the fields are filled.
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        type(activity, R.id.register_username_et, name);
        type(activity, R.id.register_password_et, pwd);
        activity.findViewById(R.id.register_button).performClick();
        waitFinishing(activity);
        return prefs.getString("access_token", "");
    }

    /**
     * Returns straight after the click without waiting, so each caller can wait for finishing or
     * for a toast; launch may be null, matching an intent with no extra.
     */
    private LoginActivity login(String name, String pwd, String launch) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        intent.putExtra("launch", launch);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(activity, R.id.login_username_et, name);
        type(activity, R.id.login_password_et, pwd);
        activity.findViewById(R.id.login_button).performClick();
        return activity;
    }

    @Test
    public void registerLogsTheNewUserIn() throws Exception {
        String token = register("r" + System.nanoTime(), "pw1");
        assertFalse(token.isEmpty());
        // A brand-new account has no replies yet, so the saved unread_post count is "0".
        assertEquals("0", prefs.getString("unread_post", ""));
        // Because launch is "main", a finished registration starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerWhileMainIsOpenSignsItIn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for a device token first, so the later comparison with the server's push record
        // has a real value to match.
        assertTrue(Waits.until(() -> !PushHelper.getDeviceToken(main).isEmpty()));
        // 我的 → 消息中心 opens the login screen without "launch"; its 注册新账号 opens RegisterActivity
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_register_tv).performClick();
        // The login screen opens registration for a result; passing that same intent on gives
        // RegisterActivity exactly the extras the login screen sent.
        Intent next = shadowOf(login).getNextStartedActivityForResult().intent;
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        String name = "m" + System.nanoTime();
        type(register, R.id.register_username_et, name);
        type(register, R.id.register_password_et, "pw5");
        register.findViewById(R.id.register_button).performClick();
        waitFinishing(register);
        // the main screen shows the new user and syncs push: its 63 finds no device, so 62 records this one
        TextView nick = (TextView) main.getLocalActivityManager().getActivity("MoreActivity").findViewById(
                R.id.personal_nick_name);
        // Both conditions are polled together, because the nickname update and the push sync
        // arrive independently and in no fixed order.
        assertTrue(Waits.until(() -> name.equals(nick.getText().toString()) && PushHelper.getDeviceToken(main)
                .equals(SettingsJobsTest.serverDevice(prefs.getString("access_token", "")).getDevice_tokens())));
        // Even a cancelled result from registration closes the login screen.
        shadowOf(login).receiveResult(next, Activity.RESULT_CANCELED, null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginSavesTheAccountAndOpensMain() throws Exception {
        String name = "l" + System.nanoTime();
        register(name, "pw2");
        // Clearing the token that registration saved means the non-empty check below can pass only
        // if login itself saved one.
        prefs.saveString("access_token", "");
        LoginActivity activity = login(name, "pw2", "main");
        waitFinishing(activity);
        assertFalse(prefs.getString("access_token", "").isEmpty());
        // A successful login keeps the name, the plain password and the auto-login flag.
        assertEquals(name, prefs.getString("username", ""));
        assertEquals("pw2", prefs.getString("pwd", ""));
        assertTrue(prefs.getBoolean("is_auto_login", false));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent()
                .getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersDescription() throws Exception {
        String name = "w" + System.nanoTime();
        register(name, "right");
        prefs.saveString("access_token", "");
        // Without this reset, waitToast would return at once with registration's toast.
        ShadowToast.reset(); // register's own toast
        LoginActivity activity = login(name, "wrong", null);
        // The text shown is the error description sent by the server.
        assertEquals("用户名或密码错误", waitToast());
        // On a refused login the screen stays open and no token is written.
        assertFalse(activity.isFinishing());
        assertEquals("", prefs.getString("access_token", ""));
    }

    @Test
    public void emptyPasswordIsRefusedBeforeSending() throws Exception {
        LoginActivity activity = login("someone", "", null);
        // No wait is needed: the empty-password check raises its toast during the click itself.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // A null progressDialog shows that no request was started.
        assertNull(activity.progressDialog);
    }

    @Test
    public void logoutClearsTheAccountAndOpensLogin() throws Exception {
        // Registering first leaves a token for logout to clear.
        register("o" + System.nanoTime(), "pw4");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.logout_layout).performClick();
        // The logout effects are checked straight after the click, so they happen synchronously.
        assertEquals("", prefs.getString("access_token", ""));
        assertFalse(prefs.getBoolean("is_auto_login", true));
        assertTrue(setting.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent()
                .getClassName());
    }

    @Test
    public void weiboBindLogsInAndUnbindClearsIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SinaActivity.class).setAction("sina_auto");
        SinaActivity sina = Robolectric.buildActivity(SinaActivity.class, intent).setup().get();
        // the browser's part: the page's register link loads as a page and sends nothing; the
        // authorize page redirects back with a code, which the app takes over
        android.webkit.WebView page = (android.webkit.WebView) sina.findViewById(R.id.help_web_content);
        // False means the WebView loads the signup page itself; the following assertion confirms
        // nothing else happened.
        assertFalse(sina.webViewClient.shouldOverrideUrlLoading(page,
                "https://passport.sina.cn/signup/signup?entry=openapi&r=https%3A%2F%2Fapi.weibo.com"));
        assertNull(ShadowDialog.getLatestDialog());
        // weiboRedirect fetches the page the WebView last loaded, without following redirects, and
        // returns its Location; true means the app takes that URL over.
        assertTrue(sina.webViewClient.shouldOverrideUrlLoading(page, SettingsJobsTest.weiboRedirect(page)));
        waitFinishing(sina);
        assertTrue(ShareUtils.isSinaAuthorized(sina));
        // The Weibo account name is saved alongside the app's own token.
        assertTrue(prefs.getString("sina_name", "").startsWith("微博用户"));
        assertFalse(prefs.getString("access_token", "").isEmpty());

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // On a bound account, the Weibo row asks for confirmation; its positive button removes the
        // binding.
        setting.findViewById(R.id.offset_layout1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertEquals("", prefs.getString("sina_access_token", ""));
        assertFalse(ShareUtils.isSinaAuthorized(setting));
    }

    @Test
    public void refusedWeiboAuthorisationLeavesTheRowUnbound() throws Exception {
        ActivityController<SettingActivity> setting = Robolectric.buildActivity(SettingActivity.class).setup();
        setting.get().findViewById(R.id.offset_layout1).performClick();
        // While no account is bound, the row starts the authorisation screen; that intent is
        // passed on unchanged.
        Intent auth = shadowOf(setting.get()).getNextStartedActivity();
        SinaActivity sina = Robolectric.buildActivity(SinaActivity.class, auth).setup().get();
        // the user refuses: Weibo redirects back with an error, which the app takes for a code
        sina.webViewClient.shouldOverrideUrlLoading((android.webkit.WebView) sina.findViewById(R.id.help_web_content),
                "http://m.example/mobile/sina_callback?error_uri=%2Foauth2%2Fauthorize&error=access_denied"
                        + "&error_code=21330");
        waitFinishing(sina);
        assertEquals("新浪微博授权失败", ShadowToast.getTextOfLatestToast());
        // Pausing and resuming makes the settings screen show its binding state again.
        setting.pause().resume();
        assertEquals("未绑定", ((TextView) setting.get().findViewById(R.id.weibo_name)).getText().toString());
    }

    @Test
    public void qqAndAlipaySignInThroughTheStandIns() throws Exception {
        LoginActivity qq = Robolectric.buildActivity(LoginActivity.class).setup().get();
        qq.findViewById(R.id.login_qq_btn).performClick();
        waitFinishing(qq);
        String qqToken = prefs.getString("access_token", "");
        assertFalse(qqToken.isEmpty());
        // A QQ sign-in records the login type "102".
        assertEquals("102", qq.loginType);

        LoginActivity alipay = Robolectric.buildActivity(LoginActivity.class).setup().get();
        alipay.findViewById(R.id.login_alipay_btn).performClick();
        waitFinishing(alipay);
        assertEquals("支付宝用户", prefs.getString("username", ""));
        // A different token shows that the Alipay sign-in replaced the QQ account rather than
        // keeping it.
        assertNotEquals(qqToken, prefs.getString("access_token", ""));
    }

    @Test
    public void yhdSignInTakesUidFromTheRedirect() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), yhdActivity.class).setAction("login");
        yhdActivity yhd = Robolectric.buildActivity(yhdActivity.class, intent).setup().get();
        // The uid parameter of the redirect (88) is what ends up in userid.
        yhd.webViewClient.shouldOverrideUrlLoading((android.webkit.WebView) yhd.findViewById(R.id.help_web_content),
                "http://passport.111.com.cn/interfaces/userAuthSuccess/joint/yihaodian?a=1&uid=88&ts=1700000000");
        waitFinishing(yhd);
        assertEquals("88", prefs.getString("userid", ""));
        assertFalse(prefs.getString("access_token", "").isEmpty());
    }
}
