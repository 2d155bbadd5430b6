package com.melverel.forumtools.ui.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.melverel.forumtools.R;
import com.melverel.forumtools.bean.VersionBean;
import com.melverel.forumtools.ui.MainApp;
import com.melverel.forumtools.ui.basic.HCBaseFragmentActivity;
import com.melverel.forumtools.ui.login.LoginActivity;
import com.melverel.forumtools.ui.login.SinaActivity;
import com.melverel.forumtools.ui.view.CustomDialogBuilder;
import com.melverel.forumtools.util.AccountHelper;
import com.melverel.forumtools.util.PushHelper;
import com.melverel.forumtools.util.ShareHelper;
import com.melverel.forumtools.util.ViewHelper;
import com.melverel.healthlibrary.bean.BaseBean;
import com.melverel.healthlibrary.client.DialogUtil;
import com.melverel.healthlibrary.client.Logger;
import com.melverel.healthlibrary.client.PhoneUtil;
import com.melverel.healthlibrary.client.RequestTask;
import com.melverel.healthlibrary.prefs.SharedPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置Activity
 *
 */
public class SettingActivity extends HCBaseFragmentActivity implements View.OnClickListener {

    private RelativeLayout checkUpdateLayout,shareLayout,settingLayoutF,logoutLayout;
    private RelativeLayout aboutLayout,feedbackLayout;
    private LinearLayout weiboLayout;
    private TextView versionText,loginText,sinaNameText,updateBadgeText;
    private Button  pushButton;

    Context context9;
    /**
     * hasNewVersion marks a check the user asked for. It starts false in onCreate and only a tap
     * on the update row sets it, so the automatic check never shows the dialog or the "latest
     * version" toast.
     */
    private boolean hasNewVersion, loggedIn;
    String updateUrl;
    SharedPrefs prefs;
    private String sinaName;
    private String sinaAccessToken;
    Handler pushHandler = new Handler();

    /**
     * 刷新微博绑定
     */
    final void refreshWeiboBinding(){
        sinaName=prefs.getString("sina_name", "");
        sinaAccessToken=prefs.getString("sina_access_token", "");
        // Counts as bound only when both the name and the token are non-empty. The click handler
        // uses the same test to choose between binding and unbinding.
        if(!TextUtils.isEmpty(sinaName)&&!TextUtils.isEmpty(sinaAccessToken)){
            sinaNameText.setText(sinaName);
        }else{
            sinaNameText.setText("未绑定");
        }
    }

    /**
     * 显示更新提示对话框
     */
    private void showUpdateDialog() {
        if(hasNewVersion){
            new AlertDialog.Builder(context9)
            .setTitle("更新版本")
            .setIcon(R.drawable.ic_launcher)
            .setPositiveButton("前往下载", new ConfirmClickListener(this))
            .setNegativeButton("取消下载", new EmptyDialogListener(this)).show();
        }
    }

    /**
     * 刷新Push按钮
     */
    final void refreshPushButton(){
        // With no access token the button always shows the off state, whatever the push switch
        // says.
        if(TextUtils.isEmpty(prefs.getString("access_token", ""))){
            pushButton.setBackgroundResource(R.drawable.xz_04);
            pushButton.setText("关");
        }else{
            if(!PushHelper.isPushSwitchOn(this)){
                pushButton.setBackgroundResource(R.drawable.xz_04);
                pushButton.setText("关");
            }else{
                pushButton.setBackgroundResource(R.drawable.xz_04_03);
                pushButton.setText("开");
            }
        }
    }

