/*
 * Holds the row views found in createView so that bindItem can set them without looking them up
 * again.
 */
package com.melverel.forumtools.ui.topic;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.melverel.healthlibrary.adapter.Holder;

public final class PostViewHolder implements Holder {
    TextView titleText, replyText;
    LinearLayout replyContainer, topicContainer;
}
