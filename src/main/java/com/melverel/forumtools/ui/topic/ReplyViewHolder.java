/*
 * Holds one reply row's views: PostReplyAdapter's createView fills the fields, and bindItem sets
 * their content.
 */
package com.melverel.forumtools.ui.topic;

import android.widget.TextView;

import com.melverel.forumtools.ui.view.UserIcon;
import com.melverel.healthlibrary.adapter.Holder;

public final class ReplyViewHolder implements Holder {
	UserIcon userIcon;
	TextView contentView;
	TextView timeView;
	TextView authorView;
	TextView floorView;
}
