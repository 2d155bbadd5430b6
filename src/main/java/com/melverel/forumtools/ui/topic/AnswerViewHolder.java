package com.melverel.forumtools.ui.topic;

import android.widget.TextView;

import com.melverel.forumtools.ui.view.UserIcon;
import com.melverel.healthlibrary.adapter.Holder;

/**
 * View references for one answer row, filled once in AnswerListAdapter.createView.
 */
public final class AnswerViewHolder implements Holder {
    TextView titleView;
    TextView nameView;
    TextView timeView;
    TextView actionView;
    UserIcon avatarView;
}
