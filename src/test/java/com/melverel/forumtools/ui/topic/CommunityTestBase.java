/*
 * Base class for the community tests: it starts the forum server once per test class, mounts
 * external storage before each test and offers helpers that call the forum API directly, sign a
 * fresh user in, and read or tap list rows, grid cells and title-bar menus. Requests answer on
 * background threads, so the Callable factories here are polled through waitFor, which idles the
 * main looper until they hold. signIn sets the token and name fields that the subclasses pass back
 * to call() and use in assertions; calling it again switches to a new user. List helpers always
 * offset data positions by the header count, since the lists carry header and footer views.
 */
package com.melverel.forumtools.ui.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melverel.forumtools.R;
import com.melverel.forumtools.bean.LoginInfo;
import com.melverel.forumtools.server.ForumServer;
import com.melverel.forumtools.util.AccountHelper;
import com.melverel.healthlibrary.client.HttpUtil;
import com.melverel.healthlibrary.prefs.SharedPrefs;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.Callable;
import com.melverel.forumtools.host.Waits;

/** Shared steps of the community tests: the server stand-in, a signed-in user, waiting for replies. */
abstract class CommunityTestBase {
    /**
     * Base address of the forum API; call() and upload() append the endpoint path to it.
     */
    static final String API = "http://www.forum-api.example/yao/";

    /**
     * Access token and user name of the user last signed in by signIn; empty until it runs.
     */
    String token;
    String name;

    @BeforeClass
    public static void startServer() {
        // Started once for the whole test class, before any test method runs.
        ForumServer.start();
    }

