/*
 * Covers the settings screen's jobs against ForumServer: the about text, the update check and
 * download, the push switch, the push state sent at logout, WeChat and Weibo sharing, and
 * feedback. It also holds package-wide helpers used by other test classes: waitFor, params,
 * serverDevice, signIn, weiboRedirect and toast. Tests drive the screens with Robolectric. They
 * idle the main looper when work is only posted to it, and poll with waitFor when answers come
 * from background threads. Server-side state is read back directly over HTTP to confirm what a
 * screen sent.
 */
package com.melverel.forumtools.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.melverel.forumtools.R;
import com.melverel.forumtools.bean.LoginInfo;
import com.melverel.forumtools.bean.PushInfo;
import com.melverel.forumtools.host.ForumTestRunner;
import com.melverel.forumtools.server.ForumServer;
import com.melverel.forumtools.ui.MainActivity;
import com.melverel.forumtools.ui.login.SinaActivity;
import com.melverel.forumtools.util.PushHelper;
import com.melverel.forumtools.wxapi.WXEntryActivity;
import com.melverel.healthlibrary.client.HttpUtil;
import com.melverel.healthlibrary.prefs.SharedPrefs;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.Callable;
import com.melverel.forumtools.host.Waits;

/** Settings screen jobs against the server stand-in: update, push, sharing, feedback, about. */
@RunWith(ForumTestRunner.class)
public class SettingsJobsTest {

    @BeforeClass
    public static void startServer() {
        ForumServer.start();
    }

    /** Runs the main looper until the condition holds (requests answer on background threads). */
    static void waitFor(Callable<Boolean> done) throws Exception {
        // Unlike a bare Waits.until call, this asserts the result, so a condition that never holds
        // fails the test right here.
        assertTrue(Waits.until(done));
    }

    /**
     * Pairs alternate key and value, and a later duplicate key overwrites an earlier one; for
     * example, params("a","1","b","2") gives {a=1, b=2}.
     */
    static HashMap<String, String> params(String... kv) {
        HashMap<String, String> p = new HashMap<String, String>();
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        return p;
    }

    /** The server's push record (63) for the account with this token. */
    public static PushInfo serverDevice(String token) throws Exception {
        // Asks the server directly, bypassing the app, so tests see what the screens actually
        // sent.
        PushInfo device = new PushInfo();
        device.setJson(HttpUtil.postForm(params("access_token", token),
                "http://www.forum-api.example/yao/app/getUmengDeviceInfo"));
        return device;
    }

    /** A new account on the server, signed in on this device (the token the login screen would keep). */
    static String signIn() throws Exception {
        // The name is unique for each call, and the nickname is fixed.
        LoginInfo info = new LoginInfo();
        info.setJson(HttpUtil.postForm(params("username", "u" + System.nanoTime(), "password", "pw", "nickname",
                "测试用户"), "http://www.forum-api.example/yao/app/register"));
        // Only the token is saved; username, pwd and is_auto_login stay untouched.
        new SharedPrefs(RuntimeEnvironment.getApplication()).saveString("access_token", info.getAccess_token());
        return info.getAccess_token();
    }

    /** The browser's part: the Weibo page the WebView opened answers with its redirect back to the app. */
    public static String weiboRedirect(WebView page) throws Exception {
        // Redirects are not followed, so the Location of the authorize response is read instead of
        // the page it points to; the result is null if the response has no Location.
        HttpURLConnection authorize = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        authorize.setInstanceFollowRedirects(false);
        return authorize.getHeaderField("Location");
    }

    static String toast() {
        // Returns "" rather than null, so callers can use isEmpty or assertEquals without a null
        // check.
        return ShadowToast.getTextOfLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast().toString();
    }

