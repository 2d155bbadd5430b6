/*
 * Serves the guide activity's list of page views to a ViewPager. getCount reads the list size,
 * instantiateItem adds the view at a position to the pager and returns that same view as its key,
 * and destroyItem removes it again.
 */
package com.melverel.forumtools.ui;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class GuidePagerAdapter extends PagerAdapter {
	final GuideViewActivity activity;

	GuidePagerAdapter(GuideViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void destroyItem(View v, int position, Object object) {
		((ViewPager) v).removeView(activity.pages.get(position));

	}

	@Override
	public int getCount() {
		return activity.pages.size();
	}

	@Override
	public Object instantiateItem(View v, int position) {
		((ViewPager) v).addView(activity.pages.get(position));
		return activity.pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View v, Object object) {
		// This identity test works only because instantiateItem returns the page view itself as
		// the key object.
		return v == object;

	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// A null state means the pager keeps no adapter state when it is recreated, and
		// restoreState ignores whatever it gets.
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}
}
