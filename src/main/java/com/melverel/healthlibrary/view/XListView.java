/*
 * ListView whose pull-to-refresh header and load-more footer live in a PullListParts helper built
 * around this list in the constructor. Every touch event reaches the helper before the list's own
 * handling, and the setters are thin forwards to it, several being aliases of one another. All
 * three listener setters store into the same helper field, so the last one called wins.
 */
package com.melverel.healthlibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView with pull-to-refresh (a header that opens while the list is pulled down from its top)
 * and load-more (a footer that loads the next page when tapped or pulled up from the bottom).
 * Both report to the XListViewListener; the screen ends them with stopRefresh / stopLoadMore.
 */
public class XListView extends ListView {
	private final PullListParts parts;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Refresh is left as the helper builds it until setRefreshEnabled or init is called.
		parts = new PullListParts(this, context);
	}

	public void setXListViewListener(XListViewListener listener) {
		parts.listener = listener;
	}

	public void setListViewListener(XListViewListener listener) {
		setXListViewListener(listener);
	}

	public void setListener(XListViewListener listener) {
		setXListViewListener(listener);
	}

	/**
	 * Turns pull-to-refresh on or off. Off hides the header's text.
	 */
	public void setRefreshEnabled(boolean enable) {
		parts.setRefreshEnabled(enable);
	}

	/**
	 * enablePullRefresh and enableRefresh both amount to setRefreshEnabled(true).
	 */
	public void enablePullRefresh() {
		setRefreshEnabled(true);
	}

	public void enableRefresh() {
		setRefreshEnabled(true);
	}

	/**
	 * Prepares the list for use: pull-to-refresh and load-more on, and the header closed.
	 */
	public void init() {
		setRefreshEnabled(true);
		setPullLoadEnable(true);
		// Runs last, after both features are turned on; XExpandableListView.prepare calls the same
		// method with true.
		parts.closeHeader(false);
	}

	public void setup() {
		init();
	}

	public void initState() {
		init();
	}

	/**
	 * Turns load-more on (the footer shows "查看更多") or off (the footer shows nothing). Turning it on
	 * puts back a footer that hideFooter removed.
	 */
	public void setPullLoadEnable(boolean enable) {
		parts.setPullLoadEnable(enable);
	}

	/**
	 * setLoadMoreEnabled and disableLoadMore are aliases that end in setPullLoadEnable.
	 */
	public void setLoadMoreEnabled(boolean enable) {
		setPullLoadEnable(enable);
	}

	public void disableLoadMore() {
		setPullLoadEnable(false);
	}

	/**
	 * Last page reached: load-more stops and the footer says so.
	 */
	public void setNoMoreData() {
		parts.setNoMoreData();
	}

	/**
	 * Takes the footer off the list (getFooterViewsCount becomes 0) until setPullLoadEnable(true).
	 */
	public void hideFooter() {
		parts.hideFooter();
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

	public void setRefreshTime(String time) {
		parts.setRefreshTime(time);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The helper sees every event first; the list still scrolls, and the value returned is
		// always the ListView's own.
		parts.onTouchEvent(ev);
		return super.onTouchEvent(ev);
	}
}
