/*
 * Holds the views of one topic row; TopicListAdapter.createView fills the fields after inflating,
 * and bindItem reads them.
 */
package com.melverel.forumtools.ui.topic;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.melverel.forumtools.ui.view.HCMediaGrid;
import com.melverel.forumtools.ui.view.UserIcon;
import com.melverel.healthlibrary.adapter.Holder;

public final class TopicViewHolder implements Holder {

	TextView  titleView,summaryView,authorView,timeView,replyCountView;
	

	HCMediaGrid mediaGrid;

	UserIcon  avatarView;
	
	LinearLayout footerLayout;

}
