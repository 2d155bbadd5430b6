/*
 * ExtraRowsAdapter over a GridDataAdapter whose own behaviour lies in applyVisibility and in
 * reporting one extra view type; the count and each position's view type come from the parent.
 */
package com.melverel.forumtools.ui.view;

import android.content.Context;
import android.view.View;

import com.melverel.forumtools.common.membergrid.ExtraRowsAdapter;
import com.melverel.forumtools.common.membergrid.GridDataAdapter;
import com.melverel.forumtools.common.membergrid.GridItemViewFactory;

/**
 * Hides the leading and trailing cells while extra rows are hidden.
 */
public final class GridAdapter<T extends GridDataAdapter> extends ExtraRowsAdapter<T>
{
	public GridAdapter(Context context, T gridDataAdapter, GridItemViewFactory gridItemViewFactory)
	{
		super(context, gridDataAdapter, gridItemViewFactory);
	}

	protected final void applyVisibility(final int viewType, View view)
	{
		if (viewType == VT_LEADING || viewType == VT_TRAILING)
		{
			// INVISIBLE keeps the cell's space, so the other cells do not move when extra rows are
			// hidden.
			view.setVisibility(isHidingExtraRows() ? View.INVISIBLE : View.VISIBLE);
		}
	}

	protected final int computeCount()
	{
		return super.computeCount();
	}

	public final int getItemViewType(int position)
	{
		return super.getItemViewType(position);
	}

	public final int getViewTypeCount()
	{
		return super.getViewTypeCount() + 1;
	}
}
