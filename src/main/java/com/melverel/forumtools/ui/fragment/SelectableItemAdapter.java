/*
 * Adapter that shows each item's String.valueOf text in a checkable row and gives the bottom row a
 * different background.
 */
package com.melverel.forumtools.ui.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melverel.forumtools.R;
import com.melverel.forumtools.ui.view.CheckableView;
import com.melverel.healthlibrary.adapter.Holder;
import com.melverel.healthlibrary.adapter.HolderBaseAdapter;

public final class SelectableItemAdapter<T> extends HolderBaseAdapter {
    /**
     * When true, getCount is treated as one larger, so the last data row is not styled as the
     * bottom row.
     */
    private boolean extraItem;

    public SelectableItemAdapter(Context context, final boolean extraItem) {
        super(context);
        this.extraItem = extraItem;
    }

    @Override
    public Holder newHolder() {
        return new ItemViewHolder();
    }

    @Override
    public View createView(Holder holder, ViewGroup parent) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        View view = getInflater().inflate(R.layout.list_item_checkable_text,
                parent, false);

        viewHolder.itemView = view.findViewById(R.id.item);
        viewHolder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        viewHolder.textView = (TextView) view.findViewById(R.id.text);

        ((CheckableView) viewHolder.itemView).setCheckable(viewHolder.checkBox);
        return view;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void bindItem(Holder holder, Object object, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        T item = (T) object;
        viewHolder.textView.setText(String.valueOf(item));

        int count = getCount();
        View itemView = viewHolder.itemView;
        if(extraItem) { // 因为会有显示会有额外的更多项
            count += 1;
        }
        // With three items and no extra row, positions 0 and 1 get the normal background and
        // position 2 gets the other one. With extraItem set the count becomes 4, so no data row
        // matches.
        if (1 == count) { // 如果只有一项
            itemView.setBackgroundResource(R.drawable.list_selector_background);
        } else if (0 != position && (position == count - 1)) {
            // 只要item不是第一项,而且等于最后一项
            itemView.setBackgroundResource(R.drawable.list_selector_background);
        } else {
            itemView.setBackgroundResource(R.drawable.list_selector_normal);
        }
    }
}
