/*
 * Pager adapter that serves a fixed list of fragments by position and reports the list's size as
 * the page count. The list is taken as a raw List, so any element that is not a Fragment fails
 * with a cast error in getItem.
 */
package com.melverel.forumtools.ui.setting;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

final class NoticePagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	final NoticeListActivity activity;

	public NoticePagerAdapter(
			NoticeListActivity activity,
			FragmentManager fm,
			List fragments) {
		super(fm);
		this.activity = activity;
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}
}
