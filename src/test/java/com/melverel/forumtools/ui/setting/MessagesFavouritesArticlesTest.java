/*
 * Exercises the message centre, favourites and articles screens. Each test first sets up server
 * state directly over HTTP with HttpUtil.postForm: it registers accounts and posts threads,
 * replies, questions and favourites. It then writes the token, and for notices the unread counts,
 * into SharedPrefs as the login screen would, so the screens open signed in. Next it builds the
 * screens with Robolectric and uses waitFor until their lists have loaded. Finally it clicks rows
 * and checks the intents they start and the state written back. The params and waitFor helpers are
 * shared from SettingsJobsTest in the same package.
 */
package com.melverel.forumtools.ui.setting;

import static com.melverel.forumtools.ui.setting.SettingsJobsTest.params;
import static com.melverel.forumtools.ui.setting.SettingsJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melverel.forumtools.R;
import com.melverel.forumtools.bean.InformationList;
import com.melverel.forumtools.bean.LoginInfo;
import com.melverel.forumtools.bean.NoticeInfo;
import com.melverel.forumtools.host.ForumTestRunner;
import com.melverel.forumtools.server.ForumServer;
import com.melverel.forumtools.ui.MainActivity;
import com.melverel.forumtools.ui.SquareActivity;
import com.melverel.forumtools.ui.information.InformationFragment;
import com.melverel.forumtools.ui.information.WapActivity;
import com.melverel.forumtools.ui.topic.DetailActivity;
import com.melverel.forumtools.ui.view.RedTipTextView;
import com.melverel.healthlibrary.client.HttpUtil;
import com.melverel.healthlibrary.prefs.SharedPrefs;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Message centre, favourites and articles against the server stand-in. */
@RunWith(ForumTestRunner.class)
public class MessagesFavouritesArticlesTest {
    /**
     * Paths are appended to this base with no separator, so a path must not start with a slash.
     */
    private static final String API = "http://www.forum-api.example/yao/app/";

    @BeforeClass
    public static void startServer() {
        ForumServer.start();
    }

    /**
     * Serves both register and login: the same form with the fixed password "pw", parsed into
     * LoginInfo.
     */
    private static LoginInfo account(String path, String name) throws Exception {
        LoginInfo info = new LoginInfo();
        info.setJson(HttpUtil.postForm(params("username", name, "password", "pw"), API + path));
        return info;
    }

    /** Keeps what the login screen keeps for this account on the device. */
    private static void signInOnDevice(LoginInfo login) {
        SharedPrefs prefs = new SharedPrefs(RuntimeEnvironment.getApplication());
        // The red tips on the notice tabs are checked against what is saved here.
        prefs.saveString("access_token", login.getAccess_token());
        prefs.saveString("unread_post", login.getPost());
        prefs.saveString("unread_system", login.getSystem());
    }

    /**
     * Keys and values alternate in kv; an odd count fails inside params.
     */
    private static String post(String path, String... kv) throws Exception {
        return HttpUtil.postForm(params(kv), API + path);
    }

    private static boolean tipShown(RedTipTextView tip) {
        // getCompoundDrawables returns left, top, right and bottom; a tip counts as shown when the
        // right-hand drawable is set.
        return tip.getCompoundDrawables()[2] != null;
    }

