/*
 * Callback told which index of a popup menu view was updated.
 */
package com.melverel.forumtools.ui.view;

public interface OnItemUpdateListener<T> {

	  public void onItemUpdated(final PopupMenuView<T> menuView, final int index);
}
