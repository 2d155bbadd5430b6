/*
 * Callback that receives a selected page index with its time item.
 */
package com.melverel.forumtools.ui.view;

public interface OnPageSelectedListener {

	  public void onPageSelected(final int index, final TimeItem timeItem);
}
