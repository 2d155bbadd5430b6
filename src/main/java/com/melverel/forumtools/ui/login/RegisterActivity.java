/*
 * Register screen. A button press checks both fields, shows a progress dialog and sends request 18
 * through a RequestTask with a RegisterHandler bound to this activity. processRequestComplete then
 * reads the LoginInfo answer, and on success hands the account to yhdActivity.loginSucceeded and
 * closes the screen.
 */
package com.melverel.forumtools.ui.login;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melverel.forumtools.R;
import com.melverel.forumtools.bean.LoginInfo;
import com.melverel.forumtools.ui.basic.BaseFragmentActivity;
import com.melverel.forumtools.util.AccountHelper;
import com.melverel.healthlibrary.client.DialogUtil;
import com.melverel.healthlibrary.client.RequestTask;
import com.melverel.healthlibrary.client.StringUtil;

import java.util.HashMap;

/**
 * 注册界面: 注册成功后保存账号并直接登录
 * 
 */
public class RegisterActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Progress dialog, dismissed by RegisterHandler
     */
    ProgressDialog progressDialog;

    private EditText usernameEdit;
    private EditText passwordEdit;
    private Button registerButton;
    /**
     * Kept from the click so the success path saves the same name and password that were sent.
     */
    private String username;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        headBar.setTitle("注册");
        usernameEdit = (EditText) findViewById(R.id.register_username_et);
        passwordEdit = (EditText) findViewById(R.id.register_password_et);
        registerButton = (Button) findViewById(R.id.register_button);
        registerButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The username is trimmed, but the password is sent as typed.
        username = usernameEdit.getText().toString().trim();
        password = passwordEdit.getText().toString();
        if (StringUtil.isEmpty(username)) {
            showToast("请输入用户名");
        } else if (StringUtil.isEmpty(password)) {
            showToast("请输入密码");
        } else {
            // Uses the same builder as the password login, with type "2" and no third-party id or
            // display name, under request number 18.
            HashMap<String, String> params = AccountHelper.buildLoginParams(this, "2", username,
                    password, "", "");
            params.put("index", "18");
            params.put("reqtype", "2");
            // The dialog is shown before the task starts, so it covers the screen for the whole
            // request.
            progressDialog = DialogUtil.createProgressDialog(this, "注册中...");
            progressDialog.show();
            new RequestTask(this, new RegisterHandler(this)).start(params);
        }
    }

    /**
     * 处理注册请求的返回结果
     */
    final void processRequestComplete(int index, Object result) {
        // result must be a LoginInfo, and a result of 1 means success.
        LoginInfo loginInfo = (LoginInfo) result;
        if (1 == loginInfo.getResult()) {
            DialogUtil.showToast(this, "注册成功");
            // Auto login is always switched on after registering, and the third-party id is empty.
            yhdActivity.loginSucceeded(this, loginInfo, username, password, "", true);
            finish();
        } else if (!StringUtil.isEmpty(loginInfo.getDescription())) {
            DialogUtil.showToast(this, loginInfo.getDescription());
        } else {
            // Falls back to the request_failed string when the server gives no description.
            DialogUtil.showToast(this, getResources().getString(R.string.request_failed));
        }
    }
}
