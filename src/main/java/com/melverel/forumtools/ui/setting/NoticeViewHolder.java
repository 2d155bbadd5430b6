/*
 * Holds a notice row's two text views, looked up once when the row is created so that binding does
 * not search for them again.
 */
package com.melverel.forumtools.ui.setting;

import android.view.View;
import android.widget.TextView;

import com.melverel.forumtools.R;

final class NoticeViewHolder {

	public TextView contentText;

	public TextView dateText;

	public NoticeViewHolder(View v) {
		contentText = (TextView) v.findViewById(R.id.notice_content);
		dateText = (TextView) v.findViewById(R.id.notice_date);
	}
}
