/*
 * Adapter for the reply list on the post detail screen. HolderBaseAdapter gets a ReplyViewHolder
 * from newHolder, createView inflates the row layout and stores its views in that holder, and
 * bindItem fills them from a PostItem. The stored context resolves the author string and the
 * relative times.
 */
package com.melverel.forumtools.ui.topic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melverel.forumtools.R;
import com.melverel.forumtools.bean.PostItem;
import com.melverel.forumtools.ui.view.UserIcon;
import com.melverel.healthlibrary.adapter.Holder;
import com.melverel.healthlibrary.adapter.HolderBaseAdapter;
import com.melverel.healthlibrary.client.DateUtil;
import com.melverel.healthlibrary.client.StringUtil;

final class PostReplyAdapter extends HolderBaseAdapter {
	private View.OnClickListener itemClickListener;

	private Context context;

	public PostReplyAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View createView(
			Holder viewHolder,
			ViewGroup parent) {
		ReplyViewHolder holder = (ReplyViewHolder) viewHolder;
		View view = getInflater().inflate(R.layout.post_reply_item_layout,
				parent, false);
		holder.userIcon = (UserIcon) view.findViewById(R.id.reply_user_icon);
		holder.contentView = (TextView) view.findViewById(R.id.reply_content);
		holder.timeView = (TextView) view.findViewById(R.id.reply_time);
		holder.authorView = (TextView) view.findViewById(R.id.reply_author_name);
		holder.floorView = (TextView) view.findViewById(R.id.reply_floor_num);
		return view;
	}

	@Override
	public Holder newHolder() {
		return new ReplyViewHolder();
	}

	public void setItemClickListener(View.OnClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	/**
	 * An empty or null dateline becomes 0; otherwise it is parsed as a long and passed to
	 * DateUtil.formatRelativeTime.
	 */
	@Override
	public void bindItem(Holder viewHolder, Object data, int position) {
		ReplyViewHolder holder = (ReplyViewHolder) viewHolder;
		PostItem item = (PostItem) data;
		String dateline = item.getDateline();
		long date = !StringUtil.isEmpty(dateline) ? Long
				.parseLong(dateline) : 0;

		holder.userIcon.setUserIcon(item.getAvatar());
		// The author is trimmed, with null shown as empty, and placed in the same
		// posts_owner_name_final string that the post header uses.
		String authorName = context.getString(R.string.posts_owner_name_final,
				StringUtil.nullToEmpty(item.getAuthor()).trim());
		holder.authorView.setText(authorName);
		holder.contentView.setText(item.getMessage());
		holder.timeView.setText(DateUtil.formatRelativeTime(context, date));
	}
}
