/*
 * Stored as a cell view's tag, holding its icon ImageView.
 */
package com.melverel.forumtools.common.membergrid;

import android.widget.ImageView;

final class IconViewHolder {
	public ImageView icon;
}
