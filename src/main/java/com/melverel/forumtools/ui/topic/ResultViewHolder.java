/*
 * Holds the five text views of one search-result row, looked up once from the row passed to the
 * constructor so that SearchResultViewBinder can reuse them through the view's tag.
 */
package com.melverel.forumtools.ui.topic;

import android.view.View;
import android.widget.TextView;

import com.melverel.forumtools.R;

final class ResultViewHolder {

    TextView titleView;
    TextView contentView;
    TextView timeView;
    TextView countView;
    TextView replyView;

    public ResultViewHolder(View view) {
        titleView = (TextView) view.findViewById(R.id.title);
        contentView = (TextView) view.findViewById(R.id.author);
        timeView = (TextView) view.findViewById(R.id.publish_time);
        countView = (TextView) view.findViewById(R.id.collect_count);
        replyView = (TextView) view.findViewById(R.id.read_count);
    }
}
