/*
 * Base FragmentActivity that puts a HeadBar above each screen's layout, builds RequestTask objects
 * bound to a BaseActivityHandler, and reports timings to Umeng analytics. setContentView must run
 * first: it sets the context field that request and parameter building read, and it starts the
 * clock that trackPageEnd measures against. Subclasses plug in by overriding the empty hooks:
 * onMessageReceived and onRequestFailed for request outcomes, shouldUseHeadBar to drop the header,
 * and onDataReceived for values passed through dispatchData. Each lifecycle override runs the
 * framework code first and then checks its listener list for null or empty.
 */
package com.melverel.forumtools.ui.basic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.melverel.forumtools.R;
import com.melverel.forumtools.ui.MainApp;
import com.melverel.healthlibrary.client.RequestTask;
import com.melverel.healthlibrary.client.StringUtil;
import com.melverel.healthlibrary.prefs.SharedPrefs;
import com.melverel.healthlibrary.view.HeadBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseFragmentActivity extends FragmentActivity {
	/**
	 * Set to this activity only inside setContentView, and read by createDefaultRequest,
	 * createRequest and buildParams.
	 */
	private Context context;
	private ArrayList<ActivityLifecycleListener> lifecycleListeners;
	private Toast toast;
	private RequestTask apiRequest;
	/**
	 * Built with the activity on the main thread, so the messages it handles run on the main
	 * Looper. It holds a strong reference back to this activity.
	 */
	private final BaseActivityHandler uiHandler = new BaseActivityHandler(this);
	/**
	 * Wall-clock milliseconds taken at the end of setContentView, and 0 until then.
	 */
	private long startTime;
	/**
	 * Created only when shouldUseHeadBar returns true, so it stays null for screens set without
	 * the header.
	 */
	public HeadBar headBar;
	private LinearLayout container;
	private WindowManager.LayoutParams headBarParams;
	private FrameLayout contentFrame;
	private LayoutInflater layoutInflater;
	private View contentView;
	private boolean destroyed;
	
	/**
	 * Receives arg1 and obj of a code-1 message from uiHandler. It is empty here, so subclasses
	 * override it to use results.
	 */
	protected void onMessageReceived(int taskId, Object obj) {
	}

	// called after each reply has been handled: a list ends its refresh or load-more here
	public void resetPaging() {
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (lifecycleListeners != null && !lifecycleListeners.isEmpty()) {
			final List<ActivityLifecycleListener> lifecycleListenerList = lifecycleListeners;
			for (ActivityLifecycleListener lifecycleListener : lifecycleListenerList) {
			}
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		if (lifecycleListeners != null) {
			if (!lifecycleListeners.isEmpty()) {
				final List<ActivityLifecycleListener> lifecycleListenerList = lifecycleListeners;
				for (ActivityLifecycleListener lifecycleListener : lifecycleListenerList) {
				}
			}
			// The list is emptied after the pass, so the destroyed activity keeps no listener
			// entries.
			lifecycleListeners.clear();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (lifecycleListeners != null && !lifecycleListeners.isEmpty()) {
			final List<ActivityLifecycleListener> lifecycleListenerList = lifecycleListeners;
			for (ActivityLifecycleListener lifecycleListener : lifecycleListenerList) {
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (lifecycleListeners != null && !lifecycleListeners.isEmpty()) {
			final List<ActivityLifecycleListener> lifecycleListenerList = lifecycleListeners;
			for (ActivityLifecycleListener lifecycleListener : lifecycleListenerList) {
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (lifecycleListeners != null && !lifecycleListeners.isEmpty()) {
			final List<ActivityLifecycleListener> lifecycleListenerList = lifecycleListeners;
			for (ActivityLifecycleListener lifecycleListener : lifecycleListenerList) {
			}
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (lifecycleListeners != null && !lifecycleListeners.isEmpty()) {
			final List<ActivityLifecycleListener> lifecycleListenerList = lifecycleListeners;
			for (ActivityLifecycleListener lifecycleListener : lifecycleListenerList) {
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (lifecycleListeners != null && !lifecycleListeners.isEmpty()) {
			final List<ActivityLifecycleListener> lifecycleListenerList = lifecycleListeners;
			for (ActivityLifecycleListener lifecycleListener : lifecycleListenerList) {
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (lifecycleListeners != null && !lifecycleListeners.isEmpty()) {
			final List<ActivityLifecycleListener> lifecycleListenerList = lifecycleListeners;
			for (ActivityLifecycleListener lifecycleListener : lifecycleListenerList) {
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (lifecycleListeners != null && !lifecycleListeners.isEmpty()) {
			final List<ActivityLifecycleListener> lifecycleListenerList = lifecycleListeners;
			for (ActivityLifecycleListener lifecycleListener : lifecycleListenerList) {
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (lifecycleListeners != null && !lifecycleListeners.isEmpty()) {
			final List<ActivityLifecycleListener> lifecycleListenerList = lifecycleListeners;
			for (ActivityLifecycleListener lifecycleListener : lifecycleListenerList) {
			}
		}
	}

	/**
	 * set content view
	 * */
	@Override
	public void setContentView(int layoutresId) {
		context = this;
		// if use head bar, make special setting
		if (shouldUseHeadBar()) {

			// The given layout is inflated by hand and stacked under a new HeadBar in this
			// vertical LinearLayout.
			container = new LinearLayout(context);
			container.setOrientation(LinearLayout.VERTICAL);

			layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			contentFrame = (FrameLayout) findViewById(android.R.id.content);

			headBar = new HeadBar(context);
			headBarParams = new WindowManager.LayoutParams();
			headBarParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			headBarParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

			container.addView(headBar, headBarParams);

			// The layout is inflated with no parent, so any layout params on the root of
			// layoutresId are dropped, and the MATCH_PARENT params below replace them.
			contentView = layoutInflater.inflate(layoutresId, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			container.addView(contentView, params);

			// This goes to the View overload, which is not overridden here, so it does not recurse
			// back into this method.
			setContentView(container);
		}
		// otherwise use the layout as it is
		else {
			// Without the header the layout goes straight to the framework, and headBar stays
			// null.
			super.setContentView(layoutresId);
		}

		// This runs on both branches, so every screen's duration clock starts once its layout is
		// in place, and a second setContentView call restarts it.
		startTime = System.currentTimeMillis();
	}
	
	/**
	 * 统计page end
	 */
	public final void trackPageEnd(String label, int state) {
		// Logs label as a plain event, then as a duration event lasting from startTime until now.
		// For example, setContentView at 1,000 ms and this call at 3,500 ms with state 1 reports
		// 2,500 ms with the success status.
		com.umeng.analytics.MobclickAgent.onEvent(this, label);
		long endTimeStamp = System.currentTimeMillis();
		Map<String, String> stateMap = new HashMap<String, String>();
		// state 1 reports success; any other value reports failure.
		stateMap.put("status", state == 1 ? getString(R.string.status_success) : getString(R.string.status_failed));
		com.umeng.analytics.MobclickAgent.onEventDuration(this, label, stateMap, (int) (endTimeStamp - startTime));
	}
	
	/**
	 * 统计page end
	 */
	protected final void trackPageEnd(String label, boolean success) {
		// This works like the int overload, except that success picks the status text directly.
		com.umeng.analytics.MobclickAgent.onEvent(this, label);
		long endTimeStamp = System.currentTimeMillis();
		Map<String, String> stateMap = new HashMap<String, String>();
		stateMap.put("status", success ? getString(R.string.status_success) : getString(R.string.status_failed));
		com.umeng.analytics.MobclickAgent.onEventDuration(this, label, stateMap, (int) (endTimeStamp - startTime));
	}

	/**
	 * This is more than a plain event: it delegates to trackPageEnd, so a duration since
	 * setContentView is logged as well.
	 */
	protected final void trackEvent(String label, boolean success) {
		trackPageEnd(label, success);
	}

	/**
	 * 可以被重写。
	 * 
	 * @return 返回true时在内容上方添加HeadBar；<BR>
	 *         返回false时直接使用布局(这时需要子Activity自己加载HeadBar视图)。
	 */
	protected boolean shouldUseHeadBar() {
		return true;
	}

	/**
	 * 当请求错误的时候调用(当没网络等请求的错误)
	 * */
	protected void onRequestFailed() {
	}

	/**
	 * 展示toast
	 * */
	public final void showToast(int resid) {
		// The text is looked up through getText, so styled string resources keep their spans.
		showToast(getText(resid));
	}

	/**
	 * 自定义的展示toast方法
	 * */
	public final void showToast(CharSequence text) {
		// One Toast is kept and reused, so a new message replaces the text on screen instead of
		// queuing another toast behind it.
		if (toast == null) {
			toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}

	/**
	 * 获取RequestTask
	 * */
	protected final RequestTask createDefaultRequest() {
		// context is set only by setContentView, so this must be called after it. Each call
		// creates a new task bound to uiHandler and overwrites apiRequest.
		final RequestTask request = new RequestTask(context, uiHandler);
		apiRequest = request;
		return request;
	}

	/**
	 * 创建RequestTask
	 * */
	protected final RequestTask createRequest(String apiClass) {
		// This works like createDefaultRequest, but it also passes apiClass to the RequestTask
		// constructor, and it has the same setContentView precondition.
		final RequestTask request = new RequestTask(context, uiHandler, apiClass);
		apiRequest = request;
		return request;
	}

	/**
	 * 
	 * @param page
	 *            设置分页参数
	 * @param type
	 *            请求类型
	 */
	protected final HashMap<String, String> buildParams(int page,
			String type) {
		// Prefs are read through the context field, so setContentView must already have run.
		final SharedPrefs sp = MainApp.getSharedPrefs(context);
		final HashMap<String, String> map = new HashMap<String, String>();
		// For example, page 2 with type "hot" and a stored token gives index=2, access_token and
		// reqtype=hot. With no token and an empty type, only index=2 is sent.
		map.put("index", String.valueOf(page));
		String access_token = sp.getString("access_token", "");
		// A token equal to the default "" is left out, so such requests carry no access_token key
		// at all.
		if (!access_token.equals("")) {
			map.put("access_token", access_token);
		}
		if (!StringUtil.isEmpty(type)) {
			map.put("reqtype", type);
		}
		return map;
	}
	
	/**
	 * 当组件数据数据分发，会被调用(根据自己需求重写)
	 * */
	protected void onDataReceived(Object... args) {
	}

	/**
	 * 加载数据
	 * */
	public void onLoadData() {
	}

	// 供子类重写
	public void onRefreshData() {
	}

	// 供子类重写: 在setContentView之后查找视图、设置HeadBar
	public void setupViews() {
	}

	// 供子类重写: 查找视图 (资讯列表、问题搜索在onCreate里调用)
	public void initViews() {
	}

	/**
	 * 调用onDataReceived分发数据
	 * */
	public void dispatchData(Object... args) {
		// The array is passed straight through as the varargs argument, so onDataReceived sees the
		// same elements in the same order.
		onDataReceived(args);
	}
}
