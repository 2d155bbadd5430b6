/*
 * Creates and fills search-result rows from CollectInfo items, reusing the question row layout.
 * createView inflates the row and stores a ResultViewHolder as its tag, and bindView reads that
 * holder back, so it works only on views made by createView.
 */
package com.melverel.forumtools.ui.topic;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.melverel.forumtools.R;
import com.melverel.forumtools.bean.CollectInfo;
import com.melverel.healthlibrary.adapter.ItemViewFactory;
import com.melverel.healthlibrary.client.DateUtil;
import com.melverel.healthlibrary.client.StringUtil;

final class SearchResultViewBinder implements ItemViewFactory {

    final SearchQuestionActivity activity;

    SearchResultViewBinder(SearchQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final View createView(LayoutInflater inflater) {
        final View view = inflater.inflate(R.layout.doctor_visit_history, null);
        view.setTag(new ResultViewHolder(view));

        return view;
    }

    @Override
    public final void bindView(View view, Object item) {
        final CollectInfo question = (CollectInfo) item;
        ResultViewHolder holder = (ResultViewHolder) view.getTag();
        holder.titleView.setText(question.getUsername());
        // The description is parsed as HTML, so its markup shows as styled text inside the same
        // content format string that answer rows use.
        holder.contentView.setText(activity.getString(R.string.tag_question_content, Html.fromHtml(question.getDescription())));
        // Empty datelines and empty reply counts both fall back to 0 instead of reaching the parse
        // calls.
        final long millis = !StringUtil.isEmpty(question.getDateline()) ? Long.parseLong(question.getDateline()) : 0L;
        holder.timeView.setText(DateUtil.formatRelativeTime(activity, millis));
        final String replyCountString = question.getReply_count();
        final int replyCount = TextUtils.isEmpty(replyCountString) ? 0 : Integer.valueOf(question.getReply_count());
        holder.replyView.setText(activity.getString(R.string.tag_answer_count, replyCount));
        // The count view is emptied because search results show no favorite count, and a reused
        // row may hold old text.
        holder.countView.setText("");
    }
}
