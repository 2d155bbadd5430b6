package com.melverel.healthlibrary.view;

import android.view.View;

/**
 * Tapping XListView's footer asks for the next page.
 */
final class FooterClickListener implements View.OnClickListener {
	private final XListView listView;

	FooterClickListener(XListView listView) {
		this.listView = listView;
	}

	@Override
	public final void onClick(View v) {
		listView.startLoadMore();
	}
}
