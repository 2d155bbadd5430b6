package com.melverel.healthlibrary.view;

/**
 * Called by XExpandableListView when the list is pulled down at its top (onRefresh) or asks for
 * more at its bottom (onLoadMore): the same calls as XListView's listener.
 */
public interface PullRefreshListener extends XListViewListener {
}
