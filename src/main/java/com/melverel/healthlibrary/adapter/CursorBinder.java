package com.melverel.healthlibrary.adapter;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

/**
 * {@link android.widget.CursorAdapter} 的 mHolder处理方式
 *
 */
public interface CursorBinder<H extends Holder> extends HolderProvider<H> {

    /**
     * 创建某一项的view
     * @param creationHolder 之前 {@link #newHolder()} 返回的holder
     * @param parent 所有view 的 parent
     */
    View createView(H creationHolder, ViewGroup parent);

    /**
     * 根据某一项的原始数据view, 从cursor中取出值
     * @param bindingHolder 相当于{@link #createView(Holder,
     * ViewGroup)}的creationHolder
     */
    void bindCursor(H bindingHolder, Cursor cursor);
}
