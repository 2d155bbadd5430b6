/*
 * Click listener for member grid cells that, for a trailing cell, sets bit 4 in the stored
 * controller's flags before passing the click on to an optional delegate.
 */
package com.melverel.forumtools.ui.view;

import android.content.Context;
import android.view.View;

import com.melverel.forumtools.common.membergrid.ExtraRowsAdapter;
import com.melverel.forumtools.common.membergrid.MemberGridController;
import com.melverel.forumtools.common.membergrid.OnGridItemClickListener;

/**
 * Applies a local effect for the trailing cell, then always defers to the delegate.
 */
public final class MemberGridListener implements OnGridItemClickListener
{
	private Context context;
	private OnGridItemClickListener delegate;
	private MemberGridController gridState;
	private ItemListAdapter adapter;

	public MemberGridListener(Context context, MemberGridController gridState, ItemListAdapter adapter, OnGridItemClickListener delegate) 
	{
		this.context = context;
		this.delegate = delegate;
		this.gridState = gridState;
		this.adapter = adapter;
	}

	@Override
	public boolean onGridItemClick(MemberGridController gridState, int viewType, View view, Object data)
	{
		switch (viewType) 
		{
			case ExtraRowsAdapter.VT_TRAILING : 
			{
				// Flags come from the controller given at construction, not the one passed in;
				// e.g. flags 1 become 5 and a second click leaves 5. The combined value also goes
				// to the adapter's setColumnCount.
				int flags = this.gridState.getFlags();
				int newFlags = flags | 4;
				adapter.setColumnCount(newFlags);
				this.gridState.setFlags(newFlags);
			}
			break;
		}
        
		if (this.delegate != null) 
		{
			return this.delegate.onGridItemClick(gridState, viewType, view, data);
		}
        
		return false;
	}
}
