/*
 * Binds QuestionItem rows for the question list, keeping each row's views in a QuestionViewHolder.
 * newHolder creates the holder, createView inflates the row and stores its text views, and
 * bindItem formats the title, content, time, reply count and favorite count into them. Whether the
 * favorite count shows depends on QuestionListFragment.sourceType, a static field the fragment
 * changes on each tab switch, so every bind uses the tab that is current at that moment.
 */
package com.melverel.forumtools.ui.topic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melverel.forumtools.R;
import com.melverel.forumtools.bean.QuestionItem;
import com.melverel.healthlibrary.adapter.Holder;
import com.melverel.healthlibrary.adapter.HolderBaseAdapter;
import com.melverel.healthlibrary.client.DateUtil;
import com.melverel.healthlibrary.client.StringUtil;

/**
 * 问题列表
 */
final class QuestionListAdapter extends HolderBaseAdapter {

    private Context context;

    public QuestionListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public final View createView(Holder h, ViewGroup parent) {
        final QuestionViewHolder holder = (QuestionViewHolder) h;
        final View root = getInflater().inflate(R.layout.doctor_visit_history, parent, false);
        holder.titleView = (TextView) root.findViewById(R.id.title);
        holder.authorView = (TextView) root.findViewById(R.id.author);
        holder.timeView = (TextView) root.findViewById(R.id.publish_time);
        holder.countView = (TextView) root.findViewById(R.id.collect_count);
        holder.replyView = (TextView) root.findViewById(R.id.read_count);
        return root;
    }

    @Override
    public final Holder newHolder() {
        return new QuestionViewHolder();
    }

    @Override
    public final void bindItem(Holder h, Object item, int position) {
        final QuestionViewHolder holder = (QuestionViewHolder) h;
        final QuestionItem question = (QuestionItem) item;
        final String replyTimeString = question.getTime();
        // Time, reply count and favorite count arrive as strings, and empty or null values become
        // 0 instead of reaching the parse calls.
        final long millis = !StringUtil.isEmpty(replyTimeString) ? Long.parseLong(replyTimeString) : 0L;
        final String replyCountString = question.getReplyCount();
        final int replyCount = !StringUtil.isEmpty(replyCountString) ? Integer.parseInt(replyCountString) : 0;
        final String collectCountString = question.getCollectCount();
        final int collectCount = !StringUtil.isEmpty(collectCountString) ? Integer.parseInt(collectCountString) : 0;

        holder.titleView.setText(question.getTitle());
        holder.authorView.setText(question.getContent().trim());
        holder.timeView.setText(DateUtil.formatRelativeTime(context, millis));

        // With zero replies the row shows the not-replied text in one color; a count of 3, for
        // example, uses the has-reply format with 3 in a second color.
        if (replyCount == 0) {
            holder.replyView.setText(context.getString(R.string.tag_question_not_reply));
            // The color is set in both branches because a reused row may still carry the other
            // state's color.
            holder.replyView.setTextColor(context.getResources().getColor(R.color.r_9));
        } else {
            holder.replyView.setText(context.getString(R.string.tag_question_has_reply, replyCount));
            holder.replyView.setTextColor(context.getResources().getColor(R.color.r_15));
        }

        // Any type other than 29, such as 26 for the hot tab, shows the count; the view is made
        // visible again because a reused row may have been hidden earlier.
        if (QuestionListFragment.sourceType != 29) {
            holder.countView.setVisibility(View.VISIBLE);
            holder.countView.setText(context.getString(R.string.tag_collection_count, collectCount));
        } else {
            // 我的提问隐藏收藏人数。
            holder.countView.setVisibility(View.GONE);
        }
    }
}
