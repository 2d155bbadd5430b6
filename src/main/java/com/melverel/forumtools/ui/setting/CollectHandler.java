/*
 * Turns each response message for CollectListFragment into list updates or error messages. The
 * fragment passes this handler to every RequestTask it starts in requestData. The handler shares
 * the fragment's state: page, items, adapter and the loadingMore and refreshing flags.
 * message.what selects the outcome, and on success message.arg1 carries the request type (22, 23
 * or 53) that decides which list class message.obj is cast to.
 */
package com.melverel.forumtools.ui.setting;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.melverel.forumtools.R;
import com.melverel.forumtools.bean.CollectInfo;
import com.melverel.forumtools.bean.InfoCollectList;
import com.melverel.forumtools.bean.PostCollectList;
import com.melverel.forumtools.bean.QuestionCollectList;
import com.melverel.healthlibrary.adapter.SimpleFactoryListAdapter;

import java.util.List;

final class CollectHandler extends Handler {
	final CollectListFragment fragment;
	
	CollectHandler(CollectListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message message) {
		// Every message ends the pull animations and clears both busy flags, so onRefresh and
		// onLoadMore accept the next request.
		this.fragment.listView.stopRefresh();
		this.fragment.listView.stopLoadMore();
		this.fragment.listView.setRefreshTime("刚刚");
		this.fragment.loadingMore = false;
		this.fragment.refreshing = false;
		// page is 1 after the first load and after onRefresh resets it, so old rows are dropped
		// before the new page is appended. For example, after a refresh with 20 rows shown, items
		// is emptied first. On the very first load the adapter is still null, so nothing is
		// cleared.
		if ((1 == this.fragment.page) && (this.fragment.adapter != null)) {
			this.fragment.items.clear();
			this.fragment.adapter.setItems(this.fragment.items);
		}
		// 1 is a response to parse, while 2, 3 and 4 map to fixed network, parameter and exception
		// messages.
		switch(message.what) {
			case 1:
				switch(message.arg1) {
					case 22:
						QuestionCollectList localQuestionCollectLists = (QuestionCollectList)message.obj;
						if (localQuestionCollectLists == null) {
							fragment.showError("获取问答列表数据失败");
						} else {
							List<CollectInfo> localList = localQuestionCollectLists.getPostCollectInfos();
							// Only code "1" counts as success. Any other code shows the server's
							// errmsg, or the default text when errmsg is empty.
							if ("1".equals(localQuestionCollectLists.code)) {
								fragment.loadingView.show(false);
								if (fragment.page == 1) {
									// A fresh adapter is bound on page 1, so later pages reuse it
									// through setItems.
									fragment.adapter = new SimpleFactoryListAdapter<CollectInfo>(fragment.inflater, new CollectViewBinder(fragment));
									fragment.listView.setAdapter(fragment.adapter);
								}
								// Questions stop paging on either a short page or the last total
								// page. With pageSize 10, a page of 7 rows disables pull-to-load,
								// and so does page 3 when totalpage is 3.
								if ((localList.size() < fragment.pageSize) || (fragment.page >= localQuestionCollectLists.getTotalpage())) {
									fragment.listView.setPullLoadEnable(false);
								}
								fragment.items.addAll(localList);
								fragment.adapter.setItems(fragment.items);
								// page is advanced only after a successful append, so the next
								// requestData asks for the following page.
								fragment.page += 1;
							} else {
								String errorString = "获取问答列表数据失败";
								if (!TextUtils.isEmpty(localQuestionCollectLists.getErrmsg())) {
									errorString = localQuestionCollectLists.getErrmsg();
								}
								fragment.showError(errorString);
							}
						}
						break;
					case 23:
						PostCollectList localList = (PostCollectList)message.obj;
						if (localList == null) {
							fragment.showError("获取贴子列表数据失败");
						} else {
							List<CollectInfo> localCollectInfos = localList.getPostCollectInfos();
							if ("1".equals(localList.code)) {
								fragment.loadingView.show(false);
								if (fragment.page == 1) {
									fragment.adapter = new SimpleFactoryListAdapter<CollectInfo>(fragment.inflater, new CollectViewBinder(fragment));
									fragment.listView.setAdapter(fragment.adapter);
								}
								// Posts check only the page size. A full page of exactly 10 rows
								// leaves load-more enabled, and the next empty page disables it.
								if (localCollectInfos.size() < fragment.pageSize)
									fragment.listView.setPullLoadEnable(false);

								fragment.items.addAll(localCollectInfos);
								fragment.adapter.setItems(fragment.items);
								fragment.page += 1;
							} else {
								String errorString = "获取贴子列表数据失败";
								if (!TextUtils.isEmpty(localList.getErrmsg())) {
									errorString = localList.getErrmsg();
								}
								fragment.showError(errorString);
							}
						}
						break;
					case 53:
						InfoCollectList infoCollectLists = (InfoCollectList)message.obj;
						if (infoCollectLists == null) {
							fragment.showError("获取资讯列表数据失败");
						} else {
							// Info lists come from getMlist rather than getPostCollectInfos.
							List<CollectInfo> localInfos = infoCollectLists.getMlist();
							if ("1".equals(infoCollectLists.code)) {
								fragment.loadingView.show(false);
								if (fragment.page == 1) {
									fragment.adapter = new SimpleFactoryListAdapter<CollectInfo>(fragment.inflater, new CollectViewBinder(fragment));
									fragment.listView.setAdapter(fragment.adapter);
								}
								if (localInfos.size() < fragment.pageSize) {
									fragment.listView.setPullLoadEnable(false);
								}
								fragment.items.addAll(localInfos);
								fragment.adapter.setItems(fragment.items);
								fragment.page += 1;
							} else {
								String errorString = "获取资讯列表数据失败";
								if (!TextUtils.isEmpty(infoCollectLists.getErrmsg())) {
									errorString = infoCollectLists.getErrmsg();
								}
								fragment.showError(errorString);
							}
						}
						break;
					default:
						break;
				} 
				break;
			case 2:
				// getResources needs an attached fragment, so the error is skipped once the
				// fragment has no activity.
				if (fragment.getActivity() != null) {
					fragment.showError(fragment.getResources().getString(R.string.info_msg_networkbad));
				}
				break;
			case 3:
				if (fragment.getActivity() != null) {
					fragment.showError(fragment.getResources().getString(R.string.info_msg_parameterbad));
				}
				break;
			case 4:
				if (fragment.getActivity() != null) {
					fragment.showError(fragment.getResources().getString(R.string.info_msg_netexception));
				}
				break;
			default:
				break;
		}
	}
}
