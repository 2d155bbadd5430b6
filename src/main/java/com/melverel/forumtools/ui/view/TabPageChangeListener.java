/*
 * Page listener on the tab strip's ViewPager that keeps the strip's scroll position and tab
 * colours in step with paging, then forwards each event to the strip's delegatePageListener if one
 * is set.
 */
package com.melverel.forumtools.ui.view;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

final class TabPageChangeListener implements ViewPager.OnPageChangeListener
{
	final PagerSlidingTabStrip tabStrip;
	
	TabPageChangeListener(PagerSlidingTabStrip tabStrip)
	{
		this.tabStrip = tabStrip ;
	}

	public final void onPageScrollStateChanged(int state)
	{
		// When scrolling stops, the strip snaps to the current page's tab with no offset.
		if(state == ViewPager.SCROLL_STATE_IDLE)
		{
			tabStrip.scrollToChild(tabStrip.pager.getCurrentItem(), 0);
		}
		
		if(tabStrip.delegatePageListener != null)
		{
			tabStrip.delegatePageListener.onPageScrollStateChanged(state);
		}
	}

	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		tabStrip.currentPosition = position;
		tabStrip.currentPositionOffset = positionOffset;

		int i = 0;
		for(; i < tabStrip.tabsContainer.getChildCount(); )
		{
			View view = tabStrip.tabsContainer.getChildAt(i);
			if(!(view instanceof TextView))
			{
				i ++ ;
				continue;
			}
			
			final TextView textView = (TextView) view ;
			
			// The page position is compared with the child index, which also counts non-TextView
			// children.
			if(position == i)
			{
				textView.setTextColor(tabStrip.selectedTabTextColor);
			}
			else
			{
				textView.setTextColor(tabStrip.tabTextColor);
			}
			i ++ ;
		}

		// The scroll offset is the current tab's width times the page offset; e.g. a 200 px tab at
		// 0.25 scrolls 50 px past it.
		final int childWidth = tabStrip.tabsContainer.getChildAt(position).getWidth();
		tabStrip.scrollToChild(position, (int) (childWidth * positionOffset));
		tabStrip.invalidate();

		if(tabStrip.delegatePageListener != null)
		{
			tabStrip.delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	public final void onPageSelected(int position)
	{
		if(tabStrip.delegatePageListener != null)
		{
			tabStrip.delegatePageListener.onPageSelected(position);
		}
	}
}
