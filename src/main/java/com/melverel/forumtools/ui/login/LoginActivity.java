/*
 * Runs the login screen. Server logins go through onDataReceived: request 17 sends the typed name
 * and password, and any other number sends loginType, userId and displayName, which must be set
 * beforehand. The yhd, Sina and register buttons instead start other screens for a result. Before
 * each of those, the access_token is saved in tokenBefore, and onActivityResult closes this screen
 * only when a new non-empty token has appeared. Answers arrive in onMessageReceived, which on
 * success hands the account to yhdActivity.loginSucceeded and finishes.
 */
package com.melverel.forumtools.ui.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.android.MobileSecurePayHelper;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.melverel.forumtools.R;
import com.melverel.forumtools.bean.LoginInfo;
import com.melverel.forumtools.ui.basic.BaseFragmentActivity;
import com.melverel.forumtools.util.AccountHelper;
import com.melverel.healthlibrary.client.DialogUtil;
import com.melverel.healthlibrary.client.StringUtil;
import com.melverel.healthlibrary.prefs.SharedPrefs;

import java.util.HashMap;

/**
 * 登录界面: 用户名密码登录(17)，QQ、支付宝、一号店、新浪微博登录(19)
 * 
 */
public class LoginActivity extends BaseFragmentActivity implements View.OnClickListener {
    public static final String TAG = LoginActivity.class.getSimpleName();

    /**
     * Progress dialog
     */
    ProgressDialog progressDialog;

    /**
     * Third-party user id (QQ openid, alipay user id)
     */
    String userId = "";

    /**
     * "2" own account, 102 QQ, 104 alipay
     */
    String loginType = "2";

    /**
     * Kept in fields because the request and the success path read them later. For a third-party
     * request they hold the last password attempt's values, or null if there was none.
     */
    String username;
    String password;
    String displayName = "";

    Tencent tencent;

    /**
     * QQ session data, kept apart from the app's own "appdata" file
     */
    SharedPreferences prefs;

    /**
     * Listener of QQ user info
     */
    IUiListener qqUserInfoListener = new QqUserInfoListener(this);

    /**
     * Listener of QQ login
     */
    private IUiListener qqLoginListener = new QqLoginListener(this);

    /**
     * Handler of alipay result
     */
    private Handler alipayHandler = new AlipayLoginHandler(this);

