package com.melverel.forumtools.common.membergrid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melverel.healthlibrary.adapter.AdapterWrapper;

/**
 * Decorates a {@link GridDataAdapter} with an optional leading and/or trailing
 * cell placed after the data cells, total 3 different view types:
 * <ul>
 * <li>the trailing cell is the last one if it exists, the leading cell comes
 * just before it (or is the last one without a trailing cell)</li>
 * <li>{@link #isHidingExtraRows()} makes the extra cells invisible, they are
 * still included in the {@link #getCount()}</li>
 * </ul>
 * 
 * @param <T>
 *            the decorated {@link GridDataAdapter}
 * @see #setFlags(int)
 * @see #getView(int, View, ViewGroup)
 */
public class ExtraRowsAdapter<T extends GridDataAdapter> extends
		AdapterWrapper<T> {

	/**
	 * View type for the extra rows and for the data items
	 */
	public static final int VT_LEADING = 0, VT_TRAILING = 1, VT_OTHER = 2;

	private GridItemViewFactory itemViewFactory;
	private final Context context;
	private int flags;
	/**
	 * <ul>
	 * <li>lazy loaded</li>
	 * <li>reset by {@link #notifyDataSetChanged()}</li>
	 * </ul>
	 */
	private int cachedCount = -1;

	private LayoutInflater inflater;

	/**
	 * @param context
	 * @param dataAdapter
	 *            the decorated {@link GridDataAdapter}
	 * @param itemViewFactory
	 *            creates the views of the leading/trailing cells
	 */
	public ExtraRowsAdapter(Context context, T dataAdapter,
			GridItemViewFactory itemViewFactory) {
		super(dataAdapter);
		this.context = context;
		this.itemViewFactory = itemViewFactory;
		inflater = LayoutInflater.from(this.context);
	}

	private boolean hasLeadingRow() {
		return (flags & 1) != 0;
	}

	private boolean hasTrailingRow() {
		return (flags & 2) != 0;
	}

	@SuppressWarnings("unchecked")
	protected final T getDataAdapter() {
		return (T) super.getWrapped();
	}

	/**
	 * @param flags
	 *            1 adds a leading cell, 2 a trailing cell, 4 hides them
	 */
	public final void setFlags(int flags) {
		this.flags = flags;
	}

	/**
	 * override this method to implement your visibility control
	 * 
	 * @param viewType
	 *            {@link GridDataAdapter#getItemViewType(int)}
	 * @param row
	 *            the leading/trailing row
	 */
	protected void applyVisibility(int viewType, View row) {
		if (viewType == VT_LEADING || viewType == VT_TRAILING) {
			// INVISIBLE keeps the cell's slot, so hiding does not move other cells.
			row.setVisibility(isHidingExtraRows() ? View.INVISIBLE
					: View.VISIBLE);
		}
	}

	protected int computeCount() {
		int count = super.getCount();
		if (hasLeadingRow()) {
			// Example: 5 data items with flags 3 give 7 cells: data at 0 to 4, leading at 5,
			// trailing at 6.
			++count;
		}
		if (hasTrailingRow()) {
			++count;
		}
		return count;
	}

	protected final boolean isHidingExtraRows() {
		return (flags & 4) != 0;
	}

	@Override
	public int getCount() {
		// Computed once and kept until notifyDataSetChanged, so call that after changing flags or
		// data.
		return cachedCount >= 0 ? cachedCount : (cachedCount = computeCount());
	}

	@Override
	public Object getItem(int position) {
		int viewType = getItemViewType(position);
		// Non-selectable cells return null, so the data adapter is never asked for positions past
		// its own count.
		return getDataAdapter().isSelectable(viewType) ? super
				.getItem(position) : null;
	}

	@Override
	public long getItemId(int position) {
		int viewType = getItemViewType(position);
		return getDataAdapter().isSelectable(viewType) ? super
				.getItemId(position) : 0;
	}

	@Override
	public int getItemViewType(int position) {
		final int ret;
		// Relies on cachedCount; while it is still -1 no position matches and all go to the data
		// adapter.
		if (position == cachedCount - 1) {
			if (hasTrailingRow()) {
				ret = VT_TRAILING;

			} else if (hasLeadingRow()) {
				ret = VT_LEADING;

			} else {
				// No extra cells, so the last cell is a data item.
				ret = getDataAdapter().getItemViewType(position);
			}
		} else if (position == cachedCount - 2 && hasLeadingRow()
				&& hasTrailingRow()) {
			ret = VT_LEADING;

		} else {
			ret = getDataAdapter().getItemViewType(position);
		}
		return ret;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View ret;
		int viewType = getItemViewType(position);
		if (getDataAdapter().isSelectable(viewType)) {
			ret = super.getView(position, convertView, parent);

		} else {
			ret = itemViewFactory.getView(position, viewType, convertView,
					inflater, parent);
			// Applied on every bind, since a recycled extra cell may carry an earlier visibility.
			applyVisibility(viewType, ret);
		}
		return ret;
	}

	/**
	 * VT_LEADING, VT_TRAILING and VT_OTHER
	 */
	@Override
	public int getViewTypeCount() {
		// Must exceed the highest view type, VT_OTHER (2).
		return 3;
	}

	@Override
	public void notifyDataSetChanged() {
		// Recount before notifying, so observers read the new count.
		cachedCount = computeCount();
		super.notifyDataSetChanged();
	}

}
