/*
 * Holds the state every grid controller shares: flags, data source, item click handler and item
 * view factory. The setters only store values; DefaultGridController overrides setFlags and
 * setDataSource to also push them into its adapter, and it reads the handler and factory through
 * the protected getters.
 */
package com.melverel.forumtools.common.membergrid;

public abstract class AbstractGridController implements MemberGridController {

	private int flags;
	private GridDataSource dataSource;
	private OnGridItemClickListener itemClickHandler;
	private GridItemViewFactory itemViewFactory;

	@Override
	public final int getFlags() {
		return flags;
	}

	@Override
	public void setFlags(int flags) {
		this.flags = flags;
	}

	@Override
	public void setDataSource(GridDataSource dataSource) {
		this.dataSource = dataSource;
	}

	@Override
	public final void setItemClickHandler(OnGridItemClickListener clickHandler) {
		this.itemClickHandler = clickHandler;
	}

	@Override
	public final void setItemViewFactory(GridItemViewFactory viewFactory) {
		this.itemViewFactory = viewFactory;
	}

	@Override
	public final GridDataSource getDataSource() {
		return dataSource;
	}

	protected final OnGridItemClickListener getItemClickHandler() {
		return itemClickHandler;
	}

	protected final GridItemViewFactory getItemViewFactory() {
		return itemViewFactory;
	}
}
