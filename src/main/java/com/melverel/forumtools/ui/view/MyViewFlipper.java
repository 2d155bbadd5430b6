/*
 * Holds pages side by side and scrolls horizontally between them, either animated through a
 * Scroller and computeScroll, or with an instant jump. When interceptTouch is true, every touch
 * goes to a GestureDetector and is consumed here, and a release snaps to the nearest page unless
 * stopScroll has marked the gesture. onMeasure gives each child exactly the flipper's own size, so
 * each page fills the view.
 */
package com.melverel.forumtools.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class MyViewFlipper extends LinearLayout {
	private Scroller scroller;
	private GestureDetector gestureDetector;
	private Marker pageListener;
	int currentPage;
	private boolean interceptTouch = false;
	boolean scrolledByGesture;

	public MyViewFlipper(Context context) {
		this(context, null);
	}

	public MyViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(new FlipperGestureListener(this,
				context));
	}

	/** A fling has chosen the page: the release that ends it doesn't snap. */
	static void stopScroll(MyViewFlipper flipper) {
		flipper.scrolledByGesture = true;
	}

	public final void scrollToPage(int toPage) {
		if (getFocusedChild() != null && toPage != currentPage
				&& getFocusedChild() == getChildAt(currentPage)) {
			getFocusedChild().clearFocus();
		}
		int dx = getWidth() * toPage - getScrollX();
		// The animation lasts 0.6 ms per pixel, e.g. 500 pixels take 300 ms.
		scroller.startScroll(getScrollX(), 0, dx, 0, (int) (Math.abs(dx) * 0.6));
		invalidate();
		currentPage = toPage;
	}

	public final void snapToPage(int toPage) {
		if (getFocusedChild() != null && toPage != currentPage
				&& getFocusedChild() == getChildAt(currentPage)) {
			getFocusedChild().clearFocus();
		}
		// Jumps straight to the page without animating.
		scrollTo(getWidth() * toPage, 0);
		currentPage = toPage;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When interceptTouch is false, touches reach the children in the usual way and the
		// gesture code below is skipped.
		if (!interceptTouch) {
			return super.dispatchTouchEvent(ev);
		}

		gestureDetector.onTouchEvent(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			if (!scrolledByGesture) {
				// Snaps to the page whose centre is nearest: with width 300 and scrollX 200, (200
				// + 150) / 300 = 1.
				scrollToPage((getScrollX() + getWidth() / 2) / getWidth());
			}
			scrolledByGesture = false;
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
		int height = View.MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
		// Children are forced to the exact size only when both dimensions are bounded; with an
		// unspecified dimension, the sizes set by super.onMeasure stand.
		if (widthMode != View.MeasureSpec.UNSPECIFIED
				&& heightMode != View.MeasureSpec.UNSPECIFIED) {
			int childCount = getChildCount();
			for (int i = 0; i < childCount; i++) {
				getChildAt(i).measure(
						View.MeasureSpec.makeMeasureSpec(width,
								View.MeasureSpec.EXACTLY),
						View.MeasureSpec
								.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
			}
		}
	}
}
