/*
 * Holds the three views of one checkable text row, filled by createView and read in bindItem.
 */
package com.melverel.forumtools.ui.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melverel.healthlibrary.adapter.Holder;

public final class ItemViewHolder implements Holder {
    protected View itemView;
    protected CheckBox checkBox;
    protected TextView textView;
}
