/*
 * Sets up a GridView with an ExtraRowsAdapter around a GridDataAdapter, and serves as both that
 * adapter's extra-cell view factory and the grid's click listener. Flag and data-source changes
 * are stored, passed to the adapter and followed by notifyDataSetChanged, which also recomputes
 * the adapter's cached count.
 */
package com.melverel.forumtools.common.membergrid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

public class DefaultGridController extends AbstractGridController implements
		AdapterView.OnItemClickListener, GridItemViewFactory {

	private ExtraRowsAdapter<? extends GridDataAdapter> adapter;
	private MemberGridController controller;

	public DefaultGridController(GridView gridView,
			MemberGridController controller) {
		// createAdapter is overridable and runs here, before controller is assigned.
		adapter = createAdapter(gridView);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		// This is the controller that click handlers receive; MemberGridExtGridView passes itself.
		this.controller = controller;
	}

	@Override
	public final View getView(int position, int viewType, View convertView,
			LayoutInflater inflater, ViewGroup parent) {
		// A factory must be set through setItemViewFactory before any extra cell is drawn.
		return getItemViewFactory().getView(position, viewType, convertView,
				inflater, parent);
	}

	protected ExtraRowsAdapter<? extends GridDataAdapter> createAdapter(
			GridView gridView) {
		Context context = gridView.getContext().getApplicationContext();
		GridDataAdapter dataAdapter = new GridDataAdapter(context);
		return new ExtraRowsAdapter<GridDataAdapter>(context, dataAdapter, this);
	}

	@Override
	public final void setFlags(int flags) {
		super.setFlags(flags);
		adapter.setFlags(flags);
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void setDataSource(GridDataSource dataSource) {
		super.setDataSource(dataSource);
		adapter.getDataAdapter().setDataSource(dataSource);
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void refresh() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (getItemClickHandler() != null) {
			// For extra cells getItem returns null, so viewType tells the handler which cell was
			// tapped.
			int viewType = adapter.getItemViewType(position);
			getItemClickHandler().onGridItemClick(controller, viewType, view,
					adapter.getItem(position));
		}
	}
}
