/*
 * A grid view that implements MemberGridController by forwarding every call to a
 * DefaultGridController. That controller is created in each constructor with this view as both the
 * grid and the controller that click handlers receive. expand() affects only measuring: the height
 * spec becomes a very large AT_MOST value, so the grid can be as tall as all its rows.
 */
package com.melverel.forumtools.common.membergrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MemberGridExtGridView extends ExtendGridView implements
		MemberGridController {

	private MemberGridController controller;
	private boolean expanded;

	public MemberGridExtGridView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initController();
	}

	public MemberGridExtGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initController();
	}

	public MemberGridExtGridView(Context context) {
		super(context);
		initController();
	}

	@Override
	public final int getFlags() {
		return getController().getFlags();
	}

	@Override
	public final void setFlags(int flags) {
		getController().setFlags(flags);
	}

	@Override
	public final void setDataSource(GridDataSource dataSource) {
		getController().setDataSource(dataSource);
	}

	@Override
	public final void setItemClickHandler(OnGridItemClickListener clickHandler) {
		getController().setItemClickHandler(clickHandler);
	}

	@Override
	public final void setItemViewFactory(GridItemViewFactory viewFactory) {
		getController().setItemViewFactory(viewFactory);
	}

	@Override
	public final GridDataSource getDataSource() {
		return getController().getDataSource();
	}

	@Override
	public final void refresh() {
		getController().refresh();
	}

	/**
	 * Runs inside the constructors, so an override executes before its subclass's own fields are
	 * initialized.
	 */
	protected void initController() {
		controller = new DefaultGridController(this, this);
	}

	protected MemberGridController getController() {
		return controller;
	}

	/** call this method to change from scroll-able grid view to unscrollable */
	public final void expand() {

		expanded = true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		if (expanded) {
			// (1 << 29) - 1 fits in a MeasureSpec's size bits; with AT_MOST, GridView measures its
			// rows up to that bound.
			heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
					(1 << 29) - 1, View.MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

	}

}
