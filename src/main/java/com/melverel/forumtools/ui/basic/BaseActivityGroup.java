/*
 * Embeds child activities in one window through the group's LocalActivityManager, which onCreate
 * fetches and stores, so startChildActivity must only run after onCreate. startChildActivity
 * launches a child and returns its decor view for the subclass to place in its own layout. The
 * lifecycle overrides forward create, pause, resume, stop and destroy to the manager, and pause
 * and resume also report the page to Umeng analytics under the fixed name "SplashScreen".
 */
package com.melverel.forumtools.ui.basic;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

public abstract class BaseActivityGroup extends ActivityGroup {
	protected LocalActivityManager localActivityManager;

	protected final View startChildActivity(Class<?> cls, Intent intent) {
		// The class's simple name is the child's id, so com.example.ListActivity starts as
		// "ListActivity", and two classes that share a simple name share one id.
		Window window = localActivityManager.startActivity(cls.getSimpleName(), intent);
		View decorView = window.getDecorView();
		decorView.setVisibility(View.VISIBLE);
		decorView.setFocusable(true);
		return decorView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.localActivityManager = getLocalActivityManager();
		this.localActivityManager.dispatchCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.localActivityManager.dispatchDestroy(isFinishing());
	}

	@Override
	protected void onPause() {
		super.onPause();

		// umeng analytics page tracking
		com.umeng.analytics.MobclickAgent.onPageEnd("SplashScreen");
		com.umeng.analytics.MobclickAgent.onPause(this);

		this.localActivityManager.dispatchPause(isFinishing());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// umeng analytics page tracking
		com.umeng.analytics.MobclickAgent.onPageStart("SplashScreen");
		com.umeng.analytics.MobclickAgent.onResume(this);
		
		this.localActivityManager.dispatchResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		this.localActivityManager.dispatchStop();
	}
}
