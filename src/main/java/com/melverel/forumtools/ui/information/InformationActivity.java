/*
 * Shows a paged list of information articles in an XListView and opens a tapped one in
 * WapActivity. onCreate builds the state, wires views and listeners, then requests page 1 with
 * message type 50; onDataReceived turns that into a request with page and pagetotal 10, and
 * onMessageReceived appends each returned page to items, which the adapter shows. Pull-to-refresh
 * clears items and restarts at page 1, load-more advances the page, and the loading flag tells the
 * response handler which of the two started the request. Collect changes made in WapActivity come
 * back through onError and update the matching row.
 */
package com.melverel.forumtools.ui.information;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melverel.forumtools.R;
import com.melverel.forumtools.bean.InformationList;
import com.melverel.forumtools.ui.MainApp;
import com.melverel.forumtools.ui.basic.BaseFragmentActivity;
import com.melverel.forumtools.ui.tools.AlarmActivity;
import com.melverel.healthlibrary.adapter.SimpleFactoryListAdapter;
import com.melverel.healthlibrary.client.ClientHooks;
import com.melverel.healthlibrary.client.ErrorListener;
import com.melverel.healthlibrary.client.Logger;
import com.melverel.healthlibrary.client.RefreshListener;
import com.melverel.healthlibrary.prefs.SharedPrefs;
import com.melverel.healthlibrary.view.Progressly;
import com.melverel.healthlibrary.view.XListView;
import com.melverel.healthlibrary.view.XListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InformationActivity extends BaseFragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, ErrorListener,
		RefreshListener, XListViewListener {

	private InformationList infoList;
	private Progressly progress;
	private XListView listView;
	private SimpleFactoryListAdapter<InformationList> adapter;
	private List<InformationList> items;
	/**
	 * True from onLoadMore until its page arrives; it blocks a second load-more and selects the
	 * notify branch in onMessageReceived.
	 */
	private boolean loading;
	/**
	 * 1-based page number, sent as the "page" parameter.
	 */
	private int page;
	private SharedPrefs prefs;
	private Context context;

	protected ImageLoader imageLoader = ImageLoader
			.getInstance();
	DisplayImageOptions displayOptions;

	@Override
	public void onLoadData() {
		// Registers this for pull, load-more and tap events and, through ClientHooks, as the error
		// and refresh listener that WapActivity reaches for info_type 2.
		listView.setPullLoadEnable(true);
		listView.init();
		listView.init();
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		headBar.setRightListener(this);
		ClientHooks.setErrorListener(this);
		ClientHooks.setRefreshListener(this);
	}

	@Override
	public void initViews() {
		listView = (XListView) this.findViewById(R.id.info_list);
		progress = (Progressly) findViewById(R.id.progressly);
		headBar.setTitle("资讯");
		headBar.hideLeftButton();
	}

	@Override
	protected void onRequestFailed() {
		progress.showError(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information);
		context = this;
		items = new ArrayList<InformationList>();
		displayOptions = MainApp.getDisplayOptions();
		prefs = new SharedPrefs(context);
		initViews();
		onLoadData();
		// Set before the first request so that its response takes the setItems branch.
		loading = false;
		page = 1;
		dispatchData(50);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The pull header (position 0) and the load-more footer are no articles.
		if (position < 1 || position > items.size()) {
			return;
		}
		Intent intent = new Intent(context, WapActivity.class);
		// position - 1 maps the list position past the header to the items index; info_type 2
		// makes WapActivity report back through ClientHooks.errorListener.
		intent.putExtra("info_collects", items.get(position - 1).is_collect);
		intent.putExtra("info_id", items.get(position - 1).id);
		intent.putExtra("info_url", items.get(position - 1).url);
		intent.putExtra("info_title", items.get(position - 1).article_title);
		intent.putExtra("info_index", position - 1);
		intent.putExtra("info_type", 2);
		startActivity(intent);

	}

	@Override
	protected void onMessageReceived(int messageType, Object message) {
		super.onMessageReceived(messageType, message);

		infoList = (InformationList) message;
		// Made once, so a load-more page notifies the adapter the list shows.
		if (adapter == null) {
			adapter = new SimpleFactoryListAdapter<InformationList>(getLayoutInflater(),
					new InformationActivityAdapter(this));
		}

		items.addAll(infoList.mlist);

		// A load-more page only needs a redraw of the adapter already attached; a first page or a
		// refresh hands the adapter the list and attaches it.
		if (loading) {
			adapter.notifyDataSetChanged();
			resetState();
		} else {
			adapter.setItems(items);
			listView.setAdapter(adapter);
		}

		// A page shorter than the 10 rows requested is the last one, e.g. page 3 returning 4 rows
		// turns load-more off.
		if (infoList.mlist.size() < Integer
				.parseInt("10")) {
			listView.disableLoadMore();
		}
		progress.setVisibility(View.GONE);
	}

	@Override
	protected void onDataReceived(Object... args) {
		int messageType = (Integer) args[0];
		// Type 50 asks for 10 rows of the current page; any other type sends only the base
		// parameters.
		HashMap<String, String> params = buildParams(messageType, "2");

		switch (messageType) {
		case 50:
			params.put("pagetotal", "10");
			params.put("page", page + "");
			break;
		}

		createDefaultRequest().start(params);
		Logger.info("InformationActivity", "processToUI.");
	}

	private void resetState() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
		loading = false;
	}

	@Override
	public void onError(int position, String collectState) {
		// Collect-state callback from WapActivity: position is the items index sent as info_index,
		// and collectState is the new collect flag.
		items.get(position).setIs_collect(collectState);
		items.set(position, items.get(position));
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onLoadMore() {
		if (!loading) {
			// Example: at page 1 a load-more requests page 2; the flag stops repeated scroll
			// callbacks from skipping pages before a response.
			loading = true;
			page++;
			dispatchData(50);
		}
	}

	@Override
	public void onRefresh() {
		// Clearing items first keeps the reloaded page 1 from being appended after the old rows.
		loading = false;
		page = 1;
		items.clear();
		dispatchData(50);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right: {
			startActivity(AlarmActivity.newIntent(this));
			break;
		}
		}

	}

	@Override
	public void resetPaging() {
		// Stops the list's refresh and load-more indicators and clears loading.
		resetState();
	}

}
