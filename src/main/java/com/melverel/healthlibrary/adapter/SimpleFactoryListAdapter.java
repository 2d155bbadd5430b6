/*
 * Completes FactoryListAdapter: the factory creates a row only when no recycled view is given, and
 * binds the item to every row.
 */
package com.melverel.healthlibrary.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 使用简单factory创建view的ListAdapter
 *
 */
public final class SimpleFactoryListAdapter<T> extends FactoryListAdapter<T> {

	public SimpleFactoryListAdapter(LayoutInflater inflater, ItemViewFactory<T> factory) {
		super(inflater, factory);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Reads items directly, so this throws if setItems was never called, unlike getItem, which
		// returns null.
		T data = items.get(position);
		if (convertView == null) {
			convertView = factory.createView(inflater);
		}
		factory.bindView(convertView, data);
		return convertView;
	}
}
