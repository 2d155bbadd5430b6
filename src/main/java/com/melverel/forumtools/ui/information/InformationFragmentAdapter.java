package com.melverel.forumtools.ui.information;

import android.view.LayoutInflater;
import android.view.View;

import com.melverel.forumtools.R;
import com.melverel.forumtools.bean.InformationList;
import com.melverel.healthlibrary.adapter.ItemViewFactory;

/**
 * Row factory for InformationFragment. It inflates the same item layout with a holder in the tag,
 * but fills only the title.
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

		holder.titleView.setText(post.article_title);
	}

}
