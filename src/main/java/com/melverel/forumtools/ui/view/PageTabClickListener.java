/*
 * Click listener bound to one tab position; a click moves the tab strip's ViewPager to that page
 * through setCurrentItem.
 */
package com.melverel.forumtools.ui.view;

import android.view.View;

class PageTabClickListener implements View.OnClickListener
{
	final PagerSlidingTabStrip tabStrip;
	final int position;

	PageTabClickListener(PagerSlidingTabStrip tabStrip,  final int position)
	{
		this.tabStrip = tabStrip ;
		this.position = position ;
	}

	public final void onClick(View v)
	{
		tabStrip.pager.setCurrentItem(position);
	}
}
