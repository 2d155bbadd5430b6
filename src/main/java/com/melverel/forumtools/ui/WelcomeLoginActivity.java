/*
 * Welcome screen offering login, registration or guest browsing. On creation it clears saved login
 * info and, if auto login is on, logs in at once with the stored username and password. The reply
 * reaches handleResponse, which saves the account through AccountHelper and opens MainActivity, or
 * shows an error and opens LoginActivity. Login and browse finish this screen, while register
 * leaves it on the back stack.
 */
package com.melverel.forumtools.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.melverel.forumtools.R;
import com.melverel.forumtools.bean.LoginInfo;
import com.melverel.forumtools.ui.login.LoginActivity;
import com.melverel.forumtools.ui.login.RegisterActivity;
import com.melverel.forumtools.util.AccountHelper;
import com.melverel.healthlibrary.client.DialogUtil;
import com.melverel.healthlibrary.client.RequestTask;
import com.melverel.healthlibrary.client.StringUtil;
import com.melverel.healthlibrary.prefs.SharedPrefs;

import java.util.HashMap;

public class WelcomeLoginActivity extends Activity implements DialogInterface.OnCancelListener,View.OnClickListener {
	
	private Button loginButton;    //登录按钮
	private Button registerButton; //注册按钮
	private Button mainButton;     //游览按钮
	private SharedPrefs preferences;
	ProgressDialog loginDialog;
	/**
	 * Given to the auto-login RequestTask so the reply comes back to this activity.
	 */
	Handler handler = new WelcomeLoginHandler(this); 

	// 处理登录请求的返回结果
	void handleResponse(int index, Object result) {
		switch (index) {
		case 17: {
			LoginInfo info = (LoginInfo) result;
			// Result 1 is success. A reply description, when present, replaces the generic error
			// text.
			if (1 == info.getResult()) {
				AccountHelper.saveLoginInfo(info, this);
				startActivity(new Intent(this, MainActivity.class));
				finish();
				break;
			}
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
	 * Shows the error, then opens LoginActivity marked with launch "main" and finishes this
	 * screen.
	 */
	final void showErrorAndLogin(String errorString) {
		DialogUtil.showToast(this, errorString);
		Intent intent = new Intent(WelcomeLoginActivity.this, LoginActivity.class);
		intent.putExtra("launch", "main");
		startActivity(intent);
		finish();
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		finish();
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		
		switch (v.getId()) {

		case R.id.login_button:
			intent.setClass(WelcomeLoginActivity.this, LoginActivity.class);
	        intent.putExtra("launch", "main");
	        startActivity(intent);
	        finish();
			break;
		case R.id.main_button:
			intent.setClass(WelcomeLoginActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
			break;
		// Not finished, so Back from registration returns here.
		case R.id.register_button:
			intent.setClass(WelcomeLoginActivity.this, RegisterActivity.class);
			intent.putExtra("launch", "main");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_welcome);
		//获取按钮控件
		loginButton=(Button) findViewById(R.id.login_button);
		registerButton=(Button) findViewById(R.id.register_button);
		mainButton=(Button) findViewById(R.id.main_button);
		//给按钮增加监听事件
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		mainButton.setOnClickListener(this);
		
        preferences = new SharedPrefs(WelcomeLoginActivity.this);
        // Runs before the auto-login flag and credentials are read, so those keys must survive
        // clearLoginInfo for auto login to happen.
        AccountHelper.clearLoginInfo(this);
        boolean auto_flag=preferences.getBoolean("is_auto_login", false);
        if(auto_flag){
        	// The index is fixed at 17, so the switch always builds login parameters with request
        	// type "2".
        	int index=17;
        	HashMap<String, String> params = new HashMap<String, String>();
    		switch (index) {
    		case 17:{
    			params = AccountHelper.buildLoginParams(WelcomeLoginActivity.this, "2", preferences.getString("username", ""), preferences.getString("pwd", ""), "", "");
    			params.put("reqtype", "2");
    			break;
    		}
    		default:
    			break;
    		}
    		loginDialog = DialogUtil.createProgressDialog(WelcomeLoginActivity.this, "正在登录中...");
    		loginDialog.setOnCancelListener(WelcomeLoginActivity.this);
    		loginDialog.show();
    		params.put("index", String.valueOf(index));
    		RequestTask task = new RequestTask(WelcomeLoginActivity.this, handler);
    		// the log line leaves the password out
    		HashMap<String, String> logged = new HashMap<String, String>(params);
    		logged.remove("password");
    		Log.i("request", logged.toString());
    		task.startWithDialog(params, loginDialog); 
        }
	}

}
