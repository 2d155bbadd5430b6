package com.melverel.healthlibrary.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

/**
 * 包装另一个Adapter, 并转发其数据变化通知
 */
public class AdapterWrapper<T extends Adapter> extends BaseAdapter {

    private T wrapped;
    /**
     * One forwarding observer per wrapper carries the wrapped adapter's changes to whoever
     * observes this adapter.
     */
    private DataSetObserver observer = new ForwardingObserver(this);
    private int observerCount;

    public AdapterWrapper(T wrapped) {
        this.wrapped = wrapped;
    }

    protected T getWrapped() {
        return wrapped;
    }

    public int getCount() {
        return wrapped.getCount();
    }

    public Object getItem(int position) {
        return wrapped.getItem(position);
    }

    public long getItemId(int position) {
        return wrapped.getItemId(position);
    }

    /**
     * Views pass straight through, so convertView must be a row made by the wrapped adapter.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        return wrapped.getView(position, convertView, parent);
    }

    /**
     * The caller's observer joins this adapter's own list. The wrapped adapter only ever sees the
     * forwarding observer, registered there with the first caller's observer.
     */
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        if (observerCount++ == 0) {
            wrapped.registerDataSetObserver(this.observer);
        }
    }

    /**
     * The last caller's observer to leave also detaches the forwarding observer from the wrapped
     * adapter.
     */
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
        if (--observerCount == 0) {
            wrapped.unregisterDataSetObserver(this.observer);
        }
    }
}
