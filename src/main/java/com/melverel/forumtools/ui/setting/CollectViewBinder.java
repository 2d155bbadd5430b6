/*
 * Supplies row views for SimpleFactoryListAdapter according to the fragment's requestType.
 * createView inflates the layout for that type and stores a CollectViewHolder in the view's tag.
 * bindView reads that tag back and fills in only the fields that type's layout has. Both methods
 * read requestType each call, so they depend on it matching the type whose layout was inflated.
 */
package com.melverel.forumtools.ui.setting;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.melverel.forumtools.R;
import com.melverel.forumtools.bean.CollectInfo;
import com.melverel.healthlibrary.adapter.ItemViewFactory;
import com.melverel.healthlibrary.client.DateUtil;

final class CollectViewBinder implements ItemViewFactory {
	final CollectListFragment fragment;
	
	CollectViewBinder(CollectListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final View createView(LayoutInflater inflater) {
		View layout = null;
		// Types other than 53, 22 and 23 leave layout null.
		if (fragment.requestType == 53) {
			layout = inflater.inflate(R.layout.item_image_collect, null);
		} else if (fragment.requestType == 22) {
			layout = inflater.inflate(R.layout.item_questioncollect_list,null);
		} else if (fragment.requestType == 23) {
			layout = inflater.inflate(R.layout.item_postcollect_list, null);
		}
		// The holder is kept in the tag so that bindView can reuse the views it has already looked
		// up.
		CollectViewHolder holder = new CollectViewHolder(layout);
		layout.setTag(holder);
		return layout;
	}

	@Override
	public final void bindView(View layout, Object item) {
		CollectInfo localInfos = (CollectInfo) item;
		CollectViewHolder holder = (CollectViewHolder) layout
				.getTag();
		
		if (fragment.requestType == 53) {
			holder.summaryView.setText(localInfos.article_short_content);
			holder.timeView.setText(localInfos.add_time);
			holder.articleTitleView.setText(localInfos.article_title);
			// An empty litpic hides the thumbnail instead of loading an image; a
			// reused row that hid it shows it again.
			if (localInfos.litpic.equals("")) {
				holder.thumbnailView.setVisibility(View.GONE);
			} else {
				holder.thumbnailView.setVisibility(View.VISIBLE);
				fragment.imageLoader.displayImage(localInfos.litpic,
						holder.thumbnailView,
						fragment.displayOptions);
			}
		} else if (fragment.requestType == 22) {
			holder.usernameView.setText(localInfos.getUsername());
			// Question content is parsed as HTML before it is placed into the info_content format
			// string.
			holder.contentView.setText(fragment.getActivity().getString(R.string.info_content, Html.fromHtml(localInfos.getContent())));
			
			// The reply count defaults to 0 when empty, so "12" becomes 12.
			int reply_count = 0;
			if (!TextUtils.isEmpty(localInfos.getReply_count())) {
				reply_count = Integer.valueOf(localInfos.getReply_count()).intValue();
			}
			holder.replyCountView.setText(fragment.getActivity().getString(R.string.info_replay_count,reply_count));

			// dateline is parsed as a long and passed to DateUtil as millis. When it is empty, the
			// row keeps its previous date text.
			if (!TextUtils.isEmpty(localInfos.getDateline())) {
				long millis = Long.valueOf(localInfos.getDateline());
				holder.dateView.setText(DateUtil.formatRelativeTime(fragment.getActivity(), millis));
			}
		}else if (fragment.requestType == 23) {
			holder.titleView.setText(localInfos.getTitle());
			// Post descriptions are inserted as plain text, with no HTML parsing.
			holder.contentView.setText(fragment.getActivity().getString(R.string.info_content, localInfos.getDescription()));
			int reply_count = 0;
			if (!TextUtils.isEmpty(localInfos.getReply_count()))
				reply_count = Integer.valueOf(localInfos.getReply_count())
						.intValue();
			holder.replyCountView.setText(fragment.getActivity()
					.getString(R.string.info_replay_count, reply_count));

			if (!TextUtils.isEmpty(localInfos.getDateline())) {
				long millis = Long.valueOf(localInfos.getDateline());
				holder.dateView.setText(
						DateUtil.formatRelativeTime(
								fragment.getActivity(), millis));
			}
		}

		}
	}
