/*
 * Searches questions by keyword and shows them page by page in a pull-to-refresh list. The search
 * button, pull-to-refresh and load-more all go through requestQuestions, which sends the keyword
 * and page number through a RequestTask bound to handler. The static methods take the activity as
 * their argument and update its page, flags, list and adapter: onSearchResult appends a page and
 * finishLoading clears the loading state. page, isLoading and isRefreshing are the state these
 * paths share.
 */
package com.melverel.forumtools.ui.topic;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.melverel.forumtools.R;
import com.melverel.forumtools.bean.CollectInfo;
import com.melverel.forumtools.bean.SearchQuestionList;
import com.melverel.forumtools.ui.basic.BaseFragmentActivity;
import com.melverel.healthlibrary.adapter.SimpleFactoryListAdapter;
import com.melverel.healthlibrary.client.CharWidth;
import com.melverel.healthlibrary.client.DialogUtil;
import com.melverel.healthlibrary.client.RequestTask;
import com.melverel.healthlibrary.client.StringUtil;
import com.melverel.healthlibrary.view.Progressly;
import com.melverel.healthlibrary.view.XListView;
import com.melverel.healthlibrary.view.XListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 问答搜索界面
 *
 */
public class SearchQuestionActivity extends BaseFragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, XListViewListener {

	// 顶部，返回按钮
	private ImageButton backButton;
	// 搜索按钮
	private Button searchButton;
	// 搜索文本
	private EditText keywordInput;
	// 搜索条
	private LinearLayout searchBar;
	
	// 当前页码
	int page = 1;
	// 每页大小
	private int pageSize = 10;
	// 问答全部数据
	List<CollectInfo> questions = new ArrayList<CollectInfo>();
	// 问答数据适配器
	SimpleFactoryListAdapter<CollectInfo> adapter;

	// 加载进度
	Progressly progress;
	// 问答 ListView
	XListView listView;
	
	// 刷新标志
	boolean isRefreshing = false;
	// 加载标志
	boolean isLoading = false;
	
