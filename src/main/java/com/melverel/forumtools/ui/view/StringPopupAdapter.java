/*
 * Text list adapter for plain strings that sets each row's text from the item after passing it
 * through StringUtil.nullToEmpty.
 */
package com.melverel.forumtools.ui.view;

import android.content.Context;

import com.melverel.healthlibrary.client.StringUtil;

public final class StringPopupAdapter extends TextListAdapter<String>
{
    public StringPopupAdapter(Context context)
    {
        super(context);
    }

    @Override
    protected void bindItem(final ViewHolder viewHolder, int index)
    {
        viewHolder.text.setText(StringUtil.nullToEmpty(getItem(index)));
    }
}
