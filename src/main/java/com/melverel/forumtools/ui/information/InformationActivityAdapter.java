/*
 * Builds and fills InformationActivity's list rows: createView inflates the item layout and keeps
 * an InformationItemHolder in the view's tag, so bindView, called for each row and for recycled
 * views, reaches the four child views without looking them up again and sets text and picture from
 * one InformationList.
 */
package com.melverel.forumtools.ui.information;

import android.view.LayoutInflater;
import android.view.View;

import com.melverel.forumtools.R;
import com.melverel.forumtools.bean.InformationList;
import com.melverel.healthlibrary.adapter.ItemViewFactory;

final class InformationActivityAdapter implements ItemViewFactory {
	private final InformationActivity activity;

	InformationActivityAdapter(InformationActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public View createView(LayoutInflater inflater) {
		View itemView = inflater.inflate(R.layout.include_information_item,
				null);
		InformationItemHolder holder = new InformationItemHolder(itemView);
		itemView.setTag(holder);
		return itemView;
	}

	@Override
	public void bindView(View itemView, Object item) {
		InformationList post = (InformationList) item;
		InformationItemHolder holder = (InformationItemHolder) itemView.getTag();

		holder.summaryView.setText(post.article_short_content);
		holder.timeView.setText(post.add_time);

		holder.titleView.setText(post.article_title);
	
		// An empty litpic hides the picture; a reused row that hid it shows it again. litpic must
		// not be null, because equals is called on it.
		if (post.litpic.equals("")) {
			holder.imageView.setVisibility(View.GONE);
		} else {
			holder.imageView.setVisibility(View.VISIBLE);
			// Uses the activity's shared ImageLoader and display options.
			activity.imageLoader
					.displayImage(post.litpic, holder.imageView, activity.displayOptions);
		}
	}

}
