/*
 * Creates and fills a row of the notice list. createView inflates a row and stores a
 * NoticeViewHolder in its tag, and bindView reads that tag back, so bindView expects rows made by
 * createView. The text limits and colours depend on the owning fragment's category and on the
 * notice's unread flag.
 */
package com.melverel.forumtools.ui.setting;

import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.melverel.forumtools.R;
import com.melverel.forumtools.bean.NoticeInfo;
import com.melverel.healthlibrary.adapter.ItemViewFactory;
import com.melverel.healthlibrary.client.DateUtil;

final class NoticeViewBinder implements ItemViewFactory {

	private final NoticeListFragment fragment;

	@Override
	public View createView(LayoutInflater inflater) {
		View v = inflater.inflate(R.layout.list_item_notice, null);
		v.setTag(new NoticeViewHolder(v));
		return v;
	}

	@Override
	public void bindView(View view, Object data) {
		NoticeInfo notice = (NoticeInfo) data;
		NoticeViewHolder holder = (NoticeViewHolder) view.getTag();
		// Reply notices show their full text and system notices are capped at two lines. Other
		// categories keep whatever line limit a recycled row already had.
		if ("post".equals(fragment.category)) {
			holder.contentText.setMaxLines(Integer.MAX_VALUE);
		} else if ("system".equals(fragment.category)) {
			holder.contentText.setMaxLines(2);
		}
		// fromHtml removes the markup, and toString drops its styling, so only plain text shows.
		holder.contentText.setText(Html.fromHtml(notice.getNote()).toString());
		// dateline is parsed as a number and passed to the relative-time formatter. When dateline
		// is empty, the date text is left as it was, which on a recycled row may come from an
		// earlier notice.
		if (!TextUtils.isEmpty(notice.getDateline())) {
			long time = Long.valueOf(notice.getDateline());
			holder.dateText.setText(DateUtil.formatRelativeTime(
						fragment.getActivity(), time));
		}
		// Unread rows ("1") are drawn black and the rest grey; the handler sets the flag to "0"
		// after a successful mark-read.
		if ("1".equals(notice.getNewStr())) {
			holder.contentText.setTextColor(Color.BLACK);
			holder.dateText.setTextColor(Color.BLACK);
		} else {
			holder.contentText.setTextColor(fragment.getResources().getColor(R.color.text_grey));
			holder.dateText.setTextColor(fragment.getResources().getColor(R.color.text_grey));
		}
	}

	NoticeViewBinder(NoticeListFragment fragment) {
		this.fragment = fragment;
	}
}
