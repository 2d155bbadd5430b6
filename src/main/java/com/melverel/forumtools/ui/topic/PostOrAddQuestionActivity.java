/*
 * Opens one of four fragments in the container of activity_question, chosen by the "type" extra
 * that the static builders set: a preview of a local image path, a preview of a server image URL,
 * the ask-question form, or, for a missing or any other type, the post form.
 */
package com.melverel.forumtools.ui.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.melverel.forumtools.R;
import com.melverel.forumtools.ui.basic.HCBaseFragment;
import com.melverel.forumtools.ui.basic.HCBaseFragmentActivity;

/**
 * 发表图片、发表帖子、提问界面
 */
public class PostOrAddQuestionActivity extends HCBaseFragmentActivity {
	
	@Override
	protected final boolean shouldUseHeadBar() {
		return false;
	}

    /**
     * 生成发表帖子界面跳转 Intent。
     * 
     * @param context
     *           上下文对象
     * @return Intent
     */
	public static Intent createIntent(Context context) {
        // Sets no "type" extra, so onCreate falls through to PostFragment.
        return new Intent(context, 
        		PostOrAddQuestionActivity.class);
	}
	
	/**
	 * 生成预览界面跳转 Intent。
	 * 
	 * @param context
	 *           上下文对象
	 * @return Intent
	 */
	public static Intent createDeleteImageIntent(Context context, String filePath) {
		// The "delete_image" type sends the path to ImagePreviewFragment.newInstance.
		return new Intent(context, PostOrAddQuestionActivity.class).putExtra("type", "delete_image").putExtra("image_path", filePath);
	}

	/**
	 * 生成提问界面跳转 Intent。
	 * 
	 * @param context
	 *           上下文对象
	 * @return Intent
	 */
	public static Intent createAddQuestionIntent(Context context) {
		return new Intent(context, PostOrAddQuestionActivity.class).putExtra("type", "add_question");
	}
	
	/**
	 * 生成预览界面跳转 Intent。
	 * 
	 * @param context
	 *           上下文对象
	 * @return Intent
	 */
	public static Intent createServerImageIntent(Context context, String url) {
		// The URL travels in the same "image_path" extra as a local path; only the type makes
		// onCreate call newServerInstance instead.
		return new Intent(context, PostOrAddQuestionActivity.class).putExtra("type", "server_image").putExtra("image_path", url);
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
		// The fragment is built on every create, but it is only placed when there is no saved
		// state.
		HCBaseFragment fragment = "delete_image".equals(type) ? ImagePreviewFragment.newInstance(intent.getStringExtra("image_path")) : (
				"server_image".equals(type) ? ImagePreviewFragment.newServerInstance(intent.getStringExtra("image_path")) :
					(

				"add_question".equals(type) ? AddQuestionFragment.newInstance() : PostFragment.newInstance()));
		// after a configuration change the restored fragment stays, with what was typed
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment)
			.commit();
		}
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
