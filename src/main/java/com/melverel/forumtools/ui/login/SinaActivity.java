/*
 * Signs a user in to Weibo through its authorization page in a WebView, then either logs into this
 * app with that account or posts a share. Each step is a numbered request: onDataReceived builds
 * the parameters for an index and starts it, and onMessageReceived takes the reply under the same
 * number and asks for the next step. Step 20 trades the code for a token, 59 fetches the user, and
 * then 21 shares or 19 logs in. sinaUid and sinaName carry data from one step to the next, and the
 * token, uid, expiry and name are kept in SharedPrefs.
 */
package com.melverel.forumtools.ui.login;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.melverel.forumtools.R;
import com.melverel.forumtools.bean.LoginInfo;
import com.melverel.forumtools.bean.SinaShareInfo;
import com.melverel.forumtools.bean.SinalTokenInfo;
import com.melverel.forumtools.bean.SinalUserInfo;
import com.melverel.forumtools.ui.basic.HCBaseFragmentActivity;
import com.melverel.forumtools.util.AccountHelper;
import com.melverel.forumtools.util.ShareUtils;
import com.melverel.healthlibrary.client.DialogUtil;
import com.melverel.healthlibrary.client.StringUtil;
import com.melverel.healthlibrary.prefs.SharedPrefs;

import java.util.HashMap;

/**
 * 新浪微博授权: 绑定并登录(sina_auto)或授权后分享(sina_share)
 * 
 */
public class SinaActivity extends HCBaseFragmentActivity {
    public static final String TAG = SinaActivity.class.getSimpleName();

    private static final String APP_KEY = "YOUR_SINA_APP_KEY";
    private static final String APP_SECRET = "YOUR_SINA_APP_SECRET";
    /**
     * Sent both in the authorize URL and in the token exchange; under OAuth 2.0 the two values
     * must be identical for the exchange to be accepted.
     */
    static final String REDIRECT_URL = "http://m.example/mobile/sina_callback";

    /**
     * Progress dialog
     */
    private ProgressDialog progressDialog;

    /**
     * The web view of sina authorize page
     */
    private WebView webView;

    /**
     * Custom web chrome client
     */
    WebChromeClient chromeClient = new SinaChromeClient(this);

    /**
     * Custom web view client
     */
    WebViewClient webViewClient = new SinaWebViewClient(this);

    ProgressBar progressBar;

    /**
     * Holds the intent action: "sina_share" leads to a share after sign-in, and anything else,
     * null included, leads to a login.
     */
    private String action = "";

    private SharedPrefs prefs;

    /**
     * Set from the token reply in step 20 and needed by steps 59 and 19, so neither of those may
     * run before it.
     */
    private String sinaUid;

    /**
     * Screen name from step 59, passed twice into the login parameters of step 19.
     */
    private String sinaName;

    @Override
    public final void setupViews() {
        action = getIntent().getAction();
        headBar.setTitle("新浪微博");
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        webView = (WebView) findViewById(R.id.help_web_content);
        prefs = new SharedPrefs(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view must come first, because setupViews looks up its views in this layout.
        setContentView(R.layout.activity_help_web_content);

        setupViews();

        // onLoadData needs the webView found by setupViews, and the clients must be in place
        // before loadUrl so that they see every page this load leads to.
        onLoadData();

        // Asks for an authorization code in the mobile layout; the page then sends the browser on
        // to REDIRECT_URL with that code.
        webView.loadUrl("https://api.weibo.com/oauth2/authorize?client_id=" + APP_KEY
                + "&response_type=code&display=mobile&redirect_uri=" + REDIRECT_URL);
    }

    @Override
    public final void onLoadData() {
        // set web view
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);
    }

