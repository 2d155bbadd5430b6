/*
 * Shows one article's URL in a WebView, lets the user collect or share it, and reports the collect
 * state back to the screen that opened it. onCreate reads the article extras, configures the
 * WebView and its clients, and starts the first load through LoadUrlThread; WapLoadingHandler
 * shows and hides the progress dialog, while WapActionHandler handles the collect requests sent by
 * dispatchData and toggles collectState. On back, sendResult picks the reply by info_type before
 * the activity finishes.
 */
package com.melverel.forumtools.ui.information;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.melverel.forumtools.R;
import com.melverel.forumtools.ui.basic.BaseFragmentActivity;
import com.melverel.forumtools.util.ShareHelper;
import com.melverel.forumtools.util.ViewHelper;
import com.melverel.healthlibrary.client.ClientHooks;
import com.melverel.healthlibrary.client.RequestTask;
import com.melverel.healthlibrary.client.ResetListener;
import com.melverel.healthlibrary.prefs.SharedPrefs;

import java.util.HashMap;

public class WapActivity extends BaseFragmentActivity implements
		View.OnClickListener, ResetListener {

	private String url;
	private String infoId;
	String collectState;
	private String title;
	/**
	 * Row index in the opener's list; -1 when the extra is absent.
	 */
	private int index;
	/**
	 * info_type, which chooses how sendResult reports back; -1 matches no case.
	 */
	private int type;
	Context context;
	private String accessToken;
	/**
	 * True while a collect request is in flight; WapActionHandler clears it.
	 */
	boolean requesting;
	Handler handler;
	ProgressDialog progressDialog;
	private Intent intent;
	private WapActionHandler actionHandler;
	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wap);
		context = this;

		intent = getIntent();
		url = intent.getStringExtra("info_url");
		infoId = intent.getStringExtra("info_id");
		collectState = intent.getStringExtra("info_collects");
		title = intent.getStringExtra("info_title");
		index = intent.getIntExtra("info_index", -1);
		type = intent.getIntExtra("info_type", -1);

		accessToken = new SharedPrefs(context).getString("access_token", "");
		webView = (WebView) findViewById(R.id.webview);
		headBar.setTitle("资讯详情");
		headBar.setLeftListener(this);
		ClientHooks.setResetListener(this);

		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("数据载入中，请稍候！");

		handler = new WapLoadingHandler(this);

		webView.getSettings().setJavaScriptEnabled(true);  
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
        //设置出现缩放工具 
		webView.getSettings().setSupportZoom(true);  
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.setWebViewClient(new WapWebViewClient(this));
		webView.setWebChromeClient(new WapChromeClient(this));

		headBar.setLeftButton(R.drawable.backward_icon, "");

		// collectState must be present in the intent, since equals is called on it; "0" shows the
		// forward icon and any other value shows the favor icon.
		if (collectState.equals("0")) {
			headBar.setRightButton(R.drawable.forward_icon, "");
		} else {
			headBar.setRightButton(R.drawable.favor_icon, "");
		}
		headBar.setRightListener(this);
		headBar.setRightCircleListener(this);

		actionHandler = new WapActionHandler(this);
		loadUrl(webView, url);
	}

	public final void loadUrl(WebView webView, String url) {
		new LoadUrlThread(this, webView, url).start();
	}

	// 记录点击事件
	void trackClick(String event) {
		trackPageEnd(event, 1);
	}

	/**
	 * 处理收藏请求
	 */
	@Override
	public void dispatchData(Object... args) {
		HashMap<String, String> data = new HashMap<String, String>();
		// args[0] is the request index (51 from the right button) and args[1] the article id;
		// requesting blocks a second tap until the reply arrives.
		data.put("index", (((Integer) args[0]) + ""));
		data.put("article_id", args[1] + "");
		data.put("access_token", accessToken);
		data.put("reqtype", 2 + "");

		new RequestTask(context, actionHandler).start(data);
		requesting = true;
	}

	@Override
	public void onReset() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left: {
			sendResult();
			finish();
			break;
		}
		case R.id.btn_right_circle: {
			new ShareHelper(context).showShareDialog(title, title, url);
			break;
		}

		case R.id.btn_right: {
			// A request goes out only when requireLogin returns false and none is already in
			// flight.
			if (!ViewHelper.requireLogin(context) && !requesting) {
				dispatchData(51, infoId);
			}
			break;
		}
		}
	}
	
	private void sendResult() {
		// Type 1 returns result code 43 with index and state; type 2 calls the ClientHooks error
		// listener, which updates the list row directly; type 3 returns code 13 with the index,
		// and only when the state is "0".
		switch (type) {
		case 1: {
			Intent data = new Intent();
			data.putExtra("info_index", index);
			data.putExtra("info_collects", collectState);
			setResult(43, data);
			break;
		}
		case 2: {
			ClientHooks.errorListener.onError(index, collectState);
			break;
		}
		case 3: {
			if (collectState.equals("0")) {
				Intent intentdata = new Intent();
				intentdata.putExtra("info_index", index);
				setResult(13, intentdata);
			}
			break;
		}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The result is set before finish so that the opener receives it; returning true
			// consumes the back key.
			sendResult();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (progressDialog != null) {
			// Dismissing the dialog here keeps it from outliving the activity's window.
			progressDialog.dismiss();
		}
	}

}
