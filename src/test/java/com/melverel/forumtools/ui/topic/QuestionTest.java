/*
 * Drives the question screens end to end against the forum server. Each test signs in, creates
 * questions through the API with ask, then builds the real activities under Robolectric, waits for
 * their lists to fill and checks rows, footers and the intents they start. questionsTab opens the
 * community screen on its questions page. assertOpensQuestion checks the opening of a question the
 * same way in every test. After the UI acts, server state is read back through call, so each test
 * relies on the order: sign in, create, open, act, verify.
 */
package com.melverel.forumtools.ui.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;

import com.melverel.forumtools.R;
import com.melverel.forumtools.ui.SquareActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Questions and answers: browse, mine, read and favourite, search, ask, photo preview. */
@RunWith(RobolectricTestRunner.class)
public class QuestionTest extends CommunityTestBase {

    /**
     * Publishes a question with the current token, sex 1 and age 58, and returns the new id from
     * the reply, so a signIn must come first; arrPic is empty for a question without pictures.
     */
    private int ask(String content, String arrPic) throws Exception {
        return call("app/publish_ask", "access_token", token, "ask_id", "0", "sex", "1", "content", content, "age",
                "58", "arr_pic", arrPic).getInt("id");
    }

    /** The community tab on its questions page. */
    private static SquareActivity questionsTab() {
        // setup takes the activity through create, start and resume before the radio button
        // switches it to the questions page.
        SquareActivity square = Robolectric.buildActivity(SquareActivity.class).setup().get();
        ((RadioButton) square.findViewById(R.id.rb_question_list)).setChecked(true);
        return square;
    }

    /**
     * With -1 as the default, a missing question_id fails the check for any real id.
     */
    private static void assertOpensQuestion(Intent next, int id) {
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("question_detail", next.getStringExtra("type"));
        assertEquals(id, next.getIntExtra("question_id", -1));
    }

