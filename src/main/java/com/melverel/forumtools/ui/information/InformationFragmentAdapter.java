package com.melverel.forumtools.ui.information;

import android.view.LayoutInflater;
import android.view.View;

import com.melverel.forumtools.R;
import com.melverel.forumtools.bean.InformationList;
import com.melverel.healthlibrary.adapter.ItemViewFactory;

/**
 * Row factory for InformationFragment. It inflates the same item layout with a holder in the tag,
 * and fills it as InformationActivityAdapter does.
 */
final class InformationFragmentAdapter implements ItemViewFactory {
	private final InformationFragment fragment;

	InformationFragmentAdapter(InformationFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public View createView(LayoutInflater inflater) {
		View itemView = inflater.inflate(R.layout.include_information_item,
				null);
		InformationFragmentHolder holder = new InformationFragmentHolder(itemView);
		itemView.setTag(holder);
		return itemView;
	}

	@Override
	public void bindView(View itemView, Object item) {
		InformationList post = (InformationList) item;
		InformationFragmentHolder holder = (InformationFragmentHolder) itemView.getTag();

		holder.summaryView.setText(post.article_short_content);
		holder.timeView.setText(post.add_time);
		holder.titleView.setText(post.article_title);
		// An empty litpic hides the picture; a reused row that hid it shows it again.
		if (post.litpic.equals("")) {
			holder.imageView.setVisibility(View.GONE);
		} else {
			holder.imageView.setVisibility(View.VISIBLE);
			fragment.imageLoader.displayImage(post.litpic, holder.imageView, fragment.displayOptions);
		}
	}

}
