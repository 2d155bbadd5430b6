/*
 * Builds the icon cells for a grid's leading and trailing extra rows from getLayoutResId, with a
 * fixed drawable for each of the two types.
 */
package com.melverel.forumtools.common.membergrid;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melverel.forumtools.R;

public class GenderIconViewFactory implements GridItemViewFactory {

	protected int getLayoutResId() {
		return R.layout.item_grid;
	}

	@Override
	public final View getView(int position, int itemType, View convertView,
			LayoutInflater inflater, ViewGroup parent) {
		// Only a new view gets its holder and icon; a recycled one is returned as is.
		if (convertView == null) {
			convertView = inflater.inflate(getLayoutResId(), parent, false);

			IconViewHolder holder = new IconViewHolder();
			holder.icon = (ImageView) convertView
					.findViewById(R.id.im_grid_icon);
			convertView.setTag(holder);
			final int iconResId;
			if (itemType == ExtraRowsAdapter.VT_LEADING) {
				iconResId = R.drawable.male_icon;

			} else if (itemType == ExtraRowsAdapter.VT_TRAILING) {
				iconResId = R.drawable.female_icon;

			} else {
				// Any other view type, including VT_OTHER, is rejected.
				throw new IllegalArgumentException();
			}
			holder.icon.setImageResource(iconResId);
		}
		return convertView;
	}

}
