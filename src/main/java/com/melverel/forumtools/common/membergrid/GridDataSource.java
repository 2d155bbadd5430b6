/*
 * Supplies the data cells: count, items, views, one view type for all of them, and which view
 * types are selectable.
 */
package com.melverel.forumtools.common.membergrid;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface GridDataSource {
	int getCount();

	Object getItem(int position);

	int getItemViewType();

	View getView(View convertView, LayoutInflater inflater, ViewGroup parent,
			int position);

	int[] getSelectableViewTypes();
}
