/*
 * Shows a DateHourPicker, inflated from its own layout, inside a PopupMenu centred on screen;
 * callers set up and read the picker through getPicker, then call show and dismiss.
 */
package com.melverel.forumtools.common.popupmenu;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.melverel.forumtools.R;
import com.melverel.forumtools.common.datetimepicker.DateHourPicker;

public final class DateHourPopup
{
    private PopupMenu popup;

    private DateHourPicker picker;
    
    public DateHourPopup(Context context, View anchor)
    {
        // No parent is given, so the layout root's own layout parameters are not applied.
        View root = LayoutInflater.from(context).inflate(R.layout.date_hour_picker, null);
        picker = (DateHourPicker) root.findViewById(R.id.id_date_hour_picker);
        
        popup = new PopupMenu(context, root, anchor, true);
        
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int h = metrics.heightPixels;
        // Gets the whole screen height in pixels; if the layout lacks this id, picker is null and
        // this call throws.
        picker.setBodyHeight(h);
        
        popup.setBackgroundEnabled(false);
    }
    
    public DateHourPicker getPicker()
    {
        return picker;
    }
    
    public void show()
    {
        popup.showAt(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
    }
    
    public void dismiss()
    {
        popup.dismiss();
    }
}
