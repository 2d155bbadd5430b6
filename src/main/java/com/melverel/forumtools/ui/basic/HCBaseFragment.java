/*
 * Base fragment for request-driven screens: createRequest binds a RequestTask to a
 * BaseFragmentHandler, which sends replies to onMessageReceived and resetPaging, or shows an error
 * toast and calls onRequestFailed. It also owns one reusable progress dialog that lives until
 * onDestroyView. It sends Umeng analytics with durations measured from onActivityCreated, and it
 * leaves the screen in one of three ways in finishWithResult. Status strings go through
 * getStringSafe, so tracking while detached sends an empty status instead of throwing.
 */
package com.melverel.forumtools.ui.basic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.melverel.forumtools.R;
import com.melverel.healthlibrary.client.DialogUtil;
import com.melverel.healthlibrary.client.KeyboardUtil;
import com.melverel.healthlibrary.client.Logger;
import com.melverel.healthlibrary.client.RequestTask;
import com.melverel.healthlibrary.client.StringUtil;
import com.melverel.healthlibrary.prefs.SharedPrefs;
import com.melverel.healthlibrary.view.XListView;

import java.util.HashMap;
import java.util.Map;

public class HCBaseFragment extends LifecycleFragment {
	/**
	 * Every instance starts with this same static Bundle as its arguments. A subclass that needs
	 * its own values must call setArguments with a fresh Bundle rather than write into
	 * getArguments(), which would change the arguments of all instances.
	 */
	private static final Bundle defaultArgs = new Bundle();

	public HCBaseFragment() {
		setArguments(defaultArgs);
	}
	
	private final BaseFragmentHandler handler = new BaseFragmentHandler(this);

	private RequestTask apiRequest;

	/**
	 * Read from the "in_dual_panel" argument in onCreate, and false when that key is absent.
	 */
	private boolean dualPanel;
	/**
	 * Set in onActivityCreated, and trackPageEndSuccess measures from it.
	 */
	private long startTime;
	
	private ProgressDialog progressDialog;
	
	// fewer items than a full page means there is nothing more to load
	protected static void loadMoreIfNeeded(XListView listView, int count) {
		// The page size parses to 10. For example, a count of 7 disables load-more, while a count
		// of 10 turns it on again (a refresh or tab switch after a short page).
		if (count < Integer.parseInt("10")) {
			listView.disableLoadMore();
		} else {
			listView.setPullLoadEnable(true);
		}
	}

	/*
	 * 处理请求返回的数据
	 */
	protected void onMessageReceived(int taskId, Object obj) {
	}

	// called after each reply has been handled: a list ends its refresh or load-more here
	public void resetPaging() {
	}

	/*
	 * fragment finish
	 */
	protected final void finishWithResult(Intent data) {
		// The checks run in this order: a target fragment first, then dual-panel mode, then the
		// host activity.
		final Fragment targetFragment = getTargetFragment();
		if (targetFragment != null) {
			// popBackStack only queues the pop, so the target receives RESULT_OK with its request
			// code straight away, before the pop has run.
			getFragmentManager().popBackStack();
			targetFragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
		} else if (dualPanel) {
			// In dual-panel mode the fragment is popped synchronously, and data is not handed to
			// anyone.
			getFragmentManager().popBackStackImmediate();
		} else {
			// Otherwise the whole host activity finishes with RESULT_OK and data.
			getActivity().setResult(Activity.RESULT_OK, data);
			getActivity().finish();
		}
	}
	
	public final void trackEvent(String content) {
		com.umeng.analytics.MobclickAgent.onEvent(getActivity(), content);
	}
	
	
	public final void trackPageEnd(String content,boolean status){
		trackEvent(content);
		Map<String, String> stateMap = new HashMap<String, String>();
		stateMap.put("status", status ? getStringSafe(R.string.status_success)
				: getStringSafe(R.string.status_failed));
		// The duration sent here is always 0, and only trackPageEndSuccess measures from
		// startTime.
		com.umeng.analytics.MobclickAgent.onEventDuration(getActivity(), content, stateMap, 0);
	}
	
