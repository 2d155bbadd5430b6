/*
 * Forum thread tests that set up data through the API as signed-in users and then drive
 * SquareActivity, ShareTopicActivity, DetailActivity and PostOrAddQuestionActivity, checking
 * screens against the server's own lists. Threads and replies are created with call() using the
 * token from signIn; screens are built with Robolectric and read through the helpers in
 * CommunityTestBase. Since list loads answer on background threads, every check on a list first
 * waits for rows or the loading layout. Where a test signs in twice, name and token hold the
 * second user from then on, so the first author is kept in a local before that.
 */
package com.melverel.forumtools.ui.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;

import com.melverel.forumtools.R;
import com.melverel.forumtools.ui.SquareActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Forum threads: browse, mine, read, reply, favourite, post. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest extends CommunityTestBase {

    /**
     * Returns the new thread's id from the tid field of the reply; files holds attachment ids,
     * empty for none.
     */
    private int newThread(String subject, String message, String files) throws Exception {
        return call("app/newthread", "access_token", token, "subject", subject, "message", message, "files", files)
                .getInt("tid");
    }

    /**
     * setup() starts the detail screen, which then loads the thread and its replies on its own.
     */
    private DetailActivity openThread(int tid) {
        return Robolectric.buildActivity(DetailActivity.class, DetailActivity.createDetailIntent(app(), tid)).setup()
                .get();
    }

    @Test
    public void browseThreadsHotThenNewAndOpenOne() throws Exception {
        signIn();
        // Ten older threads plus the one below make eleven, one more than a page of ten.
        for (int i = 0; i < 10; i++) {
            newThread("血压日记" + i, "早上量了两次，都在正常范围", ""); // with the next one, 最新发言 pages on
        }
        String subject = "新帖" + System.nanoTime();
        int tid = newThread(subject, "今天的血压130/85，感觉不错", "");
        SquareActivity square = Robolectric.buildActivity(SquareActivity.class).setup().get();
        ListView list = (ListView) square.findViewById(R.id.postList);
        waitFor(rows(list, 1));
        // Pages through the hot tab until the footer shows nothing, so its last page has loaded.
        while (!footer(list).isEmpty()) {
            loadMore(list); // to the hot tab's short last page
        }
        ((RadioButton) square.findViewById(R.id.postNewListBtn)).setChecked(true);
        waitFor(firstRow(list, R.id.postListItemTitleText, subject));
        // The new tab holds more than one page, so its footer offers 查看更多.
        assertEquals("查看更多", footer(list));
        // The position passed includes the headers, as the list's own click would.
        list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
        Intent next = shadowOf(square).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(tid, next.getIntExtra("question_id", -1));
        // A plain thread opens with its id and without a type extra.
        assertFalse(next.hasExtra("type"));

        // back to 热议中 while 最新发言's next page is still on its way: 热议中's first page is what shows
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
        ((RadioButton) square.findViewById(R.id.postHotListBtn)).setChecked(true);
        waitFor(() -> square.findViewById(R.id.loadingLayout).getVisibility() == View.GONE);
        // Ten rows is one page: the new tab's late page must not be added to the hot list.
        assertEquals(10, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void myThreadsThenMyReplies() throws Exception {
        signIn();
        String subject = "我的帖" + System.nanoTime();
        int tid = newThread(subject, "记录一下这周的血压变化情况", "");
        SquareActivity square = Robolectric.buildActivity(SquareActivity.class).setup().get();
        // The title bar is in the tab group's parent; menu item 1 opens the screen of the user's
        // own threads.
        Intent menu = pickMenuItem(square, (View) square.findViewById(R.id.postTabGroup).getParent(), 1);
        Activity mine = Robolectric.buildActivity(ShareTopicActivity.class, menu).setup().get();
        ListView list = (ListView) mine.findViewById(R.id.postList);
        waitFor(firstRow(list, R.id.textView_title, subject));
        // A thread with no replies shows no reply block in its row.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.container_reply).getVisibility());
        // no replies yet: the replies tab is empty
        ((RadioButton) mine.findViewById(R.id.postNewListBtn)).setChecked(true);
        waitFor(() -> mine.findViewById(R.id.loadingLayout).getVisibility() == View.GONE);
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // A reply is added through the API, then the tabs are switched back and forth so the
        // replies tab loads again.
        call("app/newreply", "access_token", token, "tid", "" + tid, "message", "补充：周末偏高");
        ((RadioButton) mine.findViewById(R.id.postHotListBtn)).setChecked(true);
        waitFor(firstRow(list, R.id.textView_title, subject));
        ((RadioButton) mine.findViewById(R.id.postNewListBtn)).setChecked(true);
        waitFor(firstRow(list, R.id.textView_reply, "补充：周末偏高"));
        // The reply row shows both the reply text and the subject of its thread.
        assertEquals(subject, text(row(list, 0), R.id.textView_title));
    }

    @Test
    public void readAThreadWithItsPictureAndReplies() throws Exception {
        signIn();
        // The uploaded picture's attachment id is then attached to the new thread through its
        // files field.
        String aid = "" + upload("app/uploadAttach", "filedata", "access_token", token, "reqtype", "2")
                .getJSONArray("data").getJSONObject(0).getInt("aid");
        int tid = newThread("有图的帖子", "这是我的血压记录表，请大家看看", aid);
        String author = name;
        // A second user replies, so reply author and thread author differ; name now holds the
        // replier.
        signIn();
        call("app/newreply", "access_token", token, "tid", "" + tid, "message", "记录得很详细");
        DetailActivity detail = openThread(tid);
        ListView list = (ListView) detail.findViewById(R.id.question_list);
        waitFor(rows(list, 1));
        // Title and author sit in a header of the list, so they are searched for within the list
        // view.
        assertEquals("有图的帖子", text(detail.findViewById(R.id.question_list), R.id.title));
        assertEquals(author, text(detail.findViewById(R.id.question_list), R.id.author_name));
        assertEquals(name, text(row(list, 0), R.id.reply_author_name));
        assertEquals("记录得很详细", text(row(list, 0), R.id.reply_content));
        GridView grid = (GridView) detail.findViewById(R.id.media_grid);
        assertEquals(1, photos(grid));
        tapCell(grid, 0);
        Intent preview = shadowOf(detail).getNextStartedActivity();
        // Tapping the picture opens a preview marked server_image, and in that mode the title-bar
        // button is hidden.
        assertEquals("server_image", preview.getStringExtra("type"));
        Activity image = Robolectric.buildActivity(PostOrAddQuestionActivity.class, preview).setup().get();
        assertEquals(View.GONE, image.findViewById(R.id.base_right_btn).getVisibility());
    }

    @Test
    public void replyNeedsLoginThenRepliesAndQuotes() throws Exception {
        signIn();
        int tid = newThread("求助：头晕", "早上起来头晕，血压160/100，怎么办", "");
        String author = name;
        call("app/newreply", "access_token", token, "tid", "" + tid, "message", "先休息再复测");
        // An empty stored token makes the screen treat the user as signed out.
        new com.melverel.healthlibrary.prefs.SharedPrefs(app()).saveString("access_token", "");
        DetailActivity detail = openThread(tid);
        ListView list = (ListView) detail.findViewById(R.id.question_list);
        waitFor(rows(list, 1));
        type(detail.getWindow().getDecorView(), R.id.footer_edit_text, "建议去医院");
        click(detail.getWindow().getDecorView(), R.id.btn_send_msg);
        // Sending while signed out shows a dialog instead of posting.
        assertNotNull(ShadowDialog.getLatestDialog());

        signIn();
        // The typed text is still in the box, so after signing in the same send posts it.
        click(detail.getWindow().getDecorView(), R.id.btn_send_msg);
        waitFor(firstRow(list, R.id.reply_content, "建议去医院"));
        // Row 1 is the author's earlier reply; tapping it sets the next reply to quote that
        // author.
        list.performItemClick(child(list, 1), list.getHeaderViewsCount() + 1, 0);
        type(detail.getWindow().getDecorView(), R.id.footer_edit_text, "同意");
        click(detail.getWindow().getDecorView(), R.id.btn_send_msg);
        // A quoted reply reads replier name, 回复, the quoted author, a full-width colon, then the
        // text.
        final String quote = name + " 回复 " + author + "：同意";
        waitFor(firstRow(list, R.id.reply_content, quote));
        JSONArray posts = call("app/getBBSReplyList", "tid", "" + tid, "page", "1", "pagetotal", "10")
                .getJSONObject("data").getJSONArray("posts");
        // The server holds three replies: the one made through the API and the two sent from the
        // screen.
        assertEquals(3, posts.length());
        // read again, the reply keeps its quote
        ListView again = (ListView) openThread(tid).findViewById(R.id.question_list);
        waitFor(firstRow(again, R.id.reply_content, quote));
    }

    @Test
    public void favouriteAThreadThenTakeItBack() throws Exception {
        signIn();
        int tid = newThread("收藏测试", "这个帖子值得收藏，讲得很清楚", "");
        DetailActivity detail = openThread(tid);
        final ImageButton star = (ImageButton) detail.findViewById(R.id.base_right_img_btn);
        // The star is pressed only once the thread has loaded and shows its title.
        waitFor(shown(detail, R.id.title, "收藏测试"));
        star.performClick();
        waitFor(icon(star, R.drawable.collect_favorite));
        detail.onBackPressed();
        // Adding a favourite returns no tid extra to the caller.
        assertNull(shadowOf(detail).getResultIntent().getStringExtra("tid"));

        detail = openThread(tid);
        final ImageButton star2 = (ImageButton) detail.findViewById(R.id.base_right_img_btn);
        // The favourite is kept by the server, so a newly opened screen shows it set.
        waitFor(icon(star2, R.drawable.collect_favorite));
        star2.performClick();
        waitFor(icon(star2, R.drawable.collect_unfavorite));
        detail.onBackPressed();
        // Taking a favourite back returns the thread id as a string, which tells the caller which
        // thread left the favourites.
        assertEquals("" + tid, shadowOf(detail).getResultIntent().getStringExtra("tid"));
    }

    @Test
    public void postANewThreadWithAPicture() throws Exception {
        signIn();
        SquareActivity square = Robolectric.buildActivity(SquareActivity.class).setup().get();
        ListView list = (ListView) square.findViewById(R.id.postList);
        waitFor(rows(list, 1));
        ((RadioButton) square.findViewById(R.id.postNewListBtn)).setChecked(true);
        waitFor(() -> square.findViewById(R.id.loadingLayout).getVisibility() == View.GONE);
        click(square.getWindow().getDecorView(), R.id.btn_publish);
        Intent form = shadowOf(square).getNextStartedActivityForResult().intent;
        ActivityController<PostOrAddQuestionActivity> controller = Robolectric
                .buildActivity(PostOrAddQuestionActivity.class, form).setup();
        View typing = controller.get().getWindow().getDecorView();
        EditText subjectInput = (EditText) typing.findViewById(R.id.posts_subject_input);
        String tail = "a".repeat(70);
        // Per the width rule here, the four Chinese characters count 2 each and the 70 letters 1
        // each: 8 + 70 = 78 of 80.
        subjectInput.setText("血压记录" + tail); // width 78 of the 80 allowed
        subjectInput.getText().insert(4, "早晚");
        // Inserting 早晚 at index 4 would reach 82, so only 早 is kept, reaching exactly 80.
        assertEquals("血压记录早" + tail, subjectInput.getText().toString()); // only what fits the 80
        String subject = "发帖" + System.nanoTime();
        type(typing, R.id.posts_subject_input, subject);
        type(typing, R.id.edit_text, "太短");
        // turned while typing: the form keeps what was typed
        Activity post = controller.recreate().get();
        View root = post.getWindow().getDecorView();
        assertEquals(subject, text(root, R.id.posts_subject_input));
        assertEquals("太短", text(root, R.id.edit_text));
        click(root, R.id.base_right_btn);
        // Content as short as 太短 is refused with a toast and nothing is sent.
        assertEquals(post.getString(R.string.posts_content_error), org.robolectric.shadows.ShadowToast
                .getTextOfLatestToast());
        type(root, R.id.edit_text, "坚持每天早晚各测一次血压，已经三个月了");
        attachPhoto(post, (GridView) root.findViewById(R.id.media_grid), "早上 血压"); // a gallery name with a space
        assertEquals(1, photos((GridView) root.findViewById(R.id.media_grid)));
        click(root, R.id.base_right_btn);
        waitFor(finishing(post));
        // The form's result is passed back to the square by hand, which makes its thread list
        // reload.
        shadowOf(square).receiveResult(form, shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
        waitFor(firstRow(list, R.id.postListItemTitleText, subject)); // the thread list reloaded
        JSONObject first = call("app/getBBSPostList", "access_token", token, "sortField", "dateline", "sort", "desc",
                "page", "1", "pagetotal", "10").getJSONArray("data").getJSONObject(0);
        assertEquals(subject, first.getString("subject"));
        // The server's newest thread of this user has the subject and one attachment.
        assertEquals(1, first.getJSONArray("attachment").length());
    }

    @Test
    public void aThreadGoesOutWhenItsPictureFailsToUpload() throws Exception {
        signIn();
        Activity post = Robolectric.buildActivity(PostOrAddQuestionActivity.class,
                PostOrAddQuestionActivity.createIntent(app())).setup().get();
        View root = post.getWindow().getDecorView();
        String subject = "图片丢了" + System.nanoTime();
        type(root, R.id.posts_subject_input, subject);
        type(root, R.id.edit_text, "照片没传上去，帖子也要发出去");
        GridView grid = (GridView) root.findViewById(R.id.media_grid);
        attachPhoto(post, grid, "photo");
        // the picture is gone from storage by the time it is sent: the server answers its upload with no data
        tapCell(grid, 0);
        // The photo cell's preview intent carries the stored copy's path in image_path; that file
        // is deleted before sending.
        new File(shadowOf(post).getNextStartedActivityForResult().intent.getStringExtra("image_path")).delete();
        click(root, R.id.base_right_btn);
        waitFor(finishing(post));
        JSONObject first = call("app/getBBSPostList", "access_token", token, "sortField", "dateline", "sort", "desc",
                "page", "1", "pagetotal", "10").getJSONArray("data").getJSONObject(0);
        assertEquals(subject, first.getString("subject"));
        // The thread is still created, with no attachments.
        assertEquals(0, first.getJSONArray("attachment").length());
    }
}
