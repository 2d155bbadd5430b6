/*
 * Shows each tab's page by starting its child activity and swapping that activity's view into the
 * container. Push state flows from refreshPushBinding's query through handlePushInfo, which sends
 * an add request, sends an update request or stores the switch. Every request is built by
 * sendRequest and answered to a new MainHandler. Several methods look up the page whose id is
 * MoreActivity's simple name, so that page must be started in onCreate before any of them run.
 */
package com.melverel.forumtools.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.melverel.forumtools.R;
import com.melverel.forumtools.bean.PushInfo;
import com.melverel.forumtools.ui.basic.BaseActivityGroup;
import com.melverel.forumtools.ui.data.BloodPressureChartActivity;
import com.melverel.forumtools.ui.setting.NoticeListActivity;
import com.melverel.forumtools.ui.tools.AlarmActivity;
import com.melverel.forumtools.util.PushHelper;
import com.melverel.healthlibrary.client.Logger;
import com.melverel.healthlibrary.client.RequestTask;
import com.melverel.healthlibrary.prefs.SharedPrefs;

import java.util.HashMap;

/**
 * 主界面: 底部五个标签(首页, 圈子, 健康, 提醒, 我的), 每个标签的页面是本组里的一个子Activity,
 * 以类的简单名称为id。也负责推送设备与服务器的同步和未读消息的红点。
 */
public class MainActivity extends BaseActivityGroup implements RadioGroup.OnCheckedChangeListener {
	/**
	 * Source of access_token and the unread counts; they are read on every call, so a changed
	 * login or a new count shows without restarting.
	 */
	SharedPrefs preferences;
	/**
	 * 为true时下一个61的返回结果把推送存为关闭(退出登录时关闭系统推送), 然后清除。
	 */
	boolean pushPending = false;
	private RadioGroup tabGroup;
	private FrameLayout container;
	private ImageView unreadBadgeView;
	private MainReceiver receiver;

	public final RadioGroup getTabGroup() {
		return tabGroup;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		preferences = MainApp.getSharedPrefs(this);
		container = (FrameLayout) findViewById(R.id.main_container);
		unreadBadgeView = (ImageView) findViewById(R.id.main_unread_dots);
		tabGroup = (RadioGroup) findViewById(R.id.main_tab_group);
		tabGroup.setOnCheckedChangeListener(this);

		receiver = new MainReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.melverel.forumtools.updateLoginData");
		filter.addAction("com.melverel.forumtools.setUmengDeviceInfo");
		filter.addAction("com.melverel.forumtools.push.updatedata");
		// Registered here and unregistered in onDestroy, so the receiver lives only as long as
		// this screen.
		registerReceiver(receiver, filter);

		// "我的"页面先启动, 未读消息的广播要找到它
		startChildActivity(MoreActivity.class, new Intent(this, MoreActivity.class));
		// This fires onCheckedChanged, which loads the home page, unless rb_home is already
		// checked. openFrom may then switch to the mine tab.
		tabGroup.check(R.id.rb_home);
		openFrom(getIntent());
		updateUnreadBadge();

		PushHelper.enablePush(this, new PushRegisterCallback(this));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		openFrom(intent);
	}

