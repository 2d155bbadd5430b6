/*
 * Drives the image scroll view from touch gestures. Flings step one page and wrap around at both
 * ends, stopping automatic scrolling first. Drags move the content directly while it stays within
 * the page range. A single tap is passed on to the view's click listener if one is set.
 */
package com.melverel.forumtools.ui.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

final class ImageScrollGestureListener implements
        GestureDetector.OnGestureListener {

    final ImageScrollView scrollView;
    final Context context;

    ImageScrollGestureListener(ImageScrollView scrollView, Context context) {
        this.scrollView = scrollView;
        this.context = context;
    }

	@Override
	public boolean onDown(MotionEvent e)
	{
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		int pageCount = scrollView.getChildCount();
		int minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
		// Adding pageCount keeps the value non-negative before the modulo: with 3 pages, a
		// rightward fling on page 0 goes to (0 - 1 + 3) % 3 = 2, and a leftward fling on page 2
		// goes to (2 + 1 + 3) % 3 = 0.
		if(Math.abs(velocityX) > minFlingVelocity){
			//Swing right.
			if(velocityX > 0 && scrollView.currentPage >= 0){
				ImageScrollView.stopAutoScroll(scrollView);
				scrollView.scrollToPage((scrollView.currentPage - 1 + pageCount)%pageCount);
			}
			//Swing left.
			else if(velocityX < 0 && scrollView.currentPage <= pageCount - 1){
				ImageScrollView.stopAutoScroll(scrollView);
				scrollView.scrollToPage((scrollView.currentPage + 1 + pageCount)%pageCount);
			}
		}
		
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{

        // Scrolling is allowed only while scrollX lies between 0 and width × (pages − 1), for
        // example 0 to 800 for three pages 400 pixels wide. The check uses the position before
        // this step is applied.
        if ((distanceX > 0 && scrollView.getScrollX() < scrollView.getWidth() * (scrollView.getChildCount() - 1))//只能向左滚动
                || (distanceX < 0 && scrollView.getScrollX() > 0)) {//只能向右滚动
            scrollView.scrollBy((int) distanceX, 0);
        }
        return true;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		if(scrollView.clickListener != null){
			scrollView.clickListener.onClick(scrollView);
		}
		// Returns false after notifying, so the tap is not reported as handled.
		return false;
	}
}
