/*
 * Shows a paged forum topic list under two sort tabs. requestData hands listRequestCode to
 * receiveData, and onDataReceived reads params[0] as the list index, keeps it in requestCode and
 * starts a request with page, sortField, desc order and a pagetotal of 10. onMessageReceived
 * merges accepted replies into topics and pushes them to TopicListAdapter, while onRequestFailed
 * hides the spinner and clears the flags. onViewCreated finds the views that onActivityCreated
 * then uses to set up the adapter and send the first request.
 */
package com.melverel.forumtools.ui.topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.umeng.analytics.MobclickAgent;
import com.melverel.forumtools.R;
import com.melverel.forumtools.bean.BBSListData;
import com.melverel.forumtools.bean.BbsItem;
import com.melverel.forumtools.ui.basic.HCBaseFragment;
import com.melverel.forumtools.ui.setting.CollectActivity;
import com.melverel.forumtools.ui.view.ItemListAdapter;
import com.melverel.forumtools.ui.view.OnItemUpdateListener;
import com.melverel.forumtools.ui.view.PopupMenuView;
import com.melverel.forumtools.ui.view.StringPopupMenuView;
import com.melverel.forumtools.util.ViewHelper;
import com.melverel.healthlibrary.client.StringUtil;
import com.melverel.healthlibrary.view.Progressly;
import com.melverel.healthlibrary.view.XListView;
import com.melverel.healthlibrary.view.XListViewListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Topic list with a hot tab and a new tab, pull-to-refresh and load-more. Paging state lives in
 * pageIndex, refreshing and loadingMore, and only one request runs at a time, except that a tab
 * switch sends its own at once.
 */