    private EditText usernameEdit;
    private EditText passwordEdit;
    private CheckBox autoLoginCheck;
    private Button loginButton;
    private TextView registerText, forgetPwdText;
    private Button qqButton, sinaButton, alipayButton, yhdButton;
    private String tokenBefore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        prefs = getSharedPreferences("qq_login", Context.MODE_PRIVATE);
        tencent = Tencent.createInstance("YOUR_TENCENT_APP_ID", getApplicationContext());
        // setupViews must run before onLoadData, which attaches click listeners to the views that
        // setupViews finds.
        setupViews();
        onLoadData();
    }

    @Override
    public final void setupViews() {
        headBar.setTitle("登录");
        usernameEdit = (EditText) findViewById(R.id.login_username_et);
        passwordEdit = (EditText) findViewById(R.id.login_password_et);
        autoLoginCheck = (CheckBox) findViewById(R.id.login_auto_cb);
        loginButton = (Button) findViewById(R.id.login_button);
        registerText = (TextView) findViewById(R.id.login_register_tv);
        forgetPwdText = (TextView) findViewById(R.id.login_forget_pwd_tv);
        qqButton = (Button) findViewById(R.id.login_qq_btn);
        sinaButton = (Button) findViewById(R.id.login_sina_btn);
        alipayButton = (Button) findViewById(R.id.login_alipay_btn);
        yhdButton = (Button) findViewById(R.id.login_yhd_btn);
        // Prefills the last saved username from the app's own preferences; the password field
        // stays empty.
        usernameEdit.setText(new SharedPrefs(this).getString("username", ""));
    }

    @Override
    public final void onLoadData() {
        loginButton.setOnClickListener(this);
        registerText.setOnClickListener(this);
        forgetPwdText.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        sinaButton.setOnClickListener(this);
        alipayButton.setOnClickListener(this);
        yhdButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One Intent serves every branch, and only the branches that open another screen fill it
        // in.
        Intent intent = new Intent();
        switch (v.getId()) {
        case R.id.login_button:
            // 用户名密码登录
            username = usernameEdit.getText().toString().trim();
            password = passwordEdit.getText().toString();
            if (StringUtil.isEmpty(username)) {
                showToast("请输入用户名");
            } else if (StringUtil.isEmpty(password)) {
                showToast("请输入密码");
            } else {
                // Clearing matters because onMessageReceived passes userId to loginSucceeded even
                // for request 17, so a left-over QQ or alipay id would go with it.
                loginType = "2";
                userId = "";
                displayName = "";
                dispatchData(17);
            }
            break;
        case R.id.login_register_tv:
            // Saved so onActivityResult can tell a token written by the started screen from one
            // that was already there.
            tokenBefore = new SharedPrefs(this).getString("access_token", "");
            intent.setClass(this, RegisterActivity.class);
            // Passes the caller's launch extra on unchanged, or null when it is absent.
            intent.putExtra("launch", getIntent().getStringExtra("launch"));
            startActivityForResult(intent, 1);
            break;
        case R.id.login_forget_pwd_tv:
            // Started without a result, so returning from it never closes this screen.
            intent.setClass(this, yhdActivity.class);
            intent.setAction("forgetpwd");
            startActivity(intent);
            break;
        case R.id.login_qq_btn:
            // QQ登录, QqLoginListener收到openid后取用户信息
            MobclickAgent.onEvent(this, "qqLogin");
            DialogUtil.showProgress(this, "QQ登录中");
            tencent.login(this, "all", qqLoginListener);
            break;
        case R.id.login_alipay_btn:
            // 支付宝登录, 结果交给AlipayLoginHandler
            MobclickAgent.onEvent(this, "alipayLogin");
            progressDialog = DialogUtil.createProgressDialog(this, "支付宝登录中");
            progressDialog.show();
            MobileSecurePayHelper.login(this, alipayHandler, 543);
            break;
        case R.id.login_yhd_btn:
            tokenBefore = new SharedPrefs(this).getString("access_token", "");
            intent.setClass(this, yhdActivity.class);
            intent.setAction("login");
            intent.putExtra("launch", getIntent().getStringExtra("launch"));
            startActivityForResult(intent, 1);
            break;
        case R.id.login_sina_btn:
            tokenBefore = new SharedPrefs(this).getString("access_token", "");
            intent.setClass(this, SinaActivity.class);
            intent.setAction("sina_auto");
            intent.putExtra("launch", getIntent().getStringExtra("launch"));
            startActivityForResult(intent, 1);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 一号店、微博登录或注册成功后关闭登录界面
        String token = new SharedPrefs(this).getString("access_token", "");
        if (!StringUtil.isEmpty(token) && !token.equals(tokenBefore)) {
            finish();
        }
    }

    @Override
    protected final void onDataReceived(Object... args) {
        // args[0] is the request number, passed as an Integer.
        int index = ((Integer) args[0]).intValue();
        HashMap<String, String> params;
        if (index == 17) {
            // Request 17 always sends type "2" with empty third-party fields, whatever those
            // fields hold.
            params = AccountHelper.buildLoginParams(this, "2", username, password, "", "");
        } else {
            params = AccountHelper.buildLoginParams(this, loginType, username, password, userId,
                    displayName);
        }
        params.put("index", String.valueOf(index));
        params.put("reqtype", "2");
        // The dialog is shown after the request starts; both onMessageReceived and onRequestFailed
        // dismiss it.
        createDefaultRequest().start(params);
        progressDialog = DialogUtil.createProgressDialog(this, "登录中...");
        progressDialog.show();
    }

    @Override
    protected final void onMessageReceived(int msgWhat, Object result) {
        // Expects the dialog from onDataReceived to be showing and the result to be a LoginInfo.
        progressDialog.dismiss();
        LoginInfo loginInfo = (LoginInfo) result;

        // if user login successful
        if (1 == loginInfo.getResult()) {
            // The label is "login" for request 17 and "openLogin" for any other, the same labels
            // that failures report.
            trackPageEnd(msgWhat == 17 ? "login" : "openLogin", true);
            yhdActivity.loginSucceeded(this, loginInfo, username, password, userId,
                    msgWhat == 17 && autoLoginCheck.isChecked());
            finish();
        } else {
            trackLoginFailed(msgWhat == 17 ? "login" : "openLogin");
            if (!StringUtil.isEmpty(loginInfo.getDescription())) {
                DialogUtil.showToast(this, loginInfo.getDescription());
            } else {
                DialogUtil.showToast(this, "登录失败，请稍后重试...");
            }
        }
    }

    @Override
    protected final void onRequestFailed() {
        progressDialog.dismiss();
    }

    /**
     * 统计登录开始
     */
    final void trackPageStart(String label) {
        MobclickAgent.onPageStart(label);
    }

    /**
     * 统计登录取消
     */
    final void trackLoginCanceled(String label) {
        // Cancelled and failed logins both go to trackPageEnd with false, so the statistics cannot
        // tell them apart.
        trackPageEnd(label, false);
    }

    /**
     * 统计登录失败
     */
    final void trackLoginFailed(String label) {
        trackPageEnd(label, false);
    }
}