    @Override
    protected final void onDataReceived(Object... result) {
        // result[0] is the step index; for step 20, result[1] holds the authorization code.
        int index = ((Integer) result[0]).intValue();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("index", String.valueOf(index));
        switch (index) {
        case 20:
            // 用授权码换取access_token
            params.put("reqtype", "2");
            params.put("client_id", APP_KEY);
            params.put("client_secret", APP_SECRET);
            params.put("grant_type", "authorization_code");
            params.put("code", (String) result[1]);
            params.put("redirect_uri", REDIRECT_URL);
            break;
        case 59:
            // 获取微博用户信息
            params.put("reqtype", "1");
            // Uses the token saved by step 20, or an empty string when none is stored.
            params.put("access_token", prefs.getString("sina_access_token", ""));
            params.put("uid", sinaUid);
            break;
        // A login_type extra on the intent overrides the default type.
        case 19:
            // 微博账号登录
            params.putAll(AccountHelper.buildLoginParams(this,
                    getIntent().getStringExtra("login_type") == null ? "103"
                            : getIntent().getStringExtra("login_type"),
                    sinaName, "", sinaUid, sinaName));
            params.put("reqtype", "2");
            break;
        case 21:
            // 分享到新浪微博
            params.put("reqtype", "2");
            // Builds the share from the stored token and the text the caller put in the
            // "share_value" extra.
            params.putAll(ShareUtils.buildShareParams(prefs.getString("sina_access_token", ""),
                    getIntent().getStringExtra("share_value"),
                    "http://ww4.sinaimg.cn/square/78c1fef3gw1ehx5d3bpylj20280280sj.jpg"));
            break;
        }
        createDefaultRequest().start(params);
        // One dialog is made on first use and shown again for each later step; onMessageReceived
        // and onRequestFailed dismiss it.
        if (progressDialog == null) {
            progressDialog = DialogUtil.createProgressDialog(this, "加载中，请稍后");
        }
        progressDialog.show();
    }

    @Override
    protected final void onMessageReceived(int msgWhat, Object result) {
        progressDialog.dismiss();
        switch (msgWhat) {
        case 20:
            SinalTokenInfo tokenInfo = (SinalTokenInfo) result;
            // An empty token means the exchange failed, so the user is told and the screen closes.
            if (!TextUtils.isEmpty(tokenInfo.getAccess_token())) {
                sinaUid = tokenInfo.getUid();
                prefs.saveString("sina_access_token", tokenInfo.getAccess_token());
                prefs.saveString("sina_uid", sinaUid);
                // Stores the expiry as an absolute time in milliseconds: with expires_in "3600" it
                // is now plus 3,600,000.
                prefs.saveString("sina_expire_time", String.valueOf(System.currentTimeMillis()
                        + StringUtil.toLong(tokenInfo.getExpires_in()) * 1000L));
                dispatchData(59);
            } else {
                DialogUtil.showToast(this, "新浪微博授权失败");
                finish();
            }
            break;
        case 59:
            SinalUserInfo userInfo = (SinalUserInfo) result;
            // Saved before the next step is asked for, because step 19 reads it.
            sinaName = userInfo.getScreen_name();
            prefs.saveString("sina_name", sinaName);
            if ("sina_share".equals(action)) {
                dispatchData(21);
            } else {
                dispatchData(19);
            }
            break;
        case 21:
            SinaShareInfo shareInfo = (SinaShareInfo) result;
            // No error code means the post went through; otherwise the code is parsed to a number
            // and looked up for a message.
            if (TextUtils.isEmpty(shareInfo.getError_code())) {
                DialogUtil.showToast(this, "新浪微博分享成功");
            } else {
                DialogUtil.showToast(this,
                        ShareUtils.getErrorMessage(Integer.valueOf(shareInfo.getError_code())));
            }
            finish();
            break;
        case 19:
            LoginInfo loginInfo = (LoginInfo) result;
            // Result 1 is success; a failure shows the server's description, or a general message
            // when there is none, and the screen closes in every case.
            if (1 == loginInfo.getResult()) {
                yhdActivity.loginSucceeded(this, loginInfo, sinaName, "", sinaUid, false);
            } else if (!StringUtil.isEmpty(loginInfo.getDescription())) {
                DialogUtil.showToast(this, loginInfo.getDescription());
            } else {
                DialogUtil.showToast(this, "登录失败，请稍后重试...");
            }
            finish();
            break;
        }
    }

    @Override
    protected final void onRequestFailed() {
        // Only the dialog is closed, so the chain stops and the screen stays open on the web page.
        progressDialog.dismiss();
    }
}