    @Test
    public void browseQuestionsHotThenMineAndOpenOne() throws Exception {
        signIn();
        for (int i = 0; i < 10; i++) {
            ask("血压早晚相差多少算正常？" + i, ""); // with the next one, two pages of mine
        }
        String content = "降压药需要终身服用吗？" + System.nanoTime();
        // Asked last, so it is the newest and is expected as the first row of mine.
        int id = ask(content, "");
        SquareActivity square = questionsTab();
        ListView list = (ListView) square.findViewById(R.id.question_list);
        // Once a row of the first page shows, the footer offers more.
        waitFor(rows(list, 1));
        assertEquals("查看更多", footer(list));
        // mine is picked while hot's next page is still on its way: mine is what shows
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
        ((RadioButton) square.findViewById(R.id.tab_my)).setChecked(true);
        // Waiting on this exact first row proves that mine replaced the hot rows, even though
        // hot's next page had been requested.
        waitFor(firstRow(list, R.id.author, content));
        // Rows in mine hide the favourite count.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.collect_count).getVisibility());
        // Item positions count the list's header views, so the first data row sits at
        // getHeaderViewsCount().
        list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
        assertOpensQuestion(shadowOf(square).getNextStartedActivity(), id);

        // mine's last page; the hot tab then offers its own next page again
        loadMore(list);
        // Ten earlier questions plus the last one give 11 rows once both pages are in; header and
        // footer views are taken out of the adapter count.
        assertEquals(11, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // After the last page, the footer says there is no more.
        assertEquals("没有更多了", footer(list));
        ((RadioButton) square.findViewById(R.id.tab_hot)).setChecked(true);
        // Switching back shows hot's own paging state, not mine's exhausted footer.
        waitFor(() -> "查看更多".equals(footer(list)));
    }

    @Test
    public void myQuestionsOnTheirOwnScreen() throws Exception {
        signIn();
        String content = "晚上睡不好会影响血压吗？" + System.nanoTime();
        ask(content, "");
        SquareActivity square = questionsTab();
        // Item 1 of the menu on the questions page's bar yields the intent for the user's own
        // questions, which is then started as a TopicActivity.
        Intent menu = pickMenuItem(square, (View) square.findViewById(R.id.tab_group).getParent(), 1);
        Activity mine = Robolectric.buildActivity(TopicActivity.class, menu).setup().get();
        ListView list = (ListView) mine.findViewById(R.id.question_list);
        waitFor(firstRow(list, R.id.author, content));
        // Exactly one row: the question asked above.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // The own-questions screen hides the tab group.
        assertEquals(View.GONE, mine.findViewById(R.id.tab_group).getVisibility());
    }

    @Test
    public void readAQuestionWithItsPictureAndAnswerThenFavouriteIt() throws Exception {
        signIn();
        // The server's URL for the uploaded picture is what the question stores and what the
        // viewer is later given.
        String pic = upload("app/update_file", "pic_file", "reqtype", "2").getString("pic_file_url");
        int id = ask("孕期血压偏高怎么办？需要吃药吗？", pic);
        // Kept before the second signIn; after it, name is the answering account, whose name is
        // the answer's title.
        String asker = name;
        signIn();
        // The second account posts the answer through the admin endpoint.
        call("admin/answer", "access_token", token, "id", "" + id, "content", "先低盐饮食，定期监测");
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                DetailActivity.createQuestionDetailIntent(app(), id)).setup().get();
        ListView list = (ListView) detail.findViewById(R.id.content_list);
        waitFor(rows(list, 1));
        // Sex 1 and age 58 from ask show up in the asker's line.
        assertEquals(asker + "(男,58岁)：", text(list, R.id.user_info));
        assertEquals(name, text(row(list, 0), R.id.title));
        assertEquals("先低盐饮食，定期监测", text(row(list, 0), R.id.author));
        GridView grid = (GridView) detail.findViewById(R.id.gal_main);
        // One uploaded picture gives one cell.
        assertEquals(1, photos(grid));
        tapCell(grid, 0);
        // Tapping the picture passes its URL unchanged as image_path.
        assertEquals(pic, shadowOf(detail).getNextStartedActivity().getStringExtra("image_path"));

        ImageButton star = (ImageButton) detail.findViewById(R.id.base_right_img_btn);
        star.performClick();
        // The star's icon turns pressed once the favourite is saved.
        waitFor(icon(star, R.drawable.collect_star_pressed));
        detail.onBackPressed();
        // Going back returns no question_id, while the server still records the favourite.
        assertFalse(shadowOf(detail).getResultIntent().hasExtra("question_id"));
        assertEquals("1", call("app/ask_details", "access_token", token, "id", "" + id).getString("fav_status"));
    }

