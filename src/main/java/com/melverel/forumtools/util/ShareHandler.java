/*
 * Receives the Weibo share result on the handler's thread. It closes the progress dialog for any
 * message and then shows a toast with the outcome.
 */
package com.melverel.forumtools.util;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.melverel.forumtools.bean.SinaShareInfo;
import com.melverel.healthlibrary.client.DialogUtil;

final class ShareHandler extends Handler {

	final ShareHelper owner;

	ShareHandler(final ShareHelper owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (owner.progressDialog != null)
			owner.progressDialog.dismiss();
		switch (msg.what) {
		case 1:
			// A message with what 1 must carry a SinaShareInfo in obj.
			SinaShareInfo shareInfo = (SinaShareInfo) msg.obj;
			if (TextUtils.isEmpty(shareInfo.getError_code())) {
				DialogUtil.showToast(owner.context.getApplicationContext(),
						"新浪微博分享成功");
			} else {
				if (!TextUtils.isEmpty(shareInfo.getError_code())) {
					// A non-numeric code throws NumberFormatException here; a numeric one is
					// translated, so 20006 gives the image-too-large message.
					int errorCode = Integer.valueOf(shareInfo.getError_code());
					DialogUtil.showToast(owner.context.getApplicationContext(),
							ShareUtils.getErrorMessage(errorCode));
				}
			}
			break;
		// Any other what value gets the generic Sina failure toast.
		default:
			DialogUtil.showToast(owner.context.getApplicationContext(), "新浪分享失败");
			break;
		}
	}
}
