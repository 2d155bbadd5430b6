/*
 * Keeps the guide screen's indicator dots in step with the pager by giving the selected page's dot
 * the current-page drawable and every other dot the other-page drawable.
 */
package com.melverel.forumtools.ui;

import android.support.v4.view.ViewPager;

import com.melverel.forumtools.R;

final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
	final GuideViewActivity activity;
	GuidePageChangeListener(GuideViewActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onPageSelected(int position) {
		// Requires the activity's dots array to have an entry for every page position. The
		// selected dot is set again on each pass, and the others are reset.
		for (int i = 0; i < activity.dots.length; i++) {
			activity.dots[position].setBackgroundResource(R.drawable.dot_now);
			if (position != i) {
				activity.dots[i].setBackgroundResource(R.drawable.dot_others);

			}
		}

	}
}