    @Test
    public void searchRefusesEmptyTextThenFindsAQuestion() throws Exception {
        signIn();
        // nanoTime makes the key unique, so only this run's question matches.
        String key = "关键词" + System.nanoTime();
        int id = ask("请问" + key + "和高血压有关系吗？", "");
        SquareActivity square = questionsTab();
        // the search button of the questions page (the activity's head bar has a btn_right too)
        click((View) square.findViewById(R.id.tab_group).getParent(), R.id.btn_right);
        Activity search = Robolectric.buildActivity(SearchQuestionActivity.class,
                shadowOf(square).getNextStartedActivity()).setup().get();
        View root = search.getWindow().getDecorView();
        click(root, R.id.search_btn);
        // Searching with an empty box shows a toast asking for a keyword.
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        type(root, R.id.keyword_input, key);
        click(root, R.id.search_btn);
        ListView list = (ListView) root.findViewById(R.id.question_list);
        waitFor(rows(list, 1));
        // The unique key matches exactly one question.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertTrue(text(row(list, 0), R.id.author).contains(key));
        list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
        assertOpensQuestion(shadowOf(search).getNextStartedActivity(), id);

        // a new search with two pages after that one-page search offers and loads its next page
        String many = "多页" + System.nanoTime();
        // Eleven matches are more than one page of results.
        for (int i = 0; i < 11; i++) {
            ask("请问" + many + "怎么测量？" + i, "");
        }
        type(root, R.id.keyword_input, many);
        click(root, R.id.search_btn);
        // The new search's footer must offer more, not keep the previous search's last-page state.
        waitFor(() -> "查看更多".equals(footer(list)));
        loadMore(list);
        // Both pages are loaded: all 11 matches.
        assertEquals(11, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void askAQuestionWithAPhoto() throws Exception {
        signIn();
        SquareActivity square = questionsTab();
        // The publish button on the community screen starts the question form.
        click(square.getWindow().getDecorView(), R.id.btn_publish);
        Activity form = Robolectric.buildActivity(PostOrAddQuestionActivity.class,
                shadowOf(square).getNextStartedActivity()).setup().get();
        // a thread form built meanwhile has a counted text field of its own
        Robolectric.buildActivity(PostOrAddQuestionActivity.class, PostOrAddQuestionActivity.createIntent(app())).setup();
        View root = form.getWindow().getDecorView();
        type(root, R.id.edit_text, "血压高");
        type(root, R.id.editText_age, "60");
        click(root, R.id.base_right_btn);
        // Three characters of content are too short, so submitting shows tip_content_len.
        assertEquals(form.getString(R.string.tip_content_len), ShadowToast.getTextOfLatestToast());
        String content = "吃了降压药以后总觉得头晕乏力，正常吗？" + System.nanoTime();
        type(root, R.id.edit_text, content);
        // attachPhoto adds one picture to the form's media grid.
        attachPhoto(form, (GridView) root.findViewById(R.id.media_grid), "photo");
        // Female is expected to reach the server as sex 2.
        root.findViewById(R.id.radioButton_female).performClick();
        click(root, R.id.base_right_btn);
        // The form finishes once the question is published.
        waitFor(finishing(form));
        JSONObject mine = call("app/my_ask_list", "access_token", token, "curpage", "1", "pagesize", "10")
                .getJSONArray("list").getJSONObject(0);
        assertEquals(content, mine.getString("content"));
        JSONObject detail = call("app/ask_details", "access_token", token, "id", mine.getString("id"));
        String pics = detail.getString("arr_pic");
        // Exactly one picture URL on the server's host, with no comma before a second one.
        assertTrue(pics.startsWith("http://www.forum-api.example/") && !pics.contains(","));
        assertEquals("2", detail.getString("sex")); // read back as 女 by the question's detail

    }

    @Test
    public void previewAnAttachedPhotoAndRemoveIt() throws Exception {
        signIn();
        Activity form = Robolectric.buildActivity(PostOrAddQuestionActivity.class,
                PostOrAddQuestionActivity.createAddQuestionIntent(app())).setup().get();
        GridView grid = (GridView) form.findViewById(R.id.media_grid);
        attachPhoto(form, grid, "photo");
        assertEquals(1, photos(grid));
        tapCell(grid, 0);
        // The preview is started for a result, which carries the removal back.
        Intent preview = shadowOf(form).getNextStartedActivityForResult().intent;
        File photo = new File(preview.getStringExtra("image_path"));
        // Before publishing, the attached photo is a local file path, not a URL.
        assertTrue(photo.exists());
        // The preview runs as another PostOrAddQuestionActivity built from that intent.
        Activity image = Robolectric.buildActivity(PostOrAddQuestionActivity.class, preview).setup().get();
        // Its right button removes the photo and closes the preview.
        click(image.getWindow().getDecorView(), R.id.base_right_btn);
        assertTrue(image.isFinishing());
        // Robolectric does not pass results between activities by itself, so the preview's result
        // is handed to the form here.
        shadowOf(form).receiveResult(preview, shadowOf(image).getResultCode(), shadowOf(image).getResultIntent());
        assertEquals(0, photos(grid));
        // Removing the photo also deletes its file.
        assertFalse(photo.exists());
    }
}
