/*
 * Caches a cell's ImageView, stored as the view tag, so getView looks it up once.
 */
package com.melverel.forumtools.ui.view;

import android.widget.ImageView;

public final class ImageViewHolder
{
	public ImageView image;
}
