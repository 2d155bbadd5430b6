package com.melverel.forumtools.ui.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverel.forumtools.R;

/**
 * Looks up every row view id used by all three collect layouts, once per inflated row. Any id
 * missing from the layout leaves its field null, so bindView touches only the fields for the
 * current request type.
 */
final class CollectViewHolder  {
    TextView titleView;
    public TextView articleTitleView;
    public TextView timeView;
    public TextView summaryView;
    public ImageView thumbnailView;
    public TextView usernameView;
    public TextView extraView;
    public TextView dateView;
    public  TextView contentView;
    public TextView replyCountView;

	public CollectViewHolder(View view) {
		titleView = ((TextView) view.findViewById(R.id.tv_title_collect));
		articleTitleView = ((TextView) view.findViewById(R.id.articletitle));
		timeView = ((TextView) view.findViewById(R.id.addtime));
		summaryView = ((TextView) view.findViewById(R.id.articlecontent));
		thumbnailView = ((ImageView) view.findViewById(R.id.articlethumbnail));
		usernameView = ((TextView) view
				.findViewById(R.id.tv_username_collect));
		extraView = ((TextView) view.findViewById(R.id.tv_extra_collect));
		dateView = ((TextView) view.findViewById(R.id.tv_date_collect));
		contentView = ((TextView) view.findViewById(R.id.tv_content_collect));
		replyCountView = ((TextView) view
				.findViewById(R.id.tv_replay_count_collect));
	}
}
