/*
 * Caches the four child views of one information row so that InformationActivityAdapter's bindView
 * can fill them from the row's tag.
 */
package com.melverel.forumtools.ui.information;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverel.forumtools.R;

final class InformationItemHolder {

	public TextView titleView;

	public ImageView imageView;

	public TextView timeView;

	public TextView summaryView;


	/**
	 * Looks up each child once, when the row is created.
	 */
	public InformationItemHolder(View rootView) {
		titleView = (TextView) rootView.findViewById(R.id.post_topic);
		timeView = (TextView) rootView.findViewById(R.id.last_time);

		summaryView = (TextView) rootView.findViewById(R.id.content);

		imageView = (ImageView) rootView.findViewById(R.id.picture);
	}

}
