package com.melverel.forumtools.common.membergrid;

import android.view.View;

/**
 * Called only when set on the controller; DefaultGridController discards the returned boolean.
 */
public interface OnGridItemClickListener {

	/**
	 * @param item
	 *            clicked item, null if its view type is not a selectable
	 *            {@link GridDataAdapter} view type
	 * @param viewType
	 *            {@link ExtraRowsAdapter#VT_OTHER} or other extra row type
	 */
	public boolean onGridItemClick(MemberGridController controller,
			int viewType, View itemOrExtraRow, Object item);
}
