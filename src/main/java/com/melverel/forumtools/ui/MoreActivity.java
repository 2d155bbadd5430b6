/*
 * Drives the personal-center tab: it shows nickname, signature, avatar and an unread badge from
 * shared preferences, routes row taps to other screens or sibling tabs, and uploads a new avatar.
 * onCreate sets the layout, then runs setupViews, onLoadData and loadUserInfo in that order,
 * because wiring and preference reads need the looked-up views. Requests go through dispatchData
 * into onDataReceived, which starts a RequestTask. Replies arrive in onMessageReceived keyed by
 * what: 44 means a user report, and any other value means an avatar upload. Between the picker
 * dialog and onActivityResult, the static fromCamera flag records the image source.
 */
package com.melverel.forumtools.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.melverel.forumtools.R;
import com.melverel.forumtools.bean.CommonBean;
import com.melverel.forumtools.bean.GetUserReportInfo;
import com.melverel.forumtools.ui.basic.BaseFragmentActivity;
import com.melverel.forumtools.ui.setting.CollectActivity;
import com.melverel.forumtools.ui.setting.NoticeListActivity;
import com.melverel.forumtools.ui.setting.SettingActivity;
import com.melverel.forumtools.ui.topic.ShareTopicActivity;
import com.melverel.forumtools.ui.topic.TopicActivity;
import com.melverel.forumtools.util.ImageUtils;
import com.melverel.forumtools.util.ViewHelper;
import com.melverel.healthlibrary.client.DialogUtil;
import com.melverel.healthlibrary.client.RequestTask;
import com.melverel.healthlibrary.prefs.SharedPrefs;

import java.io.File;
import java.util.HashMap;

public class MoreActivity extends BaseFragmentActivity implements View.OnClickListener {

    private final static String TAG = MoreActivity.class.getSimpleName();
    private Context context;

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    private RelativeLayout personalBpLayout;
    private RelativeLayout personalAlarmLayout;
    private RelativeLayout personalCollectLayout;
    private RelativeLayout personalPostLayout;
    private RelativeLayout personalQuestionLayout;
    private RelativeLayout personalMessageLayout;

    private TextView nickNameView;
    private TextView signatureView;
    private ImageView avatarView;
    private ImageView unreadBadgeView;
    private DisplayImageOptions displayOptions;

    /**
     * Reassigned by loadUserInfo and updateUnreadBadge. onMessageReceived writes through it, so
     * loadUserInfo must have run first, as it does in onCreate.
     */
    private SharedPrefs preferences;

    /**
     * Set only in loadUserInfo. An empty value means a guest, and requestUserReport then sends
     * nothing.
     */
    private String accessToken;

    @Override
    public final void setupViews() {
        headBar.setTitle("个人中心");
        headBar.hideBackButton();
        personalBpLayout = (RelativeLayout) findViewById(R.id.personal_bp_layout);
        personalAlarmLayout = (RelativeLayout) findViewById(R.id.personal_alarm_layout);
        personalCollectLayout = (RelativeLayout) findViewById(R.id.personal_collect_layout);
        personalPostLayout = (RelativeLayout) findViewById(R.id.personal_post_layout);
        personalQuestionLayout = (RelativeLayout) findViewById(R.id.personal_question_layout);
        personalMessageLayout = (RelativeLayout) findViewById(R.id.personal_message_layout);

        nickNameView = (TextView) findViewById(R.id.personal_nick_name);
        signatureView = (TextView) findViewById(R.id.personal_signature);
        avatarView = (ImageView) findViewById(R.id.personal_head_iv);
        // Clicks on this button reach onClick as R.id.btn_right once onLoadData registers the
        // listener.
        headBar.setRightButton(R.drawable.img_setting, "");
        unreadBadgeView = (ImageView) findViewById(R.id.notice_unread_dots);
        // Stays hidden until updateUnreadBadge finds a combined unread count above zero.
        unreadBadgeView.setVisibility(View.GONE);
    }

