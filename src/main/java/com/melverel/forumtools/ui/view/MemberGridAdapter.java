/*
 * Grid controller whose createAdapter builds a GridAdapter over a new GridDataAdapter, passing
 * itself as the item view factory.
 */
package com.melverel.forumtools.ui.view;

import android.content.Context;
import android.widget.GridView;

import com.melverel.forumtools.common.membergrid.DefaultGridController;
import com.melverel.forumtools.common.membergrid.ExtraRowsAdapter;
import com.melverel.forumtools.common.membergrid.GridDataAdapter;
import com.melverel.forumtools.common.membergrid.MemberGridController;

public final class MemberGridAdapter extends DefaultGridController
{
	public MemberGridAdapter(GridView gridView , MemberGridController gridState)
	{
		super(gridView , gridState) ;
	}
	
	@Override
	protected final ExtraRowsAdapter createAdapter(GridView gridView)
	{
		// Both adapters get the application context rather than the GridView's, so they keep no
		// reference to the hosting screen's context.
		Context applicationContext = gridView.getContext().getApplicationContext();
		GridDataAdapter gridDataAdapter = new GridDataAdapter(applicationContext);
		return new GridAdapter<GridDataAdapter>(applicationContext, gridDataAdapter, this);
	}
}
