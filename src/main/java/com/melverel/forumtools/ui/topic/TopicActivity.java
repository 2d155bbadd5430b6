package com.melverel.forumtools.ui.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.melverel.forumtools.R;
import com.melverel.forumtools.ui.basic.HCBaseFragmentActivity;

/**
 * 问答界面、我的问题列表界面
 */
public class TopicActivity extends HCBaseFragmentActivity {

	/**
	 * 不使用顶部 Bar
	 * 
	 * @return boolean 是否使用顶部 Bar
	 */
	@Override
	protected final boolean shouldUseHeadBar() {
		// This screen hides the shared top bar.
		return false;
	}

	/**
	 * 生成我的问题列表界面跳转 Intent。
	 * 
	 * @param context
	 *           上下文对象
	 * @return Intent
	 */
	public static Intent createIntent(Context context) {
		Intent intent = new Intent(context, TopicActivity.class);
		intent.putExtra("type", "my_question_list");
		return intent;
	}

	/**
	 * 设置 Activity 布局文件。
	 * 
	 * @param savedInstanceState
	 *           状态参数
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		setContentView(R.layout.activity_question);

		QuestionListFragment fragment = null;
		String type = intent.getStringExtra("type");
		// The "my_question_list" type selects MyQuestionListFragment.newInstance(). Any other
		// value, or none, gives the general question list. Both results must be assignable to
		// QuestionListFragment.
		fragment = "my_question_list".equals(type) ? MyQuestionListFragment
				.newInstance() : QuestionListFragment.newInstance();

		getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment)
				.commit();

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
