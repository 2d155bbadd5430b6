/*
 * Keeps a growable list of items and hands out rows inflated from the text_item layout, each
 * tagged with a ViewHolder that caches its TextView. getView either inflates a row and attaches a
 * new holder, or reuses the holder of a recycled row. It then calls bindItem, which is empty here,
 * so a subclass must override it to show any text. Neither addItems nor clearItems notifies
 * observers.
 */
package com.melverel.forumtools.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melverel.forumtools.R;

import java.util.ArrayList;
import java.util.List;

public class TextListAdapter<T> extends BaseAdapter {

    private Context context;
    private List<T> items;
    private LayoutInflater inflater;

    public TextListAdapter(Context context) {
        this.context = context;
        items = new ArrayList<T>();
        inflater = LayoutInflater.from(context);
    }

    public final void clearItems() {
        items.clear();
    }

    protected void bindItem(ViewHolder holder, int position) {

    }

    public final void addItems(List<T> items) {
        this.items.addAll(items);
    }

    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public T getItem(int position) {
        return items.get(position);
    }


    public long getItemId(int position) {
        // Every row reports id -1, so ids cannot tell rows apart.
        return -1;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.text_item, parent, false);
            holder = new ViewHolder();
            convertView.setTag(holder);
            // The layout's view with id item must be a TextView, or this cast throws.
            holder.text = (TextView) convertView.findViewById(R.id.item);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        bindItem(holder, position);

        return convertView;
    }
}
