package com.melverel.healthlibrary.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melverel.forumtools.R;
import com.melverel.forumtools.ui.view.CustomDialog;
import com.melverel.forumtools.ui.view.CustomDialogBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The list, title bar and loading panel rules every screen rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SharedWidgetsTest {

    private final List<String> calls = new ArrayList<String>();

    private final XListViewListener listener = new XListViewListener() {
        @Override
        public void onRefresh() {
            calls.add("refresh");
        }

        @Override
        public void onLoadMore() {
            calls.add("more");
        }
    };

    private XListView newList(Activity activity) {
        XListView list = new XListView(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                Arrays.asList("a", "b")));
        activity.setContentView(list);
        list.setPullLoadEnable(true);
        list.init();
        list.setXListViewListener(listener);
        return list;
    }

    private static String footerText(XListView list) {
        return ((TextView) list.findViewById(R.id.xlistview_footer_hint)).getText().toString();
    }

    @Test
    public void footerLoadsOnePageAtATimeUntilLoadMoreEnds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XListView list = newList(activity);
        View footer = list.findViewById(R.id.xlistview_footer_content);
        View footerRow = (View) footer.getParent();

        assertEquals("查看更多", footerText(list));
        footerRow.performClick();
        footerRow.performClick(); // still loading: no second request
        assertEquals(Arrays.asList("more"), calls);
        assertEquals("正在加载...", footerText(list));

        list.stopLoadMore();
        assertEquals("查看更多", footerText(list));

        // a short page: load-more ends, the footer shows nothing and taps do nothing
        list.disableLoadMore();
        assertEquals(View.GONE, footer.getVisibility());
        footerRow.performClick();
        assertEquals(1, calls.size());

        list.setNoMoreData();
        assertEquals("没有更多了", footerText(list));

        list.hideFooter();
        assertEquals(0, list.getFooterViewsCount());
        list.setPullLoadEnable(true);
        assertEquals(1, list.getFooterViewsCount());
    }

    @Test
    public void pullingDownPastTheHeaderRefreshesUntilStopped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XListView list = newList(activity);
        View header = list.findViewById(R.id.xlistview_header_content);

        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 60, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 400, 0));
        assertEquals("松开刷新数据", ((TextView) list.findViewById(R.id.xlistview_header_hint)).getText().toString());
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 400, 0));

        assertEquals(Arrays.asList("refresh"), calls);
        assertTrue(header.getLayoutParams().height > 0);
        list.stopRefresh();
        list.setRefreshTime("刚刚");
        assertEquals(0, header.getLayoutParams().height);
        assertEquals("最后更新：刚刚", ((TextView) list.findViewById(R.id.xlistview_header_time)).getText().toString());
    }

    @Test
    public void headBarBackButtonGoesBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HeadBar headBar = new HeadBar(activity);
        activity.setContentView(headBar);
        headBar.findViewById(R.id.btn_left).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void progresslyErrorTakesThePlaceOfTheSpinner() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Progressly progress = new Progressly(activity);
        progress.show(false);
        progress.setErrorText("网络异常");
        progress.showError(true);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(View.GONE, progress.findViewById(R.id.progressly_progress).getVisibility());
        TextView text = (TextView) progress.findViewById(R.id.progressly_text);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals("网络异常", text.getText().toString());
    }

    @Test
    public void customDialogShowsOnlyTheButtonsGivenAndAnswersWithTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> which = new ArrayList<Integer>();
        CustomDialog dialog = new CustomDialogBuilder(activity).setTitle("您还未登录，请先登录。")
                .setNegativeButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int w) {
                        which.add(w);
                        d.dismiss();
                    }
                }).create();
        dialog.show();
        assertEquals("您还未登录，请先登录。", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.positiveButton).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.messagelayout).getVisibility());
        dialog.findViewById(R.id.negativeButton).performClick();
        assertEquals(Arrays.asList(DialogInterface.BUTTON_NEGATIVE), which);
        assertTrue(!dialog.isShowing());
    }
}
