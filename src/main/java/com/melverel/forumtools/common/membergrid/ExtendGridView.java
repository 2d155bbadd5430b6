/*
 * GridView that hands touch events to GridView only while touchEnabled is true; when it is false,
 * both handlers return false without calling the superclass, so taps and scrolling are ignored.
 */
package com.melverel.forumtools.common.membergrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class ExtendGridView extends GridView {

	private boolean touchEnabled = true;

	public ExtendGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExtendGridView(Context context) {
		super(context);
	}

	public ExtendGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return touchEnabled && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return touchEnabled && super.onTouchEvent(ev);
	}

}
