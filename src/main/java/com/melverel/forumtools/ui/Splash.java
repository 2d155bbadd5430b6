/*
 * Launch screen that decides where the app starts. While initdata is still "no" it opens the guide
 * pages. Otherwise it calls AccountHelper.logoutTencent, then takes one of two paths. If auto
 * login is on and no access token is stored, it logs in with the saved username and password. If
 * not, it shows the splash image and opens MainActivity after about three seconds. Login replies
 * reach handleResponse, which stores the account fields and opens MainActivity, or shows a toast
 * and opens LoginActivity.
 */
package com.melverel.forumtools.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.LinearLayout;

import com.melverel.forumtools.R;
import com.melverel.forumtools.bean.LoginInfo;
import com.melverel.forumtools.ui.login.LoginActivity;
import com.melverel.forumtools.util.AccountHelper;
import com.melverel.healthlibrary.client.DialogUtil;
import com.melverel.healthlibrary.client.RequestTask;
import com.melverel.healthlibrary.client.StringUtil;
import com.melverel.healthlibrary.prefs.SharedPrefs;

import java.util.HashMap;

public class Splash extends Activity implements DialogInterface.OnCancelListener {
	private long startTime = 0l;
	LinearLayout splashLayout;
	Intent mainIntent;
	ProgressDialog loginDialog;
	SharedPrefs preferences;
	/**
	 * Given to the login RequestTask so the reply comes back to this activity.
	 */
	Handler handler = new SplashHandler(this); 

	// 处理登录请求的返回结果
	void handleResponse(int index, Object result) {
		// Index 17 is the login reply; other indexes are ignored.
		switch (index) {
		case 17: {
			LoginInfo info = (LoginInfo) result;
			// Result 1 is success. Numeric fields are turned into strings by prefixing "" before
			// they are saved.
			if (1 == info.getResult()) {
				preferences.saveString("access_token", info.getAccess_token());
				preferences.saveString("answer_count", "" + info.getAnswerCount());
				preferences.saveString("question_count", "" + info.getQuestionCount());
				preferences.saveString("avatar", info.getAvatar());
				preferences.saveString("gender", "" + info.getGender());
				preferences.saveString("sightml", info.getSightml());
				preferences.saveString("threads", "" + info.getThreads());
				preferences.saveString("nick_name", info.getNickname());
				startActivity(new Intent(this, MainActivity.class));
				finish();
				break;
			}
			// A description from the reply is shown when present; otherwise a generic retry
			// message is used.
			if (!StringUtil.isEmpty(info.getDescription())) {
				showErrorAndLogin(info.getDescription());
				break;
			}
			showErrorAndLogin("获取数据失败，请稍后重试...");
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Marks the launch as "main" for LoginActivity and finishes this screen so Back does not
	 * return to the splash.
	 */
	final void showErrorAndLogin(String errorString) {
		DialogUtil.showToast(this, errorString);
		Intent intent = new Intent(Splash.this, LoginActivity.class);
		intent.putExtra("launch", "main");
		startActivity(intent);
		finish();
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_splash);
		preferences = MainApp.getSharedPrefs(this); 
		String isinit = preferences.getString("initdata", "no");
		// A missing key reads as "no", so a fresh install always goes to the guide pages.
		if(isinit.equals("no")){			
				Intent init = new Intent(this,GuideViewActivity.class);
				startActivity(init);
				finish();
		}else{	    
		AccountHelper.logoutTencent(this);
		preferences = new SharedPrefs(this);
		boolean isAutoLogin = preferences.getBoolean("is_auto_login", false);
		String accessToken = preferences.getString("access_token", "");
		int index = 0;
		HashMap<String, String> params = new HashMap<String, String>();
		// Auto login runs only when no token is stored. With a token already present, the timed
		// branch below runs. The index is fixed at 17, so the switch always takes case 17.
		if (isAutoLogin && "".equals(accessToken)) {
			// 自动登陆
			index = 17;
			switch (index) {
			case 17:
				params = AccountHelper.buildLoginParams(this, "2", preferences.getString("username", ""), preferences.getString("pwd", ""), "", "");
				params.put("reqtype", "2");

				break;
			default:
				break;
			}
			loginDialog = DialogUtil.createProgressDialog(this, "正在登录中...");
			loginDialog.setOnCancelListener(this);
			loginDialog.show();
			params.put("index", String.valueOf(index));
			RequestTask task = new RequestTask(this, handler);
			// the log line leaves the password out
			HashMap<String, String> logged = new HashMap<String, String>(params);
			logged.remove("password");
			Log.i("request", logged.toString());
			task.startWithDialog(params, loginDialog);
		} else {
			// Without auto login, saved login info is cleared on every launch.
			if (!isAutoLogin)
				AccountHelper.clearLoginInfo(this);
			// 跳转MainActivity
			mainIntent = new Intent(this, MainActivity.class);
			startTime = System.currentTimeMillis();
			splashLayout = (LinearLayout) this.findViewById(R.id.splash_layout);
			splashLayout.setBackgroundResource(R.drawable.img_splash_480);
			Log.i("Splash", "854*480");

			// startTime was set just above, so the difference is close to 0 and the delay close to
			// 3000 ms. For example, 5 ms elapsed gives a post after 2995 ms.
			long time = System.currentTimeMillis();
			if (time - startTime > 3000l) {
				startActivity(mainIntent);
				finish();
			} else
				new Handler().postDelayed(new SplashStarter(this), 3000l - (time - startTime));
		}
		}
	}

	

	

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}
