/*
 * Opens the thread detail screen for one row of the home bean's thread list. The position fixed at
 * construction picks the entry, and that entry's tid goes to DetailActivity's intent factory.
 */
package com.melverel.forumtools.ui;

import android.content.Intent;
import android.view.View;

import com.melverel.forumtools.bean.HomeBean;
import com.melverel.forumtools.ui.topic.DetailActivity;

final class HomeThreadClickListener implements View.OnClickListener {

    final HomeActivity activity;
    final HomeBean bean;
    final int position;

    HomeThreadClickListener(HomeActivity activity, HomeBean bean, int position) {
        this.activity = activity;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The list is read at click time, so the stored position must still be valid if the bean's
        // list changes after binding.
        Intent intent = DetailActivity.createDetailIntent(activity.context,
                bean.mthreadlist.get(position).tid);
        activity.startActivity(intent);
    }

}