	protected final void trackPageEndSuccess(String content) {
		trackEvent(content);
		long endTimeStamp = System.currentTimeMillis();
		Map<String, String> stateMap = new HashMap<String, String>();
		stateMap.put("status", getStringSafe(R.string.status_success));
		// For example, onActivityCreated at 2,000 ms and this call at 2,600 ms reports 600 ms with
		// the success status.
		com.umeng.analytics.MobclickAgent.onEventDuration(getActivity(), content, stateMap, (int) (endTimeStamp - startTime));
	}
	
	public final void receiveData(Object... args) {
		onDataReceived(args);
	}
	
	protected final HashMap<String, String> buildParams(int page, String reqtype) {
		// Unlike BaseFragmentActivity.buildParams, this always puts the token in the map, even
		// when it is empty, and an empty token is only logged as a warning. For example, page 1
		// with reqtype "hot" gives index=1, access_token and reqtype=hot.
		String access_token = getAccessToken();
		if(StringUtil.isEmpty(access_token)){
			Logger.warn(getActivity().getLocalClassName(), "accessToken may be empty."+"accessToken = "+access_token);
		}
		final HashMap<String, String> map = new HashMap<String, String>();
		map.put("index", String.valueOf(page));
		map.put("access_token", access_token);
		if (!StringUtil.isEmpty(reqtype)) {
			map.put("reqtype", reqtype);
		}
		return map;
	}
	
	/*
	 * 加载数据时显示的dialog
	 */
    // show progress
	private synchronized void showProgressDialog(final CharSequence caption, boolean cancelable) {
		// Nothing happens while the fragment is detached, because getActivity() is needed to build
		// the dialog.
		if (!isAdded()) {
			return;
		}
		// The dialog is created once and then reused across calls until onDestroyView drops it.
		if (progressDialog == null) {
			progressDialog = DialogUtil.createProgressDialog(getActivity());
		}
		progressDialog.setMessage(caption);
		// Because the dialog is reused, this branch sets every option explicitly, including
		// removing any key listener that an earlier call left on it.
		if (cancelable) {
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnKeyListener(null);
		} else {
			KeyboardUtil.setDialogNonCancelable(progressDialog);
		}
		progressDialog.show();
	}
	// Dialog on loading data
	protected final void showLoadingDialog(final CharSequence caption) {
		showProgressDialog(caption, false);
	}
	
	protected final void showCancelableDialog(final CharSequence caption) {
		showProgressDialog(caption, true);
	}
	
	
	// Dispatch data
    // extend this method
	protected void onDataReceived(Object... args) {
	}
	
	// called after a request error has been shown
	protected void onRequestFailed() {
	}
	
	
	protected String getAccessToken() {
		// A new SharedPrefs is read on each call, and the default "" comes back when no token is
		// stored.
		final SharedPrefs sp = new SharedPrefs(getActivity());
		return sp.getString("access_token", "");
		}
	
	/* override me customize the listtype */
	protected String getListType(){
		return "heats";
	}
	

	protected final RequestTask createRequest() {
		// Each call makes a new task and overwrites apiRequest. getApiRequest and
		// createDefaultRequest both come here, so none of them returns an earlier task.
		final RequestTask request = new RequestTask(getActivity(), handler);
		apiRequest = request;
		return request;
	}

	protected final RequestTask getApiRequest() {
		return createRequest();
	}

	protected final RequestTask createDefaultRequest() {
		return createRequest();
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		startTime = System.currentTimeMillis();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Bundle arguments = getArguments();
		if (arguments != null && arguments.containsKey("in_dual_panel")) {
			dualPanel = arguments.getBoolean("in_dual_panel");
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The dialog was built from the activity of its time, so it is dismissed and dropped here,
		// and the next show builds a fresh one.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}
	
	protected final void dismissProgress() {
		// Unlike onDestroyView, this keeps the instance so the next show can reuse it.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);


		view.setClickable(true); // consume touches on the fragment's root view
	}
}