public class ShareTopicListFragment extends HCBaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener,
		OnItemUpdateListener, XListViewListener  {

	public XListView listView;

	public RadioGroup tabGroup;

	public RadioButton hotButton, newButton;

	public Progressly loadingView;

	/**
	 * Sent as the sortField parameter: onActivityCreated takes it from getListType, and a tab
	 * switch sets heats or dateline.
	 */
	public String sortField;

	/**
	 * Code passed to receiveData by requestData: 30 for the first load and the hot tab, 46 for the
	 * new tab.
	 */
	public int listRequestCode;
	/** 当前所请求页面的页码 */
	public int pageIndex = 1;

	/**  主题列表   */
	public List<BbsItem> topics;

	private TopicListAdapter adapter;

	/**  是否正在加载更多数据状态  */
	public boolean loadingMore;

	/** 是否正在刷新  */
	public boolean refreshing;

	/** The request code of the latest request. */
	int requestCode;

	private StringPopupMenuView optionMenu;
	
	/**
	 * Static so that TopicListAdapter and MemberGridClickListener can build grids and start
	 * activities; it is set in onActivityCreated, so it holds the activity of the fragment created
	 * last.
	 */
	static Activity currentActivity ;
	
	static ItemListAdapter mediaHelper ;
	 
	public static ShareTopicListFragment newInstance() {
		return new ShareTopicListFragment();
	}

	@Override
	protected void onMessageReceived(int taskId, Object result) {
		// Null or empty pages leave topics and pageIndex unchanged. A refresh fetched page 1, so
		// the next page to ask for is 2. A load-more advances by one page. A reply for another
		// request code is for the tab shown before a switch and is dropped.
		if (taskId != requestCode) {
			return;
		}
		BBSListData data = (BBSListData) result;
		List<BbsItem> datas = data.getBbsDataList();
		if (datas != null && !datas.isEmpty()) {
			if (refreshing) {
				pageIndex = 2;
				topics.clear();
				topics.addAll(datas);

			} else {
				pageIndex++;
				topics.addAll(datas);

			}
			
		}
		
		// Runs for every reply with the current code, empty ones included, so the spinner goes
		// away and the adapter gets the current list.
		loadingView.setVisibility(View.GONE);
		adapter.setItems(topics);
		adapter.notifyDataSetChanged();
		// refresh and onLoadMore both set loadingMore, so their replies stop the pull indicators
		// here; the first load from onActivityCreated sets no flag and skips this.
		if (loadingMore) {
			finishLoading();
		}
		// Passes how many rows this reply brought, 0 when the list is null.
		loadMoreIfNeeded(listView, datas != null ? datas.size() : 0);

	}

	@Override
	protected String getAccessToken() {
		return "";
	}

	/**
	 * The picked text is matched by value against operations_array: entry 0 opens the post screen
	 * with request code 0, which onActivityResult answers with a refresh, entry 1 opens
	 * ShareTopicActivity and entry 2 opens CollectActivity. Nothing opens when requireLogin
	 * returns true.
	 */
	@Override
	public final void onItemUpdated(PopupMenuView popupMenuView, int position) {
		popupMenuView.hide();
		if (ViewHelper.requireLogin(getActivity())) {
			return;
		}
		String item = (String) popupMenuView.getItem(position);
		String[] list = getResources().getStringArray(R.array.operations_array);

		if (list[0].equals(item)) {
			startActivityForResult(PostOrAddQuestionActivity
					.createIntent(getActivity()), 0);
		} else if (list[1].equals(item)) {
			startActivity(ShareTopicActivity.createIntent(getActivity()));
		} else if (list[2].equals(item)) {
			startActivity(new Intent(getActivity(), CollectActivity.class));
		}

	}

	protected String getTitle() {
		return getStringSafe(R.string.title_index_topics);
	}

	@Override
	protected final void onDataReceived(Object... params) {
		// params[0] must be an Integer; storing it in requestCode makes onMessageReceived drop
		// replies to any earlier code.
		int index = (Integer) params[0];
		requestCode = index;
		HashMap<String, String> dataParams = buildParams(index, "2");
		// A refresh always asks for page 1 and leaves resetting pageIndex to the reply. Otherwise
		// pageIndex is the next page: the first load asks for 1 and its reply moves pageIndex to
		// 2, then a load-more asks for 2 and moves it to 3.
		if (refreshing) {
			dataParams.put("page", String.valueOf(1));
		} else {
			dataParams.put("page", String.valueOf(pageIndex));
		}

		dataParams.put("sortField", sortField);
		dataParams.put("sort", "desc");
		dataParams.put("pagetotal", "10");
		createRequest().start(dataParams);

	}

	@Override
	public final void onRefresh() {
		refresh();
	}

	@Override
	public final void onLoadMore() {
		// refresh also sets loadingMore, so a load-more while a refresh or another load-more is
		// pending is ignored.
		if (loadingMore) {
			return;
		}
		loadingMore = true;
		requestData();
	}

	@Override
	protected final void onRequestFailed() {
		// Clears both flags so the next pull can send again; topics and pageIndex are kept.
		loadingView.setVisibility(View.GONE);
		finishLoading();
	}

	protected void requestData() {
		receiveData(listRequestCode);
	}

	protected boolean showMenuButton() {
		return true;
	}

	public final void finishLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
		loadingMore = false;
		refreshing = false;
	}

	public final void refresh() {
		if (loadingMore) {
			return;
		}
		// Setting loadingMore as well makes onLoadMore and further refresh calls wait until
		// finishLoading clears it.
		loadingMore = true;
		refreshing = true;
		requestData();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Set before the adapter exists, since bindItem reads this static field.
		currentActivity = this.getActivity();
		topics = new ArrayList<BbsItem>();
		adapter = new TopicListAdapter(getActivity());
		hotButton.setText("热议中");
		newButton.setText("最新发言");
		listView.setAdapter(adapter);
		sortField = getListType();
		listRequestCode = 30;
		// The first load sets neither flag, so it asks for pageIndex, which starts at 1 and is
		// reset to 1 in onDestroyView.
		requestData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case Activity.RESULT_OK:
			break;

		default:
			super.onActivityResult(requestCode, resultCode, data);
		}
		// Request code 0 is the post screen started from the menu or the square's 发布. The list
		// reloads after it returns, whatever the result code.
		switch (requestCode) {
		case 0:
			refresh();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Starts over at page 1 under the new code; the spinner stays until the reply or a
		// failure.
		pageIndex = 1;
		loadingView.setVisibility(View.VISIBLE);
		if (checkedId == R.id.postHotListBtn) {
			trackEvent("postHotListBtn");
			listRequestCode = 30;
			sortField = "heats";
		} else {
			trackEvent("postNewListBtn");
			listRequestCode = 46;
			sortField = "dateline";
		}
		// ends a request still in flight, so the switch sends its own
		finishLoading();
		refresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_right_btn:
			// The first click builds the menu from operations_array; later clicks reload its items
			// and show it when hidden, or dismiss it when showing. An empty array shows nothing.
			if (optionMenu == null) {
				String[] list = getResources().getStringArray(
						R.array.operations_array);
				if (list != null && list.length > 0) {
					optionMenu = new StringPopupMenuView(getActivity(), v,
							this);
					ArrayList<String> item = new ArrayList<String>();
					Collections.addAll(item, list);
					optionMenu.setItems(item);
					optionMenu.show();
				}

			} else if (!optionMenu.isShowing()) {
				String[] list = getResources().getStringArray(
						R.array.operations_array);
				if (list != null && list.length > 0) {
					optionMenu.refresh(false);
					ArrayList<String> item = new ArrayList<String>();
					Collections.addAll(item, list);
					optionMenu.setItems(item);
					optionMenu.show();
				}
			} else if (optionMenu.isShowing()) {
				optionMenu.dismiss();
			}
			break;
		case R.id.base_left_btn:
			getActivity().onBackPressed();
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(
				R.layout.fragment_share_topic_list, container, false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Resets paging so a recreated view starts from page 1; topics gets a new list in
		// onActivityCreated.
		pageIndex = 1;
		if (optionMenu != null) {
			optionMenu.refreshItems();
			optionMenu = null;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		trackEvent("postListItemClick");
		int postId = -1;
		BbsItem data = (BbsItem) parent.getItemAtPosition(position);

		// A row without an item does nothing; an empty tid opens the detail screen with -1.
		if (data != null) {
			String tid = data.getTid();
			postId = StringUtil.isEmpty(tid) ? -1 : Integer.parseInt(tid);
			startActivity(DetailActivity.createDetailIntent(getActivity(),
					postId));
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		//友盟页面跟踪
		MobclickAgent.onPageEnd("ShareTopicListFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		//友盟页面跟踪
		MobclickAgent.onPageStart("ShareTopicListFragment");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ViewHelper.setTitleText(view, getTitle());
		if (showMenuButton()) {
			ViewHelper.switchToRightImageButton(view, this);
		}
		tabGroup = (RadioGroup) view.findViewById(R.id.postTabGroup);
		hotButton = (RadioButton) view.findViewById(R.id.postHotListBtn);
		newButton = (RadioButton) view.findViewById(R.id.postNewListBtn);
		listView = (XListView) view.findViewById(R.id.postList);
		loadingView = (Progressly) view.findViewById(R.id.loadingLayout);
		loadingView.setVisibility(View.VISIBLE);
		tabGroup.setOnCheckedChangeListener(this);

		listView.setPullLoadEnable(true);
		listView.initState();
		listView.initState();
		listView.setXListViewListener(this);

		listView.setOnItemClickListener(this);
	}

}
