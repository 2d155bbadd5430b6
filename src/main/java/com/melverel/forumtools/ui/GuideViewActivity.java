/*
 * Shows a first-run guide: a ViewPager of three full-screen images and an inflated last page
 * holding login, register and casual-look buttons, with one indicator dot per page. onCreate
 * builds the pages and dots and sets the inflated guide_view layout as content. It then hands this
 * activity to GuidePagerAdapter and GuidePageChangeListener. Any click on a last-page button
 * stores "initdata" as "yes" in shared preferences and opens the chosen screen.
 */
package com.melverel.forumtools.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.melverel.forumtools.R;
import com.melverel.forumtools.ui.basic.BaseFragmentActivity;
import com.melverel.forumtools.ui.login.LoginActivity;
import com.melverel.forumtools.ui.login.RegisterActivity;
import com.melverel.healthlibrary.prefs.SharedPrefs;

import java.util.ArrayList;

public class GuideViewActivity extends BaseFragmentActivity implements OnClickListener {
	private Context context;
	private SharedPrefs settings;
	private ViewPager viewPager;
	/**
	 * Holds the four pages in display order: the three images, then the button page.
	 */
	ArrayList<View> pages;
	/**
	 * One dot per page, at the same indexes as pages.
	 */
	ImageView[] dots;
	private ViewGroup indicatorLayout;

	// 底部小点
	private ImageView dotView;

	private ViewGroup rootView;

	// 最后一页控件
	private LinearLayout lastPage;
	private Button registerButton, loginButton, casualLookButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		settings = MainApp.getSharedPrefs(context);

		LayoutInflater mInflater = this.getLayoutInflater();
		ImageView page1 = new ImageView(this);
		page1.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		// FIT_XY stretches each guide image to fill the page, ignoring its aspect ratio; the same
		// setup repeats for all three image pages.
		page1.setScaleType(ScaleType.FIT_XY);
		page1.setImageResource(R.drawable.guide_1);

		ImageView page2 = new ImageView(this);
		page2.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		page2.setScaleType(ScaleType.FIT_XY);
		page2.setImageResource(R.drawable.guide_2);

		ImageView page3 = new ImageView(this);
		page3.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		page3.setScaleType(ScaleType.FIT_XY);
		page3.setImageResource(R.drawable.guide_3);

		// 加载最后一个guide页面布局
		lastPage = (LinearLayout) mInflater.inflate(R.layout.last_guide_page, null);
		// All three last-page buttons route to this activity's onClick, which tells them apart by
		// view id.
		loginButton = (Button) lastPage.findViewById(R.id.loginButton);
		registerButton = (Button) lastPage.findViewById(R.id.registerButton);
		casualLookButton = (Button) lastPage.findViewById(R.id.casualLookButton);
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		casualLookButton.setOnClickListener(this);

		pages = new ArrayList<View>();
		pages.add(page1);
		pages.add(page2);
		pages.add(page3);
		pages.add(lastPage);

		// Sized from pages, so adding a page to the list also adds its dot.
		dots = new ImageView[pages.size()];
		// 加载resource布局
		rootView = (ViewGroup) mInflater.inflate(R.layout.guide_view, null);
		indicatorLayout = (ViewGroup) rootView.findViewById(R.id.indicator_layout);
		viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
		// 设置小圆点
		for (int i = 0; i < pages.size(); i++) {
			// dotView is overwritten on each pass; only the dots array keeps every dot.
			dotView = new ImageView(this);
			dotView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			dots[i] = dotView;
			// Only the first dot starts highlighted, matching the pager's initial page 0.
			if (i == 0) {
				// 第一页白点
				dots[i].setBackgroundResource(R.drawable.point_white);
			} else {
				// 其他页普通点
				dots[i].setBackgroundResource(R.drawable.point_white0);
			}
			indicatorLayout.addView(dots[i]);
		}
		setContentView(rootView);

		viewPager.setAdapter(new GuidePagerAdapter(this));
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
	}

	/* lastPage button单击监听 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// Saved before the switch, so any click handled here marks the guide as done, whichever
		// button it was.
		settings.saveString("initdata", "yes");
		switch (v.getId()) {

		// Register keeps this activity on the back stack, while the login and casual-look branches
		// finish it.
		case R.id.registerButton:
			MobclickAgent.onEvent(GuideViewActivity.this, "guideViewRegister");
			intent.setClass(GuideViewActivity.this, RegisterActivity.class);
			// The "launch"="main" extra goes to the register and login screens but not to
			// MainActivity.
			intent.putExtra("launch", "main");
			startActivity(intent);
			break;
		case R.id.loginButton:
			MobclickAgent.onEvent(GuideViewActivity.this, "guideViewLogin");
			intent.setClass(GuideViewActivity.this, LoginActivity.class);
			intent.putExtra("launch", "main");
			startActivity(intent);
			finish();
			break;
		case R.id.casualLookButton:
			MobclickAgent.onEvent(GuideViewActivity.this, "guideViewcasualLook");
			intent.setClass(GuideViewActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}
}
