/*
 * Builds the user menu popup: a content layout with an avatar, a name and five items. refresh
 * shows it below the anchor, and any item click closes it. refresh reads the stored access token
 * and username to pick the avatar, the label and whether the login row is clickable, then shows
 * the popup with position code 6. Each click logs an analytics event, and the post, question and
 * collect items open their screens only when ViewHelper.requireLogin returns false.
 */
package com.melverel.forumtools.common.popupmenu;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.melverel.forumtools.R;
import com.melverel.forumtools.util.ViewHelper;
import com.melverel.forumtools.ui.login.LoginActivity;
import com.melverel.forumtools.ui.setting.CollectActivity;
import com.melverel.forumtools.ui.setting.SettingActivity;
import com.melverel.forumtools.ui.topic.ShareTopicActivity;
import com.melverel.forumtools.ui.topic.TopicActivity;
import com.melverel.healthlibrary.client.StringUtil;
import com.melverel.healthlibrary.prefs.SharedPrefs;

public final class UserMenuPopup implements View.OnClickListener {

	private Context context;
	private PopupMenu popup;

	private ImageView avatar;
	private TextView nameText;
	private LinearLayout loginItem;
	private LinearLayout collectItem;
	private LinearLayout questionItem;
	private LinearLayout postItem;
	private LinearLayout settingItem;

	public UserMenuPopup(Context context, View anchorView) {
		this.context = context;
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.popup_user_menu, null);

		loginItem = (LinearLayout) contentView
				.findViewById(R.id.ll_logout_item_menu);
		collectItem = (LinearLayout) contentView
				.findViewById(R.id.mine_collect_item);
		questionItem = (LinearLayout) contentView
				.findViewById(R.id.mine_question_item);
		postItem = (LinearLayout) contentView.findViewById(R.id.mine_post_item);
		settingItem = (LinearLayout) contentView.findViewById(R.id.ll_right_setting);
		avatar = (ImageView) contentView.findViewById(R.id.iv_avatar_upload);
		nameText = (TextView) contentView
				.findViewById(R.id.tv_username_upload);

		questionItem.setOnClickListener(this);
		collectItem.setOnClickListener(this);
		postItem.setOnClickListener(this);
		settingItem.setOnClickListener(this);
		loginItem.setOnClickListener(this);
		// With fillScreen false, the popup's width follows its measured content at each show.
		popup = new PopupMenu(context, contentView, anchorView, false);
		popup.setBackgroundEnabled(true);
		// Replaces the AreaPopAnimation style that the PopupMenu constructor set.
		popup.setAnimationStyle(R.style.UserMenuPopAnimation);
	}

	public final boolean isShowing() {

		return popup.isShowing();
	}

	public final void refresh() {
		// Read on every call, so a login or logout since the last show is reflected.
		SharedPrefs prefs = new SharedPrefs(context);
		String token = prefs.getString("access_token", "");
		// A non-empty token counts as logged in: the stored username is shown and the login row
		// stops taking clicks. Otherwise the login label is shown and the row opens LoginActivity.
		if (!StringUtil.isEmpty(token)) {
			String nickName = prefs.getString("username", "");
			avatar.setImageResource(R.drawable.default_face);
			nameText.setText(nickName);
			loginItem.setClickable(false);
		} else {
			avatar.setImageResource(R.drawable.default_avatar);
			nameText.setText(context.getResources().getString(R.string.login));
			loginItem.setClickable(true);
		}
		// The header is filled first because showAtPosition measures the content to size and place
		// the popup.
		popup.showAt(6);
	}

	public final void dismiss() {

		popup.dismiss();
	}

	@Override
	public final void onClick(View v) {
		// Every click closes the menu before any activity starts.
		popup.dismiss();

		switch (v.getId()) {
		// Setting and login open their screens with no login check.
		case R.id.ll_right_setting:
			MobclickAgent.onEvent(context, "actionToSettingRightBtn");
			Intent settingIntent = new Intent(context, SettingActivity.class);
			context.startActivity(settingIntent);
			break;
		case R.id.ll_logout_item_menu:
			MobclickAgent.onEvent(context, "actionToLoginRightBtn");
			Intent loginIntent = new Intent(context, LoginActivity.class);
			context.startActivity(loginIntent);
			break;
		case R.id.mine_post_item:
			MobclickAgent.onEvent(context, "actionToMyPostListRightBtn");
			if (!ViewHelper.requireLogin(context)) {
				context.startActivity(ShareTopicActivity.createIntent(context));
			}
			break;
		case R.id.mine_question_item:
			MobclickAgent.onEvent(context, "actionToMyQuestionRightBtn");
			if (!ViewHelper.requireLogin(context)) {
				context.startActivity(TopicActivity.createIntent(context));
			}
			break;
		case R.id.mine_collect_item:

			MobclickAgent.onEvent(context, "actionToMyCollectRightBtn");
			if (!ViewHelper.requireLogin(context)) {
				Intent collectIntent = new Intent(context,
						CollectActivity.class);
				context.startActivity(collectIntent);
			}
			break;
		}
	}

}
