/*
 * Shows one category of notices as a paged list with pull-to-refresh and load-more, and opens a
 * notice when it is tapped. Requests go through RequestTask with action index 34 (fetch a page) or
 * 35 (mark a notice read). Replies arrive at NoticeHandler, which reads and updates this
 * fragment's page number, busy flags, notice list and adapter. The loading flag stops refresh and
 * load-more from starting while a page request is out.
 */
package com.melverel.forumtools.ui.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.melverel.forumtools.R;
import com.melverel.forumtools.bean.NoticeInfo;
import com.melverel.forumtools.ui.topic.DetailActivity;
import com.melverel.healthlibrary.adapter.SimpleFactoryListAdapter;
import com.melverel.healthlibrary.client.DialogUtil;
import com.melverel.healthlibrary.client.DisplayUtil;
import com.melverel.healthlibrary.client.RequestTask;
import com.melverel.healthlibrary.client.StringUtil;
import com.melverel.healthlibrary.prefs.SharedPrefs;
import com.melverel.healthlibrary.view.Progressly;
import com.melverel.healthlibrary.view.XListView;
import com.melverel.healthlibrary.view.XListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NoticeListFragment extends Fragment
		implements AdapterView.OnItemClickListener, XListViewListener {

	/**
	 * Next page to fetch, starting at 1; the handler increments it after each successful page.
	 */
	int page = 1;

	String category;
	/**
	 * Number of items asked for per page; a reply with fewer items ends load-more.
	 */
	int pageSize = 10;

	Progressly progressBar;
	XListView listView;
	boolean loading = false;
	boolean refreshing = false;

	/**
	 * Id of the last tapped notice, which the handler matches when a mark-read reply succeeds.
	 */
	String currentNoticeId = "";

	private String accessToken;

	List<NoticeInfo> notices = new ArrayList<NoticeInfo>();

	SimpleFactoryListAdapter<NoticeInfo> adapter;

	/**
	 * The handler is created along with the fragment, so replies are delivered on the thread that
	 * constructed the fragment.
	 */
	Handler handler = new NoticeHandler(this);

	LayoutInflater inflater;

	/**
	 * The category travels in the arguments Bundle, and onCreate reads it back from there.
	 */
	public static NoticeListFragment newInstance(String category) {
		NoticeListFragment f = new NoticeListFragment();
		Bundle args = new Bundle();
		args.putString("category", category);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		category = getArguments().getString("category");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		View v = inflater.inflate(R.layout.fragment_notice_list, container,
				false);
		v.setBackgroundColor(Color.WHITE);

		progressBar = (Progressly) v.findViewById(R.id.progress_bar);

		listView = (XListView) v.findViewById(R.id.list_view);
		listView.setSelector(R.drawable.selector_list_item);
		listView.setDivider(getResources().getDrawable(R.color.gray_divider));
		listView.setDividerHeight(DisplayUtil.dpToPx(1.0F, getActivity()));
		listView.setPullLoadEnable(true);
		listView.enableRefresh();
		listView.setListener(this);
		listView.setOnItemClickListener(this);

		SharedPrefs prefs = new SharedPrefs(getActivity());
		accessToken = prefs.getString("access_token", "");

		// The first page is marked as in flight before the request, so a refresh or load-more
		// started meanwhile is ignored.
		loading = true;
		requestData(34);

		return v;
	}

	/**
	 * param[0] is the action index, and for 35 param[1] is the notice id. Every request carries
	 * the access token, the index and reqtype 2.
	 */
	private void requestData(Object... param) {
		int action = Integer.valueOf(param[0].toString());
		Map<String, String> args = new HashMap<String, String>();
		if (action == 34) {
			args.put("page", page + "");
			args.put("pagetotal", pageSize + "");
			args.put("category", category);
		} else if (action == 35) {
			args.put("id", param[1].toString());
		}
		args.put("access_token", accessToken);
		args.put("index", action + "");
		args.put("reqtype", "2");
		RequestTask requestTask = new RequestTask(getActivity(), handler);
		Log.i("request", args.toString());
		// The full-area progress view shows only for page 1 outside a pull refresh; later pages
		// and refreshes use the list's own indicators.
		if (page == 1 && !refreshing) {
			progressBar.show(true);
			progressBar.showError(false);
			progressBar.showProgress(true);
		} else {
			progressBar.show(false);
		}
		requestTask.start(args);
	}

	/**
	 * A failure on the first page replaces the list area with an error view. A failure on a later
	 * page only shows a toast, so items already loaded stay visible.
	 */
	void showError(String error) {
		if (page == 1) {
			progressBar.show(true);
			progressBar.showError(true);
			progressBar.showProgress(false);
			progressBar.setErrorText(error);
			if (adapter != null) {
				listView.hideFooter();
			}
		} else {
			DialogUtil.showToast(getActivity(), error);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (getActivity() != null && parent.getAdapter() != null) {
			NoticeInfo notice = (NoticeInfo) parent.getAdapter().getItem(
					position);
			currentNoticeId = notice.getId();
			// Only unread notices send a mark-read request, and the screen opens without waiting
			// for its reply.
			if ("1".equals(notice.getNewStr())) {
				requestData(35, currentNoticeId);
			}
			Intent intent = new Intent();
			String tidStr = notice.getTid();
			// tid stays -1 when the notice has no thread id or holds the literal "null".
			int tid = -1;
			if (!StringUtil.isEmpty(tidStr) && !"null".equals(tidStr)) {
				tid = Integer.parseInt(tidStr);
			}
			// Source 2 opens a thread detail and source 1 opens a question detail. Any other
			// source, or a tid that is not positive, opens NoticeDetailActivity for result with
			// code 13.
			if ("2".equals(notice.getSource()) && tid > 0) {
				startActivity(DetailActivity.createDetailIntent(getActivity(), tid));
			} else if ("1".equals(notice.getSource()) && tid > 0) {
				startActivity(DetailActivity.createQuestionDetailIntent(getActivity(), tid));
			} else {
				intent.setClass(getActivity(), NoticeDetailActivity.class);
				intent.putExtra("notice", notice);
				startActivityForResult(intent, 13);
			}
		}
	}

	@Override
	public void onLoadMore() {
		// Load-more is skipped while a request is running or when the list shows no footer.
		if (!loading && listView.getFooterViewsCount() != 0) {
			loading = true;
			requestData(34);
		}
	}

	@Override
	public void onRefresh() {
		// A refresh restarts at page 1 and sets refreshing, so requestData skips the full-area
		// progress; the handler clears the old items when the reply arrives.
		if (!loading) {
			page = 1;
			loading = true;
			refreshing = true;
			requestData(34);
		}
	}
}
