/*
 * Circle screen with three fragment tabs (posts, questions, information) held in a ViewPager and
 * mirrored by a RadioGroup. A swipe makes onPageSelected check the matching radio button. Checking
 * a button makes onCheckedChanged move the pager only if it is elsewhere, which stops the two
 * listeners from calling each other endlessly. The publish button shows on the post and question
 * tabs and opens the matching compose screen.
 */
package com.melverel.forumtools.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.umeng.analytics.MobclickAgent;
import com.melverel.forumtools.R;
import com.melverel.forumtools.adapter.TopicPagerAdapter;
import com.melverel.forumtools.ui.basic.BaseFragmentActivity;
import com.melverel.forumtools.ui.topic.PostOrAddQuestionActivity;

public class SquareActivity extends BaseFragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {
	/**
	 * Pager positions shared by both listeners and onClick; they must match the page order of the
	 * pager's adapter.
	 */
	private final int TAB_POST = 0;
	private final int TAB_QUESTION = 1;
	private final int TAB_INFO = 2;
	private RadioGroup tabGroup;
	private ViewPager viewPager;
	private Button publishButton;

	private Context context;

	@Override
	public final void setupViews() {
		publishButton = (Button) findViewById(R.id.btn_publish);
		tabGroup = (RadioGroup) findViewById(R.id.rg_square);

		publishButton.setOnClickListener(this);
		tabGroup.setOnCheckedChangeListener(this);

		// 初始化ViewPager
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(new TopicPagerAdapter(getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(this);
		// With three pages, a limit of 3 keeps every fragment alive, so switching tabs does not
		// rebuild them.
		viewPager.setOffscreenPageLimit(3);
		headBar.setTitle("高血压圈子");
		headBar.hideBackButton();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic);
		context = this;
		setupViews();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Reads the pager's current item, which equals position once a page has been selected.
		switch (viewPager.getCurrentItem()) {
		case TAB_POST:
			// 事件统计
			MobclickAgent.onEvent(SquareActivity.this, "postListBtn");
			tabGroup.check(R.id.rb_post_list);
			break;
		case TAB_QUESTION:
			// 事件统计
			MobclickAgent.onEvent(SquareActivity.this, "questionListBtn");
			tabGroup.check(R.id.rb_question_list);
			break;
		case TAB_INFO:
			// 事件统计
			MobclickAgent.onEvent(SquareActivity.this, "informationListBtn");
			tabGroup.check(R.id.rb_mailbox);
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An unknown id leaves index at 0, which moves the pager to the post tab.
		int index = 0;
		switch (checkedId) {
        case R.id.rb_post_list:
            // 事件统计
            MobclickAgent.onEvent(SquareActivity.this, "postListBtn");
            index = TAB_POST;
            publishButton.setVisibility(View.VISIBLE);
            break;
        case R.id.rb_question_list:
            // 事件统计
            MobclickAgent.onEvent(SquareActivity.this, "questionListBtn");
            index = TAB_QUESTION;
            publishButton.setVisibility(View.VISIBLE);
            break;
        case R.id.rb_mailbox:
            // 事件统计
            MobclickAgent.onEvent(SquareActivity.this, "informationListBtn");
            index = TAB_INFO;
            // The publish button is hidden here, which is why onClick has no case for the
            // information tab.
            publishButton.setVisibility(View.GONE);
            break;
        }
		// Skipping the move when the pager is already on this page ends the swipe → check → move
		// cycle.
		if (viewPager.getCurrentItem() != index) {
			viewPager.setCurrentItem(index);
		}
	}

	@Override
	public final void onLoadData() {
	}

	@Override
	public void onClick(View v) {
		// Posting uses request code 0, started from the thread list, whose onActivityResult reloads
		// it. Adding a question is started without waiting for a result.
		switch (viewPager.getCurrentItem()) {
		case TAB_POST :
			((TopicPagerAdapter) viewPager.getAdapter()).getItem(TAB_POST)
					.startActivityForResult(PostOrAddQuestionActivity // 发帖页面
					.createIntent(context), 0);
			break;
		case TAB_QUESTION :
		    startActivity(PostOrAddQuestionActivity.createAddQuestionIntent(context));
			break;
		}
	}
}
