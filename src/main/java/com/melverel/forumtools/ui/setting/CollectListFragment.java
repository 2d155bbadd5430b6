/*
 * Shows one kind of saved item list, chosen by the request type passed to newInstance: questions
 * (22), posts (23) or info articles (53). onCreate reads the type before onCreateView issues the
 * first request. requestData sends the page request with handler, and CollectHandler appends the
 * result and advances page. CollectViewBinder builds the rows. Item clicks open a detail screen
 * for a result, and onActivityResult drops the item that screen reports, then rebinds the list.
 */
package com.melverel.forumtools.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melverel.forumtools.R;
import com.melverel.forumtools.bean.CollectInfo;
import com.melverel.forumtools.ui.MainApp;
import com.melverel.forumtools.ui.information.WapActivity;
import com.melverel.forumtools.ui.topic.DetailActivity;
import com.melverel.healthlibrary.adapter.SimpleFactoryListAdapter;
import com.melverel.healthlibrary.client.DialogUtil;
import com.melverel.healthlibrary.client.RequestTask;
import com.melverel.healthlibrary.client.StringUtil;
import com.melverel.healthlibrary.prefs.SharedPrefs;
import com.melverel.healthlibrary.view.Progressly;
import com.melverel.healthlibrary.view.XListView;
import com.melverel.healthlibrary.view.XListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CollectListFragment extends Fragment implements android.widget.AdapterView.OnItemClickListener ,XListViewListener {

	/**
	 * The type travels in the arguments and is read back in onCreate.
	 */
	public static CollectListFragment newInstance(int indexRequest) {
		CollectListFragment f = new CollectListFragment();
		Bundle b = new Bundle();
		b.putInt("indexRequest", indexRequest);
		f.setArguments(b);
		return f;
	}

	ImageLoader imageLoader = ImageLoader.getInstance();
	int requestType;
	DisplayImageOptions displayOptions;

	@Override
	public final void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 means there is no row to remove.
		int currentIndex = -1;
		// Detail screens (12 and 11) only report a removal on RESULT_OK, and
		// the matching item is found by id. The last match wins.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 12) {
				// A question id of 0 is treated as no id returned.
				int questionId = data.getIntExtra("question_id", 0);

				if (questionId != 0) {
					for (int i = 0; i < items.size(); i++) {
						CollectInfo item = items.get(i);

						if (item != null
								&& !TextUtils.isEmpty(item.getFavid())
								&& Integer.valueOf(item.getFavid()).intValue() == questionId) {
							currentIndex = i;
						}
					}
				}
			} else if (requestCode == 11) {
				String extra_tid = data.getStringExtra("tid");

				Log.i("Result", "extra_tid:" + extra_tid);
				// A tid of "0" is treated as no post returned.
				if (!"0".equals(extra_tid)) {
					for (int i = 0; i < items.size(); i++) {
						CollectInfo item = items.get(i);

						if (item != null && !TextUtils.isEmpty(item.getTid())
								&& item.getTid().equals(extra_tid)) {
							currentIndex = i;
						}
					}
				}
			}
		} else if(requestCode == 13) {
			// Request 13 is handled whatever the result code. info_index is the value onItemClick
			// sent out, and it defaults to 0 when absent. A null data intent is caught here.
			try {
				currentIndex = data.getIntExtra("info_index", 0);
				Log.i("Result", "extra_tid:" + currentIndex);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			
		}
		if (currentIndex != -1) {
			items.remove(currentIndex);
		}
		// The adapter is rebuilt on every return, even when no row was removed.
		adapter = new SimpleFactoryListAdapter<CollectInfo>(
				inflater, new CollectViewBinder(this));
		adapter.setItems(items);
		listView.setAdapter(adapter);

	}
	
	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestType = getArguments().getInt("indexRequest");
	}

	XListView listView;

	Progressly loadingView;

	SimpleFactoryListAdapter<CollectInfo> adapter;
	LayoutInflater inflater;
	private String accessToken;
	/**
	 * The next page to request, starting at 1. CollectHandler increments it after each successful
	 * page.
	 */
	int page = 1; // 页数
	int pageSize = 10; // 每页数目
	/**
	 * These flags block overlapping requests until CollectHandler clears them on any reply.
	 */
	boolean loadingMore = false;
	boolean refreshing = false;

	private Context appContext;
		Handler handler = new CollectHandler(this);

	@Override
	public final android.view.View onCreateView(LayoutInflater inflater,
			ViewGroup viewgroup, Bundle bundle) {
		displayOptions = MainApp.getDisplayOptions();
		this.inflater = inflater;
		appContext = this.getActivity().getApplicationContext();
		View localView = inflater.inflate(R.layout.listview, viewgroup, false);
		localView.setBackgroundColor(Color.WHITE);
		loadingView = (Progressly) localView.findViewById(R.id.progressly);
		listView = ((XListView) localView.findViewById(R.id.listview));
		listView.setDividerHeight(0);
		listView.setPullLoadEnable(true);
		listView.enablePullRefresh();
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		SharedPrefs sharedPrefs = new SharedPrefs(getActivity());
		// The token defaults to "" when none is saved.
		accessToken = sharedPrefs.getString("access_token", "");
		requestData(requestType);
		return localView;
	}

	List<CollectInfo> items = new ArrayList<CollectInfo>();

	// On the first page the message is shown in the loading view, later pages get a toast
	void showError(String message) {
		if (page == 1) {
			loadingView.show(true);
			loadingView.showMessage(true);
			loadingView.showProgress(false);
			loadingView.setMessage(message);
			if (adapter != null) {
				// The footer exists only once an adapter is bound, so it is hidden only in that
				// case.
				listView.hideFooter();
			}
		} else {
			DialogUtil.showToast(getActivity(), message);
		}
	}

	private void requestData(Object... params) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("access_token", accessToken);
		// Question lists use curpage/pagesize, while other types use page/pagetotal. For example,
		// page 2 sends curpage=2 and pagesize=10.
		if (22 == requestType) {
			map.put("curpage", page + "");
			map.put("pagesize", pageSize + "");
		} else {
			map.put("page", page + "");
			map.put("pagetotal", pageSize + "");
		}

		map.put("reqtype", "2");
		// Every caller passes requestType, so index always names the list type.
		map.put("index", params[0].toString());

		RequestTask task = new RequestTask(getActivity(), handler);
		// The logged copy omits the access token.
		HashMap<String, String> logParams = new HashMap<String, String>(map);
		logParams.remove("access_token");
		Log.i("request", logParams.toString());
		// The full-screen spinner shows only on an initial first-page load, because a refresh
		// already shows the pull header.
		if (page == 1 && !refreshing) {
			loadingView.show(true);
			loadingView.showMessage(false);
			loadingView.showProgress(true);
		} else {
			loadingView.show(false);
		}

		task.start(map);
	}

	@Override
	public final void onRefresh() {
		// A refresh is ignored while either request is in flight. It restarts at page 1 and
		// re-enables load-more, because the previous list may have disabled it.
		if (!this.loadingMore && !this.refreshing) {
			this.page = 1;
			this.listView.setPullLoadEnable(true);
			this.loadingMore = true;
			this.refreshing = true;
			requestData(requestType);
		}
	}

	@Override
	public final void onLoadMore() {
		if (!this.loadingMore) {
			// A request is sent only while the list still has a footer.
			if (this.listView.getFooterViewsCount() != 0) {
				this.loadingMore = true;
				requestData(requestType);
			}
		}
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view, int position,
			long id) {
		int index=-1;
		CollectInfo localInfo = (CollectInfo) adapterview.getAdapter().getItem(position);
		if (localInfo != null) {
			if (22 == this.requestType && adapterview.getAdapter() != null) {
				String questionIdString = localInfo.getFavid();
				if (!StringUtil.isEmpty(questionIdString)) {
					index = Integer.parseInt(questionIdString);
				}
				// index stays -1 when the id is empty, so no screen opens.
				if(index >= 0) {
					startActivityForResult(DetailActivity.createQuestionDetailIntent(getActivity(), index), 12);
				}
			} else if (23 == this.requestType && adapterview.getAdapter() != null) {
				String tidString = localInfo.getTid();
				if (!StringUtil.isEmpty(tidString)) {
					index = Integer.parseInt(tidString);
				}
				if(index >= 0) {
					boolean isLoadIntent = true;
						
						if (localInfo == null) {
							isLoadIntent = false;
							DialogUtil.showToast(getActivity(), "该问答收藏没有详情，无法查看");
						} else if ((!TextUtils.isEmpty(localInfo.getIs_delete()))
								&& ("1".equals(localInfo.getIs_delete()))) {
							isLoadIntent = false;
							DialogUtil.showToast(getActivity(), "该问答收藏已经被删除，无法查看");
						} else if ((!TextUtils.isEmpty(localInfo
										.getAudit_status()))
								&& ("0".equals(localInfo.getAudit_status()))) {
							isLoadIntent = false;
							DialogUtil.showToast(getActivity(), "该问答收藏还未审核，无法查看");
						}
						if (isLoadIntent) {
							startActivityForResult(DetailActivity.createDetailIntent(getActivity(), index), 11);
						}

				}
			} else if (53 == this.requestType && adapterview.getAdapter() != null) {
				Intent localIntent = new Intent(this.appContext, WapActivity.class);
				localIntent.putExtra("info_collects", localInfo.is_collect);
				localIntent.putExtra("info_id", localInfo.id);
				localIntent.putExtra("info_url", localInfo.url);
				localIntent.putExtra("info_title", localInfo.article_title);
				// onActivityResult reads this value back under request 13 as the index of the row
				// to remove.
				localIntent.putExtra("info_index", position - 1);
				localIntent.putExtra("info_type", 3);
				startActivityForResult(localIntent, 13);
			}
		}
	}
}
