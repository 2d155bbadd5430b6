/*
 * Pages its children horizontally, each laid out one full width further right than the last. Every
 * touch goes to a GestureDetector. On release, the view snaps to the nearest page unless
 * stopAutoScroll has marked the gesture as already handled, and it reschedules autoScrollTask when
 * autoScrollDelay is at least 500. scrollToPage starts a Scroller animation, and computeScroll
 * follows it frame by frame until it ends.
 */
package com.melverel.forumtools.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class ImageScrollView extends ViewGroup {
	private Scroller scroller = null;
	private GestureDetector gestureDetector = null;
	private OnPageChangeListener pageListener;

	/**
	 * Index of the page last chosen by scrollToPage; it is used to find the child whose focus must
	 * be cleared.
	 */
	int currentPage = 0;
	boolean suppressSnap = false;
	View.OnClickListener clickListener;
	int autoScrollDelay;

	Runnable autoScrollTask = new AutoScrollTask(this);

	Handler handler;

	/** A fling has chosen the page: the release that ends it doesn't snap. */
	static void stopAutoScroll(ImageScrollView scrollView) {
		scrollView.suppressSnap = true;
	}

	/**
	 * Focus is cleared only on the page being left, and only when that page holds the focused
	 * child.
	 */
	public final void scrollToPage(int toPage) {
		if (toPage != currentPage && getFocusedChild() != null
				&& getFocusedChild() == getChildAt(currentPage)) {
			getFocusedChild().clearFocus();
		}
		int dx = getWidth() * toPage - getScrollX();
		int duration = 0;
		// With width 400 and 3 pages, the limit is 600: going from page 0 to page 1 (dx 400)
		// animates over 800 ms, while going from page 2 to page 0 (dx -800) jumps at once.
		if (Math.abs(dx) < getWidth() * (getChildCount() - 1) - getWidth() / 2) {
			duration = Math.abs(dx) * 2;
		}
		scroller.startScroll(getScrollX(), 0, dx, 0, duration);
		invalidate();
		currentPage = toPage;
		if (pageListener != null) {
			pageListener.onPageChanged(currentPage);
		}
	}

	public ImageScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

		scroller = new Scroller(context);
		handler = new Handler();
		gestureDetector = new GestureDetector(new ImageScrollGestureListener(
				this, context));
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset stays true while the animation runs; each frame moves to the current
		// x and asks for another frame.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0, cachedWidth = getWidth(); i < getChildCount(); ++i) {
			View child = getChildAt(i);
			child.setVisibility(View.VISIBLE);
			child.measure(r - l, b - t);
			child.layout(cachedWidth * i, 0, cachedWidth * (i + 1), getHeight());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		gestureDetector.onTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// Any pending auto-scroll is removed first, so each release leaves at most one
			// scheduled.
			handler.removeCallbacks(autoScrollTask);
			if (autoScrollDelay >= 500) {
				handler.postDelayed(autoScrollTask, autoScrollDelay);
			}
			if (!suppressSnap) {
				// Rounds to the nearest page: with width 400 and scrollX 650, (650 + 200) / 400 =
				// 2.
				scrollToPage((getScrollX() + getWidth() / 2) / getWidth());
			}
			// The flag is cleared on every release, so it only skips the snap for the gesture that
			// set it.
			suppressSnap = false;
		}
		return true;
	}

}