	@Override
	protected final boolean shouldUseHeadBar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_search);
		initViews();
		onLoadData();
	}

	// 异步数据处理器
	Handler handler = new SearchHandler(this);

	// 结束刷新和加载状态
	static void finishLoading(SearchQuestionActivity activity) {
		// Clearing both flags is what lets onRefresh and onLoadMore send again.
		activity.listView.stopRefresh();
		activity.listView.stopLoadMore();
		activity.listView.setRefreshTime("刚刚");
		activity.isLoading = false;
		activity.isRefreshing = false;
	}

	static void showErrorResource(SearchQuestionActivity activity, int resId) {
		activity.showError(activity.getResources().getString(resId));
	}

	// 处理搜索结果
	static void onSearchResult(SearchQuestionActivity activity, Object result) {
		// A null result and a result whose code is not "1" both end in showError, which uses the
		// server's errmsg when one is present.
		SearchQuestionList list = (SearchQuestionList) result;
		String defaultError = "获取贴子列表数据失败";
		if (list == null) {
			activity.showError("获取贴子列表数据失败");
		} else {
			List<CollectInfo> items = list.getList();
			// page always holds the next page to request. A success on page 1 discards old rows
			// and rebuilds the adapter. Every success appends the items and advances page, so
			// after page 3 of 3 it becomes 4 and pull-to-load is already disabled; before the
			// last page it is enabled again (a new search after a one-page one).
			if ("1".equals(list.code)) {
				activity.progress.setVisible(false);
				if (activity.page == 1) { // 第一页，重建适配器并清空旧数据
					activity.questions.clear();
					activity.adapter = new SimpleFactoryListAdapter<CollectInfo>(activity.getLayoutInflater(),
							new SearchResultViewBinder(activity));
					activity.listView.setAdapter(activity.adapter);
				}
				activity.listView.setPullLoadEnable(activity.page < list.getTotalpage());
				activity.questions.addAll(items);
				activity.adapter.setItems(activity.questions);
				activity.adapter.notifyDataSetChanged();
				activity.page++;
			} else {
				activity.showError(!TextUtils.isEmpty(list.getErrmsg()) ? list.getErrmsg() : defaultError);
			}
		}
	}

	// 收起软键盘，结束刷新和加载状态
	void hideSoftInput() {
		CharWidth.hideKeyboard(keywordInput.getContext(), keywordInput.getWindowToken());
		finishLoading(this);
	}

	private void showError(String message) {
		// page only advances on success, so page 1 here means no page has loaded yet for this
		// search, and the whole loading panel turns into the error view; the footer is hidden only
		// if an adapter was built by an earlier first-page success.
		if (page == 1) { // 第一次加载错误显示
			progress.setVisible(true);
			progress.setErrorVisible(true);
			progress.setProgressVisible(false);
			progress.setMessage(message);
			if (adapter != null) {
				listView.hideFooter();
			}
		} else { // 出错请求非第一页，只提示即可
			DialogUtil.showToast(this, message);
		}
	}

	@Override
	public void initViews() {
		progress = (Progressly) findViewById(R.id.loading);
		listView = (XListView) findViewById(R.id.question_list);
		listView.setDividerHeight(0);

		// The loading panel stays hidden until the first request.
		progress.setVisible(false);

		searchBar = (LinearLayout) findViewById(R.id.search_bar);
		searchBar.setBackgroundColor(Color.WHITE);
		backButton = (ImageButton) findViewById(R.id.back);
		backButton.setImageResource(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
		searchButton = (Button) findViewById(R.id.search_btn);
		keywordInput = (EditText) findViewById(R.id.keyword_input);
		

	}

	@Override
	public void onLoadData() {
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		 
		// Loading more is enabled before any result arrives; onSearchResult then sets it from the
		// total page count.
		listView.setPullLoadEnable(true);
		listView.setup();
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
	}

	/**
	 * The keyword is sent as typed, without trimming; "index" is the first argument as text, and
	 * curpage is the page to fetch next.
	 */
	public void requestQuestions(Object... args) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("text", keywordInput.getText().toString());
		params.put("curpage", "" + page);
		params.put("pagesize", "" + pageSize);
		params.put("index", args[0].toString());

		RequestTask task = new RequestTask(this, handler);
		Log.i("request", params.toString());
		// For example, the search button gives page 1 with isRefreshing false, so the full spinner
		// shows; a pull-to-refresh also gives page 1 but with isRefreshing true, so only the
		// list's own header shows progress, as happens for every later page.
		if (page != 1 || isRefreshing) { // 非第一页或者刷新无进度精灵
			progress.setVisible(false);
		} else { // 为第一页并且非刷新才显示进度精灵
			progress.setVisible(true);
			progress.setErrorVisible(false);
			progress.setProgressVisible(true);
		}
		task.start(params);
	}

	@Override
	public void onRefresh() {
		// Ignored while a request is marked as running; otherwise restarting at page 1 makes the
		// next success clear the old rows.
		if (!isLoading) {
			page = 1;
			isLoading = isRefreshing = true;
			requestQuestions(28);
		}
	}

	@Override
	public void onLoadMore() {
		// Requests the page that the last success left in page.
		if (!isLoading) {
			isLoading = true;
			requestQuestions(28);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back: //返回按钮
			CharWidth.hideKeyboard(keywordInput.getContext(), keywordInput.getWindowToken());
			finish();
			break;
		case R.id.search_btn:
			if(TextUtils.isEmpty(keywordInput.getText().toString().trim())) {
				DialogUtil.showToast(this, "请输入搜索关键字");
			} else {
				// A new search restarts at page 1 so that its first result replaces the current
				// list.
				page = 1;
				requestQuestions(28);
			}
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CollectInfo question = (CollectInfo) parent.getItemAtPosition(position);
		if (question != null) {
			String fid = question.getFavid();
			// The question id is the item's favid; an empty one gives -1 and opens nothing.
			int questionId = StringUtil.isEmpty(fid) ? -1 : Integer.parseInt(fid);
			if (questionId >= 0) {
				startActivity(DetailActivity.createQuestionDetailIntent(this, questionId));
			}
		}
	}
}
