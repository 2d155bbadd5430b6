/*
 * Handles a tap on an attachment in a topic row's media grid: when the tapped RecordItem has a
 * non-empty URL, it starts the image intent built by PostOrAddQuestionActivity, using the activity
 * kept in ShareTopicListFragment.currentActivity.
 */
package com.melverel.forumtools.ui.topic;

import android.view.View;

import com.melverel.forumtools.common.membergrid.MemberGridController;
import com.melverel.forumtools.common.membergrid.OnGridItemClickListener;
import com.melverel.forumtools.ui.view.RecordItem;
import com.melverel.healthlibrary.client.StringUtil;

final class MemberGridClickListener implements OnGridItemClickListener {
	final TopicListAdapter adapter;

	MemberGridClickListener(TopicListAdapter topicListAdapter) {
		this.adapter = topicListAdapter;
	}

	@Override
	public final boolean onGridItemClick(MemberGridController controller, int position,
			View viewer, Object data) {
		RecordItem item = (RecordItem) data;
		boolean isClick=false;
		if (item != null && !StringUtil.isEmpty(item.getUrl())) {
			ShareTopicListFragment.currentActivity.startActivity(PostOrAddQuestionActivity
							.createServerImageIntent(ShareTopicListFragment.currentActivity,
									item.getUrl()));
			isClick=true;
		}
		// True only when an activity was started; a null item or an empty URL returns false.
		return isClick;
	}

}
