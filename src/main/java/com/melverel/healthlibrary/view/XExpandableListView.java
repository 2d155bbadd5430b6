/*
 * ExpandableListView that hands every touch event to a PullListParts helper before its own
 * handling. Its refresh, load-more and header-text setters are thin forwards to that same helper,
 * which also holds the listener. Pull-to-refresh starts off; the screen turns it on, may call
 * prepare to close the header, and calls stopRefresh or stopLoadMore once its data has arrived.
 */
package com.melverel.healthlibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

/**
 * ExpandableListView with the same pull-to-refresh header and load-more footer as XListView,
 * reporting to a PullRefreshListener. The header's three texts (pull, release, loading) can be
 * set by the screen.
 */
public class XExpandableListView extends ExpandableListView {
	private final PullListParts parts;

	public XExpandableListView(Context context) {
		this(context, null);
	}

	public XExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		parts = new PullListParts(this, context);
		// Off from construction, unlike XListView, which leaves the helper as built until
		// setRefreshEnabled or init runs.
		setPullRefreshEnable(false);
	}

	public void setPullRefreshListener(PullRefreshListener listener) {
		parts.listener = listener;
	}

	/**
	 * Turns pull-to-refresh on or off. Off hides the header's text and stops the list opening.
	 */
	public void setPullRefreshEnable(boolean enable) {
		parts.setRefreshEnabled(enable);
	}

	/**
	 * Turns load-more on (the footer shows "查看更多") or off (the footer shows nothing).
	 */
	public void setPullLoadEnable(boolean enable) {
		parts.setPullLoadEnable(enable);
	}

	/**
	 * Puts the header in its first state: closed, showing the pull text.
	 */
	public void prepare() {
		parts.closeHeader(true);
	}

	public void setPullText(String text) {
		parts.setPullText(text);
	}

	public void setReleaseText(String text) {
		parts.setReleaseText(text);
	}

	public void setLoadingText(String text) {
		parts.setLoadingText(text);
	}

	/**
	 * Ends a refresh: the header closes.
	 */
	public void stopRefresh() {
		parts.stopRefresh();
	}

	/**
	 * Ends a load-more: the footer goes back to "查看更多" while more can be loaded.
	 */
	public void stopLoadMore() {
		parts.stopLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The helper sees the event first and the list then scrolls as usual; the value returned
		// is always the ExpandableListView's own.
		parts.onTouchEvent(ev);
		return super.onTouchEvent(ev);
	}
}