    @Before
    public void mountStorage() {
        // a device with its storage mounted: picked photos are copied to the app's image folder
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * kv is read as key/value pairs, posted as a form, and the reply body is parsed as one JSON
     * object; a repeated key keeps its last value.
     */
    static JSONObject call(String path, String... kv) throws Exception {
        HashMap<String, String> p = new HashMap<String, String>();
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        return new JSONObject(HttpUtil.postForm(p, API + path));
    }

    /** Registers a new user and saves its login the way the login screen does. */
    void signIn() throws Exception {
        // nanoTime keeps the name unique, so each sign-in registers a new account even when a test
        // signs in twice.
        name = "u" + System.nanoTime();
        call("app/register", "login_type", "2", "username", name, "password", "pw");
        LoginInfo info = new LoginInfo();
        info.setJson(call("app/login", "login_type", "2", "username", name, "password", "pw").toString());
        // The login reply is stored in the places the app reads it from, so screens started
        // afterwards treat this user as signed in.
        AccountHelper.saveLoginInfo(info, app());
        new SharedPrefs(app()).saveString("username", name);
        token = info.getAccess_token();
    }

    /** Runs the main looper until the condition holds (requests answer on background threads). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        assertTrue("timed out", Waits.until(condition));
    }

    static Callable<Boolean> rows(final ListView list, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Counts only data rows: header and footer views are part of the adapter count and
                // are subtracted; a list with no adapter yet counts as not ready.
                return list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount()
                        - list.getFooterViewsCount() >= count;
            }
        };
    }

    static Callable<Boolean> firstRow(final ListView list, final int id, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Holds only when at least one data row exists and the first data row shows
                // exactly the text under the id.
                return list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount()
                        + list.getFooterViewsCount() && text.equals(text(row(list, 0), id));
            }
        };
    }

    /** The load-more footer's text, or "" while it shows nothing. */
    static String footer(ListView list) {
        // The hint is looked up from the list itself, so the footer must be attached to it.
        boolean shows = list.findViewById(R.id.xlistview_footer_content).getVisibility() == View.VISIBLE;
        return shows ? text(list, R.id.xlistview_footer_hint) : "";
    }

    /** Taps the load-more footer and waits for the page. */
    static void loadMore(final ListView list) throws Exception {
        // The last adapter position is the footer; its view is taken from the adapter and clicked
        // to ask for the next page.
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
        // Waiting ends when the hint no longer reads 正在加载..., either on the next label or on an
        // empty footer at the last page.
        waitFor(() -> !"正在加载...".equals(footer(list)));
    }

    static Callable<Boolean> shown(final Activity activity, final int id, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Searches the whole window, so the id may sit in the title bar or inside a list
                // header.
                return text.equals(text(activity.getWindow().getDecorView(), id));
            }
        };
    }

    static Callable<Boolean> icon(final ImageButton button, final int res) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Compares the resource the button's current drawable was created from, which
                // changes when the favourite state flips.
                return shadowOf(button.getDrawable()).getCreatedFromResId() == res;
            }
        };
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static View row(ListView list, int position) {
        // Adds the header count so position 0 means the first data row; the view is a fresh one
        // from the adapter, good for reading text but not laid out on screen.
        int p = position + list.getHeaderViewsCount();
        return list.getAdapter().getView(p, null, list);
    }

    /** The on-screen row view at a data position (laid out first, as a tap needs it). */
    static View child(ListView list, int position) {
        // Measuring and laying out at 480 by 4000 pixels creates the child views that a tap
        // through performItemClick needs.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // Child indices count from the first visible position, so the data position is shifted by
        // headers and by that position.
        return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    /** Taps the grid cell at a position (the photo cells first, then the "add" cell). */
    static void tapCell(GridView grid, int position) {
        // The cell view comes straight from the adapter, and the item id passed is always 0.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
    }

    /** Picks a photo for the form: taps the "add" cell and answers the chooser with a picture file named name*.png. */
    static void attachPhoto(Activity activity, GridView grid, String name) throws Exception {
        // The last cell is the add cell, which starts a chooser for a result.
        tapCell(grid, grid.getAdapter().getCount() - 1);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // createTempFile needs a prefix of at least three characters, so name must have three or
        // more.
        File png = File.createTempFile(name, ".png");
        OutputStream out = new FileOutputStream(png);
        // An 8 by 8 PNG is written so the form has a real image file to copy and show.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The file comes back as a file Uri in the data of an OK result, the way a gallery answers
        // the chooser.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Photo cells of the grid (the "add" cell has no item). */
    static int photos(GridView grid) {
        int n = 0;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Cells whose item is null are not photos, so the add cell is never counted.
            n += grid.getAdapter().getItem(i) != null ? 1 : 0;
        }
        return n;
    }

    /** Uploads a small picture the way the forms do (multipart) and returns the server's answer. */
    static JSONObject upload(String path, String field, String... kv) throws Exception {
        HashMap<String, String> p = new HashMap<String, String>();
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        File pic = File.createTempFile("pic", ".jpg");
        // The file holds the bytes of a short text with a .jpg name, not image data.
        Files.write(pic.toPath(), "picture".getBytes("UTF-8"));
        // field is the multipart name of the file part; the other pairs go as plain form fields.
        return new JSONObject(HttpUtil.postMultipart(API + path, p, new String[] { pic.getPath() }, field));
    }

    /** Opens a title-bar menu (its button is the page's base_right_btn) and picks an item; returns the screen it starts. */
    static Intent pickMenuItem(Activity activity, View page, int item) {
        click(page, R.id.base_right_btn);
        // The menu is the most recent popup window the application showed, and it must be open
        // after the tap.
        PopupWindow menu = shadowOf(app()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        ListView items = (ListView) menu.getContentView().findViewById(R.id.lv_category_menu);
        items.performItemClick(items.getAdapter().getView(item, null, items), item, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The item's screen is started through the activity, so the next started intent is
        // returned; null if the item started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    static Callable<Boolean> finishing(final Activity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** The shown view with the id (title bars re-use ids on a hidden and a shown button). */
    static View shownView(View root, int id) {
        // Only the matching view's own visibility is checked, and the search is depth-first,
        // returning the first match in child order.
        if (root.getId() == id && root.getVisibility() == View.VISIBLE) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shownView(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void click(View root, int id) {
        // Throws if no shown view has the id, fails if the click had no listener, then idles the
        // main looper so posted work runs.
        assertTrue(shownView(root, id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
