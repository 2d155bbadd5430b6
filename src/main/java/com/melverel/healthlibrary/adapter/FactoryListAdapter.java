/*
 * Base list adapter that holds an item list, an inflater and an ItemViewFactory for subclasses,
 * which must supply getView.
 */
package com.melverel.healthlibrary.adapter;

import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 使用简单factory创建view的ListAdapter
 *
 */
public abstract class FactoryListAdapter<T> extends BaseAdapter {
	protected List<T> items;
	protected LayoutInflater inflater;

	protected ItemViewFactory<T> factory;

	public FactoryListAdapter(LayoutInflater inflater, ItemViewFactory<T> factory) {
		this.inflater = inflater;
		this.factory = factory;
	}

	/**
	 * Keeps the caller's list reference, so later edits to it show through. Observers are not
	 * notified here.
	 */
	public final void setItems(List<T> items) {
		this.items = items;
	}

	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public T getItem(int position) {
		return items == null ? null : items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
}