    @Override
    protected final void onMessageReceived(int what, Object data) {
        super.onMessageReceived(what, data);
        // 通知界面更新
        if (44 == what) {
            GetUserReportInfo beanTemp = (GetUserReportInfo) data;
            // Each count must be stored as a numeric string or empty, because updateUnreadBadge
            // parses unread_post and unread_system with Integer.valueOf.
            preferences.saveString("question_count", beanTemp.getQuestionCount());// 我的提问总数
            preferences.saveString("threads", beanTemp.getThreads());// 我的发帖总数
            preferences.saveString("unread_post", beanTemp.getPost());// 未读的帖子消息数
            preferences.saveString("unread_system", beanTemp.getSystem());// 未读的系统消息数
            preferences.saveString("answer_count", beanTemp.getAnswerCount());// 被回答总数
            preferences.saveString("avatar", beanTemp.getAvatar());
            preferences.saveString("gender", beanTemp.getGender());
            preferences.saveString("sightml", beanTemp.getSightml());

            // Receivers of this action can reload from the values just saved. This method does not
            // redraw the badge itself.
            Intent broadcast = new Intent("com.melverel.forumtools.push.updatedata");
            sendBroadcast(broadcast);
        } else {
            CommonBean bean = (CommonBean) data;
            // Code "1" is success, and data then holds the new avatar URL, which is shown and
            // saved.
            if (bean.bean.code.equals("1")) {
                // The old bitmap and the memory cache are cleared before loading, so the view
                // cannot keep showing a cached copy of the previous avatar.
                avatarView.setImageBitmap(null);
                imageLoader.clearMemoryCache();
                imageLoader.displayImage(bean.bean.data, avatarView, displayOptions);
                preferences.saveString("avatar", bean.bean.data);
            } else {
                DialogUtil.showToast(context, "上传失败!");
            }
            // Closes the progress dialog opened in onDataReceived on both outcomes.
            // onRequestFailed closes it when no reply arrives.
            DialogUtil.dismissProgress();
        }
    }

    @Override
    protected final void onDataReceived(Object... args) {
        // args[0] is the request index. args[1] is the access token for 44 and a
        // semicolon-separated list of file paths otherwise.
        int index = (Integer) args[0];
        // 通知界面更新
        if (44 == index) {
            String accessToken = args[1].toString();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("access_token", accessToken);
            params.put("index", args[0].toString());
            RequestTask task = createDefaultRequest();
            Log.i("request", params.toString());
            task.start(params);
        } else {
            DialogUtil.showProgress(context, "正在上传中...");
            HashMap<String, String> params = buildParams(index, "2");
            // A single path from onActivityResult yields a one-element array. Each entry is
            // uploaded under the field name filedata.
            String urls[] = ((String) args[1]).split(";");
            RequestTask task = createDefaultRequest();
            task.startMultipart(params, urls, "filedata");
        }
    }

    @Override
    public final void onLoadData() {
        // Listeners are attached here rather than in setupViews, so this must run after the views
        // are looked up.
        avatarView.setOnClickListener(this);
        personalBpLayout.setOnClickListener(this);
        personalAlarmLayout.setOnClickListener(this);
        personalCollectLayout.setOnClickListener(this);
        personalPostLayout.setOnClickListener(this);
        personalQuestionLayout.setOnClickListener(this);
        personalMessageLayout.setOnClickListener(this);
        headBar.setRightClickListener(this);
    }

