/*
 * Checkable view contract used by CheckableDelegate, which calls refreshDrawableState on each
 * change and is handed a linked Checkable.
 */
package com.melverel.forumtools.ui.view;

import android.widget.Checkable;

public interface CheckableView extends Checkable 
{
    static final int CHECKED_STATE[] = { android.R.attr.state_checked };

    /**
     * 设置关联的Checkable
     * @param checkable
     */
    public abstract void setCheckable(Checkable checkable);

    /**
     * 刷新状态 
     */
    void refreshDrawableState();
}
