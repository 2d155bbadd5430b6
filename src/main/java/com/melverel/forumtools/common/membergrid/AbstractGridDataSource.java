package com.melverel.forumtools.common.membergrid;

/**
 * Base data source whose items use the {@link ExtraRowsAdapter#VT_OTHER} view
 * type, which is also the only selectable one
 */
public abstract class AbstractGridDataSource implements GridDataSource {

	public AbstractGridDataSource() {
		super();
	}

	@Override
	public int getItemViewType() {
		return ExtraRowsAdapter.VT_OTHER;
	}

	@Override
	public int[] getSelectableViewTypes() {
		// A new array on each call; GridDataAdapter reads it once and keeps it.
		return new int[] { ExtraRowsAdapter.VT_OTHER };
	}
}