    /**
     * 切换PUSH状态
     */
    final void togglePush(){
        //刷新推送状态
        if(prefs.getBoolean("is_bind_umeng_push", false)){
            // dispatchData(61) with no extra arguments makes onDataReceived pass true for both
            // push flags.
            dispatchData(61);
        }else{
            dispatchData(62);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        context9=this;
        hasNewVersion=false;
        // onRefresh2 must run first. onLoadData and the version text below use the views it looks
        // up.
        onRefresh2();
        onLoadData();

        // 获取当前程序的版本号
        PackageManager mpackageManager = this.getPackageManager();
        try {
            PackageInfo info = mpackageManager.getPackageInfo(
                    getPackageName(), 0);
            versionText.setText(getString(R.string.version_format, info.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("SettingActivity", "getPackageInfo error.", e);
        }

        // 获取是否需要更新
        prefs = new SharedPrefs(this);
        updateUrl = prefs.getString("update_url", "");
        // A stored URL shows the badge at once. The check runs either way, so a version installed
        // since then clears the badge and the stored URL.
        if (!updateUrl.equals("")) {
            // 显示提示信息
            updateBadgeText.setVisibility(View.VISIBLE);
        }
        // 检测更新
        dispatchData(56);
        refreshPushButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This local prefs hides the field. It is used only to read the login state, which is
        // refreshed on every resume.
        SharedPrefs prefs = MainApp.getSharedPrefs(context9);
        String token = prefs.getString("access_token", "");
        if (token.equals("")) {
            loggedIn = false;
            loginText.setText("登录");
        } else {
            loggedIn = true;
            loginText.setText("退出");
        }
        //刷新微博绑定
        refreshWeiboBinding();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {

            case R.id.layout_check_update:
                // 检查版本
                MobclickAgent.onEvent(this, "checkUpdateItem");
                // Set before the request so the reply may show the dialog or the toast.
                hasNewVersion = true;
                if (updateUrl.equals("")) {
                    dispatchData(56);
                } else {
                    showUpdateDialog();
                }
                break;

            case R.id.offset_layout1:
                // 新浪微博绑定
                MobclickAgent.onEvent(this, "boundWeiboItem");
                // Either value missing counts as unbound, the same test as refreshWeiboBinding.
                if(TextUtils.isEmpty(sinaAccessToken)||TextUtils.isEmpty(sinaName)){
                    intent.setClass(this, SinaActivity.class);
                    intent.setAction("sina_auto");
                    startActivity(intent);
                }else{
                    CustomDialogBuilder builder = new CustomDialogBuilder(this);
                    builder.setTitle("确定取消绑定新浪微博吗？");
                    builder.setPositiveButton("确定",new SinaLogoutClickListener(this));
                    builder.setNegativeButton("取消",new DismissDialogListener(this));
                    builder.create().show();
                }

                break;

            case R.id.text_set_layout:
                // 我要分享
                MobclickAgent.onEvent(this,"share");
                new ShareHelper(this).showShareDialog(getResources().getString(R.string.share_title),
                        getResources().getString(R.string.share_content),"http://m.example/mobile/download.apk");
                break;
            case R.id.logout_layout:

                // 登录界面
                if (loggedIn) {

                    // 发送广播
                    sendBroadcast(new Intent("com.melverel.forumtools.updateLoginData"));
                    AccountHelper.logoutTencent(this);

                    //更新Umeng设备信息
                    Intent intent2=new Intent("com.melverel.forumtools.setUmengDeviceInfo");
                    intent2.putExtra("isSystemPush", false);
                    // Read the token and the push switch here, ahead of clearLoginInfo below, so the
                    // broadcast carries the values from the logged-in state.
                    intent2.putExtra("access_token", prefs.getString("access_token",""));
                    intent2.putExtra("is_push", PushHelper.isPushSwitchOn(this));
                    sendBroadcast(intent2);

                    // 清空登录数据
                    AccountHelper.clearLoginInfo(this);
                }

                // Opens the login screen and closes settings whether or not the user was logged
                // in.
                intent.setClass(this, LoginActivity.class);
                startActivity(intent);
                finish();

                break;
            case R.id.offset_push:
                if (!ViewHelper.requireLogin(context9)) {
                    boolean isPush=PushHelper.isPushSwitchOn(this);
                    //统计-----------------------------------
                    trackEvent("acceptPushChk",isPush);
                    Logger.info("info","---------->setting-->ispush："+isPush);
                    if(isPush){
                        // Switch on: request 61 with flags (false, true), which reach
                        // buildPushParams as its two boolean arguments.
                        dispatchData(61,false,true);
                    }else if(!isPush&&PushHelper.isPushEnabled(this)){
                        // Switch off but push already enabled: togglePush picks request 61 or 62
                        // from is_bind_umeng_push.
                        togglePush();
                    }else{
                        // Otherwise register with Umeng first. umengRegisterCallback handles the
                        // result.
                        PushHelper.enablePush(SettingActivity.this, umengRegisterCallback);
                    }
                }
                break;

            case R.id.about_moses_android:
                // 关于应用
                MobclickAgent.onEvent(this, "aboutusItem");
                intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;

            case R.id.layout_feedback:
                // 意见反馈
                MobclickAgent.onEvent(this, "feedbackItem");
                intent.setClass(this, FeedbackActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    public final void onRefresh2() {
        headBar.setTitle("系统设置");
        checkUpdateLayout = (RelativeLayout) findViewById(R.id.layout_check_update);
        shareLayout=(RelativeLayout) findViewById(R.id.text_set_layout);
        settingLayoutF=(RelativeLayout) findViewById(R.id.splendidLayout);
        logoutLayout=(RelativeLayout) findViewById(R.id.logout_layout);
        aboutLayout=(RelativeLayout) findViewById(R.id.about_moses_android);
        feedbackLayout=(RelativeLayout) findViewById(R.id.layout_feedback);
        weiboLayout=(LinearLayout) findViewById(R.id.offset_layout1);
        pushButton=(Button) findViewById(R.id.offset_push);

        versionText = (TextView) findViewById(R.id.app_version_tv);
        loginText = (TextView) findViewById(R.id.set_logout_info);
        sinaNameText=(TextView) findViewById(R.id.weibo_name);
        updateBadgeText = (TextView) findViewById(R.id.text_update_bagde);


    }

    @Override
    protected final void onMessageReceived(int reqTid, Object data) {
        super.onMessageReceived(reqTid, data);
        // Every reply closes the progress dialog, whatever the request.
        DialogUtil.dismissProgress();
        switch (reqTid) {
            case 56:
                trackPageEnd("personalBPItemClick",1);
                // An error reply (code other than "1") comes as an InformationList, not a VersionBean.
                if (!(data instanceof VersionBean)) {
                    break;
                }
                VersionBean clientBean = (VersionBean) data;
                // Exact string match. Any server version that differs from the installed one,
                // older or newer, shows the badge.
                if (clientBean.version.equals(PhoneUtil
                        .getVersionName(context9))) {
                    // 最新版本
                    prefs.saveString("update_url", "");
                    updateUrl = "";
                    updateBadgeText.setVisibility(View.GONE);
                    if (hasNewVersion) {
                        DialogUtil.showToast(context9, "已经是最新版本！");
                    }
                } else {
                    updateBadgeText.setVisibility(View.VISIBLE);
                    prefs.saveString("update_url", clientBean.url);
                    updateUrl = prefs.getString("update_url",
                            clientBean.url);
                    showUpdateDialog();
                }
                break;
            case 61:
                // A reply to 61 while the switch is still on leads to unregistering. Otherwise it
                // is treated as the reply to an enable request.
                boolean isPush=PushHelper.isPushSwitchOn(this);
                Logger.info("info","--------->INDEX_SET_UMENG_DEVICE_INFO-->isPush:"+isPush);
                if(isPush){
                    PushHelper.disablePush(this,umengUnregisterCallback);
                }else{
                    BaseBean baseBean=(BaseBean)data;
                    // Only code "1" saves push as enabled and refreshes the button. Any other code
                    // leaves both as they were.
                    if("1".equals(baseBean.getCode())){
                        PushHelper.savePushEnabled(this, true);
                        Logger.info("info","--->push---->finish---->success");
                        refreshPushButton();
                    }
                }

                break;
            case 62:
                Logger.info("info","--->push---->finish");
                BaseBean baseBean2=(BaseBean)data;
                if("1".equals(baseBean2.getCode())){
                    PushHelper.savePushEnabled(this, true);
                    Logger.info("info","--->push---->finish---->success");
                    refreshPushButton();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected final void onDataReceived(Object... args) {
        // args[0] must be an Integer request index. It is also sent to the server as the "index"
        // parameter.
        int index = (Integer) args[0];
        Map<String, String> map = new HashMap<String, String>();
        switch (index) {
            case 56:
                RequestTask task = createDefaultRequest();
                map.put("index", index + "");
                map.put("reqtype", "2");
                task.start(map);
                DialogUtil.showProgress(context9, "正在检测中...");
                break;
            case 61:
            case 62:
                RequestTask task2 = createDefaultRequest();
                map.put("index", index + "");
                map.put("reqtype", "2");
                map.putAll(PushHelper.buildPushParams(this,
                        args.length>1?Boolean.valueOf(args[1].toString()):true,
                        args.length>2?Boolean.valueOf(args[2].toString()):true));
                task2.start(map);
                Logger.info("info","--->switch");
                DialogUtil.showProgress(context9, "状态切换中,请稍后");
                break;
            default:
                break;
        }
    }

    @Override
    public final void onLoadData() {
        checkUpdateLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        settingLayoutF.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        pushButton.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        weiboLayout.setClickable(true);
        weiboLayout.setOnClickListener(this);

    }

    /**
     *PUSH-->>REGISTER
     */
    IUmengRegisterCallback umengRegisterCallback=new PushRegisterCallback(this);
    /**
     * PUSH-->>DELETE
     */
    IUmengUnregisterCallback umengUnregisterCallback=new PushUnregisterCallback(this);

    @Override
    protected final void onRequestFailed() {
        DialogUtil.dismissProgress();
    }
}
