package com.melverel.forumtools.ui.topic;

import android.widget.TextView;

import com.melverel.healthlibrary.adapter.Holder;

/**
 * 问题viewholder
 */
public final class QuestionViewHolder implements Holder {
    /**
     * Filled once per row in QuestionListAdapter.createView and reused when the row is re-bound.
     */
    TextView titleView;
    TextView authorView;
    TextView timeView;
    TextView countView;
    TextView replyView;
}
