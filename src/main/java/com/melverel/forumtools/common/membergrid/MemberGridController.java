/*
 * Configures a member grid: flags for extra cells, data source, click handler, item view factory,
 * and refresh to redraw.
 */
package com.melverel.forumtools.common.membergrid;

public interface MemberGridController {
	int getFlags();

	GridDataSource getDataSource();

	void refresh();

	void setDataSource(GridDataSource dataSource);

	void setFlags(int flags);

	void setItemClickHandler(OnGridItemClickListener clickHandler);

	void setItemViewFactory(GridItemViewFactory viewFactory);
}
