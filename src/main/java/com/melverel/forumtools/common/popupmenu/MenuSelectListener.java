/*
 * Receives the position of the menu row the user selected.
 */
package com.melverel.forumtools.common.popupmenu;

public interface MenuSelectListener {

	public void onMenuItemSelected(int position);
}
