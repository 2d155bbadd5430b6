/*
 * Callbacks a pull list makes: onRefresh to reload, onLoadMore for the next page.
 */
package com.melverel.healthlibrary.view;

/**
 * Called by XListView when the user pulls the list down to refresh it, or asks for the next page
 * (pulls up at the bottom or taps the footer).
 */
public interface XListViewListener {
	void onRefresh();

	void onLoadMore();
}
