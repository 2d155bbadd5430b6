/*
 * Hosts HomePageFragment in R.id.container with no head bar. It reports resume and pause to the
 * Umeng analytics agent so sessions are tracked. newIntent gives callers the intent that opens it.
 */
package com.melverel.forumtools.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.melverel.forumtools.R;
import com.melverel.forumtools.ui.basic.HCBaseFragmentActivity;

/**
 * 不需要主页面Fragment导航条的封装
 */
public class HomePageActivity extends HCBaseFragmentActivity {
	public static Intent newIntent(Context context) {
		return new Intent(context, HomePageActivity.class);
	}

	@Override
	protected boolean shouldUseHeadBar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntent();
		setContentView(R.layout.activity_home_page);

		HomePageFragment homeFragment = HomePageFragment.newInstance();
		// replace rather than add, so the container holds just this one fragment.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, homeFragment).commit();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
