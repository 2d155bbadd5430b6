/*
 * ListView that turns its item clicks into MenuItemClickListener calls carrying only the row
 * position.
 */
package com.melverel.forumtools.common.popupmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class MenuContentView extends ListView implements
		AdapterView.OnItemClickListener {

	private MenuItemClickListener itemClickListener;

	public MenuContentView(Context context) {
		super(context);
	}

	public MenuContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MenuContentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void setItemClickListener(MenuItemClickListener listener) {
		// It registers itself only here, so rows report no clicks until a listener is set.
		super.setOnItemClickListener(this);
		this.itemClickListener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// PopupMenu receives this and passes the position on to its MenuSelectListener.
		itemClickListener.onMenuItemClick(position);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}

}
