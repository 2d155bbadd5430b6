/*
 * Fragment form of the paged article list, with the same paging, refresh and WapActivity hand-off
 * as InformationActivity but setup split across the fragment lifecycle. onViewCreated wires the
 * XListView and registers with ClientHooks, onActivityCreated creates the state and requests page
 * 1 with type 50, onDataReceived builds the request parameters itself, and onMessageReceived
 * appends each page to items. The loading flag and the page number are shared by onLoadMore,
 * onRefresh and the response handler, which uses loading to choose between redrawing and attaching
 * the adapter.
 */
package com.melverel.forumtools.ui.information;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melverel.forumtools.R;
import com.melverel.forumtools.bean.InformationList;
import com.melverel.forumtools.ui.MainApp;
import com.melverel.forumtools.ui.basic.HCBaseFragment;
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

public final class InformationFragment extends HCBaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, ErrorListener,
		RefreshListener, XListViewListener {

	private InformationList info;
	private Progressly progress;
	private XListView listView;
	private SimpleFactoryListAdapter<InformationList> adapter;
	private List<InformationList> items;
	private boolean loading;
	private int page;
	private SharedPrefs prefs;
	/**
	 * The host activity, stored in onActivityCreated; it is cast to Activity to get a layout
	 * inflater.
	 */
	private Context activity;
	
	
	DisplayImageOptions displayOptions;

	 protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	@Override
	protected void onRequestFailed() {
		progress.showError(true);
	}
	


	@Override
	protected void onMessageReceived(int messageType, Object message) {
		super.onMessageReceived(messageType, message);

		info = (InformationList) message;
		// Made once, so a load-more page notifies the adapter the list shows.
		if (adapter == null) {
			adapter = new SimpleFactoryListAdapter<InformationList>(((Activity)activity).getLayoutInflater(),
					new InformationFragmentAdapter(this));
		}

		items.addAll(info.mlist);

		// As in the activity: a load-more page redraws, while a first page or a refresh attaches
		// the full list.
		if (loading) {
			adapter.notifyDataSetChanged();
			resetState();
		} else {
			adapter.setItems(items);
			listView.setAdapter(adapter);
		}

		loadMoreIfNeeded(listView, info.mlist.size());
		progress.setVisibility(View.GONE);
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
	protected void onDataReceived(Object... args) {
		int messageType = (Integer) args[0];
		// index carries the message type; for type 50 the request asks for pagetotal 10 rows of
		// the current page.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("index", String.valueOf(messageType));

		switch (messageType) {
		case 50:

			params.put("pagetotal", "10");
			params.put("page", page + "");
			break;
		}

		// The access token is added only when one is stored; the empty default leaves it out.
		String accessToken = prefs.getString("access_token", "");
		if (!accessToken.equals("")) {
			params.put("access_token", accessToken);
		}

		params.put("reqtype", "2");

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
	public void resetPaging() {
		resetState();
	}

	@Override
	public void onLoadMore() {
		if (!loading) {
			// Example: page 2 becomes 3; the guard keeps repeated load-more callbacks from
			// advancing the page twice before a response.
			loading = true;
			page++;
			receiveData(50);
		}
	}

	@Override
	public void onRefresh() {
		// Resets to page 1 and empties items so the reloaded first page replaces the old rows.
		loading = false;
		page = 1;
		items.clear();
		receiveData(50);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_right_circle: {
			// Logs the tap before opening AlarmActivity.
			trackEvent("circleRightBtn");
			startActivity(AlarmActivity.newIntent(activity));
			break;
		}
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Returned unattached; onViewCreated looks up its children.
		return inflater.inflate(R.layout.activity_information, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listView = (XListView) view.findViewById(R.id.info_list);
		progress = (Progressly) view.findViewById(R.id.progressly);

		// Registers this for list events and as the ClientHooks error and refresh listener, which
		// WapActivity reaches for info_type 2.
		listView.setPullLoadEnable(true);
		listView.init();
		listView.init();
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);

		ClientHooks.setErrorListener(this);
		ClientHooks.setRefreshListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		// State is set before receiveData so that the first response finds items and takes the
		// setItems branch.
		items = new ArrayList<InformationList>();
		displayOptions = MainApp.getDisplayOptions();
		prefs = new SharedPrefs(activity);
		loading = false;
		page = 1;
		receiveData(50);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		trackEvent("informationListItemClick");
		try {
			Intent intent = new Intent(activity, WapActivity.class);
			// position - 1 skips the header row; a tap on the header or footer gives an index
			// outside items, e.g. position 0 gives -1, and the caught IndexOutOfBoundsException
			// leaves the screen unchanged.
			intent.putExtra("info_collects", items.get(position - 1).is_collect);
			intent.putExtra("info_id", items.get(position - 1).id);
			intent.putExtra("info_url", items.get(position - 1).url);
			intent.putExtra("info_title", items.get(position - 1).article_title);
			intent.putExtra("info_index", position - 1);
			intent.putExtra("info_type", 2);
			startActivity(intent);

		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
	}

}
