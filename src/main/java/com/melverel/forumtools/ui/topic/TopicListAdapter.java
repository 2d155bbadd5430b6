/*
 * Turns BbsItem topics into rows for the topic list. newHolder and createView make a
 * TopicViewHolder and inflate its row, looking each view up once, and bindItem fills those views
 * for a position: it parses the string dateline and reply count, formats the time and reply text,
 * and rebuilds the attachment grid. The grid wiring reads ShareTopicListFragment.currentActivity
 * and replaces the fragment's static mediaHelper, so it depends on the fragment having set
 * currentActivity first.
 */
package com.melverel.forumtools.ui.topic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melverel.forumtools.R;
import com.melverel.forumtools.bean.BbsItem;
import com.melverel.forumtools.ui.view.DefaultGridAdapter;
import com.melverel.forumtools.ui.view.HCMediaGrid;
import com.melverel.forumtools.ui.view.ItemListAdapter;
import com.melverel.forumtools.ui.view.MemberGridListener;
import com.melverel.forumtools.ui.view.UserIcon;
import com.melverel.healthlibrary.adapter.Holder;
import com.melverel.healthlibrary.adapter.HolderBaseAdapter;
import com.melverel.healthlibrary.client.DateUtil;
import com.melverel.healthlibrary.client.StringUtil;

import java.util.List;

final  class TopicListAdapter extends HolderBaseAdapter {
	private Context context;

	public TopicListAdapter(Context context) {
		super(context);
		this.context = context;

	}

	@Override
	public final View createView(Holder holder, ViewGroup container) {
		TopicViewHolder viewHolder = (TopicViewHolder) holder;
		View view = getInflater().inflate(R.layout.look_topic_list_item, container,
				false);
		viewHolder.titleView = (TextView) view.findViewById(R.id.postListItemTitleText);
		viewHolder.summaryView = (TextView) view.findViewById(R.id.postListItemSummaryText);
		viewHolder.timeView = (TextView) view.findViewById(R.id.postTimeText);
		viewHolder.replyCountView = (TextView) view.findViewById(R.id.postReplyCountText);
		viewHolder.authorView = (TextView) view.findViewById(R.id.postAuthorText);
		viewHolder.mediaGrid = (HCMediaGrid)  view.findViewById(R.id.postListAttachmentsGrid);
		viewHolder.avatarView = (UserIcon) view.findViewById(R.id.postListAvatarImage);
		viewHolder.footerLayout= (LinearLayout) view.findViewById(R.id.postListItemFooterLayout);
		
		return view;
	}

	@Override
	public final Holder newHolder() {
		return new TopicViewHolder();
	}

	@Override
	public final void bindItem(Holder holder, Object item, int position) {

		TopicViewHolder viewHolder = (TopicViewHolder) holder;
		BbsItem data = (BbsItem) item;
		String postTime = data.getDateline();
		String subject = data.getSubject();
		viewHolder.footerLayout.setVisibility(View.VISIBLE);
		// An empty dateline becomes 0; the value goes to formatRelativeTime unchanged.
		long time = StringUtil.isEmpty(postTime) ? 0 : Long
				.parseLong(postTime);
		String replyCount = data.getReplies();
		// An empty reply count shows as 0 in reply_with_count.
		int replyNumber = StringUtil.isEmpty(replyCount) ? 0 : Integer
				.parseInt(replyCount);
		
		// A new helper, grid adapter and listener are made on each bind, so the static mediaHelper
		// ends up as the one belonging to the row bound last.
		ShareTopicListFragment.mediaHelper = new ItemListAdapter(ShareTopicListFragment.currentActivity);
		viewHolder.mediaGrid.reset();
		viewHolder.mediaGrid.setGridAdapter(new DefaultGridAdapter());
		MemberGridListener gridController = new MemberGridListener(
				ShareTopicListFragment.currentActivity, viewHolder.mediaGrid, ShareTopicListFragment.mediaHelper,
				new MemberGridClickListener(TopicListAdapter.this));
		viewHolder.mediaGrid.setGridListener(gridController);
		viewHolder.mediaGrid.setMediaHelper(ShareTopicListFragment.mediaHelper);
		
		HCMediaGrid mediaGrid = viewHolder.mediaGrid;
		boolean isText=false;
		List<String> attachments = data.getAttachment();
		if (attachments != null && !attachments.isEmpty()) {
			mediaGrid.setVisibility(View.VISIBLE);
			// The helper is cleared before it is filled, and setTextOnly(false) is called for each
			// URL that addItem accepts.
			ShareTopicListFragment.mediaHelper.clear();
			for (String url : attachments) {
				if (ShareTopicListFragment.mediaHelper.addItem(url)) {
					mediaGrid.setTextOnly(isText);
				}
			}
		}
		
		viewHolder.avatarView.setUserIcon(data.getAvatar());
		// nullToEmpty keeps trim from failing on a null subject.
		viewHolder.titleView.setText(StringUtil.nullToEmpty(
				subject).trim());
		viewHolder.summaryView.setText(data.getMessage().trim());

		viewHolder.timeView.setText(DateUtil.formatRelativeTime(
				context, time));

		viewHolder.replyCountView.setText(context.getString(
				R.string.reply_with_count, replyNumber));
		viewHolder.authorView.setText(data.getAuthor());

	}

}
