/*
 * Hosts a three-tab favorites screen where a radio group and a view pager mirror each other:
 * checking a button moves the pager, and selecting a page checks the matching button. onCreate
 * finds the views, attaches both listeners, then builds one list fragment per numeric type code,
 * in the same order as the tab labels, and hands them to the pager adapter. An int extra "current"
 * picks the starting page.
 */
package com.melverel.forumtools.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melverel.forumtools.R;
import com.melverel.forumtools.ui.basic.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends BaseFragmentActivity
    implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

    private ViewPager viewPager;
    private RadioGroup radioGroup;

    @Override public final void onLoadData() {
        // Runs after setupViews, which finds these views; reversing the order would attach
        // listeners to null fields.
        radioGroup.setOnCheckedChangeListener(this);
        viewPager.setOnPageChangeListener(this);
    }

    @Override public final void dispatchData(Object... obj) {

    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    @Override public final void setupViews() {
        headBar.setTitle("收藏夹");
        radioGroup = (RadioGroup) findViewById(R.id.collect_radio_group);
        RadioButton radioButton1 = (RadioButton) findViewById(R.id.collect_tab1_btn);
        RadioButton radioButton2 = (RadioButton) findViewById(R.id.collect_tab2_btn);
        RadioButton radioButton3 = (RadioButton) findViewById(R.id.collect_tab3_btn);
        radioButton1.setText("帖子");
        radioButton2.setText("问答");
        radioButton3.setText("资讯");
        viewPager = (ViewPager) findViewById(R.id.topic_list_viewpager);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);

        setupViews();
        onLoadData();

        // List order must match the button order used in onPageSelected and onCheckedChanged:
        // index 0 is the first tab, 1 the second, 2 the third.
        CollectListFragment postFragment = CollectListFragment.newInstance(23);
        CollectListFragment questionFragment = CollectListFragment.newInstance(22);
        CollectListFragment newsFragment = CollectListFragment.newInstance(53);
        List fragments = new ArrayList();
        fragments.add(postFragment);
        fragments.add(questionFragment);
        fragments.add(newsFragment);
        CollectPagerAdapter adapter =
            new CollectPagerAdapter(this, getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        // The limit equals the page count (3), so every page stays alive and switching tabs does
        // not rebuild the lists.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        int currentCollectType = getIntent().getIntExtra("current", 0);
        // Only indexes 1 to count-1 move the pager; 0, negatives and out-of-range values check the
        // first tab instead, because setCurrentItem(0) on a pager already at 0 would not fire
        // onPageSelected and no button would be checked. Example: current=2 moves to page 2,
        // onPageSelected checks the third button; current=5 checks tab 1, and onCheckedChanged
        // shows page 0.
        if (viewPager.getAdapter().getCount() > currentCollectType && currentCollectType > 0) {
            viewPager.setCurrentItem(currentCollectType);
        } else {
            radioGroup.check(R.id.collect_tab1_btn);
        }
    }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Keeps the buttons in step with swipes; checking a button fires onCheckedChanged, which asks
     * for the page already shown.
     */
    @Override public void onPageSelected(int pos) {
        switch (pos) {
            case 0:
                radioGroup.check(R.id.collect_tab1_btn);
                break;
            case 1:
                radioGroup.check(R.id.collect_tab2_btn);
                break;
            case 2:
                radioGroup.check(R.id.collect_tab3_btn);

                break;
            default:
                break;
        }
    }

    @Override public void onPageScrollStateChanged(int state) {

    }

    @Override public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Maps the checked button to its page index; any other id is ignored.
        switch (checkedId) {
            case R.id.collect_tab1_btn:
                viewPager.setCurrentItem(0);
                break;
            case R.id.collect_tab2_btn:
                viewPager.setCurrentItem(1);
                break;
            case R.id.collect_tab3_btn:
                viewPager.setCurrentItem(2);
                break;
        }
    }
}
