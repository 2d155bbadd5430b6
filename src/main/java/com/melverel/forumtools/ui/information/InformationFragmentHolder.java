package com.melverel.forumtools.ui.information;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverel.forumtools.R;

/**
 * Holds the row views looked up once in the constructor; the fragment's adapter fills all four.
 */
final class InformationFragmentHolder {

	public TextView titleView;

	public ImageView imageView;

	public TextView timeView;

	public TextView summaryView;


	public InformationFragmentHolder(View rootView) {
		titleView = (TextView) rootView.findViewById(R.id.post_topic);
		timeView = (TextView) rootView.findViewById(R.id.last_time);

		summaryView = (TextView) rootView.findViewById(R.id.content);

		imageView = (ImageView) rootView.findViewById(R.id.picture);
	}

}
