/*
 * Pager adapter with one chart page per title, where page i gets a new BloodPressureChartFragment
 * with position i. The fragment treats 1 as last week and any other index as the current week.
 */
package com.melverel.forumtools.ui.data;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 本周、上周图表分页适配器
 */
public final class TrendPagerAdapter extends FragmentPagerAdapter {

	private String[] titles;

	final BloodPressureChartActivity chartActivity;

	public TrendPagerAdapter(BloodPressureChartActivity activity,
			FragmentManager fm, String[] titles) {
		super(fm);
		this.chartActivity = activity;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return BloodPressureChartFragment.newInstance(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	@Override
	public int getCount() {
		return titles.length;
	}

}
