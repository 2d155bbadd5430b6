package com.melverel.forumtools.ui.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.melverel.forumtools.R;
import com.melverel.forumtools.ui.basic.HCBaseFragmentActivity;

/**
 * 晒一晒、我的帖子界面
 */
public class ShareTopicActivity extends HCBaseFragmentActivity {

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
	 * 生成我的帖子界面跳转 Intent。
	 * 
	 * @param context
	 *           上下文对象
	 * @return Intent
	 */
	public static Intent createIntent(Context context) {
		return new Intent(context, ShareTopicActivity.class)
				.putExtra("type", "my_post_list");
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

		String type = intent.getStringExtra("type");
		// Without the "my_post_list" type, the share list is shown. The result of newInstance
		// must be assignable to ShareTopicListFragment.
		ShareTopicListFragment fragment = "my_post_list".equals(type) ? MyPostListFragment
				.newInstance() : ShareTopicListFragment.newInstance();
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
