package com.melverel.forumtools.ui.view;

import android.content.Context;
import android.view.View;

import com.melverel.forumtools.common.membergrid.ExtraRowsAdapter;
import com.melverel.forumtools.common.membergrid.GridDataAdapter;
import com.melverel.forumtools.common.membergrid.GridItemViewFactory;

/**
 * Hides columns 0 and 1 while extra rows are hidden.
 */
public final class GridAdapter<T extends GridDataAdapter> extends ExtraRowsAdapter<T>
{
	public GridAdapter(Context context, T gridDataAdapter, GridItemViewFactory gridItemViewFactory)
	{
		super(context, gridDataAdapter, gridItemViewFactory);
	}

	protected final void applyVisibility(final int column, View view)
	{
		if (column == 0 || column == 1)
		{
			// INVISIBLE keeps the cells' space, so the layout does not shift.
			view.setVisibility(isHidingExtraRows() ? View.INVISIBLE : View.VISIBLE);
		}
	}

	protected final int computeCount()
	{
		return super.computeCount();
	}

	public final int getItemViewType(int column)
	{
		return super.getItemViewType(column);
	}

	public final int getViewTypeCount()
	{
		// Reports one more view type than the parent.
		return super.getViewTypeCount() + 1;
	}
}
