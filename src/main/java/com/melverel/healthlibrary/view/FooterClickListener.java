/*
 * Passes footer clicks to PullListParts.startLoadMore, which ignores them while a load is running
 * or when load-more is off.
 */
package com.melverel.healthlibrary.view;

import android.view.View;

/**
 * Tapping the footer of an XListView or XExpandableListView asks for the next page.
 */
final class FooterClickListener implements View.OnClickListener {
	private final PullListParts parts;

	FooterClickListener(PullListParts parts) {
		this.parts = parts;
	}

	@Override
	public final void onClick(View v) {
		parts.startLoadMore();
	}
}
