/*
 * Closes a PopupMenu's window when run; dismissDelayed posts it to the menu's list view.
 */
package com.melverel.forumtools.common.popupmenu;

final class DismissRunnable implements Runnable {

	final PopupMenu menu;

	DismissRunnable(PopupMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void run() {

		if (menu.popupWindow != null) {
			menu.popupWindow.dismiss();
		}
	}
}
