/*
 * Supplies the three pages of a ViewPager from one list. The constructor builds the share-topic
 * list, the question list and the information page once, in that order. Position 0 to 2 maps to
 * that order. getItem returns the same stored instance each time rather than creating a new one.
 */
package com.melverel.forumtools.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melverel.forumtools.ui.information.InformationFragment;
import com.melverel.forumtools.ui.topic.QuestionListFragment;
import com.melverel.forumtools.ui.topic.ShareTopicListFragment;

import java.util.ArrayList;

/**
 * 话题tab页的适配器类
 */
public final class TopicPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	public TopicPagerAdapter(FragmentManager fm) {
		super(fm);
		fragments.add(new ShareTopicListFragment());
		fragments.add(new QuestionListFragment());
		fragments.add(new InformationFragment());
	}

	@Override
	public final int getCount() {
		return fragments.size();
	}

	@Override
	public final Fragment getItem(int position) {
		return fragments.get(position);
	}

}
