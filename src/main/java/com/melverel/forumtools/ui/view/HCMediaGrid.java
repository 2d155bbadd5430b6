/*
 * A member grid whose behaviour depends on a flags bit set that it edits directly.
 * updateLayoutMode counts the items in state 0 and sets or clears bit 1 from that count; reset,
 * setTextOnly and the setters change the visibility, the data source, the item view factory and
 * the click handler. onTouchEvent clears bits 2 and 4 when a press lands outside every cell, and
 * it reports touches outside cells as unhandled.
 */
package com.melverel.forumtools.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melverel.forumtools.common.membergrid.GridItemViewFactory;
import com.melverel.forumtools.common.membergrid.MemberGridController;
import com.melverel.forumtools.common.membergrid.MemberGridExtGridView;
import com.melverel.forumtools.common.membergrid.OnGridItemClickListener;

import java.util.List;

public class HCMediaGrid extends MemberGridExtGridView {

	private MemberGridAdapter adapter;

	public HCMediaGrid(Context context) {
		super(context);
	}

	public HCMediaGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HCMediaGrid(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * When blockGesture is true, the data source has to be an ItemListAdapter, because it is cast
	 * here.
	 */
	public final void updateLayoutMode(boolean blockGesture) {

		if (blockGesture) {
			ItemListAdapter dataSource = (ItemListAdapter) getDataSource();
			List<RecordItem> list = dataSource.getItems();
			int localCount = 0;
			if (list != null) {
				for (RecordItem r : list) {
					if (r.getState() == 0) {
						localCount++;
					}
				}
			}

			int flags = getFlags();
			int newFlags = flags;
			// Three or more items in state 0 clear bit 1; fewer set it. For example, two such
			// items with flags 0 give newFlags 1.
			if (localCount >= 3) {
				newFlags &= ~1;
			} else if ((getFlags() & 1) == 0) {
				newFlags |= 1;
			}
			// setFlags is called only when the flags actually change; otherwise refresh redraws
			// the grid with the current flags.
			if (flags != newFlags) {
				setFlags(newFlags);
			} else {
				refresh();
			}
		} else {
			refresh();
		}
	}

	@Override
	protected final void initController() {
		this.adapter = new MemberGridAdapter(this, this);
	}

	@Override
	protected final MemberGridController getController() {
		return this.adapter;
	}
	
	/**
	 * Recomputes bit 1 from the current items and then updates or redraws the grid.
	 */
	public final void notifyItemsChanged() {
        updateLayoutMode(true);
    }

	/**
	 * Back to the empty, hidden grid of a new row: no extra cells and no data source.
	 */
	public final void reset() {
		setVisibility(View.GONE);
		setFlags(0);
		setDataSource(null);
	}

	public final void setGridAdapter(GridItemViewFactory factory) {
		setItemViewFactory(factory);
	}

	public final void setGridListener(OnGridItemClickListener listener) {
		setItemClickHandler(listener);
	}

	public final void setMediaHelper(ItemListAdapter helper) {
		setDataSource(helper);
	}

	/**
	 * Text only hides the grid; otherwise it shows and redraws with the items added so far.
	 */
	public final void setTextOnly(boolean textOnly) {
		setVisibility(textOnly ? View.GONE : View.VISIBLE);
		refresh();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int pos = pointToPosition((int) ev.getX(), (int) ev.getY());
			// A press outside every cell, made while bit 4 is set, clears bits 4 and 2, e.g. flags
			// 7 become 1, and the same value goes to both the data source and the grid.
			if (pos < 0 && (getFlags() & 4) != 0) {
				ItemListAdapter dataSource = (ItemListAdapter) getDataSource();
				dataSource.getItems();
				int flags = getFlags();
				flags &= ~4;
				flags &= ~2;
				dataSource.setColumnCount(flags);
				setFlags(flags);
			}
			boolean handled = super.onTouchEvent(ev);
			// Reporting false for presses outside the cells leaves those touches unconsumed by
			// this grid.
			return pos < 0 ? false : handled;
		case MotionEvent.ACTION_UP:
			pos = pointToPosition((int) ev.getX(), (int) ev.getY());
			handled = super.onTouchEvent(ev);
			return pos < 0 ? false : handled;
		default:
			return super.onTouchEvent(ev);
		}
	}
}
