/*
 * Opens the web article screen for the first entry of the home bean's mlist. It passes that
 * entry's collect flag, id, url and title, fixes index 0 and type 1, and starts the screen for a
 * result under request code 43.
 */
package com.melverel.forumtools.ui;

import android.content.Intent;
import android.view.View;

import com.melverel.forumtools.bean.HomeBean;
import com.melverel.forumtools.ui.information.WapActivity;

final class HomeInfoClickListener implements View.OnClickListener {
    final HomeActivity activity;
    final HomeBean bean;

    HomeInfoClickListener(HomeActivity activity, HomeBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        Intent infoIntent = new Intent(activity.context, WapActivity.class);
        // Requires mlist to hold at least one entry, because only element 0 is read.
        infoIntent.putExtra("info_collects", bean.mlist.get(0).is_collect);
        infoIntent.putExtra("info_id", bean.mlist.get(0).id);
        infoIntent.putExtra("info_url", bean.mlist.get(0).url);
        infoIntent.putExtra("info_title", bean.mlist.get(0).article_title);
        infoIntent.putExtra("info_index", 0);
        infoIntent.putExtra("info_type", 1);
        activity.startActivityForResult(infoIntent, 43);
    }
}
