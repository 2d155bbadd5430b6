/*
 * Hosts a web view that shows either the login page or the forgotten-password page, chosen by the
 * intent action. YhdWebViewClient catches the success redirect and calls dispatchData(19).
 * onDataReceived then sends the server login request, and onMessageReceived either saves the
 * account through loginSucceeded or shows why the login failed. loginSucceeded is static and works
 * with any Activity.
 */
package com.melverel.forumtools.ui.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.melverel.forumtools.R;
import com.melverel.forumtools.bean.LoginInfo;
import com.melverel.forumtools.ui.MainActivity;
import com.melverel.forumtools.ui.basic.HCBaseFragmentActivity;
import com.melverel.forumtools.util.AccountHelper;
import com.melverel.healthlibrary.client.ClientHooks;
import com.melverel.healthlibrary.client.DialogUtil;
import com.melverel.healthlibrary.client.StringUtil;
import com.melverel.healthlibrary.prefs.SharedPrefs;

import java.util.HashMap;
import java.util.Map;

public class yhdActivity extends HCBaseFragmentActivity {
    private static final String TAG = yhdActivity.class.getSimpleName();

    /**
     * Progress dialog
     */
    private ProgressDialog progressDialog;
    
    /**
     * User id of one drug store
     */
    String userId;
    
    /**
     * The web view of login and forget password 
     */
    private WebView webView;
    
    /**
     * Custom web chrome client
     */
    WebChromeClient chromeClient = new YhdChromeClient(this);
    
    /**
     * Custom web view client
     */
    WebViewClient webViewClient = new YhdWebViewClient(this);
    
    /**
     * YhdWebViewClient shows and hides this bar, and YhdChromeClient sets its progress.
     */
    ProgressBar progressBar;
    
    /**
     * Holds the intent action, "login" or "forgetpwd"; any other value keeps the default title and
     * leaves the url empty.
     */
    private String action = "";
    
    /**
     * Sent as the nickname in the login request and saved as the username after success.
     */
    private String defaultNickname = "一号店用户";
    
    @Override
    public final void setupViews() {
        action = getIntent().getAction();
        if("login".equals(action)){
            headBar.setTitle("一号店登录");
        } else if ("forgetpwd".equals(action)) {
            headBar.setTitle("忘记密码");
        }
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressDialog = DialogUtil.createProgressDialog(this, "加载中，请稍后");
        webView = (WebView) findViewById(R.id.help_web_content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_help_web_content);
        
        setupViews();
        
        // setupViews must run first, because onLoadData uses the web view it finds. The clients
        // are attached before loadUrl so that the first page's progress and redirects are seen.
        onLoadData();
        
        String url = "";
        if("login".equals(action)){
            url = "http://passport.111.com.cn/interfaces/authorize/yihaodian";
        } else if ("forgetpwd".equals(action)) {
            url = "http://passport.111.com.cn/sso/lost.action";
        }
        webView.loadUrl(url);
    }
    
    @Override
    public final void onLoadData() {
        // set web view
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);
    }

    @Override
    protected final void onMessageReceived(int msgWhat, Object result) {
        progressDialog.dismiss();
        LoginInfo loginInfo = (LoginInfo) result;
        progressDialog.dismiss();
        
        // if user login successful
        if (1 == loginInfo.getResult()) {
            loginSucceeded(this, loginInfo, defaultNickname, "", userId, false);
            finish();
        } else {
            if (!StringUtil.isEmpty(loginInfo.getDescription())) {
                DialogUtil.showToast(this, loginInfo.getDescription());
            } else {
                DialogUtil.showToast(this, "登录失败，请稍后重试...");
            }
        }
    }

    /**
     * 登录成功: 保存账号和登录信息，提示，回到主界面或通知刷新 (一号店、账号、QQ/支付宝、微博登录和注册共用)
     */
    static void loginSucceeded(Activity activity, LoginInfo loginInfo, String username, String pwd,
            String userId, boolean autoLogin) {
        SharedPrefs prefs = new SharedPrefs(activity);
        prefs.saveString("username", username);
        prefs.saveString("pwd", pwd);
        prefs.saveString("userid", userId);
        prefs.saveBoolean("is_auto_login", autoLogin);
        AccountHelper.saveLoginInfo(loginInfo, activity);
        DialogUtil.showToast(activity, "登录成功");
        // The caller's "launch" extra decides the next step: "main" opens MainActivity, and
        // anything else, including a missing extra, sends the two broadcasts.
        String launchAction = activity.getIntent().getStringExtra("launch");
        if ("main".equals(launchAction)) {
            activity.startActivity(new Intent(activity, MainActivity.class));
        } else {
            activity.sendBroadcast(new Intent("com.melverel.forumtools.updateLoginData"));
            activity.sendBroadcast(new Intent("com.melverel.forumtools.setUmengDeviceInfo"));
        }
        // Each ClientHooks listener is optional and runs only when set, always in the order
        // finish, refresh, reset.
        if (null != ClientHooks.finishListener) {
            ClientHooks.finishListener.onFinish();
        }
        if (null != ClientHooks.refreshListener) {
            ClientHooks.refreshListener.onRefresh();
        }
        if (null != ClientHooks.resetListener) {
            ClientHooks.resetListener.onReset();
        }
    }

    @Override
    protected final void onDataReceived(Object... result) {
        // result[0] must be an Integer, the value passed to dispatchData. The login fields are
        // merged over the map from buildParams, replacing any keys they share.
        HashMap params = buildParams(((Integer) result[0]).intValue(), "2");
        
        // build parameters
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("login_type", "101");
        // Reading the device id requires the phone-state permission; without it Android throws a
        // SecurityException.
        requestParams.put("mobile_id", ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
                .getDeviceId());
        requestParams.put("userid", userId);
        requestParams.put("nickname", defaultNickname);
        requestParams.put("reqtype", "2");
        params.putAll(requestParams);
        
        // send the request
        createDefaultRequest().start(params);
        // A new dialog replaces the field, so the later dismiss calls close the dialog shown for
        // this request.
        progressDialog = DialogUtil.createProgressDialog(this, "登录中...");
        progressDialog.show();
    }

    @Override
    protected final void onRequestFailed() {
        progressDialog.dismiss();
    }
}