    @Override
    protected final void onRequestFailed() {
        DialogUtil.dismissProgress();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine);
        super.onCreate(savedInstanceState);
        context = this;
        // Must be set before loadUserInfo, which passes these options when it displays the stored
        // avatar.
        displayOptions = MainApp.getDisplayOptions();
        setupViews();
        onLoadData();
        loadUserInfo();
    }

    @Override
    public void onClick(View v) {
        // Filled only by the branches that start a screen by class; the other branches build their
        // own intents.
        Intent intent = new Intent();
        switch (v.getId()) {
        case R.id.btn_right:
            // 事件统计
            MobclickAgent.onEvent(MoreActivity.this, "actionToSetting");
            startActivity(new Intent(context, SettingActivity.class));
            break;
        case R.id.personal_message_layout:
            // 事件统计
            MobclickAgent.onEvent(MoreActivity.this, "personalMessageCenterItemClick");
            // requireLogin returning false lets the action go ahead. When it returns true, nothing
            // else happens here.
            if (!ViewHelper.requireLogin(context)) {
                intent.setClass(MoreActivity.this, NoticeListActivity.class);
                // Request code 11: a RESULT_OK return calls requestUserReport in onActivityResult,
                // so the unread counts are fetched again.
                startActivityForResult(intent, 11);
            }
            break;
        case R.id.personal_bp_layout:
            // 事件统计
            MobclickAgent.onEvent(MoreActivity.this, "personalBPItemClick");
            ((MainActivity) getParent()).getTabGroup().check(R.id.rb_health);
            break;
        case R.id.personal_alarm_layout:
            // 事件统计
            MobclickAgent.onEvent(MoreActivity.this, "personalAlarmItemClick");
            ((MainActivity) getParent()).getTabGroup().check(R.id.rb_medication_reminder);
            break;
        case R.id.personal_question_layout:
            // 事件统计
            MobclickAgent.onEvent(MoreActivity.this, "personalMyQuestionItemClick");
            if (!ViewHelper.requireLogin(context))
                startActivity(TopicActivity.createIntent(this));
            break;
        case R.id.personal_post_layout:
            // 事件统计
            MobclickAgent.onEvent(MoreActivity.this, "personalMyPostItemClick");
            if (!ViewHelper.requireLogin(context))
                startActivity(ShareTopicActivity.createIntent(this));
            break;
        case R.id.personal_collect_layout:
            // 事件统计
            MobclickAgent.onEvent(MoreActivity.this, "personalMyCollectItemClick");
            if (!ViewHelper.requireLogin(context)) {
                intent.setClass(MoreActivity.this, CollectActivity.class);
                startActivity(intent);
            }
            break;
        case R.id.personal_head_iv:
            if (!ViewHelper.requireLogin(context)) {
                // Item 0 (camera) and item 1 (album) match the which values handled by
                // avatarPickerListener.
                new AlertDialog.Builder(this)
                        .setTitle("列表框")
                        .setItems(new String[] { "拍照", "相册" }, avatarPickerListener)
                        .setNegativeButton("取消", null).show();
            }
            break;
        case R.id.personal_nick_name_layout:
            if (!ViewHelper.requireLogin(context)) {
            }
            break;
        }
    }

    /**
     * Fills the header from preferences. With a token, it shows the stored nickname and signature,
     * and the avatar only when a URL is saved. Without a token, it shows guest text and the
     * default avatar and blanks both unread counts so the badge hides. In both cases it ends by
     * refreshing the badge.
     */
    public final void loadUserInfo() {
        preferences = new SharedPrefs(this);
        accessToken = preferences.getString("access_token", "");
        if (!TextUtils.isEmpty(accessToken)) {
            nickNameView.setText(preferences.getString("nick_name", ""));
            signatureView.setText(preferences.getString("sightml", ""));
            String avatarUrl = preferences.getString("avatar", "");
            if (!TextUtils.isEmpty(avatarUrl)) {
                imageLoader.displayImage(avatarUrl, avatarView, displayOptions);
            }
        } else {
            nickNameView.setText("游客");
            signatureView.setText("");
            avatarView.setImageResource(R.drawable.img_default_avatar);
            preferences.saveString("unread_post", "");
            preferences.saveString("unread_system", "");
        }
        updateUnreadBadge();
    }

    /**
     * The index 44 and the token become the args that onDataReceived's 44 branch reads.
     */
    public final void requestUserReport() {
        if (!TextUtils.isEmpty(accessToken))
            dispatchData(Integer.valueOf(44), accessToken);
    }

    /**
     * Sums the two stored unread counts, with empty strings counting as 0. For example, "2" and ""
     * give 2 and show the badge; "0" and "0" hide it.
     */
    public final void updateUnreadBadge() {
        preferences = new SharedPrefs(this);
        String unread_post = preferences.getString("unread_post", "0");
        String unread_system = preferences.getString("unread_system", "0");
        int unreadInfo = (TextUtils.isEmpty(unread_post) ? 0 : Integer.valueOf(unread_post));
        int unreadNotice = (TextUtils.isEmpty(unread_system) ? 0 : Integer.valueOf(unread_system));
        if (unreadInfo + unreadNotice > 0) {
            unreadBadgeView.setVisibility(View.VISIBLE);
        } else {
            unreadBadgeView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than 0 (RESULT_CANCELED) goes on, so the code-300 branch also runs for
        // custom result codes.
        if (resultCode != 0) {
            // Code 300 is handled as the return from the camera or album started by
            // avatarPickerListener.
            if (requestCode == 300) {
                imageFile = null;
                // fromCamera chooses the source: the photo saved by ImageUtils for the camera, or
                // the intent's data for the album.
                if (fromCamera) {
                    imageFile = ImageUtils.saveCameraPhoto();
                } else {
                    imageFile = ImageUtils.saveImageFromIntent(context, data);
                }
                if (imageFile == null) {
                    DialogUtil.showToast(context, "上传头像失败！");
                    return;
                }
                imagePath = imageFile.getPath();
                // Index 54 takes onDataReceived's upload branch, with the path as args[1].
                dispatchData(Integer.valueOf(54), imageFile.getPath());
            }
            // Only RESULT_OK reaches this switch, and request code 11 is the message list started
            // from onClick.
            if (Activity.RESULT_OK == resultCode) {
                switch (requestCode) {
                case 11:
                    requestUserReport();
                    break;
                }
            }
        }
    }

    /**
     * 头像选择框监听
     */
    DialogInterface.OnClickListener avatarPickerListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
            case 0:
                // Set before the picker launches so onActivityResult knows the source. Because the
                // field is static, the value outlives this instance if the activity is recreated.
                fromCamera = true;
                ImageUtils.getCameraPhoto(MoreActivity.this);
                break;
            case 1:
                fromCamera = false;
                ImageUtils.getAlbumPhoto(MoreActivity.this);
                break;
            default:
                break;
            }
        }
    };

    private String imagePath;
    private File imageFile;

    /**
     * 选图前清掉上一次选的图片。
     */
    static void prepareImagePick(MoreActivity activity) {
        activity.imagePath = null;
        activity.imageFile = null;
    }
    static boolean fromCamera = false;

    boolean requesting = false;

}
