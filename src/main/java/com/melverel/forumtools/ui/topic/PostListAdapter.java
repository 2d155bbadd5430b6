/*
 * Binds BbsItem rows for MyPostListFragment. At bind time it reads that fragment's static
 * showTopics flag and shows either the topic container or the reply container with the message
 * text. newHolder supplies a PostViewHolder, and createView fills its views once for each inflated
 * row.
 */
package com.melverel.forumtools.ui.topic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melverel.forumtools.R;
import com.melverel.forumtools.bean.BbsItem;
import com.melverel.healthlibrary.adapter.Holder;
import com.melverel.healthlibrary.adapter.HolderBaseAdapter;
import com.melverel.healthlibrary.client.StringUtil;

final class PostListAdapter extends HolderBaseAdapter {
    private Context context;

    public PostListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public final View createView(Holder holder, ViewGroup parent) {
        PostViewHolder postHolder = (PostViewHolder) holder;
        View view = getInflater().inflate(R.layout.inflate_post_item, parent, false);
        postHolder.titleText = (TextView) view.findViewById(R.id.textView_title);
        postHolder.replyText = (TextView) view.findViewById(R.id.textView_reply);
        postHolder.replyContainer = (LinearLayout) view.findViewById(R.id.container_reply);
        postHolder.topicContainer = (LinearLayout) view.findViewById(R.id.container_topic);
        return view;
    }

    @Override
    public final Holder newHolder() {
        return new PostViewHolder();
    }

    @Override
    public final void bindItem(Holder holder, Object data, int position) {
        PostViewHolder postHolder = (PostViewHolder) holder;
        BbsItem bbsItem = (BbsItem) data;
        String title = bbsItem.getSubject();
        // A null subject shows as empty text, trimmed.
        postHolder.titleText.setText(StringUtil.nullToEmpty(title).trim());

        // The flag is read on every bind, so rows that are rebound after a tab switch follow the
        // new tab's layout.
        if (!MyPostListFragment.showTopics) {
            postHolder.replyText.setVisibility(View.VISIBLE);
            postHolder.replyText.setText(bbsItem.getMessage());
            postHolder.topicContainer.setVisibility(View.GONE);
            postHolder.replyContainer.setVisibility(View.VISIBLE);
        } else {
            postHolder.replyText.setVisibility(View.GONE);
            postHolder.topicContainer.setVisibility(View.VISIBLE);
            postHolder.replyContainer.setVisibility(View.GONE);
        }

    }


}
