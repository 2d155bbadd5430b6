/*
 * Collects user feedback. The view setup shows device brand, model, OS and app version, and
 * onLoadData hooks a listener to the head bar's right "publish" button. When onDataReceived runs
 * it validates the two text fields, builds the request parameters and sends them;
 * onMessageReceived and onRequestFailed close the progress dialog, report the outcome in a toast
 * and record it with trackPageEnd, 1 for success and 0 for failure.
 */
package com.melverel.forumtools.ui.setting;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.melverel.forumtools.R;
import com.melverel.forumtools.ui.basic.BaseFragmentActivity;
import com.melverel.healthlibrary.client.CharWidth;
import com.melverel.healthlibrary.client.DialogUtil;
import com.melverel.healthlibrary.client.PhoneUtil;

import java.util.HashMap;

public class FeedbackActivity extends BaseFragmentActivity {

    /**
     * Set to this activity in onCreate before setupViews; every toast and dialog here uses it, so
     * it must be assigned before any callback runs.
     */
    private Context context;
    private TextView deviceInfo;
    private EditText contentEdit; // 意见编辑框
    private EditText emailEdit;   // 邮箱编辑框

    @Override public final void onLoadData() {

        headBar.setRightClickListener(new FeedbackClickListener(this));
    }

    @Override public final void setupViews() {
        deviceInfo = (TextView) findViewById(R.id.feedback_device_info);
        emailEdit = (EditText) findViewById(R.id.feedback_email_et);
        contentEdit = (EditText) findViewById(R.id.feedback_content_et);
        headBar.setTitle("意见反馈");
        headBar.setRightButton(android.R.color.transparent, "发布");

        // A null brand is skipped but the space is still added, so brand "X" with model "Y" gives
        // "X Y", while a null brand gives " Y".
        String deviceTypeStr = "";
        if (Build.BRAND != null) {
            deviceTypeStr += Build.BRAND;
        }
        deviceTypeStr += " " + Build.MODEL;
        deviceInfo.setText(getResources().getString(R.string.device_info, deviceTypeStr,
            PhoneUtil.getOsVersion(), PhoneUtil.getVersionName(this)));
    }

    @Override protected final void onMessageReceived(int msgType, Object obj) {
        super.onMessageReceived(msgType, obj);
        DialogUtil.dismissProgress();
        DialogUtil.showToast(context, "提交成功");
        finish();
        trackPageEnd("feedbackSendBtn", 1);
    }

    @Override protected final void onDataReceived(Object... obj) {
        String content = contentEdit.getText().toString();
        String email = emailEdit.getText().toString();
        // Content is required; email is optional, but a non-empty one must pass
        // CharWidth.isValidEmail.
        if (content.equals("")) {
            DialogUtil.showToast(context, "请输入反馈内容！");
        } else if (!email.equals("") && !CharWidth.isValidEmail(email)) {
            DialogUtil.showToast(context, "请输入正确邮箱！");
        } else {
            DialogUtil.showProgress(context, "正在提交中...");
            HashMap params;
            // obj[0] must be an Integer, or the cast throws; it and "2" seed the parameter map
            // from buildParams, and the fields below are added to it.
            params = buildParams(((Integer) obj[0]).intValue(), "2");
            params.put("email", "" + email);
            params.put("content", "" + content);
            params.put("device_type", "1");
            // The "" + concatenation turns each value into a String, and a null one into "null".
            params.put("system", "" + PhoneUtil.getOsVersion());
            params.put("version", "" + PhoneUtil.getVersionName(context));
            params.put("source", " ");
            createDefaultRequest().send(params);
        }
    }

    @Override protected final void onRequestFailed() {
        DialogUtil.dismissProgress();
        DialogUtil.showToast(context, "提交失败");
        trackPageEnd("feedbackSendBtn", 0);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        context = this;
        setupViews();
        onLoadData();
    }
}