	/**
	 * 从消息中心返回时回到"我的"并刷新未读数。
	 */
	private void openFrom(Intent intent) {
		// An intent without the from extra gives null, which never matches, so the current tab
		// stays.
		if (NoticeListActivity.class.getSimpleName().equals(intent.getStringExtra("from"))) {
			tabGroup.check(R.id.rb_mine);
			// The cast and lookup depend on the page started in onCreate being alive under that
			// id.
			MoreActivity moreActivity = (MoreActivity) getLocalActivityManager().getActivity(MoreActivity.class.getSimpleName());
			moreActivity.requestUserReport();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Class<?> cls;
		switch (checkedId) {
		case R.id.rb_square:
			cls = SquareActivity.class;
			break;
		case R.id.rb_health:
			cls = BloodPressureChartActivity.class;
			break;
		case R.id.rb_medication_reminder:
			cls = AlarmActivity.class;
			break;
		case R.id.rb_mine:
			cls = MoreActivity.class;
			break;
		default:
			cls = HomePageActivity.class;
			break;
		}
		// Clearing first means only the newly chosen page's view stays in the container.
		container.removeAllViews();
		View page = startChildActivity(cls, new Intent(this, cls));
		container.addView(page, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 推送注册成功后, 已登录时向服务器查询本设备的推送信息(63), 结果由handlePushInfo处理。
	 */
	final void refreshPushBinding() {
		String token = preferences.getString("access_token", "");
		// An empty token means the user is logged out, and then no query is sent.
		if (!TextUtils.isEmpty(token)) {
			sendRequest(63);
		}
	}

	/**
	 * 服务器没有本设备的记录时添加(62), 设备号不同或推送开着而系统推送关着(退出登录后)时更新(61),
	 * 否则按服务器的开关保存。
	 */
	static void handlePushInfo(MainActivity activity, PushInfo pushInfo) {
		String token = activity.preferences.getString("access_token", "");
		String deviceToken = PushHelper.getDeviceToken(activity);
		// A code other than "1", or an empty server token, means no record exists, so the device
		// is added. Because && binds first, a server token A against a local token B updates, and
		// so do equal tokens with is_push "1" and is_system_type "0".
		if (!"1".equals(pushInfo.getCode()) || TextUtils.isEmpty(pushInfo.getDevice_tokens())) {
			// Both switches are sent as on, together with the saved token.
			activity.sendRequest(62, true, true, token);
		} else if (!deviceToken.equals(pushInfo.getDevice_tokens())
				|| "1".equals(pushInfo.getIs_push()) && !"1".equals(pushInfo.getIs_system_type())) {
			activity.sendRequest(61, true, true, token);
		} else {
			// Only when nothing needs sending is the server's switch stored locally.
			PushHelper.savePushEnabled(activity, "1".equals(pushInfo.getIs_push()));
		}
	}

	/**
	 * 登录或退出后刷新"我的"页面和未读红点。
	 */
	static void refreshLoginData(MainActivity activity) {
		// Refreshes the mine page's user info and report before the badge, using the page started
		// in onCreate.
		MoreActivity moreActivity = (MoreActivity) activity.getLocalActivityManager().getActivity(MoreActivity.class.getSimpleName());
		moreActivity.loadUserInfo();
		moreActivity.requestUserReport();
		activity.updateUnreadBadge();
	}

	/**
	 * 未读的帖子消息数加系统消息数大于0时显示"我的"标签上的红点。
	 */
	final void updateUnreadBadge() {
		String unread_post = preferences.getString("unread_post", "0");
		String unread_system = preferences.getString("unread_system", "0");
		// An empty count counts as 0, and text that is not a number makes Integer.valueOf throw
		// NumberFormatException. Example: "2" and "0" add up to 2, so the dot shows.
		int unreadInfo = (TextUtils.isEmpty(unread_post) ? 0 : Integer.valueOf(unread_post));
		int unreadNotice = (TextUtils.isEmpty(unread_system) ? 0 : Integer.valueOf(unread_system));
		if (unreadInfo + unreadNotice > 0) {
			unreadBadgeView.setVisibility(View.VISIBLE);
		} else {
			unreadBadgeView.setVisibility(View.GONE);
		}
	}

	/**
	 * args[0]为请求号(61, 62, 63); 61/62时args[1]为推送开关, args[2]为系统推送开关,
	 * args[3]为access_token(退出登录时广播里带的旧token)。
	 */
	final void sendRequest(Object... args) {
		// args[0] must be an Integer. A call with only the number, as refreshPushBinding makes,
		// sends the saved push switch and a system switch of true.
		int index = (Integer) args[0];
		HashMap<String, String> params = PushHelper.buildPushParams(this,
				args.length > 1 ? (Boolean) args[1] : PushHelper.isPushSwitchOn(this),
				args.length > 2 ? (Boolean) args[2] : true);
		// Only a fourth argument overrides the access_token key in the parameters.
		if (args.length > 3) {
			params.put("access_token", (String) args[3]);
		}
		params.put("index", String.valueOf(index));
		params.put("reqtype", "2");
		Logger.info("MainActivity", "request " + index);
		// Each call makes a new task and a new MainHandler bound to this activity.
		RequestTask task = new RequestTask(this, new MainHandler(this));
		task.start(params);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in onCreate; Android reports a leaked receiver if it
		// is left registered.
		unregisterReceiver(receiver);
	}
}
