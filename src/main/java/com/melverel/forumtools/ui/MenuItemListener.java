/*
 * Reacts to a choice in the home page's weather menu by matching the chosen text against the
 * right_menu_home_page array. The first entry opens AddBloodPressureActivity, the second opens
 * NewAlarmActivity, and each logs an event through trackEvent before starting.
 */
package com.melverel.forumtools.ui;

import android.content.Intent;

import com.melverel.forumtools.R;
import com.melverel.forumtools.ui.data.AddBloodPressureActivity;
import com.melverel.forumtools.ui.tools.NewAlarmActivity;
import com.melverel.forumtools.ui.view.OnItemUpdateListener;
import com.melverel.forumtools.ui.view.PopupMenuView;
import com.melverel.forumtools.util.ViewHelper;

final class MenuItemListener implements OnItemUpdateListener {

    final HomePageFragment fragment;

    MenuItemListener(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemUpdated(PopupMenuView menu, int newItemPos) {
        // The menu hides before any matching, so an unmatched item still closes it.
        menu.hide();
        String item = (String) menu.getItem(newItemPos);
        // Items are compared by text, so this must be the same array HomePageFragment used to fill
        // the menu, with at least two entries.
        String[] itemGroups = fragment.getResources().getStringArray(R.array.right_menu_home_page);
        // The login check applies only to the first entry; when requireLogin returns true,
        // choosing it starts nothing.
        if (itemGroups[0].equals(item) && !ViewHelper.requireLogin(fragment.getActivity())) {
            fragment.trackEvent("addBloodpressureRightBtn");
            Intent i_input_blood_pressure = new Intent(fragment.getActivity(), AddBloodPressureActivity.class);
            fragment.startActivity(i_input_blood_pressure);
        } else if (itemGroups[1].equals(item)) {
            fragment.trackEvent("addDrugsAlarmRightBtn");
            Intent intent = NewAlarmActivity.newIntent(fragment.getActivity());
            fragment.startActivity(intent);
        }
    }
}
