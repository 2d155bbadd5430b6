package com.melverel.forumtools.ui.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.umeng.analytics.MobclickAgent;
import com.melverel.forumtools.R;
import com.melverel.forumtools.ui.basic.HCBaseFragment;
import com.melverel.forumtools.ui.basic.HCBaseFragmentActivity;
import com.melverel.forumtools.util.Toggleable;

/**
 * 问答详情界面、讨论区帖子详情界面
 */
public class DetailActivity extends HCBaseFragmentActivity {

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
	 * 生成问答详情界面跳转 Intent。
	 * 
	 * @param context
	 *           上下文对象
	 * @return Intent
	 */
	public static Intent createQuestionDetailIntent(Context context, int questionId) {
		Intent intent = new Intent(context, DetailActivity.class);
		// Only this factory sets "type", which is what routes onCreate to QuestionDetailFragment.
		intent.putExtra("type", "question_detail").putExtra("question_id", questionId);
		return intent;
	}

	/**
	 * 生成讨论区帖子详情界面跳转 Intent。
	 * 
	 * @param context
	 *           上下文对象
	 * @return Intent
	 */
	public static Intent createDetailIntent(Context context, int tid) {
		// No "type" extra is set, so onCreate shows PostDetailFragment with the id passed as a
		// String.
		return new Intent(context, DetailActivity.class).putExtra("question_id", tid);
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
		String type = intent != null ? intent.getStringExtra("type") : null;
		if (intent != null && "question_detail".equals(type)
				&& intent.hasExtra("question_id")) {
			// 问答详情，检查 ID 有效性
			int id = intent.getIntExtra("question_id", -1);
			// A question-detail intent whose id is -1 stops here, before any layout or fragment is
			// set.
			if (id == -1) {
				return;
			}
		}
		setContentView(R.layout.activity_question);

		String t = intent.getStringExtra("type");
		int id = intent.getIntExtra("question_id", -1);
		// Any type other than "question_detail", including none, selects the post-detail fragment.
		HCBaseFragment fragment = "question_detail".equals(t)
				? QuestionDetailFragment.newInstance(id) : PostDetailFragment
						.newInstance(String.valueOf(id));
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
	

	@Override
	public void onBackPressed() {
		Fragment f = getSupportFragmentManager()
				.findFragmentById(R.id.container);
		boolean consumed = false;
		// When the current fragment is Toggleable, the back press is always spent on isEnabled() and
		// never finishes the activity from here.
		if (f instanceof Toggleable) {
			((Toggleable) f).isEnabled();
			consumed = true;
		}
		if (!consumed) {
			super.onBackPressed();
		}
	}

}
