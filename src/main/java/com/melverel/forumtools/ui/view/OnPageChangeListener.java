/*
 * Package-private callback that receives the new page number after a change.
 */
package com.melverel.forumtools.ui.view;

interface OnPageChangeListener {

    void onPageChanged(int page);
}
