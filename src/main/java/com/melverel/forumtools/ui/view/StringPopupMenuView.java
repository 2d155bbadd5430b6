/*
 * Popup menu of strings that overrides createAdapter to return a StringPopupAdapter; because the
 * base constructor calls createAdapter, the menu is built with that adapter.
 */
package com.melverel.forumtools.ui.view;

import android.content.Context;
import android.view.View;

public final class StringPopupMenuView extends PopupMenuView<String>
{
    /**
     * popupmenu构造器
     *
     * @param context  上下文环境
     * @param anchor   目标按钮
     * @param listener 监听事件
     */
    public StringPopupMenuView(Context context, View anchor, OnItemUpdateListener listener)
    {
        super(context, anchor, listener);
    }

    @Override
    protected TextListAdapter<String> createAdapter(Context context)
    {
        return new StringPopupAdapter(context);
    }
}
