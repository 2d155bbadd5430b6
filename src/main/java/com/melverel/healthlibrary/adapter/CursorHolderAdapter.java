/*
 * Adapts a Cursor to list rows through a holder. newView gets a holder from newHolder, builds the
 * row with createView and stores the holder as the row's tag. bindView reads that tag back and
 * passes it with the cursor to bindCursor. The inflater is built lazily from the stored context.
 */
package com.melverel.healthlibrary.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

/**
 * 自定义 holder 的Adapter
 *
 */
public abstract class CursorHolderAdapter<H extends Holder> extends CursorAdapter implements CursorBinder<H> {

    private LayoutInflater inflater;

    protected Context context;

    public CursorHolderAdapter(Context context, Cursor c) {
        // false turns off automatic requery.
        super(context, c, false);
        this.context = context;
    }

    protected final LayoutInflater getInflater() {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        return inflater;
    }

    @Override
    public void bindView(View view, Context context, Cursor c) {
        // Unchecked cast: the tag must be the holder that newView set.
        bindCursor((H) view.getTag(), c);
    }

    @Override
    public View newView(Context context, Cursor c, ViewGroup parent) {
        Holder holder = newHolder();
        View ret = createView((H) holder, parent);
        ret.setTag(holder);
        return ret;
    }
}
