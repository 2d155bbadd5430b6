/*
 * Receives the position of a clicked menu row.
 */
package com.melverel.forumtools.common.popupmenu;

public interface MenuItemClickListener {

	public void onMenuItemClick(int position);
}
