/*
 * Supplies a view pager with a fixed list of fragments given by the caller, one page per list
 * entry. It keeps the list it was given, so the page count and pages follow that list as it
 * stands.
 */
package com.melverel.forumtools.ui.setting;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 我的收藏PagerView
 *
 */
final class CollectPagerAdapter extends FragmentPagerAdapter  {
    /**
     * Stored from the constructor; the adapter's own methods never read it.
     */
    final CollectActivity activity;
    /**
     * Holds the caller's list itself, not a copy, so getCount and getItem read whatever the list
     * holds at call time.
     */
    private List<Fragment> fragments;

    public CollectPagerAdapter(CollectActivity activity,
            FragmentManager fragmentManager, List<Fragment> fragments) {
        
        super(fragmentManager);
        this.activity= activity;
        this.fragments = fragments;
    }

    @Override
    public final int getCount() {
        return fragments.size();
    }

    @Override
    public final Fragment getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to size minus one.
        return fragments.get(position);
    }

   @Override
   public final int getItemPosition(Object object) {
       // Defers to the base class, which reports every existing fragment as unchanged in position.
       return super.getItemPosition(object);
   }

}
