package com.melverel.forumtools.ui.tools;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melverel.healthlibrary.adapter.Holder;

/**
 * 闹钟的Holder
 */
final class AlarmViewHolder implements Holder {
    /**
     * Filled once in AlarmCursorAdapter.createView and read on every bindCursor.
     */
    View itemBackground;

    TextView time;
    CheckBox checkBox;

    TextView description;
    TextView names;
    View divider;
}
