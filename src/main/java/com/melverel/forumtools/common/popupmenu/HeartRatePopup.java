/*
 * Inflates the HeartRatePicker layout, wraps it in a PopupMenu with its background turned off, and
 * shows it centred on screen until dismiss is called.
 */
package com.melverel.forumtools.common.popupmenu;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.melverel.forumtools.R;
import com.melverel.forumtools.common.datetimepicker.HeartRatePicker;

public final class HeartRatePopup
{
    private PopupMenu popup;

    private HeartRatePicker picker;
    
    public HeartRatePopup(Context context, View anchor)
    {
        View root = LayoutInflater.from(context).inflate(R.layout.heart_rate_picker, null);
        // A missing id yields null here, and setBodyHeight below then throws a
        // NullPointerException.
        picker = (HeartRatePicker) root.findViewById(R.id.id_heart_rate_picker);
        
        popup = new PopupMenu(context, root, anchor, true);
        popup.setBackgroundEnabled(false);
        
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int h = metrics.heightPixels;
        // Screen height in pixels, taken from the context's display metrics.
        picker.setBodyHeight(h);
    }
    
    public HeartRatePicker getPicker()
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
