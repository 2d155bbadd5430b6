package com.melverel.healthlibrary.view;

import android.view.View;

/**
 * Tapping the footer of an XListView or XExpandableListView asks for the next page.
 */
final class FooterClickListener implements View.OnClickListener {
	private final View listView;

	FooterClickListener(View listView) {
		this.listView = listView;
	}

	@Override
	public final void onClick(View v) {
		if (listView instanceof XListView) {
			((XListView) listView).startLoadMore();
		} else {
			((XExpandableListView) listView).startLoadMore();
		}
	}
}
