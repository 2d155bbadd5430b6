/*
 * Click handler for one article row on HomeActivity. It copies that row's collect flag, id, url
 * and title from bean.mlist, plus the row's position and a type of 1, into an intent for
 * WapActivity and starts it for a result.
 */
package com.melverel.forumtools.ui;

import android.content.Intent;
import android.view.View;

import com.melverel.forumtools.bean.HomeBean;
import com.melverel.forumtools.ui.information.WapActivity;

final class ArticleClickListener implements View.OnClickListener {

    final HomeActivity activity;
    final HomeBean bean;
    final int position;

    ArticleClickListener(HomeActivity activity, HomeBean bean, int position) {
        this.activity = activity;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // 资讯条目点击事件
        Intent info_intent = new Intent(activity.context, WapActivity.class);
        // The row is read from bean.mlist at click time, not at construction, so position must
        // still be a valid index into the list when the tap happens.
        info_intent.putExtra("info_collects", bean.mlist.get(position).is_collect);
        info_intent.putExtra("info_id", bean.mlist.get(position).id);
        info_intent.putExtra("info_url", bean.mlist.get(position).url);
        info_intent.putExtra("info_title", bean.mlist.get(position).article_title);
        info_intent.putExtra("info_index", position);
        info_intent.putExtra("info_type", 1);
        // Request code 43 comes back to HomeActivity's onActivityResult, and info_index tells it
        // which row the result belongs to.
        activity.startActivityForResult(info_intent, 43);
    }
}
