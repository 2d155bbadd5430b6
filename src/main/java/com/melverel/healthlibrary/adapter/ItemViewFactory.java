/*
 * Builds a row view from an inflater, then fills any such view with one item.
 */
package com.melverel.healthlibrary.adapter;

import android.view.LayoutInflater;
import android.view.View;

/**
 * 根据简单的factory方式返回item view
 *
 */
public interface ItemViewFactory<E> {

	View createView(LayoutInflater inflater);

	void bindView(View view, E data);
}
