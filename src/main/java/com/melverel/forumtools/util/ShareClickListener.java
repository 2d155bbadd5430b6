/*
 * Handles taps in the share sheet. It closes the dialog first, then acts on the view id. Sina
 * sharing needs a non-empty description: with a valid stored authorization it posts directly,
 * otherwise it hands the text and URL to SinaActivity. The two WeChat buttons choose the timeline
 * or a chat. Any other id, such as the cancel button, only dismisses the dialog.
 */
package com.melverel.forumtools.util;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.melverel.forumtools.R;
import com.melverel.forumtools.ui.login.SinaActivity;

final class ShareClickListener implements View.OnClickListener {
	final ShareHelper owner;

	ShareClickListener(final ShareHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.dialog != null)
			owner.dialog.dismiss();
		switch (v.getId()) {
		case R.id.btn_share_sina:
			if (!TextUtils.isEmpty(owner.shareDescription)) {
				if (ShareUtils.isSinaAuthorized(owner.context)) {
					owner.shareToWeibo(21);
				} else {
					Intent intent = new Intent(owner.context,
							SinaActivity.class);
					intent.setAction("sina_share");
					intent.putExtra("login_type", "103");
					// The text and URL are joined with no separator, the same way shareToWeibo
					// builds the post.
					intent.putExtra("share_value", owner.shareDescription
							+ owner.shareUrl);
					owner.context.startActivity(intent);
				}
			}
			break;
		case R.id.btn_share_timeline:
			owner.shareToWeChat(true);
			break;
		case R.id.btn_share_session:
			owner.shareToWeChat(false);
			break;
		}
	}
}
