/*
 * Caches a row's TextView so that recycled rows skip the view lookup.
 */
package com.melverel.forumtools.ui.view;

import android.widget.TextView;

public final class ViewHolder {
    public TextView text;
}
