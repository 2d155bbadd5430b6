/*
 * Lets a vertical ScrollView take a gesture only while it is mostly vertical. The horizontal and
 * vertical distances are summed from the press onward, and once the horizontal total is larger,
 * interception is refused so the child views keep the gesture.
 */
package com.melverel.forumtools.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MultiScroll extends ScrollView {
	private float lastX;
	private float lastY;
	private float totalDx;
	private float totalDy;

	public MultiScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			totalDy = 0;
			totalDx = 0;
			lastX = ev.getX();
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float curX = ev.getX();
			float curY = ev.getY();
			// Distances are added as absolute values, so back-and-forth movement still counts,
			// e.g. moves of (5,2) then (6,1) give 11 against 3 and the ScrollView lets go.
			totalDx += Math.abs(curX - lastX);
			totalDy += Math.abs(curY - lastY);

			lastX = curX;
			lastY = curY;
			if (totalDx > totalDy) {
				return false;
			}
			break;
		default:
			break;
		}

		return super.onInterceptTouchEvent(ev);
	}

}
