/*
 * Page indicator that, on each page change, rebuilds a row of pageCount dot images, with the
 * selected page in the dot2 image and the others in dot1. When a titles list is present, it also
 * shows the title at the new index.
 */
package com.melverel.forumtools.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melverel.forumtools.R;

import java.util.List;

public class PageControlView extends LinearLayout implements OnPageChangeListener {

	private List<String> titles = null;
	private TextView titleView;
	private int pageCount;
	private Context context;

	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	public final void onPageChanged(int index) {

		// The old dots are removed first, so each call draws the row from scratch instead of
		// adding to it.
		removeAllViews();
		if (titles != null) {
			titleView.setText(titles.get(index));
		}
		for (int i = 0; i < pageCount; ++i) {
			ImageView v = new ImageView(context);
			// For pageCount 3 and index 1, the row reads dot1, dot2, dot1.
			if (index == i) {
				v.setImageResource(R.drawable.dot2);
			} else {
				v.setImageResource(R.drawable.dot1);
			}
			v.setLayoutParams(new LinearLayout.LayoutParams(1, 0));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins in LinearLayout.LayoutParams are in pixels, so dots sit 16 pixels apart.
			lp.leftMargin = 8;
			lp.rightMargin = 8;
			v.setLayoutParams(lp);
			addView(v);
		}
	}
}
