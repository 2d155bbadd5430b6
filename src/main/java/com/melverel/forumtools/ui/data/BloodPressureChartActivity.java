/*
 * Shows blood pressure trend charts in a two-tab ViewPager (this week and last week) and
 * coordinates its chart fragments. Each fragment reports through setHasData after loading. Once
 * the reports in a round equal the number of attached fragments, each fragment receives one shared
 * flag, which is true if any of them had data. The header's list and add buttons open their
 * screens with request code 11. A RESULT_OK return reloads all fragments through refreshAll and
 * sends the home_page_bp_data broadcast. The list button is shown only while a non-empty
 * access_token is stored.
 */
package com.melverel.forumtools.ui.data;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.melverel.forumtools.R;
import com.melverel.forumtools.ui.basic.HCBaseFragmentActivity;
import com.melverel.forumtools.ui.view.PagerSlidingTabStrip;
import com.melverel.forumtools.util.ViewHelper;
import com.melverel.healthlibrary.client.DisplayUtil;
import com.melverel.healthlibrary.client.Logger;
import com.melverel.healthlibrary.prefs.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 血压图activity
 */
public class BloodPressureChartActivity extends HCBaseFragmentActivity implements View.OnClickListener, ChartCallback {
    
    private ViewPager viewPager;
    
    private PagerSlidingTabStrip tabStrip;
    
    private TrendPagerAdapter pagerAdapter;
    
    /**
     * loadedCount counts setHasData reports in the current round. anyHasData turns true once any
     * fragment reports data. refreshAll resets both.
     */
    private int loadedCount = 0;
    
    private boolean anyHasData = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bloodpressure_chart);
        setupViews();
        String[] titles = { "本周", "上周" };
        pagerAdapter = new TrendPagerAdapter(this, getSupportFragmentManager(), titles);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // This check runs again in refreshAll, so a token stored while another screen was open
        // takes effect when the user comes back.
        updateRightButton();
    }
    
    private void updateRightButton() {
        SharedPrefs pref = new SharedPrefs(this);
        String token = pref.getString("access_token", "");
        Logger.info("info", "access_token:");
        // A missing token reads as the default "" and hides the list button; any other value shows
        // it.
        if ("".equals(token)) {
            headBar.getRightButton().setVisibility(View.GONE);
        }
        else {
            headBar.getRightButton().setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public final void setupViews() {
        super.setupViews();
        headBar.setTitle("我的数据");
        headBar.showRightButtons();
        headBar.setRightButton(R.drawable.ic_right_list, "");
        headBar.setExtraButton(R.drawable.ic_right_add, "");
        headBar.setRightButtonListener(this);
        headBar.setExtraButtonListener(this);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.pager);
        
        tabStrip.applyUnderlineColor();
        tabStrip.setUnderlineHeight(DisplayUtil.dipToPx(1.0F, this));
        tabStrip.applyIndicatorColor();
        tabStrip.setIndicatorHeight(DisplayUtil.dipToPx(4.0F, this));
        tabStrip.applyDividerColor();
        tabStrip.applyShouldExpand();
        tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.tab_size));
        tabStrip.applyTabBackground();
        tabStrip.setTextColor(getResources().getColor(R.color.text_color));
        
    }
    
    /**
     * 子Fragment callback，用于表格可视和隐藏的设定
     */
    @Override
    public void setHasData(boolean hasData) {
        // loadedCount keeps rising past the fragment count, so fragments are updated only on the
        // report that makes it equal; further reports do nothing until refreshAll resets it. For
        // example, two pages report false and then true: loadedCount goes 1 then 2, and both pages
        // get setHasData(true).
        loadedCount++;
        if (hasData) {
            anyHasData = hasData;
        }
        if (getFragments() != null) {
            List<Fragment> fragments = getFragments();
            // fragments holds only pages already attached, so if just one page has been created,
            // its single report completes the round.
            if (loadedCount == fragments.size()) {
                for (int i = 0; i < fragments.size(); i++) {
                    List<Fragment> list = getFragments();
                    // Each page is cast to BloodPressureChartFragment, so the adapter may only
                    // create fragments of that type.
                    if (i < list.size()) {
                        ((BloodPressureChartFragment) list.get(i)).setHasData(anyHasData);
                    }
                    
                }
            }
        }
    }
    
    /**
     * 刷新血压图
     */
    public final void refreshAll() {
        // Both counters are reset before reloading, so reports from the new round are counted from
        // zero and old data cannot carry over.
        loadedCount = 0;
        anyHasData = false;
        updateRightButton();
        if (getFragments() != null) {
            for (int i = 0; i < getFragments().size(); i++) {
                List<Fragment> list = getFragments();
                if (i < list.size()) {
                    ((BloodPressureChartFragment) list.get(i)).loadData();
                }
            }
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info("info", "-------------->onActivityResult");
        // Only request code 11 with RESULT_OK triggers a refresh; the list screen and the add
        // screen are both started with 11.
        if (resultCode == RESULT_OK) {
            if (11 == requestCode) {
                Logger.info("info", "-------------->onActivityResult——update");
                refreshAll();
                sendBroadcast(new Intent("home_page_bp_data"));
            }
        }
    }
    
    /**
     * support-v4的FragmentManager没有getFragments()：按FragmentPagerAdapter给各页的标签取出已添加的Fragment
     */
    private List<Fragment> getFragments() {
        // Returns a new list on each call. Pages the adapter has not instantiated have no tagged
        // fragment and are left out, so the size can be less than getCount.
        List<Fragment> fragments = new ArrayList<Fragment>();
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + i);
            if (fragment != null) {
                fragments.add(fragment);
            }
        }
        return fragments;
    }
    
    public static Intent newIntent(Context context) {
        return new Intent(context, BloodPressureChartActivity.class);
    }
    
    @Override
    public void onClick(View v) {
        // Buttons are matched by view id, and an analytics event is logged before each navigation.
        // The add screen opens only when ViewHelper.requireLogin returns false.
        if (headBar.getRightButton().getId() == v.getId()) {
            MobclickAgent.onEvent(this, "actionToBloodpressureListRightBtn");
            Intent intent = new Intent(this, BloodPressureListActivity.class);
            startActivityForResult(intent, 11);
        }
        else if (headBar.getExtraButton().getId() == v.getId()) {
            if (!ViewHelper.requireLogin(this)) {
                MobclickAgent.onEvent(this, "addBloodpressureRightBtnInDataPage");
                Intent intent = new Intent(this, AddBloodPressureActivity.class);
                startActivityForResult(intent, 11);
            }
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The MobclickAgent onResume and onPause calls are paired with the activity lifecycle.
        MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
}
