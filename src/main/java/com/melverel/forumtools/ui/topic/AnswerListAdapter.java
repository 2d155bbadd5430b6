/*
 * Adapts a list of AnswerItem objects into rows for the question detail screen. newHolder supplies
 * an empty AnswerViewHolder, createView inflates the row layout and stores its child views in that
 * holder, and bindItem fills those stored views for each item. A listener given to
 * setOnItemClickListener is attached only to the praise button, and that button carries the answer
 * id as its tag so one shared listener can tell rows apart.
 */
package com.melverel.forumtools.ui.topic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melverel.forumtools.R;
import com.melverel.forumtools.bean.AnswerItem;
import com.melverel.forumtools.ui.view.UserIcon;
import com.melverel.healthlibrary.adapter.Holder;
import com.melverel.healthlibrary.adapter.HolderBaseAdapter;
import com.melverel.healthlibrary.client.DateUtil;
import com.melverel.healthlibrary.client.StringUtil;

/**
 * Binds AnswerItem rows. Views are looked up once per row in createView and reused by bindItem.
 */
final class AnswerListAdapter extends HolderBaseAdapter {

    /**
     * Read in bindItem; while it is null, rows are bound without a click handler on the praise
     * button.
     */
    private View.OnClickListener listener;

    private Context context;

    public AnswerListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public final View createView(final Holder h, final ViewGroup parent) {
        final AnswerViewHolder holder = (AnswerViewHolder) h;
        final View root = getInflater().inflate(R.layout.listview_answer_item, parent, false);
        holder.titleView = (TextView) root.findViewById(R.id.title);
        holder.nameView = (TextView) root.findViewById(R.id.author);
        holder.timeView = (TextView) root.findViewById(R.id.publish_time);
        holder.actionView = (TextView) root.findViewById(R.id.btn_praise);
        holder.avatarView = (UserIcon) root.findViewById(R.id.icon);
        return root;
    }

    @Override
    public final Holder newHolder() {
        return new AnswerViewHolder();
    }

    public final void setOnItemClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void bindItem(final Holder h, final Object item, int position) {
        final AnswerViewHolder holder = (AnswerViewHolder) h;
        final AnswerItem answer = (AnswerItem) item;

        final String replyTimeString = answer.getTime();
        // The time arrives as a string holding milliseconds; an empty or null string becomes 0
        // instead of reaching parseLong.
        final long millis = !StringUtil.isEmpty(replyTimeString) ? Long.parseLong(replyTimeString) : 0L;

        holder.titleView.setText(answer.getUserName());
        // The user name goes into the title view, and the trimmed content (empty when null) is
        // wrapped in a format string for the author view.
        holder.nameView.setText(context.getString(R.string.tag_question_content, StringUtil.nullToEmpty(answer.getContent()).trim()));
        holder.timeView.setText(DateUtil.formatRelativeTime(context, millis));
        // The id tag lets the shared listener find which answer's button was pressed.
        holder.actionView.setTag(answer.getId());
        holder.avatarView.setFallbackIcon(answer.getUserAvatar());

        if (null != listener) {
            holder.actionView.setOnClickListener(listener);
        }
    }
}