    @Test
    public void messageCentreMarksAReplyNoticeReadAndOpensItsPost() throws Exception {
        String name = "n" + System.nanoTime();
        String mine = account("register", name).getAccess_token();
        String tid = new JSONObject(post("newthread", "access_token", mine, "subject", "晨练后血压", "message",
                "晨练后血压反而升高了")).getString("tid");
        // A second, freshly registered account replies, so the thread's author gets exactly one
        // reply notice.
        post("newreply", "access_token", account("register", "r" + System.nanoTime()).getAccess_token(), "tid", tid,
                "message", "可能是运动太猛了");
        // The author logs in again after the reply, so the unread counts saved on the device
        // include it.
        signInOnDevice(account("login", name));

        NoticeListActivity notices = Robolectric.buildActivity(NoticeListActivity.class).setup().get();
        RedTipTextView postTip = (RedTipTextView) notices.findViewById(R.id.notice_tab1_red_tip);
        RedTipTextView systemTip = (RedTipTextView) notices.findViewById(R.id.notice_tab2_red_tip);
        // Both tips show: the post tab has the unread reply and the system tab has the welcome
        // notice.
        assertTrue(tipShown(postTip) && tipShown(systemTip));
        NoticePagerAdapter pages =
                (NoticePagerAdapter) ((ViewPager) notices.findViewById(R.id.topic_list_viewpager)).getAdapter();
        final NoticeListFragment replies = (NoticeListFragment) pages.getItem(0);
        waitFor(() -> replies.notices.size() == 1);

        // Position 1 is clicked for the first notice, as in the other list tests in this class.
        replies.listView.performItemClick(null, 1, 0);
        Intent open = shadowOf(notices).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), open.getComponent().getClassName());
        // The post id arrives as an int extra parsed from the tid string; a post opens without a
        // type extra.
        assertEquals(Integer.parseInt(tid), open.getIntExtra("question_id", -1));
        assertNull(open.getStringExtra("type"));
        // Opening the notice marks it read, which clears only the post tab's tip and sets its new
        // flag to "0".
        waitFor(() -> !tipShown(postTip));
        assertEquals("0", replies.notices.get(0).getNewStr());
        assertTrue(tipShown(systemTip));

        // The welcome notice has no post: it opens in the notice detail screen.
        notices.findViewById(R.id.collect_tab2_btn).performClick();
        final NoticeListFragment system = (NoticeListFragment) pages.getItem(1);
        waitFor(() -> system.notices.size() == 1);
        system.listView.performItemClick(null, 1, 0);
        Intent detail = shadowOf(notices).getNextStartedActivity();
        assertEquals(NoticeDetailActivity.class.getName(), detail.getComponent().getClassName());
        NoticeDetailActivity shown = Robolectric.buildActivity(NoticeDetailActivity.class, detail).setup().get();
        NoticeInfo notice = (NoticeInfo) detail.getSerializableExtra("notice");
        // The notice's note is handed to the WebView as data with a base URL, not loaded as a URL.
        assertEquals(notice.getNote(), shadowOf((android.webkit.WebView) shown.findViewById(R.id.layout_webview))
                .getLastLoadDataWithBaseURL().data);

        // Back does not just close the screen; it starts MainActivity and says where it came from.
        notices.onBackPressed();
        Intent back = shadowOf(notices).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("NoticeListActivity", back.getStringExtra("from"));
    }

    @Test
    public void favouritesListEachKindAndDropAnArticleUncollectedOnItsPage() throws Exception {
        String token = account("register", "f" + System.nanoTime()).getAccess_token();
        String tid = new JSONObject(post("newthread", "access_token", token, "subject", "我的降压食谱", "message",
                "芹菜、海带、燕麦")).getString("tid");
        // A single toggle marks the thread as a favourite.
        post("toggleFavorite", "access_token", token, "tid", tid);
        String qid = new JSONObject(post("publish_ask", "access_token", token, "content", "头晕要不要减药？"))
                .getString("id");
        post("favorite_ask", "access_token", token, "ask_id", qid, "status", "1");
        // Takes the first article of page 1 so there is an existing article to collect.
        String articleId = new JSONObject(post("getArticleList", "page", "1", "pagetotal", "10"))
                .getJSONArray("data").getJSONObject(0).getString("id");
        post("addCollect", "access_token", token, "article_id", articleId);
        new SharedPrefs(RuntimeEnvironment.getApplication()).saveString("access_token", token);

        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
        CollectPagerAdapter pages =
                (CollectPagerAdapter) ((ViewPager) collect.findViewById(R.id.topic_list_viewpager)).getAdapter();
        final CollectListFragment posts = (CollectListFragment) pages.getItem(0);
        final CollectListFragment questions = (CollectListFragment) pages.getItem(1);
        final CollectListFragment articles = (CollectListFragment) pages.getItem(2);
        // All three tabs load together, each with exactly the one item added above.
        waitFor(() -> posts.items.size() == 1 && questions.items.size() == 1 && articles.items.size() == 1);

        posts.listView.performItemClick(null, 1, 0);
        Intent post = shadowOf(collect).getNextStartedActivity();
        assertEquals(Integer.parseInt(tid), post.getIntExtra("question_id", -1));
        questions.listView.performItemClick(null, 1, 0);
        Intent question = shadowOf(collect).getNextStartedActivity();
        // The type extra "question_detail" sets a question apart from a post, which is opened
        // without one.
        assertEquals("question_detail", question.getStringExtra("type"));
        assertEquals(Integer.parseInt(qid), question.getIntExtra("question_id", -1));

        collect.findViewById(R.id.collect_tab3_btn).performClick();
        articles.listView.performItemClick(null, 1, 0);
        // Articles open for a result, so the list can learn whether the star was changed on the
        // page.
        Intent open = shadowOf(collect).getNextStartedActivityForResult().intent;
        assertEquals("1", open.getStringExtra("info_collects"));
        // The favourites list sends info_type 3, while the articles list in the next test sends 2.
        assertEquals(3, open.getIntExtra("info_type", -1));
        final WapActivity page = Robolectric.buildActivity(WapActivity.class, open).setup().get();
        final android.widget.Button star = page.headBar.getRightButton();
        // favor_icon marks a collected article; after uncollecting, the button turns to
        // forward_icon.
        assertEquals(R.drawable.favor_icon, shadowOf(star.getBackground()).getCreatedFromResId());
        star.performClick();
        waitFor(() -> shadowOf(star.getBackground()).getCreatedFromResId() == R.drawable.forward_icon);
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Robolectric does not carry results between activities built separately, so the page's
        // result is handed to the list here by hand.
        shadowOf(collect).receiveResult(open, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        // The returned result removes the uncollected article from the list, and the server's
        // collect list is empty too.
        assertEquals(0, articles.items.size());
        assertEquals("0", new JSONObject(post("getCollectList", "access_token", token, "page", "1",
                "pagetotal", "10")).getJSONArray("data").length() + "");
    }

    @Test
    public void articlesListRefreshAndAnArticleCollectedAndSharedOnItsPage() throws Exception {
        new SharedPrefs(RuntimeEnvironment.getApplication()).saveString("access_token",
                account("register", "a" + System.nanoTime()).getAccess_token());
        SquareActivity square = Robolectric.buildActivity(SquareActivity.class).setup().get();
        square.findViewById(R.id.rb_mailbox).performClick();
        ViewPager pager = (ViewPager) square.findViewById(R.id.pager);
        // The mailbox button selects pager page 2, which holds the information fragment.
        assertEquals(2, pager.getCurrentItem());
        InformationFragment info = (InformationFragment) ((com.melverel.forumtools.adapter.TopicPagerAdapter) pager
                .getAdapter()).getItem(2);
        final ListView list = (ListView) info.getView().findViewById(R.id.info_list);
        // Waits until the three server articles are shown, not counting the header and footer
        // rows.
        waitFor(() -> articleCount(list) == 3);
        // A row shows the server's summary and date; the article has no picture, so none is shown.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("天气炎热，血压波动大，要注意补水和按时服药。", ((TextView) row.findViewById(R.id.content)).getText().toString());
        assertEquals("2024-06-01", ((TextView) row.findViewById(R.id.last_time)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.picture).getVisibility());
        final ListAdapter first = list.getAdapter();
        // A drag of 390 pixels downward pulls the list to refresh.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 400, 0));
        // A finished refresh puts a new adapter on the list, so a changed instance shows the
        // reload is done.
        waitFor(() -> list.getAdapter() != first);
        assertEquals(3, articleCount(list));
        assertEquals("下拉刷新", ((TextView) list.findViewById(R.id.xlistview_header_hint)).getText().toString());

        // The load-more footer row below the articles opens nothing.
        list.performItemClick(null, articleCount(list) + 1, 0);
        assertNull(shadowOf(square).getNextStartedActivity());
        list.performItemClick(null, 1, 0);
        Intent open = shadowOf(square).getNextStartedActivity();
        // The articles list sends info_type 2, and "0" because this article is not yet collected.
        assertEquals(2, open.getIntExtra("info_type", -1));
        assertEquals("0", open.getStringExtra("info_collects"));
        final WapActivity page = Robolectric.buildActivity(WapActivity.class, open).setup().get();
        final android.widget.Button star = page.headBar.getRightButton();
        star.performClick();
        waitFor(() -> shadowOf(star.getBackground()).getCreatedFromResId() == R.drawable.favor_icon);
        // The circle button opens the share dialog, which offers the timeline target.
        page.findViewById(R.id.btn_right_circle).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_share_timeline));
        // Back hands the new state to the list it came from.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Unlike the favourites test, no result is relayed here; the list already reads "1" for
        // row 1 after Back.
        assertEquals("1", ((InformationList) list.getAdapter().getItem(1)).is_collect);
    }

    /** Rows of the list without its pull-to-refresh header and load-more footer. */
    private static int articleCount(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // A list with no adapter yet counts as empty, so waitFor can poll this before loading
        // ends.
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
