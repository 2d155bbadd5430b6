/*
 * Wraps a DatePicker, inflated from its own layout, in a PopupMenu shown centred on screen;
 * callers reach the picker through getPicker, then show and dismiss the popup.
 */
package com.melverel.forumtools.common.popupmenu;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.melverel.forumtools.R;
import com.melverel.forumtools.common.datetimepicker.DatePicker;

public final class DatePopup
{
    private PopupMenu popup;

    private DatePicker picker;
    
    public DatePopup(Context context, View anchor)
    {
        View root = LayoutInflater.from(context).inflate(R.layout.date_picker, null);
        picker = (DatePicker) root.findViewById(R.id.id_date_picker);
        
        popup = new PopupMenu(context, root, anchor, true);
        popup.setBackgroundEnabled(false);
        
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int h = metrics.heightPixels;
        // The picker gets the full screen height in pixels, not the height of the popup or its
        // anchor.
        picker.setBodyHeight(h);
    }
    
    public DatePicker getPicker()
    {
        return picker;
    }
    
    public void show()
    {
        // Both centre flags together centre the popup on both axes.
        popup.showAt(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
    }
    
    public void dismiss()
    {
        popup.dismiss();
    }
}
