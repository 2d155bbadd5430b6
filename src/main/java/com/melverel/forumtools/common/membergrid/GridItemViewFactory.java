/*
 * Builds the view for a grid cell of a given view type, such as an extra cell.
 */
package com.melverel.forumtools.common.membergrid;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface GridItemViewFactory {
	View getView(int position, int viewType, View convertView,
			LayoutInflater inflater, ViewGroup parent);
}
