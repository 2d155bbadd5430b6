/*
 * Grid data source backed by a List: getView inflates a cell once, caches its ImageView in an
 * ImageViewHolder stored as the view tag, and on every call hands the holder and position to
 * bindView. Subclasses fill cells by overriding bindView and may choose a layout through
 * getLayoutId.
 */
package com.melverel.forumtools.ui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melverel.forumtools.R;
import com.melverel.forumtools.common.membergrid.AbstractGridDataSource;

import java.util.List;

public class BaseListAdapter<T> extends AbstractGridDataSource
{
	private List<T> items;
	private int columnCount;
	
	@Override
	public final View getView(View view, LayoutInflater inflater, ViewGroup parent, final int position)
	{
		ImageViewHolder holder;
		// Only a new view is inflated, so getLayoutId is consulted only then; a recycled view
		// keeps the layout it was first inflated with.
		if (view == null)
		{
			view = inflater.inflate(getLayoutId(position), parent, false);
			holder = new ImageViewHolder();
			view.setTag(holder);
			holder.image = (ImageView) view.findViewById(R.id.image);
		}
		else
		{
			holder = (ImageViewHolder) view.getTag();
		}

		bindView(holder, position);
		return view;
	}
	
	@Override
	public final T getItem(int position)
	{
		return this.items.get(position);
	}
	
	@Override
	public final int getCount()
	{
		return items != null ? items.size() : 0;
	}
	
	protected void bindView(ImageViewHolder holder, int position)
	{
		
	}
	
	protected int getLayoutId(int position)
	{
		return R.layout.image_item_layout;
	}

	public final void setItems(List<T> items)
	{
		this.items = items;
	}

	public final List<T> getItems()
	{
		return items;
	}

	public final void setColumnCount(int columnCount)
	{
		this.columnCount = columnCount;
	}
	
	public final void clear()
	{
		if (items != null)
		{
			items.clear() ;
		}
	}
}
