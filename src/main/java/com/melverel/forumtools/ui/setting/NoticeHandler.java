/*
 * Handles replies to the notice fragment's requests and writes the results straight back into that
 * fragment's package-visible fields. Every message first ends the list's refresh and load-more
 * state and clears the busy flags. Then msg.what picks the outcome: 1 carries a parsed response,
 * and 2 to 4 show the network, server and timeout error strings. For a response, msg.arg1 names
 * the request: 34 is a page of notices, and any other value is handled as the reply to marking a
 * notice read.
 */
package com.melverel.forumtools.ui.setting;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.melverel.forumtools.R;
import com.melverel.forumtools.bean.NoticeInfo;
import com.melverel.forumtools.bean.NoticeList;
import com.melverel.forumtools.bean.UpNoticeInfo;
import com.melverel.healthlibrary.adapter.SimpleFactoryListAdapter;
import com.melverel.healthlibrary.client.DialogUtil;

import java.util.List;

final class NoticeHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		// This runs before any branch, so the pull indicators stop and a new request is allowed
		// even when the reply failed.
		fragment.listView.stopRefresh();
		fragment.listView.stopLoadMore();
		fragment.listView.setRefreshTime("刚刚");
		fragment.loading = false;
		fragment.refreshing = false;
		int action = msg.arg1;
		// A first-page list reply empties the shown items first. This lets a pull-to-refresh,
		// which resets page to 1, replace the list instead of appending to it.
		if (34 == action && 1 == fragment.page) {
			if (fragment.adapter != null) {
				fragment.notices.clear();
				fragment.adapter.setItems(fragment.notices);
			}
		}
		switch (msg.what) {
			case 1:
				if (action == 34) {
					NoticeList notices = (NoticeList) msg.obj;
					String error = "";
					// This is the fallback text, chosen by category, for a null reply or one with
					// no errmsg; for other categories it stays empty.
					if ("post".equals(fragment.category)) {
						error = "获取回复列表数据失败";
					} else if ("system".equals(fragment.category)) {
						error = "获取系统列表数据失败";
					}
					if (notices == null) {
						fragment.showError(error);
					} else {
						List<NoticeInfo> noticeList = notices.getNoticeInfos();
						if ("1".equals(notices.code)) {
							fragment.progressBar.show(false);
							// Page 1 builds a fresh adapter with a new binder; later pages reuse
							// the existing adapter and append to it.
							if (fragment.page == 1) {
								fragment.adapter = new SimpleFactoryListAdapter<NoticeInfo>(
														fragment.inflater, new NoticeViewBinder(fragment));
								fragment.listView.setAdapter(fragment.adapter);
							}
							// A short page turns load-more off. With pageSize 10, a reply of 7
							// items disables it, while 10 items keeps it on.
							if (noticeList.size() < fragment.pageSize) {
								fragment.listView.setPullLoadEnable(false);
							} else {
								fragment.listView.setPullLoadEnable(true);
							}
							fragment.notices.addAll(noticeList);
							fragment.adapter.setItems(fragment.notices);
							// The page number advances only on success, so a failed page is
							// requested again on the next load.
							fragment.page++;
						} else {
							if (!TextUtils.isEmpty(notices.getErrmsg())) {
								error = notices.getErrmsg();
							}
							fragment.showError(error);
						}
					}
				} else {
					String error = "更新状态失败";
					UpNoticeInfo upInfo = (UpNoticeInfo) msg.obj;
					if (upInfo == null) {
						DialogUtil.showToast(fragment.getActivity(), error);
					} else if ("1".equals(upInfo.code)) {
						NoticeListActivity activity = (NoticeListActivity) fragment.getActivity();
						activity.decreaseUnread(fragment.category);
						for (int i = 0; i < fragment.adapter.getCount(); i++) {
							NoticeInfo notice = fragment.adapter.getItem(i);
							if (fragment.currentNoticeId.equals(notice.getId())) {
								notice.setNewStr("0");
								break;
							}
						}
						fragment.adapter.setItems(fragment.notices);
						// Attaching the adapter again makes the list rebuild its rows with the
						// changed flag.
						fragment.listView.setAdapter(fragment.adapter);
					} else {
						if (!TextUtils.isEmpty(upInfo.getErrmsg())) {
							error = upInfo.getErrmsg();
						}
						DialogUtil.showToast(fragment.getActivity(), error);
					}
				}
				break;
			// Each error case checks getActivity, so a reply that arrives after the fragment has
			// detached does not touch resources.
			case 2:
				if (fragment.getActivity() != null) {
					fragment.showError(fragment.getResources().getString(R.string.network));
				}
				break;
			case 3:
				if (fragment.getActivity() != null) {
					fragment.showError(fragment.getResources().getString(R.string.server));
				}
				break;
			case 4:
				if (fragment.getActivity() != null) {
					fragment.showError(fragment.getResources().getString(R.string.timeout));
				}
				break;
		}
	}

	private final NoticeListFragment fragment;

	NoticeHandler(NoticeListFragment fragment) {
		this.fragment = fragment;
	}
}
