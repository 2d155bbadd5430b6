/*
 * List adapter that builds rows through a holder. A fresh row gets a holder from newHolder, is
 * built by createView and is tagged with that holder; a recycled row supplies its tag instead.
 * Either way, bindItem then receives the holder, the item at that position and the position.
 * Subclasses implement the three ItemBinder methods and provide data through setItems, which does
 * not notify observers.
 */
package com.melverel.healthlibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 以自定义holder绑定item view的adapter
 *
 */
public abstract class HolderBaseAdapter<T, H extends Holder> extends BaseAdapter implements ItemBinder<T, H> {

    private LayoutInflater inflater;

    protected Context context;
    protected List<T> items;

    public HolderBaseAdapter(Context context) {
        this.context = context;
    }

    public final void setItems(List<T> items) {
        this.items = items;
    }

    protected final LayoutInflater getInflater() {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        return inflater;
    }

    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public T getItem(int position) {
        // Needs setItems to have been called first. getCount returns 0 until then, so a list view
        // asks for no positions.
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        View ret;
        // The tag of a recycled row must be a holder from this adapter's newHolder.
        if (convertView != null) {
            ret = convertView;
            holder = (Holder) ret.getTag();
        } else {
            holder = newHolder();
            ret = createView((H) holder, parent);
            ret.setTag(holder);
        }

        T item = getItem(position);
        bindItem((H) holder, item, position);
        return ret;
    }
}
