/*
 * Shows a two-tab message center for post and system notices on the collect layout: its radio
 * group is hidden and a tab row with two buttons and red-tip badges is shown instead. The buttons
 * and pager mirror each other through onCheckedChanged and onPageSelected. Unread counts come from
 * shared preferences, drive the badges through decreaseUnread, and together with the "type" extra
 * choose the starting tab. Back opens MainActivity tagged with this class name.
 */
package com.melverel.forumtools.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melverel.forumtools.R;
import com.melverel.forumtools.ui.MainActivity;
import com.melverel.forumtools.ui.basic.BaseFragmentActivity;
import com.melverel.forumtools.ui.view.RedTipTextView;
import com.melverel.healthlibrary.prefs.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

public class NoticeListActivity extends BaseFragmentActivity
    implements ViewPager.OnPageChangeListener, CompoundButton.OnCheckedChangeListener {

    private ViewPager viewPager;
    private RadioGroup radioGroup;
    private LinearLayout tabLayout;
    private RedTipTextView postRedTip;
    private RedTipTextView systemRedTip;
    private RadioButton postButton;
    private RadioButton systemButton;
    /**
     * Loaded in onCreate and lowered by decreaseUnread with no floor; any value of zero or below
     * hides the badge.
     */
    private int unreadPostCount = 0;
    private int unreadSystemCount = 0;

    @Override public final void onLoadData() {
        postButton.setOnCheckedChangeListener(this);
        systemButton.setOnCheckedChangeListener(this);
        viewPager.setOnPageChangeListener(this);
    }

    /**
     * Lowers the "post" or "system" counter by one, then refreshes both badges; any other type,
     * such as the "" that onCreate passes, only refreshes them.
     */
    public final void decreaseUnread(String noticeType) {
        if ("post".equals(noticeType)) {
            unreadPostCount--;
        } else if ("system".equals(noticeType)) {
            unreadSystemCount--;
        }
        // RedTipTextView takes its own codes here: 1 shows the red tip, 2 hides it
        if (unreadPostCount > 0) {
            postRedTip.setVisibility(1);
        } else {
            postRedTip.setVisibility(2);
        }
        if (unreadSystemCount > 0) {
            systemRedTip.setVisibility(1);
        } else {
            systemRedTip.setVisibility(2);
        }
    }

    @Override public final void dispatchData(Object... obj) {

    }

    @Override public final void setupViews() {
        headBar.setTitle("消息中心");
        headBar.setBackListener(new BackClickListener(this));
        radioGroup = (RadioGroup) findViewById(R.id.collect_radio_group);
        radioGroup.setVisibility(View.GONE);
        tabLayout = (LinearLayout) findViewById(R.id.notice_list_tab_layout);
        tabLayout.setVisibility(View.VISIBLE);
        // Searching inside tabLayout picks these buttons rather than any other view with the same
        // id; onCheckedChanged unchecks the other one itself so only one tab stays checked.
        postButton = (RadioButton) tabLayout.findViewById(R.id.collect_tab1_btn);
        systemButton = (RadioButton) tabLayout.findViewById(R.id.collect_tab2_btn);
        postRedTip = (RedTipTextView) tabLayout.findViewById(R.id.notice_tab1_red_tip);
        systemRedTip = (RedTipTextView) tabLayout.findViewById(R.id.notice_tab2_red_tip);
        viewPager = (ViewPager) findViewById(R.id.topic_list_viewpager);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);

        setupViews();
        onLoadData();

        NoticeListFragment postFragment = NoticeListFragment.newInstance("post");
        NoticeListFragment systemFragment =
            NoticeListFragment.newInstance("system");
        List fragments = new ArrayList();
        fragments.add(postFragment);
        fragments.add(systemFragment);
        NoticePagerAdapter adapter =
            new NoticePagerAdapter(this, getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        viewPager.setOffscreenPageLimit(adapter.getCount());

        SharedPrefs sharedPrefs = new SharedPrefs(this);
        // Missing keys default to "0"; a stored value that is not an integer makes Integer.valueOf
        // throw NumberFormatException.
        unreadPostCount = Integer.valueOf(sharedPrefs.getString("unread_post", "0"));
        unreadSystemCount = Integer.valueOf(sharedPrefs.getString("unread_system", "0"));
        decreaseUnread("");
        String noticeType = getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(noticeType)) {
            // With no type extra, the post tab wins unless it has nothing unread and the system
            // tab has some: post 0 and system 3 opens system; post 2 and system 3, or 0 and 0,
            // opens post.
            if (unreadPostCount > 0 || unreadSystemCount <= 0) {
                postButton.setChecked(true);
            } else {
                systemButton.setChecked(true);
            }
        } else {
            // Any type other than "system" opens the post tab.
            if ("system".equals(noticeType)) {
                systemButton.setChecked(true);
            } else {
                postButton.setChecked(true);
            }
        }
    }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Keeps the buttons in step with swipes; checking a button re-enters onCheckedChanged, which
     * requests the page already shown.
     */
    @Override public void onPageSelected(int position) {
        switch (position) {
            case 0:
                postButton.setChecked(true);
                break;
            case 1:
                systemButton.setChecked(true);
                break;
            default:
                break;
        }
    }

    @Override public void onPageScrollStateChanged(int state) {

    }

    /**
     * Checking a tab moves the pager, unchecks the other tab (which re-enters here with checked
     * false and turns that badge black) and turns its own badge text white. Example: checking
     * system shows page 1, unchecks post, makes the post badge black and the system badge white.
     */
    @Override public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        switch (compoundButton.getId()) {
            case R.id.collect_tab1_btn:
                if (checked) {
                    viewPager.setCurrentItem(0);
                    systemButton.setChecked(false);
                    postRedTip.setTextColor(getResources().getColor(R.color.text_color_white));
                } else {
                    postRedTip.setTextColor(getResources().getColor(R.color.text_color_black));
                }
                break;
            case R.id.collect_tab2_btn:
                if (checked) {
                    viewPager.setCurrentItem(1);
                    postButton.setChecked(false);
                    systemRedTip.setTextColor(getResources().getColor(R.color.text_color_white));
                } else {
                    systemRedTip.setTextColor(getResources().getColor(R.color.text_color_black));
                }
                break;
        }
    }

    @Override public void onBackPressed() {
        // Instead of returning to whatever launched it, opens MainActivity in a new task with
        // "from" set to "NoticeListActivity", then finishes.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("from", NoticeListActivity.class.getSimpleName());
        startActivity(intent);
        finish();
    }
}
