/*
 * Presents a NumberPicker in a centred PopupMenu; the picker is created once in the constructor,
 * so every show of one instance reuses the same picker object and its state.
 */
package com.melverel.forumtools.common.popupmenu;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.melverel.forumtools.R;
import com.melverel.forumtools.common.datetimepicker.NumberPicker;

public final class NumberPopup
{
    private PopupMenu popup;

    private NumberPicker picker;
    
    public NumberPopup(Context context, View anchor)
    {
        // Inflated with no parent, so the root's own layout parameters are dropped.
        View root = LayoutInflater.from(context).inflate(R.layout.number_picker, null);
        picker = (NumberPicker) root.findViewById(R.id.id_number_picker);
        
        popup = new PopupMenu(context, root, anchor, true);
        popup.setBackgroundEnabled(false);
        
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int h = metrics.heightPixels;
        // Full display height in pixels, independent of the anchor view.
        picker.setBodyHeight(h);
    }
    
    public NumberPicker getPicker()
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