    @Test
    public void aboutShowsTheInstalledVersion() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("版本号：V1.0", ((TextView) about.findViewById(R.id.version_text)).getText().toString());
    }

    @Test
    public void updateCheckOffersTheDownloadOfANewerVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The installed app is older than the server's version 1.0.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        // Storage is reported as mounted, so the download step has somewhere to write.
        ShadowEnvironment.setExternalStorageState("mounted");
        final SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The badge appears only after the check answers, and the download URL is saved with it.
        waitFor(() -> setting.findViewById(R.id.text_update_bagde).getVisibility() == View.VISIBLE);
        assertEquals("http://www.forum-api.example/uploads/forumtools.apk", new SharedPrefs(app).getString("update_url", ""));

        setting.findViewById(R.id.layout_check_update).performClick();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("更新版本", shadowOf(offer).getTitle().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the click, so the download dialog is showing before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        final AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("正在下载新版本", shadowOf(download).getTitle().toString());
        assertNotNull(download.findViewById(R.id.download_progress_bar));
        // The download thread closes its dialog when it ends, and the package goes to the installer.
        waitFor(() -> !download.isShowing());
        // Idled again after the dialog closes, before the started install intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(setting).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());

        // With the new version installed, settings checks again: the badge and the stored URL go.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        final SettingActivity reopened = Robolectric.buildActivity(SettingActivity.class).setup().get();
        waitFor(() -> reopened.findViewById(R.id.text_update_bagde).getVisibility() == View.GONE);
        assertEquals("", new SharedPrefs(app).getString("update_url", ""));
    }

    @Test
    public void pushSwitchRegistersThenUnregistersTheDevice() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        signIn();
        // Starting from off makes the first click a registration; xz_04 is the off picture and
        // xz_04_03 the on picture.
        PushHelper.savePushEnabled(app, false);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View button = setting.findViewById(R.id.offset_push);
        assertEquals(R.drawable.xz_04, shadowOf(button.getBackground()).getCreatedFromResId());

        button.performClick();
        // The switch flag is polled rather than the enabled flag, which is then only asserted once
        // the switch has turned on.
        waitFor(() -> PushHelper.isPushSwitchOn(app));
        assertTrue(PushHelper.isPushEnabled(app));
        assertFalse(PushHelper.getDeviceToken(app).isEmpty());
        assertEquals(R.drawable.xz_04_03, shadowOf(button.getBackground()).getCreatedFromResId());

        button.performClick();
        waitFor(() -> !PushHelper.isPushSwitchOn(app));
        assertFalse(PushHelper.isPushEnabled(app));
        assertEquals(R.drawable.xz_04, shadowOf(button.getBackground()).getCreatedFromResId());
    }

    @Test
    public void logoutTellsTheServerThePushSwitchAsItWas() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup(); // its receiver sends the logout's 61
        String token = signIn();
        // With push off before logout, the server should end up recording is_push "0".
        PushHelper.savePushEnabled(app, false);
        Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.logout_layout).performClick();
        // clearLoginInfo turns the switch on; the 61's answer stores it off again
        waitFor(() -> !PushHelper.isPushSwitchOn(app));
        assertEquals("0", serverDevice(token).getIs_push());
    }

    @Test
    public void shareToWeChatTimelineShowsTheResult() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.text_set_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_share_timeline).performClick();
        // Choosing a target closes the share dialog.
        assertFalse(dialog.isShowing());
        // getLastReq gives the last request handed to the WeChat API, so its scene and title can
        // be checked.
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.getLastReq();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("高血压社区", req.message.title);

        // The reply comes back as a started intent; building WXEntryActivity from it shows the
        // success toast and finishes.
        Intent answer = shadowOf(setting).getNextStartedActivity();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        assertEquals("分享成功", toast());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void shareToWeiboAsksForAuthorisationThenPosts() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.text_set_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_share_sina).performClick();
        Intent auth = shadowOf(setting).getNextStartedActivity();
        assertEquals(SinaActivity.class.getName(), auth.getComponent().getClassName());
        // The "sina_share" action, against "sina_auto" in the login test, makes the screen share
        // after authorising.
        assertEquals("sina_share", auth.getAction());

        // The authorisation page's redirect gives the code: token (20), user (59), then the status (21).
        final SinaActivity sina = Robolectric.buildActivity(SinaActivity.class, auth).setup().get();
        WebView page = (WebView) sina.findViewById(R.id.help_web_content);
        // The redirect goes through the WebView's client taken from its shadow, as a real page
        // load would.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, weiboRedirect(page));
        waitFor(() -> sina.isFinishing());
        assertEquals("新浪微博分享成功", toast());

        // Once bound, the same button posts the status itself; Weibo refuses the same status twice.
        ShadowToast.reset();
        setting.findViewById(R.id.text_set_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_share_sina).performClick();
        waitFor(() -> !toast().isEmpty());
        assertEquals("失敗,提交相同的信息!", toast());
        // With a binding present, no authorisation screen is started.
        assertNull(shadowOf(setting).getNextStartedActivity());
    }

    @Test
    public void feedbackRefusesEmptyTextAndABadEmailThenSends() throws Exception {
        final FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        View send = feedback.headBar.getRightButton();
        send.performClick();
        // The empty-content check answers during the click, so no wait is needed.
        assertEquals("请输入反馈内容！", toast());
        ((EditText) feedback.findViewById(R.id.feedback_content_et)).setText("早上测的血压能不能画成图？");
        ((EditText) feedback.findViewById(R.id.feedback_email_et)).setText("someone@");
        send.performClick();
        assertEquals("请输入正确邮箱！", toast());
        ((EditText) feedback.findViewById(R.id.feedback_email_et)).setText("someone@example.com");
        send.performClick();
        // The screen finishes only after the server has accepted the feedback.
        waitFor(() -> feedback.isFinishing());
        assertEquals("提交成功", toast());
    }
}
