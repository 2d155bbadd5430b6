package com.melverel.healthlibrary.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * 以自定义holder 绑定 item view
 *
 */
public interface ItemBinder<T, H extends Holder> extends HolderProvider<H> {


    /**
     * 创建某一项的view
     */
    View createView(H creationHolder, ViewGroup parent);

    /**
     * 将某一项的数据绑定到view
     */
    void bindItem(H bindingHolder, T item, int position);
}
