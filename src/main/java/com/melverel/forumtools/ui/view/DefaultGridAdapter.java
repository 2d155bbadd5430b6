/*
 * Grid item view factory that takes all GenderIconViewFactory behaviour except the layout, which
 * it sets to image_item_layout.
 */
package com.melverel.forumtools.ui.view;

import com.melverel.forumtools.R;
import com.melverel.forumtools.common.membergrid.GenderIconViewFactory;

public final class DefaultGridAdapter extends GenderIconViewFactory
{
	/**
	 * 使用自定义布局资源
	 * @return 布局资源ID
	 */
	@Override
	protected final int getLayoutResId()
	{
		return R.layout.image_item_layout;
	}
}
