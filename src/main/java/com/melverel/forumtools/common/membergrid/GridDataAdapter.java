/*
 * Exposes a GridDataSource as a BaseAdapter for ExtraRowsAdapter to wrap. Each position takes the
 * source's single view type, and isSelectable tells data cells from extra cells; with no source
 * there are zero items and only VT_OTHER is selectable.
 */
package com.melverel.forumtools.common.membergrid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public final class GridDataAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private GridDataSource dataSource;
	private int[] selectableTypes;

	public GridDataAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public final void setDataSource(GridDataSource dataSource) {
		this.dataSource = dataSource;
		// Cleared so that the next isSelectable call reads the new source's types.
		selectableTypes = null;
	}

	public final boolean isSelectable(int itemViewType) {
		boolean ret = true;
		if (dataSource != null) {
			// The selectable types are read on first use and kept until setDataSource.
			if (selectableTypes == null) {
				selectableTypes = dataSource.getSelectableViewTypes();
			}
			ret = false;
			for (int type : selectableTypes) {
				if (type == itemViewType) {
					ret = true;
					break;
				}
			}
		} else {
			ret = itemViewType == ExtraRowsAdapter.VT_OTHER;
		}
		return ret;
	}

	@Override
	public final int getCount() {
		return dataSource != null ? dataSource.getCount() : 0;
	}

	@Override
	public final Object getItem(int position) {

		return dataSource.getItem(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are always 0, so ExtraRowsAdapter reports 0 for data cells too.
		return 0;
	}

	@Override
	public final int getItemViewType(int position) {

		// The type never depends on position; every data cell shares it.
		return dataSource != null ? dataSource.getItemViewType()
				: ExtraRowsAdapter.VT_OTHER;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		return dataSource.getView(convertView, inflater, parent, position);
	}

}
